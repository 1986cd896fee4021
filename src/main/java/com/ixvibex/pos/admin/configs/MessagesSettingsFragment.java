/*
 * Manages free-text messages kept in the message table of Static's database. onCreateView wires
 * the add button and builds the list through loadMessageList. That list shows one row per stored
 * message with non-empty text, and each row's delete and modify icons are bound to its _id. Adding
 * and deleting go through a dialog, write to the database and rebuild the whole list. Editing
 * writes to the database and changes only the text of the row it came from.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

public class MessagesSettingsFragment extends Fragment{

    private OperatorList.Operator operator;
    View rootView;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_messages, container, false);
        context = getActivity();
        ((Button) rootView.findViewById(R.id.message_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMessage();
            }
        });
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init(){
        loadMessageList();
    }

    public void addMessage(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);

        alert.setTitle(getString(R.string.administration))
                .setMessage(getString(R.string.aggiungi_messaggio))
                .setView(input).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is inserted as typed, even when empty. An empty message is stored but
                // never listed, because loadMessageList skips rows whose text is ''.
                String text = input.getEditableText().toString();
                ContentValues cv = new ContentValues();
                cv.put("message_text", text);
                Static.insertDB("message", cv);
                loadMessageList();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    public void deleteMessage(final int message_id){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setMessage(R.string.confirm_delete_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // deleteDBEntry returns the number of rows removed. A result of 0, for
                        // example when the row is already gone, shows an error, and the list is
                        // rebuilt either way.
                        if (Static.deleteDBEntry("message", "_id=" + message_id) == 0) {
                            Utils.errorToast(context, context.getString(R.string.error));
                        }
                        loadMessageList();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void loadMessageList(){
        LinearLayout scrollViewLL = (LinearLayout) rootView.findViewById(R.id.messages_list);
        // Clears the old rows first, because every add and delete rebuilds the list from scratch.
        scrollViewLL.removeAllViews();
        Cursor cursor = Static.dataBase.query("message", new String[] { "_id", "message_text" },
                "message_text!=''", null, null, null, null);
        // With no matching rows, moveToFirst returns false and the list stays empty; the cursor is
        // closed in both cases.
        if (cursor.moveToFirst()) {
            do {
                LinearLayout item = (LinearLayout) ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.adminlistrow,
                                null);
                View editButtonsLayout = item.findViewById(R.id.row_edit_buttons);
                editButtonsLayout.setVisibility(View.VISIBLE);
                // Per-row copies, so each row's icons act on that row's own _id and view rather
                // than the cursor's current position.
                final String text = cursor.getString(cursor.getColumnIndex("message_text"));
                final int message_id = cursor.getInt(cursor.getColumnIndex("_id"));
                item.findViewById(R.id.admin_row_delete_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMessage(message_id);
                    }
                });
                item.findViewById(R.id.admin_row_modify_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editMessage(message_id, item);
                    }
                });
                TextView tv;
                tv = (TextView) item.findViewById(R.id.item_name);
                tv.setText(text);
                tv.setTypeface(FontUtils.light);
                scrollViewLL.addView(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void editMessage(final int message_id, final View v){
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        // The old text is read from the row's view, not from the database.
        String old_msg = ((TextView) v.findViewById(R.id.item_name)).getText().toString();
        input.setText(old_msg);
        input.setTypeface(FontUtils.light);
        alert.setTitle(getString(R.string.administration))
                .setMessage(getString(R.string.message))
                .setView(input)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String text = input.getEditableText().toString();
                ContentValues cv = new ContentValues();
                cv.put("message_text", text);
                // updateDB returns the number of changed rows. Only when it is above 0 is the
                // row's text replaced in place, with no reload. If the new text is empty, the row
                // stays visible until the next rebuild, when the '' filter drops it.
                if (Static.updateDB("message", cv, "_id=" + message_id) > 0)
                    ((TextView) v.findViewById(R.id.item_name)).setText(text);
                else
                    Utils.genericConfirmation(context,
                            context.getString(R.string.db_error), 0, 1);
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();
    }


    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
