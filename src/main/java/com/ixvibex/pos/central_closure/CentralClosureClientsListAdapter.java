/*
 * Binds cursor rows for central closure clients, where each row is either an idle client with a
 * null session column or a client in a running session whose session column holds JSON. Idle rows
 * show the client name and a create button tagged with client_index. Session rows are parsed with
 * Gson into a CentralClosureSession, whose status and first client's status pick the description
 * text, progress percentage and bar colour. The status helpers assume clientsData has at least one
 * entry.
 */
package com.ixvibex.pos.central_closure;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.json.CentralClosureSessionJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CentralClosureClientsListAdapter extends CursorAdapter {

    /**
     * Maps session status to a bar fill; a failed first client forces a full bar, which bindView
     * paints red. For example status 6 gives 50, while 0, 1 and any unlisted code give 0.
     */
    private int getGroupProgressBarPercent(CentralClosureSession session) {
        if(session.clientsData.get(0).status==-1)
            return 100;
        switch (session.status) {
            case -1:
            case 12:
            case 100:
                return 100;

            case 2:
            case 3:
                return 10;

            case 4:
            case 5:
                return 30;

            case 6:
                return 50;

            case 7:
                return 70;

            case 8:
            case 9:
            case 10:
            case 11:
                return 90;
        }
        return 0;
    }

    private String getGroupDescription(Context context, CentralClosureSession session) {

        CentralClosureSessionClientData clientData = session.clientsData.get(0);

        switch (session.status) {
            case -1:
                // look for an error string with the code defined in error_code
                Resources res = context.getResources();
                // getIdentifier returns 0 when no string resource is named after error_code, so an
                // unknown code falls back to the error_message carried in the session.
                int resId = res.getIdentifier(session.error_code, "string", context.getPackageName());
                if(resId > 0)
                    return context.getString(resId);
                else return session.error_message;

            case 12:
                return context.getString(R.string.aborted);

            // During these session stages the text comes from the first client's own status rather
            // than the session's.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
                return getClientDescription(context, session, clientData);

            case 7:
                // Type 2 selects the Z-report wording, any other type the X-report one.
                return (session.type==2? context.getString(R.string.waiting_central_z_report_print) : context.getString(R.string.waiting_central_x_report_print));
            case 8:
                return (session.type==2? context.getString(R.string.central_z_report_printed) : context.getString(R.string.central_x_report_printed));
            case 100:
                return context.getString(R.string.finish);
            case 11:
                return context.getString(R.string.waiting_abort);
        }
        return "";
    }

    private String getClientDescription(Context context, CentralClosureSession session, CentralClosureSessionClientData clientData) {

        // Client status 0 and any code not listed here give an empty description.
        switch (clientData.status) {
            case -1:
                // look for an error string with the code defined in error_code
                Resources res = context.getResources();
                int resId = res.getIdentifier(clientData.error_code, "string", context.getPackageName());
                if(resId > 0)
                    return context.getString(resId);
                else return clientData.error_message;

            case 1:
                return context.getString(R.string.waiting_lock);
            case 2:
                return context.getString(R.string.waiting_confirmation_lock);
            case 3:
                return context.getString(R.string.locked);
            case 4:
                return (session.type==2? context.getString(R.string.waiting_local_z_reports) : context.getString(R.string.waiting_local_x_reports));

            case 5:
                return (session.type==2? context.getString(R.string.local_z_reports_done) : context.getString(R.string.local_x_reports_done));
            case 6:
                return (session.type==2? context.getString(R.string.waiting_local_z_report_save) : context.getString(R.string.waiting_local_x_report_save));
            case 7:
                return (session.type==2? context.getString(R.string.local_z_reports_saved) : context.getString(R.string.local_x_reports_saved));
            case 8:
                return context.getString(R.string.waiting_unlock);
            case 9:
                return context.getString(R.string.unlocked);
            case 10:
                return context.getString(R.string.waiting_abort);

            case 11:
                return context.getString(R.string.aborted);
        }
        return "";
    }

    public CentralClosureClientsListAdapter(Context context, Cursor c) {
        // Flag 0 registers no content observer and asks for no automatic requery.
        super(context, c,0);
    }

    /**
     * The layout is chosen per row from the session column, the same test bindView uses to decide
     * which views to fill.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        //We have two types of client lines, "group" has string "session" null
        String session = cursor.getString(cursor.getColumnIndexOrThrow("session"));
        if(session == null) {
            return LayoutInflater.from(context).inflate(R.layout.central_closure_client_list_item, parent, false);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.central_closure_client2_list_item, parent, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView's ignore type, so the list never recycles these rows; with two layouts
        // and one view type, recycling could hand bindView a view of the other layout, where its
        // findViewById lookups would return null.
        return -1;
    }

    public void bindView(final View view, final Context ctx, Cursor cursor) {


        String session = cursor.getString(cursor.getColumnIndexOrThrow("session"));
        if(session == null) {
            TextView clientName= (TextView) view.findViewById(R.id.client_name);
            Button launch = (Button) view.findViewById(R.id.create_btn);

            int clientIndex = cursor.getInt(cursor.getColumnIndexOrThrow("client_index"));

            clientName.setText(cursor.getString(cursor.getColumnIndexOrThrow("client_name")));
            launch.setTag(clientIndex);

        } else {
            // A Gson with the custom session deserializer is built on each bind, so every row's
            // JSON is parsed afresh.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(CentralClosureSession.class, new CentralClosureSessionJsonDeserializer());
            Gson gson = gsonBuilder.create();
            CentralClosureSession sessionObj = gson.fromJson(session, CentralClosureSession.class);
            CentralClosureSessionClientData clientData = sessionObj.clientsData.get(0);

            TextView clientName= (TextView) view.findViewById(R.id.client_name);
            Button stop = (Button) view.findViewById(R.id.abort_btn);
            TextView textView = (TextView) view.findViewById(R.id.description);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            clientName.setText(cursor.getString(cursor.getColumnIndexOrThrow("client_name")));
            stop.setTag(sessionObj.id);

            //Update session or client description
            textView.setText(getGroupDescription(ctx, sessionObj));

            int progress = getGroupProgressBarPercent(sessionObj);
            progressBar.setProgress(progress);
            // Turned off so the percentage, not an endless animation, is shown.
            progressBar.setIndeterminate(false);

            // Blue when neither the session nor its first client reports -1; otherwise red,
            // matching the full bar set for those failures.
            if(sessionObj.status!=-1 && clientData.status != -1) {
                progressBar.getProgressDrawable().setColorFilter(ctx.getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            }

        }

    }
}
