package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bible database bundled in assets/bible.db: one table, verses, in Bible order
 * (_id, osis key such as John.3.16, reference such as John 3:16, text_en, text_pt).
 */
public class BibleDbHelper {
    /**
     * Only this asset name is copied and opened; the copy under the databases directory keeps the
     * same name.
     */
    private static final String DB_NAME = "bible.db";

    private final Context context;
    private SQLiteDatabase database;

    public BibleDbHelper(Context context) {
        this.context = context;
    }

    /** Copies the bundled database to the app's database path when it is not there yet. */
    public void ensureDatabaseCopied() throws IOException {
        // Once the file exists it is never copied again, so a changed asset reaches only fresh
        // installs.
        File path = context.getDatabasePath(DB_NAME);
        if (path.exists()) {
            return;
        }
        // On a fresh install the databases directory may not exist yet, and the stream below
        // cannot create it.
        path.getParentFile().mkdirs();
        // copied under another name first, so that a copy that fails partway is never taken for the database
        File copy = new File(path.getPath() + ".part");
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        copy.renameTo(path);
    }

    /**
     * Call after ensureDatabaseCopied: the file is opened read-only and is never created here.
     */
    public void openDatabase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Only valid after openDatabase; before it the field is null.
     */
    public void close() {
        database.close();
    }

    /** The verse under its key: {reference, English and Portuguese text as HTML}. */
    public String[] getVerse(String key) {
        // The two <br> tags set the Portuguese text two lines below the English one once the
        // result is rendered as HTML.
        try (Cursor cursor = database.rawQuery(
                "SELECT reference, text_en || '<br><br>' || text_pt FROM verses WHERE osis = ?",
                new String[] {key})) {
            cursor.moveToFirst();
            return new String[] {cursor.getString(0), cursor.getString(1)};
        }
    }

    /**
     * The verses whose English or Portuguese text contains every word of the query, in Bible order,
     * from the key osisFrom to the key osisTo when given: _id, osis, reference and text.
     */
    public Cursor search(String query, String osisFrom, String osisTo) {
        // Starting from the always-true "1" lets every condition below begin with AND.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        // An empty or blank query yields one empty word, and its "%%" pattern matches every verse.
        // SQLite's LIKE ignores case for ASCII letters only, and a % or _ typed in a word works as
        // a wildcard.
        for (String word : query.trim().split("\\s+")) {
            where.append(" AND (text_en LIKE ? OR text_pt LIKE ?)");
            args.add("%" + word + "%");
            args.add("%" + word + "%");
        }
        if (osisFrom != null) {
            where.append(" AND _id >= (SELECT _id FROM verses WHERE osis = ?)");
            args.add(osisFrom);
        }
        if (osisTo != null) {
            where.append(" AND _id <= (SELECT _id FROM verses WHERE osis = ?)");
            args.add(osisTo);
        }
        // The cursor belongs to the caller, who must close it. Its _id column is the one list
        // adapters for cursors require.
        return database.rawQuery("SELECT _id, osis, reference, text_en || char(10) || text_pt AS text"
                + " FROM verses WHERE " + where + " ORDER BY _id", args.toArray(new String[0]));
    }
}
