/*
 * Shows favorites pages as rows, one per PageList.Page, each drawing the page name. The special
 * add-page entry instead shows an add icon and gives its row the add_new_page_action id. Row count
 * and items come from the pages field rather than the base adapter's storage, which lets
 * refreshAdapter swap the list just by reassigning that field.
 */
package com.ixvibex.pos.frontend.posmainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.PageList;

import java.util.ArrayList;

public class PagesAdapter extends ArrayAdapter<PageList.Page> {

    private LayoutInflater inflater;
    Context ctx;
    int layoutResourceId;
    int textResourceId;
    ArrayList<PageList.Page> pages;

    public PagesAdapter(Context context, int layoutResource,
                                      int textViewResourceId, ArrayList<PageList.Page> listPages) {
        super(context, layoutResource, textViewResourceId, listPages);
        ctx = context;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResourceId = layoutResource;
        textResourceId = textViewResourceId;
        pages = listPages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so the add-page id and the visibility changes never
        // leak into rows reused for ordinary pages.
        View row = inflater.inflate(layoutResourceId, null);
        FontUtils.setCustomFont(row);
        final TextView text;
        text = (TextView) row.findViewById(R.id.pos_favorites_page_text);

        // page id 99999 marks the "add new page" entry
        if(pages.get(position).id == 99999) {
            row.setId(R.id.add_new_page_action);
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            text.setVisibility(View.INVISIBLE);
            row.findViewById(R.id.pos_favorites_add_one).setVisibility(View.VISIBLE);
        } else
            text.setText(pages.get(position).name);

        return row;
    }

    /**
     * Overridden together with getItem so that both read pages and stay consistent after
     * refreshAdapter.
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public PageList.Page getItem(int position) {
        return pages.get(position);
    }

    /**
     * This only replaces the field. The base items are not updated; the row count and items are
     * taken from the new list.
     */
    public void refreshAdapter(ArrayList<PageList.Page> listPages){
        pages = listPages;
        notifyDataSetChanged();
    }

}
