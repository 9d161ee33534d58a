/*
 * Answers search-suggestion queries by looking up verses in the Bible database and returning them
 * as a suggestion cursor; insert, update and delete change nothing. Each query builds its own
 * helper, makes sure the database file is in place, opens it, searches and closes it again.
 */
package com.fenvania.bibleenpt.assistant;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.BibleDbHelper;

import util.AppLog;

import java.io.IOException;

public class ContentSuggestion extends ContentProvider {
    private BibleDbHelper database;
    @Override
    public int delete(Uri uri, String arg1, String[] arg2) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues arg1) {
        return null;
    }

    @Override
    public boolean onCreate() {
        AppLog.debug("com.fenvania.bibleenpt$ContentSuggestion", "oncreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] arg1, String arg2, String[] arg3, String sortOrder) {
        database = new BibleDbHelper(getContext());
        try {
            database.ensureDatabaseCopied();
        }
        catch (IOException e){
            throw new Error("Unable to create database");
        }
        try{
            database.openDatabase();
        } catch (SQLException e){
            throw e;
        }

        AppLog.debug("com.fenvania.bibleenpt$ContentSuggestion", "uri: " + uri);
        // The search text is the final segment of the URI path; the other query arguments are not
        // read.
        String query = uri.getLastPathSegment();

        try
        {
            String[] columnMap = new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_QUERY};

            MatrixCursor suggestions = new MatrixCursor(columnMap);
            try (Cursor verses = database.search(query, null, null)) {
                while (verses.moveToNext()) {
                    // verses: _id, osis, reference, text
                    suggestions.addRow(new Object[] {verses.getLong(0), verses.getString(2), verses.getString(1), query});
                }
            }
            return suggestions;
        }
        catch (Exception e)
        {
            AppLog.error("com.fenvania.bibleenpt$ContentSuggestion", "query", e);
            // Any failure while searching yields a null cursor instead of an exception.
            return null;
        }
        finally
        {
            // The returned matrix cursor holds its own copy of each row, so it stays readable
            // after the database is closed here.
            database.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues arg1, String arg2, String[] arg3) {
        return 0;
    }

}
