/*
 * Keeps the device table in line with vertical 1. When that vertical is active, rows of
 * device_type 3 are deleted only if the table holds more than four rows, and then three type-3
 * rows are inserted with device_index 3, 4 and 5 and the same fixed address and port. When it is
 * inactive, every type-3 row is deleted. Any exception is printed and swallowed.
 */
package com.ixvibex.pos.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;

import javax.inject.Inject;

public class UpdateDevices {

    @Inject
    UpdateDevices(){}

    public void updateDevices() {
	        /*
			 * Tabella dispositivi: con il verticale ristorante attivo
			 * vengono inserite tre uscite, altrimenti le uscite vengono rimosse
			 */
        int colonne = 0;
        String dq = "select * from device";
        Cursor c_dev = Static.dataBase.rawQuery(dq, null);
        colonne = c_dev.getCount();
        c_dev.close();

        Log.d("Numero colonne DEV: ", String.valueOf(colonne));
        ContentValues dvalues = new ContentValues();

        try {
            if (VerticalsManager.getInstance().isActive(1)) {
                // The old type-3 rows are removed only above four rows, and the three inserts
                // always follow. For example, with 7 rows the old type-3 rows are deleted and
                // three new ones are added, while with 4 rows nothing is deleted and the table
                // ends up with 7.
                if (colonne > 4){
                    Static.dataBase.delete("device", "device_type=3", null);
                }
                // In client-server mode the three rows get the fixed _id values 4, 5 and 6;
                // otherwise the database assigns the ids.
                if(Configs.clientserver){
                    dvalues.put("_id",4);
                }
                dvalues.put("device_name",
                        PosApplication.getInstance().getString(
                                R.string.uscita) + " 1");
                dvalues.put("device_type",
                        3);
                dvalues.put("device_address",
                        "192.168.1.100");
                dvalues.put("device_connection_type",
                        0);
                dvalues.put("device_index",
                        3);
                dvalues.put("device_port",
                        "9100");
                dvalues.put("device_beep",
                        1);
                Static.insertDB("device", dvalues);
                // Clearing keeps values from leaking from one row into the next. The third row
                // sets no device_beep, so that column is left unset for it.
                dvalues.clear();

                if(Configs.clientserver){
                    dvalues.put("_id",5);
                }
                dvalues.put("device_name",
                        PosApplication.getInstance().getString(
                                R.string.uscita) + " 2");
                dvalues.put("device_type",
                        3);
                dvalues.put("device_connection_type",
                        0);

                dvalues.put("device_address",
                        "192.168.1.100");
                dvalues.put("device_index",
                        4);
                dvalues.put("device_port",
                        "9100");
                dvalues.put("device_beep",
                        1);
                Static.insertDB("device", dvalues);
                dvalues.clear();
                if(Configs.clientserver){
                    dvalues.put("_id",6);
                }
                dvalues.put("device_name",
                        PosApplication.getInstance().getString(
                                R.string.uscita) + " 3");
                dvalues.put("device_type",
                        3);
                dvalues.put("device_address",
                        "192.168.1.100");
                dvalues.put("device_connection_type",
                        0);
                dvalues.put("device_index",
                        5);
                dvalues.put("device_port",
                        "9100");
                Static.insertDB("device", dvalues);
                dvalues.clear();

            } else if (!VerticalsManager.getInstance().isActive(1)) {
                Static.dataBase.delete("device", "device_type=3", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
