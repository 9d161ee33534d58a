/*
 * Checks the daily-verse worker and the flow that asks for the notification permission. The worker
 * runs through a real WorkManager instance and is polled until it succeeds. The tests then read
 * the dailyVerse index, the posted notifications and the intent a tap would send. The permission
 * tests set whether a rationale is due, then check that a dialog comes first or that the request
 * goes out at once.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.fenvania.bibleenpt.worker.DailyVersesWorker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NotificationTest extends AppHost {

    @Test
    public void workerMovesToTheNextVerseAndNotifiesIt() throws Exception {
        launch();
        runDailyVersesWorker();

        // With no index stored, the app starts at 1 (Psalms 23:1); one run moves it to 2, the key
        // Prov.3.5, which the notification shows as Proverbs 3:5.
        assertEquals(2, prefs().getInt("dailyVerse", -1));
        List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("daily_verses", notification.getChannelId());
        assertEquals("Proverbs 3:5", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith("Trust in the LORD with all thine heart"));

        // getSavedIntent gives the intent wrapped in the pending intent, so its target and extras
        // can be read and then launched.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ParentActivity.class.getName(), tap.getComponent().getClassName());
        // The extras are named titl and messag, exactly as the worker writes them, and launching
        // with them must show the same reference on the card.
        assertEquals("Proverbs 3:5", tap.getStringExtra("titl"));
        assertTrue(tap.getStringExtra("messag").startsWith("Trust in the LORD"));
        ParentActivity opened = launch(tap).get();
        assertEquals("Proverbs 3:5", text(opened, R.id.sub_text));
    }

    @Test
    public void workerWrapsRoundAndPostsNothingWhenNotificationsAreOff() throws Exception {
        // Index 9 is the last of the ten keys in DailyVerseList, so the next run gives (9 + 1) mod
        // 10 = 0. With notifications off, the index still advances but nothing is posted.
        prefs().edit().putInt("dailyVerse", 9).putBoolean("notificationsPref", false).commit();
        launch();
        runDailyVersesWorker();

        assertEquals(0, prefs().getInt("dailyVerse", -1));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void launchingAgainKeepsOneDailyVerseScheduled() throws Exception {
        launch();
        launch();

        // Both launches schedule work tagged Success, and the check needs the second scheduling
        // not to add a second item.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag("Success").get().size());
    }

    @Test
    public void rationaleDialogTryAgainAsksForThePermission() {
        ParentActivity activity = launchWithRationaleDue();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog comes first: no permission has been requested while it is showing.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.btnTryAgain).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rationaleDialogCancelOnlyCloses() {
        ParentActivity activity = launchWithRationaleDue();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btnCancel).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withoutRationaleThePermissionIsAskedAtOnce() {
        ParentActivity activity = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static ParentActivity launchWithRationaleDue() {
        // The shadow package manager decides what shouldShowRequestPermissionRationale returns;
        // setting it to true makes launch show the rationale dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        return launch();
    }

    /** Runs the worker through WorkManager as ParentActivity schedules it, without the delay. */
    private static void runDailyVersesWorker() throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // A one-time request with no initial delay, so it can run at once instead of waiting like
        // the scheduled work.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DailyVersesWorker.class).addTag("Success").build();
        workManager.enqueue(request);
        // The work runs on WorkManager's own threads. Each round idles the main looper, checks the
        // state and sleeps 20 ms. After 500 rounds, about ten seconds, the test fails and reports
        // the last WorkInfo.
        for (int i = 0; i < 500; i++) {
            idle();
            if (workManager.getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the worker did not finish: " + workManager.getWorkInfoById(request.getId()).get());
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
