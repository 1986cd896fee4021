/*
 * Modal dialog that lists the rows of the messages table, where each title and message is stored
 * as the name of a string resource. It shows itself from its constructor, and only when there is
 * at least one row. OK closes it and leaves the rows in the table, while Cancel deletes every row
 * of messages before closing.
 */
package com.ixvibex.pos.utils.db;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

/*
 * Class MessagesDialogOnDBUpdate for messages AFTER DBUpdate.
 */
public class MessagesDialogOnDBUpdate extends Dialog {

	private final Context ctx;
	
	public MessagesDialogOnDBUpdate(Context ctx) {
		super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.ctx = ctx;
		setContentView(R.layout.messages_dialog);
		// Not cancelable, so the back key or a tap outside doesn't close it, and one of the two
		// buttons must be pressed.
		setCancelable(false);
		ListView lv = (ListView) findViewById(R.id.messages_listview);

		// ok Button
		View ok = findViewById(R.id.new_table_button_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// cancel Button
		View cancel = findViewById(R.id.new_table_button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//delete
				Static.dataBase.delete("messages", null, null);
				dismiss();
			}
		});

		// The adapter reads the table once, here, and with no rows the dialog is dismissed without
		// ever being shown.
		MessageListAdapter adapter = new MessageListAdapter();
		if(adapter.getCount() >0) {
			lv.setAdapter(adapter);
			show();
		}
		else
			dismiss();
	}
	
	private class MessageListAdapter extends BaseAdapter {

		private final ArrayList<String[]> messages;
		
		public MessageListAdapter() {
			messages = new ArrayList<String[]>();
			
			String q = "SELECT * FROM messages ORDER BY _id";
			Cursor c = Static.dataBase.rawQuery(q, null);
			while(c.moveToNext()) {
				messages.add(new String[] {c.getString(c.getColumnIndex("mes_title")),
						c.getString(c.getColumnIndex("mes_message"))});
			}
			c.close();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(parent.getContext());
				v = vi.inflate(R.layout.messages_adapter_item, parent, false);
			}


			TextView text1 = (TextView) v.findViewById(android.R.id.text1);
			TextView text2 = (TextView) v.findViewById(android.R.id.text2);
  
			// title and message are stored as string resource names
			text1.setText(ctx.getString(ctx.getResources().getIdentifier(messages.get(position)[0], "string", PosApplication.getInstance().getPackageName())));
			text2.setText(ctx.getString(ctx.getResources().getIdentifier(messages.get(position)[1], "string", PosApplication.getInstance().getPackageName())));
			
			return v;
		}
		
	}
}
