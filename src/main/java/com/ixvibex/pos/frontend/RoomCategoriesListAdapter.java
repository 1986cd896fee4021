/*
 * Shows a category tree in a RecyclerView. Each row shows a category's name, a checkbox and a
 * nested RecyclerView driven by its own instance of this adapter for the child nodes, which
 * repeats at every level. Selection lives in categoriesSelected, which the caller fills; the
 * adapter only reads it to tick boxes and copies it into each child adapter on bind. Checkbox taps
 * and taps on leaf rows go to the listener, and nested adapters forward to the outer listener, so
 * every level reports to the top one.
 */
package com.ixvibex.pos.frontend;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;

public class RoomCategoriesListAdapter extends RecyclerView.Adapter<RoomCategoriesListAdapter.RoomCategoriesViewHolder> {

    /**
     * The list passed in is used directly, not copied; child adapters have theirs cleared and
     * refilled on every bind.
     */
    private ArrayList<RoomCategoriesListAdapterModel> items;

    /**
     * Changes here show only after the rows are rebound, because checkbox state and child copies
     * are set in bind.
     */
    public ArrayList<Category> categoriesSelected = new ArrayList<Category>();

    private RoomCategoriesListListener listener;

    public RoomCategoriesListAdapter(ArrayList<RoomCategoriesListAdapterModel> items, RoomCategoriesListListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RoomCategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_categories_item, parent, false);
        FontUtils.setCustomFont(view);
        return new RoomCategoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomCategoriesViewHolder holder, int position) {
       holder.bind(this.items.get(position));
    }

    public class RoomCategoriesViewHolder extends RecyclerView.ViewHolder {

        View root;
        ViewGroup container;
        TextView titleTextView;
        CheckBox checkBox;
        RecyclerView recyclerView;
        RoomCategoriesListAdapter childrenAdapter;

        RoomCategoriesViewHolder(View view) {
            super(view);

            root = view;

            container = view.findViewById(R.id.room_categories_item_header);

            titleTextView = view.findViewById(R.id.item_name);

            checkBox = view.findViewById(R.id.item_check);

            recyclerView = view.findViewById(R.id.rv_children_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            // Each view holder owns one child adapter, reused across binds. Its listener calls the
            // enclosing adapter's listener, so events bubble up level by level.
            childrenAdapter = new RoomCategoriesListAdapter(new ArrayList<>(), model -> RoomCategoriesListAdapter.this.listener.onCheckedElement(model));
            recyclerView.setAdapter(childrenAdapter);
            childrenAdapter.notifyDataSetChanged();
        }

        public void bind(final RoomCategoriesListAdapterModel item) {
            root.setTag(item.fatherCategory);

            // A leaf row reports itself as checked. A parent row flips childrenVisible on the
            // model, so the expanded state survives rebinding and recycling; only the title and
            // visibility are refreshed.
            container.setOnClickListener(v -> {
                if (item.childrenCategory.isEmpty())
                    listener.onCheckedElement(item);
                else {
                    item.childrenVisible = !item.childrenVisible;
                    bindTitleTextView(item);
                }
            });

            this.bindTitleTextView(item);

            this.bindCheckbox(item);

            this.bindChildrenAdapter(item);
        }

        private void bindTitleTextView(final RoomCategoriesListAdapterModel item) {
            titleTextView.setTypeface(FontUtils.light);

            int visibility = item.childrenVisible ? View.VISIBLE : View.GONE;
            recyclerView.setVisibility(visibility);

            if (!item.childrenCategory.isEmpty()) {
                // The first entity is shown when the children are visible, the second when they
                // are hidden; the trailing semicolon is left off.
                String iconToBind = visibility == View.VISIBLE ? "&#9660" : "&#9654";
                String stringToBind = String.format("%s %s", iconToBind, item.fatherCategory.getName());
                titleTextView.setText(Html.fromHtml(stringToBind));
            }
            else
                titleTextView.setText(Html.fromHtml(item.fatherCategory.getName()));
        }

        private void bindCheckbox(final RoomCategoriesListAdapterModel item) {
            boolean isChecked = isSelected(item.fatherCategory.getId());
            checkBox.setChecked(isChecked);
            checkBox.setOnClickListener(v -> listener.onCheckedElement(item));
        }

        private void bindChildrenAdapter(final RoomCategoriesListAdapterModel item) {
            // Clearing before addAll keeps a recycled holder from showing the previous row's
            // children or selection.
            childrenAdapter.items.clear();
            childrenAdapter.items.addAll(item.childrenCategory);
            childrenAdapter.categoriesSelected.clear();
            childrenAdapter.categoriesSelected.addAll(categoriesSelected);
            childrenAdapter.notifyDataSetChanged();
        }

        /**
         * A linear scan comparing ids as long values; the first match ends it.
         */
        private boolean isSelected(long itemId) {
            boolean exist = false;
            for (Category category: RoomCategoriesListAdapter.this.categoriesSelected) {
                if (category.getId().longValue() == itemId) {
                    exist = true;
                    break;
                }
            }

            return exist;
        }
    }

    public interface RoomCategoriesListListener {
        void onCheckedElement(final RoomCategoriesListAdapterModel item);
    }
}
