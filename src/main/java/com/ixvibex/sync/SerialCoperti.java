/*
 * Holds the cover charge settings read from the first row of coperti_config, with four prices, a
 * VAT index and a description, and writes them back through Static.updateDB.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;

public class SerialCoperti implements Serializable {
  private static final long serialVersionUID = 1L;
  
  public boolean enabled;
  public double cost[];
  public String name;
  public int vatIndex;
  public String sottonatura;

  /**
   * These defaults stand when the table is empty: disabled, all four prices 0, vatIndex 1, and
   * name and sottonatura left null.
   */
  public SerialCoperti() {
    enabled = false;
    cost = new double[4];
    cost[0] = 0;
    cost[1] = 0;
    cost[2] = 0;
    cost[3] = 0;
    vatIndex = 1;
    Cursor c = Static.dataBase.query("coperti_config", new String[] {}, null, null, null, null, null);
    // Only the first row is read, and enabled is true only for the stored value 1.
    if (c.moveToFirst()) {
      enabled = c.getInt(c.getColumnIndex("coperti_config_enabled")) == 1;
      name = c.getString(c.getColumnIndex("coperti_config_description"));
      cost[0] = c.getDouble(c.getColumnIndex("coperti_config_price1"));
      cost[1] = c.getDouble(c.getColumnIndex("coperti_config_price2"));
      cost[2] = c.getDouble(c.getColumnIndex("coperti_config_price3"));
      cost[3] = c.getDouble(c.getColumnIndex("coperti_config_price4"));
      vatIndex = c.getInt(c.getColumnIndex("coperti_config_vat_index"));
      sottonatura = c.getString(c.getColumnIndex("coperti_config_vat_sottonatura"));
    }
    c.close();
  }

  public void toDB() {
    ContentValues values = new ContentValues();
    values.put("coperti_config_price1", cost[0]);
    values.put("coperti_config_price2", cost[1]);
    values.put("coperti_config_price3", cost[2]);
    values.put("coperti_config_price4", cost[3]);
    // The boolean is stored as 1 or 0, matching the == 1 test on read; the null where argument is
    // passed to Static.updateDB unchanged.
    values.put("coperti_config_enabled", enabled ? 1 : 0);
    values.put("coperti_config_description", name);
    values.put("coperti_config_vat_index", vatIndex);
    values.put("coperti_config_vat_sottonatura", sottonatura);
    
    Static.updateDB("coperti_config", values, null);
  }
}
