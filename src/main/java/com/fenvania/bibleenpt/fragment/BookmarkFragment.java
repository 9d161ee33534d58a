/*
 * Lists saved bookmarks from the favourites database. onCreate opens or creates the database once
 * per fragment. Each onCreateView reads every row of the favourites table into Bookmark objects,
 * shows a tip when the table is empty, and binds the list to a fresh adapter. The adapter and
 * context are static, so the latest created view replaces them for the whole class.
 */
package com.fenvania.bibleenpt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.fenvania.bibleenpt.R;

import adapter.BookmarkAdapter;

import app.database.FavouritesDbHelper;

import util.Bookmark;

import java.io.IOException;
import java.util.ArrayList;

public class BookmarkFragment extends Fragment
{
        private FavouritesDbHelper databaseHelper;
        private SQLiteDatabase database;
        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        static BookmarkAdapter adapter;
        static Context context;
        ListView listView;
        TextView noBookmarkText;

      @Override
	  public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
            databaseHelper = new FavouritesDbHelper(getActivity());
            try {
                // A failure to create the database file is turned into an unchecked Error, which
                // ends fragment creation.
                databaseHelper.openOrCreateDatabase();
            }
            catch (IOException e){
                throw new Error("Unable to create database");
            }
            try{
                databaseHelper.openDatabase();
            } catch (SQLException e){
                throw e;
            }

		}

	@SuppressLint("SetTextI18n")
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(getActivity().getResources().getString(R.string.bookmarkTitle));
			View view = inflater.inflate(R.layout.bibleverseslayout, container,false);



			// Showing No Bookmark Text if no bookmark has been added yet

             noBookmarkText = view.findViewById(R.id.txtNoBookmark);



			context = getActivity();
            // Reading all bookmarks
        Cursor cursor;
        // The writable database is kept in a field, and the query reads every column of every row.
        cursor = (database = databaseHelper.getWritableDatabase()).rawQuery("SELECT * FROM favourites", null);
            // An empty table shows the tip string, parsed as HTML with a newline appended, in a
            // text view that can scroll.
            if (cursor.getCount() == 0) {
			    String tip =getResources().getString(R.string.bookmarkTip);
			    noBookmarkText.setText(TextUtils.concat(HtmlCompat.fromHtml(tip, HtmlCompat.FROM_HTML_MODE_LEGACY), "\n"));
			    noBookmarkText.setVisibility(View.VISIBLE);
                noBookmarkText.setMovementMethod(new ScrollingMovementMethod());

            }

        // Clearing first keeps rows from being added twice when onCreateView runs again on the
        // same fragment.
        bookmarks.clear();
        if(cursor.moveToFirst()){
            do{
                // Only the title and message columns are read for each bookmark.
                String Results_Title = cursor.getString(cursor.getColumnIndex("title"));
                String Results_Message = cursor.getString(cursor.getColumnIndex("message"));
                Bookmark bookmark = new Bookmark(Results_Title, Results_Message);

                bookmarks.add(bookmark);


            }while(cursor.moveToNext());
        }
        // The cursor is closed once its rows are copied, so the adapter works only from the
        // in-memory list.
        cursor.close();

			listView = view.findViewById(R.id.menu_list);

			// setting list adapter
			adapter = new BookmarkAdapter(context,bookmarks);
			listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            return view;
		}

}
