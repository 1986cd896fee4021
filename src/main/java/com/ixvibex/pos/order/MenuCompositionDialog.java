/*
 * Shows a dialog for choosing the products of a menu one phase at a time: a ButtonGroup holds one
 * button per product group, and the list below shows the products of the pushed phase with the one
 * already on the menu highlighted. Picks, closing and deletion are not applied here but handed to
 * the three listener interfaces, which callers attach through the overloaded setOnClickListener
 * methods. The current pick is kept in selectedProduct, which init, the phase click handler and
 * ProductAdapter.getView all share. The layout is built only by the constructors that call init.
 */
package com.ixvibex.pos.order;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.ui.components.ButtonGroup;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class MenuCompositionDialog extends Dialog {

	private ListView productListView;
	private Context ctx;
	/**
	 * Backs the adapter directly; phase changes refill this same list in place, so the adapter
	 * keeps reading it.
	 */
	ArrayList<Product> productList;
	/**
	 * Products already on this menu, either the caller's selectedProducts list or the rows loaded
	 * for comandaId and idMenu; used only to find which shown product to highlight.
	 */
	ArrayList<Product> menuProductlist;
	private ProductAdapter productAdapter;
	/**
	 * The highlighted product of the current phase, or null when none of the menu's products
	 * belongs to it.
	 */
	private Product selectedProduct;
	private Menu menu;
	private TextView voidMarker;
	public interface OnAddProductListener {
		/**
		 * Gets the newly tapped product, the menu id and the product it replaces in this phase,
		 * which is null when the phase had no pick yet.
		 */
		void OnAddProduct(Product p, String menuId, Product old);
	}

	public interface OnDeleteMenuListener {
		void OnDeleteMenu(String menuId);
	}

	public interface OnCloseMenuListener {
		void OnCloseMenu(String menuId);
	}

	private OnAddProductListener listener;
	private OnDeleteMenuListener listenerD;
	private OnCloseMenuListener listenerC;
	/**
	 * The products picked so far when the menu is composed on the sell screen, where nothing is on
	 * an order yet; null on an order.
	 */
	private ArrayList<Product> selectedProducts;
	private String idMenu;
	private int comandaId;
	private String typeMenu;

	public MenuCompositionDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}
	
	public MenuCompositionDialog(Context context, String idMenu, String typeMenu, int comandaId) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.idMenu = idMenu;
		this.ctx = context;
		this.comandaId = comandaId;
		this.typeMenu = typeMenu;
		init();
	}

	/**
	 * For the sell screen: the picks are kept in selectedProducts, which the caller updates.
	 */
	public MenuCompositionDialog(Context context, String idMenu, String typeMenu, ArrayList<Product> selectedProducts) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.idMenu = idMenu;
		this.ctx = context;
		this.typeMenu = typeMenu;
		this.selectedProducts = selectedProducts;
		init();
	}

	private void init() {

		setContentView(R.layout.menu_composition);
		setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.menu_composition_root));

		this.findViewById(R.id.menu_composition_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// With a close listener set, closing is left to it and the dialog does not
						// dismiss itself.
						if (listenerC != null)
							listenerC.OnCloseMenu(idMenu);
						else
							dismiss();
					}
				});

		this.findViewById(R.id.menu_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						deleteMenu();
					}
				});

		voidMarker = (TextView) findViewById(R.id.menu_composition_void);
		productListView = (ListView) findViewById(R.id.product_list);

		// Without a non-empty idMenu, or when no Menu is found for typeMenu, nothing below runs:
		// no phase buttons are added and the list gets no adapter.
		if(idMenu!= null && !idMenu.equals("")) {
			menu = Menu.getMenuById(typeMenu);
			if (menu != null){

				// Menù
				menuProductlist = selectedProducts != null ? selectedProducts : Menu.getMenuProductList(comandaId, idMenu);
				// Phase index 0 is loaded first to match the button pushed below.
				productList = Menu.getProductList(typeMenu, 0);

				// Fasi
				int size = menu.productGroups.length;
				String[] menuPhases = new String[size];
				// Labels are numbered from 1 while indexes start at 0: with three product groups
				// the buttons read label 1, 2 and 3 and carry the indexes 0, 1 and 2 that
				// Menu.getProductList later receives.
				for (int i = 1; i < size+1; i++)
					menuPhases[i-1] = ctx.getString(R.string.menu_gruppi_prodotto) + " " + i;

				Integer[] index = new Integer[menu.productGroups.length];
				for (int i = 0; i < index.length; i++)
					index[i] = i;

				Integer[] icon = new Integer[menu.productGroups.length];
				for (int i = 0; i < icon.length; i++)
					icon[i] = R.drawable.doc_white;

				final ButtonGroup group = (ButtonGroup) findViewById(R.id.menu_composition_phases);
				group.setVisibility(View.VISIBLE);
				group.clearButtons();
				group.addButtons(
						menuPhases,
						icon,
						index);
				group.setPushedButtonIndex(0);

				productAdapter = new ProductAdapter(ctx, R.layout.menu_composition_list_item, R.id.menu_item_text, productList);
				productListView.setAdapter(productAdapter);

				selectedProduct = null;

				// If several menu products fall in this phase, the last one in menuProductlist
				// gets the highlight.
				for (Product p : menuProductlist) {		
					if (productList.contains(p)) {
						selectedProduct = p;
					}
				}
				group.setOnClickListener(
						new ButtonGroup.OnClickListenerGroupButton() {
							public void onClick(int index) {							
								// Clearing and refilling productList, rather than replacing it, is
								// what lets notifyDataSetChanged show the new phase, since the
								// adapter holds this list object.
								productList.clear();
								// The menu list is reloaded on each phase change so picks reported
								// through the listener are seen; on the sell screen it is the
								// caller's list, which the caller keeps current.
								menuProductlist = selectedProducts != null ? selectedProducts : Menu.getMenuProductList(comandaId, idMenu);
								productList.addAll(Menu.getProductList(typeMenu, index));
								selectedProduct = null;

								for (Product p : menuProductlist) {		
									if (productList.contains(p)) {
										selectedProduct = p;
									}
								}
								productAdapter.notifyDataSetChanged();
							}
						});
			}
		}		
	}

	private void deleteMenu() {
		// Only hands the menu id to the delete listener; the dialog is not dismissed here, and
		// with no listener or no menu id the button does nothing.
		if (idMenu != null && !idMenu.equals("")) {
			if(listenerD!=null){
				listenerD.OnDeleteMenu(idMenu);
				return;
			} else {
				return;
			}
		} else {
			return;
		}
	}


	public class ProductAdapter extends ArrayAdapter<Product> {

		private ArrayList<Product> list;
		private LayoutInflater inflater;
		private int itemLayout;
		private int textViewResourceId;
		/**
		 * The row drawn for the current pick, remembered so a tap on another row can clear its
		 * green before the list is redrawn.
		 */
		private View oldSelectedContainer;

		public ProductAdapter(Context ctx, int textViewResourceId) {
			super(ctx, textViewResourceId);
		}

		public ProductAdapter(Context context, int itemLayout, int textViewResourceId, ArrayList<Product> products) {
			super(context, itemLayout, textViewResourceId, products);
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			this.textViewResourceId = textViewResourceId;
			this.itemLayout = itemLayout;
			this.list = products;
			// The empty-list marker is set once, from the first phase's product count.
			if(products.size()!=0){
				voidMarker.setVisibility(View.GONE);
			}else voidMarker.setVisibility(View.VISIBLE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Product p = list.get(position);
			final View v = inflater.inflate(itemLayout, null);
			v.setTag(p);

			TextView textView = (TextView) v.findViewById(R.id.menu_item_text);
			textView.setText(p.getName());
			textView.setTypeface(FontUtils.light);
			final View container = v.findViewById(R.id.menu_item_container);

			// The selected row gets no click listener, so tapping the current pick again reports
			// nothing.
			if (selectedProduct != null && selectedProduct.equals(p)) {
				oldSelectedContainer = container;
				container.setBackgroundColor(ctx.getResources().getColor(R.color.pc_green));
			} else {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						container.setBackgroundColor(ctx.getResources().getColor(R.color.pc_green));
						if (selectedProduct != null && oldSelectedContainer != null)
							oldSelectedContainer.setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
						if (listener != null) {	
							// The old selection is passed before selectedProduct is overwritten
							// below; swapping these steps would report the new product as its own
							// predecessor.
							listener.OnAddProduct(p, idMenu, selectedProduct);					
						}					
						selectedProduct = p;
						// Redrawing moves the click-free state onto the new pick and gives the old
						// row a listener again.
						notifyDataSetChanged();
					}

				});
			}
			return v;
		}

	}

	/**
	 * The three overloads are told apart only by the listener type passed; each call replaces the
	 * earlier listener of that type.
	 */
	public void setOnClickListener(OnAddProductListener l) {
		listener = l;
	}
	public void setOnClickListener(OnDeleteMenuListener l) {
		listenerD = l;
	}

	public void setOnClickListener(OnCloseMenuListener l) {
		listenerC = l;
	}

	/**
	 * Relies on the layout that init sets.
	 */
	public void setDeleteMenuButtonVisibility(int visibility) {
		findViewById(R.id.menu_delete).setVisibility(visibility);
	}
}
