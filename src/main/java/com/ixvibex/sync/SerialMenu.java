/*
 * Copies every menu row, together with its ordered tag groups from menu_tags, into a serializable
 * list and writes that list back. The constructor runs one menu_tags query per menu, building a
 * tag array and an optional flag for each group position. toDB deletes all menus, reinserts them
 * and rewrites each menu's tag rows, all inside one transaction.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialMenu implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * A menu row plus its groups: productGroups[k] lists the tag ids of group k and
   * optionalGroups[k] holds that group's optional flag; both stay null when the menu has no tag
   * rows.
   */
  private class SerialMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    String menuId;
    String menuName;
    float menuPrice1;
    float menuPrice2;
    float menuPrice3;
    float menuPrice4;
    float menuVat;
    boolean deleted;
    int productGroups[][];
    boolean optionalGroups[];
    public int menuCoperto;

    public SerialMenuItem(Cursor c) {
      menuId = c.getString(c.getColumnIndex("_id"));
      menuName = c.getString(c.getColumnIndex("menu_name"));
      menuPrice1 = c.getFloat(c.getColumnIndex("menu_price_1"));
      menuPrice2 = c.getFloat(c.getColumnIndex("menu_price_2"));
      menuPrice3 = c.getFloat(c.getColumnIndex("menu_price_3"));
      menuPrice4 = c.getFloat(c.getColumnIndex("menu_price_4"));      
      menuVat = c.getFloat(c.getColumnIndex("menu_vat"));
      deleted = c.getInt(c.getColumnIndex("menu_deleted")) == 1;
      menuCoperto = c.getInt(c.getColumnIndex("menu_coperto"));
    }
  }

  ArrayList<SerialMenuItem> items;

  public SerialMenu() {
    items = new ArrayList<SerialMenuItem>();
    
    Cursor c = Static.dataBase.query("menu", new String[] {}, null, null, null, null, null);
    if (c.moveToFirst()) {
      do {
        SerialMenuItem item = new SerialMenuItem(c);
        
        Cursor tagsCursor = Static.dataBase.query("menu_tags", new String[] {}, "menu_tags_menu_id = ?", new String[] {item.menuId}, null, null, null);
        if (tagsCursor.moveToFirst()) {
          // Both arrays are sized by the row count and indexed by menu_tags_position, so positions
          // must run from 0 to count-1 without gaps; three rows at positions 0, 1, 2 fill every
          // slot, while a position of 3 among three rows throws.
          item.productGroups = new int[tagsCursor.getCount()][];
          item.optionalGroups = new boolean[tagsCursor.getCount()];
          do {
            int position = tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_position"));
            // The stored text is parsed by Utils.getTagListFromTextField; toDB writes it back as
            // ids joined by commas.
            item.productGroups[position] = Utils.getTagListFromTextField(tagsCursor.getString(tagsCursor.getColumnIndex("menu_tags_tag_id")));
            item.optionalGroups[position] = tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_optional")) == 1;
          } while (tagsCursor.moveToNext());
        }
        tagsCursor.close();
        
        items.add(item);
      } while (c.moveToNext());
    }
    c.close();
  }

  /**
   * The transaction is ended in a finally block, so an exception still ends it.
   */
  public void toDB() {
    ContentValues values = new ContentValues();

    Static.dataBase.beginTransaction();
    try {

    Static.dataBase.execSQL("DELETE FROM menu");

    for (int i = 0; i < items.size(); i++) {
      SerialMenuItem item = items.get(i);

      values.put("_id", item.menuId);
      values.put("menu_name", item.menuName);
      values.put("menu_price_1", item.menuPrice1);
      values.put("menu_price_2", item.menuPrice2);
      values.put("menu_price_3", item.menuPrice3);
      values.put("menu_price_4", item.menuPrice4);
      values.put("menu_vat", item.menuVat);
      values.put("menu_deleted", item.deleted ? 1 : 0);
      values.put("menu_coperto", item.menuCoperto);

      Static.dataBase.insertOrThrow("menu", null, values);

      values.clear();

      // Tag rows are deleted per menu id rather than all at once, so tag rows of menus absent from
      // items stay in menu_tags.
      Static.dataBase.execSQL("DELETE FROM menu_tags WHERE menu_tags_menu_id = ?", new Object[] {item.menuId});
      
      // a menu without tag rows has no groups
      if (item.productGroups == null)
        continue;

      int position = 0;
      // Positions are renumbered from 0 in array order, and each group becomes a comma list, e.g.
      // {3, 7} is saved as "3,7".
      for (int group[] : item.productGroups) {
        String saved = "";
        for (int j=0; j<group.length; j++) {
          if (j > 0)
            saved += ",";
          saved += group[j];
        }
        
        values.put("menu_tags_menu_id", item.menuId);
        values.put("menu_tags_tag_id", saved);
        values.put("menu_tags_position", position);
        values.put("menu_tags_optional", item.optionalGroups[position]);

        Static.dataBase.insertOrThrow("menu_tags", null, values);

        values.clear();
        
        position++;
      }
    }

    Static.dataBase.setTransactionSuccessful();
    } finally {
      Static.dataBase.endTransaction();
    }
  }
}
