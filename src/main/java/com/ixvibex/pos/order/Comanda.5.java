package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.StornoDlg;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;
import java.util.ArrayList;
import java.util.List;

public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

	DeletedItemList deletedItemList;
	SmoothViewPager leftViewPager;
	LeftViewPagerAdapter leftViewPagerAdapter;
	ListViewPagerAdapter listViewPagerAdapter;
	Operator operator;
	int phaseId;
	PhaseSelector phaseSelector;
	SQLiteDatabase dataBase;
	Conto currentConto;
	int operatorId;
	boolean dontUpdateList;
	int countMode;
	boolean itemRemoved;
	boolean itemChanged;

	public class ListViewPage extends LinearLayout {

		int comandaMode;
		ExpandableListView comandaList;
		ComandaListAdapter comandaAdapter;
		Context ctx;

		/**
		 * Returns the second left page only while its countMode is 0, which means separate
		 * counting is active; otherwise it returns null.
		 */
		LeftViewPage2 getSeparedCountList() {
			if (leftViewPager == null)
				return null;
			LeftViewPagerAdapter adapter = (LeftViewPagerAdapter)leftViewPager.getAdapter();
			if (adapter == null)
				return null;
			// Assumes the left adapter holds the LeftViewPage2 at index 1.
			LeftViewPage2 page = (LeftViewPage2)adapter.views.get(1);
			if (page == null)
				return null;
			if (page.countMode == 0)
				return page;
			else
				return null;
		}

		private void init(Context _ctx) {
			final Context local_ctx = _ctx;
			setOrientation(VERTICAL);
			ctx = local_ctx;

			if(comandaMode == 0) {
				// fasi
				if (VerticalsManager.getInstance().isActive(1)) {
					ViewGroup view = (ViewGroup) ((LayoutInflater) Comanda.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phase_selector, null);
					LinearLayoutManager mLayoutManager = new LinearLayoutManager(_ctx, LinearLayoutManager.HORIZONTAL, false);
					RecyclerView rv_phase = (RecyclerView) view.findViewById(R.id.rv_phase);
					rv_phase.setLayoutManager(mLayoutManager);
					{ // read last phase index
						int selected = 1;
						Cursor c = dataBase.query("phase", new String[]{"_id", "phase_index", "phase_descr"},
								null, null, null, null, "phase_index");
						// Rows are sorted by phase_index, so the last row gives the highest index;
						// when the table is empty, phase 1 is selected.
						if (c.moveToFirst()) {
							c.moveToLast();
							selected = c.getInt(c.getColumnIndex("phase_index"));
						}
						c.close();
						RVPhaseSelectorAdapter adapter = new RVPhaseSelectorAdapter(_ctx, selected);
						rv_phase.setAdapter(adapter);
						addView(view);
						/*Phase selector handling the buttons above the ExpandableListView */
						phaseSelector = new PhaseSelector(adapter, selected);
						adapter.setClickListener(phaseSelector.keyListener);
					}
				}
				Button variantBtn = (Button) findViewById(R.id.comanda_variant);
				if(variantBtn!=null)
				{
					variantBtn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							ListViewPage mla = (ListViewPage)listViewPagerAdapter.views.get(0);
							ComandaData lastInserted = mla.comandaAdapter.cs.lastInsertedData(phaseId);
							if (lastInserted != null)
							{
								// Each id is parsed as a long, so the list must contain only
								// numeric ids separated by commas.
								String[] idSizeStrings = lastInserted.item.comandaIds.split(",");
								ArrayList<Long> idLong = new ArrayList<Long>();
								for(int i = 0;i<idSizeStrings.length;i++)
								{
									idLong.add(Long.parseLong(idSizeStrings[i]));
								}
								List<Variant> variants = VariantService.INSTANCE.GetVariantsFromProduct(lastInserted.item.productId);
								int inclusive = CountVariantsPerType(variants, 1);
								int optional = CountVariantsPerType(variants, 2);
								// Non-inclusive variants (type 0) are not counted here, unlike in
								// the child-click menu.
								if(inclusive > 0 || optional > 0)
									mla.setVariant(lastInserted.item.descr, idLong, lastInserted.item.categoryId, lastInserted.item.productId, 3);
							}
						}
					});
				}
				Button coverChargeBtn = (Button) findViewById(R.id.comanda_coperti);
				if(coverChargeBtn!=null)
				{
					if(!VerticalsManager.getInstance().isActive(1)){
						coverChargeBtn.setVisibility(View.GONE);
					}else {
						if(Configs.applicationType == Configs.APPLICATION_TYPE_RETAIL) {
							coverChargeBtn.setVisibility(View.GONE);
						} else {
							coverChargeBtn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									askCoverCharge();
								}
							});
						}
					}
				}
			}

			comandaList = new ExpandableListView(local_ctx);
			if(comandaMode == 0 || comandaMode == 2)
				comandaList.setTranscriptMode(ExpandableListView.TRANSCRIPT_MODE_NORMAL);
			// The adapter is filled before the list is added, so the first layout already shows
			// the items.
			updateList(true);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(comandaList, lp);
			comandaList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					int ph = comandaAdapter.cs.phases.get(groupPosition).index;
					if(ph!=phaseId) {
						// Groups with a phase index of 0 or below never become the current phase.
						if(ph>0)
						{
							phaseId = ph;
							// Selecting a phase through the selector would otherwise rebuild the
							// list while a group click is still being handled.
							Comanda.this.dontUpdateList = true;
							phaseSelector.setSelected(phaseId);
						}
					}
					// Returning false lets the ExpandableListView continue its default group
					// handling.
					return false;
				}
			});
			comandaList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					// Groups are kept expanded; any collapse is undone immediately.
					comandaList.expandGroup(groupPosition);

				}
			});
			comandaList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick(ExpandableListView expList, View view, int groupPosition, int childPosition, long id) {
					// Mode 1 is read-only: a click is consumed without any action.
					if(comandaMode == 1)
						return true;

					final ComandaData data = comandaAdapter.cs.getData(groupPosition, childPosition);

					if (comandaMode == 2) {
						if (data.isSum) {
							return true;
						} else {
							LeftViewPage2 separedCountList = getSeparedCountList();
							if (separedCountList != null) {
								// In separate-count mode, each click moves a single unit into the
								// separate count and marks it paid.
								data.setQuantity(1);
								separedCountList.addSeparedCountItem(data);
								setPayed(data, true);
								updateList(false);
							}
							return true;
						}
					}
					
					QuickAction mQuickAction;
					// An orientation value of 1 is portrait, which uses the vertical QuickAction
					// layout.
					if(getResources().getConfiguration().orientation==1) {
						mQuickAction = new QuickAction(ctx, 1);
					}else {
						mQuickAction = new QuickAction(ctx, 0);
					}

					if ( data.item.type == 0 )	mQuickAction.addActionItem(new ActionItem(7, ctx.getString(R.string.note), getResources().getDrawable(R.drawable.note_white)));
					if ( data.item.type == 0 && ! data.item.sent ) {
						// variants
						List<Variant> variants =  VariantService.INSTANCE.GetVariantsFromProduct(data.item.productId);
						int inclusive = CountVariantsPerType (variants, 1);
						int nonInclusive = CountVariantsPerType (variants, 0);
						int optional = CountVariantsPerType (variants, 2);
						if ( inclusive  + nonInclusive > 0 || optional > 0 )
							mQuickAction.addActionItem(new ActionItem(3, ctx.getString(R.string.variant), getResources().getDrawable(R.drawable.ic_action_modify)));
						if (data.item.variant.size() > 0)
							mQuickAction.addActionItem(new ActionItem(8, ctx.getString(R.string.variants_remove), getResources().getDrawable(R.drawable.ic_action_modify_undo)));
					}
					// add size
					if ( data.item.type == 0 && data.item.size == -1 && ProductList.getSizeQuantityIfExist(ProductList.getProductById(data.item.productId)) > 0 && data.item.saleMeasure == 0)
						mQuickAction.addActionItem(new ActionItem(13, VerticalsManager.getInstance().isActive(1)?ctx.getString(R.string.portions):ctx.getString(R.string.sizes), getResources().getDrawable(R.drawable.bottle_sizes_white)));

					if ( data.item.type == 0 && ! data.item.sent )
						mQuickAction.addActionItem(new ActionItem(6, ctx.getString(R.string.move), getResources().getDrawable(R.drawable.change_order)));

					// The "pro capite" cover line can never have its quantity changed or be
					// deleted from here.
					if ( ( data.item.type == 0 || ( data.item.type == 14 && ! data.item.descr.equals("pro capite") )) && operator.getCambioQuantita() == 1)
						mQuickAction.addActionItem(new ActionItem(1, ctx.getString(R.string.quantita), getResources().getDrawable(R.drawable.add_to_queue)));

					if ( data.item.type == 0 && operator.getCambioPrezzo() == 1)
						mQuickAction.addActionItem(new ActionItem(2, ctx.getString(R.string.prezzo), getResources().getDrawable(R.drawable.cash_white)));

					if ( data.item.type == 0 && data.item.saleMeasure > 0)
						mQuickAction.addActionItem(new ActionItem(9, ctx.getString(R.string.weight_quantity_sale), getResources().getDrawable(R.drawable.scale_white)));

					// Items that have not been sent can always be deleted; sent ones need the
					// delete permission.
					if ( ! data.item.sent || operator.getEliminazioneArticoli() == 1 ) {
						// allowed only by authorized user
						if ( data.item.type != 14 || ! data.item.descr.equals("pro capite") )
							mQuickAction.addActionItem(new ActionItem(0,
								ctx.getString(R.string.delete),
								getResources().getDrawable(R.drawable.trash_white)));
					}

					if (Customization.manageStorni && data.item.type != 14 && data.item.sent) {
						mQuickAction.addActionItem(new ActionItem(10,
								ctx.getString(R.string.broken),
								getResources().getDrawable(R.drawable.broken)));
						mQuickAction.addActionItem(new ActionItem(11,
								ctx.getString(R.string.complaint),
								getResources().getDrawable(R.drawable.complaint)));
						mQuickAction.addActionItem(new ActionItem(12,
								ctx.getString(R.string.gift),
								getResources().getDrawable(R.drawable.gift)));
					}

					//setup the action item click listener
					mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						public void onItemClick(QuickAction quickAction, int pos, long actionId) {
							if (actionId == 0) {
								// delete
								if (Customization.manageStorni) {
									// A single unit that has not been sent is removed right away;
									// otherwise the storno dialog asks for a quantity and reason.
									if (data.quantity == 1 && !data.item.sent) {
										// just one not sent
										deleteComandaItem(data, data.quantity, 1);
										updateList(false);
									} else {
										// many or sent item
										showStornoDlg(data, 1, operator);
									}
								} else {
									deleteComandaItem(data, data.quantity, 1);
									updateList(false);
								}
							} else if (actionId == 1) {
								// change quantity
								changeItemQuantity(data);
							} else if (actionId == 2) {
								changeItemPrice(data);
							} else if (actionId == 3) {
								setVariant(data, (int) actionId);
							} else if (actionId == 6) {
								// change phase
								changePhase(data);
							} else if (actionId == 7) {
								// add note
								setNote(data);
							} else if (actionId == 8) {
								removeVariant(data);
							} else if (actionId == 9) {
								changeItemMeasureSale(data);
							} else if (actionId == 10) {
								// broken item
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 2);
									updateList(false);
								} else {
									showStornoDlg(data, 2, operator);
								}
							} else if (actionId == 11) {
								// complaint
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 3);
									updateList(false);
								} else {
									showStornoDlg(data, 3, operator);
								}
							} else if (actionId == 12) {
								// gift
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 4);
									updateList(false);
								} else {
									showStornoDlg(data, 4, operator);
								}
							} else if (actionId == 13) {
								addSize(data);
							}
						}

					});
					mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
						public void onDismiss() {
							// Dismissing the menu always refreshes the list, even when no action
							// was chosen.
							updateList(false);
						}
					});
					mQuickAction.show(view);
					return true;
				}
			});
		}

		public void deleteMenu(String menuId)
		{
			for(ComandaPhase pt : comandaAdapter.cs.phases)
			{
				for(ComandaData cd : pt.comandaItem)
				{
					if(cd.item.getMenuId()!=null && cd.item.getMenuId().equals(menuId))
					{
						// Removes one unit of each line belonging to the menu, using destination
						// and reason 1.
						deleteComandaItem(cd, 1, 1);
					}
				}
			}
			updateList(false);
		}

		private void showStornoDlg(final ComandaData data, final int actionId, Operator op)
		{
			final ComandaData.ComandaDataItem dataItem = data.item;
			final int originalQuantity = data.quantity;
			// Sent items go to destination 2 and unsent items to 1, the same rule the short
			// deleteComandaItem overload uses.
			int destinationId = data.item.sent ? 2 :1;
			StornoDlg stornoDlg = new StornoDlg(ctx, op, dataItem.descr, originalQuantity, actionId);
			stornoDlg.setReason(actionId);
			// The note field is shown only for sent items when storni are managed; in every other
			// case it is hidden.
			if(data.item.sent && Customization.manageStorni)
			{}
			else
			{
				stornoDlg.hideNote();
			}

			final int type = destinationId;
			stornoDlg.setOnModificationListener(new StornoDlg.OnModificationListener() {
				@Override
				public void onModificationListener(int reason, String note, int quantity) {
					// The dialog quantity is what stays on the order, so the number removed is
					// originalQuantity minus it, e.g. 5 ordered and 2 kept removes 3. A quantity
					// of 0 or less removes everything.
					int q = originalQuantity;
					if(quantity > 0)
						q = originalQuantity - quantity;

					//Get menu elements from contoId
					ArrayList<Menu> mnList = Menu.getMenuListFromConto((int)currentConto.contoId);
					int menuListCount = 0;
					if (mnList != null && mnList.size() > 0)
						menuListCount = mnList.size();

					deleteComandaItem(data, q, type, reason, note);
					if (Comanda.this.canManageDailyStock(data.item)) {
						maybeIncreaseProductDailyStock(data.item.productId, q);
					}
					updateList(false);
					// maybe some menu was deleted
					if (menuListCount > 0)
					{
						ArrayList<Menu> mList = Menu.getMenuListFromConto((int)currentConto.contoId);
						LeftViewPage1 leftView = (LeftViewPage1) leftViewPagerAdapter.views.get(0);
						if(leftView!=null)
						{
							leftView.chosenMenuList = mList;
							if(leftView.menuGridView!=null)
							{
								LeftViewPage1.MenuGridAdapter menuAdapter = (LeftViewPage1.MenuGridAdapter) leftView.menuGridView.getAdapter();
								menuAdapter.list = mList;
								menuAdapter.notifyDataSetChanged();
							}
						}
					}
					// if cover charge => first page changes
					if (data.item.type == 14)
						updateContoNPersone();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateList(false);
							}
						});

				}
			});
			stornoDlg.show();
		}

		public void deleteComandaItem(ComandaData data, int quantityToDelete, int _dest) {
			// Destination 2 is used for sent items and 1 for unsent ones; this overload always
			// passes reason equal to _dest and an empty note.
			deleteComandaItem(data, quantityToDelete, data.item.sent ? 2 : 1, _dest, "");
			if(canManageDailyStock(data.item)) {

				// Stock is restored by the full data.quantity, not by quantityToDelete, so a
				// partial delete still gives back the whole line quantity.
				maybeIncreaseProductDailyStock(data.item.productId, data.quantity);
			}
		}

		public void deleteComandaItem(ComandaData data, int quantityToDelete, int _dest, int _reason, String _note) {
			// set deleted and also operator
			// insert in deleted list (if not fixed)
			if (!itemRemoved)
				itemRemoved = (data.item.categoryId != 0 || data.item.type == 14);
			// Each unit of a grouped line owns one comanda row, so comandaIds holds one id per
			// unit, in order.
			String[] idSizeStrings = data.item.comandaIds.split(",");
			// items selection string
			String items_ids = "0";
			for (int i = 0; i < quantityToDelete; i++)
				items_ids += "," + idSizeStrings[i];
			// update
			dataBase.execSQL("UPDATE comanda SET comanda_storno_type="+_dest+ ", comanda_storno_reason="+_reason+ ", comanda_storno_note= '" +_note.replaceAll("'", "''") +"' ,comanda_operator = " + operatorId + "  WHERE _id in (" + items_ids + ") ");
			// Items with category 0 are marked in the database but never enter deletedItemList.
			if (data.item.categoryId != 0) {
				deletedItemList.addItems(data, quantityToDelete, _reason, _note);
			}
			// if cover charge => first page changes
			if (data.item.type == 14 && !data.item.descr.equals("pro capite")) {
				currentConto.nPersone = 0;
				updateContoNPersone();
			}
			
		}

		void setPrice(final ComandaData data, float price) {
			data.item.unitaryCost = price;
			ContentValues cv = new ContentValues();
			cv.put("comanda_cost", data.item.unitaryCost);
			Static.updateDB("comanda", cv, "_id in ("+ data.item.comandaIds +")");
			itemChanged = true;
		}

		void setMeasureQuantity(final ComandaData data, float quantity) {
			data.item.quantitySold = quantity;
			ContentValues cv = new ContentValues();
			cv.put("comanda_fractional_sale", data.item.quantitySold+"|"+data.item.saleMeasure);
			// The fractional quantity is stored only on the first row of the group.
			Static.updateDB("comanda", cv, "_id in ("+ data.item.comandaIds.split(",")[0] +")");
			itemChanged = true;
		}

		void setMeasureQuantity(ArrayList<Long> comandaIds, int measure, float quantity) {
			ContentValues cv = new ContentValues();
			cv.put("comanda_fractional_sale", quantity+"|"+measure);
			String ids = "";
			for (int i=0; i<comandaIds.size(); i++) {
				if (i>0)
					ids += ",";
				ids += String.valueOf( comandaIds.get(i) );
			}
			Static.updateDB("comanda", cv, "_id in ("+ ids +")");
			itemChanged = true;
		}
		
		void setNote(final ComandaData data) {
			// data is from product item or group item
			
			if (data.quantity > 1) {
				// ask if set item to all group
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_note_to_group))
				       .setCancelable(false)
				       .setPositiveButton(getString(R.string.note_one), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   setNote(data, false);
				               dialog.cancel();
				           }
				       })
				       .setNegativeButton(getString(R.string.note_group), new DialogInterface.OnClickListener() {
				        	   public void onClick(DialogInterface dialog, int id) {
				        		   setNote(data, true);
				        		   dialog.cancel();
				        	   }
				       })
				       .setNeutralButton(getString(R.string.cancel),  new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int id) {
			                   dialog.cancel();
			               }
			           });
				AlertDialog alert = builder.create();
				alert.show();
				
			} else {
				setNote(data, false);	// just one item
			}
		}
	}

}
