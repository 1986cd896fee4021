/*
 * Shows central-closure groups in a list backed by a cursor whose rows carry _id, group_name,
 * clients_description and a session column. A row with a null session gets a layout whose create
 * button is tagged with the group id. A row with session JSON is deserialized into a
 * CentralClosureSession and gets a layout with an abort button tagged with the session id, an
 * overall status text and progress bar, and one inflated status line per client. The private
 * helpers turn numeric session and client status codes into a bar percentage and a localized text,
 * with session.type 2 selecting the Z-report wording and any other type the X-report wording.
 */
package com.ixvibex.pos.central_closure;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.json.CentralClosureSessionJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CentralClosureGroupsListAdapter extends CursorAdapter {
    /**
     * Maps the session status to the overall bar value. Locking (1) and unknown codes stay at 0,
     * and the report phases step through 10, 30, 50, 70 and 90. Finished (100) and aborted (12)
     * fill the bar, and so does error (-1), so the bar that bindView tints red is full.
     */
    private int getGroupProgressBarPercent(CentralClosureSession session) {
        switch (session.status) {
            case -1:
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
            case 12:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * Describes the session status for the group row. Unknown codes give an empty string, so
     * setText still clears any previous text in the field.
     */
    private String getGroupDescription(Context context, CentralClosureSession session) {
        switch (session.status) {
            case 12:
                return context.getString(R.string.aborted);
            case 100:
                return context.getString(R.string.finish);
            case 1:
                return context.getString(R.string.locking_clients);
            case 2:
            case 3:
                return session.type == 2 ?
                        context.getString(R.string.waiting_local_z_reports) :
                        context.getString(R.string.waiting_local_x_reports);
            // For codes 4 and 5 only a Z session gets the saving text. Any other type shows the
            // same waiting X-report text as codes 2 and 3.
            case 4:
            case 5:
                return session.type == 2 ?
                        context.getString(R.string.saving_local_z_reports) :
                        context.getString(R.string.waiting_local_x_reports);
            case 6:
                return session.type == 2 ?
                        context.getString(R.string.local_z_reports_saved) :
                        context.getString(R.string.local_x_reports_saved);
            case 7:
                return session.type == 2 ?
                        context.getString(R.string.waiting_central_z_report_print) :
                        context.getString(R.string.waiting_central_x_report_print);
            case 8:
                return session.type == 2 ?
                        context.getString(R.string.central_z_report_printed) :
                        context.getString(R.string.central_x_report_printed);
            case 9:
                return context.getString(R.string.waiting_clients_unlock);
            case 10:
                return context.getString(R.string.waiting_clients_abort);
            case 11:
                return context.getString(R.string.waiting_abort);
            case -1:
                // getIdentifier returns 0 when no string resource has the name held in error_code.
                // A matching name is shown as the localized string; anything else falls back to
                // the session's raw error_message.
                int result = context.getResources().getIdentifier(session.error_code, "string", context.getPackageName());
                if (result > 0) {
                    return context.getString(result);
                } else {
                    return session.error_message;
                }
            default:
                return "";
        }
    }

    /**
     * Client bar values: lock steps (1, 2) give 25; locked and waiting for reports (3, 4) give 50;
     * reports done and saving (5, 6) give 75; saved and waiting for unlock (7, 8) give 100. Error
     * (-1) and aborted (11) also fill the bar, waiting for abort (10) is 50, and unlocked (9) or
     * any unknown code falls through to 0.
     */
    private int getClientProgressBarPercent(CentralClosureSessionClientData clientData) {
        switch (clientData.status) {
            case 1:
            case 2:
                return 25;
            case 3:
            case 4:
                return 50;
            case 5:
            case 6:
                return 75;
            case 7:
            case 8:
                return 100;
            case -1:
                return 100;
            case 10:
                return 50;
            case 11:
                return 100;
        }
        return 0;
    }

    /**
     * Takes the session as well as the client because the report-step wording depends on
     * session.type. The error case resolves error_code in the same way as the group description.
     */
    private String getClientDescription(Context context, CentralClosureSession session, CentralClosureSessionClientData clientData) {
        switch (clientData.status) {
            case -1:
                int result = context.getResources().getIdentifier(clientData.error_code, "string", context.getPackageName());
                if (result > 0) {
                    return context.getString(result);
                } else {
                    return clientData.error_message;
                }
            case 1:
                return context.getString(R.string.waiting_lock);
            case 2:
                return context.getString(R.string.waiting_confirmation_lock);
            case 3:
                return context.getString(R.string.locked);
            case 4:
                return session.type == 2 ?
                        context.getString(R.string.waiting_local_z_reports) :
                        context.getString(R.string.waiting_local_x_reports);
            case 5:
                return session.type == 2 ?
                        context.getString(R.string.local_z_reports_done) :
                        context.getString(R.string.local_x_reports_done);
            case 6:
                return session.type == 2 ?
                        context.getString(R.string.waiting_local_z_report_save) :
                        context.getString(R.string.waiting_local_x_report_save);
            case 7:
                return session.type == 2 ?
                        context.getString(R.string.local_z_reports_saved) :
                        context.getString(R.string.local_x_reports_saved);
            case 8:
                return context.getString(R.string.waiting_unlock);
            case 9:
                return context.getString(R.string.unlocked);
            case 10:
                return context.getString(R.string.waiting_abort);
            case 11:
                return context.getString(R.string.aborted);
            default:
                return "";
        }
    }

    /**
     * Flags 0 sets neither auto-requery nor a content observer, so the list changes only when a
     * new cursor is swapped in.
     */
    public CentralClosureGroupsListAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The layout is chosen from the same session column that bindView tests, so each row's
        // layout matches the branch that binds it. A cursor without a session column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        String session_json = cursor.getString(cursor.getColumnIndexOrThrow("session"));
        if(session_json == null)
            return LayoutInflater.from(context).inflate(R.layout.central_closure_group_list_item, parent, false);
        else
            return LayoutInflater.from(context).inflate(R.layout.central_closure_group2_list_item, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {
        String session_json = cursor.getString(cursor.getColumnIndexOrThrow("session"));
        if(session_json == null) {
            TextView group_name = (TextView) view.findViewById(R.id.group_name);
            TextView clients_description = (TextView) view.findViewById(R.id.clients_description);
            Button create_btn = (Button) view.findViewById(R.id.create_btn);

            int group_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String group_name_str = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
            String clients_description_str = cursor.getString(cursor.getColumnIndexOrThrow("clients_description"));
            group_name.setText(group_name_str);
            clients_description.setText(clients_description_str);

            // The group id rides on the button as its tag, so the click handler can read which
            // group the pressed row belongs to from the view it receives.
            create_btn.setTag(group_id);
        }
        else {
            // deserialize JSON
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The custom deserializer is registered for CentralClosureSession so the JSON that the
            // provider wrote with its session serializer is read back, including the clientsData
            // iterated below.
            gsonBuilder.registerTypeAdapter(CentralClosureSession.class, new CentralClosureSessionJsonDeserializer());
            Gson gson = gsonBuilder.create();
            CentralClosureSession session = gson.fromJson(session_json, CentralClosureSession.class);

            TextView group_name = (TextView) view.findViewById(R.id.group_name);
            Button abort_btn = (Button) view.findViewById(R.id.abort_btn);
            LinearLayout clients_layout = (LinearLayout) view.findViewById(R.id.clients_layout);
            TextView description = (TextView) view.findViewById(R.id.description);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            String group_name_str = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
            group_name.setText(group_name_str);
            // The abort button carries the session id, not the group id, so its handler addresses
            // the session shown in this row.
            abort_btn.setTag(session.id);

            description.setText(getGroupDescription(context, session));
            progressBar.setProgress(getGroupProgressBarPercent(session));
            progressBar.setIndeterminate(false);
            // Status -1 is the error state, and its bar is tinted red. Every other state uses the
            // blue color resource.
            if (session.status == -1) {
                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_IN);
            }
            // One status line is inflated per entry in clientsData and appended to clients_layout.
            // Inflating with a null parent drops the layout's root params, so explicit
            // MATCH_PARENT/WRAP_CONTENT params with 2-pixel margins are passed to addView.
            for (CentralClosureSessionClientData data : session.clientsData) {
                View child_view = LayoutInflater.from(context).inflate(R.layout.central_closure_client_status, null);
                ((TextView)child_view.findViewById(R.id.client_name)).setText(data.client_name);
                ((TextView)child_view.findViewById(R.id.client_description)).setText(getClientDescription(context, session, data));
                // The progressBar variable is reused for the child's own bar. The group bar was
                // already set above, so reassigning the variable leaves it unchanged.
                progressBar = (ProgressBar) child_view.findViewById(R.id.progress_bar);
                progressBar.setProgress(getClientProgressBarPercent(data));
                progressBar.setIndeterminate(false);
                if (data.status == -1) {
                    progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                } else {
                    progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_IN);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(2, 2, 2, 2);
                clients_layout.addView(child_view, params);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not hand these rows back for
        // reuse and every row comes from newView. This keeps the two layouts from being swapped
        // between rows and keeps the client lines added in bindView from piling up on a reused
        // view.
        return -1;
    }
}
