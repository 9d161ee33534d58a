/*
 * Creates the daily verse notification channel and posts the verse as a notification that opens
 * ParentActivity when tapped, carrying the title and message as extras.
 */
package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenvania.bibleenpt.R;
import com.fenvania.bibleenpt.activity.ParentActivity;

/**
 * The daily verse's notification channel and notification.
 */
public class NotificationHelper {
    private static final int VERSE_NOTIFICATION_ID = 1;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void createNotificationChannel(String id, String name, String description) {
        // Channels exist from API 26; below that nothing is done. On 26 and later a notification
        // is not shown unless its channel, here R.string.VERSES_CHANNEL_ID, was created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /** Posts the verse; tapping it opens ParentActivity with the extras "titl" and "messag". */
    public void notifyVerse(String title, String message) {
        // A Context outside an activity needs NEW_TASK to start one; CLEAR_TASK drops the existing
        // task so ParentActivity starts afresh with these extras.
        Intent intent = new Intent(context, ParentActivity.class)
                .putExtra("titl", title)
                .putExtra("messag", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 the same PendingIntent is reused for each verse; FLAG_UPDATE_CURRENT
        // swaps in the new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Spanned text = ParentActivity.fromHtml(message);
        // The fixed id 1 makes each verse replace the previous notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(VERSE_NOTIFICATION_ID,
                new NotificationCompat.Builder(context, context.getString(R.string.VERSES_CHANNEL_ID))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build());
    }
}
