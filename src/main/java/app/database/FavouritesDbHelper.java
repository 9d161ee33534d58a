package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's own favourites database: table favourites (id, title, message).
 */
public class FavouritesDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "favourites.db";
    private static final int DB_VERSION = 1;

    public FavouritesDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favourites (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Creates the database and its table when they are not there yet. */
    public void openOrCreateDatabase() throws IOException {
        getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getReadableDatabase();
    }
}
