/*
 * Runs the back-office price-list screen: a category list on one side and the products of the
 * selected category on the other, with search by name or code and dialogs to create, edit, clone,
 * enable, tag and delete entries. Category clicks set currentCategory and reload the product list,
 * and product clicks or quick actions set productId and open an EditProductDlg. Dialog cancel and
 * dismiss callbacks rebuild the adapters, so every edit ends with a fresh reload from the
 * database. categories and products are created in onActivityCreated, and operator must be
 * supplied through setOperator before any deletion is logged. As a PrintFListener it reports only
 * the result of the department programming command.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.Tag;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.vat.VatService;

import java.util.ArrayList;
import java.util.List;

public class ListinoFragment extends Fragment implements PrintFListener {
	/**
	 * Products of the category shown in productListView. updateProductList repopulates it, and the
	 * click handlers look products up by their list position in it.
	 */
	ProductList products = null;
	/**
	 * Built in onActivityCreated with the configured order. Its clist backs the category adapter,
	 * so a row position maps directly to categories.get(position).
	 */
	CategoryList categories = null;

	/**
	 * Category last picked from the list or the quick-action menu. Null means nothing is selected:
	 * newProduct and editCategory then return early, and newCategory and removeCategory reset it
	 * to null.
	 */
	Category currentCategory = null;
	/**
	 * Id of the product last acted on, where -1 means none. Clicks and quick actions set it, and
	 * newProduct and a successful deleteProduct reset it. If it is positive when the view is
	 * created, the editor opens at once.
	 */
	long productId = -1;

	View layout = null;

	/**
	 * Assigned in onCreateView from getActivity. Every dialog and adapter uses it as its context,
	 * so none can be opened before the view exists.
	 */
	Activity ctx = null;

	private AutoCompleteTextView searchForm = null;
	/**
	 * Cursor taken from the search adapter when a suggestion is picked. onDestroy closes it if it
	 * is still open.
	 */
	protected Cursor productSearchCursor;

	/**
	 * Editor dialog most recently opened by newProduct, cloneProduct or editProduct. Cancel
	 * listeners set it to null, so updateProductImage only works while an editor is open.
	 */
	private EditProductDlg newProductDlg;

	private Button newProductButton;

	private Operator operator;
	
	private ListView productListView;
	/**
	 * Palette indexed by a product's color and a category's default color. An index of 0 or less,
	 * or a null product color, falls back to light grey.
	 */
	int[] colors;
	private final CategoryService categoryService = CategoryService.INSTANCE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = inflater.inflate(R.layout.listino, container, false);
		productListView = (ListView) layout
				.findViewById(R.id.listino_product_list);
		FontUtils.setCustomFont(layout.findViewById(R.id.listino_main));
		ctx = getActivity();
		colors = new Colors(ctx).getColorArray();
		// If productId already holds a positive id, e.g. 42, the editor for that product opens as
		// soon as the layout is inflated.
		if (productId > 0)
			editProduct(productId);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// This button does nothing until a category has been selected, because the handler checks
		// currentCategory first.
		layout.findViewById(R.id.edit_category)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (currentCategory != null)
							editCategory(currentCategory.getId());
					}
				});

		Button newCat = ((Button) layout.findViewById(R.id.new_category));
		// When archive editing is off, creation and deletion controls are hidden and get no
		// listener. The new-product and delete-category buttons follow the same pattern.
		if (!Customization.editArchives)
			newCat.setVisibility(View.GONE);
		else
			newCat.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					newCategory();
				}
			});

		Button vatConfig = ((Button) layout.findViewById(R.id.vat_config));
		// The VAT button stays visible only if at least one of the two verticals is active. Its
		// listener is attached either way, but a hidden button cannot be pressed.
		if (!VerticalsManager.getInstance().isActive(1)
				&& !VerticalsManager.getInstance().isActive("_TAW"))
			vatConfig.setVisibility(View.GONE);
		vatConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showVATConfigDialog();
			}
		});

		newProductButton = ((Button) layout.findViewById(R.id.new_product));
		if (!Customization.editArchives)
			newProductButton.setVisibility(View.GONE);
		else
			newProductButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					newProduct();
				}
			});
		
		ImageButton printList = (ImageButton) layout.findViewById(R.id.print_list);
		printList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PrintProductDialog(ctx, getActivity()).showDialog();
			}
		});
		printList.setColorFilter(getResources().getColor(R.color.soft_red));
		
		ImageButton btn = (ImageButton) layout.findViewById(R.id.delete_category);
		if (!Customization.editArchives)
			btn.setVisibility(View.GONE);
		else
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (currentCategory == null)
						return;
					deleteCategory(currentCategory.getId());
				}
			});
		
		// The exit button is wired only on this platform, where it closes the hosting activity.
		if(Platform.isWallE()) {
			ImageButton exitButton = (ImageButton) layout.findViewById(R.id.listino_exit);
			exitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ctx.finish();
				}
			});
		}

		// The configured category order is passed in here. The updateCategoryList(false) call
		// below reuses this list as it stands, without calling populate again.
		categories = new CategoryList(DBUtils.getConfigsParameterAsInt(
				"config", "config_ordine_categorie"));

		products = new ProductList();

		// categories and products must both exist before this point, because the adapters and
		// click handlers set up here read them.
		updateCategoryList(false);
		initProductSearch();
		initProductSearchByCode();
	}

	private void showVATConfigDialog() {
		VATConfigDialog dlg = new VATConfigDialog(ctx);
		dlg.showDlg();
	}

	/**
	 * Releases the search cursor last taken from the autocomplete adapter, if it is still open.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (productSearchCursor != null && !productSearchCursor.isClosed())
			productSearchCursor.close();
	}

    /**
     * Sets up an autocomplete over the product table that matches product_name and only suggests
     * rows with product_active = 1. Picking a suggestion reads _ID from the adapter's cursor at
     * the clicked position and opens that product's editor.
     */
    private void initProductSearch() {
		searchForm = (AutoCompleteTextView) layout
				.findViewById(R.id.listino_ricerca_prodotto);
		searchForm.setTypeface(FontUtils.light);
		final TextSearchAdapter searchProductAdapter = new TextSearchAdapter(
				ctx, null, new String[] {
						BaseColumns._ID, "product_name", "product_category", },
				"product", "product_name", "product_active= 1");
		searchForm.setAdapter(searchProductAdapter);
		searchForm
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The adapter's current cursor is fetched on every click and moved to the
						// clicked row, so the click position must follow the order of that
						// cursor's rows.
						productSearchCursor = searchProductAdapter
								.returnCursor();
						productSearchCursor.moveToPosition(position);

						int idx = productSearchCursor
								.getColumnIndex(BaseColumns._ID);
						// The id is read as an int and widened to long when passed to editProduct.
						int product_id = productSearchCursor.getInt(idx);
						editProduct(product_id);
					}

				});
	}

	/**
	 * Opens the code search dialog. When that dialog is cancelled, whatever id it reports as
	 * chosen is passed straight to editProduct.
	 */
	private void initProductSearchByCode() {
		layout.findViewById(R.id.code_search_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						final CodeSearchDlg codeSearchDlg = new CodeSearchDlg(
								ctx);
						codeSearchDlg
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dlg) {
										long product_id = codeSearchDlg
												.getChosenId();
										editProduct(product_id);
									}
								});
						codeSearchDlg.showDlg();
					}
				});
	}

	/**
	 * Clears the selection and opens the category editor with a null category. Cancel and dismiss
	 * both repopulate the categories and call updateProductList(-1), which also hides the
	 * new-product button.
	 */
	public void newCategory() {

		currentCategory = null;

		EditCategoryDlg newDlg = EditCategoryDlg.C(ctx, operator);
		newDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				updateCategoryList(true);
				updateProductList(-1);
			}
		});
		newDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				updateCategoryList(true);
				updateProductList(-1);
			}
		});
		newDlg.setParameters(categories, null);
		newDlg.show();
	}
	
	/**
	 * Does nothing without a selected category. Otherwise it looks cat_id up in categories and
	 * edits that entry. Closing the dialog repopulates the categories and reloads the products of
	 * currentCategory as it stands when the callback runs.
	 */
	public void editCategory(final long cat_id) {
		if (currentCategory == null)
			return;
		
		Category category = categories.findCategoryById(cat_id);

		EditCategoryDlg ecd = EditCategoryDlg.C(ctx, operator);

		ecd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				updateCategoryList(true);
				updateProductList(currentCategory.getId());
			}
		});

		ecd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				updateCategoryList(true);
				updateProductList(currentCategory.getId());
			}
		});

		ecd.setParameters(categories, category);

		ecd.show();

	}
	
	/**
	 * An id of -1 is ignored. The confirmation dialog cannot be dismissed by back or outside
	 * touch. Yes removes the category and empties the product list through updateProductList(-1);
	 * No only cancels the dialog.
	 */
	public void deleteCategory(final long cat_id) {
		if (cat_id == -1)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ctx);
		builder.setMessage(R.string.confirm_delete_category)
				.setCancelable(false)
				.setTitle(ctx.getString(R.string.cancellazione))
				.setIcon(R.drawable.warning_black)

				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								removeCategory(cat_id);
								updateProductList(-1);
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * Deletes the category along with its tag links, barcodes, products and parent links, then
	 * refreshes and logs. The name is read first because the category row is gone by the time the
	 * log entry is written.
	 */
	public void removeCategory(final long cat_id) {

		String category_name = CategoryList.getName(cat_id);
		
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_CATEGORY_CHANGE);
		
		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		
		// Tag rows are only cleared when the menu customization is on, one DELETE per product of
		// the category.
		if (Customization.menu) {
			List<Product> ProdList = productService.GetProductByCategory(cat_id);
			
			for (Product prod : ProdList){
				String delete = "DELETE FROM product_tags WHERE product_tags_product_id = " + prod.getId();
				Static.dataBase.execSQL(delete);
			}
		}

		// The product list is read before DeleteCategory runs and is reused below for both barcode
		// and product deletion.
		List<Product> prodlist = productService.GetProductByCategory(cat_id);
		
        // All barcode deletes run in one transaction. endTransaction in finally commits only if
        // setTransactionSuccessful was reached, so an exception rolls back every barcode delete.
        try {
        	Static.dataBase.beginTransaction();
            for (Product prod : prodlist) {
            	long idProd =  prod.getId();
            	Static.dataBase.delete("barcode", "barcode_product_id=" + idProd, null);
            }
            Static.dataBase.setTransactionSuccessful();
        }
        finally {
            Static.dataBase.endTransaction();
        }

		categoryService.servicesInit();
		categoryService.DeleteCategory(cat_id);

		for (Product prod : prodlist)
			productService.DeleteProduct(prod.getId());

		// Children are found by father id. The id is narrowed to int for this lookup.
		List<Category> subcats = categoryService
				.GetCategoryByFatherId((int) cat_id);
		
		// subcategories of the deleted category become top-level categories
		for (Category subcat : subcats) {
			subcat.setFatherId(0);
			categoryService.UpdateCategory(subcat);
		}
		
		// The categories are repopulated from the database so the deleted entry disappears and its
		// former children show up as top-level entries.
		updateCategoryList(true);
		currentCategory = null;
				
		logCancellazioneCategoria(category_name);
	}
	
	/**
	 * Writes an archive-modification log entry. It reads operator.getId(), so setOperator must
	 * have been called first; logCancellazioneProdotto has the same requirement.
	 */
	private void logCancellazioneCategoria(String cat_name) {
		LogEntry logEntry = LogEntry.createEntry();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.operatorId = operator.getId();
		logEntry.description = ctx.getString(R.string.cancellazione)+" "+ctx.getString(R.string.category) + " " + cat_name;
	    new POSLog(logEntry, 1);
	}
	
	private void logCancellazioneProdotto(String prod_name) {
		LogEntry logEntry = LogEntry.createEntry();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.operatorId = operator.getId();
		logEntry.description = ctx.getString(R.string.cancellazione)+" "+ctx.getString(R.string.product) + " " + prod_name;
	    new POSLog(logEntry, 1);
	}
	
	/**
	 * The configured ordering mode is used as an index into ProductList.ORDER_PRODUCT_LIST, so the
	 * stored value must lie within that array. Each call builds a new adapter, which also resets
	 * its bitmap cache.
	 */
	public void updateProductList(long category_id) {

		int panelProductsMode = DBUtils.getConfigsParameterAsInt("config",
				"config_ordine_prodotti");

		products.populate(category_id, false,
				ProductList.ORDER_PRODUCT_LIST[panelProductsMode]);

		ProductAdapter adapter = new ProductAdapter(ctx,
				R.layout.productlistrow, new String[] { "product_name",
						"product_cost1" }, new int[] { R.id.product_name,
						R.id.product_cost }, products.getPlist());

		productListView.setAdapter(adapter);

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position indexes products, the same list the adapter is showing.
				productId = products.getId(position);
				editProduct(productId);
			}
		});
		
		// With -1 the new-product button is hidden. Only a category click makes it visible again.
		if(category_id == -1)
			newProductButton.setVisibility(View.GONE);
		
		if (Customization.editArchives) {
			productListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					showProductQuicActionMenu(view, products.getPlist().get(position));
					return true;
				}
			});
		}

	}

	/**
	 * Builds a per-product menu. Action ids 1, 3 and 4 map to edit, delete and duplicate, and ids
	 * 9 and 10, added only with the menu customization, map to adding and removing tags. The
	 * listener below dispatches on these same ids.
	 */
	private void showProductQuicActionMenu(View v, final Product localProd){
		QuickAction quickAction = new QuickAction(ctx, 1, 4);
		quickAction.setHeader(localProd.getName(), 4);
		quickAction.addActionItem(new ActionItem(1, getString(R.string.edit), getResources().getDrawable(R.drawable.edit_white)), 0);
		quickAction.addActionItem(new ActionItem(3, getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white)), 0);
		quickAction.addActionItem(new ActionItem(4, getString(R.string.duplica), getResources().getDrawable(R.drawable.clone_white)), 0);
		if(Customization.menu) {
			quickAction.addActionItem(new ActionItem(9, getString(R.string.add_tag), getResources().getDrawable(R.drawable.add_tag_white)), 0);
			quickAction.addActionItem(new ActionItem(10, getString(R.string.remove_tag), getResources().getDrawable(R.drawable.delete_tag_white)), 0);
		}
		quickAction.show(v);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, long actionId) {
				// Every branch stores the product id in the field first. The delete confirmation
				// reads that field when Yes is pressed, not when the menu item is chosen.
				int code = (int)actionId;
				if(code == 3){
					productId = localProd.getId();
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.confirm_delete_product)
							.setCancelable(false)
							.setTitle(R.string.cancellazione)
							.setIcon(R.drawable.warning_black)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									deleteProduct(productId);
								}
							})
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else if(code == 1){
					productId = localProd.getId();
					editProduct(productId);
				} else if(code == 9){
					productId = localProd.getId();
					promptTags(productId);
				} else if(code == 10){
					productId = localProd.getId();
					promptremoveTags(productId);
				} else if(code == 4){
					productId = localProd.getId();
					cloneProduct(productId);
				}
			}
		});
	}
	
	/**
	 * Needs a selected leaf category; for a parent category it shows an alert and stops. The
	 * editor receives 0 as the product id rather than an existing id.
	 */
	public void newProduct() {
		productId = -1;
		if (currentCategory == null)
			return;
		if (!categories.isLeaf(currentCategory)) {
			Utils.genericAlert(ctx, ctx.getResources().getString(R.string.cannot_associate_products_with_father_category));
			return;
		}

		newProductDlg = EditProductDlg.C(ctx, operator);

		newProductDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				searchForm.setText(null);
				updateProductList(currentCategory.getId());
				newProductDlg = null;
				// Posting defers the scroll until this callback has returned and the new adapter
				// is in place. It then selects the last row, e.g. with 12 rows it selects index
				// 11.
				productListView.post( new Runnable() {
					@Override
					public void run() {
						productListView.setSelection(productListView.getAdapter().getCount() - 1);
					}
				} );
			}
		});

		// Dialog.cancel also dismisses, so after a cancel both listeners run. A plain dismiss only
		// clears the search text and does not refresh the list.
		newProductDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				searchForm.setText(null);
			}
		});

		newProductDlg.setParameters(currentCategory, 0);

		newProductDlg.show();

	}

	/**
	 * Removes a product, then refreshes the list and logs the deletion. The name is fetched before
	 * anything is deleted. Tag rows are removed before GetProduct is called, so they go even when
	 * it returns null; the product row, its barcodes, the refresh and the log entry only happen
	 * for a found product.
	 */
	public void deleteProduct(final long productId) {

		String product_name = ProductList.getProductNameById(productId);
		
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);
		
		String delete = "DELETE FROM product_tags WHERE product_tags_product_id = " + productId;
		Static.dataBase.execSQL(delete);

		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		
		Product prod = productService.GetProduct(productId);
		if (prod != null) {
			productService.DeleteProduct(prod.getId());
		
			Static.dataBase.delete("barcode", "barcode_product_id=" + productId, null);
		
			// The parameter shadows the field, so the field is reset through this.
			this.productId = -1;

			if (currentCategory != null)
				updateProductList(currentCategory.getId());
						
			logCancellazioneProdotto(product_name);
		}
	}
	
	
	/**
	 * Opens the editor preloaded from product pId through setClonedParameters. Cancelling reloads
	 * the current category and scrolls back to the source product's row.
	 */
	public void cloneProduct (final long pId) {
		newProductDlg = EditProductDlg.C(ctx, operator);

		newProductDlg
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						searchForm.setText(null);
						if (currentCategory != null)
							updateProductList(currentCategory.getId());
						newProductDlg = null;
						productListView.post( new Runnable() {
							@Override
							public void run() {
								// Linear search for pId, e.g. ids [7, 12, 30] with pId 12 give
								// position 1. If the id is absent the list scrolls to the top.
								int pos = 0;
								for (int i = 0; i < products.size(); i++) {
									if (products.getId(i) == pId) {
										pos = i;
										break;
									}
								}

								productListView.setSelection(pos);
							}
						} );
					}
				});

		newProductDlg
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						searchForm.setText(null);
					}
				});

		newProductDlg.setClonedParameters(currentCategory, pId);
		newProductDlg.show();
	}

	/**
	 * Used by list clicks, searches and the quick menu. When opened from a search with no category
	 * selected, currentCategory is null and cancelling skips the list refresh.
	 */
	public void editProduct(final long pId) {
		newProductDlg = EditProductDlg.C(ctx, operator);

		newProductDlg
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						searchForm.setText(null);
						// A null category means no list is shown yet, so there is nothing to
						// reload.
						if (currentCategory != null)
							updateProductList(currentCategory.getId());
						newProductDlg = null;
						productListView.post( new Runnable() {
							@Override
							public void run() {
								int pos = 0;
								for (int i = 0; i < products.size(); i++) {
									if (products.getId(i) == pId) {
										pos = i;
										break;
									}
								}

								productListView.setSelection(pos);
							}
						} );
					}
				});

		newProductDlg
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						searchForm.setText(null);
					}
				});

		newProductDlg.setParameters(currentCategory, pId);
		newProductDlg.show();
	}

	/**
	 * Maps the flag to 1 or 0 on the stored product and saves it through the service. The result
	 * of GetProduct is used without a null check.
	 */
	void setProductEnabled(long id, boolean enabled) {

		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		Product prod = productService.GetProduct(id);
		
		prod.setEnabled(enabled ? 1 : 0);
		
		productService.UpdateProduct(prod);
		
	}
	
	/**
	 * Forwards an image choice to the editor that is currently open.
	 */
	public void updateProductImage(String imgURI, String parentDir){
		newProductDlg.updateProductImage(imgURI, parentDir);
	}

	/**
	 * Binds one row per product: code, name, price, color strip, icon, tag chips and an enabled
	 * checkbox. Decoded icons are cached per position for the lifetime of this adapter, and tags
	 * are queried again on every bind.
	 */
	private class ProductAdapter extends ArrayAdapter<Product> {

		ArrayList<Product> list;
		LayoutInflater inflater;
		int resourceId;
		private Bitmap[] bitmaps = null;

		public ProductAdapter(Context context, int resource,
							  String[] tags, int[] views, ArrayList<Product> prodList) {
			super(context, resource, R.id.product_name, prodList);
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			resourceId = resource;
			list = prodList;

			// One cache slot per product, filled lazily in getView.
			bitmaps = new Bitmap[prodList.size()];

			for (int i = 0; i < bitmaps.length; i++)
				bitmaps[i] = null;
		}


		/**
		 * Uses the ViewHolder pattern: child views are looked up once per inflated row and reused
		 * when Android recycles convertView.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.product_code);
				holder.name = (TextView) convertView.findViewById(R.id.product_name);
				holder.cost = (TextView) convertView.findViewById(R.id.product_cost);
				holder.icon = (ImageView) convertView.findViewById(R.id.product_icon);
				holder.chk = (CheckBox) convertView.findViewById(R.id.product_enabled);
				holder.tags = (LinearLayout) convertView.findViewById(R.id.product_tags);
				holder.color = convertView.findViewById(R.id.product_color);
				convertView.setTag(holder);
			} 
			else
				holder = (ViewHolder) convertView.getTag();

			// String concatenation turns the code into text whatever its type.
			holder.code.setText(""+list.get(position).getCode());
			holder.code.setTypeface(FontUtils.light);
			
			holder.name.setText(list.get(position).getName());
			holder.name.setTypeface(FontUtils.bold);
			
			holder.cost.setText(Utils.formatPrice(list.get(position).getCost1()));
			
			holder.cost.setTypeface(FontUtils.regular);



			final View colorView = holder.color;
			// A positive color picks a palette entry, e.g. 3 gives colors[3]. Null or 0 shows
			// light grey.
			if(list.get(position).getColor() != null && list.get(position).getColor() > 0)
				colorView.setBackgroundColor(colors[list.get(position).getColor()]);
			else
				colorView.setBackgroundColor(getResources().getColor(R.color.light_grey));
			final ImageView icon = holder.icon;

			// measure(0, 0) passes an UNSPECIFIED spec, so the icon reports its own preferred
			// width, which becomes the target width for rescaling.
			icon.measure(0, 0);

			int width = icon.getMeasuredWidth();

			// The file is loaded only while the slot is empty. A load that returns null leaves the
			// slot empty, so it is tried again on the next bind.
			if (bitmaps[position] == null) {
				String fn = list.get(position).getImgUrl();
				bitmaps[position] = Utils.loadAndRescaleBitmapFile(fn, width);
			}
			if (bitmaps[position] != null) {
				icon.setImageBitmap(bitmaps[position]);
			} else {
				icon.setImageResource(R.drawable.placeholder);
			}

			// Collects this product's tag ids. The array is sized from the cursor count and each
			// id is parsed from its string form before being mapped to names.
			String sql = ("SELECT product_tags_tag_id FROM product_tags" +
					" WHERE product_tags_product_id = " + list.get(position).getId());
			Cursor cursor = Static.dataBase.rawQuery(sql, null);
			String[] tagNames = new String[0];
			if (cursor.moveToFirst()){
				Log.d("test menu", "selectedId " + cursor.getString(cursor.getColumnIndex("product_tags_tag_id")));
				int[] tags = new int[cursor.getCount()];
				int i = 0;
				do{
					 tags[i]=Integer.parseInt(cursor.getString(cursor.getColumnIndex("product_tags_tag_id")));
					 i++;
				} while (cursor.moveToNext());

				tagNames = Tag.getNamesFromIds(tags);
			}
			cursor.close();
			// Chips are rebuilt from scratch, and a row with no tags is cleared, because a
			// recycled row may still hold the chips of another product.
			if(tagNames.length>0){
				LinearLayout tags = holder.tags;
				tags.removeAllViews();

				for(String tag : tagNames) {
					View tagView = inflater.inflate(R.layout.tag, null);
					((TextView)tagView.findViewById(R.id.tag_label)).setText(tag);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(5, 5, 5, 5);
					tagView.setLayoutParams(params);
					tagView.findViewById(R.id.tag_remove_btn).setVisibility(View.GONE);
					tags.addView(tagView);
					
				}
			}
			else holder.tags.removeAllViews();

			// The listener is attached before setChecked. setChecked does not fire an
			// OnClickListener, so rebinding a row never writes to the database.
			final CheckBox chk = holder.chk;
			boolean enabled = (list.get(position).getEnabled()) == 1 ? true
					: false;
			chk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					boolean enabled = chk.isChecked();
					PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);
					// Saves the new state and also updates the in-memory Product, so a later
					// rebind shows the new value.
					setProductEnabled(list.get(position).getId(), enabled);
					list.get(position).setEnabled(enabled ? 1 : 0);
				}
			});
			chk.setChecked(enabled);
			return convertView;
		}

		class ViewHolder {
			TextView code;
			TextView name;
			TextView cost;
			ImageView icon;
			CheckBox chk;
			LinearLayout tags;
			View color;
		}
	}

	/**
	 * The operator is passed to the editor dialogs and read by the deletion log entries.
	 */
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * Lists every known tag. Choosing one links it to the product; the callback then refreshes the
	 * product rows and closes the dialog. The add button opens addNewTagDialog on top of this
	 * dialog.
	 */
	private void promptTags(final long productId){
		final Dialog prompt = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		prompt.setContentView(R.layout.item_selection_dialog);
		prompt.setCancelable(true);
		
		((TextView) prompt.findViewById(R.id.tag_prompt_name)).setText("Tags");
		
		TextView noItems = (TextView) prompt.findViewById(R.id.no_items);
		
		FontUtils.setCustomFont(prompt.findViewById(R.id.item_selection_root));
		
		ListView selectionList = (ListView) prompt.findViewById(R.id.item_selection_list);
		
		
		final Tag[] tagList = Tag.tagArray();
		
		final ArrayList<String> alTags = new ArrayList<String>();
		// A null tag array leaves the list empty, and the no-items label is shown.
		if(tagList != null) {
			for(Tag f : tagList)
				alTags.add(f.label);
		}
		
		// A fresh row is inflated on every call and convertView is not reused.
		ArrayAdapter<String> selectionAdapter = new ArrayAdapter<String>(ctx, R.layout.selection_item, alTags) {
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row = mInflater.inflate(R.layout.selection_item, null);
				TextView name = (TextView) row.findViewById(R.id.item_selection_name);
				name.setText(alTags.get(position));
				name.setTypeface(FontUtils.light);
				return row;
			}
		};
		
		if(alTags.size() == 0)
			noItems.setVisibility(View.VISIBLE);
		else
			noItems.setVisibility(View.GONE);
		
		selectionList.setAdapter(selectionAdapter);
		
		selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View 	view, final int position, long id) {

				// alTags was filled in the same order as tagList, so the clicked position indexes
				// the same tag in both.
				Tag.addProductTag(new String[]{""+tagList[position].id} , new long[]{productId}, new Tag.CallbackInterface() {
					@Override
					public void onReturn() {
						ListView productList = productListView;
						((ProductAdapter) productList.getAdapter()).notifyDataSetChanged();

						prompt.dismiss();
					}
				});
			}
		});
		
		ImageButton tagBtn = (ImageButton) prompt.findViewById(R.id.add_tag_btn);
		tagBtn.setVisibility(View.VISIBLE);
		
		tagBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewTagDialog(prompt);
			}
		});
		
		prompt.show();
	}
	
	/**
	 * Shows the product's own tags. The clicked position indexes finalArrayInt, so the names
	 * returned by getNamesFromIds must come one per id in the same order. When no tags exist at
	 * all, no adapter is set and the dialog opens empty.
	 */
	private void promptremoveTags(final long productId){
		final Dialog prompt = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		prompt.setContentView(R.layout.item_selection_dialog);
		prompt.setCancelable(true);

		((TextView) prompt.findViewById(R.id.tag_prompt_name)).setText("Tags");

		TextView noItems = (TextView) prompt.findViewById(R.id.no_items);

		FontUtils.setCustomFont(prompt.findViewById(R.id.item_selection_root));

		ListView selectionList = (ListView) prompt.findViewById(R.id.item_selection_list);


		final Tag[] tagList = Tag.tagArray();
		final int[] finalArrayInt = ProductList.getTags(productId);
		final String[] finalStrings = tagList != null ? Tag.getNamesFromIds(finalArrayInt) : null;
		
		if (finalStrings != null) {
			ArrayAdapter<String> selectionAdapter = new ArrayAdapter<String>(ctx, R.layout.selection_item, finalStrings) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View row = mInflater.inflate(R.layout.selection_item, null);
					TextView name = (TextView) row.findViewById(R.id.item_selection_name);
					name.setText(finalStrings[position]);
					name.setTypeface(FontUtils.light);
					return row;
				}
			};
			
			selectionList.setAdapter(selectionAdapter);

			selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View    view, final int position, long id) {
					Tag.deleteTagFromProduct(productId, finalArrayInt[position], new Tag.CallbackInterface() {
						@Override
						public void onReturn() {
							ListView productList = productListView;
							((ProductAdapter) productList.getAdapter()).notifyDataSetChanged();
							prompt.dismiss();
						}
					});
				}
			});

			if (finalStrings.length == 0)
				noItems.setVisibility(View.VISIBLE);
			else
				noItems.setVisibility(View.GONE);
		}
		prompt.show();
	}
	/**
	 * With a non-empty name, the tag is saved and the callback closes both dialogs and reopens
	 * promptTags for the productId field. With an empty name only the selection dialog closes;
	 * this dialog stays open.
	 */
	private void addNewTagDialog(final Dialog prompt){
		final Dialog addTagDialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		addTagDialog.setContentView(R.layout.add_tag_dialog);
		addTagDialog.setCancelable(true);
		
		FontUtils.setCustomFont(addTagDialog.findViewById(R.id.add_tag_root));
		
		Button safeTagBtn = (Button) addTagDialog.findViewById(R.id.save_tag_btn);
		safeTagBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText nameBox = (EditText) addTagDialog.findViewById(R.id.tag_name);
				
				if(nameBox != null && nameBox.length() != 0){
					String name = nameBox.getEditableText().toString();
					
					Tag.addToDb(name, new Tag.CallbackInterface() {
						@Override
						public void onReturn() {
							addTagDialog.dismiss();
							prompt.dismiss();
							promptTags(productId);
						}
					});
				} else 
					prompt.dismiss();
			}
		});
		
		addTagDialog.show();
	}

	/**
	 * Binds one row per category with an index bullet, name, VAT label and icon. The VAT rate is
	 * looked up through VatService on every bind.
	 */
	private class CategoryAdapter extends ArrayAdapter<Category> {
		private ArrayList<Category> list;
		private int item_layout;
		LayoutInflater vi;
		/**
		 * Supplies getMaxProgrammableVats, which splits VAT indexes into rate entries and the
		 * entries shown as "Natura N" labels.
		 */
		VatTable  vatTable = VatTable.create();

		public CategoryAdapter(Context ctx, int resource, int textViewResourceId,
				ArrayList<Category> L) {


			super(ctx, resource, textViewResourceId, L);

			vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			item_layout = resource;
			list = L;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			long category_id = list.get(position).getId();

			ViewHolder vh; 
			if (convertView == null) {
				convertView = vi.inflate(item_layout, null);

				vh = new ViewHolder();

				vh.deptName = (TextView) convertView
						.findViewById(R.id.dept_name);
				vh.deptIndex = (TextView) convertView
						.findViewById(R.id.dept_index);
				vh.deptIcon = (ImageView) convertView
						.findViewById(R.id.dept_icon);
				vh.deptVat = (TextView) convertView.findViewById(R.id.dept_vat);

				convertView.setTag(vh);
			}
			else
				vh = (ViewHolder)convertView.getTag();
			
			VatService vatService = VatService.INSTANCE;
			vatService.servicesInit();
			Vat vtmp = vatService.GetVatByIndex(list.get(position).getVatIndex());
			final String deptDescr = list.get(position).getName();
            // The stored value is truncated to an int and divided by 100, e.g. 2200 becomes 22.0
            // before formatPercent. A null value leaves 0.
            float vat = 0.0f;
            if(vtmp.getValue() != null)
                vat = vtmp.getValue().intValue() / 100.0f;
			final int vatIndex = vtmp.getIndex();
			int dept_index = list.get(position).getIndex();
				
			final TextView deptNameText = vh.deptName;
			deptNameText.setText(deptDescr);
			deptNameText.setTypeface(FontUtils.regular);

			final TextView deptVatText = vh.deptVat;

			// Outside the fiscal version, index 0 shows the VAT-free text. In the fiscal version,
			// indexes below the programmable maximum show a rate and higher ones show the offset,
			// e.g. with a maximum of 10, index 12 shows "Natura N2".
			if (!Platform.isFiscalVersion()) {
				if (vatIndex == 0)
					deptVatText.setText(TaxUtils.getVATFreeDescription(ctx));
				else {
					deptVatText.setText(TaxUtils.getVATDescription() + " "
							+ Utils.formatPercent(vat));
				}
			} else {

				if (vatIndex < vatTable.getMaxProgrammableVats()) {
					deptVatText.setText(TaxUtils.getVATDescription() + " "
							+ Utils.formatPercent(vat));
				} else {
					deptVatText.setText("Natura N"
							+ (vatIndex - vatTable.getMaxProgrammableVats()));
				}	
			}

			deptVatText.setTypeface(FontUtils.light);

			final ImageView dept_icon = vh.deptIcon;
			if (null != dept_icon) {
				// Only categories with a positive id and an image URL get a picture. It is
				// rescaled to 80 on every bind without caching.
				if (category_id > 0) {
					if (list.get(position).getImgUrl() != null) {
						String imageuri = list.get(position).getImgUrl();
						dept_icon.setImageBitmap(Utils.loadAndRescaleBitmapFile(
								imageuri, 80));
					} else {
						dept_icon.setImageResource(R.drawable.placeholder);
					}
				} else {
					dept_icon.setImageResource(R.drawable.placeholder);
				}
			}

			final TextView deptIndexText = vh.deptIndex;
			deptIndexText.setText(Integer.toString(dept_index));
			deptIndexText.setTypeface(FontUtils.regular);

			// The row layout must give the index view a GradientDrawable background. mutate gives
			// this row its own drawable state, so the tint does not spread to other rows that
			// share the same resource.
			GradientDrawable bullet = (GradientDrawable) deptIndexText.getBackground();
			if (list.get(position).getDefaultColor() > 0)
                bullet.mutate().setColorFilter(
                        colors[list.get(position).getDefaultColor()],
                        PorterDuff.Mode.SRC_ATOP);
            else
                bullet.mutate().setColorFilter(
                        getResources().getColor(R.color.light_grey)
                        , PorterDuff.Mode.SRC_ATOP);

			return convertView;
		}

		class ViewHolder {

			TextView deptName;
			TextView deptIndex;
			ImageView deptIcon;
			TextView deptVat;
		}

	}
	
	/**
	 * With true, the categories are reloaded from the database in the configured order; false
	 * reuses the current contents. A new adapter and new listeners are installed every time.
	 */
	void updateCategoryList(boolean restore_category) {
		if (restore_category) {
			int category_order = DBUtils.getConfigsParameterAsInt("config",
					"config_ordine_categorie");

			categories.populate(category_order);
		}
		
		final CategoryAdapter categoryAdapter = new CategoryAdapter(
				ctx,
				R.layout.departmentlistrow,
				R.id.item_name, 
				categories.clist
			);
		ListView categoryListView = ((ListView) layout.findViewById(R.id.listino_category_list));
		final ListView finalListView = categoryListView; 
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// Selecting a category loads its products, shows the new-product button, hides the
				// selection hint and keeps the row checked.
				currentCategory = categories.get(position);
				if (currentCategory != null)
					updateProductList(currentCategory.getId());

				newProductButton.setVisibility(View.VISIBLE);
				
				layout.findViewById(R.id.select_category).setVisibility(View.GONE);
				finalListView.setItemChecked(position, true);
			}
		});
		
		if (Customization.editArchives) {
			categoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					showCategoryQuicActionMenu(view, categories.get(position));
					return true;
				}
			});
		}

	}
	
	/**
	 * Action ids 5 and 7 map to edit and delete. The chosen category becomes currentCategory
	 * before dispatch, because editCategory returns early without one.
	 */
	private void showCategoryQuicActionMenu(View v, final Category localCat){
		QuickAction quickAction = new QuickAction(ctx, 1, 4);


		quickAction.setHeader(localCat.getName(), 4);
		quickAction.addActionItem(new ActionItem(5, getString(R.string.edit), getResources().getDrawable(R.drawable.edit_white)), 0);
		quickAction.addActionItem(new ActionItem(7, getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white)), 0);

		quickAction.show(v);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, long actionId) {
				int code = (int)actionId;
				currentCategory = localCat;
				if(code == 7){
					deleteCategory(currentCategory.getId());
				} else if(code == 5){
					editCategory(currentCategory.getId());
				}
			}
		});
	}
	

	/**
	 * Shows a plain warning dialog whose single button only cancels it.
	 */
	public void genericAlert(String alertMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(" ")
				.setIcon(R.drawable.warning_black)
				.setMessage(alertMsg)
				.setNeutralButton(ctx.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Only the department programming command is handled, with a success confirmation; any other
	 * command is ignored.
	 */
	@Override
	public void handlePrintFResponse(int command, Object obj) {
		switch (command) {
		case RCHFiscalPrinterCommAbstract.DEPT_PROG_CMD:
			Utils.genericConfirmation(ctx, ctx
					.getString(R.string.program_depts)
					+ " " + ctx.getString(R.string.ok), 2, 0);
			break;
		}
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
		switch (command) {
		case RCHFiscalPrinterCommAbstract.DEPT_PROG_CMD: {
			try {
				// Any exception raised while showing the alert is caught and ignored.
				Utils.genericAlert(ctx, ctx.getString(R.string.error));
			} catch (Exception e) {
			}
		}
			break;
		}
	}
	
	/**
	 * Direct IO and status update events are not used by this screen, so both callbacks are empty.
	 */
	@Override
	public void fireDirectIOEvent(DirectIOEvent ev) {
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {
	}
	
}
