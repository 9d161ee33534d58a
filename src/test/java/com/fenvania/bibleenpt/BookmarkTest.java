/*
 * Checks the bookmarks screen against rows written straight into the favourites database. Two
 * saved verses must be listed in insertion order, with the empty-state tip hidden. An empty table
 * must show the tip with its fixed text. The first test also detaches and reattaches the screen's
 * fragment, to show that building its view again does not list a bookmark twice.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.database.FavouritesDbHelper;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.Bookmark;

public class BookmarkTest extends AppHost {

    @Test
    public void savedVersesAreListedAndTheTipStaysHidden() {
        // Getting the writable database runs onCreate, so the favourites table exists and rows can
        // be inserted before the activity starts.
        SQLiteDatabase favourites = new FavouritesDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        save(favourites, "John 3:16", "For God so loved the world");
        save(favourites, "Psalms 23:1", "The LORD is my shepherd");

        ParentActivity activity = openBookmarks();

        ListAdapter list = ((ListView) activity.findViewById(R.id.menu_list)).getAdapter();
        // Two rows in gives two items out, and the titles come back in the order they were
        // inserted.
        assertEquals(2, list.getCount());
        assertEquals("John 3:16", ((Bookmark) list.getItem(0)).getTitle());
        assertEquals("Psalms 23:1", ((Bookmark) list.getItem(1)).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoBookmark).getVisibility());

        // back from the back stack the fragment builds its view again: each bookmark still once
        FragmentManager screens = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_parent).getChildFragmentManager();
        // The primary navigation fragment of the nav host's child manager is the screen on show,
        // here the bookmarks screen.
        Fragment bookmarks = screens.getPrimaryNavigationFragment();
        // commitNow runs each transaction at once, so the detach drops the view and the attach
        // builds it again before the count is read.
        screens.beginTransaction().detach(bookmarks).commitNow();
        screens.beginTransaction().attach(bookmarks).commitNow();
        assertEquals(2, ((ListView) activity.findViewById(R.id.menu_list)).getAdapter().getCount());
    }

    @Test
    public void withoutBookmarksTheTipShows() {
        ParentActivity activity = openBookmarks();

        assertEquals(0, ((ListView) activity.findViewById(R.id.menu_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoBookmark).getVisibility());
        assertEquals("No bookmarks yet.\nYour saved verses will be listed here.\n", text(activity, R.id.txtNoBookmark));
    }

    private static ParentActivity openBookmarks() {
        ParentActivity activity = launch();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_bookmark);
        idle();
        return activity;
    }

    /**
     * Inserts one favourites row; the id is left for AUTOINCREMENT to assign.
     */
    private static void save(SQLiteDatabase favourites, String title, String message) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        favourites.insert("favourites", null, row);
    }
}
