/*
 * Adapts a list of categories to a RecyclerView, showing each category's name in bold and keeping
 * track of one selected row. Tapping a row moves the highlight by rebinding the old and new rows,
 * whose item views get their selected state from selectedPos. The tap is then passed to the
 * ItemClickListener with the row's adapter position, and getItem turns that position back into a
 * Category.
 */
package com.ixvibex.pos.frontend.walle8t;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;

public class WalleCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   Context ctx;
   private final LayoutInflater vi;
   private int resLayout = R.layout.walle_horizontal_dept_list_item;
   private ArrayList<com.lorlarix.ats.persistence.models.Category> list;
    private ItemClickListener mClickListener;
    /**
     * Starts at NO_POSITION, so no row is highlighted until the first tap.
     */
    private int selectedPos = RecyclerView.NO_POSITION;
    private int position;
    private ViewHolder holder;

   public WalleCategoryAdapter(Context ctx, ArrayList<com.lorlarix.ats.persistence.models.Category> list) {
    this.list = list;
    this.ctx = ctx;
    vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = vi.inflate(resLayout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("onBindViewHolder", "start");
        int color = list.get(position).getDefaultColor();
        String name = list.get(position).getName();

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(name);
        viewHolder.name.setTypeface(FontUtils.bold);
        // Only the row at selectedPos is marked selected, which lets a state-based background draw
        // the highlight.
        holder.itemView.setSelected(selectedPos == position);
        Log.d("onBindViewHolder", "end");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Lets a click listener turn the reported position back into a Category.
     */
    public Category getItem(int position) {
        return list.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public View myView;

        ViewHolder(View itemView) {

            super(itemView);

            name = (TextView) itemView.findViewById(R.id.walle_item_dept_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.d("ViewHolder", "click");
            // The old row is refreshed first so its highlight is cleared, then the new row is
            // refreshed to show its highlight.
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
            // The listener runs after the highlight update and gets the adapter position of the
            // tapped row.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }

}
