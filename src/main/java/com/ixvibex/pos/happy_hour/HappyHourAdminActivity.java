/*
 * Screen that edits the shared HappyHours instance in memory: a list of happy hours, each with a
 * start and an end in minutes since midnight, a weekday bitmask and a name, plus a second list
 * with the promotions of the checked happy hour. Every edit changes the instance in place, and the
 * save button writes it to the database and logs the whole configuration. Back and pause compare
 * the instance with a fresh copy read from the database and offer to save when they differ, while
 * onDestroy reloads the instance so unsaved edits are dropped. The promotion list has no data of
 * its own; it reads the checked happy hour on every refresh.
 */
package com.ixvibex.pos.happy_hour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

public class HappyHourAdminActivity extends FragmentActivity implements HappyHourPromotionDlg.HappyHourPromotionDlgListener{

    /**
     * Its checked row picks the happy hour whose promotions the second list shows.
     */
    ListView happyHourlistView;
    HappyHourAdapter adapter;
    PromotionAdapter promotionAdapter;
	HappyHours happyHours;
    /**
     * Read from the "userId" extra, -1 when absent, and written into each log entry.
     */
    int operatorId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reloads the singleton from the database so unsaved edits made here do not stay in memory
        // after the screen closes; a rebuild for a configuration change (e.g. a rotation) keeps
        // them for the new screen.
        if (!isChangingConfigurations())
            HappyHours.getInstance().loadFromDB();
    }

    @Override
    public void onBackPressed() {
        // Yes saves, logs and closes; No closes unsaved, and onDestroy then reloads the instance
        // from the database, dropping the edits.
        HappyHours hh = new HappyHours();
        hh.loadFromDB();
        if(!hh.equals(HappyHours.getInstance())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(PosApplication.getInstance().getString(R.string.happy_hour));
            builder.setMessage(PosApplication.getInstance().getString(R.string.save_modifications));
            builder.setPositiveButton(PosApplication.getInstance().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HappyHours.getInstance().saveToDB(PosApplication.getInstance());
                    logHappyHour();
                    finish();
                }
            }).setNegativeButton(PosApplication.getInstance().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } else finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while finishing, so a close from onBackPressed does not prompt twice; here
        // neither answer closes the screen, and No keeps the unsaved edits in memory.
        if(!isFinishing()) {
            HappyHours hh = new HappyHours();
            hh.loadFromDB();
            if (!hh.equals(HappyHours.getInstance())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(PosApplication.getInstance().getString(R.string.happy_hour));
                builder.setMessage(PosApplication.getInstance().getString(R.string.save_modifications));
                builder.setPositiveButton(PosApplication.getInstance().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HappyHours.getInstance().saveToDB(PosApplication.getInstance());
                        logHappyHour();
                    }
                }).setNegativeButton(PosApplication.getInstance().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.operatorId = getIntent().getIntExtra("userId", -1);
        // The adapters and handlers below change this instance in place; nothing reaches the
        // database until saveToDB.
        happyHours = HappyHours.getInstance();

		setContentView(R.layout.happy_hour_admin);
		
		happyHourlistView = findViewById(R.id.happy_hour_listview);
		adapter = new HappyHourAdapter();
		happyHourlistView.setAdapter(adapter);
		
		Button button = findViewById(R.id.new_happy_hour_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                happyHours.addNew();
                adapter.notifyDataSetChanged();
            }
        });
        FontUtils.setCustomFont(findViewById(R.id.happy_hour_management));
        
        button = findViewById(R.id.save_happy_hours_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Saves without closing; the log entry lists every happy hour as saved.
            	happyHours.saveToDB(HappyHourAdminActivity.this);
                logHappyHour();
            }
        });
        
        ListView listView = (ListView)findViewById(R.id.happy_hour_promotion_listview);
        promotionAdapter = new PromotionAdapter();
        listView.setAdapter(promotionAdapter);
        
        button = findViewById(R.id.new_happy_hour_promotion_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Adds a campaign to the checked happy hour and opens the editor on it, the last
            	// index of campaignList; with nothing checked only the refresh runs.
            	HappyHours.HappyHour hh = getSelectdHappyHour();
                if(hh != null) {
                	hh.addNewCampaign();
                    new HappyHourPromotionDlg(HappyHourAdminActivity.this, hh.campaignList,
                    		hh.campaignList.size() - 1).show();
                }
            	promotionAdapter.notifyDataSetChanged();
            }
        });
        
        happyHourlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            	// The promotion adapter reads the checked row on each count and view, so a refresh
            	// alone switches to the tapped happy hour's promotions.
            	promotionAdapter.notifyDataSetChanged();
            }
        });
        
        listView.setOnItemClickListener(
        		new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
						// Open dialog box for editing
						HappyHours.HappyHour hh = getSelectdHappyHour();
						// The editor gets the list and the tapped index, so it works on that
						// campaign in place.
						new HappyHourPromotionDlg(HappyHourAdminActivity.this, hh.campaignList, position).show();
					}
				});

        //Select default
        if(happyHourlistView.getCount() > 0){
            // Checking the first row gives the promotion list a happy hour to show from the start.
            happyHourlistView.setItemChecked(0,true);
            promotionAdapter.notifyDataSetChanged();
        }
	}

    /**
     * The description holds a fixed header line followed by getDescr of every happy hour, and the
     * operator is the one read in onCreate.
     */
    public void logHappyHour() {
        LogEntry entry = LogEntry.createEntry();
        entry.event = LogEntry.LogEvent.EVENT_HAPPY_HOUR;
        entry.operatorId = operatorId;
        entry.description = getString(R.string.happy_hour_configuration_changed);
        entry.description += "\n";
        StringBuilder builder = new StringBuilder();
        for(HappyHours.HappyHour happyHour : happyHours.happyHourlist)
            builder.append(happyHour.getDescr(this));
        entry.appendDescription(builder.toString(), "<small>");
        new POSLog().saveLog(entry);
    }

    /**
     * Returns null when the list is missing or empty or when no row is checked (a negative
     * position), so callers must handle null.
     */
    HappyHours.HappyHour getSelectdHappyHour() {
    	if(happyHourlistView == null) return null;
    	if(happyHourlistView.getCount() == 0) return null;
    	if (happyHourlistView.getCheckedItemPosition() < 0)
			return null;
    	
        return happyHours.happyHourlist.get(happyHourlistView.getCheckedItemPosition());
    }
	
	/**
	 * Inflates a new row on each call, and each control stores its row's position in its tag,
	 * which its handler reads back.
	 */
	class HappyHourAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return happyHours.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.happy_hour_item, null);
			
			TextView textView = (TextView) v.findViewById(R.id.happyHourName);
			textView.setText(happyHours.happyHourlist.get(position).name);
            FontUtils.setCustomFont(v);
			
			ImageButton imagebutton = (ImageButton) v.findViewById(R.id.happyHourDeleteButton);
			imagebutton.setFocusable(false);
			imagebutton.setTag(new Integer(position));
			imagebutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View source) {
	            	int position = ((Integer)source.getTag()).intValue();
	            	askDeleteHappyHour(position);
	            }
	        });
			
			imagebutton = (ImageButton) v.findViewById(R.id.happyHourEditButton);
            imagebutton.setFocusable(false);
            imagebutton.setTag(new Integer(position));
            imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View source) {
                    int position = ((Integer)source.getTag()).intValue();
                    renameHappyHourDialog(position);
                }
            });
			
			Button button = (Button) v.findViewById(R.id.happyHourStart);
			button.setTag(new Integer(position));
			// Start is minutes since midnight, e.g. 1050 shows as 17:30.
			button.setText(String.format("%02d:%02d",
					happyHours.happyHourlist.get(position).start / 60,
					happyHours.happyHourlist.get(position).start % 60));
			
			button.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View source) {
	                final int position = ((Integer)source.getTag()).intValue();
	                TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
	                	@Override
	                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                		// Stored back as minutes, e.g. 17:30 becomes 1050; the refresh redraws
	                		// the button label.
	                		happyHours.happyHourlist.get(position).start = hourOfDay * 60 + minute;
	                		adapter.notifyDataSetChanged();
	                    }
	                };
	                
	                int hour = happyHours.happyHourlist.get(position).start / 60;
	                int minute = happyHours.happyHourlist.get(position).start % 60;
	                
	                // The last argument asks for a 24-hour picker, which matches the stored minute
	                // range.
	                new TimePickerDialog(HappyHourAdminActivity.this, 5, listener, hour, minute, true).show();
	            }
	        });
			
			button = (Button) v.findViewById(R.id.happyHourEnd);
			button.setTag(new Integer(position));
			button.setText(String.format("%02d:%02d", happyHours.happyHourlist.get(position).end / 60, happyHours.happyHourlist.get(position).end % 60));
			
			button.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View source) {
	                final int position = ((Integer)source.getTag()).intValue();
	                TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
	                	@Override
	                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                		// Same minute encoding as start; no check ties end to start.
	                		happyHours.happyHourlist.get(position).end = hourOfDay * 60 + minute;
	                		adapter.notifyDataSetChanged();
	                    }
	                };
	                
	                int hour = happyHours.happyHourlist.get(position).end / 60;
	                int minute = happyHours.happyHourlist.get(position).end % 60;
	                
	                new TimePickerDialog(HappyHourAdminActivity.this, 5, listener, hour, minute, true).show();
	            }
	        });
			
			CheckBox[] checkBox = new CheckBox[7];
			checkBox[0] = (CheckBox) v.findViewById(R.id.checkBox1);
			checkBox[1] = (CheckBox) v.findViewById(R.id.checkBox2);
			checkBox[2] = (CheckBox) v.findViewById(R.id.checkBox3);
			checkBox[3] = (CheckBox) v.findViewById(R.id.checkBox4);
			checkBox[4] = (CheckBox) v.findViewById(R.id.checkBox5);
			checkBox[5] = (CheckBox) v.findViewById(R.id.checkBox6);
			checkBox[6] = (CheckBox) v.findViewById(R.id.checkBox7);
			
			String[] giorni = getResources().getStringArray(R.array.giorni_array);
			
			for (int day = 0; day < 7; day++) {
				final CheckBox elem = checkBox[day];
				
				// The tag holds the row position and the day index as a pair.
				elem.setTag(new int[]{position, day});
				// Day n is bit n of weekmask, e.g. weekmask 5 (binary 101) checks days 0 and 2.
				elem.setChecked(0 != (happyHours.happyHourlist.get(position).weekmask >> day & 1));
                
				// Attached after setChecked, so setting the first state does not run it and
				// rewrite the mask.
				elem.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int position = ((int[])buttonView.getTag())[0];
						int day = ((int[])buttonView.getTag())[1];
						
						// Sets or clears only this day's bit; the checkbox already shows the
						// change, so no refresh follows.
						if(isChecked)
							happyHours.happyHourlist.get(position).weekmask |= 1 << day;
						else
							happyHours.happyHourlist.get(position).weekmask &= ~(1 << day);
					}
				});

				// Labels are the first two characters of each giorni_array entry, which must hold
				// at least two characters and seven entries.
				checkBox[day].setText(giorni[day].substring(0, 2));
			}
			
			return v;
		}
		
	}
	
	/**
	 * Rows are the campaigns of the checked happy hour; the count is zero when nothing is checked
	 * or campaignList is null.
	 */
	class PromotionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			HappyHours.HappyHour hh = getSelectdHappyHour();
			if(hh == null) return 0;
			if(hh.campaignList == null) return 0;
			return hh.campaignList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.happy_hour_promotion_item, null);
			
			TextView textView = (TextView) v.findViewById(R.id.promotionName);
			// getView is only called while the count is positive, so a happy hour is checked here.
			textView.setText(getSelectdHappyHour().campaignList.get(position).description);
            FontUtils.setCustomFont(v);
            
			return v;
		}
		
	}
	
	@Override
	public void onCampaignDeleted() {
		promotionAdapter.notifyDataSetChanged();
	}
	
	private void askDeleteHappyHour(final int position){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
	    builder.setTitle(R.string.cancellazione)
	    	.setIcon(R.drawable.warning_black)
			.setMessage(R.string.confirm_delete_happy_hour)
		       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
                       if(happyHours != null){
                           // Removes only from memory; the database changes on the next save.
                           happyHours.happyHourlist.remove(position);
    		               // Re-checks the first row when rows remain, so the promotion list
    		               // follows a happy hour that still exists.
    		               if(happyHourlistView.getCount() > 0)
    		            	   happyHourlistView.setItemChecked(0, true);
                            adapter.notifyDataSetChanged();
    		               promotionAdapter.notifyDataSetChanged();
                        }
		           }
		       })
		       .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
	      android.app.AlertDialog alert = builder.create();
	      alert.show();
	}

    /**
     * Edits the name in place; the list shows it after the refresh, and it is saved only with the
     * rest.
     */
    private void renameHappyHourDialog(int position) {
        final int pos = position;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.happy_hour_rename_dialog);
        dialog.setCancelable(true);
        final EditText nameET = dialog.findViewById(R.id.happy_hour_name);
        nameET.setText(happyHours.happyHourlist.get(position).name);
        Button btn = dialog.findViewById(R.id.save_happy_hour_name_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String happyHourName = nameET.getText().toString();
                // An empty name closes the dialog and leaves the old name unchanged.
                if (happyHourName == null || happyHourName.length() == 0)
                    dialog.dismiss();
                else {
                    happyHours.happyHourlist.get(pos).name = happyHourName;
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });

        (dialog.findViewById(R.id.happy_hour_rename_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
