/*
 * Checks the home card and its share button. With dailyVerse stored as 0, the card shows the first
 * key of DailyVerseList, John 3:16, in English and then Portuguese. The share button must open a
 * chooser that wraps a send intent carrying the verse, its reference and the store page.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvania.bibleenpt.activity.ParentActivity;

import org.junit.Test;

public class DailyVerseTest extends AppHost {

    @Test
    public void homeShowsTheStoredVerseAtTheTranslationsFontSize() {
        // fontSize-NKJV is set to 22, apart from fontSize at 18, so the later check of 22 shows
        // that the body uses the translation's own key.
        prefs().edit().putInt("dailyVerse", 0).putInt("fontSize", 18).putInt("fontSize-NKJV", 22).commit();

        ParentActivity activity = launch();

        assertEquals("John 3:16", text(activity, R.id.sub_text));
        TextView body = activity.findViewById(R.id.supporting_text);
        assertTrue(body.getText().toString().startsWith("For God so loved the world"));
        assertTrue(body.getText().toString().endsWith("mas tenha a vida eterna."));
        // getTextSize returns pixels; dividing by scaledDensity turns them back into sp to compare
        // with the stored 22.
        assertEquals(22f, body.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void shareSendsTheVerseInAChooser() {
        ParentActivity activity = launch();

        activity.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // With no dailyVerse stored, the app shows Psalms 23:1, the second key of DailyVerseList,
        // so the shared text starts with that verse.
        assertTrue(text, text.startsWith("The LORD is my shepherd; I shall not want."));
        assertTrue(text, text.contains("Psalms 23:1 (Bible English Portuguese)"));
        assertTrue(text, text.endsWith("http://play.google.com/store/apps/details?id=com.fenvania.bibleenpt"));
    }
}
