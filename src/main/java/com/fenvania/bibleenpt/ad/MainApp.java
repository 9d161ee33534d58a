/*
 * Application entry point that starts the mobile ads SDK and then creates the app open ad manager,
 * which registers itself for lifecycle callbacks.
 */
package com.fenvania.bibleenpt.ad;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class MainApp extends Application {
  private static AppOpenManager appOpenManager;

  @Override
  public void onCreate() {
    super.onCreate();

    MobileAds.initialize(
        this,
        initializationStatus -> onInitializationComplete(initializationStatus)
        );

    appOpenManager = new AppOpenManager(this);
  }

  private static void onInitializationComplete(InitializationStatus initializationStatus) {
    // Nothing to do once initialization completes.
  }

}
