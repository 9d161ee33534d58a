package com.fenvania.bibleenpt.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvania.bibleenpt.R;
import com.fenvania.bibleenpt.activity.ParentActivity;

import dailyverse.DailyVerseProvider;

public class DailyVerseFragment extends Fragment
{
    static String verseText,verseReference;
    TextView titleText, subtitleText;
    TextView bodyText;
    ImageButton shareButton;
    static SharedPreferences preferences;

    @Override
    public void A0(Bundle savedInstanceState) {
        super.A0(savedInstanceState);

        preferences = B().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity)v()).getSupportActionBar();
        actionBar.n(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.s(v().getResources().getString(R.string.appName));
        verseReference = DailyVerseProvider.get(
                z()).getReference();
        verseText = DailyVerseProvider.get(
                z()).getText();
        View v = inflater.inflate(R.layout.dailyverselayout, container, false);
        titleText =  v
                .findViewById(R.id.primary_text);
        titleText.setText(W().getString(R.string.verseOfTheDay));
        subtitleText =  v
                .findViewById(R.id.sub_text);
        subtitleText.setText(verseReference);
        bodyText =  v
                .findViewById(R.id.supporting_text);
        Log.d("maintext",verseText);
        bodyText.setText(ParentActivity
                .fromHtml(verseText));
        bodyText.setTextSize(getPreferenceInt("fontSize", 15));

        shareButton =  v
                .findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareVerse(verseText+"<br>"+verseReference+" ("+
                               W().getString(R.string.appName)+")");
            }
        });
       return v;
    }

    public void shareVerse(String stringToShare)
	{
		// Create and start the chooser
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, ParentActivity.fromHtml(stringToShare +"<br><br>") + W().getString(R.string.getApp) + " http://play.google.com/store/apps/details?id=" + v().getPackageName());
		Intent chooser = Intent.createChooser(intent, W().getString(R.string.shareVia));
		startActivity(chooser);

	}

	@Override
	public void V0()
	{
	
		refreshOptionsMenu();
		super.V0();
	}
	
	/** Rebuilds the options menu. */
	@TargetApi(11)
	private void refreshOptionsMenu()
	{
	

		v()
				.invalidateOptionsMenu();
	}

    private static int getPreferenceInt(String key, int defaultValue) {
        if ("fontSize".equals(key)) {
            // get translation specific key
            int translationValue = preferences.getInt(key + "-" + SettingFragment.currentTranslation, 0);
            if (translationValue == 0)
                // else use global setting
                return preferences.getInt(key, defaultValue);
            else
                return translationValue;
        } else
            return preferences.getInt(key, defaultValue);
    }


}
