/*
 * Loads fidelity cards from the fidelity_card table, either all of them or those of one profile,
 * along with id-to-name maps for every fidelity profile and customer, so callers can turn a card's
 * ids into names. loadFromDB fills all three fields in one pass and returns false on failure.
 * getCustomer and getProfile only read the maps, so they need a successful load first.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.HashMap;

public class FidelityCards {

    /**
     * Null until the first successful load, and replaced by a new list on each later one.
     */
    public ArrayList<FidelityCard> cards;
    /**
     * Keyed by the _id column of fidelity_profile; rebuilt on each successful load, as is
     * customers from the customer table.
     */
    HashMap<Integer,String> profiles;
    HashMap<Integer,String> customers;

    public FidelityCards()
    {
    }

    public String getCustomer(int customerId)
    {
        // Returns null for an id with no customer row, and throws NullPointerException if no load
        // has succeeded yet; getProfile behaves the same way.
        return customers.get(customerId);
    }

    public String getProfile(int profileId)
    {
        return profiles.get(profileId);
    }

    public boolean loadFromDB(final Activity activity)
    {
        return loadFromDB(activity, null);
    }

    /**
     * A null profileId loads every card. Otherwise the id goes unquoted into the where clause, so
     * 5 gives card_profile_id=5.
     */
    public boolean loadFromDB(final Activity activity, Integer profileId)
    {
        SwitchableDB db = SwitchableDB.getInstance();
        // If a remote database can't connect, the unreachable toast is posted to the UI thread and
        // false is returned with the fields left as they were.
        if (db.isRemote() && !db.connect()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
                }});
            return false;
        }
        Cursor cursor = db.query("fidelity_card",
                new String[] {"card_profile_id", "card_customer_id", "card_code", "card_points", "card_amount", "card_daily_max","card_corporate","card_pre_paid","card_points_card", "card_charge_type" },
                profileId!=null? "card_profile_id="+profileId : null, null, null, null, null);

        // A null cursor releases the remote connection and returns false before any field is
        // replaced.
        if (cursor == null) {
            if(db.isRemote())
                db.disconnect();
            return false;
        }

        cards = new ArrayList<FidelityCard>();
        FidelityCard card;
        while (cursor.moveToNext()) {
            // Columns 6 to 8 are read as integers and turned into booleans, with any non-zero
            // value meaning true.
            card = new FidelityCard( cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getDouble(3),cursor.getDouble(4),cursor.getDouble(5),
				                      cursor.getInt(6)!=0, cursor.getInt(7)!=0, cursor.getInt(8)!=0 );
            cards.add(card);
        }

        cursor.close();
        cursor = db.query("fidelity_profile",
                new String[] {"_id", "fidelity_name"},
                null, null, null, null, null);
        profiles = new HashMap<Integer,String>();
        while (cursor.moveToNext()) {
            profiles.put(cursor.getInt(0), cursor.getString(1));
        }
        cursor.close();
        cursor = db.query("customer",
                new String[] {"_id", "customer_name"},
                null, null, null, null, null);
        customers = new HashMap<Integer,String>();
        while (cursor.moveToNext()) {
            customers.put(cursor.getInt(0), cursor.getString(1));
        }
        cursor.close();
        // The remote connection is opened and closed on each call, so every load reconnects.
        if(db.isRemote())
            db.disconnect();
        return true;
    }

}
