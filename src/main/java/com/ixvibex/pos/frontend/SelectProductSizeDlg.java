/*
 * A dialog lists a product's size variants in a grid, showing each size's name and, when
 * Configs.mostra_prezzo_prodotti is set, its price for the chosen price list.
 * ProductList.getSizeValues supplies an ordered map from name to price, and the adapter splits it
 * into parallel lists so one grid position indexes both. Tapping a cell dismisses the dialog and
 * passes that position to OnSizeSelectedListener.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SelectProductSizeDlg extends Dialog{

    Context context;
    Product product;
    /**
     * Field initializers run before the constructor body, so this default is replaced by the
     * constructor's listino before init reads it.
     */
    int listino = Static.listino_frontend;

    private OnSizeSelectedListener onSizeSelectedListener;
    
    public SelectProductSizeDlg( Context context, Product product, int listino ) {
        super(context,  android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
        this.context = context;
        this.product = product;
        this.listino = listino;
        init();
    }

    /**
     * Called from the constructor. It reads product and listino, so both must already be set.
     */
    public void init() {
    	setContentView(R.layout.select_size);
    	setCancelable(true);
    	FontUtils.setCustomFont( findViewById( R.id.select_size_root ) );
    	
    	ImageButton closeButton = (ImageButton) findViewById( R.id.select_size_close );
    	closeButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				SelectProductSizeDlg.this.dismiss();
			}
		});
		
		GridView g = (GridView) findViewById( R.id.select_size_grid );
		g.setDrawSelectorOnTop(true);
		SizeAdapter mSizeAdapter = new SizeAdapter( ProductList.getSizeValues(product, listino) );
		g.setAdapter( mSizeAdapter );
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the callback runs. Only the position is passed, so the
				// listener must map it back using the same order as the map from getSizeValues.
				dismiss();
				if (onSizeSelectedListener != null)
					onSizeSelectedListener.onSizeSelected(position);
			}
		});
		
		((TextView) findViewById(R.id.sizeable_product_name)).setText(product.getName());
    }

    public interface OnSizeSelectedListener
    {
    	public void onSizeSelected(int position);
    }
    
    public void setOnSizeSelectedListener(OnSizeSelectedListener listener)
    {
    	onSizeSelectedListener = listener;
    }

	private class SizeAdapter extends BaseAdapter{
        // One per cell
        LinkedHashMap<String, Float> data;
        /**
         * names and costs copy the map's keys and values in the LinkedHashMap's insertion order,
         * so names.get(i) and costs.get(i) always describe the same size.
         */
        ArrayList<String> names;
        ArrayList<Float> costs;
        
        // Constructor
        public SizeAdapter(LinkedHashMap<String, Float> _data) {
            data = _data;
            names = new ArrayList<String>(data.keySet());
            costs = new ArrayList<Float>(data.values());
        }
        
        @Override
        public int getCount() {
            // data, names and costs all have the same size, so every position below getCount is
            // valid for both lists.
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            // Cells are identified only by position; the click handler does not use getItem or
            // getItemId.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                //Inflating the layout
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each cell is inflated anew; convertView is not reused.
                View gridView = inflater.inflate(R.layout.size_variant_grid_item, null);
                TextView name = ((TextView) gridView.findViewById(R.id.size_item_name));
                name.setText(names.get(position));
                name.setTypeface(FontUtils.light);
                TextView price = ((TextView)gridView.findViewById(R.id.size_item_price));
                if (Configs.mostra_prezzo_prodotti) {
                    // A price of exactly 0 leaves the price text empty while its view stays
                    // visible. For example, a size priced 0.0 shows only its name.
                    if(costs.get(position) != 0.0f )
                        price.setText(Utils.formatPrice(costs.get(position)));
                    price.setTypeface(FontUtils.regular);
                }
                else {
                    price.setVisibility(View.GONE);
                }

                return gridView;
        }
    }
}
