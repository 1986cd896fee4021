/*
 * Supplies a grid view with one cell per table of a floor plan and paints each cell from that
 * table's state. The floor plans arrive through refresh. getCount, getItem and getView read tables
 * from the plan at currentRoom when two or more plans are loaded, and from the first plan
 * otherwise. getView inflates a cell from the layout picked in the constructor, or reuses a
 * recycled one, and then sets the label, pin, status icon, elapsed times, totals, seat count and
 * operator badge. It also routes button taps to the listener given to setOnItemClickListener.
 */
package com.ixvibex.pos.order.tableplan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.order.TableGrid;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.tables.TableStatus;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class TavoloAdapter extends BaseAdapter {
	
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Looked up by operator id to find the name shown in a cell's operator badge, for both the
     * locking operator and the conto operator.
     */
    TableGrid.Utenti users;
    /**
     * Default cell layout; the constructor may replace it, and it keeps this value when the
     * application layout is neither 0 nor 1.
     */
    private int layoutId = R.layout.table_grid_item;
    /**
     * Replaced by reference in refresh rather than copied, so later changes to the passed list
     * reach the grid on its next redraw.
     */
    public ArrayList<FloorPlan> filteredRooms = new ArrayList<FloorPlan>();
    /**
     * Index into filteredRooms, read only when it holds two or more plans; it must then be a valid
     * index or every lookup throws.
     */
    private int currentRoom = 0;



    private TableStatus tableStatus;
    /**
     * Palette for operator badges, indexed in getView by operator id modulo its length.
     */
    int[] colors;
	private Operator operator;
    /**
     * When true, the elapsed time text stays unset even if the operator's setting asks for it.
     */
    protected boolean hideText = false;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    UIStyle style;

    public TavoloAdapter(Context ctx) {
        this.mContext = ctx;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        users = new TableGrid.Utenti();
        tableStatus = new TableStatus(mContext);
        Colors tableColors = new Colors(ctx);
        colors = tableColors.getColorArray();
        style = new UIStyle();
        // Layout 1 uses table_grid_item in the classic style, layout 0 uses table_grid_item_rch in
        // the classic style, and both use table_grid_item_style2 otherwise.
        if(Customization.getApplLayout() == 1) {

            if(style.isClassic()) {
                layoutId = R.layout.table_grid_item;
            } else {
                layoutId = R.layout.table_grid_item_style2;
            }

        } else if ( Customization.getApplLayout() == 0) {

            if(style.isClassic()) {
                layoutId = R.layout.table_grid_item_rch;
            } else {
                layoutId = R.layout.table_grid_item_style2;
            }

        }
    }
    
    public void setOperator(Operator pOperator) {
    	operator = pOperator;
    }
    
    public void setHideText(boolean pHideText) {
		hideText = pHideText;
	}
    
    public void refresh(ArrayList<FloorPlan> data) {
        filteredRooms = data;
        // Notifies right away, so the grid rebuilds its cells from the new list.
        notifyDataSetChanged();
    }

    public int getCount() {
    	// A null or empty list gives 0. A single plan gives its own table count whatever
    	// currentRoom holds. With more plans it gives the count of the plan at currentRoom, which
    	// is also 0 when that plan is empty.
    	if (filteredRooms != null && filteredRooms.size() > 0) {
    		if (filteredRooms.size() <= 1) {
    			return filteredRooms.get(0).tavoli.size();
    		} else {
    			if (filteredRooms.get(currentRoom).tavoli.size() > 0) {
    				return filteredRooms.get(currentRoom).tavoli.size();
    			}
    		}
    	}
        return 0;
    }

    public Table getItem(int i) {
    	// Resolves the plan the same way as getCount, so it is valid only for positions below
    	// getCount.
    	if (filteredRooms.size() > 1) {
    		return filteredRooms.get(currentRoom).tavoli.get(i);
    	} else {
    		return filteredRooms.get(0).tavoli.get(i);
    	}
    }

    public long getItemId(int i) {
        // Every position reports id 0, and the click forwarding in getView passes 0 as well, so
        // listeners must identify a table by position.
        return 0;
    }
    
    public ArrayList<FloorPlan> getData() {
    	return filteredRooms;
    }
    
    public View getView(final int position, View convert, ViewGroup parent) {
        FrameLayout gridItem = null;
        final ViewHolder holder;
        // A new cell is inflated without a parent and its holder stored as the tag; a recycled
        // cell reads its holder back from the tag.
        if(convert == null) {
            gridItem = (FrameLayout)inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.tableTimeIndication = (TextView)gridItem.findViewById(R.id.tableIndications);
            holder.tableQuantityIndication = (TextView)gridItem.findViewById(R.id.tableQuantityIndications);
            holder.tableAmountIndication = (TextView)gridItem.findViewById(R.id.tableAmountIndications);
            holder.tableSeats = (TextView)gridItem.findViewById(R.id.tableSeats);
            holder.tableLabel = (TextView)gridItem.findViewById(R.id.grid_table_id);
            holder.tableOperator = (TextView)gridItem.findViewById(R.id.grid_table_operator);
            holder.statusView = gridItem.findViewById(R.id.grid_table_status);
            holder.gridBtn = (PosButton)gridItem.findViewById(R.id.grid_btn);
            holder.gridTablePin = (TextView)gridItem.findViewById(R.id.grid_table_pin);
            gridItem.setTag(holder);
        }
        else {
            gridItem = (FrameLayout)convert;
            holder = (ViewHolder)convert.getTag();
        }
        
        // Applied on every bind, recycled cells included.
        FontUtils.setCustomFont(gridItem);
        
        Table tavolo;
        if (filteredRooms.size() > 1) {
        	tavolo = filteredRooms.get(currentRoom).tavoli.get(position);
        } else {
        	tavolo = filteredRooms.get(0).tavoli.get(position);
        }
        String text = tavolo.tableName;
        // se ho gli split mostro anche il pin
        if (tavolo.conto != null && (tavolo.isSplitted || tavolo.conto.pin != null)) {
        	if (holder.gridTablePin != null && tavolo.conto.pin != null) {
        		holder.gridTablePin.setVisibility(View.VISIBLE);
        		holder.gridTablePin.setText(tavolo.conto.nickname);
        	} else {
        		if (holder.gridTablePin != null) {
        			holder.gridTablePin.setVisibility(View.GONE);
        			holder.gridTablePin.setText("");
        		}
        		text += "-";
         		text += tavolo.conto.nickname;
        	}
        } else {
        	// Cleared here because a recycled cell may still show the previous table's pin.
        	if (holder.gridTablePin != null) {
        		holder.gridTablePin.setVisibility(View.GONE);
        		holder.gridTablePin.setText("");
        	}
        }

        holder.tableLabel.setText(text);
        // mostro lo stato del tavolo solo se ho il conto
        boolean preconto = false;
        boolean inChiusura = false;
        boolean conto = false;
        if (tavolo.conto != null) {
            preconto = tavolo.conto.preconto;
            inChiusura = tavolo.conto.inChiusura;
            conto = true;
        }
        // Hidden first because a recycled cell keeps the previous table's visibility; the branches
        // below show only what applies to this table.
        holder.tableQuantityIndication.setVisibility(View.GONE);

        if(holder.tableAmountIndication!=null)
            holder.tableAmountIndication.setVisibility(View.GONE);
        if(holder.tableOperator!=null)   			
        	holder.tableOperator.setVisibility(View.GONE);
        
        // lock table if locked
        if(tavolo.isLocked()) {
        	// A locked table gets status 2 and a badge with the locking operator's name inside a
        	// 2-pixel red outline. It hides its time and seat views whether or not a conto exists.
        	setTableStatus(holder, 2);
        	holder.tableTimeIndication.setVisibility(View.INVISIBLE);
        	if(holder.tableSeats!=null)
        		holder.tableSeats.setVisibility(View.GONE);
    		if(holder.tableOperator!=null) {
    			TableGrid.Utenti.Utente user = users.getUserById(tavolo.getLockerOperatorId());
    			if(user!=null) {
    				holder.tableOperator.setVisibility(View.VISIBLE);
    				holder.tableOperator.setTypeface(FontUtils.bold);
    				holder.tableOperator.setText(user.nome);
    				GradientDrawable bgShape = (GradientDrawable)holder.tableOperator.getBackground();
    				// mutate gives this cell its own drawable state, so the filter and stroke do
    				// not spread to other cells that share the same background.
    				bgShape.mutate().setColorFilter(mContext.getResources().getColor(R.color.white_semi_transparent), PorterDuff.Mode.SRC_ATOP);
    				bgShape.setStroke(2, mContext.getResources().getColor(R.color.md_red_400));
    				holder.tableOperator.setTextColor(mContext.getResources().getColor(R.color.md_red_400));
    			}
    		}
        } else {
	        // TABLE STATUS
	        // se ho il conto
	        if(conto) {
	        	
	        	String timeTxt = "";
	        	String time = "";
	        	String phaseTxt = "P.";
	        	
	        	// Seconds since the epoch, the unit of comanda_time and comanda_phase_time, which
	        	// are subtracted from it; a stored value of 0 skips that calculation.
	        	int now = (int) (System.currentTimeMillis()/1000);
                String phase0desc = Static.getPhaseName(mContext, tavolo.conto.comanda_phase);
                // Only layout 0 sets a phase number. A missing phase name or the waiting name
                // gives P.0, a positive phase n gives P.n, and anything else leaves P. as it is.
                if(Customization.getApplLayout() == 0) {
                    String waitingDesc = mContext.getString(R.string.waiting);
                    if ( (phase0desc==null) || phase0desc.equals(waitingDesc) ) {
                        phaseTxt = "P."+0;
                    } else if (tavolo.conto.comanda_phase > 0) {
                        phaseTxt = "P."+tavolo.conto.comanda_phase;            			
                    }            		
                }

                if(tavolo.conto.comanda_time!=0) {
	            	// A negative difference, from a time ahead of the clock, becomes 0. Example:
	            	// 3725 seconds gives 1 hour and 2 minutes, shown as 01:02 in layout 0 and as
	            	// 1h 2m in the other layouts.
	            	int diff = now  - tavolo.conto.comanda_time;
	            	if (diff<0) diff = 0;
	    			int diffHours = diff / 3600;
	    			int diffMin = (diff % 3600) / 60;
	    			if (diffMin<0) diffMin = 0;
	    			if(Customization.getApplLayout() == 0) {
		    			time = "";
		    			if (diffHours < 10) {
		    				time += "0";
		    			}
		    			time += diffHours;
		    			time += ":";
		    			if(diffMin < 10) {
		    				time += "0";
		    			}
		    			time += diffMin;	    				
	    			} else {
	    				if(diffHours > 0) {
	    					time = diffHours + "h " + diffMin +  "m" ;
	    				} else {
	    					time = diffMin +  "m" ;
	    				}
	    			}
	        	}
                String time2 = "";

                // Time since the phase started, always zero-padded as HH:MM: a difference of 45000
                // seconds gives 12:30.
                if(tavolo.conto.comanda_phase_time!=0) {
                    // tempo della fase
                    int timePh = tavolo.conto.comanda_phase_time;
                    int diff = now - timePh;
                    if (diff < 0) diff = 0;
                    int diffHours = diff / 3600;
                    int diffMin = (diff % 3600) / 60;
                    if (diffMin < 0) diffMin = 0;
                    time2 = "";
                    if (diffHours < 10) {
                        time2 += "0";
                    }
                    time2 += diffHours;
                    time2 += ":";
                    if (diffMin < 10) {
                        time2 += "0";
                    }
                    time2 += diffMin;
                }

                // Layout 1 replaces the order time with the phase time in a spaced format: 2700
                // seconds gives "45 m " and 5400 gives "1 h 30 m ".
                if(Customization.getApplLayout() == 1) {
                    int timePh = tavolo.conto.comanda_phase_time;
                    // senza tempo della fase resta il tempo della comanda
                    if (timePh != 0) {
                        int diff = now - timePh;
                        int diffHours = diff / 3600;
                        int diffMin = (diff % 3600) / 60;
                        if (diffMin < 0) diffMin = 0;
                        if(diffHours > 0) {
                            time = diffHours + " h " + diffMin +  " m " ;
                        } else {
                            time = diffMin +  " m " ;
                        }
                    }
                }

                // time indications visible
                if((operator.getMostraTempoTavoli()==1) && !hideText) {
                	if(Customization.getApplLayout() == 0) {
	            		if(phaseTxt.length()>0)
	                		holder.tableTimeIndication.setText(time2+" "+phaseTxt);
	            		else
	            			holder.tableTimeIndication.setText(" ");
                	} else {
	            		holder.tableTimeIndication.setText(time);
                	}
            		holder.tableTimeIndication.setVisibility(View.VISIBLE);
                }
		        
		        // togo
		        if (tavolo.conto.togo) {
		        	// A takeaway account overrides the time text with a wider gap between time and
		        	// phase, and shows the view, which a recycled locked table left hidden.
		        	setTableStatus(holder, 3);
		        	holder.tableTimeIndication.setVisibility(View.VISIBLE);
		        	if(Customization.getApplLayout() == 0) {
		        		if(phaseTxt.length()>0)
		            		holder.tableTimeIndication.setText(time2+"    "+phaseTxt);
		        		else
		        			holder.tableTimeIndication.setText(" ");
		        	} else {
	            		holder.tableTimeIndication.setText(time);
		        	}
		        
		        // normal
	        	} else {
		        	setTableStatus(holder, 1);
		        }
		        
		        // Show accounting data
    			holder.tableQuantityIndication.setVisibility(View.VISIBLE);
				if(holder.tableAmountIndication!=null)
					holder.tableAmountIndication.setVisibility(View.VISIBLE);
				
                if(style.isModern()) {
                    holder.tableQuantityIndication.setText(tavolo.conto.getQuantity());
                    holder.tableAmountIndication.setText(tavolo.conto.getAmount());

                } else {
                    holder.tableQuantityIndication.setText(tavolo.conto.getQuantityAndAmount());
                }

				if(holder.tableOperator!=null) {
		        	TableGrid.Utenti.Utente user = users.getUserById(tavolo.conto.operatorId);
		        	if(user!=null) {
		    			holder.tableOperator.setVisibility(View.VISIBLE);
		    			holder.tableOperator.setText(user.nome);
		    			// colore operatore
		    			GradientDrawable bgShape = (GradientDrawable)holder.tableOperator.getBackground();

                        // The badge colour comes from the palette by operator id shifted by 5:
                        // with 8 colours, id 4 picks index 1.
                        int color = colors[((user.id + 5) % colors.length)];

                        // Adjusting on style alpha for pixels value
                        color = color & 0xffffff | (style.isClassic() ? 0x80000000 : 0xFF000000);

                        bgShape.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                        // The text turns white on a dark badge and dark grey on a light one, so
                        // the name stays readable.
                        if (ColorUtil.isColorDark(color))
                            holder.tableOperator.setTextColor(Color.WHITE);
                        else
                            holder.tableOperator.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
		        	}
		        }
	        
            } else {
	        	// Without a conto the cell gets status 0. Layout 0 in the classic style keeps a
	        	// blank time text; the others hide the time view but keep its space.
	        	setTableStatus(holder, 0);
	        	if(Customization.getApplLayout() == 0
                        && style.isClassic() ) {
            		holder.tableTimeIndication.setText(" ");
	        	} else {
            		holder.tableTimeIndication.setVisibility(View.INVISIBLE);
	        	}
	        }
	        
	        // Inchiusura/preconto
	        // Per tutti gli altri stati possibili (in chiusura, preconto...)
	        if (inChiusura) {
	        	setTableStatus(holder, 6);
	        }
	        if (preconto) {
	        	setTableStatus(holder, 4);
	        }
	        
	        // lock table
	        if(tavolo.isLocked()) {
	        	setTableStatus(holder, 2);
	    		if(holder.tableOperator!=null) {
	    			TableGrid.Utenti.Utente user = users.getUserById(tavolo.getLockerOperatorId());
	    			if(user!=null) {
	    				holder.tableOperator.setVisibility(View.VISIBLE);
	    				holder.tableOperator.setText(user.nome);
	    				GradientDrawable bgShape = (GradientDrawable)holder.tableOperator.getBackground();
	    				bgShape.mutate().setColorFilter(mContext.getResources().getColor(R.color.white_semi_transparent), PorterDuff.Mode.SRC_ATOP);
	    				bgShape.setStroke(0, mContext.getResources().getColor(R.color.md_red_400));
	    				holder.tableOperator.setTextColor(mContext.getResources().getColor(R.color.md_red_400));
	    			}
	    		}
	        }
	        
	        // persone al tavolo
	        if(holder.tableSeats!=null) {
	        	// The seat count shows only for a conto with at least one person; otherwise the
	        	// view is hidden so a recycled cell drops the old count.
	        	if (tavolo.conto!=null && (tavolo.conto.nPersone > 0)) {
                    holder.tableSeats.setVisibility(View.VISIBLE);
                    holder.tableSeats.setText("" + tavolo.conto.nPersone);
                } else {
                    holder.tableSeats.setVisibility(View.GONE);
                }
	        }
        }

        // The button id becomes the position, and a new click listener captures it, so a recycled
        // cell reports its current position. Taps reach the listener with a null parent and id 0,
        // and do nothing when no listener is set.
        holder.gridBtn.setCustomControlEnabled(false);
        holder.gridBtn.setContainer(gridItem);
        holder.gridBtn.setId(position);
        holder.gridBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(null, view, position, 0);
				}
			}
		});
        
        // Removes any long-click listener the cell held before.
        holder.gridBtn.setOnLongClickListener(null);

        return gridItem;
    }
   
    private void setTableStatus(ViewHolder holder, int status) {
         // Asks TableStatus for the icon of the given status code in the current style; statusView
         // must be an ImageView in every layout in use.
         if(style.isModern()) {
             ((ImageView)holder.statusView).setImageDrawable(tableStatus.getStatusResourceDrawable(status, style));
         } else {
             ((ImageView)holder.statusView).setImageDrawable(tableStatus.getStatusResourceDrawable(status, style));
         }
    }
    
    public void setCurrentRoom(int pCurrentRoom) {
		// Does not call notifyDataSetChanged, so the new room appears only after refresh or
		// another change notification.
		currentRoom = pCurrentRoom;
	}
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener pOnItemClickListener) {
		mOnItemClickListener = pOnItemClickListener;
	}

    /**
     * Fields stay null for views the chosen layout lacks, which is why several are checked before
     * use.
     */
    class ViewHolder {
        TextView tableTimeIndication;
        TextView tableSeats;
        TextView tableAmountIndication;
        TextView tableQuantityIndication;
        TextView tableLabel;
        TextView tableOperator;
        View statusView;
        PosButton gridBtn;
        TextView gridTablePin;
    }
}
