/*
 * Lets an admin browse, create, edit, delete and save fidelity profiles, and opens a fidelity card
 * dialog when a card is read through the NFC listener callback. A FidelityProfiles instance is
 * loaded in the background when the view is created and then edited in place, and the save task
 * writes it to the database. The selected profile id is the shared state: the profile list sets
 * it, and the detail panel and the discounts, points and awards adapters look up the profile for
 * that id each time they count or bind rows. Text fields store their value when they lose focus,
 * so actions that read edited values clear focus first.
 */
package com.ixvibex.pos.admin.fidelity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fidelity.FidelityCardDialog;
import com.ixvibex.pos.fidelity.FidelityCards;
import com.ixvibex.pos.fidelity.FidelityConfig;
import com.ixvibex.pos.fidelity.FidelityProfiles;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

/**
 * Implements the NFC listener to react to swiped cards, and the card dialog listener to learn when
 * that dialog has finished.
 */
public class FidelityProfilesFragment extends Fragment implements SANFCExtended.NFCListener,
		FidelityCardDialog.FidelityCardListener {

	View rootView;

	FidelityProfiles profiles;

	ListView profilesList;
	ListView discountsList;
	ListView pointsList;
	ListView awardsList;

	/**
	 * Id of the profile shown in the detail panel, or -1 when none is selected. Every adapter and
	 * detail listener resolves the profile through this id at the moment it runs, so changing it
	 * and notifying the adapters switches the whole panel to another profile.
	 */
	int selectedProfileId;
	ProfilesAdapter profilesAdapter;
	DiscountsAdapter discountsAdapter;
	PointsAdapter pointsAdapter;
	AwardsAdapter awardsAdapter;
	/**
	 * Set when a swipe starts loading a card dialog and cleared by each card dialog callback, so
	 * swipes that arrive in the meantime are dropped.
	 */
	boolean fidelityCardDialogIsShowing = false;
	Button saveBtn;
	Button newProfile;
	ImageButton deleteBtn;
	Spinner listinoSpinner;
	/**
	 * Filled by FidelityCardAsyncTask after each swipe with the data it loaded for the card
	 * dialog.
	 */
	CustomerList customerList;
	FidelityConfig fidelityConfig;

	/**
	 * Ids given to views inside list rows: ID_GENERIC_ITEM marks the profile-wide row and
	 * ID_NEW_ITEM the row that adds an entry. Other rows use their zero-based index in the
	 * profile's list, so listeners find out which entry a view edits from v.getId().
	 */
	final static int ID_GENERIC_ITEM = -1;
	final static int ID_NEW_ITEM = -2;
	int cardListenerId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Starts with no selection, so the detail panel stays hidden until a profile is picked or
		// created.
		selectedProfileId = -1;
		rootView = inflater
				.inflate(R.layout.fidelity_profiles_layout, container, false);
		FontUtils.setCustomFont(rootView);

		saveBtn = (Button) rootView.findViewById(R.id.save_profile);
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus fires the focus-loss listener of the field being edited, which
				// writes its value into profiles before the save task reads them.
				View focusView = getActivity().getCurrentFocus();
				if (focusView != null) {
					focusView.clearFocus();
				}
				new ProfilesSaveAsyncTask().execute();
			}
		});

		newProfile = (Button) rootView.findViewById(R.id.new_profile);
		newProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// newProfile returns the id of the added profile, which becomes the selection. The
				// list row at that profile's position is then checked, and the panel is filled for
				// it.
				selectedProfileId = profiles
						.newProfile(getActivity().getResources().getString(
								R.string.new_profile));
				profilesAdapter.notifyDataSetChanged();
				discountsAdapter.notifyDataSetChanged();
				pointsAdapter.notifyDataSetChanged();
				profilesList.setItemChecked(
						profiles.getProfilePosition(selectedProfileId), true);
				showProfileDetails();
			}
		});

		deleteBtn = (ImageButton) rootView.findViewById(R.id.delete_profile);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing happens when there are no profiles or none is selected.
				if (profiles.getSize() == 0)
					return;
				if (selectedProfileId < 0)
					return;
				// Profile id 1 is never removed here; the user gets the
				// cannot_delete_default_profile message instead.
				if (selectedProfileId == 1) {
					Toast.makeText(getActivity(),
							R.string.cannot_delete_default_profile,
							Toast.LENGTH_LONG).show();
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(
						getActivity()
								.getString(R.string.confirm_delete_profile))
						.setTitle(
								getActivity().getString(
										R.string.cancellazione))
						.setCancelable(false)
						.setIcon(R.drawable.warning_black)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// The card check runs off the UI thread, and the profile
										// itself is removed only from the dialog that this task
										// may show.
										new CheckCardsAsynkTask()
												.execute(selectedProfileId);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				builder.create().show();
			}
		});

		// populate lists
		profilesList = (ListView) rootView.findViewById(R.id.profiles_list);
		profilesAdapter = new ProfilesAdapter();

		discountsList = (ListView) rootView.findViewById(R.id.discounts_list);
		pointsList = (ListView) rootView.findViewById(R.id.points_list);
		awardsList = (ListView) rootView.findViewById(R.id.awards_list);
		discountsAdapter = new DiscountsAdapter();
		pointsAdapter = new PointsAdapter();
		awardsAdapter = new AwardsAdapter();

		// Created after the adapters, which works because they read the profiles field each time
		// they are asked for a count or a row, never at construction.
		profiles = new FidelityProfiles();

		profilesList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions follow profiles.items, so the profile id of the clicked row
				// becomes the selection.
				selectedProfileId = profiles.items.get(position).id;
				showProfileDetails();
			}
		});

		// The profile list gets its adapter only when this load finishes, so it shows no rows
		// until then.
		new ProfilesLoadAsyncTask().execute();

		return rootView;
	}

	/**
	 * Switches from the placeholder to the detail panel and binds the panel to the selected
	 * profile; both callers set selectedProfileId to an existing profile first.
	 */
	void showProfileDetails() {
		((LinearLayout) rootView.findViewById(R.id.profile_void_space))
				.setVisibility(View.GONE);
		((LinearLayout) rootView.findViewById(R.id.profile_details_layout_header))
				.setVisibility(View.VISIBLE);
		((LinearLayout) rootView.findViewById(R.id.profile_details_layout))
				.setVisibility(View.VISIBLE);

		final EditText tv = (EditText) rootView.findViewById(R.id.profilo_name);
		tv.setText(profiles.getProfile(selectedProfileId).name);
		// The name is written back only when the field loses focus. Each showing replaces the
		// previous listener, so only one listener is ever attached.
		tv.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					FidelityProfiles.FidelityProfile profile = profiles
							.getProfile(selectedProfileId);
					// Skips the write when getProfile finds no profile for the current id, but the
					// list is still refreshed.
					if (profile != null)
						profile.setName(tv.getText().toString());
					profilesAdapter.notifyDataSetChanged();
				}
			}
		});
		listinoSpinner = (Spinner) rootView
				.findViewById(R.id.listino_fidelity_spinner);
		listinoSpinner.setVisibility(View.VISIBLE);
		// The spinner position doubles as the stored listino value: 0 is the "--" entry and 1 to 4
		// are the numbered lists, so picking "3" stores 3.
		ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, new String[] { "--", "1",
						"2", "3", "4" });
		listinoSpinner.setAdapter(adapter);
		// The stored listino is used directly as a position, so it must lie between 0 and 4.
		listinoSpinner.setSelection(profiles.getProfile(selectedProfileId).listino);
		listinoSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				profiles.getProfile(selectedProfileId).listino = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Adapters are attached on the first showing only. Later showings just notify them,
		// because they look up the newly selected profile themselves.
		if (discountsList.getAdapter() == null)
			discountsList.setAdapter(discountsAdapter);
		else
			discountsAdapter.notifyDataSetChanged();

		if (pointsList.getAdapter() == null)
			pointsList.setAdapter(pointsAdapter);
		else
			pointsAdapter.notifyDataSetChanged();

		if (awardsList.getAdapter() == null)
			awardsList.setAdapter(awardsAdapter);
		else
			awardsAdapter.notifyDataSetChanged();

	}

	/**
	 * Reverses showProfileDetails and brings back the placeholder; it is used after the selected
	 * profile is deleted.
	 */
	void hideProfileDetails() {
		((LinearLayout) rootView.findViewById(R.id.profile_void_space))
				.setVisibility(View.VISIBLE);
		((LinearLayout) rootView.findViewById(R.id.profile_details_layout_header))
				.setVisibility(View.GONE);
		((LinearLayout) rootView.findViewById(R.id.profile_details_layout))
				.setVisibility(View.GONE);
	}

	/**
	 * Fills profiles from the database off the UI thread, then attaches or refreshes the profile
	 * list. The boolean result is not checked.
	 */
	class ProfilesLoadAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return (profiles.loadFromDB(getActivity()));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (profilesList.getAdapter() == null)
				profilesList.setAdapter(profilesAdapter);
			else
				profilesAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Writes the profiles to the database behind a progress dialog and reports the outcome with a
	 * toast.
	 */
	class ProfilesSaveAsyncTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(getActivity(), "", "", false);
			progress.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return (profiles.saveToDB(getActivity()));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progress.dismiss();
			if (result)
				Toast.makeText(getActivity(), R.string.update_done,
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getActivity(), R.string.update_failed,
						Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Lists profile names in the order of profiles.items and reuses recycled rows. It borrows the
	 * customer list row layout and hides that layout's id field.
	 */
	class ProfilesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero rows while profiles or its items are not yet available.
			if (profiles == null)
				return 0;
			if (profiles.items == null)
				return 0;
			else
				return profiles.items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

			RelativeLayout vi;
			if (convertView == null)
				vi = (RelativeLayout) li.inflate(R.layout.admin_customer_list_item,
						null);
			else
				vi = (RelativeLayout) convertView;

			FontUtils.setCustomFont(vi);

			((TextView) vi.findViewById(R.id.customer_id)).setVisibility(View.GONE);
			((TextView) vi.findViewById(R.id.customer_name))
					.setText(profiles.items.get(position).name);			
			return vi;
		}

	}

	/**
	 * Position 0 edits the profile-wide discount percentage, each middle row edits one category
	 * discount, and the last row holds a pending category and percentage that its button appends.
	 * With 3 category discounts getCount returns 5: position 0 gets id -1, positions 1 to 3 get
	 * ids 0 to 2, and position 4 gets ID_NEW_ITEM.
	 */
	class DiscountsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (profiles == null)
				return 0;
			if (profiles.getProfile(selectedProfileId) == null)
				return 0;
			else
				return (profiles.getProfile(selectedProfileId)
						.getDiscountsSize() + 2);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Pending values for the add row, filled by its spinner and its edit field. Null means the
		 * user has not set them, and the add button then falls back to the first category and 0.0.
		 */
		Integer newDiscountCategoryId = null;
		Double newCategoryDiscountPerc = null;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

			// Every row is inflated anew and convertView is ignored, so the listeners and ids set
			// below never carry over to another row.
			final LinearLayout vi = (LinearLayout) li.inflate(
					R.layout.fidelity_item_list_layout, null);

			final Spinner spinner = (Spinner) vi
					.findViewById(R.id.category_spinner);
			TextView descr = (TextView) vi.findViewById(R.id.category_text);
			final PosEditText et = (PosEditText) vi.findViewById(R.id.fidelity_item_list_1);
			View percent = vi.findViewById(R.id.percent);
			percent.setVisibility(View.VISIBLE);
			final ImageButton button = (ImageButton) vi
					.findViewById(R.id.item_button);

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Button ids are set further down, so v.getId() tells the add row apart from a
					// delete row, which carries the index of its discount.
					if (v.getId() == ID_NEW_ITEM) {
						if (newDiscountCategoryId == null)
							newDiscountCategoryId = getOwner().profiles
									.getCategoryId(0);
						if (newCategoryDiscountPerc == null)
							newCategoryDiscountPerc = 0.0;

						// validDiscuntCategorySelection decides whether the category may be added.
						// When it refuses, the repeated_category toast is shown and nothing is
						// added.
						if (profiles.getProfile(selectedProfileId)
								.validDiscuntCategorySelection(
										newDiscountCategoryId)) {
							// Clearing focus first lets a percentage still being typed in the add
							// row reach newCategoryDiscountPerc, which the call below reads.
							View focusView = getActivity().getCurrentFocus();
							if (focusView != null) {
								focusView.clearFocus();
							}
							profiles.getProfile(selectedProfileId)
									.addCategoryDiscount(newDiscountCategoryId,
											newCategoryDiscountPerc);
							notifyDataSetChanged();
						} else
							Toast.makeText(getActivity(),
									R.string.repeated_category,
									Toast.LENGTH_SHORT).show();
					} else {
						// The button id is the zero-based discount index, which is position - 1.
						profiles.getProfile(selectedProfileId)
								.deleteDiscountCategoryByIndex(button.getId());
						notifyDataSetChanged();
					}

				}
			});

			int id;
			// Position 0 is checked first, so with no category discounts the count of 2 gives just
			// the generic row at position 0 and the add row at position 1.
			if (position == 0)
				id = ID_GENERIC_ITEM;
			else if (position == getCount() - 1)
				id = ID_NEW_ITEM;
			else
				id = position - 1;

			// All three views get the row id so that their listeners can tell which entry they
			// edit.
			spinner.setId(id);
			button.setId(id);
			et.setId(id);

			et.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						// On focus loss the value is written into the generic percentage, into the
						// pending add value, or into the category discount at the view's index.
						double value = et.getValue();
						if (v.getId() == ID_GENERIC_ITEM)
							profiles.getProfile(selectedProfileId).discountPerc = value;
						else if (v.getId() == ID_NEW_ITEM)
							newCategoryDiscountPerc = value;
						else
							profiles.getProfile(selectedProfileId)
									.setDiscountByIndex(v.getId(), value);
					}
				}
			});

			// normal or 'add new' item
			if (position > 0) {
				spinner.setVisibility(View.VISIBLE);
				// Spinner entries are the category names. getCategoryPosition maps a stored
				// category id back to its entry when an existing row is bound.
				spinner.setAdapter(new ArrayAdapter(getActivity(),
						android.R.layout.simple_spinner_item, profiles
								.getGategoryNames()));
				descr.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);

				if (position == getCount() - 1) { // new
					button.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.add_circle_black));
					spinner.setSelection(0, false);
				} else {
					FidelityProfiles.CategoryDiscount cDisc = profiles
							.getProfile(selectedProfileId).categoryDiscounts
							.get(position - 1);
					button.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.trash_black));
					spinner.setSelection(profiles.getCategoryPosition(
							cDisc.categoryId));
					et.setText(Utils.formatPrice(cDisc.discountPerc));
					
				}
			} else {
				descr.setVisibility(View.VISIBLE);
				et.setText(Utils
						.formatPrice((profiles
								.getProfile(selectedProfileId).discountPerc)));
				spinner.setSelection(0, false);
				spinner.setVisibility(View.GONE);
				button.setVisibility(View.INVISIBLE);
			}

			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onItemSelected(AdapterView<?> parent, View arg1,
						int index, long arg3) {
					// For existing rows, only a category different from the stored one goes on to
					// the validity check. If the check passes, the category is replaced; if it
					// fails, the spinner goes back to the stored category and a toast is shown.
					if (parent.getId() != ID_NEW_ITEM) {
						if (profiles.getProfile(selectedProfileId)
								.getDiscountCategoryByIndex(position - 1) != profiles
								.getCategoryId(index)) {
							if (profiles.getProfile(selectedProfileId)
									.validDiscuntCategorySelection(
											profiles.getCategoryId(index))) {
								profiles.getProfile(selectedProfileId)
										.setDiscountCategoryByIndex(
												position - 1,
												profiles.getCategoryId(index));
								notifyDataSetChanged();
							} else {
								spinner.setSelection(profiles
										.getCategoryPosition(profiles
												.getProfile(selectedProfileId).categoryDiscounts
												.get(position - 1).categoryId));
								Toast.makeText(getActivity(),
										R.string.repeated_category,
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// On the add row the choice is only remembered until the add button is
						// pressed.
						newDiscountCategoryId = getOwner().profiles
								.getCategoryId(index);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			FontUtils.setCustomFont(vi);
			return vi;
		}

		/**
		 * Gives the inner adapter explicit access to the enclosing fragment.
		 */
		FidelityProfilesFragment getOwner() {
			return FidelityProfilesFragment.this;
		}

	}

	/**
	 * Row 0 holds the profile's amount and points fields and an "all" box. Each following row is
	 * one category checkbox whose id is the category index passed to getCategoryId. The count
	 * follows the number of category names, not the profile's data, so 4 categories give 5 rows.
	 */
	class PointsAdapter extends BaseAdapter {

		Double newAmount = 0.0;
		Integer newPoints = 0;

		@Override
		public int getCount() {
			if (profiles == null)
				return 0;
			if (profiles.getProfile(selectedProfileId) == null)
				return 0;
			else
				return (profiles.getGategoryNames().length + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Kept by the adapter rather than read from the profile, so it starts false and keeps its
		 * value when another profile is selected.
		 */
		boolean categoryCheckedAll = false;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

			final LinearLayout vi = (LinearLayout) li.inflate(
					R.layout.fidelity_item_list_layout, null);

			final PosEditText amountET = (PosEditText) vi.findViewById(R.id.fidelity_item_list_1);
			final EditText pointsET = (EditText) vi.findViewById(R.id.fidelity_item_list_2);
			View button = vi.findViewById(R.id.item_button);
			button.setVisibility(View.GONE);
			CheckBox box = (CheckBox) vi.findViewById(R.id.category_check_box);
			box.setVisibility(View.VISIBLE);

			int id;
			if (position == 0)
				id = ID_GENERIC_ITEM;
			else
				id = position - 1;
			
			box.setId(id);
			
			if( id == ID_GENERIC_ITEM ){
				box.setText(getString(R.string.all));
				// The box is checked before its listener is attached, so restoring its state does
				// not add or reset category points.
				box.setChecked( categoryCheckedAll );
				amountET.setText(Utils
						.formatPrice(profiles.getProfile(selectedProfileId).amount));
				pointsET.setText(profiles.getProfile(selectedProfileId).points + "");
				
				amountET.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							double value = amountET.getValue();
							profiles.getProfile(selectedProfileId).amount = value;
						}
					}
				});
				
				pointsET.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// Empty text counts as 0 points. Any other text goes through
							// Integer.parseInt, which throws NumberFormatException for non-digit
							// text or values outside the int range.
							int value = 0;
							String pointsText = pointsET.getText().toString();
							if (pointsET.getText() == null || 
									pointsText.length() == 0)
								pointsText = "0";
							if ( pointsText.length() > 0 ) // deve essere sempre vero
								value = Integer.parseInt(pointsText);
							profiles.getProfile(selectedProfileId).points = value;
						}
					}
				});
				
				pointsET.setVisibility(View.VISIBLE);
				
				box.setOnCheckedChangeListener(new OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// Checking "all" calls addCategoryPointsAll and unchecking it calls
						// resetCategoryPoints. The redraw then reads each category box again from
						// the profile.
						if( isChecked )
							profiles.getProfile(selectedProfileId).addCategoryPointsAll();
						else
							profiles.getProfile(selectedProfileId).resetCategoryPoints();

						categoryCheckedAll = isChecked;
						notifyDataSetChanged();
					}				
				});
			}
			else {
				// Here id is the category index, and getCategoryId turns it into the category id
				// that the profile uses.
				box.setText( profiles.getCategoryName( profiles.getCategoryId(id) ) );				
				amountET.setVisibility(View.GONE);
				pointsET.setVisibility(View.GONE);

				// A category counts as checked when the profile returns category points for it. As
				// in row 0, the state is set before the listener is attached, so binding the row
				// does not change the profile.
				box.setChecked(
						profiles.getProfile(selectedProfileId).getCategoryPoints( profiles.getCategoryId(id) ) != null ? true : false);

				box.setOnCheckedChangeListener(new OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// buttonView.getId() is the category index that was given to this box
						// above.
						if( isChecked )
							profiles.getProfile(selectedProfileId).
								addCategoryPoints(
										profiles.getCategoryId(buttonView.getId()));
						else 
							profiles.getProfile(selectedProfileId).removeCategoryPoints(
									profiles.getCategoryId(buttonView.getId()));
						notifyDataSetChanged();
					}	
				});
			}

			

			FontUtils.setCustomFont(vi);
			return vi;
		}

	}

	/**
	 * One row per award, plus a last row that adds an award. Existing rows use the award's index
	 * as id, and the add row uses ID_NEW_ITEM. With no awards getCount is 1, and the only row,
	 * position 0, is the add row because that check comes first.
	 */
	class AwardsAdapter extends BaseAdapter {

		/**
		 * Pending description and points for the add row, null until typed. The add button then
		 * uses the award string and 0 points.
		 */
		String newDescription;
		Integer newPoints;
		
		@Override
		public int getCount() {
			if (profiles == null)
				return 0;
			if (profiles.getProfile(selectedProfileId) == null)
				return 0;
			else
				return (profiles.getProfile(selectedProfileId).getAwardsSize()+1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

			final LinearLayout vi = (LinearLayout) li.inflate(
					R.layout.fidelity_award_item_list_layout, null);

			final ImageButton button = (ImageButton) vi
					.findViewById(R.id.item_button);
			
			final EditText awardET = (EditText) vi.findViewById(R.id.fidelity_award);
			final EditText pointsET = (EditText) vi.findViewById(R.id.fidelity_points);

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == ID_NEW_ITEM) {
						
						if( newDescription == null )
							newDescription = getOwner().getActivity().getString(R.string.award);
						if( newPoints == null )
							newPoints = 0;
						
						// Clearing focus lets a description or a points value still being typed in
						// the add row reach the pending fields before addFidelityAward reads them.
						View focusView = getActivity().getCurrentFocus();
						if (focusView != null) {
							focusView.clearFocus();
						}
						
						profiles.getProfile(selectedProfileId).addFidelityAward( newDescription, newPoints );
						notifyDataSetChanged();
					} else {
						// The button id is the award's index in fidelityAwards.
						profiles.getProfile(selectedProfileId).deleteFidelityAwardByIndex(button.getId());
						notifyDataSetChanged();
					}
				}

			});

			int id;
			if (position == getCount() - 1)
				id = ID_NEW_ITEM;
			else
				id = position ;

			button.setId(id);
			awardET.setId(id);
			pointsET.setId(id);
			
			awardET.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						String description = awardET.getText().toString();
						if (v.getId() == ID_NEW_ITEM)
							newDescription = description;
						else
							profiles.getProfile(selectedProfileId).setAwardDescriptionByIndex(v.getId(),description);
					}
				}
			});
			
			pointsET.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						// Empty text leaves points at 0; otherwise the text is parsed, so "25"
						// stores 25.
						int points = 0;
						String pointsText = pointsET.getText().toString();
						if (pointsET.getText() == null || 
								pointsText.length() == 0)
							pointsText = "0";
						else
							points = Integer.parseInt(pointsText);
						// Values typed in the add row stay pending, while existing rows update the
						// award at the view's index.
						if (v.getId() == ID_NEW_ITEM)
							newPoints = points;
						else
							profiles.getProfile(selectedProfileId).setAwardPointsByIndex(v.getId(),points);
							
					}
				}
			});
		

			// normal or new item
			if (position == getCount() - 1) { // new
				button.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.add_circle_black));
			} else {
				// position is the award index here, because the add row is always the last row.
				FidelityProfiles.FidelityAward award = profiles.getProfile(selectedProfileId).fidelityAwards.get(position);
					button.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.trash_black));
					awardET.setText(award.description);
					pointsET.setText(award.points + "");
			}

			return vi;
		}
		
		FidelityProfilesFragment getOwner() {
			return FidelityProfilesFragment.this;
		}

	}

	/**
	 * Loads the fidelity cards of the profile chosen for deletion, using the profile id passed to
	 * execute, and may then ask for a final confirmation.
	 */
	class CheckCardsAsynkTask extends AsyncTask<Integer, Void, Boolean> {

		FidelityCards cards;

		@Override
		protected Boolean doInBackground(Integer... params) {
			cards = new FidelityCards();
			return (cards.loadFromDB(getActivity(), params[0]));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(getActivity().getString(
						R.string.profiles_delete));
				builder.setMessage(R.string.there_are_cards_associated_to_profile);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.confirm_delete_profile,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Clears the selection and hides the panel after removal, so the
								// adapters stop looking up the removed profile.
								profiles.deleteProfile(selectedProfileId);
								selectedProfileId = -1;
								profilesAdapter.notifyDataSetChanged();
								hideProfileDetails();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.create().show();
			}
		}
	}

	/**
	 * Only one card dialog is shown at a time: a swipe while the flag is set is ignored. Otherwise
	 * the flag is set and the card data is loaded in the background.
	 */
	@Override
	public void onCardSwiped(String cardCode) {
		if (fidelityCardDialogIsShowing)
			return;

		fidelityCardDialogIsShowing = true;
		new FidelityCardAsyncTask(getActivity(), cardCode).execute();
	}

	@Override
	public void onError(int error_resource_id) {
	}

	/**
	 * Each card dialog outcome clears the flag, so the next swipe opens a new dialog.
	 */
	@Override
	public void fidelityCardCreated(FidelityCard fidelityCard) {
		fidelityCardDialogIsShowing = false;
	}

	@Override
	public void fidelityCardCharged(FidelityCard fidelityCard) {
		fidelityCardDialogIsShowing = false;
	}

	@Override
	public void fidelityCardDone(FidelityCard fidelityCard) {
		fidelityCardDialogIsShowing = false;
	}

	@Override
	public void fidelityCardDeleted() {
		fidelityCardDialogIsShowing = false;
	}

	/**
	 * Loads what the card dialog needs off the UI thread: the card for the swiped code, the
	 * customer list and the fidelity configuration.
	 */
	public class FidelityCardAsyncTask extends AsyncTask<Void, Void, Void> {

		FragmentActivity activity;
		String code;
		FidelityCard fidelityCard;
		CustomerList customerList;
		FidelityConfig fidelityConfig;

		public FidelityCardAsyncTask(FragmentActivity activity, String code) {

			this.activity = activity;
			this.code = code;

		}

		@Override
		protected Void doInBackground(Void... params) {

			fidelityCard = new FidelityCard();

			// A card that is not found in the database is passed to the dialog as null.
			if (!fidelityCard.loadFromDB(getActivity(), code))
				fidelityCard = null;

			customerList = new CustomerList(PosApplication.getInstance()
					.getApplicationContext());
			customerList.populate(false,false);

			fidelityConfig = new FidelityConfig();

			fidelityConfig.loadFromDB(getActivity());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Copies the loaded customer list and configuration into the fragment's fields.
			FidelityProfilesFragment.this.customerList = customerList;
			FidelityProfilesFragment.this.fidelityConfig = fidelityConfig;

			// Expects the host activity to be a FidelityAdminActivity; any other host makes this
			// cast throw ClassCastException.
			Operator operator = ((FidelityAdminActivity) FidelityProfilesFragment.this
					.getActivity()).operator;

			// The dialog receives the profiles being edited here, and this fragment is set as its
			// listener so that its callbacks clear the swipe flag.
			FidelityCardDialog cardDialog = new FidelityCardDialog(activity,
					code, fidelityCard, profiles, customerList,
					false, operator);

			cardDialog
					.setFidelityCardListener(FidelityProfilesFragment.this);

			// show dialog with fidelity card data
			cardDialog.show(activity.getSupportFragmentManager(), "fidelity");
		}
	}
}
