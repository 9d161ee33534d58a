/*
 * Groups four references a screen needs into one object whose fields are set once by the
 * constructor and never reassigned.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import navigation.Navigator;

import model.ScreenItem;

/**
 * Holds the context, items, extras and navigator of a screen.
 */
public class ScreenState {

    private final Context context;
    private final List<ScreenItem> items;
    private final Bundle extras;
    private final Navigator navigator;

    /**
     * Stores each argument as given, without null checks or copying, so the items list is the
     * caller's own instance.
     */
    public ScreenState(Context context, List<ScreenItem> items, Bundle extras, Navigator navigator) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.navigator = navigator;
    }
}
