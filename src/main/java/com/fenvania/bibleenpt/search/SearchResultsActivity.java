package com.fenvania.bibleenpt.search;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.fenvania.bibleenpt.R;

import tasks.SearchTask;

/**
 * Runs a search through SearchTask from a "query" extra and shows an adaptive banner ad below the
 * results.
 */
public class SearchResultsActivity extends AppCompatActivity {
    private ActionBar actionBar;
	private AdView adView;
	// The ad view is placed inside an ad container inside your activity.
	private FrameLayout adContainer;

	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		int widthPixels = metric.widthPixels;
		float density = metric.density;
		// Ad width in dp, for example 720 px at density 2.0 gives 360 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The Up button behaves like Back.
		onBackPressed();

		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultslayout);
		// The "query" extra is required; if it is absent, trim() throws before the screen is
		// built.
		String query = getIntent().getStringExtra("query").trim();
		setTitle("Searched for `" + query + "'");
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		// SearchTask is given the list and progress view IDs.
		new SearchTask(this, query, 4,
				R.id.list, R.id.progress).execute();
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
					}
				});
		// Create a Banner ad.

		// Get the ad container.
		adContainer = findViewById(R.id.ad_view_container);

		// Create an AdView and set the ad unit ID on it.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.bannerid));
		adContainer.addView(adView);

		// Load the banner ad.
		loadBannerAd();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

}
