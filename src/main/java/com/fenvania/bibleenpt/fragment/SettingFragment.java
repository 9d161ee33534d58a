/*
 * Shows the settings screen and builds the HTML page that renders chapter text and previews font
 * sizes. onCreate loads the stored daily verse from the Bible database and passes it through
 * buildHtmlPage into the shared static htmlPage. onCreateView stores the activity as the static
 * context and inserts the nested SettingsPreferences fragment. The preference handlers call static
 * helpers that rely on prefs from onCreate and context from onCreateView, so both must have run
 * first. The font-size dialog rewrites the font-size rule inside htmlPage for a live preview and
 * saves the chosen size both globally and per translation.
 */
package com.fenvania.bibleenpt.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.fenvania.bibleenpt.R;

import app.database.BibleDbHelper;

import java.io.IOException;
import java.util.Locale;

import util.AppLog;
import util.DailyVerseList;

public class SettingFragment extends Fragment {
	/**
	 * Translation code read by the Chinese punctuation check and used as the suffix of
	 * per-translation font keys, e.g. "fontSize-NKJV".
	 */
	public static String currentTranslation = "NKJV";
	private static boolean justifyText = false;
	private static boolean showWordsOfChrist = true;
	private static boolean showFootnotes = true;
	private static boolean showCrossReferences = false;
	private static boolean replaceDivineName = false;
	private static boolean nightMode = false;
	/**
	 * Last page built by buildHtmlPage; showFontSizeDialog edits its first font-size rule in
	 * place, so it must be built before that dialog opens.
	 */
	private static String htmlPage;
	/**
	 * Opened in onCreate from the "MyPrefs" file; every static pref helper reads or writes through
	 * it.
	 */
	static SharedPreferences prefs;
	/**
	 * When scaleFont is set, fontSize is multiplied by scale/defaultScale; a zero defaultScale
	 * skips the scaling so there is no division by zero.
	 */
	private static float scale;
	private static float defaultScale;
	private static boolean scaleFont = false;
	private static int fontSize = 15;
	/**
	 * Activity captured in onCreateView; the static dialog, toast and intent helpers have no other
	 * context to use.
	 */
	private static Context context;
	private BibleDbHelper database;
	private String lastTitle = "";
	private String lastSubtitle = "";
	/**
	 * Wraps chapterContent in a full XHTML document: inline CSS from the static display flags, a
	 * script that hands the verse range to reader.js, and the content inside a content div. The
	 * page is returned and also stored in htmlPage.
	 */
	public static  String buildHtmlPage(final String chapterTitle, String chapterContent,
										String verseStart, String verseEnd, boolean continuousScrolling) {
		final String originalContent = chapterContent;
		// A Simplified Chinese locale, the CCB translation or a code ending in "ss" turns corner
		// brackets into curly quotes, e.g. 「 becomes “.
		if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE) ||
				"CCB".equalsIgnoreCase(currentTranslation) || currentTranslation.endsWith("ss")) {
			chapterContent = chapterContent.replaceAll("「", "“");
			chapterContent = chapterContent.replaceAll("」", "”");
			chapterContent = chapterContent.replaceAll("『", "‘");
			chapterContent = chapterContent.replaceAll("』", "’");
		}
		AppLog.log("com.fenvania.bibleenpt", "will update fontSize " + fontSize + ", scale: " + scale + ", defaultScale: " + defaultScale);
		// The scaled value is written back into the static fontSize: 15pt with scale 2 and
		// defaultScale 1.5 gives (int)20.0 = 20.
		if(scaleFont && defaultScale!=0)
			fontSize = (int)(fontSize * scale / defaultScale);
		// Clamp to 1..72, the same upper bound as the font-size seek bar.
		if(fontSize < 1) fontSize = 1;
		if(fontSize > 72) fontSize = 72;

		htmlPage =  "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">\n";
		htmlPage += 	"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\">\n";
		htmlPage += 	"<head>\n" +
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n";
		htmlPage += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=5.0\" />\n";
		
		htmlPage += "<style type=\"text/css\">\n";
		// The font dialog finds this rule with the pattern font-size:\s*\d+pt; h1 and h2 use em,
		// so this body rule is the only match.
		htmlPage += "body {font-family: serif; line-height: 1.4em; font-weight: " + 100 + "; font-size: "+fontSize+"pt;}\n";
		if (justifyText) {
			htmlPage += "body { text-align: justify; }\n";
			htmlPage += "body { text-justify: distribute }\n";
		}
		if (showWordsOfChrist) {
			htmlPage += ".wordsofchrist, .woj, .wj {" + "color: red;}\n";
		}
		// Footnote and cross-reference markers show only when their flag and continuousScrolling
		// are both true; onCreate passes false, so the daily-verse page always hides them.
		if (!showFootnotes || !continuousScrolling)
			htmlPage += "a.f-link, sup.footnote {" + "display: none}\n";
		if (!showCrossReferences || !continuousScrolling)
			htmlPage += "a.x-link, sup.crossreference {" + "display: none}\n";
		// Switches between the two renderings of the divine name according to replaceDivineName.
		if(replaceDivineName)
			chapterContent = originalContent.replace("　神", "上帝");
		else
			chapterContent = chapterContent.replace("上帝", "　神");

		htmlPage +=    "h1 {font-size: 2em;}\n";
		htmlPage +=    "h2 {font-size: 1.5em;}\n";
		htmlPage +=    "</style>\n";
		if(chapterTitle!=null) 
			htmlPage += "<title>" + chapterTitle + "</title>\n";
		htmlPage += "<link rel=\"stylesheet\" type=\"text/css\" href=\"reader.css\"/>\n";
    	htmlPage += "<script type=\"text/javascript\">\n";
		// Null or blank bounds become -1 so the script gets a number literal: a verseStart of ""
		// gives verse_start=-1, and "3" gives verse_start=3.
		String from = verseStart, to = verseEnd;
		if(verseStart==null || verseStart.trim().length()==0) from = "-1";
		if(verseEnd==null || verseEnd.trim().length()==0) to = "-1";
		htmlPage += String.format("var verse_start=%s, verse_end=%s, search=\"\", " +
				"selected=\"\", highlighted=\"\", notes=[];",  from, to);
		htmlPage += "\n</script>\n";
		htmlPage += "<script type=\"text/javascript\" src=\"reader.js\"></script>\n";
		htmlPage += "</head>\n";
		if (nightMode)
			htmlPage += "<body class=\"nightmode\">\n";
		else
			htmlPage += "<body>\n";
		htmlPage += "<div id=\"content\">\n";
		htmlPage += chapterContent;
		htmlPage += "</div>\n";
		htmlPage += "</body>\n</html>\n";
		return htmlPage;
	}

	int dailyVerseIndex;
	String[] dailyVerse;
	/**
	 * For fontSize the per-translation key wins; a missing or 0 value there falls back to the
	 * global key and then to defaultValue. Other keys read the global key directly.
	 */
	private static int getIntPref(String key, int defaultValue) {
		int temp;
		if("fontSize".equals(key)) {
			temp = prefs.getInt(key + "-" + currentTranslation, 0);
			if(temp == 0)
				temp = prefs.getInt(key, defaultValue);
			return temp;
		}
		else
			return prefs.getInt(key, defaultValue);
	}
	/**
	 * Preference screen inflated from settingspreferences that sends font, share and rate clicks
	 * to the outer static helpers. It reads the outer static prefs, so the outer onCreate must
	 * have run first.
	 */
	public static class SettingsPreferences extends PreferenceFragmentCompat {
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.settingspreferences, rootKey);
			fontPref = findPreference("fontSize");
			fontPref.setOnPreferenceClickListener(preference -> {
				showFontSizeDialog(preference);
				return true;
			});
			SettingFragment.sharePref = findPreference("share");
			SettingFragment.sharePref.setOnPreferenceClickListener(preference -> {
				shareApp();
				return true;
			});
			SettingFragment.ratePref = findPreference("rate");
			SettingFragment.ratePref.setOnPreferenceClickListener(preference -> {
				rateApp();
				return true;
			});
			// Add 'notifications' preference change listener
			SwitchPreference notificationsPref = findPreference(
					this.getResources().getString(R.string.keyVibrate));
			// The switch's shown state comes from the separate notificationsPref key, which
			// defaults to true.
			boolean checked = prefs.getBoolean("notificationsPref",true);
			notificationsPref.setChecked(checked);
			// Both branches commit the new value synchronously and set the switch to match;
			// returning true lets the preference accept the change.
			notificationsPref.setOnPreferenceChangeListener((preference, newValue) -> {
				SharedPreferences.Editor editor = prefs.edit();
				if(!(Boolean) newValue)  {
					editor.putBoolean("notificationsPref", false);
					editor.commit();
					notificationsPref.setChecked(false);
					return true;
				}
				else {
					editor.putBoolean("notificationsPref", true);
					editor.commit();
					notificationsPref.setChecked(true);
					return true;
				}
			});
		}
	}

	/**
	 * Held statically so the nested preference fragment can assign them.
	 */
	static PreferenceScreen fontPref, sharePref, ratePref;
	/**
	 * A seek bar at 0 is saved as 1, the same minimum the preview uses.
	 */
	private static void onFontSizeConfirmed(SeekBar seekbar,
									 Preference pref,
									 DialogInterface dialog,
									 int id) {
		int size = seekbar.getProgress();
		if(size < 1) size = 1;
		savePref("fontSize", size);
		pref.setSummary(context.getString(R.string.fontSummary, context.getString(R.string.appName)));
	}
	/**
	 * The preview starts at the stored size (default 15) by rewriting the first font-size rule in
	 * htmlPage. Each seek bar move rewrites it again and reloads the web view with the asset
	 * folder as base, so reader.css and reader.js resolve.
	 */
	private static void showFontSizeDialog(final Preference pref) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate(R.layout.fontlayout, null);
		final SeekBar seekbar = layout.findViewById(R.id.seekbar);
		final WebView webview = layout.findViewById(R.id.webview);
		// Matches the 72pt cap in buildHtmlPage.
		seekbar.setMax(72);
		seekbar.setProgress(getIntPref("fontSize", 15));
		htmlPage = htmlPage.replaceFirst("font-size:\\s*\\d+pt", "font-size: " + seekbar.getProgress() + "pt");
		webview.loadDataWithBaseURL("file:///android_asset/", htmlPage, "text/html", "utf-8", null);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int size = progress;
				if(size < 1) size = 1;
				htmlPage = htmlPage.replaceFirst("font-size:\\s*\\d+pt", "font-size: "+size + "pt");
				webview.loadDataWithBaseURL("file:///android_asset/", htmlPage, "text/html", "utf-8", null);
			}
		});

		new AlertDialog.Builder(context)
		.setTitle(R.string.fontSize)
		.setView(layout)
		.setPositiveButton(android.R.string.ok, (dialog, id)-> onFontSizeConfirmed(seekbar, pref, dialog, id))
		.setNegativeButton(android.R.string.no, null)
		.show();
	}
	/**
	 * fontSize is written under both the global key and the current translation's key. getIntPref
	 * then returns it for this translation, and other translations without their own value fall
	 * back to it.
	 */
	private static void savePref(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		if("fontSize".equals(key))
			editor.putInt(key + "-" + currentTranslation, value);
		editor.commit();
	}
	/**
	 * Tries the store app's market URI first; if no activity handles it, opens the store web page
	 * instead.
	 */
	public static void rateApp() {
		Toast.makeText(context, context.getString(R.string.rating), Toast.LENGTH_LONG).show();
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goMarket);	
		} catch (ActivityNotFoundException e){
			context.startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://play.google.com/store/apps/details?id=" + context
							.getPackageName())));
		}
	}
	/**
	 * Sends the getApp text plus a store link for this package through a chooser titled shareVia.
	 */
	public static void shareApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.getApp) + 
				" http://play.google.com/store/apps/details?id=" + context.getPackageName());
		context.startActivity(Intent.createChooser(shareIntent, context.getResources().
				getString(R.string.shareVia)));
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void refreshOptionsMenu() {
		getActivity().invalidateOptionsMenu();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs  = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE); 
		database = new BibleDbHelper(getActivity());
		try { 
			// The database file must be copied before it can be opened; a copy failure becomes an
			// Error.
			database.ensureDatabaseCopied(); 
		} catch (IOException ioe) { 
			throw new Error("Unable to create database"); 
		} 
		try { 
			database.openDatabase(); 
		} catch(SQLException sqle){ 
			throw sqle; 
		} 

		// The stored index (default 1) picks the entry in DailyVerseList.references. Element 0 of
		// the result is passed as both verse bounds and element 1 as the content.
		dailyVerseIndex = prefs.getInt("dailyVerse",1);
		dailyVerse = database.getVerse(DailyVerseList.references[dailyVerseIndex]);
		// Closed right after the single read; only the built page is kept.
		database.close();
		htmlPage = buildHtmlPage(null, dailyVerse[1], dailyVerse[0], dailyVerse[0],false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {

		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle(getActivity().getResources().getString(R.string.appName));

		// Inflating through a clone bound to PreferenceTheme applies that theme to this layout
		// only.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.PreferenceTheme);
		LayoutInflater newInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = newInflater.inflate(R.layout.settingslayout, container, false);

		// Now we'll build our fragment dynamically
		context = getActivity();
		 // context was set just above; the handlers of the child preference fragment use it.
		 getChildFragmentManager().beginTransaction()
		                .replace(R.id.settings, new SettingsPreferences())
		                .commit();

		return view;
	}

	@Override
	public void onResume() {
		refreshOptionsMenu();
		super.onResume();
	}
}
