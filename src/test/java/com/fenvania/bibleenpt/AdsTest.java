/*
 * Checks the app-open ad through one background and return. After the first launch, the manager
 * that MainApp holds statically must already have an ad loaded. After the activity is stopped and
 * restarted, the manager must log that it will show the ad. It must then hold a ready ad that is a
 * different object from the first. Private fields are read by reflection, because the test
 * compares the ad object itself before and after.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvania.bibleenpt.activity.ParentActivity;
import com.fenvania.bibleenpt.ad.AppOpenManager;
import com.fenvania.bibleenpt.ad.MainApp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppHost {

    @Test
    public void appOpenAdLoadsAtFirstStartAndShowsWhenTheAppComesBack() throws ReflectiveOperationException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        ActivityController<ParentActivity> app = launch(launcherIntent());
        // The manager sits in a static field of MainApp, so get(null) reads it without an
        // instance.
        AppOpenManager manager = (AppOpenManager) field(MainApp.class, "appOpenManager").get(null);
        Field appOpenAd = field(AppOpenManager.class, "appOpenAd");
        Object firstAd = appOpenAd.get(manager);
        assertNotNull(firstAd);
        assertTrue(manager.isAdAvailable());

        app.pause().stop();
        // Lets one second of simulated time pass on the main looper, running any tasks due in that
        // span, before the activity restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.restart().resume();
        idle();

        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(log -> log.msg.equals("Will show ad.")));
        assertTrue(manager.isAdAvailable());
        // The manager must now hold a new ad object, not the one loaded at the first start.
        assertNotSame(firstAd, appOpenAd.get(manager));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
