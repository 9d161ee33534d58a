/*
 * Keeps at most one app open ad cached and shows it when the process comes to the foreground. The
 * constructor registers for activity callbacks, which track the current activity and read the ad
 * unit id. It also registers for process events, whose ON_START calls showAdIfAvailable. An ad is
 * usable only while it is non-null and under four hours old. Dismissal or a failed show drops it
 * and starts loading another.
 */
package com.fenvania.bibleenpt.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.fenvania.bibleenpt.R;

import java.util.Date;

/** Prefetches App Open Ads. */
public class AppOpenManager
    implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  private static final String LOG_TAG = "AppOpenManager";
  /**
   * Static; set from a string resource whenever an activity starts, and loadAd sends whatever
   * value was last stored here.
   */
  private static String adUnitId;
  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private final MainApp application;
  private Activity currentActivity;
  /**
   * Static, so shared by every instance; set when the ad appears on screen and cleared on
   * dismissal.
   */
  private static boolean isShowingAd = false;
  private long loadTime = 0;

  public AppOpenManager(MainApp application) {
    this.application = application;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  private AdRequest createAdRequest() {
    return new AdRequest.Builder()
            .build();
  }
  /**
   * Utility method to check if ad was loaded less than n hours ago.
   */
  private boolean isLoadedWithinHours(long numHours) {
    // With numHours 4 the limit is 14,400,000 ms: an ad loaded 3 h 59 min ago passes, but one
    // loaded exactly 4 h ago does not, because the comparison is strict.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsInHours = 3600000 * numHours;
    return dateDifference < numMilliSecondsInHours;
  }

  public void loadAd() {
    if (isAdAvailable()) {
      return;
    }
    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            AppOpenManager.this.appOpenAd = ad;
            // Stamped on arrival, so the four-hour window counts from when the ad is received, not
            // from when it was requested.
            AppOpenManager.this.loadTime = (new Date()).getTime();          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.d(LOG_TAG, "error in loading");
          }
        };
    AdRequest request = createAdRequest();
    AppOpenAd.load(
        this.application,adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
  }

  public boolean isAdAvailable() {
    return appOpenAd != null && isLoadedWithinHours(4);
  }


  public void showAdIfAvailable() {
    // Both the shared flag and freshness must hold; otherwise the else branch requests a new ad,
    // which loadAd ignores if a still-valid ad is cached.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              AppOpenManager.this.appOpenAd = null;
              isShowingAd = false;

              // The reference must be cleared first, because loadAd would otherwise see the old ad
              // as available and return without requesting a replacement.
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              AppOpenManager.this.appOpenAd = null;
              loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
            }
          };
      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      appOpenAd.show(currentActivity);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");

      loadAd();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }

  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
    adUnitId = activity.getString(R.string.openadid);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    this.currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    currentActivity = null;
  }
}
