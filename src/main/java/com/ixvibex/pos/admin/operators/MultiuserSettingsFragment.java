/*
 * Builds the multiuser settings panel: an operator list whose rows toggle selection, a switch for
 * the multiuser feature, and a tree of permission checkboxes mirrored from a MultiUserOptions
 * instance. Each checkbox starts from its matching 0/1 field, and later changes are written
 * through DBUtils.setConfigsParameter under the multi_operators_permissions group, one parameter
 * per checkbox. A second switch decides whether permissions are overridden. While it is off, every
 * checkbox in the options tree is greyed and disabled along with its label. Listeners are attached
 * only after the initial states are set, so opening the screen writes nothing back.
 */
package com.ixvibex.pos.admin.operators;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.multiuser.MultiUserOptions;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class MultiuserSettingsFragment extends Fragment {
	
	/**
	 * Created with the fragment. Its fields supply the operator list and the initial checkbox
	 * states, and its methods receive the feature, override and operator toggles.
	 */
	MultiUserOptions multiUserOptions = new MultiUserOptions();
	Context context;
	private Operator operator;
	
	View rootView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	rootView = inflater.inflate(R.layout.multiuser_config, container, false);
    	
    	// The context must be set before init, which passes it to the operator adapter.
    	context = getActivity();
    	
    	init();
    	
    	FontUtils.setCustomFont(rootView.getRootView());
    	
        return rootView;
    }
       
    private void init() {
    	// The storni section stays hidden unless the customization enables it; its checkboxes are
    	// still initialized and wired like the others.
    	if(Customization.manageStorni) {
    		View v = rootView.findViewById(R.id.user_sezione_storni);
    		v.setVisibility(View.VISIBLE);
    	}
    	
    	ListView list = (ListView)rootView.findViewById(R.id.multiuser_selection_list);
    	
    	// The adapter holds the options' operator list. A click toggles the operator at the
    	// clicked position, then refresh points the adapter at the list again and redraws the
    	// rows.
    	final OperatoriAdapter adapter = new OperatoriAdapter(context, R.layout.user_selection_row, multiUserOptions.operatori);
        
        list.setAdapter(adapter);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				multiUserOptions.toggleOperator(position);
				adapter.refresh(multiUserOptions.operatori);
				
			}
        	
        });
        
        CheckBox enableMultiuser = (CheckBox)rootView.findViewById(R.id.enable_multiuser);
        // The box is checked before the listener is set, so loading the saved state does not call
        // enableFeature.
        enableMultiuser.setChecked(multiUserOptions.multiUserOn);
        enableMultiuser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				multiUserOptions.enableFeature(isChecked);
			}
			
        });
        
        ((CheckBox)rootView.findViewById(R.id.user_can_cancel_bill)).setChecked(multiUserOptions.annulla_conto==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_close_bill)).setChecked(multiUserOptions.chiusura_conti==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_change_cost)).setChecked(multiUserOptions.cambio_prezzo==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_change_quantity)).setChecked(multiUserOptions.cambio_quantita==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_close_day)).setChecked(multiUserOptions.chiusura_cassa==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_require_prebill)).setChecked(multiUserOptions.estratto_conto==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_manage_register)).setChecked(multiUserOptions.funzioni_cassa==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_discount)).setChecked(multiUserOptions.sconti_maggiorazioni==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_refund)).setChecked(multiUserOptions.resi==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_eliminazione_articoli)).setChecked(multiUserOptions.eliminazione_articoli==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_storno_gift)).setChecked(multiUserOptions.storno_gift==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_storno_personal)).setChecked(multiUserOptions.storno_personal==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_storno_broken)).setChecked(multiUserOptions.storno_broken==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_storno_reklamation)).setChecked(multiUserOptions.storno_reklamation==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_deposito_cassa)).setChecked(multiUserOptions.deposito_cassa==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_prelievo_cassa)).setChecked(multiUserOptions.prelievo_cassa==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_daily_report)).setChecked(multiUserOptions.lettura_giornaliera==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setChecked(multiUserOptions.lettura_giornaliera_operatore==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_change_pricelist)).setChecked(multiUserOptions.cambio_listino==1?true:false);
        ((CheckBox)rootView.findViewById(R.id.user_can_reprint_bill)).setChecked(multiUserOptions.ristampa_ultimo_scontrino==1?true:false);
 
        // The checked states above are set before handleEvents attaches listeners, so loading the
        // saved values triggers no updateOption writes. This subtree is the one both
        // toggleEnableOptions and handleEvents walk.
        final ViewGroup optionsRoot = (ViewGroup)rootView.findViewById(R.id.multiuser_optionlist);
        
        // disable options layout if using config default
        toggleEnableOptions(optionsRoot, multiUserOptions.overridePermissions);
        
        handleEvents(optionsRoot);
        
        CheckBox enable = (CheckBox)rootView.findViewById(R.id.enable_multiuser_options);
        // Same order as the other switch: the stored override state is shown first, then the
        // listener saves each change and greys or restores the options tree to match.
        enable.setChecked(multiUserOptions.overridePermissions);
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				multiUserOptions.setOverridePermissions(isChecked);
				toggleEnableOptions(optionsRoot, isChecked);
			}
		});

    }
    
    /**
     * Entry point of the recursive walk. Nested groups come back through here, so each level loops
     * over its own child count.
     */
    private void toggleEnableOptions(ViewGroup v, boolean enable) {
    	toggleViewGroup(v, v.getChildCount(), enable);
    }
    
    private void toggleViewGroup(ViewGroup optionsRoot, int nchildren, boolean enable) { 	
        for (int i =0; i< nchildren; i++) {
        	final View c = optionsRoot.getChildAt(i);
            // CheckBox is tested first because it is itself a TextView subclass; swapping the
            // branches would treat checkboxes as labels and never disable them.
            if (c instanceof CheckBox) { 
            	if(!enable) {
            		((CheckBox)c).setButtonDrawable(R.drawable.custom_checkbox_gray);
            		c.setEnabled(false);
            	} else {
            		((CheckBox)c).setButtonDrawable(R.drawable.custom_checkbox);
            		c.setEnabled(true);
            	}
            }
            else if (c instanceof TextView) {
                // A TextView counts as a label only when its next sibling is a CheckBox. For the
                // last child, getChildAt returns null, so that text is left unchanged.
                View nextChild = optionsRoot.getChildAt(i+1);
                if(nextChild != null && nextChild instanceof CheckBox) {
                	if(!enable) {
                		((TextView)c).setTextColor(getResources().getColor(R.color.light_grey));
                	} else {
                		((TextView)c).setTextColor(getResources().getColor(R.color.dark_grey));
                	}
	            }
            }
            else if (c instanceof ViewGroup) {
            	toggleEnableOptions((ViewGroup)c, enable);
            }
        }
    }
    
    /**
     * Walks the subtree depth first and gives every CheckBox found, at any depth, a listener that
     * saves its state; other views are skipped.
     */
    private void processViewGroup(ViewGroup optionsRoot, int nchildren) { 	
        for (int i =0; i< nchildren; i++) {
        	final View c = optionsRoot.getChildAt(i);
            if (c instanceof CheckBox) { 
            	handleEvent(c);
            }
            else if (c instanceof ViewGroup) {
            	handleEvents((ViewGroup)c);
            }
        }
    }
    
    private void handleEvents(ViewGroup optionsRoot) {
    	processViewGroup(optionsRoot, optionsRoot.getChildCount());
    }
    
    /**
     * The listener captures the view so that updateOption can tell which permission changed from
     * its id.
     */
    private void handleEvent(final View c) {
    	((CheckBox)c).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				updateOption(c,isChecked);
			}
		});;
	}
    
    /**
     * Maps the checkbox id to a parameter name and stores 1 when checked and 0 when unchecked; an
     * id with no branch below writes nothing. Adding an option needs a branch here as well as its
     * initial setChecked line in init.
     */
    private void updateOption(View c, boolean isChecked) {
    	int viewId = c.getId();
    	
    	if(viewId == R.id.user_can_cancel_bill) {

    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"annulla_conto", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_close_bill) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"chiusura_conti", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_change_cost) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"cambio_prezzo", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_change_quantity) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"cambio_quantita", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_close_day) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"chiusura_cassa", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_require_prebill) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"estratto_conto", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_manage_register) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"funzioni_cassa", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_discount) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"sconti_maggiorazioni", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_can_refund) {
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"resi", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_eliminazione_articoli) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"eliminazione_articoli", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_storno_gift) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"storno_gift", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_storno_personal) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"storno_personal", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_storno_broken) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"storno_broken", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_storno_reklamation) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"storno_reklamation", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_deposito_cassa) {
    	// The key written is deposito, while the box is loaded from the deposito_cassa field.
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"deposito", 
    			isChecked?1:0);
    	} else if(viewId == R.id.user_prelievo_cassa) {
    	// The key written is prelievo, while the box is loaded from the prelievo_cassa field.
    	DBUtils.setConfigsParameter(
    			"multi_operators_permissions", 
    			"prelievo", 
    			isChecked?1:0);
    	}  else if(viewId == R.id.user_daily_report) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"lettura_giornaliera", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_daily_report_operator) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"lettura_giornaliera_operatore", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_can_change_pricelist) {
        	// The key written is permetti_cambio_listino, while the box is loaded from the
        	// cambio_listino field.
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"permetti_cambio_listino", 
        			isChecked?1:0);
        } else if(viewId == R.id.user_can_reprint_bill) {
        	DBUtils.setConfigsParameter(
        			"multi_operators_permissions", 
        			"ristampa_ultimo_scontrino", 
        			isChecked?1:0);
        }
	}

	/**
	 * Row adapter for the operators. It reads rows from its own list field, which refresh can
	 * replace, so getCount and getView follow that field rather than the list handed to the
	 * superclass.
	 */
	private class OperatoriAdapter extends ArrayAdapter<MultiUserOptions.Operatore>
	{
		LayoutInflater vi;
  		int layout;
		ArrayList<MultiUserOptions.Operatore> list;
  		
		public OperatoriAdapter(Context context, int resource, ArrayList<MultiUserOptions.Operatore> objects) {
			super(context, resource, objects);
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = objects;
			layout = resource;
		}
		
		@Override
		public int getCount() {
			// Counting from the field keeps the row count in step with the list last passed to
			// refresh.
			return list.size();
		}

		public void refresh(ArrayList<MultiUserOptions.Operatore> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			
			if (convertView == null) {
				// A row is inflated and given a holder only when no recycled view is offered;
				// recycled rows reuse the holder stored in their tag.
				convertView = vi.inflate( layout, null );
				holder = new ViewHolder();
				holder.status = (ImageView)convertView.findViewById(R.id.selection_status);
				holder.username = (TextView)convertView.findViewById(R.id.selection_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Resource 0 clears the image for unselected operators, because a recycled row may
			// still show the check left by another operator.
			if(list.get(position).selected)
				holder.status.setImageResource(R.drawable.check_blue);
			else 
				holder.status.setImageResource(0);
			
			holder.username.setText(list.get(position).name);
			// Every name uses the bold typeface from FontUtils, whether or not the operator is
			// selected.
			holder.username.setTypeface(FontUtils.bold);
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView status;
			TextView username;
		}
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
    
}
