package com.ixvibex.pos.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;

/**
 * Shows numbered phase markers 1..numPhases and highlights the selected one.
 */
public class RVPhaseSelectorAdapter extends RecyclerView.Adapter<RVPhaseSelectorAdapter.ViewHolder> {

    /**
     * The selected value is 1-based, matching the label shown, not the adapter position.
     */
    private int selected = 1;
    private int numPhases;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    RVPhaseSelectorAdapter(Context context, int numPhases) {
        this.mInflater = LayoutInflater.from(context);
        this.numPhases = numPhases;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.phase_list_comanda_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is position + 1, so position 0 shows phase 1.
        int value = position+1;
        holder.myTextView.setText(""+value);
        if(value == selected)
            holder.myTextView.setBackgroundResource(R.drawable.btn_circle_red);
        else
            holder.myTextView.setBackgroundResource(R.drawable.btn_circle_gray);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return numPhases;
    }

    /**
     * Only the stored value changes; the list is not redrawn here, so the caller must notify the
     * adapter.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.phase_marker);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the 0-based adapter position, not the phase number shown.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) mClickListener.onItemLongClick(view, getAdapterPosition());
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    // convenience method for getting data at click position
    int getItem(int id) {
        // Positions map directly to themselves; no data list is kept.
        return id;
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
