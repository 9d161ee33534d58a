/*
 * Builds the current daily verse: reads the index from MyPrefs, takes that key from
 * DailyVerseList, and fetches its reference and text from the Bible database after
 * ensureDatabaseCopied has run.
 */
package dailyverse;

import android.content.Context;

import app.database.BibleDbHelper;

import java.io.IOException;

import util.DailyVerseList;

/**
 * The verse of the day: MyPrefs "dailyVerse" is its index in DailyVerseList.
 */
public class DailyVerseProvider {
    private final String reference;
    private final String text;

    /**
     * getVerse's array holds the reference at 0 and the text at 1.
     */
    private DailyVerseProvider(String[] verse) {
        reference = verse[0];
        text = verse[1];
    }

    public static DailyVerseProvider get(Context context) {
        // The index must lie within DailyVerseList.references or the lookup below throws;
        // DailyVersesWorker keeps it there with a modulo.
        int index = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("dailyVerse", 1);
        BibleDbHelper database = new BibleDbHelper(context);
        try {
            database.ensureDatabaseCopied();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        database.openDatabase();
        DailyVerseProvider verse = new DailyVerseProvider(database.getVerse(DailyVerseList.references[index]));
        database.close();
        return verse;
    }

    public String getReference() {
        return reference;
    }

    public String getText() {
        return text;
    }
}
