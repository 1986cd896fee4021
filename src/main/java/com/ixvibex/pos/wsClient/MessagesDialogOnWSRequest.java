/*
 * A non-cancelable dialog that lists server messages by title and body and closes only through its
 * OK button. The constructor does all the work: the adapter drops messages whose id cannot be
 * newly stored, and the dialog shows itself only if at least one message remains.
 */
package com.ixvibex.pos.wsClient;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;

import java.util.ArrayList;

public class MessagesDialogOnWSRequest extends Dialog {

    public MessagesDialogOnWSRequest(Context context, MESresponse.Messages_data[] messages_data){

        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.messages_dialog);
        // Cancel is disabled and the cancel button is hidden, so OK is the only way to close the
        // dialog.
        setCancelable(false);
        ListView messagesListView = (ListView) findViewById(R.id.messages_listview);
        findViewById(R.id.new_table_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.new_table_button_cancel).setVisibility(View.GONE);
        MessageListAdapter mesListAdapter = new MessageListAdapter(messages_data);
        // An empty array, or one whose ids all fail to insert, leaves the count at zero, so the
        // dialog is never shown.
        if(mesListAdapter.getCount() > 0){

            messagesListView.setAdapter(mesListAdapter);
            show();
        }else{
            dismiss();
        }
    }

    // ----- Message list Adapter --------------

    private class MessageListAdapter extends BaseAdapter {
        ArrayList<MESresponse.Messages_data> messages = new ArrayList<>();

        public MessageListAdapter(MESresponse.Messages_data[] messages_data) {
            for (MESresponse.Messages_data message: messages_data) {
                // Each id is written to the ws_messages table while the adapter is built, before
                // the user sees the message. A message is kept only when that insert reports a new
                // row.
                if(WSMessages.insert(message.id))
                    this.messages.add(message);
            }
        }

        @Override
        public int getCount() {
            return messages.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled row views are reused, and a row is inflated only when none is passed in.
            if (view == null)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_adapter_item, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(messages.get(position).title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(messages.get(position).message);
            return view;
        }
    }

}
