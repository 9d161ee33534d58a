/*
 * Runs a Bible search on a new thread and shows the result on the UI thread: execute opens the
 * database, runs the query and forces its evaluation, then posts showResults, which binds the
 * cursor to the list view and hides the progress view. The fields are fixed at construction, so
 * each instance serves one query.
 */
package tasks;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.database.BibleDbHelper;

import java.io.IOException;

/**
 * Searches the Bible off the main thread, then lists the verses found (reference and text,
 * the text in at most textLines lines) in the ListView and hides the progress view.
 */
public class SearchTask {
    private final Activity activity;
    private final String query;
    private final int textLines;
    private final int listViewId;
    private final int progressViewId;

    public SearchTask(Activity activity, String query, int textLines, int listViewId, int progressViewId) {
        this.activity = activity;
        this.query = query;
        this.textLines = textLines;
        this.listViewId = listViewId;
        this.progressViewId = progressViewId;
    }

    public void execute() {
        new Thread(() -> {
            BibleDbHelper database = new BibleDbHelper(activity);
            try {
                database.ensureDatabaseCopied();
            } catch (IOException e) {
                throw new Error("Unable to create database");
            }
            database.openDatabase();
            Cursor cursor = database.search(query, null, null);
            cursor.getCount(); // runs the query here, off the main thread
            // Views may only be touched on the UI thread, so the filled cursor is handed over
            // there.
            activity.runOnUiThread(() -> showResults(cursor));
        }).start();
    }

    private void showResults(Cursor cursor) {
        // The cursor must have the columns reference and text, plus the _id column
        // SimpleCursorAdapter needs.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_2, cursor,
                new String[] {"reference", "text"}, new int[] {android.R.id.text1, android.R.id.text2}, 0);
        adapter.setViewBinder((view, row, column) -> {
            if (view.getId() == android.R.id.text2) {
                ((TextView) view).setMaxLines(textLines);
            }
            // Returning false lets the adapter still set the text itself; the binder only caps the
            // line count of the second line.
            return false;
        });
        ((ListView) activity.findViewById(listViewId)).setAdapter(adapter);
        activity.findViewById(progressViewId).setVisibility(View.GONE);
    }
}
