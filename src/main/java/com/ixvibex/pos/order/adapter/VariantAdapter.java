/*
 * Feeds a RecyclerView grid with the variants of a VariantList and marks the ones already chosen
 * for the current bill item in a POSBillItemVariantList. Each bind looks up the variant's id in
 * the chosen list and sends clicks to the listener given through setOnItemClickListener. The
 * holder then draws the name, the optional secondary name, the category colour, the quantity text
 * and a check, minus or plus marker. The adapter keeps references to both lists, so their contents
 * at bind time decide what is drawn.
 */
package com.ixvibex.pos.order.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.VariantList;
import com.lorlarix.ats.persistence.models.Variant;

import java.util.ArrayList;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantHolder> {

    private Context context;
    private ArrayList<Variant> list;
    /**
     * Category colour palette loaded once in the constructor and passed, with each variant's
     * colour value, to Utils.setColorTextView.
     */
    private int[] colors;
    private POSBillItemVariantList itemVariantList;
    private VariantList variants;

    public VariantAdapter(Context context, POSBillItemVariantList itemVariantList, VariantList vl) {
        this.context = context;
        // The same position is used to index both this list and variants.getId, so both must
        // follow the same order.
        this.list = vl.getVlist();
        colors = CategoryList.getCategoryColors(context);
        this.itemVariantList = itemVariantList;
        this.variants = vl;
    }

    @Override
    public VariantHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Inflated with a null parent, so the inflater does not apply the layout params of the XML
        // root.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pos_variant_grid_item,null);

        return new VariantHolder(v);
    }

    @Override
    public void onBindViewHolder(final VariantHolder holder, final int position) {

        Variant myVariant = list.get(position);
        // Index of the chosen entry with this variant's id, with the id cast to int first.
        // bindView treats -1 as not chosen.
        int quantitySelected = itemVariantList.indexOf((int) variants.getId(position));

        // A new listener is set on every bind. getAdapterPosition is read at click time, so the
        // reported position follows items that have moved.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder.getAdapterPosition(),view);
                }
            }
        });

        holder.bindView(myVariant,quantitySelected);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public class VariantHolder extends RecyclerView.ViewHolder {

        private TextView mainText;
        private TextView secondaryText;
        private TextView color;
        private ImageView marker;
        private TextView txtQuantity;


        public VariantHolder(View itemView) {
            super(itemView);
            mainText = (TextView) itemView.findViewById(R.id.pos_item_variant_text);
            secondaryText = (TextView) itemView.findViewById(R.id.pos_item_variant_secondary_text);
            color = (TextView) itemView.findViewById(R.id.pos_item_variant_color);
            marker = (ImageView) itemView.findViewById(R.id.selected_variant_marker);
            txtQuantity = (TextView) itemView.findViewById(R.id.pos_item_variant_quantity);
        }

        void bindView(Variant varLocal, int quantitySelected){

            mainText.setText(varLocal.getName());
            mainText.setTypeface(FontUtils.regular);
            Utils.setColorTextView((GradientDrawable) color.getBackground(), varLocal.getColor() == null ? 0 : varLocal.getColor(), colors);

            // When this setting is off, secondaryText keeps whatever visibility the layout or an
            // earlier bind gave it.
            if (Static.Configs.mostra_descrizioni_secondarie) {
                String str = varLocal.getSecondaryName();		// Il secondary description
                if (str != null && str.length() > 0) {
                    secondaryText.setVisibility(View.VISIBLE);
                    secondaryText.setText(str);
                    secondaryText.setTypeface(FontUtils.regular);
                } else
                    secondaryText.setVisibility(View.GONE);
            }

            String strQuantity = "";
            // Variants of type 2 never show a count here; the others sum nothing, they show the
            // quantity of the last entry of the same variant.
            if (varLocal.getType() == null || varLocal.getType() != 2 ){
                double variantQuantity = 0;
                int numberEqualVariants = 0;
                for (int i = 0; i < itemVariantList.size(); ++i ) {		// conta le varianti uguali e ne legge la quantita' nell'ultima trovata.
                    // A variant with a null id never matches. The count only decides whether text
                    // is shown. The quantity shown is from the last matching entry, e.g. entries
                    // with 1 and then 3 show +3.
                    if ( varLocal.getId() != null && varLocal.getId() == itemVariantList.getId(i) ) {
                        ++numberEqualVariants;
                        variantQuantity = itemVariantList.getQuantity(i);
                    }
                }
                // Whole quantities print without decimals, e.g. 2.0 shows 2 while 1.5 shows 1.5.
                int pos_item_quantita = (int)variantQuantity;
                if( pos_item_quantita == variantQuantity )
                    strQuantity = Integer.toString(pos_item_quantita);
                else
                    strQuantity = Double.toString(variantQuantity);
                // A matching entry with quantity 0 still shows +0.
                if (numberEqualVariants > 0)
                    txtQuantity.setText("+"+strQuantity);
                else
                    txtQuantity.setText("");
            }
            else{
                txtQuantity.setText("");
            }

            // The marker is hidden first so a recycled view does not keep the marker of a previous
            // variant.
            marker.setVisibility(View.GONE);
            // For a chosen variant, the marker and, for types 0 and 1, this quantity text replace
            // the text set above.
            if (quantitySelected != -1){
                double quantity = itemVariantList.getQuantity(quantitySelected);
                int pos_item_quantita = (int)quantity;
                String qStr = "";
                if( pos_item_quantita == quantity )
                    qStr = Integer.toString(pos_item_quantita);
                else
                    qStr = Double.toString(quantity);
                int type = itemVariantList.getType(quantitySelected);
                if (type == 2) {
                    marker.setImageResource(R.drawable.small_check);
                } else if (type == 0) {
                    marker.setImageResource(R.drawable.small_minus);
                    // A minus entry hides a quantity of 1 and shows any other quantity without a
                    // sign, e.g. 2 shows 2.
                    if (quantity != 1)
                        txtQuantity.setText(""+qStr);
                    else
                        txtQuantity.setText("");
                } else if (type == 1) {
                    // A plus entry always shows its quantity with a leading plus, including 1.
                    marker.setImageResource(R.drawable.small_plus);
                    txtQuantity.setText("+"+qStr);
                }
                marker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the holder's adapter position at click time and the clicked view.
     */
    public interface OnItemClickListener {
        void onClick(int pos, View v);
    }

    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
}
