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
        initializationStatus -> onConsentUpdate(initializationStatus)
        );

    appOpenManager = new AppOpenManager(this);
  }

  private static void onConsentUpdate(InitializationStatus initializationStatus) {
    // Nothing to do once initialization completes.
  }

}
