/*
 * Lists Bookmark objects in the platform two-line row, title above message, reusing recycled rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import util.Bookmark;

/**
 * One two-line row a bookmark: its title and its message.
 */
public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    public BookmarkAdapter(Context context, ArrayList<Bookmark> bookmarks) {
        super(context, android.R.layout.simple_list_item_2, bookmarks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; a new row is inflated with the parent for layout
        // params but not attached, since the list attaches it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Bookmark bookmark = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(bookmark.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(bookmark.getMessage());
        return row;
    }
}
