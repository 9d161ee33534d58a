/*
 * Runs a Bible search passed in by a search intent and lists the matching verses, with an adaptive
 * banner ad and a preloaded interstitial ad. onCreate copies and opens the database, reads the
 * query and the optional osisfrom/osisto range, and binds the cursor from database.search to a
 * two-line list of reference and text. Intents with any other action finish the activity. The
 * cursor and the database stay open while the list is shown, and onDestroy closes both.
 */
package com.fenvania.bibleenpt.search;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.fenvania.bibleenpt.R;

import app.database.BibleDbHelper;

import java.io.IOException;

import util.AppLog;

public class ResultActivity extends AppCompatActivity {
  private final String logTag = "com.fenvania.bibleenpt$Search";

  private BibleDbHelper database;
  private TextView textView = null;
  private ListView listView = null;
  private String queryText = null;
  private String query = null;
  private String pendingId = null;
  private String osisFrom = null, osisTo = null;
  private SimpleCursorAdapter resultAdapter = null;
  int resultCount = 0;

  /**
   * Set only by a successful load callback; null before loading and after a failure.
   */
  private InterstitialAd interstitialAd;
  // The ad view is placed inside an ad container inside your layout.
  private FrameLayout adContainer;
  private AdView adView;

  /**
   * Converts the screen width from pixels to density-independent units: 1080 px at density 2.625
   * gives (int)411.4 = 411.
   */
  private AdSize getAdSize() {
    // Determine the screen width to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metric = new DisplayMetrics();
    display.getMetrics(metric);
    int widthPixels = metric.widthPixels;
    float density = metric.density;
    int adWidth = (int) (widthPixels / density);

    // Get adaptive ad size and return for setting on the ad view.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  /**
   * The size must be set before loadAd, and adView must already exist in its container.
   */
  private void loadBannerAd() {
    AdRequest adRequest = new AdRequest.Builder().build();

    AdSize adSize = getAdSize();

    adView.setAdSize(adSize);
    adView.loadAd(adRequest);
  }

  /**
   * Needs textView and listView to have been looked up first.
   */
  private void showLoading() {
    findViewById(R.id.progress).setVisibility(View.VISIBLE);
    textView.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
  }

  /**
   * The cursor needs reference and text columns, plus the _id column that SimpleCursorAdapter
   * requires. The adapter keeps the cursor open; onDestroy reaches it through getCursor to close
   * it.
   */
  private void showResults(Cursor cursor) {
    resultCount = cursor.getCount();
    resultAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
            new String[] {"reference", "text"}, new int[] {android.R.id.text1, android.R.id.text2}, 0);
    listView.setAdapter(resultAdapter);
    textView.setText(getString(R.string.resultCount, resultCount, query));
    findViewById(R.id.progress).setVisibility(View.GONE);
    textView.setVisibility(View.VISIBLE);
    listView.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The Up button behaves like Back.
    onBackPressed();

    return true;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.resultactivitylayout);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    database = new BibleDbHelper(this);
    // The database file must be copied before openDatabase; a copy failure becomes an Error.
    try { 
		database.ensureDatabaseCopied(); 
	} catch (IOException ioe) { 
		throw new Error("Unable to create database"); 
	} 
	try { 
		database.openDatabase(); 
	} catch(SQLException sqle){ 
		throw sqle; 
	} 

    Intent intent = getIntent();
    // Only a search intent carries a query; with any other action no search runs.
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      query = intent.getStringExtra(SearchManager.QUERY);
      osisFrom = intent.getStringExtra("osisfrom");
      osisTo = intent.getStringExtra("osisto");
      AppLog.log(logTag, "query: " + query + ", osisfrom: " + osisFrom + ", osisto: " +
              osisTo);

      textView = findViewById(R.id.text);
      listView = findViewById(R.id.list);
      showLoading();
      // The search runs synchronously on this thread before the list is filled.
      showResults(database.search(query, osisFrom, osisTo));

    } else {
      finish();
    }

    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });

    AdRequest adRequest = new AdRequest.Builder().build();

    // The loaded ad is kept in interstitialAd through the callback below.
    InterstitialAd.load(
        this,
        getResources().getString(R.string.interstitialid),
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            AppLog.log(logTag, loadAdError.getMessage());
            interstitialAd = null;
          }

          @Override
          public void onAdLoaded(InterstitialAd interstitialAd) {
            ResultActivity.this.interstitialAd = interstitialAd;
            AppLog.log(logTag, "onAdLoaded");
          }
        });

    adContainer = findViewById(R.id.ad_view_container);

    // Create an AdView and set the ad unit ID on it.
    adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.bannerid));
    adContainer.addView(adView);
    loadBannerAd();
  }

  @Override
  public boolean onSearchRequested() {
    // Returning false keeps the search dialog from opening on this screen.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    // resultAdapter stays null when no search ran, in which case there is no cursor to close.
    if (resultAdapter != null) { resultAdapter.getCursor().close(); }
    database.close();
    adView.destroy();
    super.onDestroy();
  }
}
