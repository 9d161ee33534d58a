/*
 * Shows the verse of the day with a share button. onCreateView fetches the reference and text from
 * the daily verse provider and renders the text as HTML, at a font size read from private
 * preferences. It also wires the button to a chooser that sends the verse as plain text with a
 * store link. The preferences and verse strings are static, so they are shared across instances
 * and the click handler reads the latest values.
 */
package com.fenvania.bibleenpt.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a static field so the static getPreferenceInt can read it; this must run before
        // onCreateView asks for the font size.
        preferences = getContext().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(getActivity().getResources().getString(R.string.appName));
        verseReference = DailyVerseProvider.get(
                requireContext()).getReference();
        verseText = DailyVerseProvider.get(
                requireContext()).getText();
        View v = inflater.inflate(R.layout.dailyverselayout, container, false);
        titleText =  v
                .findViewById(R.id.primary_text);
        titleText.setText(getResources().getString(R.string.verseOfTheDay));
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
               // The shared text is the verse, a line break, the reference and the app name in
               // parentheses, still as HTML.
               shareVerse(verseText+"<br>"+verseReference+" ("+
                               getResources().getString(R.string.appName)+")");
            }
        });
       return v;
    }

    public void shareVerse(String stringToShare)
	{
		// Create and start the chooser
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The HTML is converted to text after two extra breaks are added. Then the get-app string
		// and a store page URL built from the package name are appended.
		intent.putExtra(Intent.EXTRA_TEXT, ParentActivity.fromHtml(stringToShare +"<br><br>") + getResources().getString(R.string.getApp) + " http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.shareVia));
		startActivity(chooser);

	}

	@Override
	public void onResume()
	{
	
		// Invalidating the options menu here makes the host activity rebuild it each time this
		// fragment resumes.
		refreshOptionsMenu();
		super.onResume();
	}
	
	/** Rebuilds the options menu. */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void refreshOptionsMenu()
	{
	

		getActivity()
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
