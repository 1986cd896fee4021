/*
 * Shows a dialog where the user types or picks a note for a product, with autocomplete suggestions
 * taken from every row of the database "note" table. The constructor loads the layout and then
 * runs init(), which looks up the views, so init() must come after setContentView. Callers open it
 * with show(Product), which puts the product name in the header. On OK, text not already among the
 * loaded suggestions is inserted as a new "note" row, the dialog closes, and the text goes to the
 * registered OnNoteSetListener.
 */
package com.ixvibex.pos.frontend.walle8t;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class NoteDialog extends Dialog {
    Product product;
    private OnNoteSetListener onNoteSetListener;
    private TextView header;
    Context context;

    public NoteDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.context = context;
        this.product = product;
        setContentView(R.layout.comanda_note);
        init();
    }

    void init() {
        // The suggestions are read once, when the dialog is built. A note inserted on OK is not
        // offered by this instance until a new dialog is created.
        final String[] notes = populateNotes();
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.note_text);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item_1, notes);
        autoCompleteTextView.setAdapter(adapter);
        // A threshold of 1 shows suggestions as soon as one character is typed.
        autoCompleteTextView.setThreshold(1);
        Button okBtn = (Button) findViewById(R.id.note_ok);
        Button cancBtn = (Button) findViewById(R.id.note_annul);
        Button deleteBtn = (Button) findViewById(R.id.note_delete);
        header = (TextView) findViewById(R.id.note_header);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        ImageButton clearBtn = (ImageButton) findViewById(R.id.note_clear);
        // The clear button is optional in the layout, so the listener is attached only when the
        // view exists.
        if(clearBtn != null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoCompleteTextView.setText("");
                }
            });
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is an exact, case-sensitive match against the loaded suggestions. For
                // example, "No ice" against a stored "no ice" counts as new and is inserted as a
                // second row. Empty text is handled like any other string.
                boolean equal = false;
                String note = autoCompleteTextView.getEditableText().toString();
                for (int i = 0; i < notes.length; i++) {
                    if (notes[i].equals(note)) {
                        equal = true;
                    }
                }
                if (!equal) {
                    ContentValues cv = new ContentValues();
                    cv.put("note_text", note);
                    Static.insertDB("note", cv);
                }
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // The dialog is cancelled before the listener runs, so the listener still gets the
                // text but works with the dialog already closed.
                cancel();
                if (onNoteSetListener != null)
                    onNoteSetListener.onNoteSet(note);
            }

        });

        cancBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                cancel();
            }
        });
    }

    /**
     * prod must be non-null because its name is read at once. Plain show() would leave the header
     * unset or showing the previous product.
     */
    public void show(Product prod) {
        product = prod;
        header.setText(product.getName());
        show();
    }

    /**
     * Returns the note_text values in cursor order, keeping duplicates. An empty table gives an
     * empty array, so no suggestions appear.
     */
    public String[] populateNotes() {

        ArrayList<String> notes = new ArrayList<String>();

        String q = "select note_text from note";

        Cursor cursor = Static.dataBase.rawQuery(q, null);
        while (cursor.moveToNext()) {
            notes.add(cursor.getString(cursor.getColumnIndex("note_text")));
        }
        cursor.close();

        String[] noteStr = new String[notes.size()];
        notes.toArray(noteStr);
        return noteStr;
    }

    public void setOnNoteSetListener(OnNoteSetListener onNoteSetListener) {
        this.onNoteSetListener = onNoteSetListener;
    }

    /**
     * Receives the exact text that was in the field when OK was pressed.
     */
    public interface OnNoteSetListener {
        public void onNoteSet(String text);
    }
}
