/*
 * Hosts the admin screen for ticket emitters, with a list fragment and a detail fragment
 * (emitter_pager) declared in its layout. A row tapped in the list arrives through onItemSelected
 * as an emitter id. That id is stored in emitter_id and passed to the detail fragment's init,
 * which also hides the placeholder label. The operator built from the userId extra is handed to
 * the detail fragment once, at creation. A checkbox mirrors the PREF_ENABLE_TICKET_RESTO local
 * preference, and a button opens CollectedTicketExportDlg.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;

public class TicketEmitterListActivity extends Activity implements
		TicketEmitterListFragment.Callbacks {

	public static final String USER_ID = "userId";

	private OperatorList.Operator operator;
	private TextView selectEmitterLabel;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ticket_emitter_list);
		context = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			int user_id = 0;
			// getInt yields 0 when USER_ID is absent, so such a bundle builds an operator with id
			// 0. With no extras at all, operator stays null and setOperator receives null below.
			user_id = b.getInt(USER_ID);

			operator = new OperatorList.Operator(user_id);
		}
		// set custom font
		FontUtils.setCustomFont(findViewById(R.id.tickets_root));
		
		TicketEmitterListFragment list = (TicketEmitterListFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_list);
		
		// Single-choice mode keeps the tapped row highlighted as the current emitter.
		list.setActivateOnItemClick(true);
		

		Button newEmitterButton = (Button) findViewById(R.id.new_emitter);
		if (newEmitterButton != null) {
			newEmitterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addEmitter();
				}
			});
		}

		selectEmitterLabel = (TextView) findViewById(R.id.ticket_emitter_void);
		
		TicketEmitterFragment emitterPager = (TicketEmitterFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_pager);
		emitterPager.setOperator(operator);
	
		CheckBox emitterButton = (CheckBox) findViewById(R.id.rilascia_ticket_resto);
		// The default of 1 makes the box start checked until the preference is first written. The
		// listener is attached only afterwards, so this initial setChecked does not write the
		// value back.
		emitterButton.setChecked(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
				PosPreferences.PREF_ENABLE_TICKET_RESTO, 1) == 1);
		
		emitterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_ENABLE_TICKET_RESTO, isChecked ? 1 : 0);
            }

        });

		((Button) findViewById(R.id.esporta_ticket_day)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				esportaSospesiGiornalieri();
			}
		});
	}

	private void esportaSospesiGiornalieri() {
		CollectedTicketExportDlg ctejDlg = new CollectedTicketExportDlg(context);
		ctejDlg.show();
	}

	/**
	 * Callback method from {@link TicketEmitterListFragment.Callbacks}
	 * indicating that the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(int id) {
		selectEmitter(id);
	}

	/**
	 * 0 marks a new, unsaved emitter; addEmitter resets the field to it.
	 */
	private long emitter_id = 0;

	public void setEmitter(long emitter_id) {
		// Narrowed to int to reuse the list-selection path, so ids beyond int range would wrap.
		selectEmitter((int)emitter_id);
	}
	private void selectEmitter(int id) {
		emitter_id = (long) id;
		
		TicketEmitterFragment emitterPager = (TicketEmitterFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_pager);
		// The label is hidden here and in addEmitter and is never made visible again in this
		// class, so it stays gone after the first selection.
		selectEmitterLabel.setVisibility(View.GONE);
		emitterPager.init(emitter_id);
	}

	private void addEmitter() {
		emitter_id = 0;
		TicketEmitterFragment emitterPager = (TicketEmitterFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_pager);
		// addEmitter runs before init, and init then receives 0, the same value emitter_id was
		// just reset to.
		emitterPager.addEmitter();
		emitterPager = (TicketEmitterFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_pager);
		emitterPager.init(0);
		selectEmitterLabel.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the list fragment's adapter from freshly populated data; it is public, so callers
	 * outside this activity can refresh the list.
	 */
	public void updateEmitterList() {
		TicketEmitterListFragment list = (TicketEmitterListFragment) getFragmentManager()
				.findFragmentById(R.id.emitter_list);
		list.updateEmitterList();
	}


}
