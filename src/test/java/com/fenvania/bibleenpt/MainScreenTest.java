/*
 * Checks the first screen after a launch with no stored preferences. It covers the action bar
 * title, the card heading, the verse Psalms 23:1 in English and Portuguese separated by a blank
 * line, and a bottom navigation of exactly home, bookmarks and settings in that order. It also
 * checks that the banner does not push the screen or the navigation out of view. A second test
 * switches tabs and reads the nav controller's current destination to confirm each move.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.navigation.Navigation;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class MainScreenTest extends AppHost {

    @Test
    public void launchShowsHomeWithTheVerseOfTheDayAndThreeScreens() {
        ParentActivity activity = launch();

        assertEquals("Bible English Portuguese", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Verse of the day", text(activity, R.id.primary_text));
        // With no dailyVerse stored, the card shows Psalms 23:1, index 1 of DailyVerseList.
        assertEquals("Psalms 23:1", text(activity, R.id.sub_text));
        assertEquals("The LORD is my shepherd; I shall not want.\n\nO SENHOR é o meu pastor; nada me faltará.",
                text(activity, R.id.supporting_text));
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_bookmark, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_settings, menu.getItem(2).getItemId());

        // the banner leaves room for the screen above it and the navigation below it
        View navHost = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_parent).getView();
        View navView = activity.findViewById(R.id.nav_view);
        int[] navViewAt = new int[2];
        // getLocationInWindow fills the array with x and then y, so navViewAt[1] is the top edge
        // of the navigation in window coordinates.
        navView.getLocationInWindow(navViewAt);
        // A positive height shows the screen still has room, and the next check keeps the whole
        // navigation bar inside the decor view.
        assertTrue(navHost.getHeight() > 0);
        assertTrue(navViewAt[1] + navView.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void bottomNavigationGoesToBookmarksAndBackHome() {
        ParentActivity activity = launch();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);

        navView.setSelectedItemId(R.id.navigation_bookmark);
        idle();
        assertEquals(R.id.navigation_bookmark, currentDestination(activity));
        assertNotNull(activity.findViewById(R.id.menu_list));
        assertEquals("Bookmarks", activity.getSupportActionBar().getTitle().toString());

        navView.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(R.id.navigation_home, currentDestination(activity));
        // Going back home builds the card again, and it must show the same default verse.
        assertTrue(text(activity, R.id.sub_text).startsWith("Psalms 23:1"));
    }

    /**
     * Destination ids are compared directly with menu item ids, so these tests rely on the two
     * sharing the same ids.
     */
    private static int currentDestination(ParentActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_parent)
                .getCurrentDestination().getId();
    }
}
