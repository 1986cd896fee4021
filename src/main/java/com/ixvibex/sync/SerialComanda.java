/*
 * Holds one bill's order lines and their variants as a serializable snapshot, loaded from the
 * local SQLite tables when it is constructed. The constructors read every row for conto.contoId
 * through initComanda. send and receive move the snapshot to or from Configs.serverIP on port
 * 8098: a text command line goes first, then the Java-serialized object. toDB, toClient and
 * toServer each write the lines into comanda and comanda_variant inside one transaction, turning
 * remote product and variant ids into local ones. The nested item and variant classes are inner
 * classes, so each instance keeps a reference to its enclosing SerialComanda and is serialized
 * together with it.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

public class SerialComanda implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Written together with the items whenever send serializes this object.
	 */
	public Conto conto;
	/**
	 * Set from conti_.conto_preconto in initComanda; any nonzero value reads as true.
	 */
	public boolean preconto = false;

	/**
	 * Filled by initComanda in query order; the index taken by getItemDescription and
	 * getItemProgressivo is a position in this list.
	 */
	ArrayList<SerialComandaItem> items = new ArrayList<SerialComandaItem>();
	/**
	 * Sent in the command line by send; receive replaces the deserialized value with the caller's
	 * id.
	 */
	int operatorId = 0;
	/**
	 * Stays -1 unless the three-argument constructor sets it.
	 */
	public long progressivoComanda = -1;

	// comanda alla cassa
	public SerialComanda(Conto conto, int operatorId) {
		this.conto = conto;
		this.operatorId = operatorId;
		// Runs last because its queries filter on conto.contoId and its lock read writes back into
		// conto.
		initComanda();	  
	}
	
	/**
	 * Same as the two-argument constructor, but also records progressivoComanda before the items
	 * are loaded.
	 */
	public SerialComanda(Conto conto, int operatorId, long progressivoComanda) {
		this.conto = conto;
		this.operatorId = operatorId;
		this.progressivoComanda = progressivoComanda;
		initComanda();	  
	}

	// getters
	public String getItemDescription(int i) {
		// An index outside 0..size()-1 throws IndexOutOfBoundsException from ArrayList.get.
		return items.get(i).descr;
	}
	public int getItemProgressivo(int i) {
		return items.get(i).progressivo;
	}

	/**
	 * Counts every line, cancelled ones included.
	 */
	public int size() {
		return items.size();
	}

	/**
	 * Gathers distinct printer numbers from the main and secondary printers of each line whose
	 * sent flag equals 1, in order of first appearance; for example, lines with printers [1,2] and
	 * [2,3] give [1,2,3]. Products are looked up by the local product_id, not by remote_id.
	 */
	public ArrayList<Integer> getPrinters() {
		ArrayList<Integer> printers = new ArrayList<Integer>();
		
		for(SerialComandaItem item:items)
		{
			if (item.sent==1)
			{
				Product prod = ProductList.getProductById(item.product_id);
				int [] printer = Utils.getPrinterListFromTextField(prod.getPrinters());
				// A null array from the text field adds nothing; the contains check keeps the list
				// free of duplicates.
				if(printer != null)
				for(int p : printer)
				{
					if (!printers.contains(p)) printers.add(p);
				}
				
				int [] printersSecondary = Utils.getPrinterListFromTextField(prod.getSecondaryPrinters());
				if(printersSecondary != null)
				for(int p : printersSecondary)
				{
					if (!printers.contains(p)) printers.add(p);
				}			
			}
		}
		return printers;
	}
	
	public void send(String str) throws IOException {
		// Opens a fresh connection for each call; the protocol is one text line, one reply line,
		// the serialized object, then a second reply line.
		Socket sock = PosSocket.build(Configs.serverIP, 8098);
		BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
		// Autoflush is on, so println pushes the command out before the object stream writes to
		// the same socket stream and the two cannot interleave.
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(sock.getOutputStream())), true);

		// invio comando testuale con istruzioni e ricezione risposta
		out.println(str + "?" + conto.getTableId() + "&" + conto.nickname + "&" + operatorId + "\r");
		// Blocks until the server answers the command; the object is written only after that, and
		// the reply text is ignored.
		in.readLine();
		//invio dati serializzati 
		ObjectOutputStream oos = new ObjectOutputStream(sock.getOutputStream());
		// Serializes this whole object, which brings in conto, the items and their variants.
		oos.writeObject(this);
		oos.flush();
		//ricezione risposta
		in.readLine();

		// Closing a socket's stream also closes the socket, so the remaining close calls only
		// release the wrappers.
		in.close();
		out.close();
		oos.close();
		sock.close();
	}

	/**
	 * Requests a table's order with a "GC" command and reads a serialized SerialComanda straight
	 * back, with no text reply in between. Deserialization does not run a constructor, so
	 * initComanda is skipped and the lines are the sender's.
	 */
	public static SerialComanda receive(int tableId, String nickname, int operatorId) throws IOException, ClassNotFoundException {
		Socket sock = PosSocket.build(Configs.serverIP, 8098);
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(sock.getOutputStream())), true);

		// invio comando testuale con istruzioni e ricezione risposta
		out.println("GC?" + tableId + "&" + nickname + "&" + operatorId + "\r");
		ObjectInputStream ois = new ObjectInputStream(sock.getInputStream());
		// Throws ClassCastException if the server sends an object of another type.
		SerialComanda local = (SerialComanda)ois.readObject();
		// The deserialized copy carries the sender's operator id, so the caller's id is put back.
		local.operatorId = operatorId; 
		out.close();
		ois.close();
		sock.close();

		return local;
	}

	/**
	 * Counts lines with a positive storno_type; for example, types 0, 2, 0 give 1.
	 */
	public int getNumStorni() {
		int stornati = 0;
		for (int i=0; i<items.size(); i++) {
			if (items.get(i).storno_type > 0)
				stornati++;
		}
		return stornati;
	}
	
	/**
	 * Counts lines whose storno_type is exactly 0; for types 0, 2, 0 the result is 2.
	 */
	public int getNumItems() {
		int storniAndOmaggi = 0;
		for (int i=0; i<items.size(); i++) {
			if (items.get(i).storno_type == 0)
				storniAndOmaggi++;
		}
		return storniAndOmaggi;
	}
	
	public boolean isLocked() {
		return conto.isLocked();
	}
	
	public long getOperatorLockerId() {
		return conto.getLockerOperatorId();
	}

	public void setLockerOperatorId(int lop){
		conto.setLockerOperatorId(lop);
	}

	// initComanda esegue le query per selezionare i dati di un conto dal db
	void initComanda() {
		// Comanda
		Cursor c = Static.dataBase.rawQuery("SELECT comanda.*, product. remote_id as remote_id FROM comanda LEFT OUTER JOIN product ON comanda.comanda_product = product._id WHERE comanda_conto = " + conto.contoId, null);
		// Each comanda row of this conto becomes one item. The LEFT OUTER JOIN keeps rows whose
		// product is missing, and comanda.* comes first, so column 0 is the comanda _id.
		if(c.moveToFirst()){
			do{
				// The row id links this line to its comanda_variant rows.
				int id = c.getInt(0);
				SerialComandaItem newItem = new SerialComandaItem(c);
				// Varianti
				Cursor v = Static.dataBase.rawQuery("SELECT comanda_variant_type, comanda_variant_variant, comanda_variant_cost, comanda_variant_quantity, variant.remote_id as remote_id FROM comanda_variant " +
						"LEFT OUTER JOIN variant ON comanda_variant.comanda_variant_variant = variant._id WHERE comanda_variant_comanda = " + id, null);
				// Variants are attached in query order before the item is added to the list.
				if (v.moveToFirst()) {
					do {
						newItem.variants.add(new SerialComandaVariant(v));
					} while (v.moveToNext());
				}
				// Each variant cursor is closed inside the loop, so only one is open at a time.
				v.close();
				items.add(newItem);
			}while(c.moveToNext());
		}
		c.close();
		
		// preconto
		Cursor preconto_cursor = Static.dataBase.query("conti_", 
				new String[]{"conto_preconto", "conto_lock"}, 
				"_id=" + conto.contoId, 
				null, null, null, null);
		// With no conti_ row, preconto stays false and the lock in conto is left unchanged.
		if (preconto_cursor.moveToFirst()) {
			preconto = preconto_cursor.getInt(preconto_cursor.getColumnIndex("conto_preconto")) != 0;
			setLockerOperatorId(preconto_cursor.getInt(preconto_cursor.getColumnIndex("conto_lock")));
		}
		preconto_cursor.close();
	}

	/**
	 * Saves with table_save set, which replaces the conto's existing lines.
	 */
	public long toDB(){
		
		return toDB(true);
	}
	/**
	 * First settles which conto id to write under, then writes all lines in one transaction and
	 * returns that id. With table_save false, the old comanda rows are kept and the new ones are
	 * added after them. Unlike toServer, the saved flag and progressivo are copied as they are.
	 */
	public long toDB(boolean table_save) {
		ProductService prodService = ProductService.INSTANCE;
		// Both services are initialized before the remote-id lookups in the loop.
		prodService.servicesInit();
		VariantService var = VariantService.INSTANCE;
		var.servicesInit();

		long conto_id;
		ContentValues values = new ContentValues(); 
		
		// A null result is taken to mean conti_ has no row with this id on this table. The conto
		// is then looked up in the table's ListaConti, and a new one is created with conto.type
		// only if it is not found there.
		if(Static.selectDB("conti_", "_id", "_id=" + conto.contoId + " and conto_table_id=" + conto.getTableId(), null, null, null) == null){
			ListaConti lista = new ListaConti(conto.getTableId(), false, operatorId);
			// A result of -1 means the conto is not in the table's list.
			int conto_pos = lista.findContoById(conto.contoId);
			if (conto_pos == -1)
				conto_id = lista.addNewConto(conto.type, Utils.getAndroidId()).contoId;
			else{
				conto_id = conto.contoId;
			}
		}
		else{
			conto_id = conto.contoId;	
			// When the row already exists, the cover count is refreshed before saving.
			conto.updateCoperti();
		}
		
		try {
			// The delete and all inserts commit together; if any insertOrThrow throws, the finally
			// block ends the transaction without success and nothing is kept.
			Static.dataBase.beginTransaction();
			
			if (table_save){
			// Removing the old lines first stops a re-save from duplicating them.
			Static.dataBase.execSQL("DELETE FROM comanda WHERE comanda_conto = " + conto_id);	
			}
			
				for (int i=0; i<items.size(); i++) {
					SerialComandaItem item = items.get(i);
					values.put("comanda_progressivo", item.progressivo);
					values.put("comanda_progressivo_text", item.progressivo_text);
					values.put("comanda_phase", item.phase);
					values.put("comanda_phase_time", item.phase_time);
					values.put("comanda_conto", conto_id);
					int product_id = 0, category_id =0;
					// A positive remote_id is resolved through the local catalogue: a match
					// supplies the local product id and its category, and no match stores -1 for
					// both. For example, remote_id 42 with no local product gives product -1 and
					// category -1. A remote_id of 0 or less keeps the item's own ids.
					if (item.remote_id > 0) {
						Product p = prodService.GetProductByRemoteId(item.remote_id);
						if (p != null && p.getId() != null) {
							product_id = p.getId().intValue();
							category_id = p.getCategory();
						}
						else {
							product_id = -1;
							category_id = -1;
						}
					} else {
						product_id = item.product_id;
						category_id = item.category_id;
						
					}
					values.put("comanda_product", product_id);
					values.put("comanda_category", category_id);
					values.put("comanda_sent", item.sent);
					values.put("comanda_saved", item.saved);
					values.put("comanda_cost", item.cost);
					values.put("comanda_payed", item.payed);
					values.put("comanda_descr", item.descr);
					values.put("comanda_type", item.type);
					values.put("comanda_note", item.note);
					values.put("comanda_fractional_sale", item.fractionalSale);
					values.put("comanda_storno_type", item.storno_type);
					values.put("comanda_storno_reason", item.storno_reason);
					values.put("comanda_storno_note", item.storno_note);
					values.put("comanda_size_id", item.size);
					values.put("comanda_menu_id", item.idMenu);
					values.put("comanda_menu_type", item.menuType);
					values.put("comanda_listino", item.listino);
					values.put("comanda_operator", item.operatorId);
					Static.dataBase.insertOrThrow("comanda", null, values);
					// The same ContentValues object is reused, so it is cleared to keep stale
					// columns out of the next insert.
					values.clear();

					// get _id of last inserted row
					Cursor cursor = Static.dataBase.rawQuery("select last_insert_rowid();", null);
					cursor.moveToFirst();
					int item_id = cursor.getInt(0);
					cursor.close();

					for (int k=0; k<item.variants.size(); k++) {
						SerialComandaVariant var_item = item.variants.get(k);
						int var_id = 0;
						// Variants go through the same remote-id mapping: found gives the local
						// id, not found gives -1, and a remote_id of 0 or less keeps the stored
						// id.
						if (var_item.remote_id > 0) {
							Variant v = var.GetVariantByRemoteId(var_item.remote_id);
							if (v != null && v.getId() != null)
								var_id = v.getId().intValue();
							else 
								var_id = -1;
						}
						else 
							var_id = var_item.id;						
						values.put("comanda_variant_variant", var_id);
						values.put("comanda_variant_comanda", item_id);
						values.put("comanda_variant_type", var_item.type);
						values.put("comanda_variant_cost", var_item.cost);
						values.put("comanda_variant_quantity", var_item.quantity);
						Static.dataBase.insertOrThrow("comanda_variant", null, values);
						values.clear();
					}
				}
	
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}	  


		// May differ from conto.contoId when a new conto was created above.
		return  conto_id;
	}

	/**
	 * Copies the conto header into conti and every line into comanda, keeping the sender's _id and
	 * conto values, all in one transaction. Nothing is deleted first; any failing insert throws
	 * and rolls back the whole copy.
	 */
	public void toClient() {
		
		ProductService prodService = ProductService.INSTANCE;
		prodService.servicesInit();
		VariantService var = VariantService.INSTANCE;
		var.servicesInit();
		
		ContentValues values = new ContentValues(); 
		try {
			Static.dataBase.beginTransaction();

			// The header keeps the sender's conto id and lock fields, so the local copy refers to
			// the same conto.
			values.put("_id", conto.contoId); 
			values.put("conto_togo", conto.togo);
			values.put("conto_comanda_time", conto.comanda_time);
			values.put("conto_comanda_phase", conto.comanda_phase);
			values.put("conto_comanda_phase_time", conto.comanda_phase_time);
			values.put("conto_preconto", conto.preconto);
			values.put("conto_table_id", conto.getTableId());
			values.put("conto_nickname", conto.nickname);
			values.put("conto_npersone", conto.nPersone);
			values.put("conto_operator", conto.operatorId);
			values.put("conto_in_chiusura", conto.inChiusura);
			values.put("conto_lock", conto.getLockerOperatorId());
			values.put("conto_locked_by", conto.getLockedBy());
			Static.dataBase.insertOrThrow("conti", null, values);
			values.clear();

			for (int i=0; i<items.size(); i++) {
				SerialComandaItem item = items.get(i);
				// An explicit _id and item.conto_id keep the sender's numbering, unlike toDB,
				// which writes under the resolved conto id.
				values.put("_id", item._id);
				values.put("comanda_progressivo", item.progressivo);
				values.put("comanda_progressivo_text", item.progressivo_text);
				values.put("comanda_phase", item.phase);
				values.put("comanda_phase_time", item.phase_time);
				values.put("comanda_conto", item.conto_id);
				int product_id = 0, category_id =0;
				// Product ids are remapped by remote_id exactly as in toDB.
				if (item.remote_id > 0) {
					Product p = prodService.GetProductByRemoteId(item.remote_id);
					if (p != null && p.getId() != null) {
						product_id = p.getId().intValue();
						category_id = p.getCategory();
					}
					else {
						product_id = -1;
						category_id = -1;
					}
				} else {
					product_id = item.product_id;
					category_id = item.category_id;
					
				}
				values.put("comanda_product", product_id);
				values.put("comanda_category", category_id);
				
				values.put("comanda_sent", item.sent);
				values.put("comanda_saved", item.saved);
				values.put("comanda_cost", item.cost);
				values.put("comanda_payed", item.payed);
				values.put("comanda_descr", item.descr);
				values.put("comanda_type", item.type);
				values.put("comanda_note", item.note);
				values.put("comanda_fractional_sale", item.fractionalSale);
				values.put("comanda_storno_type", item.storno_type);
				values.put("comanda_storno_reason", item.storno_reason);
				values.put("comanda_storno_note", item.storno_note);
				values.put("comanda_size_id", item.size);
				values.put("comanda_menu_id", item.idMenu);
				values.put("comanda_menu_type", item.menuType);
				values.put("comanda_listino", item.listino);
				values.put("comanda_operator", item.operatorId);
				Static.dataBase.insertOrThrow("comanda", null, values);
				values.clear();

				// get _id of last inserted row
				Cursor cursor = Static.dataBase.rawQuery("select last_insert_rowid();", null);
				cursor.moveToFirst();
				int item_id = cursor.getInt(0);
				cursor.close();

				for (int k=0; k<item.variants.size(); k++) {
					SerialComandaVariant var_item = item.variants.get(k);
					int var_id = 0;
					if (var_item.remote_id > 0) {
						Variant v = var.GetVariantByRemoteId(var_item.remote_id);
						if (v != null && v.getId() != null)
							var_id = v.getId().intValue();
						else 
							var_id = -1;
					}
					else 
						var_id = var_item.id;						
					values.put("comanda_variant_variant", var_id);
					values.put("comanda_variant_comanda", item_id);
					values.put("comanda_variant_type", var_item.type);
					values.put("comanda_variant_cost", var_item.cost);
					values.put("comanda_variant_quantity", var_item.quantity);
					Static.dataBase.insertOrThrow("comanda_variant", null, values);
					values.clear();
				}
			}	
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	/**
	 * Saves the order as the server copy and returns the number of lines with storno_reason 0. It
	 * always replaces the conto's lines, numbers unnumbered lines with progressivo, time-stamps
	 * unstamped ones, marks every line saved, and sets conto_npersone to the count of cover lines.
	 * For example, three lines where one has a nonzero storno_reason and one active line is a
	 * cover return 2 and store npersone 1.
	 */
	public int toServer(final Context appContext, int progressivo, int typeOperatorId, int phaseBill) {
		
		ProductService prodServ = ProductService.INSTANCE;
		prodServ.servicesInit();
		VariantService var = VariantService.INSTANCE;
		var.servicesInit();
		
		long conto_id;
		int numero_items = 0;
		int numero_coperti = 0;
		ContentValues values = new ContentValues(); 
		if(Static.selectDB("conti_", "_id", "_id=" + conto.contoId + " and conto_table_id=" + conto.getTableId(), null, null, null) == null){
			ListaConti lista = new ListaConti(conto.getTableId(), false, operatorId);
			int conto_pos = lista.findContoById(conto.contoId);
			// A conto created here gets type 0, where toDB passes conto.type.
			if (conto_pos == -1)
				conto_id = lista.addNewConto(0, Utils.getAndroidId()).contoId;
			else{
				conto_id = conto.contoId;
			}
		}
		else{
			conto_id = conto.contoId;	
			conto.updateCoperti();
		}

		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.execSQL("DELETE FROM comanda WHERE comanda_conto = " + conto_id);

				for (int i=0; i<items.size(); i++) {
					SerialComandaItem item = items.get(i);
					// Modifies the in-memory items, so this object keeps the assigned numbers
					// after the save.
					if(item.progressivo == 0){
						item.progressivo = progressivo;
						item.progressivo_text = Counters.getProgressivoTextComanda(1, progressivo, typeOperatorId, appContext);
					}
					if(item.phase_time == 0)
					item.phase_time = (int) (System.currentTimeMillis()/1000);
					values.put("comanda_progressivo", item.progressivo);
					values.put("comanda_progressivo_text", item.progressivo_text);
					values.put("comanda_phase", item.phase);
					values.put("comanda_phase_time", item.phase_time);
					values.put("comanda_conto", conto_id);
					int product_id = 0, category_id =0;
					if (item.remote_id > 0) {
						Product p = prodServ.GetProductByRemoteId(item.remote_id);
						if (p != null && p.getId() != null) {
							product_id = p.getId().intValue();
							category_id = p.getCategory();
						}
						else {
							product_id = -1;
							category_id = -1;
						}
					} else {
						product_id = item.product_id;
						category_id = item.category_id;
					}
					values.put("comanda_product", product_id);
					values.put("comanda_category", category_id);
					values.put("comanda_sent", item.sent);
					values.put("comanda_saved", 1);
					values.put("comanda_cost", item.cost);
					values.put("comanda_payed", item.payed);
					values.put("comanda_descr", item.descr);
					values.put("comanda_type", item.type);
					values.put("comanda_note", item.note);
					values.put("comanda_fractional_sale", item.fractionalSale);
					values.put("comanda_storno_type", item.storno_type);
					values.put("comanda_storno_reason", item.storno_reason);
					values.put("comanda_storno_note", item.storno_note);
					values.put("comanda_size_id", item.size);
					values.put("comanda_menu_id", item.idMenu);
					values.put("comanda_menu_type", item.menuType);
					values.put("comanda_listino", item.listino);
					values.put("comanda_operator", item.operatorId);

					// Cancelled lines, judged by storno_reason rather than storno_type, count
					// neither as items nor as covers.
					if(item.storno_reason == 0)
					{
						numero_items++;
						// tipo 14: coperto
						if(item.type == POSBillItemList.ITEM_COPERTO)
							numero_coperti++;
					}
					Static.dataBase.insertOrThrow("comanda", null, values);
					values.clear();

					// get _id of last inserted row
					Cursor cursor = Static.dataBase.rawQuery("select last_insert_rowid();", null);
					cursor.moveToFirst();
					int item_id = cursor.getInt(0);
					cursor.close();

					
					for (int k=0; k<item.variants.size(); k++) {
						SerialComandaVariant var_item = item.variants.get(k);
						int var_id = 0;
						if (var_item.remote_id > 0) {
							Variant v = var.GetVariantByRemoteId(var_item.remote_id);
							if (v != null && v.getId() != null)
								var_id = v.getId().intValue();
							else 
								var_id = -1;
						}
						else 
							var_id = var_item.id;						
						values.put("comanda_variant_variant", var_id);
						values.put("comanda_variant_comanda", item_id);
						values.put("comanda_variant_type", var_item.type);
						values.put("comanda_variant_cost", var_item.cost);
						values.put("comanda_variant_quantity", var_item.quantity);
						Static.dataBase.insertOrThrow("comanda_variant", null, values);
						values.clear();
					}

				}
	
				// Overwrites the people count with the number of active cover lines, even when
				// that number is zero.
				values.put("conto_npersone", numero_coperti);
				// Runs inside the same transaction, so the count is kept only if every line insert
				// succeeded.
				Static.dataBase.update("conti", values, "_id=" + conto_id, null);

			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}  

		return numero_items;
	}

	// ------------------------------------------------------------------------------------------
	class SerialComandaItem implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Comanda row id read from column 0; toClient reuses it as the explicit _id.
		 */
		int _id;
		int progressivo;
		String progressivo_text;
		int sent;
		int saved;
		int conto_id;
		int product_id;
		int category_id;
		int phase;
		/**
		 * Read as a long, but toServer stamps it with an int number of seconds.
		 */
		long phase_time;
		float cost;
		int payed;
		String descr;
		int type;
		String note;
		String fractionalSale = null;
		int storno_type = 0;
		int storno_reason = 0;
		String storno_note = "";
		int size;
		String idMenu;
		String menuType = "";
		int listino;
		/**
		 * Filled by initComanda from comanda_variant rows and written back with each save.
		 */
		ArrayList<SerialComandaVariant> variants = new ArrayList<SerialComandaVariant>();
		int operatorId;
		/**
		 * Taken from the joined product row; a positive value makes every save look the product up
		 * again by this id.
		 */
		int remote_id;

		/**
		 * Reads the row the cursor currently points at, by column name except _id, which is taken
		 * from position 0.
		 */
		SerialComandaItem(Cursor c) {
			_id = c.getInt(0);
			progressivo = c.getInt(c.getColumnIndex("comanda_progressivo"));
			progressivo_text = c.getString(c.getColumnIndex("comanda_progressivo_text"));
			sent = c.getInt(c.getColumnIndex("comanda_sent"));
			saved = c.getInt(c.getColumnIndex("comanda_saved"));
			conto_id = c.getInt(c.getColumnIndex("comanda_conto"));
			product_id = c.getInt(c.getColumnIndex("comanda_product"));
			category_id = c.getInt(c.getColumnIndex("comanda_category"));
			phase = c.getInt(c.getColumnIndex("comanda_phase"));
			phase_time = c.getLong(c.getColumnIndex("comanda_phase_time"));
			cost = c.getFloat(c.getColumnIndex("comanda_cost"));
			payed = c.getInt(c.getColumnIndex("comanda_payed"));
			descr = c.getString(c.getColumnIndex("comanda_descr"));
			type = c.getInt(c.getColumnIndex("comanda_type"));
			note = c.getString(c.getColumnIndex("comanda_note"));
			fractionalSale = c.getString(c.getColumnIndex("comanda_fractional_sale"));
			storno_type = c.getInt(c.getColumnIndex("comanda_storno_type"));
			storno_reason = c.getInt(c.getColumnIndex("comanda_storno_reason"));
			storno_note = c.getString(c.getColumnIndex("comanda_storno_note"));
			size = c.getInt(c.getColumnIndex("comanda_size_id"));
			idMenu = c.getString(c.getColumnIndex("comanda_menu_id"));
			menuType = c.getString(c.getColumnIndex("comanda_menu_type"));
			listino = c.getInt(c.getColumnIndex("comanda_listino"));
			operatorId = c.getInt(c.getColumnIndex("comanda_operator"));
			remote_id = c.getInt(c.getColumnIndex("remote_id"));
		}
	}

	class SerialComandaVariant implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Local variant id taken from comanda_variant_variant; used as-is only when remote_id is 0
		 * or less.
		 */
		int id;
		int type;
		float cost;
		int quantity;
		/**
		 * Taken from the joined variant row, and used to find the local variant when saving.
		 */
		int remote_id;
		
		/**
		 * Expects a cursor positioned on a row that has the five columns selected in initComanda.
		 */
		SerialComandaVariant(Cursor v) {
			this.id = v.getInt(v.getColumnIndex("comanda_variant_variant"));
			this.type = v.getInt(v.getColumnIndex("comanda_variant_type"));
			this.cost = v.getFloat(v.getColumnIndex("comanda_variant_cost"));
			this.quantity = v.getInt(v.getColumnIndex("comanda_variant_quantity"));
			this.remote_id = v.getInt(v.getColumnIndex("remote_id"));
		}
	}
}
