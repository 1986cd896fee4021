/*
 * Adapter that turns the tables of one room in filteredRooms into cells for an adapter view, one
 * cell per table. getView reuses cells through ViewHolder, sizes each cell from the table's width,
 * and fills in the name, operator, seats, elapsed time and bill figures. It picks a status code
 * from the table's split, lock and bill state, and TableStatus turns that code into the background
 * colour. setTextColor then picks white or grey text to match. refresh swaps the room list and
 * redraws; setCurrentRoom only changes the room index and does not redraw by itself.
 */
package com.ixvibex.pos.order.tableplan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.order.TableGrid;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.AutoResizeTextView;
import com.ixvibex.pos.ui.tables.TableStatus;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class TablePlanOrderAdapter  extends BaseAdapter  {

	private Context mContext;
	/**
	 * Maps a status code to the colour used for both the table background and the text contrast
	 * choice.
	 */
	private TableStatus tableStatus;
	/**
	 * Lookup from operator id to user entry, used for the locker's and the bill owner's name
	 * chips.
	 */
	TableGrid.Utenti users;
	/**
	 * getView reads its table-time setting whenever a table has a bill, so setOperator must be
	 * called before such cells are bound.
	 */
	private Operator operator;
	private UIStyle style = new UIStyle();
	public ArrayList<FloorPlan> filteredRooms = new ArrayList<FloorPlan>();
	/**
	 * When true, the time text is kept hidden in the operator-setting branch; takeaway bills still
	 * show it.
	 */
	protected boolean hideText = false;

	/**
	 * Index into filteredRooms; getCount, getItem and getView all read the tables of this room
	 * only.
	 */
	private int currentRoom = 0;


	/**
	 * Palette for operator chips, chosen per cell by user id.
	 */
	int colors[];
	public TablePlanOrderAdapter(Context pContext) {

		this.mContext = pContext;
		users = new TableGrid.Utenti();

		tableStatus = new TableStatus(mContext);
		colors = new Colors(mContext).getColorArray();
	}
	
	public void setOperator(Operator pOperator){
		this.operator = pOperator;
	}

	public void setHideText(boolean pHideText) {
		this.hideText = pHideText;
	}

	@Override
	public int getCount() {

		if (filteredRooms != null && filteredRooms.size() > 0) {
			return filteredRooms.get(currentRoom).tavoli.size();
		} else {
			return 0;
		}
	}

	public void refresh(ArrayList<FloorPlan> data) {
		this.filteredRooms = data;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return filteredRooms.get(currentRoom).tavoli.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView  == null) {
			
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.table_plan_order_item, parent, false);
			
			holder = new ViewHolder();
			holder.tvTableId = (TextView) convertView.findViewById(R.id.tv_table_id);
			holder.tvTableOperator = (TextView) convertView.findViewById(R.id.tv_table_operator);
			holder.tvTableSeats = (TextView) convertView.findViewById(R.id.tv_table_seats);
			holder.tvTableTimeIndications = (TextView) convertView.findViewById(R.id.tv_table_time_indication);
			holder.tvTableQuantityIndications = (AutoResizeTextView) convertView.findViewById(R.id.tv_table_quantity_indications);
			holder.tableAmountIndications = (AutoResizeTextView) convertView.findViewById(R.id.tableAmountIndications);
			// Lower bound for the auto-resizing text, so long quantity or amount strings shrink no
			// further than size 8.
			holder.tvTableQuantityIndications.setMinTextSize(8);
			holder.tableAmountIndications.setMinTextSize(8);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so recycled cells get the custom font as well as new ones.
		FontUtils.setCustomFont(convertView);

		Table table = filteredRooms.get(currentRoom).tavoli.get(position);
		View vgContainer = convertView.findViewById(R.id.vg_container_id);

		// The cell width is table.getWidth() scaled by the parent width; for example, 0.25 on an
		// 800-pixel parent gives 200 pixels. The height fills the parent.
		vgContainer.setLayoutParams(new RelativeLayout.LayoutParams((int)(table.getWidth() * parent.getWidth()), ViewGroup.LayoutParams.MATCH_PARENT));

		String sTableID = table.tableName;

		holder.tvTableId.setText(sTableID);
		// Split tables use status 5 and return early, with the indications, operator and seats
		// hidden.
		if(table.isSplitted) {
			holder.tvTableQuantityIndications.setVisibility(View.GONE);
			if (holder.tableAmountIndications != null)
				holder.tableAmountIndications.setVisibility(View.GONE);
			if(holder.tvTableOperator != null)
				holder.tvTableOperator.setVisibility(View.GONE);
			if (holder.tvTableSeats != null)
				holder.tvTableSeats.setVisibility(View.INVISIBLE);
			holder.tvTableTimeIndications.setVisibility(View.INVISIBLE);
			int col = tableStatus.getStatusColor(5);
			table.setBackgroundColor(col);
			setTextColor(holder, col);
			return convertView;
		}

		String mPhase = "P.";

		boolean mPrecontoEmesso = false;
		boolean mTableInChiusura = false;
		boolean mHasConto = false;
		if (table.conto != null) {
			mPrecontoEmesso = table.conto.preconto;
			mTableInChiusura = table.conto.inChiusura;
			mHasConto = true;
		}

		// Indications and operator start hidden on each bind, so a recycled cell from a table with
		// a bill does not keep showing stale values.
		holder.tvTableQuantityIndications.setVisibility(View.GONE);
		if (holder.tableAmountIndications != null)
			holder.tableAmountIndications.setVisibility(View.GONE);
		if(holder.tvTableOperator != null)
			holder.tvTableOperator.setVisibility(View.GONE);

		int status = 2;
		// A locked table keeps status 2, hides time and seats, and shows the locker's name in bold
		// red on a white chip with a red 2-pixel border.
		if(table.isLocked()) {
			holder.tvTableTimeIndications.setVisibility(View.INVISIBLE);
			if (holder.tvTableSeats != null)
				holder.tvTableSeats.setVisibility(View.INVISIBLE);
			// operatore che tiene il tavolo aperto
			if(holder.tvTableOperator != null) {
				TableGrid.Utenti.Utente u = users.getUserById(table.getLockerOperatorId());
				if (u != null) {
					holder.tvTableOperator.setVisibility(View.VISIBLE);
					holder.tvTableOperator.setTypeface(FontUtils.bold);
					holder.tvTableOperator.setText(u.nome);
					GradientDrawable background = (GradientDrawable) holder.tvTableOperator.getBackground();
					// mutate gives this cell its own drawable state, so the colour filter does not
					// spread to other cells that share the background.
					background.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
					background.setStroke(2, mContext.getResources().getColor(R.color.md_red_400));
					holder.tvTableOperator.setTextColor(mContext.getResources().getColor(R.color.md_red_400));
				}
			}
		} else {
			if (mHasConto) {
				// Current time in seconds, the same unit as comanda_time and comanda_phase_time.
				int ctime =  (int) (System.currentTimeMillis() / 1000L);

				String sPhaseString = Static.getPhaseName(mContext, table.conto.comanda_phase);
				// In layout 0 the phase label is "P.0" when the phase name is missing or equals
				// the waiting string. Otherwise "P." is followed by the phase number when it is
				// above 0.
				if (Customization.getApplLayout() == 0) {
					String aspetta = mContext.getString(R.string.waiting);
					if (sPhaseString == null || sPhaseString.equals(aspetta))
						mPhase += 0;
					else
						mPhase += table.conto.comanda_phase > 0? table.conto.comanda_phase : "";
				}

				String sTime = "";
				if (table.conto.comanda_time != 0){
					int secDiff = ctime - table.conto.comanda_time;
					// A timestamp later than now would give a negative difference, so it is
					// clamped to zero.
					if(secDiff < 0)
						secDiff = 0;
					int hDiff = secDiff / 3600;
					// For example, a 3725-second difference gives hDiff 1 and mDiff 2. That is
					// shown as "01:02" in layout 0 and as "1h 2m" in other layouts.
					int mDiff = (secDiff % 3600) / 60;
					if(mDiff < 0)
						mDiff = 0;

					if (Customization.getApplLayout() == 0) {
						String hs = (hDiff < 10 ? "0" : "") + hDiff + ":";
						String ms = (mDiff < 10 ? "0" : "") + mDiff;
						sTime = hs + ms;
					} else {
						if (hDiff > 0)
							sTime = hDiff + "h " + mDiff + "m";
						else
							sTime = mDiff + "m";
					}
				}

				String sPhaseTime = "";
				// Time since the current phase began, always in zero-padded "hh:mm" form; layout 0
				// shows it next to the phase label.
				if (table.conto.comanda_phase_time != 0) {
					int secDiff = ctime - table.conto.comanda_phase_time;
					if (secDiff < 0)
						secDiff = 0;
					int hDiff = secDiff / 3600;
					int mDiff = (secDiff % 3600) / 60;
					if (mDiff < 0)
						mDiff = 0;
					String hs = (hDiff < 10 ? "0" : "") + hDiff + ":";
					String ms = (mDiff < 10 ? "0" : "") + mDiff;
					sPhaseTime = hs + ms;
				}

				String tempoFase = "";
				// Layout 1 shows phase time as "h m" text with spaces and falls back to the bill
				// time when no phase time is set. Other layouts always use the bill time.
				if (Customization.getApplLayout() == 1) {

					if (table.conto.comanda_phase_time != 0) {
						int secDiff = ctime - table.conto.comanda_phase_time;
						int hDiff = secDiff / 3600;
						int mDiff = (secDiff % 3600) / 60;
						if (mDiff < 0)
							mDiff = 0;

						if (hDiff > 0) {
							tempoFase = hDiff + " h " + mDiff + " m ";
						} else {
							tempoFase = mDiff + " m ";
						}
					}

					if (table.conto.comanda_phase_time == 0) {
						tempoFase = sTime;
					}

				} else {
					tempoFase = sTime;
				}

				// The time is shown only when the operator's setting equals 1 and hideText is off.
				if (operator.getMostraTempoTavoli() == 1 && ! hideText) {
					if (Customization.getApplLayout() == 0) {
						if (mPhase.length() > 0) {
							holder.tvTableTimeIndications.setText(sPhaseTime + " " + mPhase);
						} else {
							holder.tvTableTimeIndications.setText(" ");
						}
					} else {
						holder.tvTableTimeIndications.setText(tempoFase);
					}
					holder.tvTableTimeIndications.setVisibility(View.VISIBLE);
				}
				// Takeaway bills get status 3 and always get the time text, even when the operator
				// setting above would hide it. The view is shown again, as a recycled view may come
				// from a locked or split table.
				if (table.conto.togo) {
					status = 3;
					holder.tvTableTimeIndications.setVisibility(View.VISIBLE);
					if (Customization.getApplLayout() == 0) {
						if (mPhase.length() > 0) {
							holder.tvTableTimeIndications.setText(sPhaseTime + "    " + mPhase);
						} else {
							holder.tvTableTimeIndications.setText(" ");
						}
					} else {
						holder.tvTableTimeIndications.setText(tempoFase);
					}
				} else
					status = 1;

				holder.tvTableQuantityIndications.setVisibility(View.VISIBLE);
				if (holder.tableAmountIndications != null)
					holder.tableAmountIndications.setVisibility(View.VISIBLE);
				// Modern style puts quantity and amount in separate views. Otherwise both go into
				// the quantity view as one combined string.
				if (style.isModern()) {
					holder.tvTableQuantityIndications.setText(table.conto.getQuantity());
					holder.tableAmountIndications.setText(table.conto.getAmount());
				} else {
					String statsString = table.conto.getQuantityAndAmount();
					holder.tvTableQuantityIndications.setText(statsString);
				}

				if(holder.tvTableOperator != null) {
					TableGrid.Utenti.Utente u = users.getUserById(table.conto.operatorId);
					if (u != null) {
						holder.tvTableOperator.setVisibility(View.VISIBLE);
						holder.tvTableOperator.setText(u.nome);
						GradientDrawable background = (GradientDrawable) holder.tvTableOperator.getBackground();
						// The chip colour cycles through the palette by user id; for example, id 4
						// with 10 colours uses index 5. Text is white on dark chips and dark grey
						// on light ones.
						int color = colors[(u.id + 1) % colors.length];
						background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
						background.setStroke(0, mContext.getResources().getColor(R.color.md_red_400));
						if (ColorUtil.isColorDark(color))
							holder.tvTableOperator.setTextColor(Color.WHITE);
						else
							holder.tvTableOperator.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
					}
				}

			} else {
				// Without a bill the status is 0. The time view is hidden, except in classic
				// layout 0, where it only gets blank text.
				if (Customization.getApplLayout() != 0 || style.isModern()) {
					holder.tvTableTimeIndications.setVisibility(View.INVISIBLE);
				} else {
					holder.tvTableTimeIndications.setText(" ");
				}
				status = 0;
			}

			// A pre-bill or closing state overrides the 0, 1 or 3 set above with status 6.
			if (mPrecontoEmesso)
				status = 6;

			if (mTableInChiusura)
				status = 6;

			if (table.isLocked()) {
				status = 2;
				if(holder.tvTableOperator != null) {
					TableGrid.Utenti.Utente u = users.getUserById(table.getLockerOperatorId());
					if (u != null) {
						holder.tvTableOperator.setVisibility(View.VISIBLE);
						holder.tvTableOperator.setText(u.nome);
						GradientDrawable background = (GradientDrawable) holder.tvTableOperator.getBackground();
						background.mutate().setColorFilter(mContext.getResources().getColor(R.color.white_semi_transparent), PorterDuff.Mode.SRC_ATOP);
						background.setStroke(0, mContext.getResources().getColor(R.color.md_red_400));
						holder.tvTableOperator.setTextColor(mContext.getResources().getColor(R.color.md_red_400));
					}
				}
			}

			if (holder.tvTableSeats != null) {
				// The guest count is shown only when it is positive; a missing bill or zero guests
				// leaves the view invisible.
				if(table.conto != null && table.conto.nPersone > 0) {
					holder.tvTableSeats.setVisibility(View.VISIBLE);
					holder.tvTableSeats.setText("" + table.conto.nPersone);
				} else {
					holder.tvTableSeats.setVisibility(View.INVISIBLE);
				}
			}
		}

		// The final status sets the table's background colour, and that same colour decides the
		// text contrast.
		int col = tableStatus.getStatusColor(status);
		table.setBackgroundColor(col);
		setTextColor(holder, col);
		
		return convertView;
	}

	/**
	 * Picks white text on a dark status colour and md_grey_700 on a light one, for the name, seats
	 * and time views.
	 */
	private void setTextColor(ViewHolder holder, int col) {
		int darkcol = mContext.getResources().getColor(R.color.md_grey_700);
		if (ColorUtil.isColorDark(col)) {
			holder.tvTableId.setTextColor(Color.WHITE);
			holder.tvTableSeats.setTextColor(Color.WHITE);
			holder.tvTableTimeIndications.setTextColor(Color.WHITE);
		}
		else {
			holder.tvTableId.setTextColor(darkcol);
			holder.tvTableSeats.setTextColor(darkcol);
			holder.tvTableTimeIndications.setTextColor(darkcol);
		}
	}

	/**
	 * Caches the cell's view lookups. It is stored as the view tag so that recycled cells skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView tvTableSeats, tvTableId;
		TextView tvTableTimeIndications;
		AutoResizeTextView tvTableQuantityIndications;
		AutoResizeTextView tableAmountIndications;
		TextView tvTableOperator;
	}

	/**
	 * The new index takes effect on the next getCount or getView; callers redraw through refresh
	 * or notifyDataSetChanged.
	 */
	public void setCurrentRoom(int pCurrentRoom) {
		this.currentRoom = pCurrentRoom;
	}
}
