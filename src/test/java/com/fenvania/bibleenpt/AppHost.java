package com.fenvania.bibleenpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.fenvania.bibleenpt.activity.ParentActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Hosts the app in Robolectric as Android starts it: the manifest's providers first, then
 * ParentActivity by the launcher intent. The application is MainApp, as the manifest says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /**
     * Runs before each test's launch, as the system creates providers before any activity.
     */
    @Before
    public void startProviders() {
        // Android names the app's main process after its package; WorkManager runs work only there
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = "com.fenvania.bibleenpt";
        // Authorities follow the manifest's package-based names; a different authority would not
        // be the one the app declares.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fenvania.bibleenpt.androidx-startup");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.fenvania.bibleenpt.lifecycle-process");
    }

    /**
     * Resolved from the manifest's MAIN/LAUNCHER filter. It is null when no activity declares one.
     */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvania.bibleenpt");
    }

    /** Starts ParentActivity by the intent, up to resumed and idle. */
    public static ActivityController<ParentActivity> launch(Intent intent) {
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class, intent);
        // setup drives the activity through create, start, resume and visible in one call.
        controller.setup();
        idle();
        return controller;
    }

    public static ParentActivity launch() {
        return launch(launcherIntent()).get();
    }

    public static SharedPreferences prefs() {
        // The preferences file the tests seed before launch and read back afterwards.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs only what is queued on the main looper. Work on background threads must be polled for.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric makes a new application for each test in the same process, but the libraries'
     * singletons stay: set them back as a new process has them.
     */
    @After
    public void resetProcess() throws ReflectiveOperationException {
        // These field names belong to the libraries' internals and must match them exactly, or
        // reflection throws.
        setStatic(AppInitializer.class, "sInstance", null);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        // Zero counters and both "sent" flags set to true match a process that has shown nothing
        // yet. Without this, the next test's first start would not be seen as the app entering the
        // foreground.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mRegistry", new LifecycleRegistry(owner));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
