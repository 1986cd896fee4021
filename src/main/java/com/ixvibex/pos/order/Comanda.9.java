package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.frontend.SelectProductSizeDlg;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;

public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener
{
	Conto currentConto;
	boolean itemInserted; // boolean che indica che sono stati effettuati inserimenti nella comanda

	private int ordinamentoCategorie;
	private int ordinamentoProdotti;

	ListViewPagerAdapter listViewPagerAdapter;
	private ComandaNumpad comandaNumpad;

	int phaseId;

	SQLiteDatabase dataBase;

	public class LeftViewPage1 extends LinearLayout {
		LinearLayout categoryTreeLayoutList;
		HorizontalScrollView categoryTreeScollView;
		PosList repartiListView;
		PosGrid productGridView;
		PosGrid categoryGridView;
		private PosGrid menuGridView;
		private ArrayList<Menu> chosenMenuList;
		ProductList products = null;
		CategoryList categories = null;
		CategoryList orderedCategories = null; // il diverso ordinamento nella griglia
		CategoryList filteredCategories = null;
		ProductAdapter productAdapter;
		CategoryAdapter categoryAdapter;
		private long currentFatherIdCategory = 0;
		private Category currentCategory = null;
		Context ctx;


		public LeftViewPage1(Context context) {
			super(context);
			this.ctx = context;
		}

		private void showHideKeypad(){
			View layout = Comanda.this.findViewById(R.id.comanda_keypad_layout);
			int status = 0;
			if(layout.getVisibility() == View.VISIBLE){
				layout.setVisibility(View.GONE);
			}
			else {
				layout.setVisibility(View.VISIBLE);
				status = 1;
				initComandaKeypad();
			}
			PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE, PosPreferences.PREF_SHOW_COMANDA_KEYPAD, status);
		}

		/**
		 * Asks for a size, then adds q units of the product to the order with the chosen size
		 * index; nothing is added if the dialog is dismissed without a choice.
		 */
		public void chooseItemSize(final Product p, final int q){
			//CHIEDO TAGLIA SE NECESSARIO
			SelectProductSizeDlg dlg = new SelectProductSizeDlg(ctx, p, Static.listino_tavoli);
			dlg.setOnSizeSelectedListener(new SelectProductSizeDlg.OnSizeSelectedListener() {
				@Override
				public void onSizeSelected(int which) {
					// This mutates the passed product itself, so a product reused for a second
					// size would carry both suffixes; callers should pass a copy.
					p.setName(p.getName() + " " + ProductExtKt.getProductTx(p, which, TypeTx.NAME));
					if(Static.listino_tavoli != 5) {
						// The size price overrides the product cost unless the table price list is
						// 5; with list 5 the product keeps its existing cost while the name still
						// gets the size suffix.
						float price = ProductList.getSizePriceConsideringHappyHour(p, which, Static.listino_tavoli, null, null);
						ProductExtKt.setProductCost(p, (double) price, Static.listino_tavoli);
					}

					Comanda.this.orderAdd(q, p, which);
				}
			});
			dlg.show();
		}

		void getRepartiList() {
			   repartiListView = findViewById(R.id.pos_category_list);
			   repartiListView.setFocusable(false);

			   int layout;

			   if (Customization.getApplLayout() == 0) {
				   layout = R.layout.pos_dept_list_item_no_image;
			   } else {
				   layout = R.layout.pos_dept_list_item_no_image_hs;
			   }
			   categoryAdapter = null;

			   long srcId  = 0;

			   // The department list shows the children of the current category only when it has
			   // children; a leaf category keeps the root-level list (father id 0).
			   if(currentCategory != null &&
				  categories.hasDescendents(currentCategory.getId()) ) {
				   srcId = currentCategory.getId();
			   }


			   filteredCategories = categories.filterForFather(srcId);

			   categoryAdapter = new CategoryAdapter(ctx, layout,
					   R.id.pos_item_dept_text, filteredCategories.clist, repartiListView);

			   repartiListView.setAdapter(categoryAdapter);
			   repartiListView.checkScroll();
			   repartiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				   @Override
				   public void onItemClick(AdapterView<?> parent, View v, int position,
										   long id) {
					   repartiListView.setItemChecked(position, true);

					   // With an empty numpad a tap navigates into the category; with digits typed
					   // the same tap sells an open amount on that department instead.
					   if (comandaNumpad.getInputLength() == 0) {
						   Category cat = null;

						  if (v.getTag() != null)
							  cat = (Category) v.getTag();

						   setCurrentCategory(cat);
					   } else
						   venditaPerReparto(filteredCategories.clist.get(position));

				   }
			   });
			  }

		/**
		 * Sells an open amount on a department. With the multiply key the numpad reads as quantity
		 * X price, for example 3 X 2.50 inserts three rows of 2.50 each; a zero price falls back
		 * to the category default price.
		 */
		void venditaPerReparto(final Category c) {

			  int quantity = 1;
			  float price = 0;
			  comandaNumpad.parseInput();
			  if(comandaNumpad.multiply()){ //X          [10^quantità] X [prezzo]
				  // Quantities of 200 or more are refused before any row is written, since each
				  // unit becomes its own database row.
				  if(comandaNumpad.getN() >= 200){
					  AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

					  builder.setTitle(ctx.getString(R.string.number_of_elements_error))
							  .setIcon(R.drawable.warning_black)
							  .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface dialog, int id) {
									  dialog.cancel();
								  }
							  });
					  AlertDialog alert = builder.create();
					  alert.show();
					  comandaNumpad.reset();
					  return;
				  }
				  if(!comandaNumpad.hasN()){
					   Utils.typingErrorAlert(ctx);
					   comandaNumpad.reset();
					   return;
				   } else {
				  	    quantity = comandaNumpad.getN();
					    price = comandaNumpad.getAmount();
				  	    if(price == 0)
				  	    	price = c.getDefaultPrice().floatValue();
				  }
			  }else price = comandaNumpad.getAmount();
			  
			  // The demo limit check returns without resetting the numpad, so the typed amount
			  // stays for correction.
			  if (Configs.demo && Configs.demoLimit>0 && price > Configs.demoLimit) {
		        	Utils.genericAlert(ctx, ctx.getString(R.string.eccedenza_limite_demo));
				  	return;
			  }
			  // A max price of 0 or less means no ceiling.
			  if(c.getMaxPrice()>0 && price > c.getMaxPrice()){
				  Utils.genericAlert(ctx, getString(R.string.overprice));
				  comandaNumpad.reset();
				  return;
			  }


			  comandaNumpad.showInputResult(c.getName(), 1);

			  // One ContentValues is reused for every row; all keys are overwritten each pass, so
			  // no value leaks between units.
			  ContentValues values = new ContentValues();
			  try {
					// All units are inserted in one transaction: if any insert throws,
					// endTransaction rolls back and no partial quantity is left in the order.
					Static.dataBase.beginTransaction();
					for(int i=0; i<quantity; i++) {
						values.put("comanda_product", 0);
						values.put("comanda_category", c.getId());
						values.put("comanda_descr", c.getName());
						values.put("comanda_payed", 0); // non è pagato
						values.put("comanda_sent", 0);
						values.put("comanda_conto", currentConto.contoId);
						values.put("comanda_phase", phaseId);
						values.put("comanda_transfer_table", 0);
						// Type 3 with product 0 marks a row sold by department rather than by
						// product.
						values.put("comanda_type", 3);
						values.put("comanda_note", "");
						values.put("comanda_progressivo", 0);
						values.put("comanda_progressivo_text", "");

						values.put("comanda_cost", price);

						Static.dataBase.insertOrThrow("comanda", null, values);
					}
					Static.dataBase.setTransactionSuccessful();
					// Set only after the transaction succeeded, so a failed insert does not mark
					// the order as changed.
					itemInserted = true; // c'è'stato un inserimento

				} finally {
					Static.dataBase.endTransaction();
				}

				updateList();
		}


		/**
		 * Rebuilds the breadcrumb bar from the root ancestor down to the current category; with no
		 * current category the bar is just cleared.
		 */
		void recreateBreadcrumb() {

			ArrayList<Long> ancestorsList = new ArrayList<Long>();
			categoryTreeLayoutList.removeAllViews();
			LinearLayout.LayoutParams params;
			if(currentCategory != null) {
				ancestorsList = categories.getAncestorsList(currentCategory.getId(), false);
				// si elenca in posizione inversa i pulsanti
				// partendo dal progenitore
				ListIterator<Long> iterator = ancestorsList.listIterator(ancestorsList.size());
				while (iterator.hasPrevious()) {
					long id = iterator.previous();
					Category cat = categories.findCategoryById(id);
					String name = cat.getName();
					// Names over 15 characters are cut to 15 and end with "..", for example a
					// 20-character name becomes 15 characters plus "..".
					if (name.length() > 15)
						name = name.substring(0, 15).trim() + "..";

					Button btn = new Button(getContext(), null, R.style.TransparentButtonWhite);
					btn.setTag(cat);
					btn.setText(name);
					btn.setCompoundDrawablePadding(10);
					btn.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.forward_slim),
							null, null, null
					);
					btn.setTypeface(FontUtils.light);

					params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
					);
					params.setMargins(0, 0, 10, 0);

					categoryTreeLayoutList.addView(btn, params);
					btn.setOnClickListener(new OnCategoryTreeClickListener());
				}

				// la categoria corrente ha un pulsante solo se ha sottocategorie
				if (categories.hasDescendents(currentCategory.getId()))
				{
					String name = currentCategory.getName();
					if (name.length() > 15)
						name = name.substring(0, 15).trim() + "..";

					Button btn = new Button(getContext(), null, R.style.TransparentButtonWhite);
					btn.setTag(currentCategory);
					btn.setText(name);
					btn.setCompoundDrawablePadding(10);
					btn.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.forward_slim),
							null, null, null
					);
					btn.setTypeface(FontUtils.light);

					params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
					);
					params.setMargins(0, 0, 10, 0);

					categoryTreeLayoutList.addView(btn, params);
					btn.setOnClickListener(new OnCategoryTreeClickListener());
				}
			}
		}

		/**
		 * Selecting the same category again only refreshes the ordering toggle; everything else is
		 * skipped. Null selects the root.
		 */
		void setCurrentCategory(Category cat) {
			updateToggleOrdering(ordinamentoProdotti);

			if(currentCategory == cat)
				return;

			long srcId = 0, fatherId = 0;

			if(cat != null){
				srcId = cat.getId();
				fatherId = cat.getFatherId();
				// A category with children becomes the new father so its subcategories are listed;
				// a leaf keeps its siblings listed under its own father.
				if(categories.hasDescendents(cat.getId())) {
					fatherId = cat.getId();
				}
			}

			// The department list is refiltered only when the father changes, which keeps the
			// scroll position when moving between siblings.
			if(currentFatherIdCategory != fatherId){
				currentFatherIdCategory = fatherId;

				filteredCategories = categories.filterForFather(fatherId);
				categoryAdapter.setList(filteredCategories.clist);
				categoryAdapter.notifyDataSetChanged();
			}


			// The breadcrumb bar is hidden at the root level, where there is nothing to go back
			// to.
			if(currentFatherIdCategory > 0) {
				categoryTreeScollView.setVisibility(View.VISIBLE);
			}
			else categoryTreeScollView.setVisibility(View.GONE);

			if(currentCategory != cat) {
				repartiListView.clearChoices();
				repartiListView.requestLayout();
			}

			currentCategory = cat;

			// The checked row is reapplied after the choices are cleared so the list highlights
			// the new category.
			if(cat != null) {
				int pos = categoryAdapter.getCategoryPosition(cat.getId().intValue());
				repartiListView.setItemChecked(pos, true);
			}

			recreateBreadcrumb();
			getProducts(srcId);

		}

		private void getProducts(long cat_id){
			// ordinamentoProdotti indexes this array, so it must be 0, 1 or 2.
			String productOrder[] = {"product_name", "product_code", "product_color"};

			products.populate(cat_id, true, productOrder[ordinamentoProdotti]);

			if(productAdapter != null) {
				productAdapter.notifyDataSetChanged();
			}

			getProductGrid(cat_id);

		}

		void getProductGrid(long cat_id) {
			// A new adapter is built on every call, so the notify just above only matters for the
			// old adapter.
			productAdapter = null;

			productAdapter = new ProductAdapter(ctx, R.layout.pos_grid_item_no_image, R.id.pos_grid_item_product_text, R.id.grid_item_product_secondary_text, 0, products.plist, cat_id);

			productGridView.checkScroll();
			productGridView.setAdapter(productAdapter);
			productAdapter.setView(productGridView);
			
			if(products.size()==0){
				findViewById(R.id.no_products).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.no_products).setVisibility(View.GONE);
			}

		}

		
		void updateCategoryGrid() {
			CategoryGridAdapter adapter = (CategoryGridAdapter) categoryGridView.getAdapter();
			adapter.setList(orderedCategories.clist);
			adapter.notifyDataSetChanged();
		}
		
		
		void initCategoryGrid() {
			// The grid uses its own ordering, separate from the department list, and is limited to
			// the room of the current bill.
			CategoryList catList = new CategoryList(currentConto.getRoomId(), ordinamentoCategorie, true, true);
			orderedCategories = catList.categoryList;
			
			categoryGridView = findViewById(R.id.pos_category_grid);
			categoryGridView.setFocusable(false);

			final CategoryGridAdapter adapter = new CategoryGridAdapter(ctx, R.layout.pos_grid_item_category_no_image, R.id.pos_grid_item_category_text, orderedCategories.clist, categoryGridView);

			categoryGridView.setAdapter(adapter);
			categoryGridView.checkScroll();
	
			categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Category cat = (Category)v.getTag();

			    	if (comandaNumpad.getInputLength() == 0) {
						setCurrentCategory(cat);
						// Picking from the category grid also switches the left panel back to mode
						// 0 after navigating.
						setLeftViewMode(0);
					} else
						venditaPerReparto(cat);
			    }
			});
		}
		
		class MenuAdapter extends ArrayAdapter<Menu> {
		    LayoutInflater li;
		    public ArrayList<Menu> list; 
		    public int layout;
		 	
		    private MenuAdapter(Context context, int layoutId, int textViewResourceId, ArrayList<Menu> items) { 
		        super(context, layoutId, textViewResourceId, items); 
		        li= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        list = items;
		        layout = layoutId;  
		    } 
		    
		    class ViewHolder {
		   		TextView deptIndex;
				TextView deptName;
				TextView deptVat;
				ImageView deptIcon;
			}
		 
		    @Override 
		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	View view;
				final ViewHolder holder;
				
				if (convertView == null) {
				   view = li.inflate(layout, null); 
				   holder = new ViewHolder();
				   holder.deptName = (TextView) view.findViewById(R.id.item_dept_text);
				   view.setTag(holder);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				holder.deptName.setText(list.get(position).menuName);
			    PosButton button1 = (PosButton) view.findViewById(R.id.list_btn);

			    button1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// aggiungo una copia del menu ai menu scelti
						Menu m = list.get(position);
						// Menus without product groups cannot be composed, so they are not added.
						if (m.productGroups == null || m.productGroups.length == 0)
							return;
						Menu m1 = new Menu();
						// Each pick gets a new random id so the same menu can be chosen more than
						// once and each copy is tracked on its own in the order.
						m1.id = UUID.randomUUID().toString();
						m1.menuId = m.menuId;
						m1.productGroups = m.productGroups;
						m1.optionalGroups = m.optionalGroups;
						m1.menuName = m.menuName;
						chosenMenuList.add(m1);
						
						MenuGridAdapter menuGridAdapter = (MenuGridAdapter) menuGridView.getAdapter();
						menuGridAdapter.list = chosenMenuList;
						menuGridAdapter.notifyDataSetChanged();	 
						
					}
				});
				return view; 
		    }	
		}
		
		
		
		class MenuGridAdapter extends ArrayAdapter<Menu> {
		    LayoutInflater li;
		    public ArrayList<Menu> list; 
		    public int layout;
		    private int textViewResourceId;
		 	
		    public MenuGridAdapter(Context context, int layoutId, int textViewResourceId, ArrayList<Menu> items) {
		        super(context, layoutId, textViewResourceId, items); 
		        this.li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        this.list = items;
		        this.layout = layoutId; 
				this.textViewResourceId = textViewResourceId;
		    } 
		    
		    @Override
		    public int getCount() {
		    	return list.size();
		    }
		    
		    // NO HOLDER
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	// Views are inflated fresh every time with no recycling, because the phase dots
		    	// depend on the current order contents.
		    	final Menu m = list.get(position);
				
				final View view = li.inflate(layout, null);

				if(m.productGroups == null || m.productGroups.length == 0)
					return view; // menu senza gruppi: vista vuota

				view.setBackgroundResource(R.drawable.card);
				view.setTag(m);
				final FrameLayout container = (FrameLayout) view.findViewById(R.id.grid_item_menu_container);
				TextView display = (TextView) view.findViewById( textViewResourceId );

				String text = m.menuName;

				display.setText(text);
				display.setTypeface(FontUtils.light);

				int minHeight;
				int minHeightId = R.dimen.grid_button_height;
				
				minHeight = (int) getResources().getDimensionPixelSize(minHeightId);
				
				container.setMinimumHeight( minHeight );
				// Products already ordered for this menu copy; each group below takes at most one
				// of them.
				final ArrayList<Product> remainingProducts = Menu.getMenuProductList((int) currentConto.contoId, m.id);
		    	// gruppi a cui compete il colore cerchio corrispondente
		    	int[][] productGroups = m.productGroups;
				LinearLayout phases = (LinearLayout) view.findViewById(R.id.grid_item_menu_phases);
				if(productGroups != null && productGroups.length>0) {
                    int i=0;
		    	    // Dot colours per group: green when an ordered product carries one of the
		    	    // group tags, yellow when the group is optional, red otherwise. optionalGroups
		    	    // must be at least as long as productGroups.
		    	    for(int[] group : productGroups) {
		    	    	ImageView img = new ImageView(ctx);
		    	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,20);
		    	    	lp.setMargins(10,0,10,0);
		    	    			    	    	
		    	    	//cerco il gruppo nei prodotti
		    	    	Product matched = null;
		    	    	for(Product rp : remainingProducts) {
		    	    		int[] productTags = ProductList.getTags(rp.getId());
		    	    		// controlla tutti i tag
		    	    		for(int pt : group) {
		    	    			if(ArrayUtils.contains(productTags,pt)) {
				    	    		img.setBackgroundResource(R.drawable.btn_circle_green);
				    	    		matched = rp;
				    	    		break;
		    	    			}
		    	    		}
		    	    		if(matched!=null) break; // stop
		    	    	}
		    	    	if(matched != null) {
		    	    		// The matched product is removed so two groups sharing a tag cannot
		    	    		// both be satisfied by the same product.
		    	    		remainingProducts.remove(matched); // prevent wrong duplicates
		    	    	}
		    	    	else if(m.optionalGroups[i])
		    	    		img.setBackgroundResource(R.drawable.btn_circle_yellow);
		    	    	else
		    	    		img.setBackgroundResource(R.drawable.btn_circle_red);		    	    		
		    	    	img.setLayoutParams(lp);
		    	    	phases.addView(img);
		    	    	i++;
		    	    }
		    	}
				
				PosButton sendButton = (PosButton) view.findViewById(R.id.grid_btn);
				sendButton.setId(position);
				sendButton.setTag(m);
				sendButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						final MenuCompositionDialog dialog = new MenuCompositionDialog(ctx, m.id, m.menuId, (int) currentConto.contoId);
						dialog.setOnClickListener(new MenuCompositionDialog.OnAddProductListener() {
							@Override
							public void OnAddProduct(Product p, String menuId, Product oldSelectedProduct) {
								Comanda.this.orderAdd(1, p, null, ProductList.getTablePrice(p), -1, m.id, m.menuId);
								ListViewPage listViewPage = (ListViewPage) listViewPagerAdapter.views.get(0);
								// Replacing a choice deletes the earlier product of the same menu
								// copy from the first phase after the new one is added.
								if (oldSelectedProduct != null){
									for(ComandaData data : listViewPage.comandaAdapter.cs.phases.get(0).comandaItem){
										if (data.item.productId == oldSelectedProduct.getId() && data.item.getMenuId() != null && data.item.getMenuId().equals(m.id))
											listViewPage.deleteComandaItem(data, 1, 1);
									}
								}
								listViewPage.updateList(false);
								((MenuGridAdapter)menuGridView.getAdapter()).notifyDataSetChanged();
							}
						});
						dialog.setOnClickListener(new MenuCompositionDialog.OnDeleteMenuListener() {
							@Override
							public void OnDeleteMenu(String idMenu) {
								((ListViewPage) listViewPagerAdapter.views.get(0)).deleteMenu(idMenu);
								int i=0;
								MenuGridAdapter menuGridAdapter = (MenuGridAdapter)menuGridView.getAdapter();
								// If the id is not found, i equals the list size and the remove
								// throws.
								for(Menu menu : chosenMenuList){
									if (menu.id.equals(idMenu))
										break;
									else
										i++;
								}
								chosenMenuList.remove(i);
								menuGridAdapter.list = chosenMenuList;
								menuGridAdapter.notifyDataSetChanged();	 
								dialog.dismiss();
							}
						});
						dialog.show();
						Log.d("menu", "id "+m.id + " idMenu "+m.menuId +" currentConto.conto " + currentConto.contoId);
					}
				});
				
				return view; 
		    }
		}

		class OnCategoryTreeClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Category cat = null;
				if (v.getTag() instanceof Category)
					cat = (Category) v.getTag();
				setCurrentCategory(cat);
			}
		}

	}
}
