/*
 * Shows a non-cancelable dialog that lists a customer's AccontiObj records, shows the details of
 * the row the user taps, and reports the choice through OnAccountDialogResult. The constructor
 * builds the dialog and shows it at once, sizes its root to a fraction of the screen, wires two
 * buttons and fills the ListView through the inner AccontiListAdapter. Each row view carries its
 * AccontiObj as its tag. A tap reads that tag into selectedAccount and rebuilds the detail panel
 * through addAcconto. The listener is set with setDialogResult after construction; a button
 * pressed with no listener set only dismisses the dialog.
 */
package com.ixvibex.pos.frontend.acconti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccontiCustomerSelectDlg extends Dialog {

    Context ctx;
    /**
     * Starts as an empty list, so a null constructor argument gives an empty ListView rather than
     * a null list.
     */
    ArrayList<AccontiObj> accontiObjArrayList = new ArrayList<AccontiObj>();
    /**
     * Stays null until a row is tapped, so pressing the select button first passes null to
     * select().
     */
    AccontiObj selectedAccount = null;
    /**
     * Shared by the list rows and the detail panel; this constructor formats in the device's
     * default locale and time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OnAccountDialogResult mDialogResult;
    Customer customer;

    /**
     * The context is cast to Activity below, so any other Context throws ClassCastException;
     * customer must be non-null because its name is read to fill the header.
     */
    public AccontiCustomerSelectDlg(Context context, ArrayList<AccontiObj> accontiObjArrayList, Customer customer) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        this.ctx = context;
        this.customer = customer;

        // A null argument keeps the empty default list from the field initializer.
        if (accontiObjArrayList != null) {
            this.accontiObjArrayList = accontiObjArrayList;
        }

        setContentView(R.layout.acconti_customer_saved);
        // Back presses and taps outside do not close the dialog; only the two buttons below call
        // dismiss().
        setCancelable(false);

        FontUtils.setCustomFont(findViewById(R.id.acconti_customer_root));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        LinearLayout acconti_customer_root = (LinearLayout) findViewById(R.id.acconti_customer_root);
        ViewGroup.LayoutParams acconti_customer_rootParams = acconti_customer_root.getLayoutParams();
        // Integer division keeps 80% of the height and the width line keeps 75%; on a 1920x1080
        // screen the root becomes 1440x864 pixels.
        acconti_customer_rootParams.height = displaymetrics.heightPixels - (displaymetrics.heightPixels / 5);
        acconti_customer_rootParams.width = displaymetrics.widthPixels - (displaymetrics.widthPixels / 4);
        acconti_customer_root.setLayoutParams(acconti_customer_rootParams);

        // The constructor shows the dialog itself, before the buttons and the list are wired.
        show();

        findViewById(R.id.acconto_annulla).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // unselect is reported only when a listener has been set; the dialog is dismissed
                // in either case.
                if (mDialogResult != null) mDialogResult.unselect();
                dismiss();
            }
        });

        findViewById(R.id.acconto_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands over whatever row was tapped last, or null if none was.
                if (mDialogResult != null) mDialogResult.select(selectedAccount);
                dismiss();
            }
        });

        ((TextView)findViewById(R.id.tv_acconti_customer)).setText(customer.getName());

        ListView listView = (ListView) findViewById(R.id.acconti_customer_list);
        // toArray gives the adapter its own array, so later changes to accontiObjArrayList do not
        // reach the list.
        AccontiListAdapter adapter = new AccontiListAdapter(ctx, R.layout.acconto_list_item, accontiObjArrayList.toArray(new AccontiObj[accontiObjArrayList.size()]));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row is recovered from the tag set in getView rather than from the position.
                selectedAccount = (AccontiObj) view.getTag();

                addAcconto(selectedAccount);
            }
        });
    }

    /**
     * Clears acconto_information and then adds one detail view plus a separator, so each new tap
     * replaces the previous details instead of stacking them.
     */
    private void addAcconto(AccontiObj selectedAccount) {

        LinearLayout logsLinearLayout = (LinearLayout) findViewById(R.id.acconto_information);
        logsLinearLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.acconti_selected_list_item, null);

        TextView name = (TextView) itemView.findViewById(R.id.acconto_item_name);
        name.setText(ctx.getString(R.string.name).toUpperCase() + ":  " + selectedAccount.getItemName(ctx));
        name.setTypeface(FontUtils.light);

        // the timestamp is stored in seconds
        TextView date = (TextView) itemView.findViewById(R.id.acconto_date);
        // Multiplying by 1000L turns seconds into the milliseconds Date expects and keeps the
        // product in long arithmetic.
        date.setText(ctx.getString(R.string.date).toUpperCase() + ":  " + simpleDateFormat.format(new Date(selectedAccount.timestamp * 1000L)));
        date.setTypeface(FontUtils.light);

        TextView amount = (TextView) itemView.findViewById(R.id.acconto_amount);
        amount.setText(ctx.getString(R.string.amount).toUpperCase() + ":  " + Utils.formatPrice(selectedAccount.amount));
        amount.setTypeface(FontUtils.light);

        TextView total = (TextView) itemView.findViewById(R.id.acconto_total);
        total.setText(ctx.getString(R.string.total).toUpperCase() + ":  " + Utils.formatPrice(selectedAccount.total));
        total.setTypeface(FontUtils.light);

        TextView vat = (TextView) itemView.findViewById(R.id.acconto_vat);
        vat.setText(ctx.getString(R.string.vat).toUpperCase() + ":  " + Utils.formatPrice(selectedAccount.vat));
        vat.setTypeface(FontUtils.light);

        logsLinearLayout.addView(itemView);

        // 1px separator line below the details
        View dummy = new View(ctx);
        // Color 0 is fully transparent, so the line fades out toward both ends and is dark grey in
        // the middle.
        int colors[] = {0, ctx.getResources().getColor(R.color.dark_grey), 0};
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        dummy.setBackgroundDrawable(grad);
        // Full width, one pixel high.
        dummy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        logsLinearLayout.addView(dummy);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons only dismiss.
     */
    public void setDialogResult(OnAccountDialogResult dialogResult) {

        mDialogResult = dialogResult;
    }

    /**
     * unselect is called by the cancel button and select by the confirm button, each just before
     * the dialog is dismissed.
     */
    public interface OnAccountDialogResult {

        void unselect();

        void select(AccontiObj selectedAccount);
    }

    /**
     * Overrides count, item and id to read from its own array instead of the ArrayAdapter's
     * storage.
     */
    public class AccontiListAdapter extends ArrayAdapter<AccontiObj> {

        private AccontiObj[] accontiObjs;
        private int itemLayout;

        public AccontiListAdapter(Context context, int resource, AccontiObj[] objects) {
            super(context, resource, objects);

            accontiObjs = objects;
            itemLayout = resource;
        }

        @Override
        public int getCount() {
            return accontiObjs.length;
        }

        @Override
        public AccontiObj getItem(int position) {
            return accontiObjs[position];
        }

        @Override
        public long getItemId(int position) {
            // Uses the database row id as the item id, so the ids ListView reports match acconti
            // rows.
            return accontiObjs[position].id;
        }

        /**
         * Inflates a row from itemLayout, fills name, date and amount, and tags it with its
         * AccontiObj so that the item click listener can read it back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(itemLayout, null);

            TextView name = (TextView) itemView.findViewById(R.id.acconto_name);
            name.setText(accontiObjs[position].getItemName(ctx));
            name.setTypeface(FontUtils.light);

            TextView date = (TextView) itemView.findViewById(R.id.acconto_date_item);
            // Applies the same seconds-to-milliseconds conversion as the detail panel.
            date.setText(simpleDateFormat.format(new Date(accontiObjs[position].timestamp * 1000)));
            date.setTypeface(FontUtils.light);

            TextView amount = (TextView) itemView.findViewById(R.id.acconto_value);
            amount.setText(Utils.formatPrice(accontiObjs[position].amount));
            amount.setTypeface(FontUtils.light);

            itemView.setTag(accontiObjs[position]);

            return itemView;
        }
    }
}
