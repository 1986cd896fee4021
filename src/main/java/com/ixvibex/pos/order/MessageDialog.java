/*
 * Lets an operator send a free-text message for a table to the printers: the header shows the
 * table text, one button is added per printer from DeviceList plus a print-all button, and a
 * spinner of saved messages fills the text box. Every printer button shares one listener, which
 * reads the text and starts a SetMessageTask, passing the button id as the printer for a
 * single-printer send. The context must be an Activity, because it is cast to one when a task
 * starts.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class MessageDialog extends Dialog {

	Context context;
	Operator operator;
	String tavolo;
	public MessageDialog(final Context ctx, String tavolo, final Operator operator) {
		super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		context = ctx;
		this.tavolo = tavolo;
		this.operator = operator;
		setContentView(R.layout.messages);
		setCancelable(true);	
		
        final EditText messageText = (EditText) findViewById(R.id.message_edit);
        ((TextView)findViewById(R.id.message_header)).setText(tavolo);
        
        final View.OnClickListener printerListener = new View.OnClickListener() {	
			public void onClick(View v) {		
				String msg = messageText.getText().toString();
				// An empty text sends nothing and gives no feedback.
				if (msg != null && msg.length() != 0) {
					// The print-all button is told apart by its layout id; every other button
					// sends to the printer whose index it carries as its id.
					if(v.getId() == R.id.msg_print_all) {
						new SetMessageTask(context.getString(R.string.wait), context.getString(R.string.sending_message), MessageDialog.this.tavolo, (Activity)context, msg, MessageDialog.this.operator).execute();
					}else {
						// The text is read again here; it holds the same value as msg.
						new SetMessageTask(context.getString(R.string.wait), context.getString(R.string.sending_message), MessageDialog.this.tavolo, (Activity)context, messageText.getText().toString(), v.getId(), MessageDialog.this.operator).execute();
					}
				}
			}
		};
		
		ViewGroup printerGroup = (ViewGroup) findViewById(R.id.msg_printer_list);
		// Each printer becomes a button whose view id is that printer's index, which the shared
		// listener hands on to SetMessageTask.
		DeviceList printers= new DeviceList(3,true);
		Button b;
		for(int i = 0; i < printers.size(); i++) {

			b = new Button(ctx);
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.circle_printer_coral, 0, 0);
			// Weight 1 shares the group's space equally among the printer buttons.
			b.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			b.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.simple_bar_button_selector_clear));
			b.setText(printers.getName(i));
			b.setId(printers.getIndex(i));
			b.setOnClickListener(printerListener);
			b.setTypeface(FontUtils.light);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.small_text));
			printerGroup.addView(b);
		}
		
		View printAll = findViewById(R.id.msg_print_all);
		printAll.setOnClickListener(printerListener);
		
		// All saved messages are read with no filter or order clause, so they appear in the order
		// the database returns them.
		Cursor c = Static.dataBase.query("message", new String[] { "_id", "message_text" }, null, null, null, null, null);
		int rows = c.getCount();
		// One extra slot holds the placeholder at index 0, so saved message k sits at index k;
		// with two rows the array is placeholder, first, second.
		final String[] messages = new String[rows+1];
		ArrayList<Integer> id = new ArrayList<Integer>();
		messages[0] = context.getString(R.string.select);
		int i = 1;
		while (c.moveToNext()) {
			messages[i] = c.getString(c.getColumnIndex("message_text"));
			id.add(c.getInt(c.getColumnIndex("_id")));
			i++;
		}
		c.close();
		Spinner scelta = (Spinner) findViewById(R.id.message_spinner);
		scelta.setAdapter(new MessageSpinAdapter(ctx, android.R.layout.simple_spinner_item, messages));		
		scelta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing the placeholder clears the text box instead of copying the prompt into
				// it.
				if (position == 0) messageText.setText("");
				else messageText.setText(messages[position]);
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {}
		});
		FontUtils.setCustomFont(findViewById(R.id.msg_dialog));				
	}

	/**
	 * Draws the spinner entries from the given array, with a smaller light face for the closed
	 * spinner and a bigger, padded regular face for the dropdown.
	 */
	public class MessageSpinAdapter extends ArrayAdapter<String> {

		private Context context;
		private String[] devices;

		/**
		 * Index i maps straight onto the array, so position 0 is the placeholder.
		 */
		public String getItem(int i)
		{
			return devices[i];
		}

		public long getItemId(int i)
		{
			return (long)i;
		}

		public MessageSpinAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);

			this.context = context;
			devices = objects;
		}

		@Override
		public int getCount() {
			return devices.length;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call and convertView is ignored.
			TextView v = new TextView(context);
			v.setTextColor(Color.BLACK);
			v.setText(devices[position]);
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.title_text));
			v.setTypeface(FontUtils.light);
			return v;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView v = new TextView(context);
			v.setTextColor(Color.BLACK);
			v.setText(devices[position]);
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.big_text));
			v.setTypeface(FontUtils.regular);
			v.setPadding(5, 5, 5, 5);
			return v;
		}

	}
}
