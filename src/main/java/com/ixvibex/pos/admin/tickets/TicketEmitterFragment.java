/*
 * Hosts three emitter pages in one container and switches between them with a three-way toggle:
 * the left position shows the detail form, the center shows the emitter's tickets, and the right
 * shows its pending tickets. mItem, loaded by init, is the emitter that every page receives, and
 * each switch replaces the container's fragment in a new transaction. With no emitter loaded, only
 * the detail form can be shown, which is how addEmitter opens an empty form for inserting a new
 * record.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.sync.OperatorList;

public class TicketEmitterFragment extends Fragment {

	private long emitterId = 0;
	private OperatorList.Operator operator;
	CustomToggle emitterPagerSelector;

	public static final String OPERATOR_ID = "operatorId";
	TicketEmitterList.TicketEmitter mItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_emitter_frame,
				container, false);
		emitterPagerSelector = (CustomToggle) rootView
				.findViewById(R.id.emitter_fragment_selector);
		// default
		emitterPagerSelector.setLeftSelected();

		// Any selection other than right or center, left included, falls through to the detail
		// page, which is shown even when mItem is null. The other two pages are skipped while
		// mItem is null.
		emitterPagerSelector
				.setOnClickListener(new CustomToggle.OnCustomToggleClickListener() {
					@Override
					public void onToggle(int whichSelected) {

						// pending tickets
						if (whichSelected == R.id.custom_toggle_right) {
							showPendingTickets(mItem);
						}
						// tickets list
						else if (whichSelected == R.id.custom_toggle_center) {
							showTickets(mItem);
						}
						// emitter details
						else {
							showEmitterDetails(mItem);
						}

					}
				});
		return rootView;
	}

	private void showEmitterDetails(TicketEmitterList.TicketEmitter emitter) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		// The setters run after replace but before commit, and the transaction is carried out
		// later, so the detail page already has its data when its initUI runs.
		TicketEmitterDetailPage tDetail = new TicketEmitterDetailPage();
		transaction.replace(R.id.emitter_fragment_container, tDetail);
		tDetail.setOperator(operator);
		if (emitter != null)
			tDetail.setEmitterData(emitter);

		transaction.commit();

	}

	private void showPendingTickets(TicketEmitterList.TicketEmitter emitter) {
		if (emitter != null) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();

			TicketEmitterSospesiPage tDetail = TicketEmitterSospesiPage.createInstance();
			transaction.replace(R.id.emitter_fragment_container, tDetail);
			tDetail.setOperator(operator);
			tDetail.setEmitterData(emitter);

			transaction.commit();
		}
	}

	// show data for selected tab
	private void showTickets(TicketEmitterList.TicketEmitter emitter) {
		if (emitter != null) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			TicketEmitterTicketsPage tDetail = new TicketEmitterTicketsPage();
			transaction.replace(R.id.emitter_fragment_container, tDetail);
			tDetail.setEmitterData(emitter);
			transaction.commit();
		}
	}

	// inizializzo con l'id dell'item selezionato dalla lista
	public void init(long id) {
		emitterId = id;
		mItem = TicketEmitterList.getEmitterById(id);
		if (mItem != null)
			showEmitterDetails(mItem);
		emitterPagerSelector.setLeftSelected();

	}
	
	public void addEmitter() { // to enable insertion
		showEmitterDetails(null); 
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}
}
