/*
 * Builds the fiscal administration menu and tells the hosting activity which option was tapped.
 * onCreate fills optionItems once. It picks entries by license status, build type, printer RT
 * support, lottery config and the _FAT vertical. onViewCreated wraps that list in OptionAdapter,
 * which inflates one row per item, greys some rows by operator id or demo mode, and stores each
 * item's tag on its row view. onListItemClick reads that tag back and passes it to the Callbacks
 * taken from the activity in onAttach; onDetach swaps in a no-op. The checked row is saved to, and
 * restored from, the instance-state bundle.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;

public class FiscalListFragment extends ListFragment {

    /**
     * Tag strings, one per option. They are stored on each row view and passed to
     * Callbacks.onItemSelected. Which of them appear depends on the branch taken in onCreate.
     */
    public static final String ITEM_PARAMETERS = "item_parameters";
    public static final String ITEM_INTEST_ROWS = "item_intest_rows";
    public static final String ITEM_PROGRAM_VATS = "item_program_vats";
    public static final String ITEM_PROGRAM_TENDER = "item_program_tender";
    public static final String ITEM_REPORT_PARAMETERS = "item_report_parameters";
    public static final String ITEM_ANAGRAFICA_ESERCENTE = "item_anagrafica_esercente";
    public static final String ITEM_INSTALLAZIONE_RT = "item_installazione_rt";
    public static final String ITEM_INVIO_TELEMATICO = "item_invio_telematico";
    public static final String ITEM_LOTTERY_MANAGEMENT = "item_lottery_management";

    /**
     * Bundle key under which onSaveInstanceState stores the checked row and onViewCreated reads it
     * back.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    public static final String ITEM_ATECO_CODE = "item_ateco_code";
    public static final String ITEM_CURRENCY = "item_currency";
    public static final String ITEM_WORK_TIME = "item_work_time";
    public static final String ITEM_FATTURA_ELETTRONICA = "item_fattura_elettronica";

    public static final String ITEM_TAXES_SETTINGS = "item_taxes_settings";

    /**
     * Holds the no-op sDummyCallbacks until onAttach and again after onDetach, so a click while
     * detached calls nothing instead of dereferencing null.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Stays INVALID_POSITION until setActivatedPosition is called with a real row; while it does,
     * onSaveInstanceState writes no key.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * Set through setOperator. OptionAdapter.getView reads its id, so it must be set before the
     * list draws its rows.
     */
    private OperatorList.Operator operator;

    /**
     * Built in onCreate and handed by reference to OptionAdapter, whose count and rows come from
     * it. Its order fixes each option's position.
     */
    protected ArrayList<OptionItem> optionItems;

    public interface Callbacks {
        void onItemSelected(String id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RCHFiscalPrinter printer = RCHFiscalPrinter.getInstance();

        optionItems = new ArrayList<>();
        // A license status of 0 gets only the telematic-sending option. That option appears only
        // when the printer supports RT and Platform.isWallE() is false; otherwise the list is
        // empty.
        if (VerticalsManager.getInstance().getLicenseStatus() == 0) {
            if (printer.rtSupport && !Platform.isWallE())
                optionItems.add(new OptionItem(getString(R.string.invio_telematico), R.drawable.engine_black, ITEM_INVIO_TELEMATICO));

        } else if (Platform.isFiscalVersion()) {
            // On fiscal builds the six base options always come first, then the RT options, then
            // ATECO codes, then e-invoicing when the _FAT vertical is active. Example: rtSupport
            // true and lotterySupport false give 6 + 2 + 1 = 9 rows, or 10 with _FAT.
            optionItems.add(new OptionItem(getString(R.string.parameters), R.drawable.engine_black, ITEM_PARAMETERS));
            optionItems.add(new OptionItem(getString(R.string.intest_rows), R.drawable.engine_black,  ITEM_INTEST_ROWS));
            optionItems.add(new OptionItem(getString(R.string.program_vats), R.drawable.engine_black,  ITEM_PROGRAM_VATS));
            optionItems.add(new OptionItem(getString(R.string.program_tender), R.drawable.engine_black,  ITEM_PROGRAM_TENDER));
            optionItems.add(new OptionItem(getString(R.string.report_parameters), R.drawable.engine_black,  ITEM_REPORT_PARAMETERS));
            optionItems.add(new OptionItem(getString(R.string.anagrafica_esercente), R.drawable.engine_black,  ITEM_ANAGRAFICA_ESERCENTE));

            // The lottery and work-time options need both RT support and Configs.lotterySupport.
            if (printer.rtSupport) {
                optionItems.add(new OptionItem(getString(R.string.installazione_rt), R.drawable.engine_black,  ITEM_INSTALLAZIONE_RT));
                optionItems.add(new OptionItem(getString(R.string.invio_telematico), R.drawable.engine_black,  ITEM_INVIO_TELEMATICO));
                if (Configs.lotterySupport) {
                    optionItems.add(new OptionItem(getString(R.string.lottery), R.drawable.engine_black,  ITEM_LOTTERY_MANAGEMENT));
                    optionItems.add(new OptionItem(getString(R.string.work_time), R.drawable.engine_black,  ITEM_WORK_TIME));
                }
            }
            optionItems.add(new OptionItem(getString(R.string.ateco_codes), R.drawable.engine_black,  ITEM_ATECO_CODE));
            if (VerticalsManager.getInstance().isActive("_FAT"))
                optionItems.add(new OptionItem(getString(R.string.fattura_elettronica), R.drawable.engine_black,  ITEM_FATTURA_ELETTRONICA));

        } else {
            // Non-fiscal builds get a fixed seven options, with currency and tax settings in place
            // of the fiscal-only ones.
            optionItems.add(new OptionItem(getString(R.string.parameters), R.drawable.engine_black,  ITEM_PARAMETERS));
            optionItems.add(new OptionItem(getString(R.string.intest_rows), R.drawable.engine_black,  ITEM_INTEST_ROWS));
            optionItems.add(new OptionItem(getString(R.string.program_vats), R.drawable.engine_black,  ITEM_PROGRAM_VATS));
            optionItems.add(new OptionItem(getString(R.string.program_tender), R.drawable.engine_black,  ITEM_PROGRAM_TENDER));
            optionItems.add(new OptionItem(getString(R.string.report_parameters), R.drawable.engine_black,  ITEM_REPORT_PARAMETERS));
            optionItems.add(new OptionItem(getString(R.string.currency), R.drawable.engine_black,  ITEM_CURRENCY));
            optionItems.add(new OptionItem(getString(R.string.taxes_settings), R.drawable.engine_black,  ITEM_TAXES_SETTINGS));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the checked row only when an earlier onSaveInstanceState stored one.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        ListView listView = getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.horizontal_divider_2));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDrawSelectorOnTop(true);

        // This label array only feeds the ArrayAdapter superclass. OptionAdapter overrides
        // getCount, getItem and getView to read optionItems instead.
        String[] temp_options = new String[optionItems.size()];
        for (int i=0; i<optionItems.size(); i++){
            temp_options[i] = optionItems.get(i).getLabel();
        }

        setListAdapter(new OptionAdapter(getActivity(), R.layout.adminlistrow_light, temp_options, optionItems));

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing on attach surfaces a host that cannot receive selections at once, rather than at
        // the first click.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The tag was set in OptionAdapter.getView to the option's ITEM_ constant. The host
        // therefore gets a stable id rather than a position, which shifts with the options
        // onCreate chose.
        mCallbacks.onItemSelected((String)view.getTag());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Single-choice mode keeps the tapped row checked; none mode does not. onViewCreated already
     * sets single choice.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously remembered row; any other value checks that row.
     * Either way the value is kept for onSaveInstanceState. Example: setActivatedPosition(3)
     * checks row 3, and a later setActivatedPosition(INVALID_POSITION) unchecks row 3.
     */
    public void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    /**
     * No-op target used whenever no activity is attached.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    /**
     * Inner class, so getView can reach the fragment's operator, activity and resources.
     */
    public class OptionAdapter extends ArrayAdapter<String> {


        private Context context;
        private int resLayout;
        private ArrayList<OptionItem> optionItems;

        public OptionAdapter(Context context, int textViewResourceId,
                             String[] objects, ArrayList<OptionItem> optionItems) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.resLayout = textViewResourceId;
            this.optionItems = optionItems;

        }

        @Override
        public int getCount() {
            return optionItems.size();
        }

        @Override
        public String getItem(int position) {
            // A null entry yields an empty label instead of an exception.
            OptionItem optionItem = optionItems.get(position);
            if (optionItem != null)
                return optionItem.getLabel();
            return "";
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; the option's identity travels in the view tag.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionItem optionItem = optionItems.get(position);

            if (optionItem == null)
                return null;

            // A fresh row is inflated on every call and convertView is ignored, so no row view
            // carries state from another position.
            View listrow = getActivity().getLayoutInflater().inflate(resLayout, null);

            TextView label = (TextView) listrow.findViewById(R.id.item_name);

            // Greying goes by position, not by tag, so which option is greyed depends on the order
            // built in onCreate. An operator id other than 0 greys the first row.
            if (operator.id != 0 && position == 0) {
                label.setTextColor(getResources().getColor(R.color.light_grey));
                label.setTypeface(FontUtils.light, Typeface.ITALIC);
            }

            // in EET demo mode, grey out the first two options
            if (PosPreferences.Pref.getInteger(
                    PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_DEMO_MODE) == 1
                    && (position == 0 || position == 1)
                    && Customization.isEet()) {
                label.setTextColor(getResources().getColor(R.color.light_grey));
                label.setTypeface(FontUtils.light, Typeface.ITALIC);
            } else if (operator.id > 2 && position < 2) {
                // Reached only when the EET demo condition fails. An operator id above 2 then
                // greys the first two rows with the same styling.
                label.setTextColor(getResources().getColor(R.color.light_grey));
                label.setTypeface(FontUtils.light, Typeface.ITALIC);
            }

            label.setText(optionItem.getLabel());

            label.setTypeface(FontUtils.light);


            ImageView icon = (ImageView) listrow.findViewById(R.id.item_icon);
            icon.setImageResource(optionItem.getIcon());

            // onListItemClick reads this tag back as the selected id.
            listrow.setTag(optionItem.getTag());

            return listrow;
        }

    }

    /**
     * Holds a row's label, drawable resource id and ITEM_ tag, all set only by the constructor.
     */
    public class OptionItem {

        private String label;
        private String tag;
        private int icon;

        public OptionItem(String label, int icon, String tag){
            this.label = label;
            this.tag = tag;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }
        public String getTag() {
            return tag;
        }
        public int getIcon() {
            return icon;
        }


    }


}
