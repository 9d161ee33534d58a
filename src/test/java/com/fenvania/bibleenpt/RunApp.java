/*
 * Launches the app through AppHost like the other tests, then prints the action bar title, the
 * home card's texts and the bottom navigation's titles to standard output; it asserts nothing.
 */
package com.fenvania.bibleenpt;

import android.view.Menu;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/**
 * Starts the app as Android does and prints what the main screen shows:
 * mvn -q test -Dtest=RunApp
 */
public class RunApp extends AppHost {
    @Test
    public void start() {
        ParentActivity activity = launch();
        System.out.println("== Bible English Portuguese");
        System.out.println("Title:      " + activity.getSupportActionBar().getTitle());
        System.out.println("Heading:    " + text(activity, R.id.primary_text));
        System.out.println("Reference:  " + text(activity, R.id.sub_text));
        System.out.println("Verse:      " + text(activity, R.id.supporting_text));
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Puts " | " before every title but the first, so three items print as A | B | C.
            items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Navigation: " + items);
    }
}
