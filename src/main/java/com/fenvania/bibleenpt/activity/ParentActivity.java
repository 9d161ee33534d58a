/*
 * Hosts the app's bottom-navigation screens and sets up, at startup, the services those screens
 * rely on. onCreate asks for notification permission and schedules a one-time background job for
 * 07:00. It then copies and opens the verse database and picks a title and message, either from
 * the launching intent or from the stored daily-verse index, which it hands to the navigation
 * graph as start arguments. A banner ad is loaded once layout is done so its width can be
 * measured, and the lifecycle callbacks pause, resume and destroy that ad and close the database.
 */
package com.fenvania.bibleenpt.activity;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvania.bibleenpt.R;
import com.fenvania.bibleenpt.worker.DailyVersesWorker;

import util.DailyVerseList;

import databinding.ActivityParentBinding;

import app.database.BibleDbHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.NotificationHelper;
import util.PermissionDialog;

public class ParentActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; onCreate reads the daily verse through it.
     */
    private BibleDbHelper database = null;
    String verseTitle = "";
    String verseMessage = "";
    String[] dailyVerseText;
    AlertDialog dialog;
    SharedPreferences prefs;
    Intent launchIntent = null;
    /**
     * Index into DailyVerseList.references, read from the "dailyVerse" preference with 1 as the
     * default.
     */
    int dailyVerse;

    NotificationHelper notificationHelper;
    WorkManager workManager;
    WorkRequest dailyWorkRequest;
    /**
     * Set in onCreate before loadBannerAd is posted, so the posted call can rely on it.
     */
    private String adUnitId;
    private FrameLayout adContainer;
    private AdView adView;
    private ActivityParentBinding binding;

    /**
     * Activity Result API para permisos
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), ParentActivity::onPermissionResult);

    // Runtime permission handling para Android 13+
    private void requestNotificationPermission() {
        // Below API 33 posting notifications needs no runtime grant, so nothing is requested
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                // True when the user has already declined once. In that case an explanation dialog
                // is shown first: Try again closes it and launches the system prompt, and Cancel
                // only closes it.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Mostrar diálogo explicativo
                    Dialog permissionDialog = PermissionDialog.create(this);

                    Button btnTryAgain = permissionDialog.findViewById(R.id.btnTryAgain);
                    btnTryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionDialog.dismiss();
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    });

                    Button btnCancel = permissionDialog.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionDialog.dismiss();
                        }
                    });

                    permissionDialog.show();
                } else {
                    // Request permission directamente
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    public static Spanned fromHtml(String html) {
        // API 24 and later use the two-argument form with legacy mode; older versions fall back to
        // the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The container is 0 px wide until it has been laid out, so the full display width is used
        // in that case.
        float widthPixels = adContainer.getWidth();
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Handler para resultado de permisos
     */
    private static void onPermissionResult(Boolean isGranted) {

    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // Removes any earlier ad view so that a repeated load does not stack banners in the
        // container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Computed only after the view is in the container, since the size depends on the
        // container's width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest request = new AdRequest.Builder()
                .build();

        adView.loadAd(request);
    }

    // Notification channel creation
    private void createNotificationChannel() {
        // Takes the channel id, name and description from string resources; notificationHelper
        // must already exist when this runs.
        notificationHelper.createNotificationChannel(
                this.getString(R.string.VERSES_CHANNEL_ID),
                this.getString(R.string.CHANNEL_VERSES),
                this.getString(R.string.CHANNEL_DESCRIPTION)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check and request notification permission for Android 13+
        requestNotificationPermission();

        // WorkManager
        workManager = WorkManager.getInstance(getApplicationContext());

        // Daily verse schedule
        scheduleDailyVerse();

        // Scheduling above needs workManager, so the order of those two steps must stay as it is.
        binding = ActivityParentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // App database
        database = new BibleDbHelper(this);
        try {
            // A failure to copy aborts startup with an Error, because nothing that follows works
            // without the database.
            database.ensureDatabaseCopied();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // Storage
        prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Notification helper
        notificationHelper = new NotificationHelper(this);

        // Create notification channel
        createNotificationChannel();

        // On first creation the field is still null, so the intent that started the activity is
        // used.
        if (launchIntent == null) {
            launchIntent = getIntent();
        }
        Bundle extras = launchIntent.getExtras();
        dailyVerse = prefs.getInt("dailyVerse", 1);
        // The returned array holds the title at index 0 and the message at index 1.
        dailyVerseText = database.getVerse(DailyVerseList.references[dailyVerse]);

        if (extras == null) {
            verseTitle = dailyVerseText[0];
            verseMessage = dailyVerseText[1];
            Log.d("extras", "No Extras set!");
        } else {
            Log.d("extras", "Extras set!");
            // Both keys must be present; with only one, or with other extras, the stored daily
            // verse is shown instead.
            if (launchIntent.hasExtra("titl") && launchIntent.hasExtra("messag")) {
                verseTitle = getIntent().getStringExtra("titl");
                verseMessage = getIntent().getStringExtra("messag");
                Log.d("title", verseTitle);
            } else {
                verseTitle = dailyVerseText[0];
                verseMessage = dailyVerseText[1];
            }
        }

        // Passed as the graph's start arguments under the keys "title" and "message".
        Bundle dailyMessage = new Bundle();
        dailyMessage.putString("title", verseTitle);
        dailyMessage.putString("message", verseMessage);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // These five destinations are treated as top level, so the action bar shows no Up arrow on
        // them.
        AppBarConfiguration config = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_bible,
                R.id.navigation_search,
                R.id.navigation_bookmark,
                R.id.navigation_settings).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_parent);
        navController.setGraph(R.navigation.mobile_navigation, dailyMessage);
        NavigationUI.setupActionBarWithNavController(this, navController, config);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // AdMob initialization
        adUnitId = getString(R.string.bannerid);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                .build();
        MobileAds.setRequestConfiguration(configuration);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the load until after layout, when getAdSize can read a real container
        // width.
        adContainer.post(this::loadBannerAd);
    }

    @Override
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        // Closed after the ad is released and before the superclass finishes tearing down.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls and launchIntent both return it.
        this.setIntent(intent);
        launchIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) { adView.pause(); }
        // Dismissed and cleared when leaving the foreground so the dialog's window does not
        // outlive the visible activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the onPause cleanup; the null check makes a second pass harmless.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Schedule daily verse at 7:00
     */
    public void scheduleDailyVerse() {
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();

        // Targets 07:00:00 today in the device's time zone.
        dueDate.set(Calendar.HOUR_OF_DAY, 7);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);

        // If 07:00 has already passed it moves to tomorrow. At 09:30 the delay becomes 21.5 h
        // (77,400,000 ms); at 06:00 it is 1 h (3,600,000 ms).
        if (dueDate.before(currentDate)) {
            dueDate.add(Calendar.HOUR_OF_DAY, 24);
        }
        long timeDiff = dueDate.getTimeInMillis() - currentDate.getTimeInMillis();

        dailyWorkRequest = new OneTimeWorkRequest.Builder(DailyVersesWorker.class)
                .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                .addTag("Success")
                .build();

        // KEEP leaves an already pending "dailyVerse" job in place, so recreating the activity
        // does not reset its delay.
        workManager.enqueueUniqueWork("dailyVerse", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) dailyWorkRequest);
    }
}
