/*
 * Adapter that shows a list of AreaRitiroObj as two-line rows: the category name on top, looked up
 * from idCategory, and the area name below. The list given to the constructor is held by reference
 * and returned by getListAreaRitiro, so the contents at save time are what gets stored. A row
 * click passes this adapter and the row's position to the helper's popup.
 */
package com.ixvibex.pos.admin.configs.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.CategoryList;

import java.util.ArrayList;

/**
 * One row per category with the pick-up area printed on its tallons; a tap opens the popup that
 * renames the area (TicketingAreaRitiroHelper.modifyAreaPopup). The list is edited in memory and
 * saved with TicketingAreaRitiroHelper.saveAreaRitiroInfo.
 */
public class RVAreaRitiroAdapter extends RecyclerView.Adapter<RVAreaRitiroAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AreaRitiroObj> listAreaRitiro;

    public RVAreaRitiroAdapter(Context context, ArrayList<AreaRitiroObj> listAreaRitiro) {
        this.context = context;
        this.listAreaRitiro = listAreaRitiro;
    }

    public ArrayList<AreaRitiroObj> getListAreaRitiro() {
        return listAreaRitiro;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AreaRitiroObj obj = listAreaRitiro.get(position);
        holder.category.setText(CategoryList.getName(obj.idCategory));
        holder.area.setText(obj.areaName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than the bind-time position, so
                // the index stays correct if rows shift without a rebind. It can be NO_POSITION
                // (-1) while the row is being removed.
                TicketingAreaRitiroHelper.modifyAreaPopup(context, RVAreaRitiroAdapter.this, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listAreaRitiro.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView category;
        final TextView area;

        ViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(android.R.id.text1);
            area = (TextView) itemView.findViewById(android.R.id.text2);
            // Typefaces are set once per holder, since holders are recycled across rows and the
            // fonts never change per row.
            category.setTypeface(FontUtils.regular);
            area.setTypeface(FontUtils.light);
        }
    }
}
