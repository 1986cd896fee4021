/*
 * Provides autocomplete-style search rows for an Android list by running a SQLite LIKE query over
 * one or more columns of a table each time the filter text changes. Every constructor funnels into
 * constructorBody, which stores the search settings and installs a FilterQueryProvider. When that
 * provider runs, it builds the WHERE clause, queries Static.dataBase, and stores the new cursor in
 * the cursor field. It also fills hmCursor with one display string per result row. getView then
 * reads the shared cursor and hmCursor to set the text of each row, and returnCursor exposes the
 * latest query result.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;

import java.util.HashMap;

public class TextSearchAdapter extends SimpleCursorAdapter {
    /**
     * Every row inflates this layout, and the superclass binding targets only the single TextView
     * in to, so from should name one column for the base adapter's binding.
     */
    private static int layoutId = R.layout.searchlistitem;
    private static int[] to = new int[]{R.id.search_text};
    /**
     * Starts as the cursor given to the constructor; each filter run replaces it with the query
     * result.
     */
    Cursor cursor = null;
    private Context ctx;
    private LayoutInflater vi;
    private String search_table = null;
    private String[] search_field;
    private String where_additional_condition = null;
    private String[] display_field = null;

    //per la risposta
    HashMap<Integer, String> hmCursor = new HashMap<Integer, String>();

    //SEARCH IN ONE FIELD
    public TextSearchAdapter(final Context context, Cursor c, final String[] from, String search_table, String search_field, String where_additional_condition) {
        // A single search field is wrapped into a one-element array so that all constructors share
        // the multi-field logic in constructorBody.
        super(context, layoutId, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        String[] serch_array = null;
        serch_array = new String[1];
        serch_array[0] = search_field;
        constructorBody(context, c, from, search_table, serch_array, where_additional_condition, null);
    }

    public TextSearchAdapter(final Context context, Cursor c, final String[] from, String search_table, String search_field, String where_additional_condition, String[] aliasFrom) {
        // The base adapter binds the aliasFrom column names, while the filter query still selects
        // the columns in from.
        super(context, layoutId, c, aliasFrom, to, FLAG_REGISTER_CONTENT_OBSERVER);
        String[] serch_array = null;
        serch_array = new String[1];
        serch_array[0] = search_field;
        constructorBody(context, c, from, search_table, serch_array, where_additional_condition, null);
    }

    public TextSearchAdapter(final Context context, Cursor c, final String[] from, String search_table, String search_field, String where_additional_condition, String[] aliasFrom, String[] display_field) {
        super(context, layoutId, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        // Set before constructorBody so the filter can build each row's text from these columns
        // instead of the first search field.
        this.display_field = display_field;
        String[] serch_array = null;
        serch_array = new String[1];
        serch_array[0] = search_field;
        constructorBody(context, c, from, search_table, serch_array, where_additional_condition, null);
    }

    //SEARCH IN MORE FIELDs
    public TextSearchAdapter(final Context context, Cursor c, final String[] from, String search_table, String[] search_field, String where_additional_condition) {
        super(context, layoutId, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        constructorBody(context, c, from, search_table, search_field, where_additional_condition, null);
    }

    public TextSearchAdapter(final Context context, Cursor c, final String[] from, String search_table, String[] search_field,
                             String where_additional_condition, String sortBy) {
        super(context, layoutId, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        constructorBody(context, c, from, search_table, search_field, where_additional_condition, sortBy);
    }

    private void constructorBody(final Context context, Cursor c,
    							 final String[] from, String search_table,
    							 final String[] s_field, String where_additional_condition,
                                 final String orderBy) {
        this.cursor = c;
        this.ctx = context;
        this.search_table = search_table;
        this.search_field = s_field;
        this.where_additional_condition = where_additional_condition;
        this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Converting a selected row to text, for example for an autocomplete field, reads cursor
        // column index 1, so the projection needs at least two columns.
        this.setStringConversionColumn(1);

        this.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                synchronized (this) {
                    // A null constraint produces a null cursor and leaves hmCursor and the cursor
                    // field unchanged.
                    if (constraint == null) {
                        return null;
                    }
                    String searchClause = "";
                    // Doubling single quotes keeps the typed text inside the SQL literal; for
                    // example, O'Hara becomes O''Hara.
                    constraint = constraint.toString().replace("'", "''");
                    for (int i = 0; i < search_field.length; i++) {
                        if ((search_field[i] != null) && (search_field[i].length() > 0)) {
                            if (i > 0) {
                                searchClause += " OR ";
                            }
                            // For fields {name, code} and the text ab, the clause becomes name
                            // LIKE '%ab%' OR code LIKE '%ab%'.
                            searchClause += search_field[i] + " LIKE '%" + constraint + "%'";
                        }
                    }
                    //patch per correggere le parentesi
                    if (searchClause.length() > 0) {
                        // The parentheses keep the OR group separate from the extra AND condition
                        // that follows.
                        searchClause = "(" + searchClause + ")";
                    }

                    if (where_additional_condition != null) {
                        searchClause += " AND " + where_additional_condition;
                    }

                    // With no sortBy given, rows are sorted by the first search field, ignoring
                    // case.
                    cursor = Static.dataBase.query(search_table, from, searchClause, null, null, null,
                            orderBy != null ? orderBy : search_field[0] + " collate nocase");

                    // hmCursor is keyed by row position starting at 0, so it is rebuilt from
                    // scratch to match the new cursor.
                    hmCursor.clear();//svuoto lista campi
                    // IN CASO DI RISULTATI AGGIUNGO I CAMPI IN HASHMAP
                    if (cursor != null && cursor.getCount() > 0) {
                        // When display_field is null, each row's text comes from the first search
                        // field, so that column must be among the selected columns in from.
                        int columnIndex = cursor.getColumnIndex(search_field[0]);
                        if (cursor.moveToFirst()) {
                            int i = 0;
                            do {
                                if (display_field == null) {//no array di campi di interesse
                                    hmCursor.put(i, cursor.getString(columnIndex));
                                } else {
                                    StringBuilder rowText = new StringBuilder();
                                    for (String s : display_field) {//leggo ogni record di interesse
                                        // Each display column's value is followed by a space; for
                                        // example, columns holding Rossi and 42 give "Rossi 42 ".
                                        rowText.append(cursor.getString(cursor.getColumnIndex(s))).append(" ");
                                    }
                                    hmCursor.put(i, rowText.toString());
                                }
                                i++;
                            } while (cursor.moveToNext());
                        }
                    }
                    return cursor;
                }
            }
        });
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        synchronized (this) {

            ViewHolder holder;
            // Reuse convertView when available; inflate a new view only when it is null.
            View view = convertView;
            if (view == null) {
                // Inflating with a null parent skips the list's layout params.
                view = vi.inflate(layoutId, null);
                holder = new ViewHolder();
                holder.resultItem = (TextView) view.findViewById(R.id.search_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Clearing first means a view with no cursor shows nothing.
            holder.resultItem.setText("");
            if (cursor != null)
                holder.resultItem.setText(hmCursor.get(position));

            holder.resultItem.setTypeface(FontUtils.condensed);
            return view;
        }
    }

    public Cursor returnCursor() {
        // Returns the cursor from the latest filter run, or the constructor's cursor if no filter
        // has run yet.
        return cursor;
    }

    /**
     * Caches the row's TextView in the view tag so recycled views skip findViewById.
     */
    static class ViewHolder {

        TextView resultItem;
    }
}
