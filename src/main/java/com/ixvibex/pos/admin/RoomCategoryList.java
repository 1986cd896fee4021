/*
 * Tracks which categories are linked to one room in the room_category table and builds category
 * records for that room. The one-argument constructor loads the room's active links into an
 * in-memory selection of CategoryId values. The four-argument constructor instead fills
 * categoryList through populate and leaves the selection empty. addSelectedCategory and
 * removeSelectedCategory change only the in-memory selection, carrying each change to descendants
 * and ancestors. createOrUpdateCategories compares a wanted list with that selection, writes the
 * deletes and inserts in one transaction and reloads the selection, so it depends on the selection
 * matching the database first.
 */
package com.ixvibex.pos.admin;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RoomCategoryList {


    /**
     * The same character joins ids in the GROUP_CONCAT query and splits them back apart, so both
     * sides stay in step as long as this single constant is used.
     */
    private static Character ITEMS_SEPARATOR = ',';

    private int roomId;
    /**
     * Column alias given to the concatenated id list, read back by name after the query.
     */
    private static String COLUMN_SELECTED_CATEGORY_IDS = "selected_category_ids";

    /**
     * In-memory selection for the room; after add or remove calls it can differ from the stored
     * rows until createOrUpdateCategories writes the difference.
     */
    private List<CategoryId> selectedCategories = new ArrayList<>();
    public CategoryList categoryList;

    /**
     * categoryList is created before the load because, when the room has no active links, the load
     * fills the selection from categoryList.
     */
    public RoomCategoryList(int roomId) {
        this.roomId = roomId;
        categoryList = new CategoryList();
        loadSelectedRoomCategories();
    }

    /**
     * Only categoryList is filled here; selectedCategories stays empty, so a later
     * createOrUpdateCategories on this instance treats every wanted category as a new insert.
     */
    public RoomCategoryList(int roomId, int order, boolean enabledOnly, boolean visibleOnly) {
        this.roomId = roomId;
        categoryList = new CategoryList(new ArrayList<>());
        populate(order, enabledOnly, visibleOnly);
    }

    private String getRoomId() {
        return String.valueOf(roomId);
    }

    /**
     * Rebuilds the selection from the database and returns its size. The ordered subquery feeds
     * rows in room and category order to GROUP_CONCAT, and the join keeps only links to categories
     * whose category_active is 1.
     */
    private int loadSelectedRoomCategories() {
        // only categories that are active
        String sql = "SELECT\n" +
                "  DISTINCT(room_category_room_id),\n" +
                "  GROUP_CONCAT(room_category_category_id,'" + ITEMS_SEPARATOR +"') AS " + COLUMN_SELECTED_CATEGORY_IDS +
                " \n" +
                "FROM\n" +
                "        (SELECT * FROM \n" +
                "                room_category\n" +
                "                    ORDER BY \n" +
                "                room_category_room_id, room_category_category_id) AS rc\n" +
                "INNER JOIN category_ c ON c._id = rc.room_category_category_id \n" +
                "WHERE room_category_room_id = ? AND c.category_active = 1;";

        // An aggregate with no GROUP BY returns one row even when nothing matches, so the row is
        // read and the id list is null when the room has no active links.
        Cursor cursor = Static.dataBase.rawQuery(sql, new String[] { getRoomId() });
        clear();
        if (cursor.moveToNext()) {
            String categories = cursor.getString(cursor.getColumnIndex(COLUMN_SELECTED_CATEGORY_IDS));
            // With no stored links, every category in categoryList is selected and written back as
            // a single multi-row insert, so later loads find stored rows.
            if (categories == null || categories.isEmpty()) {
                // populate massively with all categories
                selectedCategories.clear();
                for (int i = 0; i < categoryList.size(); i++) {
                    long categoryId = categoryList.get(i).id;
                    selectedCategories.add(new CategoryId(categoryId));
                }
                String insertSelectedCategoriesSql = getSqlMultipleInsertRoomCategories(new HashSet<CategoryId>(selectedCategories));
                if (insertSelectedCategoriesSql != null)
                    Static.dataBase.compileStatement(insertSelectedCategoriesSql).execute();
            } else {
                // For example "3,7,12" yields CategoryId 3, 7 and 12; a part that fails to parse
                // as a long is skipped.
                for (String selectedCategoryId: categories.split((ITEMS_SEPARATOR.toString()))) {
                    try {
                        long categoryId = Long.parseLong(selectedCategoryId);
                        selectedCategories.add(new CategoryId(categoryId));
                    } catch (Exception e) { }
                }
            }
        }
        cursor.close();
        return selectedCategories.size();
    }

    private void clear() {
        selectedCategories.clear();
    }

    /**
     * Maps each selected id, in selection order, to its record through categoryList.getCategory
     * and returns a new list, so changing the result leaves the selection untouched.
     */
    public List<CategoryList.Category> getSelectedCategories() {
        return new ArrayList<CategoryList.Category>() {{
            for (CategoryId categoryId : selectedCategories) {
                add(RoomCategoryList.this.categoryList.getCategory(categoryId.getCategoryId()));
            }
        }};
    }

    /**
     * Linear scan that returns the first entry with the given id, or null when the id is not
     * selected; the add and remove methods use it as a membership test.
     */
    public CategoryId getSelectedItem(long categoryId) {
        for (CategoryId selected : selectedCategories)
            if (selected.getCategoryId() == categoryId)
                return selected;
        return null;
    }

    public ArrayList<Long> getDescendents(long root_id, ArrayList<Long> al, boolean auto) {
        return categoryList.getDescendents(root_id, al, auto);
    }

    public ArrayList<Long> getAncestors(long root_id, ArrayList<Long> al, boolean auto) {
        return categoryList.getAncestors(root_id, al, auto);
    }

    /**
     * Selecting a category also selects its whole subtree and its chain of parents. Descendants
     * and ancestors are added only when not already present.
     */
    public void addSelectedCategory(long categoryId) {
        // Aggiungo i discendenti del padre
        ArrayList<Long> descendents = new ArrayList<>();
        categoryList.getDescendents(categoryId, descendents, false);
        for (long descendentAddedId : descendents)
            if (getSelectedItem(descendentAddedId) == null)
                selectedCategories.add(new CategoryId(descendentAddedId));

        // Aggiungo i padri del figlio
        ArrayList<Long> parents = new ArrayList<>();
        categoryList.getAncestors(categoryId, parents, false);
        for (long parentId : parents)
            if (getSelectedItem(parentId) == null)
                selectedCategories.add(new CategoryId(parentId));

        // Aggiungo la categoria stessa
        selectedCategories.add(new CategoryId(categoryId));
    }

    /**
     * Deselects a category with its descendants, then drops each ancestor that no longer has a
     * selected descendant.
     */
    public void removeSelectedCategory(long categoryId) {
        // Rimuovo i figli della categoria selezionata
        ArrayList<Long> children = new ArrayList<>();
        categoryList.getDescendents(categoryId, children, false);
        for (long childId: children) {
            // getSelectedItem returns null for a child that was not selected.
            CategoryId child = getSelectedItem(childId);
            selectedCategories.remove(child);
        }

        // Rimuovo le categorie padri, se non hanno altri figli selezionati
        ArrayList<Long> ancestors = new ArrayList<>();
        categoryList.getAncestors(categoryId, ancestors, false);
        for (long ancestorId:ancestors) {
            boolean hasSelectedDescendents = false;
            // The same children list is passed again for each ancestor, so whatever getDescendents
            // leaves in it affects this check.
            categoryList.getDescendents(ancestorId, children, false);
            for (long ci : children) {
                CategoryId child = getSelectedItem(ci);
                if (selectedCategories.contains(child)) {
                    hasSelectedDescendents = true;
                    break;
                }
            }
            if(!hasSelectedDescendents) {
                CategoryId ancestor = getSelectedItem(ancestorId);
                selectedCategories.remove(ancestor);
            }
        }
        // Rimuovo la categoria stessa
        CategoryId p=getSelectedItem(categoryId);
        selectedCategories.remove(p);
    }

    /**
     * Returns false at once for an empty list without touching the database. Otherwise it returns
     * true when nothing changes or the transaction succeeds, and false when a statement throws.
     */
    public boolean createOrUpdateCategories(final List<CategoryList.Category> roomCategories) {
        if (!roomCategories.isEmpty()) {
            final String ROOM_CATEGORY_TABLE_NAME = "room_category";
            final String CATEGORY_FIELD = "room_category_category_id";

            final Set<CategoryId> categoriesToBeSaved = new HashSet<CategoryId>() {
                {
                    for (CategoryList.Category category : roomCategories) {
                        add(new CategoryId(category.id));
                    }
                }
            };

            // Example: selected {1,2,3} and wanted {2,3,4} give inserts {4} and deletes {1}. The
            // diff works because CategoryId compares by value.
            final Set<CategoryId> currentlySelectedCategorySet = new HashSet<>(selectedCategories);

            // insert all non-existing
            Set<CategoryId> categoriesToBeInserted = new HashSet<CategoryId>(categoriesToBeSaved) {
                {
                    removeAll(currentlySelectedCategorySet);
                }
            };
            String insertSql = null;
            if (!categoriesToBeInserted.isEmpty())
                insertSql = getSqlMultipleInsertRoomCategories(categoriesToBeInserted);

            String deleteSql = null;
            // delete all existing and no longer required
            Set<CategoryId> categoriesToBeDeleted = new HashSet<CategoryId>(currentlySelectedCategorySet) {
                {
                    removeAll(categoriesToBeSaved);
                }
            };

            // With room 5 and deletes {1,8} this builds "DELETE FROM room_category WHERE
            // room_category_room_id = 5 AND room_category_category_id IN (1, 8);", with ids in
            // HashSet iteration order.
            if (!categoriesToBeDeleted.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM ");
                sb.append(ROOM_CATEGORY_TABLE_NAME);
                sb.append(" WHERE room_category_room_id = ");
                sb.append(getRoomId());
                sb.append(" AND ");
                sb.append(CATEGORY_FIELD + " IN ");

                Iterator<CategoryId> categoriesToBeDeletedIterator = categoriesToBeDeleted.iterator();
                sb.append("(");
                while (categoriesToBeDeletedIterator.hasNext()) {
                    CategoryId category = categoriesToBeDeletedIterator.next();
                    sb.append(String.valueOf(category.getCategoryId()));
                    if (categoriesToBeDeletedIterator.hasNext())
                        sb.append(", ");
                    else
                        sb.append(");");
                }
                deleteSql = sb.toString();
            }

            // No difference means no transaction and no reload.
            if (deleteSql == null && insertSql == null)
                return true;

            // Deletes run before inserts inside one transaction. The reload also runs inside it,
            // so the selection reflects the new rows before commit.
            try {
                Static.dataBase.beginTransaction();
                if (deleteSql != null) {
                    Static.dataBase.execSQL(deleteSql);
                }
                if (insertSql != null) {
                    Static.dataBase.compileStatement(insertSql).execute();
                }
                loadSelectedRoomCategories();
                Static.dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                // setTransactionSuccessful was not reached, so endTransaction in the finally block
                // rolls back both statements.
                return false;
            }
            finally {
                Static.dataBase.endTransaction();
            }
            return true;
        } else
            return false;
    }

    /**
     * Returns null for an empty set, otherwise one INSERT with a VALUES group per id. Room 5 with
     * ids {4,9} gives "...VALUES    (5 , 4),   (5 , 9);", each group closed by "),", the last by
     * ");".
     */
    private String getSqlMultipleInsertRoomCategories(Set<CategoryId> categoriesToBeInserted) {
        String insertSql = null;
        String valuesGroupSeparator = "),";
        String endSql = ");";
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO room_category(room_category_room_id, room_category_category_id) VALUES ");
        Iterator<CategoryId> categoriesToBeInsertedIterator = categoriesToBeInserted.iterator();
        if (!categoriesToBeInserted.isEmpty()) {
            while (categoriesToBeInsertedIterator.hasNext()) {
                CategoryId category = categoriesToBeInsertedIterator.next();
                String cat = String.valueOf(category.getCategoryId());
                sb.append("   (");
                sb.append(getRoomId());
                sb.append(" , ");
                sb.append(cat);
                if (categoriesToBeInsertedIterator.hasNext()) {
                    sb.append(valuesGroupSeparator);
                } else {
                    sb.append(endSql);
                }
            }
            insertSql = sb.toString();
        }
        return insertSql;
    }

    /**
     * Clears categoryList and refills it from one query, returning the number of rows read. If the
     * room has links that pass the filters, only its linked categories are loaded; otherwise every
     * category passing the filters is loaded.
     */
    public int populate(int order, boolean enabledOnly, boolean visibleOnly) {
        categoryList.clear();

        String sql;
        Boolean hasFew;
        hasFew = hasRoomCategoriesRelationship(enabledOnly, visibleOnly);
        if(hasFew) {
            sql = getSqlWithCategoriesRelationship(order, enabledOnly, visibleOnly);
        } else {
            sql = getSqlWithoutCategoriesRelationship(order, enabledOnly, visibleOnly);
        }

        Cursor c = Static.dataBase.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                long id = c.getLong(c.getColumnIndex("cid"));
                int vati = c.getInt(c.getColumnIndex("category_vat_index"));
                // The VAT column is read as an integer and divided by 100, so a stored 2200
                // becomes 22.0.
                float vatval = (float) c.getInt(c.getColumnIndex("vat_group_vatvalue")) / 100f;
                float price = c.getFloat(c.getColumnIndex("category_default_price"));
                float maxPrice = c.getFloat(c.getColumnIndex("category_max_price"));
                String name = c.getString(c.getColumnIndex("category_name"));
                String secondaryName = c.getString(c.getColumnIndex("category_secondary_name"));
                long father_id = c.getLong(c.getColumnIndex("category_father_id"));
                String imgUrl = c.getString(c.getColumnIndex("category_img_url"));
                String output = c.getString(c.getColumnIndex("category_default_printers"));
                String secondaryOutput = c.getString(c.getColumnIndex("category_secondary_default_printers"));
                int defaultColor = c.getInt(c.getColumnIndex("category_default_color"));
                // Each flag is true only when the stored value is exactly 1; any other value reads
                // as false.
                boolean enabled = (c.getInt(c.getColumnIndex("category_enabled")) == 1);
                boolean visible = (c.getInt(c.getColumnIndex("category_visible")) == 1);
                boolean showVariants = (c.getInt(c.getColumnIndex("category_open_variant")) == 1);
                boolean ticketing = (c.getInt(c.getColumnIndex("category_ticketing")) == 1);
                int prodUnitId = (c.getInt(c.getColumnIndex("category_prod_unit_id")));

                int[] defaultOutput, secondaryDefaultOutput;
                defaultOutput = Utils.getPrinterListFromTextField(output);
                secondaryDefaultOutput = Utils.getPrinterListFromTextField(secondaryOutput);

                Bitmap icon = null;
                // An icon is loaded only for a non-empty path; an OutOfMemoryError while loading
                // leaves icon null and the category is still added.
                if (imgUrl != null && imgUrl.length() != 0) {
                    try {
                        icon = Utils.loadAndRescaleBitmapFile(imgUrl, 80);
                    } catch (OutOfMemoryError e) {
                    }
                }

                CategoryList.Category category = new CategoryList.Category();
                category.id = id;
                category.father_id = father_id;
                category.index = c.getInt(c.getColumnIndex("category_index"));
                category.vat_index = vati;
                category.vat_value = vatval;
                category.name = name;
                category.secondary_name = secondaryName;
                category.imgUrl = imgUrl;
                category.defaultPrice = price;
                category.maxPrice = maxPrice;
                category.defaultOutput = defaultOutput;
                category.defaultSecondaryOutput = secondaryDefaultOutput;
                category.defaultColor = defaultColor;
                category.icon = icon;
                category.enabled = enabled;
                category.visible = visible;
                category.showVariants = showVariants;
                category.ticketing = ticketing;
                category.prodUnitId = prodUnitId;
                categoryList.add(category);
            } while (c.moveToNext());
        }
        int result = c.getCount();
        c.close();

        return result;
    }
    
    /**
     * True when at least one room_category row for this room points at a category that passes the
     * same enabled and visible filters populate will use.
     */
    private Boolean hasRoomCategoriesRelationship(boolean enabledOnly, boolean visibleOnly) {

        String sqlWithRelationship = "SELECT rc._id FROM room_category as rc INNER JOIN category_ c ON c._id = rc.room_category_category_id \n" +
                "WHERE room_category_room_id = " + roomId;
        if (enabledOnly)
            sqlWithRelationship += " AND category_enabled=1";

        if (visibleOnly)
            sqlWithRelationship += " AND category_visible=1";

        Cursor c = Static.dataBase.rawQuery(sqlWithRelationship, null);
        Boolean result = (c.getCount() > 0) ? true : false;

        c.close();

        return result;
    }


    /**
     * Joins categories with their VAT group and with this room's links. Order 0 sorts by name
     * ignoring case; any other value sorts by category_index.
     */
    private String getSqlWithCategoriesRelationship(int order,boolean enabledOnly, boolean visibleOnly) {
        String sql;
        sql = "select c._id as cid, c.*, v.* from category_ as c, vat_group as v on c.category_vat_index=v.vat_group_index";

        sql += " INNER JOIN room_category rc ON rc.room_category_category_id = c._id";

        sql += " WHERE rc.room_category_room_id = " + roomId;


        if (enabledOnly)
            sql += " AND category_enabled=1";

        if (visibleOnly)
            sql += " AND category_visible=1";

        sql = sql + " order by ";
        if (order == 0) {

            sql += "category_name collate nocase";

        } else {

            sql += "category_index";
        }
        return sql;

    }

    /**
     * Same columns and ordering as the room query but with no room filter. Enabled and visible
     * filters are combined into one WHERE clause, and with neither flag set there is no WHERE at
     * all.
     */
    private String getSqlWithoutCategoriesRelationship(int order,boolean enabledOnly, boolean visibleOnly) {

        String sql;
        sql = "select c._id as cid, c.*, v.* from category_ as c, vat_group as v on c.category_vat_index=v.vat_group_index";

        if (enabledOnly) {
            sql = "select c._id as cid, c.*, v.* from category_ as c, vat_group as v on c.category_vat_index=v.vat_group_index";
            sql += " WHERE category_enabled=1";
            if (visibleOnly) {
                sql += " AND category_visible=1";
            }
        } else {
            if (visibleOnly) {
                sql = "select c._id as cid, c.*, v.* from category_ as c, vat_group as v on c.category_vat_index=v.vat_group_index";
                sql += " WHERE category_visible=1";
            }
        }

        sql = sql + " order by ";
        if (order == 0) {

            sql += "category_name collate nocase";

        } else {

            sql += "category_index";
        }

        return sql;
    }

    /**
     * Wraps a category id with value equality so that the sets in createOrUpdateCategories can
     * compute differences by id.
     */
    private static class CategoryId {
        private long categoryId;

        public CategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public long getCategoryId() {
            return categoryId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            CategoryId that = (CategoryId) o;
            return categoryId == that.categoryId;
        }

        @Override
        public int hashCode() {
            // Hashes the decimal string of the id; equal ids give equal strings, which keeps
            // hashCode consistent with equals.
            return String.valueOf(categoryId).hashCode();
        }
    }

}
