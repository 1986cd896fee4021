/*
 * Reads a fidelity balance card's data from raw byte blocks and keeps it in sync with the
 * `sa_fidelity_balance_card` and customer tables. The byte-block constructor decodes the card
 * fields and resolves the owner through `searchCustomerByIdCard`. The static helpers insert, load,
 * update, close and delete card rows. Every database helper shares the `SwitchableDB` singleton:
 * when it is remote, each helper connects first and disconnects when done. If the connection
 * fails, each helper returns early with its own fallback value. Balance amounts are stored as
 * longs in hundredths, and dates are stored as Unix seconds.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.utils.db.SwitchableDB;

import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class SAFidelityCard {

    /**
     * Only `idCliente` gets the -1 initializer; `idCard` starts at 0 until it is set.
     */
    private int idCard, idCliente = -1;
    private String Nome, Indirizzo;
    private Date scadenza, emissione, chiusura;
    /**
     * Amounts in hundredths of the currency unit, as `updateTotalOnDb` shows by scaling its double
     * argument by 100.
     */
    private long massimale, totale, cauzione;


    public SAFidelityCard() {
        idCliente = -1;
    }

    /**
     * Expects at least 10 blocks, with blocks 3 and 8 at least 16 bytes long and block 9 at least
     * 8. Fields with no data stay at their Java defaults, and `idCliente` stays at -1.
     */
    public SAFidelityCard(ArrayList<byte[]> code) {

        Log.d("DEBUG", "code.size " + code.size());
        if(code.size() < 10)
            return;

        // Blocks 0 to 2 are never read.
        byte[] block3 = code.get(3);
        byte[] block4 = code.get(4);
        byte[] block5 = code.get(5);
        byte[] block6 = code.get(6);
        byte[] block7 = code.get(7);
        byte[] block8 = code.get(8);
        byte[] block9 = code.get(9);

        byte[] idCardByte = new byte[8];
        // Bytes 12 to 15 of block 3 hold the card id. `getInt` reads only the first four bytes of
        // the 8-byte buffer, big-endian, so bytes 00 00 01 00 give 256.
        System.arraycopy(block3, 12, idCardByte, 0, 4);

        // 0 means the remote database could not be reached
        int idcliente = searchCustomerByIdCard(ByteBuffer.wrap(idCardByte).getInt());
        // A result of 0 means the connection failed, so decoding stops and `idCard` stays 0. A
        // result of -1 means no row matched, but the card is still decoded with no owner.
        if(idcliente == -1)
            setIdCliente(-1);
        else if(idcliente == 0)
            return;
        else
            setIdCliente(idcliente);

        setIdCard(ByteBuffer.wrap(idCardByte).getInt());

        //get emissione date
        byte[] emissioneByte = new byte[8];
        System.arraycopy(block3, 4, emissioneByte, 0, 4);

        // The stored value is seconds, which are multiplied by 1000 for `Date`. A stored value of
        // 1000000000 becomes 1000000000000 ms. The int is sign-extended, so values with the top
        // bit set come out negative.
        long emLong = ByteBuffer.wrap(emissioneByte).getInt();
        setEmissione(new Date(emLong * 1000l));

        //get scadenza
        byte[] scadenzaByte = new byte[8];
        System.arraycopy(block3, 8, scadenzaByte, 0, 4);

        long scLong = ByteBuffer.wrap(scadenzaByte).getInt();
        // A stored expiry of 0 means no expiry, so `scadenza` stays null.
        if(scLong != 0)
            setScadenza(new Date(scLong * 1000l));

        //get nome
        byte[] nome = new byte[block4.length + block5.length];
        System.arraycopy(block4,0,nome,0,block4.length);
        System.arraycopy(block5,0,nome,block4.length,block5.length);
        // Name and address each span two blocks. The bytes are decoded with the platform default
        // charset, and NUL padding is stripped.
        setNome(new String(nome).replace("\0",""));

        //get indirizzo
        byte[] indirizzo = new byte[block6.length + block7.length];
        System.arraycopy(block6,0,indirizzo,0,block6.length);
        System.arraycopy(block7,0,indirizzo,block6.length,block7.length);
        setIndirizzo(new String(indirizzo).replace("\0",""));

        //get massimale
        byte[] massimaleByte = new byte[8];
        // Block 8 holds two big-endian longs: the maximum at bytes 0 to 7 and the total at bytes 8
        // to 15. Block 9 holds the deposit at bytes 0 to 7.
        System.arraycopy(block8, 0, massimaleByte, 0, 8);
        setMassimale(ByteBuffer.wrap(massimaleByte).getLong());

        //get totale
        byte[] totaleByte = new byte[8];
        System.arraycopy(block8, 8, totaleByte, 0, 8);
        setTotale(ByteBuffer.wrap(totaleByte).getLong());

        //get cauzione
        byte[] cauzioneByte = new byte[8];
        System.arraycopy(block9, 0, cauzioneByte, 0, 8);
        setCauzione(ByteBuffer.wrap(cauzioneByte).getLong());

    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getIndirizzo() {
        return Indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        Indirizzo = indirizzo;
    }

    public Date getScadenza() {
        return scadenza;
    }

    public void setScadenza(Date scadenza) {
        this.scadenza = scadenza;
    }

    public Date getEmissione() {
        return emissione;
    }

    public void setEmissione(Date emissione) {
        this.emissione = emissione;
    }

    public long getMassimale() {
        return massimale;
    }

    public void setMassimale(long massimale) {
        this.massimale = massimale;
    }

    public long getTotale() {
        return totale;
    }

    public void setTotale(long totale) {
        this.totale = totale;
    }

    public long getCauzione() {
        return cauzione;
    }

    public void setCauzione(long cauzione) {
        this.cauzione = cauzione;
    }

    /**
     * Returns the owner's customer id for the card, -1 when no card row has this id, and 0 when
     * the remote connection fails. Callers must tell 0 apart from -1.
     */
    public static int searchCustomerByIdCard(int idCard) {

        String query = "select sa_balance_card_customer_id from sa_fidelity_balance_card " +
                "where _id=" + idCard;

        int ret = -1;
        SwitchableDB db = SwitchableDB.getInstance();
        if(db.isRemote()) {
            if(!db.connect())
                return 0;
        }
        Cursor cursor = db.rawQuery(query, null);
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            //trovato
            ret = cursor.getInt(cursor.getColumnIndex("sa_balance_card_customer_id"));
        }
        cursor.close();
        if(db.isRemote())
            db.disconnect();

        return ret;
    }

    public Date getChiusura() {
        return chiusura;
    }

    public void setChiusura(Date chiusura) {
        this.chiusura = chiusura;
    }

    /**
     * Requires `emissione` to be set, because it is dereferenced without a null check. The expiry
     * column is written only when `scadenza` is non-null.
     */
    public static int addToDb(SAFidelityCard scheda) {

        int ret = -1;
        ContentValues values = new ContentValues();
        values.put("sa_balance_card_customer_id", scheda.getIdCliente());
        values.put("sa_balance_card_customer_name", scheda.getNome());
        values.put("sa_balance_card_customer_address", scheda.getIndirizzo());
        values.put("sa_balance_card_max_balance", scheda.getMassimale());
        values.put("sa_balance_card_total_balance", scheda.getTotale());
        values.put("sa_balance_card_deposit", scheda.getCauzione());
        // Milliseconds are divided by 1000 and cast to int, matching the seconds format that the
        // readers multiply back by 1000.
        values.put("sa_balance_card_start_date", (int) (scheda.getEmissione().getTime() / 1000));
        if (scheda.getScadenza() != null)
            values.put("sa_balance_card_expire_date", (int) (scheda.getScadenza().getTime() / 1000));

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return -1;
        }
        try {
            // Returns the value from `insertOrThrow` cast to int. The result stays -1 if the
            // insert throws or the connection fails.
            ret = (int) db.insertOrThrow("sa_fidelity_balance_card", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        values.clear();
        if(db.isRemote())
            db.disconnect();
        return ret;
    }

    /**
     * Always returns a card object, never null. With id -1 or a failed connection, only
     * `idCliente` is filled in.
     */
    public static SAFidelityCard searchCardByCustomer(int customerId) {

        SAFidelityCard card = new SAFidelityCard();
        card.setIdCliente(customerId);

        if(customerId == -1)
            return card;

        // The inner join plus the `IS NOT NULL` filter on the closing date means only cards that
        // have a closing date go down the found branch. Otherwise the customer-only branch runs.
        String query = "SELECT customer.customer_name, customer.customer_address_city, "
                + "customer.customer_address_prov, customer.customer_address_street, "
                + "customer.customer_address_zip, sa_fidelity_balance_card"
                + "._id as card_id"
                + ", sa_fidelity_balance_card.sa_balance_card_max_balance as massimale, "
                + "sa_fidelity_balance_card.sa_balance_card_total_balance as totale, "
                + "sa_fidelity_balance_card.sa_balance_card_start_date as emissione, "
                + "sa_fidelity_balance_card.sa_balance_card_expire_date as scadenza, "
                + "sa_fidelity_balance_card.sa_balance_card_deposit as cauzione, "
                + "sa_fidelity_balance_card.sa_balance_card_closing_date as chiusura "
                + " FROM customer       INNER JOIN       sa_fidelity_balance_card"
                + " ON customer._id="
                + "sa_fidelity_balance_card.sa_balance_card_customer_id" +
                " WHERE customer._id = " + customerId
                + " AND sa_balance_card_closing_date IS NOT NULL";

        Log.d("debug", query);
        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return card;
        }
        Cursor cursor = db.rawQuery(query, null);
        // The address is built as city, zip, street and province joined by spaces. A null column
        // appears as the text "null" through string concatenation.
        if (cursor.moveToFirst()) {
            //trovato

            card.setIndirizzo(cursor.getString(cursor.getColumnIndex("customer_address_city"))
                    + " " + cursor.getString(cursor.getColumnIndex("customer_address_zip"))
                    + " " + cursor.getString(cursor.getColumnIndex("customer_address_street"))
                    + " " + cursor.getString(cursor.getColumnIndex("customer_address_prov")));
            card.setNome(cursor.getString(cursor.getColumnIndex("customer_name")));

            card.setIdCard(cursor.getInt(cursor.getColumnIndex("card_id")));

            // An expiry of 0 or a NULL column, which `getLong` reads as 0, leaves `scadenza` null,
            // mirroring the byte-block constructor.
            if(cursor.getLong(cursor.getColumnIndex("scadenza")) > 0)
                card.setScadenza(new Date(cursor.getLong(cursor.getColumnIndex("scadenza")) * 1000l));

            card.setEmissione(new Date(cursor.getLong(cursor.getColumnIndex("emissione")) * 1000l));
            card.setMassimale(cursor.getLong(cursor.getColumnIndex("massimale")));
            card.setTotale(cursor.getLong(cursor.getColumnIndex("totale")));
            card.setCauzione(cursor.getLong(cursor.getColumnIndex("cauzione")));

        }
        else {
            //cliente senza tessera
            Cursor customerCursor = db.rawQuery("SELECT customer.customer_name, customer.customer_address_city, "
                    + "customer.customer_address_prov, customer.customer_address_street, "
                    + "customer.customer_address_zip " + " FROM customer"
                    + " WHERE customer._id = " + customerId, null);
            // No card row was found. `idCard` stays 0, issuance is set to now, and amounts are
            // zeroed, so callers get a blank card for this customer. If the customer row is
            // missing too, name and address stay null.
            if (customerCursor.moveToFirst()) {
                card.setIndirizzo(customerCursor.getString(customerCursor.getColumnIndex("customer_address_city"))
                        + " " + customerCursor.getString(customerCursor.getColumnIndex("customer_address_zip"))
                        + " " + customerCursor.getString(customerCursor.getColumnIndex("customer_address_street"))
                        + " " + customerCursor.getString(customerCursor.getColumnIndex("customer_address_prov")));
                card.setNome(customerCursor.getString(customerCursor.getColumnIndex("customer_name")));
            }
            card.setEmissione(new Date());
            card.setMassimale(0);
            card.setTotale(0);
            card.setCauzione(0);
            customerCursor.close();
        }
        cursor.close();
        if (db.isRemote())
            db.disconnect();

        return card;

    }

    /**
     * Adds to the stored total rather than replacing it. It does nothing if the card id has no
     * row.
     */
    public static void updateTotalOnDb(int idCard, double total) {
        String query = "SELECT sa_balance_card_total_balance FROM sa_fidelity_balance_card"
                + " WHERE _id = " + idCard;

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return;
        }

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // The double is scaled to hundredths and summed before truncating. With total 12.5 and
            // a stored 3000, 1250 + 3000 gives 4250. A negative total lowers the balance.
            long newTotal = (long) (total * 100 + cursor.getLong(cursor.getColumnIndex("sa_balance_card_total_balance")));

            values.put("sa_balance_card_total_balance", newTotal);
            db.update("sa_fidelity_balance_card", values, "_id = " + idCard, null);
        }
        cursor.close();
        if (db.isRemote())
            db.disconnect();
    }

    /**
     * Stamps the closing date as current Unix seconds and overwrites the total with the given
     * value, already in hundredths. Unknown ids are left untouched.
     */
    public static void closeCard(int idCard, long total) {

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return;
        }

        Cursor cursor = db.rawQuery("SELECT _id FROM sa_fidelity_balance_card"
                + " WHERE _id = " + idCard, null);
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();

            values.put("sa_balance_card_closing_date", (int) (System.currentTimeMillis()/1000));
            values.put("sa_balance_card_total_balance", total);

            db.update("sa_fidelity_balance_card", values, "_id = " + idCard, null);
        }
        cursor.close();
        if (db.isRemote())
            db.disconnect();

    }

    /**
     * Deletes by primary key with no existence check. An unknown id affects no rows.
     */
    public static void deleteCard(int idCard) {

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return;
        }

        db.delete("sa_fidelity_balance_card", "_id = " + idCard, null);
        if (db.isRemote())
            db.disconnect();

    }

    /**
     * Returns true when the remote connection fails, so callers treat an unreachable database as
     * if the customer already has a card.
     */
    public static boolean hasSAFidelityCard(int customerId) {

        if(customerId == -1)
            return false;

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return true;
        }

        Cursor cursor = db.rawQuery("SELECT _id FROM sa_fidelity_balance_card"
                + " WHERE sa_balance_card_customer_id = " + customerId, null);
        // True if any card row, closed or not, references the customer.
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (db.isRemote())
            db.disconnect();

        return found;

    }

    /**
     * The selected total is only used to check that the row exists. Only the maximum balance
     * column is replaced.
     */
    public static void updateMaxOnDb(int idCard, long max) {
        String query = "SELECT sa_balance_card_total_balance FROM sa_fidelity_balance_card"
                + " WHERE _id = " + idCard;

        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote()) {
            if (!db.connect())
                return;
        }

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();

            values.put("sa_balance_card_max_balance", max);
            db.update("sa_fidelity_balance_card", values, "_id = " + idCard, null);
        }
        cursor.close();
        if (db.isRemote())
            db.disconnect();
    }
}
