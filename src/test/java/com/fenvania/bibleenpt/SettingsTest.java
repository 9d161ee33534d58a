/*
 * Checks the settings screen, reached through the bottom navigation. The font-size dialog must
 * write its seek-bar value to both fontSize and fontSize-NKJV, never below one, and home must then
 * draw verses at that size. Share and rate must start the expected intents, and rate must fall
 * back to the web store page when no app handles the market link. The notifications switch must
 * store each new state in notificationsPref. openSettings keeps the launched activity in a field,
 * so the helpers and assertions work on the same activity.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {
    /**
     * The app's web store page, expected in the shared text and as the address rating falls back
     * to.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.fenvania.bibleenpt";

    private ParentActivity activity;

    @Test
    public void fontSizeDialogStoresAtLeastOneAndHomeUsesIt() {
        Preference fontSize = openSettings().findPreference("fontSize");

        // A seek-bar value of 0 is stored as 1, so the font size never reaches zero; 20 is stored
        // as it is.
        chooseFontSize(fontSize, 0);
        assertEquals(1, prefs().getInt("fontSize", -1));
        assertEquals(1, prefs().getInt("fontSize-NKJV", -1));

        chooseFontSize(fontSize, 20);
        assertEquals(20, prefs().getInt("fontSize", -1));
        assertEquals(20, prefs().getInt("fontSize-NKJV", -1));
        assertEquals("Font size of the verses in Bible English Portuguese", fontSize.getSummary().toString());

        bottomNavigation().setSelectedItemId(R.id.navigation_home);
        idle();
        TextView body = activity.findViewById(R.id.supporting_text);
        // getTextSize is in pixels; dividing by scaledDensity gives sp, which must match the
        // stored 20.
        assertEquals(20f, body.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void shareAndRateStartTheStoreIntents() {
        PreferenceFragmentCompat settings = openSettings();

        settings.findPreference("share").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Get the app Bible English Portuguese: " + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        settings.findPreference("rate").performClick();
        assertEquals("Thank you for rating Bible English Portuguese!", ShadowToast.getTextOfLatestToast());
        // Without activity checks, the market intent counts as started even though no app handles
        // it.
        assertEquals(Uri.parse("market://details?id=com.fenvania.bibleenpt"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebStoreWhenNoAppHandlesMarket() {
        PreferenceFragmentCompat settings = openSettings();
        // With checks on, starting an intent that no activity resolves throws, as on a device.
        // Only this browser entry is registered, so the market link fails and the web link is
        // started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Any package and class names will do; all that matters is that the web URI resolves to
        // some activity.
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);

        settings.findPreference("rate").performClick();

        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void notificationsSwitchStoresEachNewValue() {
        Preference notifications = openSettings().findPreference("notifications");

        // Each click flips the switch: from its default of on, the first click stores false and
        // the second stores true.
        notifications.performClick();
        assertFalse(prefs().getBoolean("notificationsPref", true));
        notifications.performClick();
        assertTrue(prefs().getBoolean("notificationsPref", false));
    }

    private PreferenceFragmentCompat openSettings() {
        activity = launch();
        bottomNavigation().setSelectedItemId(R.id.navigation_settings);
        idle();
        Fragment navHost = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_parent);
        Fragment settings = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        // The settings destination holds the PreferenceFragmentCompat in its own child manager, in
        // the container R.id.settings, so two levels of fragment managers are walked.
        return (PreferenceFragmentCompat) settings.getChildFragmentManager().findFragmentById(R.id.settings);
    }

    private BottomNavigationView bottomNavigation() {
        return activity.findViewById(R.id.nav_view);
    }

    private static void chooseFontSize(Preference fontSize, int size) {
        fontSize.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(size);
        // The positive button stores the chosen value, and idle lets anything the click posted
        // finish before the preferences are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
