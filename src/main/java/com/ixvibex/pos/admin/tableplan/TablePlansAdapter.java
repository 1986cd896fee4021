/*
 * Shows TableItem entries using ArrayAdapter's row inflation, then applies FontUtils.setCustomFont
 * to each row and writes the item's name into the TextView given at construction, replacing
 * ArrayAdapter's toString text.
 */
package com.ixvibex.pos.admin.tableplan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvibex.pos.utils.FontUtils;

public class TablePlansAdapter extends ArrayAdapter<TableItem> {

    private int textField;

    public TablePlansAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        textField = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        FontUtils.setCustomFont(convertView);

        // Same id ArrayAdapter already filled, so only its text is replaced.
        TextView name = (TextView) convertView.findViewById(textField);

        TableItem item = getItem(position);
        if(item != null){
            name.setText(item.getName());
        }
        return convertView;
    }
}
