/*
 * Holds the views of activity_parent: inflate creates the layout, whose root must be a
 * LinearLayout, and finds the bottom navigation view by R.id.nav_view; getRoot gives the view to
 * set as content.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenvania.bibleenpt.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding of res/layout/activity_parent.xml.
 */
public final class ActivityParentBinding {
    private final LinearLayout rootView;
    public final BottomNavigationView navView;

    private ActivityParentBinding(LinearLayout rootView, BottomNavigationView navView) {
        this.rootView = rootView;
        this.navView = navView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityParentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root stays detached until the caller attaches it.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_parent, null, false);
        return new ActivityParentBinding(root, root.findViewById(R.id.nav_view));
    }
}
