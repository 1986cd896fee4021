/*
 * Manages tags: it lists the labels from Tag.tagArray, creates a tag from a dialog, deletes the
 * selected tag, and shows, adds or removes the products linked to it. Tapping a tag stores its id
 * in tagId and opens its product panel. The delete button and each product removal act on that
 * stored id. Changes go through Tag methods that take callbacks; each callback reloads from Tag
 * and refreshes the matching adapter. After a tag is created or deleted, the product panel is also
 * cleared and hidden.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.ui.components.Tag;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class TagsFragment extends Fragment {

    private Tag[] tags;
    /**
     * Id of the last tapped tag. It is 0 until a tag is tapped, and the delete button uses it even
     * then.
     */
    private int tagId;
    private View layout;
    private Context ctx;
    /**
     * Initial backing list of the tag adapter; refresh later gives the adapter a new list rather
     * than changing this one.
     */
    private ArrayList<String> strings;
    private TagAdapter adapter;
    /**
     * Replaced by each showProducts call; addProduct's callback and the row delete buttons update
     * its list in place.
     */
    private ProductAdapter productAdapter;
    private TextView noTagLabel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        ctx = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        layout = inflater.inflate(R.layout.tags_list, container, false);
        FontUtils.setCustomFont(layout.findViewById(R.id.tags_main));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button b = (Button) layout.findViewById(R.id.new_tag);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTag();
            }
        });
        b = (Button) layout.findViewById(R.id.delete_tag);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads tagId when clicked, so the tag deleted is the last one tapped.
                checkTagForDelete(tagId);
            }
        });

        strings = new ArrayList<String>();
        tags = Tag.tagArray();
        for (Tag tag : tags) {
            strings.add(tag.label);
        }

        // Must be assigned before TagAdapter is constructed, because its constructor shows or
        // hides this label.
        noTagLabel = ((TextView) (layout.findViewById(R.id.no_tag_label)));

        adapter = new TagAdapter(ctx, R.layout.menuconfiglistrow, strings);
        ListView lv = (ListView) layout.findViewById(R.id.tags_list_view);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reloaded so that the position indexes a fresh array, like the labels that each
                // refresh rebuilds from tagArray.
                tags = Tag.tagArray();
                Tag tag = tags[position];
                tagId = tag.id;
                Log.d("onclick tag", "tag.id " + tag.id + " tag.label " + tag.label);
                showProducts(tagId);
            }
        });
    }

    /**
     * Opens ProductsDialog with the tag's current products and -1. The chosen products are linked
     * to this tag through Tag.addProductTag; its callback closes the dialog and reloads the
     * product list.
     */
    private void addProduct(final int tagIdsel) {
        final ProductsDialog addProductTagDialog = new ProductsDialog();
        addProductTagDialog.setParameters(Tag.getProductsByTag(tagIdsel), -1);
        addProductTagDialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {

            @Override
            public void onSelect(final ArrayList<Product> products) {
                // Copies the ids in list order; for example, three chosen products give an array
                // of length 3.
                long prods[] = new long[products.size()];
                for (int i = 0; i < products.size(); i++) {
                    prods[i] = products.get(i).getId();
                }
                // The tag id goes in as a one-element string array.
                Tag.addProductTag(new String[]{tagIdsel + ""}, prods, new Tag.CallbackInterface() {
                    @Override
                    public void onReturn() {
                        addProductTagDialog.dismiss();
                        productAdapter.list = Tag.getProductsByTag(tagIdsel);
                        productAdapter.notifyDataSetChanged();
                    }
                });
            }

        });
        addProductTagDialog.show(getFragmentManager(), null);
    }

    /**
     * Asks Tag where the tag is still used. A non-empty answer shows a warning that lists it and
     * deletes nothing. Null or empty deletes at once, without further confirmation.
     */
    private void checkTagForDelete(int tagIdsel) {

        String menuCatProd = Tag.checkTagForDelete(tagIdsel);

        if (menuCatProd != null && !menuCatProd.equals("")) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);

            // The usage text is appended directly after the alert message.
            String message = getString(R.string.alert_tag_in_menu) + menuCatProd;

            dialog
                    .setTitle(Utils.getAppName(ctx))
                    .setMessage(message)
                    .setIcon(R.drawable.warning_black)
                    .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = dialog.create();
            alert.show();
        } else {
            deleteTag(tagIdsel);
        }
    }

    /**
     * After deletion, the labels are rebuilt and the product panel is emptied and hidden. tagId
     * keeps the deleted tag's id until another tag is tapped.
     */
    private void deleteTag(int tagIdsel) {

        Tag.deleteTag(tagIdsel, () -> {

            ArrayList<String> list = new ArrayList<String>();
            Tag[] tags = Tag.tagArray();
            for (Tag tag : tags) {
                list.add(tag.label);
            }
            adapter.refresh(list);

            ((ListView) layout.findViewById(R.id.tag_products_list)).setAdapter(null);
            layout.findViewById(R.id.tag_products).setVisibility(View.GONE);
        });
    }

    /**
     * Each call replaces the add button's listener with one bound to this id. It then loads the
     * tag's products into a new adapter and shows the panel.
     */
    private void showProducts(final int idsel) {

        Button b = (Button) layout.findViewById(R.id.add_product);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct(idsel);
            }
        });


        ArrayList<Product> listp = Tag.getProductsByTag(idsel);
        productAdapter = new ProductAdapter(ctx, R.layout.tagproductlistrow, listp);
        ListView lv = (ListView) layout.findViewById(R.id.tag_products_list);
        lv.setAdapter(productAdapter);

        layout.findViewById(R.id.tag_products).setVisibility(View.VISIBLE);
    }

    /**
     * The tag comes from the tagId field, so the product is detached from the last tapped tag.
     */
    private void deleteTagFromProduct(long productId, Tag.CallbackInterface callback) {
        Tag.deleteTagFromProduct(productId, tagId, callback);
    }

    /**
     * Keeps its own tagstrings reference and overrides getCount, so refresh can switch to a new
     * list; getView also reads tagstrings.
     */
    private class TagAdapter extends ArrayAdapter<String> {
        Context ctx;
        int layoutResId;
        ArrayList<String> tagstrings;
        private final LayoutInflater mInflater;

        public TagAdapter(Context context, int resource,
                          ArrayList<String> tags) {
            super(context, resource, tags);
            ctx = context;
            layoutResId = resource;
            tagstrings = tags;
            mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Shows the "no tag" label only when the list is empty, for example on first load with
            // zero tags.
            if (getCount() == 0)
                noTagLabel.setVisibility(View.VISIBLE);
            else
                noTagLabel.setVisibility(View.GONE);

        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {
            final View v = mInflater.inflate(R.layout.menuconfiglistrow, null);
            TextView tagNameText = (TextView) v.findViewById(R.id.menu_name);
            tagNameText.setText(tagstrings.get(position));
            tagNameText.setTypeface(FontUtils.regular);
            return v;
        }

        @Override
        public int getCount() {
            return tagstrings.size();
        }

        /**
         * Points the adapter at the new list and redraws it, then updates the empty label for the
         * new size.
         */
        public void refresh(ArrayList<String> tagsList) {
            tagstrings = tagsList;
            notifyDataSetChanged();
            if (getCount() == 0)
                noTagLabel.setVisibility(View.VISIBLE);
            else
                noTagLabel.setVisibility(View.GONE);
        }
    }

    /**
     * A custom dialog: Save with some text adds the tag through Tag.addToDb, and its callback
     * closes the dialog, reloads the labels and hides the product panel. Save with an empty field
     * just closes the dialog.
     */
    private void newTag() {

        final Dialog addTagDialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        addTagDialog.setContentView(R.layout.add_tag_dialog);
        addTagDialog.setCancelable(true);

        FontUtils.setCustomFont(addTagDialog.findViewById(R.id.add_tag_root));

        Button save = (Button) addTagDialog.findViewById(R.id.save_tag_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et = (EditText) addTagDialog.findViewById(R.id.tag_name);
                // length() counts characters, so a name of only spaces passes this check.
                if (et != null && et.length() != 0) {
                    Tag.addToDb(et.getEditableText().toString(), () -> {
                        addTagDialog.dismiss();
                        ArrayList<String> list = new ArrayList<String>();
                        Tag[] tags = Tag.tagArray();
                        for (Tag tag : tags) {
                            list.add(tag.label);
                        }
                        adapter.refresh(list);

                        ((ListView) layout.findViewById(R.id.tag_products_list)).setAdapter(null);
                        layout.findViewById(R.id.tag_products).setVisibility(View.GONE);
                    });
                } else {
                    addTagDialog.dismiss();
                }
            }
        });

        View tv = addTagDialog.findViewById(R.id.new_tag_button_cancel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addTagDialog.dismiss();
            }
        });

        addTagDialog.show();
    }

    /**
     * Holds its own list reference and overrides getCount, so the list can be swapped from outside
     * or from a row's delete callback and then redrawn with notifyDataSetChanged.
     */
    private class ProductAdapter extends ArrayAdapter<Product> {
        /**
         * Initialized when the adapter is built, using the outer ctx that onCreateView has already
         * set.
         */
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<Product> list;
        int resourceId;

        public ProductAdapter(Context context, int resourceId_,
                              ArrayList<Product> productlist) {
            super(context, resourceId_, R.id.product_name, productlist);
            resourceId = resourceId_;
            list = productlist;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // The holder caches both views on the row so recycled rows skip the findViewById
            // lookups.
            final ViewHolder holder;

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.product_name);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_product_tag);

                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();


            String name;
            name = list.get(position).getName();

            holder.name.setText(name);
            holder.name.setTypeface(FontUtils.light);
            // setTextSize with one argument is in scaled pixels, so the name is 18sp.
            holder.name.setTextSize(18);

            // The listener is replaced on each bind. The position it captured is read against list
            // at click time, so the product removed is the one at that index in the current list.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int prodId = list.get(position).getId().intValue();
                    deleteTagFromProduct(prodId, new Tag.CallbackInterface() {
                        @Override
                        public void onReturn() {
                            // Reloads the products of tagId into this adapter's list and redraws
                            // through the productAdapter field.
                            list = Tag.getProductsByTag(tagId);
                            productAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (list != null ? list.size() : 0);
        }

        class ViewHolder {
            TextView name;
            ImageButton deleteButton;
        }

    }
}
