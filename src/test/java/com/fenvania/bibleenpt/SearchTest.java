/*
 * Checks Bible search from three entry points. SearchResultsActivity fills its list in the
 * background and hides a progress view when done. ResultActivity takes ACTION_SEARCH with an
 * optional osis range and shows how many verses it found. The ContentSuggestion provider answers
 * the search dialog's suggestion queries. The expected counts and references come from the bundled
 * database. Rows are read through the reference column of the cursors behind the list adapters.
 */
package com.fenvania.bibleenpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.database.BibleDbHelper;

import com.fenvania.bibleenpt.assistant.ContentSuggestion;
import com.fenvania.bibleenpt.search.ResultActivity;
import com.fenvania.bibleenpt.search.SearchResultsActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchTest extends AppHost {
    /**
     * The suggestion provider's authority, used both to set it up and to build its query URIs.
     */
    private static final String SUGGESTIONS = "com.fenvania.bibleenpt.assistant.ContentSuggestion";

    @Test
    public void searchResultsListTheMatchingVersesAndNoneForAnUnknownWord() throws InterruptedException {
        SearchResultsActivity love = searchResults("love");
        ListAdapter verses = ((ListView) love.findViewById(R.id.list)).getAdapter();
        // Eighteen verses contain "love", listed in Bible order from Leviticus 19:18 to 1 John
        // 4:19.
        assertEquals(18, verses.getCount());
        assertEquals("Leviticus 19:18", reference(verses, 0));
        assertEquals("1 John 4:19", reference(verses, 17));
        assertEquals("Searched for `love'", love.getTitle().toString());

        // A word that no verse contains gives an empty list, not an error.
        assertEquals(0, ((ListView) searchResults("xyzzy").findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void resultActivityListsOnlyTheVersesInTheRangeAndCountsThem() {
        // Both keys count as ends of the range, and they are inclusive: from Matt.5.9 to
        // John.15.13 six matches remain, and the last is John 15:13 itself.
        ResultActivity range = search("love", "Matt.5.9", "John.15.13");
        ListAdapter verses = ((ListView) range.findViewById(R.id.list)).getAdapter();
        assertEquals(6, verses.getCount());
        assertEquals("Matthew 5:44", reference(verses, 0));
        assertEquals("John 15:13", reference(verses, 5));
        assertEquals("6 verses found for \"love\"", text(range, R.id.text));
        // The progress view is hidden once the results are shown.
        assertEquals(View.GONE, range.findViewById(R.id.progress).getVisibility());

        // With only a start key, the range runs on to the last verse, and two matches fall in it.
        ResultActivity from = search("love", "1John.4.8", null);
        assertEquals("2 verses found for \"love\"", text(from, R.id.text));
    }

    @Test
    public void resultActivityFinishesForAnotherAction() {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // Any action other than ACTION_SEARCH closes the activity at once; ACTION_VIEW serves as
        // the example.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionsAreTheVersesWithEveryTypedWord() throws ReflectiveOperationException {
        ContentSuggestion provider = Robolectric.setupContentProvider(ContentSuggestion.class, SUGGESTIONS);

        // Every typed word must appear: "amor eterno" matches only Jeremiah 31:3, and its intent
        // data is its osis key.
        try (Cursor suggestions = suggest("amor eterno")) {
            // The provider's own database must already be closed while the returned cursor is
            // still in use.
            assertFalse("each query closes the Bible database it opened", openedDatabase(provider).isOpen());
            assertEquals(1, suggestions.getCount());
            suggestions.moveToFirst();
            assertEquals("Jeremiah 31:3", suggestions.getString(
                    suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            String data = suggestions.getString(
                    suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
            assertEquals("Jer.31.3", data);

            // Picking it: the search dialog sends ACTION_SEARCH with the row's data and query
            Intent picked = new Intent(Intent.ACTION_SEARCH).setData(Uri.parse(data)).putExtra(SearchManager.QUERY,
                    suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class, picked).setup().get();
            // The picked suggestion reaches ResultActivity through its data and query, and the
            // count reads 1 for the one match.
            assertEquals("1 verses found for \"amor eterno\"", text(result, R.id.text));
        }
        try (Cursor suggestions = suggest("xyzzy")) {
            assertEquals(0, suggestions.getCount());
        }
    }

    private static SearchResultsActivity searchResults(String query) throws InterruptedException {
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("query", query))
                .setup().get();
        // The list fills off the main thread, so each round sleeps 10 ms and idles the looper, up
        // to 500 rounds, until the progress view is GONE. The assertion after the loop fails the
        // test if it never is.
        for (int i = 0; i < 500 && activity.findViewById(R.id.progress).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        return activity;
    }

    private static ResultActivity search(String query, String osisFrom, String osisTo) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .putExtra("osisfrom", osisFrom).putExtra("osisto", osisTo);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static Cursor suggest(String typed) {
        // Builds the URI the search framework queries: the suggestion path followed by the typed
        // text as the last segment.
        Uri uri = new Uri.Builder().scheme("content").authority(SUGGESTIONS)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendPath(typed).build();
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
    }

    /** The SQLiteDatabase behind the owner's BibleDbHelper field "database". */
    private static SQLiteDatabase openedDatabase(Object owner) throws ReflectiveOperationException {
        // The owner's field named database must hold a BibleDbHelper; two reflective steps reach
        // the SQLiteDatabase inside it.
        Field helper = owner.getClass().getDeclaredField("database");
        helper.setAccessible(true);
        Field database = BibleDbHelper.class.getDeclaredField("database");
        database.setAccessible(true);
        return (SQLiteDatabase) database.get(helper.get(owner));
    }

    private static String reference(ListAdapter verses, int position) {
        Cursor row = (Cursor) verses.getItem(position);
        // A cursor adapter's getItem returns the cursor moved to that position, so the column is
        // read from that row.
        return row.getString(row.getColumnIndexOrThrow("reference"));
    }
}
