/*
 * Binds a ProductList to product tiles for the point-of-sale front end, turning taps into bill
 * entries and long presses into a per-product options menu. The constructor snapshots the product
 * list, sizes a per-position bitmap cache and reads display settings. getView then inflates or
 * recycles each row through a ViewHolder and restyles it from global configs and the host's
 * callbacks. Each tile's button carries its list position as its view id, which the click listener
 * and showProductOptions use to find the product. Menu actions write to the database through
 * Static and then ask the host to reload products.
 */
package com.ixvibex.pos.frontend.posmainpage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.Archives;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.frontend.StockModifyDialog;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.DisposableManager;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.PageList;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.operator.OperatorService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductAdapter extends ArrayAdapter<Product> {

	/**
	 * Host-side hooks the adapter reads for view mode, selection state, UI style, operator rights
	 * and warehouse access, and calls to add items to the bill or reload the product list.
	 */
	public interface ProductAdapterCallbacks extends MutualAdapterCallbacks {
		PageList getPageList();
		PosList getProductListView();
		PosGrid getProductGridView();
		void onGetProducts(long categoryId);
		void onContoAddItem(int productPosition);
		void onContoAddItem(Product p);
		void setWeightSaleInProgress(boolean status);
		boolean getWeightSaleInProgress();
		int getProdViewMode();
		boolean getShowFavorites();
		WharehouseManager getwManager();
		OperatorList.Operator getUser_2();
		int getCurrentSelection();
		UIStyle getUiStyle();
	}

	Context ctx;
	/**
	 * The category being shown; -1 makes the constructor use the favorites image setting instead
	 * of the product one.
	 */
	long category;
	boolean show_icons;
	int layoutResourceId;
	int textResourceId;
	int secondaryTextResourceId;
	int imgResourceId;
	ProductList products;
	ArrayList<Product> list;

	int[] colors;
	/**
	 * Indexed by list position and sized once from the list at construction, so a position at or
	 * past that size is never cached and its row shows the placeholder.
	 */
	private final Bitmap[] bitmaps; // cached bitmaps
	private final LayoutInflater vi;
	int textDarkColor;
	/**
	 * Text size override for product names; 0, the preference default, keeps the size from the
	 * layout.
	 */
	private float fontSize;

	ProductAdapterCallbacks cb;
	/**
	 * Container handed to each newly inflated button; setView must run before rows are inflated,
	 * or those buttons receive null.
	 */
	View view;
	
	public void setView(View v) {
		view = v;
	}
	
	public ProductAdapter(Context c, int resourceId, int textViewResourceId, int secondaryTextViewResourceId, int imgViewResourceId,
			ProductList prods, long category_id, ProductAdapterCallbacks mutualCallbacks) {
		super(c, resourceId, textViewResourceId);
		ctx = c;
		layoutResourceId = resourceId;
		textResourceId = textViewResourceId;
		secondaryTextResourceId = secondaryTextViewResourceId;
		imgResourceId = imgViewResourceId;
		products = prods;
		list = products.getPlist();
		category = category_id;
		
		bitmaps = new Bitmap[list.size()];
		Arrays.fill(bitmaps, null);

		vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		// mostra_immagini_preferiti decides icons for category -1, mostra_immagini_prodotti for
		// any other category.
		if (category == -1) {
			show_icons = Static.Configs.mostra_immagini_preferiti;
		}
		else {
			show_icons = Static.Configs.mostra_immagini_prodotti;
		}
	
		// basic colors
		colors = new Colors(ctx).getColorArray();

		// The secondary name is later drawn two units smaller than this size.
		fontSize = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_PRODUCTS, 0);
		textDarkColor = c.getResources().getColor(R.color.dark_grey);

		this.cb = mutualCallbacks;
	}

	/**
	 * Linear scan that returns the index of the first product with this id, or -1 when none
	 * matches or the list is empty.
	 */
	public int getProductPosition(int productId) {
		int pos = 0;
		for (Product p : list) {
			if (p.getId() == productId)
				return pos;
			pos++;
		}
		return -1;
	}

	public void setFontSize(float fsize) {
		fontSize = fsize;
	}

	@Override
    public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (list == null)? 0: list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
	    if (convertView == null) {
	    	convertView = vi.inflate(layoutResourceId, null);
	    	holder = new ViewHolder();
	    	holder.name = (TextView)convertView.findViewById(textResourceId);
			holder.nameColors = holder.name.getTextColors();
			holder.secondaryName = (TextView)convertView.findViewById(secondaryTextResourceId);
			// Only one of nameContainer or descriptionLayout is looked up, chosen by show_icons;
			// since that flag is fixed at construction, a recycled row always has the field its
			// styling branch needs.
			if (!show_icons) {
				holder.nameContainer = convertView.findViewById(R.id.pos_grid_item_product_text_container);
			}
			else {
				holder.descriptionLayout = convertView.findViewById(R.id.pos_grid_item_description);
			}
			holder.colorIndicator = convertView.findViewById(R.id.pos_item_product_color);
			holder.icon = (ImageView)convertView.findViewById(imgResourceId);
			holder.price = (TextView)convertView.findViewById(R.id.pos_item_product_cost);
			holder.btn = (PosButton)convertView.findViewById(R.id.grid_btn);
			holder.btn.setContainer(view);
	    	convertView.setTag(holder);
	    }
	    else 
	    	holder = (ViewHolder)convertView.getTag();

	    if (list != null && list.size() != 0) {
			if (Static.Configs.mostra_prezzo_prodotti) {
				if(holder.price!=null) {
					holder.price.setVisibility(View.VISIBLE);
					float price = 0;
					// Price list 5 always shows 0. Any other list falls back to list 1 when its
					// own cost is zero, e.g. list 3 costing 0 and list 1 costing 2.50 displays
					// 2.50.
					if (Static.listino_frontend == 5) {
						price = 0;
					} else {
						// if zero fall back to first :
						price = (float) ProductExtKt.getProductCost(list.get(position), Static.listino_frontend);
						if (price == 0) {
							price = (float) ProductExtKt.getProductCost(list.get(position), 1);
						}
					}
					holder.price.setText(Utils.formatPrice(price));
				}
			}
			else if (holder.price != null)
				holder.price.setVisibility(View.GONE);

			long productId = list.get(position).getId();
			// A null color becomes 0, which the styling below treats as no color.
			int color = list.get(position).getColor() != null ? list.get(position).getColor() : 0;
			// Products with an id of 0 or below are shown with an empty name.
			String name = (productId > 0)? list.get(position).getName(): "";
			
			holder.name.setText(name);
			if (fontSize > 0) {
				holder.name.setTextSize(fontSize);
				if (holder.secondaryName != null) {
					holder.secondaryName.setTextSize(fontSize - 2);
				}
			}

			int availableWidth;
			// measure(0, 0) uses unspecified specs, so this is the row's natural width before the
			// parent lays it out; it is the target width for rescaling the product image.
			convertView.measure(0, 0);
			availableWidth = convertView.getMeasuredWidth();

			if (show_icons) {
				// Colors apply only outside the classic style, with the color config on and a
				// positive color. In view mode 1 the description strip is tinted and the name
				// turns white or grey by darkness; other modes show the side indicator.
				if (!cb.getUiStyle().isClassic() && Static.Configs.mostra_colori_prodotti && color > 0) {
					if (cb.getProdViewMode() == 1) {
						holder.descriptionLayout.setBackgroundColor(colors[color]);
						holder.descriptionLayout.setAlpha(0.6f);
						if (ColorUtil.isColorDark(colors[color] | 0x99)) {
							holder.name.setTextColor(Color.WHITE);
						}
						else {
							holder.name.setTextColor(ctx.getResources().getColor(R.color.md_grey_700));
						}
					}
					else {
						holder.colorIndicator.setVisibility(View.VISIBLE);
						holder.colorIndicator.setBackgroundColor(colors[color]);
					}
				}
				// Rows are recycled, so a product without a color clears the tint, text color or
				// indicator a colored product may have left on this row.
				else if (cb.getProdViewMode() == 1) {
					holder.descriptionLayout.setBackground(null);
					holder.descriptionLayout.setAlpha(1f);
					holder.name.setTextColor(holder.nameColors);
				}
				else {
					holder.colorIndicator.setVisibility(View.INVISIBLE);
				}

				if(holder.icon!=null) {
					if (productId > 0) {
						// A null entry is retried on every bind, so a product whose image does not
						// load is looked up again each time its row is shown.
						if (position < bitmaps.length && bitmaps[position] == null) {
							bitmaps[position] = Utils.loadAndRescaleBitmapFile(list.get(position).getImgUrl(), availableWidth);
						}

						if (position < bitmaps.length && bitmaps[position] != null) { // some products may have no image
							holder.icon.setImageBitmap(bitmaps[position]);
							holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

						} else {
							holder.icon.setImageResource(R.drawable.placeholder);
							holder.icon.setScaleType(ImageView.ScaleType.CENTER);

							// In the classic style, rows without an image also get a bordered
							// background.
							if (cb.getUiStyle().isClassic()) {
								convertView.setBackgroundResource(R.drawable.pos_grid_item_no_image_border);
							}
						}
					} else {
						holder.icon.setImageResource(R.drawable.placeholder);
						holder.icon.setScaleType(ImageView.ScaleType.CENTER);

						if (cb.getUiStyle().isClassic()) {
							convertView.setBackgroundResource(R.drawable.pos_grid_item_no_image_border);
						}

					}
				}
			}
			else {

				if (holder.icon != null) {
					holder.icon.setVisibility(View.GONE);
				}

				// Selection is read from the grid in view mode 1 and from the list in mode 2; any
				// other mode counts as unselected.
				boolean selected = (cb.getProdViewMode() == 1 && cb.getProductGridView().isItemChecked(position));
				selected = selected || (cb.getProdViewMode() == 2 && cb.getProductListView().isItemChecked(position));
				if (Static.Configs.mostra_colori_prodotti) {
					// Out-of-range palette indexes are styled like uncolored products.
					if (color > 0 &&
							color < colors.length) {
						if (cb.getUiStyle().isClassic()) {
							if (selected) {
								holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
							}
							else {
								holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_void);
							}
							// mutate() gives this row its own drawable state, so the multiply
							// filter does not tint other views using the same resource.
							holder.nameContainer.getBackground().mutate().setColorFilter(colors[color], PorterDuff.Mode.MULTIPLY);

							holder.price.setBackgroundResource(R.drawable.price_bgnd);
							// Places the price as a badge aligned to the right edge with no
							// padding, in dark text over price_bgnd.
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							holder.price.setLayoutParams(lp);
							holder.price.setPadding(0,0,0,0);
							holder.price.setTextColor(textDarkColor);


							// Name and secondary name turn white on a dark product color and dark
							// grey otherwise.
							if (ColorUtil.isColorDark(colors[color])) {
								holder.name.setTextColor(Color.WHITE);
								if (holder.secondaryName != null) {
									holder.secondaryName.setTextColor(Color.WHITE);
								}
							} else {
								holder.name.setTextColor(textDarkColor);
								if (holder.secondaryName != null) {
									holder.secondaryName.setTextColor(textDarkColor);
								}
							}
						}
						else {
							holder.colorIndicator.setVisibility(View.VISIBLE);
							holder.colorIndicator.setBackgroundColor(colors[color]);
						}
					} else {
						if (cb.getUiStyle().isClassic()) {
							if (selected) {
								holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
							}
							else if (cb.getLayoutFrontend() == 0) {
								holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
							}
							else {
								holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image_alt1);
							}
							holder.nameContainer.setPadding(0, 0, 0, 0);
							if (cb.getProdViewMode() == 1) {
								if (cb.getLayoutFrontend() == 0) {
									holder.price.setBackgroundResource(R.drawable.pos_item_price_top);
								}
								else {
									holder.price.setBackgroundResource(R.drawable.pos_item_price_top_alt1);
								}
								holder.price.setTextColor(Color.WHITE);
							}
							holder.name.setTextColor(textDarkColor);
							if (holder.secondaryName != null) {
								holder.secondaryName.setTextColor((textDarkColor));
							}
						}
						else
							holder.colorIndicator.setVisibility(View.INVISIBLE);
					}
				}
				else {
					// With product colors off, only selection, UI style and front-end layout pick
					// the background.
					if (selected) { // residual selection
						holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_selected);
					} else {
						if (cb.getUiStyle().isModern()) {
							holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image_style2);
						}
						else if (cb.getLayoutFrontend() == 0) {
							holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
						}
						else {
							holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image_alt1);
						}
					}
				}
			}


			if (holder.secondaryName != null) {
				 // An empty or missing secondary name hides the field, so a recycled row does not
				 // keep the previous product's text.
				 if (Static.Configs.mostra_descrizioni_secondarie) {
					String secondaryDescription = list.get(position).getSecondaryName();
					if (secondaryDescription != null && secondaryDescription.length() > 0) {
						holder.secondaryName.setVisibility(View.VISIBLE);
						holder.secondaryName.setText(secondaryDescription);
						holder.secondaryName.setTypeface(FontUtils.light);
					}
					else {
						holder.secondaryName.setVisibility(View.GONE);
					}
				}
			}
	    	
	        // The position stored as the button id is how both listeners below, and
	        // showProductOptions, recover which product was pressed.
	        holder.btn.setId(position);
	        
	        holder.btn.setOnClickListener(v -> {
				Utils.playSound();
				// The in-progress flag blocks further adds until it is cleared. It is set before
				// the checks, so the returnable rejection must reset it, while on success this
				// listener leaves it set.
				if (!cb.getWeightSaleInProgress()) {
					cb.setWeightSaleInProgress(true);
					// With selection 2 active, a product qualifies only if it has a non-zero
					// returnable id that PfandList resolves.
					if (cb.getCurrentSelection() == 2 &&
							(products.getPlist().get(position).getReturnable() == null || products.getPlist().get(position).getReturnable() == 0 || PfandList.getReturnableById(products.getPlist().get(position).getReturnable()) == null)) {
						cb.setWeightSaleInProgress(false);
						Utils.genericAlert(ctx, ctx.getString(R.string.no_returnable));
						return;
					}
					cb.onContoAddItem(v.getId());

					// A grid item that was checked is unchecked once the product has been added.
					if (cb.getProductGridView().isItemChecked(v.getId())) {
						cb.getProductGridView().setItemChecked(v.getId(), false);
					}
				}
			});
	        // Copied into an effectively final local so the lambda can capture it.
	        String finalName = name;
	        holder.btn.setOnLongClickListener(view -> {
				showProductOptions(view, finalName);
				return true;
			});

		    FontUtils.setCustomFont(convertView);
		}

	    return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView name, price;
		ColorStateList nameColors; // the name's text color as inflated
		TextView secondaryName;
		ImageView icon;
		View nameContainer;
		View descriptionLayout;
		View colorIndicator;
		PosButton btn;
	}


	/**
	 * Builds a quick-action menu for the product at the button's position, shows it, and then runs
	 * the database or dialog action for the chosen item.
	 */
	private void showProductOptions(final View view, String prodName) {
		// show options menu
		long productId = products.getId(view.getId());
		QuickAction qa = new QuickAction(ctx, 1, 2);

		qa.setHeader(prodName, 4);
		// On the favorites view the only menu entry offered is removal.
		if (cb.getShowFavorites()) {
			qa.addActionItem(new ActionItem(-200, ctx.getString(R.string.remove_from_favorites), ContextCompat.getDrawable(ctx, R.drawable.star_fav_white)));
		} else {
				for (int i = 0; i < cb.getPageList().size(); ++i) {
					// Pages with index 99999 get no entry. Every other page becomes an item whose
					// action id is the page index, which the default case below reads back, so a
					// page index must not equal one of the negative ids used here.
					if (cb.getPageList().getIndex(i) != 99999) {
						qa.addActionItem(new ActionItem(cb.getPageList().getIndex(i), ctx.getString(R.string.add_to_favorites) + " " + cb.getPageList().getNameByIndex(i), ContextCompat.getDrawable(ctx, R.drawable.star_fav_white)));
					}
				}
			// Disable and edit are offered only to operators with archive-modify rights.
			if (cb.getUser_2().modifica_archivi == 1) {
				qa.addActionItem(new ActionItem(-300, ctx.getString(R.string.disable), ContextCompat.getDrawable(ctx, R.drawable.disable)));
				qa.addActionItem(new ActionItem(-301, ctx.getString(R.string.edit), ContextCompat.getDrawable(ctx, R.drawable.edit_circle_white)));
			}
		}
		
		if (Static.Configs.magazzinoSupport && cb.getUser_2().modifica_archivi == 1) {
			
			// Stock lookups run on an io thread, and the items are added there. The menu is shown
			// on the main thread only after they are in, so it opens complete. On an error the
			// stack trace is printed and the menu is not shown.
			DisposableManager.add(Single.create(emitter -> {
				Availability availability = cb.getwManager().getAvailability(productId);
				boolean needsToBeUpdated = ProductRefillUtils.productToBeRefilled(productId);

				// A stockId of 0 means the product has no stock record yet, so the menu offers to
				// create one instead of showing the quantity.
				if (availability.stockId == 0) { // new stock entry
					if (cb.getUser_2().modifica_archivi == 1) {
						qa.addActionItem(new ActionItem(-500,
								ctx.getString(R.string.aggiungere_a_nuovo_stock), ContextCompat.getDrawable(ctx, R.drawable.package_white)));
					}
				} else {
					qa.addActionItem(new ActionItem(-400,
							ctx.getString(R.string.availability) + ": " + availability.stocked, ContextCompat.getDrawable(ctx, R.drawable.box_white)));

				}
				// Offers only the refill action that changes the product's current refill-report
				// state.
				if (needsToBeUpdated) {
					qa.addActionItem(new ActionItem(-502,
							ctx.getString(R.string.no_refill_report), ContextCompat.getDrawable(ctx, R.drawable.box_white)));
				} else {
					qa.addActionItem(new ActionItem(-501,
							ctx.getString(R.string.refill_report), ContextCompat.getDrawable(ctx, R.drawable.box_white)));
				}
				emitter.onSuccess(true);
			})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(f -> {
								qa.show(view);
							},
							Throwable::printStackTrace));
		} else {
			qa.show(view);
		}
		
		// Negative ids are fixed menu actions; any other id falls through to the default case as a
		// favorites page.
		qa.setOnActionItemClickListener((quickAction, pos, actionId) -> {

			switch((int)actionId) {
				case -200: // remove from favorites
					addToFavorites(productId, false, 0);
					break;
					
				case -300: // disable
					enableProduct(productId, false);
					break;
				case -301: // show edit
					Intent intent = new Intent(ctx, Archives.class);
					intent.putExtra("EDIT_FROM_FRONTEND", true);
					intent.putExtra("PRODUCT_ID", productId);
					// Opens the archive editor with flags that mark an edit started from the front
					// end for this product id.
					ctx.startActivity(intent);
					break;
				case -400: // change availability
					if (cb.getUser_2().modifica_archivi == 1)
						modifyProductAvailability(productId, false);
					break;
				case -500: // fill stock
					if (cb.getUser_2().modifica_archivi == 1)
						modifyProductAvailability(productId, true);
					break;
				case -501: // reorder
					if (cb.getUser_2().modifica_archivi == 1) {
						// A positive count from addToRefillReport means the product was saved, and
						// the break skips the error toast.
						if (ProductRefillUtils.addToRefillReport(productId) > 0) {
							Utils.genericConfirmation(ctx, R.string.save_done);
							break;
						}
						Utils.errorToast(ctx, R.string.error);
					}
					break;
				case -502: // no reorder
					if (cb.getUser_2().modifica_archivi == 1) {// remove
						if (ProductRefillUtils.removeFromRefillReport(productId) > 0) {
							Utils.genericConfirmation(ctx, R.string.save_done);
						} else
							Utils.errorToast(ctx, R.string.error);

					}
					break;
				default:
					// any other id is a favorites page index
					addToFavorites(productId, true, (int)actionId);
					break;
			}
		});


	}

	/**
	 * Adding inserts one favorite row for the given page. Removing deletes the product's favorite
	 * rows on every page and reloads, with -1 when no category is current.
	 */
	private void addToFavorites(long productId, boolean add, int page) {
		if (add) {
			ContentValues cv = new ContentValues();
			cv.put("product_favorite_product_id", productId);
			cv.put("product_favorite_page", page);
			Static.insertDB("product_favorite", cv);
		}
		else {
			Static.deleteDBEntry("product_favorite", "product_favorite_product_id=" + productId);
			cb.onGetProducts((cb.getCurrentCategory() != null)? cb.getCurrentCategory().getId(): -1L);
		}
	}

	/**
	 * Writes the enabled flag and reloads products, with 0 when no category is current, unlike the
	 * -1 used when a favorite is removed.
	 */
	private void enableProduct(long productId, boolean enable) {
		ContentValues cv = new ContentValues();
		cv.put("product_enabled", enable? 1: 0);
		Static.updateDB("product", cv, "_id="+productId);

		cb.onGetProducts((cb.getCurrentCategory() != null)? cb.getCurrentCategory().getId(): 0L);
	}
	
	/**
	 * Opens the stock dialog for the current operator; the new-stock action passes true, the
	 * availability action passes false.
	 */
	private void modifyProductAvailability(long productId, boolean addToStockAtStart) {
		new StockModifyDialog(ctx, OperatorService.INSTANCE.GetOperator(cb.getUser_2().id), productId, addToStockAtStart).showDlg();
	}

}
