/*
 * Android screen that edits the translations of one product or one category and moves all
 * translations to and from a comma-separated file. The caller passes productId or categoryId as
 * intent extras. init hides the description rows for a category, fills the base texts from the
 * services and wires the buttons. Picking a language sets current_language and loads the stored
 * row; for products, save then inserts or updates the translation table, keyed by translation_id.
 * Export runs a background task that writes the category section and then appends the product
 * section to one file; import picks a file, clears the translation table and refills it from the
 * product section.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class Translation extends Activity {

	/**
	 * Marks that no language has been picked yet; save returns early while current_language still
	 * holds it.
	 */
	static final int NO_LANG = -1;
	
	protected static final String SEPARATOR = ","; // CSV separator
	/**
	 * FAIL and SUCCESS choose the dialog in doConfirm; FAIL also equals the 0 that the import task
	 * uses as "no error" in error_status.
	 */
	protected static final int FAIL = 0;
	protected static final int SUCCESS = 1;
	/**
	 * Request code shared by both file pickers and matched again in onActivityResult.
	 */
	protected static final int TXT_REQUEST = 1;
	/**
	 * Set in init and read by the listeners, the file loader and the export task, so init must run
	 * before any of them.
	 */
	Context ctx;
	
	QuickAction quickAction;
	Cursor productCursor = null;
	int productId = -1;
	int categoryId = -1;
	/**
	 * One-based language number, stored as translation_lang in the translation table and used as
	 * the offset into the category columns.
	 */
	int current_language = NO_LANG;
	/**
	 * _id of the translation row shown on screen; 0 means none is stored yet, so save inserts
	 * instead of updating.
	 */
	int translation_id = 0;

  	/**
  	 * Written by the import task on its background thread and read in its onPostExecute to choose
  	 * the error or success dialog.
  	 */
  	String error_string = null;
	int error_status = FAIL;

	private CategoryService categoryService = CategoryService.INSTANCE;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for an absent key, so a launch that passes only productId leaves
		// categoryId at 0, which the language and save listeners treat as product mode.
		productId = extras.getInt("productId");
		categoryId = extras.getInt("categoryId");
		setContentView(R.layout.translation);
		init();
	}

	public void init() {
		ctx = this;
		
		// For a category only the name is translated, so the short and long description rows and
		// their labels are hidden.
		if( categoryId > 0) {
			// translating category
			findViewById (R.id.translate_long_desc_row).setVisibility( View.GONE );
			findViewById (R.id.translate_long_desc_row_label).setVisibility( View.GONE );
			findViewById (R.id.translate_short_desc_row).setVisibility( View.GONE );
			findViewById (R.id.translate_short_desc_row_label).setVisibility( View.GONE );
			
		}

		findViewById(R.id.translate_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.translate_export).setOnClickListener(new View.OnClickListener() { // EXPORT
					public void onClick(View v) {
						csvExport();
					}
				});
		findViewById(R.id.translate_import).setOnClickListener(new View.OnClickListener() { // IMPORT
					public void onClick(View v) {
						csvImport();
					}
				});

		findViewById(R.id.translate_language).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The menu is rebuilt on each click from the language array; index 0 is skipped,
				// so the items get action ids 1 to length-1.
				quickAction = new QuickAction(ctx, 1);
				
				ActionItem actionItem;
				String []lingue = ctx.getResources().getStringArray(R.array.lingue_array);
				for (int i = 1; i < lingue.length; i++) {
					actionItem = new ActionItem(i, lingue[i], getResources().getDrawable(R.drawable.dot_white));
					quickAction.addActionItem(actionItem);
				}
				// setup the action item click listener
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos, long actionId) {
						// actionId picks the label shown, while pos+1 becomes current_language;
						// the load that follows fills the edit fields from the stored translation,
						// or leaves them blank when none exists.
						String lingua = lingue[(int)actionId];
						
						TextView tv = (TextView) findViewById(R.id.language);
						tv.setText(lingua);
						
						current_language = pos+1;
						
						// A categoryId of 0 is product mode, as set from the extras in onCreate.
						if (categoryId == 0)
							loadProductTranslation(current_language);
						else
							loadCategoryTranslation(current_language);
					}
				});

				quickAction.show(v);
			}

		});

		findViewById(R.id.translation_save_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is saved until a language is picked, since translation_lang must hold a
				// real language number.
				if( current_language == NO_LANG ) // nessuna lingua selezionata
					return;
				// Only the product path saves; in category mode this button has no effect.
				if (categoryId == 0)
					saveProductTranslation();
			}
		});
		
		// Each of the three translate buttons copies one base text (name, short or long
		// description) to the clipboard, shows a toast and opens the mobile translation web page
		// in a browser, so the user can paste it there.
		findViewById(R.id.google_translate_button_1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String testo = ((TextView) findViewById(R.id.translate_name)).getText().toString();
				ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clip.setText(testo);
				Toast.makeText(getApplicationContext(), "Testo copiato nella clipboard", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.google.com/m/translate"));
				startActivity(intent);
				
			}
		});

		findViewById(R.id.google_translate_button_2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String testo = ((TextView) findViewById(R.id.translate_short_desc)).getText().toString();
				ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clip.setText(testo);
				Toast.makeText(getApplicationContext(), "Testo copiato nella clipboard", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.google.com/m/translate"));
				startActivity(intent);
			}
		});

		findViewById(R.id.google_translate_button_3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String testo = ((TextView) findViewById(R.id.translate_long_desc)).getText().toString();
				ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clip.setText(testo);
				Toast.makeText(getApplicationContext(), "Testo copiato nella clipboard", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.google.com/m/translate"));
				startActivity(intent);
			}
		});

		if (productId > 0) {
			// translating product
			ProductService productService = ProductService.INSTANCE;
			// servicesInit is called before the lookup; if no product has this id, init stops and
			// the base text views keep what the layout sets.
			productService.servicesInit();
			Product p = productService.GetProduct(productId);
			if (p == null)
				return;
			TextView product_name = (TextView) findViewById(R.id.translate_name);
			product_name.setText(p.getName());
			product_name = (TextView) findViewById(R.id.translate_short_desc);
			product_name.setText(p.getDescription());
			product_name = (TextView) findViewById(R.id.translate_long_desc);
			product_name.setText(p.getLongDesc());
			// The header view shows the product name as well.
			TextView category_name = (TextView) findViewById(R.id.translate_product);
			category_name.setText(p.getName());
		} else if (categoryId > 0) {
			// translating category
			Category c = categoryService.GetCategory(categoryId);
			// A missing category stops init with the name view left as the layout sets it.
			if (c == null)
				return;
			TextView category_name = (TextView) findViewById(R.id.translate_name);
			category_name.setText(c.getName());
		}

	}

	/**
	 * Reads the whole category_ row and takes the translated name by column position rather than
	 * by column name.
	 */
	public void loadCategoryTranslation(int language) {
		((EditText) findViewById(R.id.language_name)).setText("");
		String query = "select * from category_ where _id=" + categoryId;
		Cursor cur = Static.dataBase.rawQuery(query, null);	
		
		// Column language+3 is read, so language 1 reads column index 4. When the row exists,
		// translation_id is left unchanged.
		if (cur.moveToFirst()) {
			((EditText) findViewById(R.id.language_name)).setText(cur.getString(language+3)); // I campi del DB sono nella stessa sequenza degli array delle lingue quindi posso utilizzare l'offset "language"
		} else {
			translation_id = 0;
		}
		cur.close();		
	}

	/**
	 * Clears the three edit fields first so that a language with no stored row shows blanks, then
	 * looks up the single row for this product and language.
	 */
	public void loadProductTranslation(int language) {
		((EditText) findViewById(R.id.language_name)).setText("");
		((EditText) findViewById(R.id.language_short_desc)).setText("");
		((EditText) findViewById(R.id.language_long_desc)).setText("");

		Cursor cur = Static.dataBase.query("translation", new String[] { "_id", "translation_product_name",
				"translation_product_short_desc", "translation_product_long_desc" },
				"translation_product_id=" + productId + " and " + "translation_lang=" + language, null, null, null,
				null);
		if (cur.moveToFirst()) {
			// Remembering the row id makes the next save update this row instead of inserting a
			// second one.
			translation_id = cur.getInt(cur.getColumnIndex("_id"));
			((EditText) findViewById(R.id.language_name)).setText(cur.getString(cur
					.getColumnIndex("translation_product_name")));
			((EditText) findViewById(R.id.language_short_desc)).setText(cur.getString(cur
					.getColumnIndex("translation_product_short_desc")));
			((EditText) findViewById(R.id.language_long_desc)).setText(cur.getString(cur
					.getColumnIndex("translation_product_long_desc")));
		} else {
			// No row is stored for this language, so the next save inserts.
			translation_id = 0;
		}
		cur.close();
	}

	/**
	 * Builds one row from the current product, the language and the three edit fields, which are
	 * always saved together.
	 */
	public void saveProductTranslation() {
		
		long dbretval = 0;

		ContentValues cv = new ContentValues();

		cv.put("translation_product_id", productId);
		cv.put("translation_lang", current_language);
		cv.put("translation_product_name", ((EditText) findViewById(R.id.language_name)).getEditableText().toString());
		cv.put("translation_product_short_desc", ((EditText) findViewById(R.id.language_short_desc))
				.getEditableText().toString());
		cv.put("translation_product_long_desc", ((EditText) findViewById(R.id.language_long_desc))
				.getEditableText().toString());

		// update returns the number of rows changed and insertOrThrow returns the new row id, so
		// either is above 0 on success; insertOrThrow throws instead of returning -1 when the
		// insert fails.
		if (translation_id > 0)
			dbretval = Static.dataBase.update("translation", cv, "_id=" + translation_id, null);
		else {
			dbretval = Static.dataBase.insertOrThrow("translation", null, cv);

			// last_insert_rowid is per SQLite connection, so it returns the row just inserted
			// through Static.dataBase; storing it makes a second save for the same language update
			// that row.
			Cursor cu = Static.dataBase.rawQuery("select last_insert_rowid();", null); // recupero l'id del record inserito
			cu.moveToFirst();
			translation_id = cu.getInt(0);
			cu.close();
		}

		if (dbretval > 0)
			doConfirm(SUCCESS);
		else
			doConfirm(FAIL);
	}


	/**
	 * Shows a modal dialog with one OK button: the database error text for FAIL, the save-done
	 * text otherwise.
	 */
	public void doConfirm(int success) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if( success == FAIL )
			builder.setMessage(R.string.db_error).setCancelable(false).setTitle(getString(R.string.administration)).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		else
			builder.setMessage(R.string.save_done).setCancelable(false).setTitle(getString(R.string.administration)).setIcon(R.drawable.info_black).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();		
	}

	/**
	 * On Android 10 (Q) and later the file is picked through Utils.selectFileTXT; older versions
	 * open MediaSDActivity in its text-search mode. Both answer with TXT_REQUEST in
	 * onActivityResult.
	 */
	public void loadTranslationFile() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Utils.selectFileTXT(null, this, TXT_REQUEST);
		} else {
			Intent intent = new Intent(ctx, MediaSDActivity.class);
			// pass some info to next activity
			int action = MediaSDActivity.SEARCH_TXT;
			intent.putExtra("action", action);
			startActivityForResult(intent, TXT_REQUEST);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path comes from the document URI on Q and later, or from the "fileName" extra on
		// older versions; a cancelled pick or a null path starts no import.
		if (requestCode == TXT_REQUEST) {
			if (resultCode == RESULT_OK) {
				String selectedTXTFilePath = null;
				// get the file selected
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					selectedTXTFilePath = Utils.getPathFromDocumentUri(data.getData(), ctx);
				} else {
					selectedTXTFilePath = data.getStringExtra("fileName");
				}
				if (selectedTXTFilePath != null)
					new importTranslationFile(ctx, selectedTXTFilePath).execute();
			}// RESULT_OK
		}// TXT_REQUEST
	}


	// CSV export / import
	void csvExport() {
		// Export needs no file choice: the task writes a fixed file name in the translations
		// folder under Utils.getSDPath().
		new exportTranslationFile().execute();
	}

	void csvImport() {
		loadTranslationFile();
	}
	
	/**
	 * Background import of the product section of an exported file. The constructor runs on the
	 * calling thread, shows the progress dialog and deletes every translation row before the file
	 * is read, so a file rejected later still leaves the table empty.
	 */
	class importTranslationFile extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Section markers: rows are read as categories until a line starting with PRODOTTI
		 * switches to products, and only product rows are stored.
		 */
		private static final int PROD = 1;
		private static final int CAT = 2;
		String file = null; 
		ProgressDialog progressDialog = null;
		Context ctx;

		importTranslationFile(Context context, String fileName) {
			file = fileName;
			ctx = context;
			// Resetting the shared error_status to 0 means success unless doInBackground sets it
			// to -1.
			error_status = 0;
			progressDialog = ProgressDialog.show(context, "Importazione", "Attendere, importazione in corso...", true);
			Static.dataBase.execSQL("delete from translation");
			ContentValues cv = new ContentValues();
			String []lingue = ctx.getResources().getStringArray(R.array.traduzioni_array);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
		    File inputFile = new File(file);
			String line = "";
			String line_long = "";
			int table = CAT;
			
			try {
				InputStreamReader InputReader = new InputStreamReader(new FileInputStream(inputFile),"UTF8");
				BufferedReader buf = new BufferedReader(InputReader);
				// controllo sulla prima riga del file
				line = buf.readLine();
				// The first line must start with CATEGORIE; otherwise error_status becomes -1,
				// error_string is set, and nothing more is read.
				if (line.startsWith("CATEGORIE") == false) {
					error_status = -1;
					error_string = "formato file non riconosciuto";
					buf.close();
					return null;
				}

				// Reads to the end of the file; each line is either a section switch, a record
				// start, or a continuation appended to line.
				while (true) {
					line_long = buf.readLine();
					if (line_long == null)
						break;
					
					if (line_long.startsWith("PRODOTTI")) {
						table = PROD;
						continue;
					}

					// too short to hold a record start, treated as continuation
					if (line_long.length() < 5) {
						line += line_long;
						continue;
					}
					
					// a record starts with a numeric id of 1 to 4 digits followed by the separator
					Character cc = line_long.charAt(0); 
					Character cc_1 = line_long.charAt(1); 
					Character cc_2 = line_long.charAt(2); 
					Character cc_3 = line_long.charAt(3); 
					Character cc_4 = line_long.charAt(4); 
					if ( (cc_1 == ',' && Character.isDigit(cc)) || (cc_2 == ',' && Character.isDigit(cc_1) && Character.isDigit(cc)) // l'id si estende su 1, 2, 3 o 4 caratteri
						|| (cc_3 == ',' && Character.isDigit(cc_2) && Character.isDigit(cc_1) && Character.isDigit(cc)) 
						|| (cc_4 == ',' && Character.isDigit(cc_3) && Character.isDigit(cc_2) && Character.isDigit(cc_1) && Character.isDigit(cc))
							)
					{ // linea vera e propria
						// Only the record's first physical line is passed to
						// importHandleLineProduct; continuation text is kept only in line.
						if( table == PROD )
							importHandleLineProduct(line_long);
						line = line_long;
					} else
						line += line_long;
				}
				buf.close();
							
			}  catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}  catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;	
		}
		
		/**
		 * Applied to every field taken from a quoted export cell; null passes through, so a
		 * missing field stays null in the stored row.
		 */
		String stripChars(String s) {
			if( s == null )
				return null;
			String stripped = s;
			if( s.startsWith("\"") )
				stripped = s.substring(1); // skip first char
			if( s.endsWith("\"") )
				stripped = stripped.substring(0, stripped.length()-2); // skip last 2 chars
			return stripped;	
		}

		void importHandleLineProduct(String line) {

			// The lookahead accepts a comma only when an even number of quote chars follows it up
			// to the end of the line, which holds only outside a quoted field; for 5,"a,b",c the
			// split gives 5, "a,b" and c.
			String []fields = line.split(SEPARATOR+"(?=([^\"]*\"[^\"]*\")*[^\"]*$)"); // split using commas not between quotes
			Splitter str;
			
			str = new Splitter(fields);
			// Field 0 holds the product id; a row whose id reads as 0 is skipped.
			int id = str.getInt(0, 0);
			
			if( id == 0 )
				// id non valido: skip
				return;
				
			// Fields 1 to 3 hold the base name and descriptions, so the first language starts at
			// field 4 and each language takes three fields: language 1 reads fields 4, 5 and 6,
			// language 2 reads 7, 8 and 9.
			int i = 4;
			
			String []lingue = ctx.getResources().getStringArray(R.array.traduzioni_array);

			for (int l = 1; l < lingue.length; l++) {
			
				String rawName = str.getString(i, null);
				String rawDesc = str.getString(i+1, null);
				String rawLongDesc = str.getString(i+2, null);
				i += 3;
				// A language whose three fields are all absent is skipped and gets no row.
				if( rawName == null && rawDesc == null && rawLongDesc == null)
					continue;
				String name = stripChars(rawName);
				String desc = stripChars(rawDesc);
				String longdesc = stripChars(rawLongDesc);
							
				int translation_id = 0;
				
				// Because the constructor cleared the table, a row is found here only if an
				// earlier line of the same file had the same product id; that row's texts are then
				// overwritten.
				Cursor cur = Static.dataBase.query("translation", 	new String[] { "_id"},
						"translation_product_id="+id+" and "+"translation_lang="+l,
				        null, null, null, null);
				if( cur.moveToFirst() )
					translation_id = cur.getInt(cur.getColumnIndex("_id"));

				if (translation_id > 0) {
					ContentValues cv = new ContentValues();
					cv.put("translation_product_name", name);
					cv.put("translation_product_short_desc", desc);
					cv.put("translation_product_long_desc", longdesc);
					Static.dataBase.update("translation", cv, "translation_product_id="+id+" and "+"translation_lang="+l, null);
				}
				else{
					ContentValues cv = new ContentValues();
					cv.put("translation_lang", l);
					cv.put("translation_product_id", id);
					cv.put("translation_product_name", name);
					cv.put("translation_product_short_desc", desc);
					cv.put("translation_product_long_desc", longdesc);
					Static.dataBase.insertOrThrow("translation", null, cv);	
				}
				cur.close();

			} // language loop handling
			
		}

		
		@Override
    	protected void onPostExecute(Void result) {
			progressDialog.cancel();
			
			if( error_status != 0 ) {
				new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_alert).setTitle(error_string).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					}
				}).show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setIcon(R.drawable.info_black).setTitle("traduzioni aggiornate").setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			});
			AlertDialog alert = builder.create();
			alert.show();
			}
		}
			
	}
		

	/**
	 * Writes the export file in two passes. The category pass creates or truncates the file, then
	 * the product pass opens it in append mode, so their order in doInBackground must stay as it
	 * is.
	 */
	class exportTranslationFile extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... args) {

			traduzioneCategorie();
			traduzioneProdotti();
			
			return null;
		}

		void traduzioneProdotti() {
			String line = "";
			
			// The left join gives one row per product and translation, or a single row with null
			// translation columns for an untranslated product; ordering by pid and
			// translation_lang groups each product's rows in language order.
			Cursor cur = Static.dataBase.rawQuery("select p._id as pid, p.*, t.* from product_ p left join translation t on pid=t.translation_product_id order by pid, translation_lang",
					null);
			
			if (cur.moveToFirst()) {
				File sdCard = new File(Utils.getSDPath() + Utils.directory_traduzioni);
				sdCard.mkdir();
				File file = new File(sdCard, "traduzioni.csv");
				FileOutputStream fo;
				try {
					fo = new FileOutputStream(file, true);
					Writer out = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
					out.write('\ufeff');
					
					// write the header line
					line = "";
					line += "0"+SEPARATOR;
					line += "prodotto"+SEPARATOR;
					line += "descrizione breve"+SEPARATOR;
					line += "descrizione lunga"+SEPARATOR;

					String []lingue = getResources().getStringArray(R.array.traduzioni_array);
					for (int i = 1; i < lingue.length; i++) {
						String lingua= lingue[i].toString();
						line += "nome "+lingua+SEPARATOR;
						line += "descrizione breve "+lingua+SEPARATOR;
						line += "descrizione lunga "+lingua+SEPARATOR;
					}
					line += "\r\n";
					out.write(line);
					
					// dump the product translations
					line = "";
					// prodid tracks the product whose line is being built and lang the next
					// language slot to fill in that line.
					int prodid = 0;
					int lang = 1;
					for (int i = 0; i < cur.getCount(); i++) {
						cur.moveToPosition(i);

						int id = cur.getInt(cur.getColumnIndex("pid"));
						// A new pid flushes the previous product's line; the first row (i is 0)
						// has nothing to flush.
						if( id != prodid ) {
							if( i > 0 )
								out.write(line + "\r\n");
							
							line = cur.getString(cur.getColumnIndex("pid")) + SEPARATOR;
							line += "\"" + cur.getString(cur.getColumnIndex("product_name")) + "\"" + SEPARATOR;
							line += "\"" + cur.getString(cur.getColumnIndex("product_descr")) + "\"" + SEPARATOR;
							line += "\"" + cur.getString(cur.getColumnIndex("product_long_desc")) + "\"" + SEPARATOR;
							prodid = id;
							lang = 1;
						}
							
						// Rows whose translation_lang reads 0 add nothing. Gaps are filled with
						// empty triples: with a row only for language 3, lang steps from 1 to 3,
						// adding six empty fields, then the language 3 texts are added and lang
						// becomes 4.
						int l = cur.getInt(cur.getColumnIndex("translation_lang"));
						if( l != 0 ) {
							while( lang != l ) {
								line += ""+SEPARATOR;
								line += ""+SEPARATOR;
								line += ""+SEPARATOR;
								lang += 1;
							}
							line += "\"" + cur.getString(cur.getColumnIndex("translation_product_name")) + "\"" + SEPARATOR;
							line += "\"" + cur.getString(cur.getColumnIndex("translation_product_short_desc")) + "\"" + SEPARATOR;
							line += "\"" + cur.getString(cur.getColumnIndex("translation_product_long_desc")) + "\"" + SEPARATOR;
							lang += 1;
						}
					}
					
					// Writes the last product, which the loop never flushes.
					out.write(line + "\r\n");
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			cur.close();		
		}
		
		
		/**
		 * Category pass: writes the CATEGORIE marker, a header, one line per category, then the
		 * PRODOTTI marker the import looks for.
		 */
		void traduzioneCategorie() {
			String line = "";
			
			Cursor cur = Static.dataBase.rawQuery("select * from category_",
					null);
			
			if (cur.moveToFirst()) {
				File sdCard = new File(Utils.getSDPath() + Utils.directory_traduzioni);
				sdCard.mkdir();
				File file = new File(sdCard, "traduzioni.csv");
				FileOutputStream fo;
				try {
					// Opened without append, so each export starts the file anew.
					fo = new FileOutputStream(file);
					Writer out = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
					out.write('\ufeff');
					
					// write the header line
					line = "";
					line += "CATEGORIE\r\n";
					out.write(line);

					// The header is 0, an empty column under the base name, then one label for
					// each language from index 1.
					line = "0"+SEPARATOR;
					String []lingue = getResources().getStringArray(R.array.traduzioni_array);
					for (int i = 1; i < lingue.length; i++) {
						line += SEPARATOR;
						String lingua= lingue[i].toString();
						line += lingua;
					}
					line += "\r\n";
					out.write(line);
					
					// dump the category translations
					line = "";
					for (int i = 0; i < cur.getCount(); i++) {
						cur.moveToPosition(i);
						line = cur.getString(cur.getColumnIndex("_id")) + SEPARATOR;
						line += cur.getString(cur.getColumnIndex("category_name"));
						
						// Each translated name is read from a column named category_name_ plus the
						// lowercased language label, so the table's column names must match the
						// array labels.
						for (int l = 1; l < lingue.length; l++) {
							line += SEPARATOR;
							String lingua= lingue[l].toString();
							lingua = "category_name_"+lingua.toLowerCase(); // adatto per il DB e in minuscolo per le categorie
							line += cur.getString(cur.getColumnIndex(lingua));
						}
						
						line += "\r\n";
						out.write(line);
					}
					
					line += "PRODOTTI\r\n";
					out.write(line);

					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			cur.close();		
		}

		/**
		 * Runs on the main thread and reports the export through the activity's ctx.
		 */
		@Override
		protected void onPostExecute(Void result) {
		
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setIcon(R.drawable.info_black).setTitle("file traduzioni esportato su SD card").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	
}
