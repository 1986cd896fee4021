/*
 * Describes an SQLite database of 18 tables and checks that an existing file still matches that
 * description. A RoomOpenHelper delegate creates, drops and checks the tables, and sends lifecycle
 * events on to the registered callbacks. The invalidation tracker watches the same 18 table names,
 * so observers hear about writes made through Room. clearAllTables empties every table in one
 * transaction and then compacts the file. Twelve DAO accessors each build their implementation
 * once, on first use, and share it among threads. The schema text in createAllTables and the
 * expected descriptions in onValidateSchema must be changed together, or opening the database
 * fails.
 */
package com.lorlarix.ats.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorlarix.ats.persistence.daos.AtecoDAO;
import com.lorlarix.ats.persistence.daos.AtecoDAO_Impl;
import com.lorlarix.ats.persistence.daos.CategoryDAO;
import com.lorlarix.ats.persistence.daos.CategoryDAO_Impl;
import com.lorlarix.ats.persistence.daos.CustomerDAO;
import com.lorlarix.ats.persistence.daos.CustomerDAO_Impl;
import com.lorlarix.ats.persistence.daos.DeviceDAO;
import com.lorlarix.ats.persistence.daos.DeviceDAO_Impl;
import com.lorlarix.ats.persistence.daos.OperatorDAO;
import com.lorlarix.ats.persistence.daos.OperatorDAO_Impl;
import com.lorlarix.ats.persistence.daos.PaymentDAO;
import com.lorlarix.ats.persistence.daos.PaymentDAO_Impl;
import com.lorlarix.ats.persistence.daos.ProductDAO;
import com.lorlarix.ats.persistence.daos.ProductDAO_Impl;
import com.lorlarix.ats.persistence.daos.SyncDAO;
import com.lorlarix.ats.persistence.daos.SyncDAO_Impl;
import com.lorlarix.ats.persistence.daos.VatDAO;
import com.lorlarix.ats.persistence.daos.VatDAO_Impl;

import daos.BarcodeDAO;
import daos.BarcodeDAO_Impl;
import daos.ImageTaskDAO;
import daos.ImageTaskDAO_Impl;
import daos.VariantDAO;
import daos.VariantDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class fills in the abstract parts of PosDatabase: the open helper, the tracked table list,
 * the converter and auto-migration lookups, and one accessor per DAO. The annotation turns off
 * unchecked and deprecation warnings for the whole body.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PosDatabase_Impl extends PosDatabase {
  // Each DAO field is volatile so that the unlocked first check in its accessor sees either null
  // or a fully built object. It can never see one that another thread has only half finished.
  // Without volatile, that double-checked pattern could hand out an object before its constructor
  // completes.
  private volatile CategoryDAO _categoryDAO;

  // Holds the CustomerDAO_Impl that customerDAO() creates; it stays null until that accessor is
  // first called.
  private volatile CustomerDAO _customerDAO;

  // Holds the PaymentDAO_Impl that paymentDAO() creates; it stays null until first use and is then
  // reused for the life of this instance.
  private volatile PaymentDAO _paymentDAO;

  // Holds the SyncDAO_Impl that syncDAO() creates; it is set once under the instance lock and is
  // only read after that.
  private volatile SyncDAO _syncDAO;

  // Holds the OperatorDAO_Impl that operatorDAO() creates; it is null until the first request.
  private volatile OperatorDAO _operatorDAO;

  // Holds the ProductDAO_Impl that productDAO() creates; it is written once inside the
  // synchronized block.
  private volatile ProductDAO _productDAO;

  // Holds the VatDAO_Impl that vatDAO() creates; it is lazily set and never cleared.
  private volatile VatDAO _vatDAO;

  // Holds the AtecoDAO_Impl that atecoDAO() creates; it is null until first use.
  private volatile AtecoDAO _atecoDAO;

  // Holds the VariantDAO_Impl from the daos package that variantDAO() creates, once.
  private volatile VariantDAO _variantDAO;

  // Holds the BarcodeDAO_Impl from the daos package that barcodeDAO() creates on first call.
  private volatile BarcodeDAO _barcodeDAO;

  // Holds the DeviceDAO_Impl that deviceDAO() creates; later calls return the same object.
  private volatile DeviceDAO _deviceDAO;

  // Holds the ImageTaskDAO_Impl from the daos package that imageTaskDAO() creates on first call.
  private volatile ImageTaskDAO _imageTaskDAO;

  // Builds the object that opens the SQLite file. A RoomOpenHelper callback wraps the delegate
  // below, and then the factory taken from the configuration turns a name and that callback into a
  // SupportSQLiteOpenHelper. Nothing is opened here; the file is opened when a readable or
  // writable database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with version 770, and the two hash strings passed after it are what
    // RoomOpenHelper compares with the value stored in room_master_table when it opens the file.
    // If the stored hash differs from both, RoomOpenHelper runs onValidateSchema before it accepts
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(770) {
      // RoomOpenHelper runs this when the file is new, and again after dropAllTables during a
      // destructive rebuild. Every statement uses IF NOT EXISTS, so running it over tables that
      // already exist leaves them and their rows as they are.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In every table whose _id is INTEGER PRIMARY KEY AUTOINCREMENT, _id aliases the rowid.
        // SQLite never hands out the same id again, even after the row with the highest id is
        // deleted, because the highest id used is kept in sqlite_sequence. Except for _id, every
        // customer column allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `customer_active` INTEGER, `customer_name` TEXT, `customer_first_name` TEXT, `customer_family_name` TEXT, `customer_type` INTEGER, `customer_code` TEXT, `customer_cod_fisc` TEXT, `customer_p_iva` TEXT, `customer_address_city` TEXT, `customer_delivery_address_city` TEXT, `customer_address_prov` TEXT, `customer_address_street` TEXT, `customer_delivery_address_street` TEXT, `customer_address_zip` TEXT, `customer_address_country` TEXT, `customer_email` TEXT, `customer_phone` TEXT, `customer_gyb_code` TEXT, `customer_gyb_id` INTEGER, `customer_pec` TEXT, `customer_destination_code` TEXT, `customer_doc_type` INTEGER, `customer_doc_id_documento` TEXT, `customer_doc_date` TEXT, `customer_doc_codice_commessa_convenzione` TEXT, `customer_doc_codice_cig` TEXT, `customer_doc_codice_cup` TEXT, `customer_additional_line1` TEXT, `customer_additional_line2` TEXT, `customer_additional_line3` TEXT, `customer_additional_line4` TEXT, `customer_additional_line5` TEXT, `customer_listino` INTEGER, `customer_enabled` INTEGER, `customer_vat` INTEGER, `customer_unpaid_limit` REAL, `customer_split_payment` INTEGER, `customer_sconto` REAL, `customer_sottonatura` TEXT, `customer_ateco` INTEGER, `updated_at` TEXT)");
        // Makes customer_cod_fisc unique. SQLite treats NULLs as distinct, so any number of
        // customers may leave it empty, but a second row with the same non-null value breaks the
        // constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_customer_customer_cod_fisc` ON `customer` (`customer_cod_fisc`)");
        // Makes customer_p_iva unique, with the same rule: many NULLs are allowed, but no two rows
        // may share a non-null value. The index name here must match the one expected in
        // onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_customer_customer_p_iva` ON `customer` (`customer_p_iva`)");
        // Every column except _id allows NULL. pagamento_id and remote_id are plain integers here,
        // with no unique or index constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pagamenti` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `pagamento_id` INTEGER, `remote_id` INTEGER, `pagamento_descrizione` TEXT, `pagamento_abilita_resto` INTEGER, `pagamento_somma_cassa` INTEGER, `pagamento_credito` INTEGER, `pagamento_non_riscosso` INTEGER, `pagamento_apri_cassetto` INTEGER, `pagamento_importo_obbligatorio` INTEGER, `pagamento_buoni_pasto` INTEGER, `pagamento_procedura` INTEGER, `pagamento_online` INTEGER, `pagamento_bancomat` INTEGER, `pagamento_credit_card` INTEGER, `pagamento_active` INTEGER, `pagamento_codice_autorizzativo` TEXT, `pagamento_type` TEXT, `updated_at` TEXT)");
        // There is no surrogate key. The composite primary key allows at most one row per
        // (table_name, id) pair, so a second row for, say, ('product', 5) conflicts with the
        // first. All three columns reject NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync` (`table_name` TEXT NOT NULL, `id` INTEGER NOT NULL, `action` TEXT NOT NULL, PRIMARY KEY(`table_name`, `id`))");
        // Only this table declares column defaults, and they apply only when an INSERT leaves the
        // column out. A statement that names operator_resi without giving a value still stores
        // NULL, because NOT NULL is absent. The DEFAULT text here must agree with the default
        // strings listed for this table in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `operator` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `operator_active` INTEGER DEFAULT 1, `operator_name` TEXT, `operator_code` TEXT, `operator_ibutton_id` TEXT, `operator_nfc_id` TEXT, `operator_annulla_conto` INTEGER DEFAULT 0, `operator_cambio_prezzo` INTEGER DEFAULT 0, `operator_permetti_cambio_listino` INTEGER DEFAULT 1, `operator_cambio_quantita` INTEGER DEFAULT 0, `operator_sconti_maggiorazioni` INTEGER DEFAULT 1, `operator_resi` INTEGER DEFAULT 1, `operator_statistiche` INTEGER DEFAULT 0, `operator_chiusura_cassa` INTEGER DEFAULT 0, `operator_chiusura_conti` INTEGER DEFAULT 0, `operator_modifica_archivi` INTEGER DEFAULT 0, `operator_estratto_conto` INTEGER DEFAULT 0, `operator_funzioni_cassa` INTEGER DEFAULT 0, `operator_configs` INTEGER DEFAULT 1, `operator_pagine_categorie` INTEGER DEFAULT 0, `operator_selezione_tavoli` INTEGER DEFAULT 1, `operator_numero_reparti` INTEGER, `operator_preconto_esci` INTEGER DEFAULT 1, `operator_stampa_spostamento_tavolo` INTEGER DEFAULT 1, `operator_permetti_invio_senza_stampa` INTEGER DEFAULT 1, `operator_mostra_tavoli_da_servire` INTEGER DEFAULT 1, `operator_mostra_tavoli_serviti` INTEGER DEFAULT 1, `operator_mostra_tavoli_con_preconto` INTEGER DEFAULT 1, `operator_mostra_tempo_tavoli` INTEGER DEFAULT 1, `operator_mostra_portta_tavoli` INTEGER DEFAULT 1, `operator_permetti_ordinamento_tavoli` INTEGER DEFAULT 1, `operator_permetti_ordinamento_tempi` INTEGER DEFAULT 1, `operator_orientamento_tablet` INTEGER DEFAULT 1, `operator_eliminazione_articoli` INTEGER DEFAULT 1, `operator_storno_gift` INTEGER DEFAULT 1, `operator_storno_personal` INTEGER DEFAULT 1, `operator_storno_broken` INTEGER DEFAULT 1, `operator_storno_reklamation` INTEGER DEFAULT 1, `operator_voucher_cash` INTEGER DEFAULT 1, `operator_voucher_sell` INTEGER DEFAULT 1, `operator_prelievo` INTEGER DEFAULT 1, `operator_deposito` INTEGER DEFAULT 1, `operator_daily_report` INTEGER DEFAULT 1, `operator_ordinamento_prodotti` INTEGER DEFAULT 0, `operator_ordinamento_categorie` INTEGER DEFAULT 0, `operator_ristampa_ultimo_scontrino` INTEGER DEFAULT 1, `operator_riapertura_conto` INTEGER DEFAULT 0, `operator_open_turn_everyone` INTEGER DEFAULT 0, `operator_open_turn_operator` INTEGER DEFAULT 1, `operator_close_turn_everyone` INTEGER DEFAULT 0, `operator_close_turn_operator` INTEGER DEFAULT 1, `operator_deposit_in_pos_everyone` INTEGER DEFAULT 0, `operator_deposit_in_pos_operator` INTEGER DEFAULT 0, `operator_withdraw_from_pos_everyone` INTEGER DEFAULT 0, `operator_withdraw_from_pos_operator` INTEGER DEFAULT 0, `operator_transfer_wallet_everyone` INTEGER DEFAULT 0, `operator_transfer_wallet_operator` INTEGER DEFAULT 0, `operator_transfer_bills_everyone` INTEGER DEFAULT 0, `operator_transfer_bills_operator` INTEGER DEFAULT 0, `operator_commission` REAL DEFAULT 0, `operator_own_daily_report` INTEGER DEFAULT 0, `operator_sa_fidelity_management` INTEGER DEFAULT 0, `operator_delete_item_permission` INTEGER DEFAULT 0, `updated_at` TEXT)");
        // The widest table, with every column nullable. The cost columns come as four plain REAL
        // values plus six named groups of four (product_t1_name through product_t6_name, each with
        // cost1 to cost4). Adding a column means adding it here, in the validation map, and in any
        // migration for files that already exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `product_is_kiosk` INTEGER, `product_active` INTEGER, `product_happy_hour_only` INTEGER, `product_code` INTEGER, `product_name` TEXT, `product_descr` TEXT, `product_long_desc` TEXT, `product_img_url` TEXT, `product_img_md5` TEXT, `product_category` INTEGER, `product_vat_index_1` INTEGER, `product_vat_index_2` INTEGER, `product_vat_index_3` INTEGER, `product_cost1` REAL, `product_cost2` REAL, `product_cost3` REAL, `product_cost4` REAL, `product_cost_takeaway` REAL, `product_availability` INTEGER, `product_printer_out` INTEGER, `product_secondary_printer_out` INTEGER, `product_additional_printer_out` INTEGER, `product_printers` TEXT, `product_secondary_printers` TEXT, `product_color` INTEGER, `product_credits` INTEGER, `product_enabled` INTEGER, `product_visible` INTEGER, `product_open_variant` INTEGER, `product_open_size` INTEGER, `product_open_note` INTEGER, `product_secondary_name` TEXT, `product_alternative_name` TEXT, `product_quantity_sale` INTEGER, `product_t1_name` TEXT, `product_cost1_t1` REAL, `product_cost2_t1` REAL, `product_cost3_t1` REAL, `product_cost4_t1` REAL, `product_t2_name` TEXT, `product_cost1_t2` REAL, `product_cost2_t2` REAL, `product_cost3_t2` REAL, `product_cost4_t2` REAL, `product_t3_name` TEXT, `product_cost1_t3` REAL, `product_cost2_t3` REAL, `product_cost3_t3` REAL, `product_cost4_t3` REAL, `product_t4_name` TEXT, `product_cost1_t4` REAL, `product_cost2_t4` REAL, `product_cost3_t4` REAL, `product_cost4_t4` REAL, `product_t5_name` TEXT, `product_cost1_t5` REAL, `product_cost2_t5` REAL, `product_cost3_t5` REAL, `product_cost4_t5` REAL, `product_t6_name` TEXT, `product_cost1_t6` REAL, `product_cost2_t6` REAL, `product_cost3_t6` REAL, `product_cost4_t6` REAL, `product_returnable` INTEGER, `product_is_bundle` INTEGER, `product_type_1` INTEGER, `product_type_2` INTEGER, `product_type_3` INTEGER, `product_sottonatura` TEXT, `product_ateco` INTEGER, `product_badge_required` INTEGER, `product_ventilazione_iva` INTEGER, `product_closure_item` INTEGER, `product_immediate_item` INTEGER, `product_price_at_closure` INTEGER, `updated_at` TEXT)");
        // The primary key _id is the only constraint; vat_group_index and remote_id are not
        // unique, so duplicates of either are accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vat_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `vat_group_index` INTEGER, `remote_id` INTEGER, `vat_group_vatdescriptor` TEXT, `vat_group_vatvalue` INTEGER, `updated_at` TEXT)");
        // A small table whose columns other than _id all allow NULL; ateco_code carries no
        // uniqueness rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ateco` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `ateco_ventilazione_iva` INTEGER, `ateco_code` INTEGER, `updated_at` TEXT)");
        // category_father_id is a plain integer with no foreign key. The database does nothing to
        // keep a parent id valid when the parent category is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `category_is_kiosk` INTEGER, `category_active` INTEGER, `category_ateco` INTEGER, `category_default_color` INTEGER, `category_default_price` REAL, `category_default_printers` TEXT, `category_enabled` INTEGER, `category_exempted` INTEGER, `category_father_id` INTEGER, `category_img_url` TEXT, `category_img_md5` TEXT, `category_index` INTEGER, `category_max_price` REAL, `category_name` TEXT, `category_open_note` INTEGER, `category_open_variant` INTEGER, `category_prod_unit_id` INTEGER, `category_secondary_default_printers` TEXT, `category_secondary_name` TEXT, `category_sottonatura` TEXT, `category_stats_tag` TEXT, `category_ticketing` INTEGER, `category_type_1` INTEGER, `category_type_2` INTEGER, `category_type_3` INTEGER, `category_vat_index` INTEGER, `category_vat_index_2` INTEGER, `category_vat_index_3` INTEGER, `category_ventilazione_iva` INTEGER, `category_visible` INTEGER, `updated_at` TEXT)");
        // A join table with its own AUTOINCREMENT key. Both id columns reject NULL, but nothing
        // stops the same (room, category) pair from being stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `room_category_room_id` INTEGER NOT NULL, `room_category_category_id` INTEGER NOT NULL)");
        // A non-unique index so that lookups by room_category_room_id avoid a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `room_category_room_index` ON `room_category` (`room_category_room_id`)");
        // A non-unique index on room_category_category_id for lookups from the category side.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `room_category_category_index` ON `room_category` (`room_category_category_id`)");
        // Declaring the single INTEGER column as the primary key makes it an alias for the rowid.
        // Each product_id can therefore appear only once, and inserting NULL makes SQLite assign
        // the next free id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `smartmenu` (`product_id` INTEGER, PRIMARY KEY(`product_id`))");
        // The eight variant_cost_minus and variant_cost_plus columns are REAL NOT NULL, so an
        // insert must give a value for each of them or it fails. variant_is_kiosk comes after
        // updated_at in the column order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `variant` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `variant_code` INTEGER, `variant_color` INTEGER, `variant_cost_minus1` REAL NOT NULL, `variant_cost_minus2` REAL NOT NULL, `variant_cost_minus3` REAL NOT NULL, `variant_cost_minus4` REAL NOT NULL, `variant_cost_plus1` REAL NOT NULL, `variant_cost_plus2` REAL NOT NULL, `variant_cost_plus3` REAL NOT NULL, `variant_cost_plus4` REAL NOT NULL, `variant_name` TEXT, `variant_secondary_name` TEXT, `variant_type` INTEGER, `updated_at` TEXT, `variant_is_kiosk` INTEGER)");
        // A join table keyed by the (variant, category) pair, so each pair can be stored only
        // once, and both columns reject NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `var_cat` (`var_cat_var` INTEGER NOT NULL, `var_cat_cat` INTEGER NOT NULL, PRIMARY KEY(`var_cat_var`, `var_cat_cat`))");
        // An index on var_cat_cat, the second key column. Queries that filter by category alone
        // cannot use the primary key for this, because var_cat_var comes first in it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `var_cat_index` ON `var_cat` (`var_cat_cat`)");
        // A separate non-unique index on var_cat_var; its name must match the one in the expected
        // index set.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `var_cat_index1` ON `var_cat` (`var_cat_var`)");
        // Links variants to products in the same way: composite primary key (var_prod_var,
        // var_prod_prod), both columns NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `var_prod` (`var_prod_var` INTEGER NOT NULL, `var_prod_prod` INTEGER NOT NULL, PRIMARY KEY(`var_prod_var`, `var_prod_prod`))");
        // Indexes var_prod_prod so that lookups by product do not depend on the key's leading
        // column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `var_prod_index` ON `var_prod` (`var_prod_prod`)");
        // Indexes var_prod_var. Like every index here, it is declared again in onValidateSchema
        // under the same name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `var_prod_index1` ON `var_prod` (`var_prod_var`)");
        // Both columns allow NULL and nothing prevents the same product from appearing several
        // times, on one page or on several.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_favorite` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `product_favorite_product_id` INTEGER, `product_favorite_page` INTEGER)");
        // Both link columns are NOT NULL. Note that product_tags_tag_id is TEXT while the product
        // side is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_tags` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `product_tags_product_id` INTEGER NOT NULL, `product_tags_tag_id` TEXT NOT NULL)");
        // barcode_code is not unique here, so two rows may carry the same code; barcode_product_id
        // has no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `barcode` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `barcode_product_id` INTEGER, `barcode_code` TEXT)");
        // A flat configuration table with every column nullable and no index beyond _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `device_index` INTEGER, `device_enabled` INTEGER, `device_type` INTEGER, `device_connection_type` INTEGER, `device_port` INTEGER, `device_beep` INTEGER, `device_printer_width` INTEGER, `device_printer_char` INTEGER, `device_baud_rate` INTEGER, `device_com_port` INTEGER, `device_name` TEXT, `device_address` TEXT, `device_secondary_address` TEXT, `device_upside_down` INTEGER)");
        // Apart from _id, four columns are required: img_url, md5, catalog_id and task. product_id
        // and category_id may be NULL, so a row can refer to either one, or to neither.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_tasks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `img_url` TEXT NOT NULL, `md5` TEXT NOT NULL, `catalog_id` INTEGER NOT NULL, `task` TEXT NOT NULL, `product_id` INTEGER, `category_id` INTEGER)");
        // This bookkeeping table sits outside the 18 entity tables. dropAllTables and
        // clearAllTables leave it alone, so the stored hash survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. Running it again overwrites
        // that row's hash instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b0a2ee83dd43b48f503f9006a3d8de1')");
      }

      // RoomOpenHelper calls this when a destructive rebuild is allowed and no migration path
      // exists. It drops the same 18 tables that createAllTables creates, then tells the
      // callbacks. A table added to the schema must also be added here, or it survives a rebuild
      // with its old shape.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `customer`");
        _db.execSQL("DROP TABLE IF EXISTS `pagamenti`");
        _db.execSQL("DROP TABLE IF EXISTS `sync`");
        _db.execSQL("DROP TABLE IF EXISTS `operator`");
        _db.execSQL("DROP TABLE IF EXISTS `product`");
        _db.execSQL("DROP TABLE IF EXISTS `vat_group`");
        _db.execSQL("DROP TABLE IF EXISTS `ateco`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `room_category`");
        _db.execSQL("DROP TABLE IF EXISTS `smartmenu`");
        _db.execSQL("DROP TABLE IF EXISTS `variant`");
        _db.execSQL("DROP TABLE IF EXISTS `var_cat`");
        _db.execSQL("DROP TABLE IF EXISTS `var_prod`");
        _db.execSQL("DROP TABLE IF EXISTS `product_favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `product_tags`");
        _db.execSQL("DROP TABLE IF EXISTS `barcode`");
        _db.execSQL("DROP TABLE IF EXISTS `device`");
        _db.execSQL("DROP TABLE IF EXISTS `image_tasks`");
        // mCallbacks holds the callbacks registered on the database and is null when there are
        // none. The indexed loop visits them in registration order, and each one can react to
        // losing all of its data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a brand-new file. Its only job is to
      // give each registered callback a chance to run, in order, for example to seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time the file is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection on the base class, so that later base-class operations work on
        // this handle.
        mDatabase = _db;
        // Sets up the change tracking that createInvalidationTracker described, on this
        // connection, before any user callback runs. Queries made from onOpen callbacks therefore
        // already go through a ready tracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks see the database only after the tracker is initialised; changing this
            // order would let a callback run before change tracking exists.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, this removes any full-text-search sync triggers that Room keeps. No
      // table here is full-text, which is why the shadow-table map below is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Deliberately left empty. There are no full-text triggers to recreate after a migration,
      // because none were declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks an opened or migrated file table by table. For each table it builds the expected
      // description, reads the real one from the file and compares them, returning a failure for
      // the first table that differs. Only one mismatch is ever reported, even if several tables
      // differ. When validation fails, RoomOpenHelper refuses to open the database and raises an
      // exception containing the message built below.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the name, declared type, whether NOT NULL is required, the
        // 1-based position in the primary key (0 when the column is not part of it), the default
        // value text, and a marker saying the entry comes from the entity rather than from the
        // file. Comparison goes by column name, so insertion order into this map does not matter.
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(43);
        // notNull is false even though _id is the primary key, because SQLite reports an INTEGER
        // PRIMARY KEY column without an explicit NOT NULL as nullable. Marking it true would cause
        // a false mismatch.
        _columnsCustomer.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_active", new TableInfo.Column("customer_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_first_name", new TableInfo.Column("customer_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_family_name", new TableInfo.Column("customer_family_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_type", new TableInfo.Column("customer_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_code", new TableInfo.Column("customer_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_cod_fisc", new TableInfo.Column("customer_cod_fisc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_p_iva", new TableInfo.Column("customer_p_iva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_address_city", new TableInfo.Column("customer_address_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_delivery_address_city", new TableInfo.Column("customer_delivery_address_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_address_prov", new TableInfo.Column("customer_address_prov", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_address_street", new TableInfo.Column("customer_address_street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_delivery_address_street", new TableInfo.Column("customer_delivery_address_street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_address_zip", new TableInfo.Column("customer_address_zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_address_country", new TableInfo.Column("customer_address_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_email", new TableInfo.Column("customer_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_phone", new TableInfo.Column("customer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_gyb_code", new TableInfo.Column("customer_gyb_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_gyb_id", new TableInfo.Column("customer_gyb_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_pec", new TableInfo.Column("customer_pec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_destination_code", new TableInfo.Column("customer_destination_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_type", new TableInfo.Column("customer_doc_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_id_documento", new TableInfo.Column("customer_doc_id_documento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_date", new TableInfo.Column("customer_doc_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_codice_commessa_convenzione", new TableInfo.Column("customer_doc_codice_commessa_convenzione", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_codice_cig", new TableInfo.Column("customer_doc_codice_cig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_doc_codice_cup", new TableInfo.Column("customer_doc_codice_cup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_additional_line1", new TableInfo.Column("customer_additional_line1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_additional_line2", new TableInfo.Column("customer_additional_line2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_additional_line3", new TableInfo.Column("customer_additional_line3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_additional_line4", new TableInfo.Column("customer_additional_line4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_additional_line5", new TableInfo.Column("customer_additional_line5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_listino", new TableInfo.Column("customer_listino", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_enabled", new TableInfo.Column("customer_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_vat", new TableInfo.Column("customer_vat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_unpaid_limit", new TableInfo.Column("customer_unpaid_limit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_split_payment", new TableInfo.Column("customer_split_payment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_sconto", new TableInfo.Column("customer_sconto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_sottonatura", new TableInfo.Column("customer_sottonatura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("customer_ateco", new TableInfo.Column("customer_ateco", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The capacity-0 set means no foreign keys are expected, and a customer table that did
        // declare any would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set must list the same names, uniqueness, columns and sort orders
        // that the file reports, or validation fails.
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(2);
        // true marks the index as unique, matching CREATE UNIQUE INDEX. The column list and the
        // "ASC" order list run in parallel, one entry per indexed column.
        _indicesCustomer.add(new TableInfo.Index("index_customer_customer_cod_fisc", true, Arrays.asList("customer_cod_fisc"), Arrays.asList("ASC")));
        _indicesCustomer.add(new TableInfo.Index("index_customer_customer_p_iva", true, Arrays.asList("customer_p_iva"), Arrays.asList("ASC")));
        // Bundles the expected columns, foreign keys and indices under the table name the file
        // should use.
        final TableInfo _infoCustomer = new TableInfo("customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        // Reads the real table layout from the open file. A missing table yields no columns, so
        // the comparison below fails instead of passing quietly.
        final TableInfo _existingCustomer = TableInfo.read(_db, "customer");
        // Equality covers the column types, nullability, key positions, expected defaults, foreign
        // keys and indices, so any one of them differing returns a failure.
        if (!_infoCustomer.equals(_existingCustomer)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the two can be compared side by side.
          return new RoomOpenHelper.ValidationResult(false, "customer(com.lorlarix.ats.persistence.models.Customer).\n"
                  + " Expected:\n" + _infoCustomer + "\n"
                  + " Found:\n" + _existingCustomer);
        }
        // Expected layout of pagamenti, checked against the Payment entity; no indices are
        // expected, matching the CREATE statement, which declares none.
        final HashMap<String, TableInfo.Column> _columnsPagamenti = new HashMap<String, TableInfo.Column>(19);
        _columnsPagamenti.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_id", new TableInfo.Column("pagamento_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_descrizione", new TableInfo.Column("pagamento_descrizione", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_abilita_resto", new TableInfo.Column("pagamento_abilita_resto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_somma_cassa", new TableInfo.Column("pagamento_somma_cassa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_credito", new TableInfo.Column("pagamento_credito", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_non_riscosso", new TableInfo.Column("pagamento_non_riscosso", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_apri_cassetto", new TableInfo.Column("pagamento_apri_cassetto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_importo_obbligatorio", new TableInfo.Column("pagamento_importo_obbligatorio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_buoni_pasto", new TableInfo.Column("pagamento_buoni_pasto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_procedura", new TableInfo.Column("pagamento_procedura", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_online", new TableInfo.Column("pagamento_online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_bancomat", new TableInfo.Column("pagamento_bancomat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_credit_card", new TableInfo.Column("pagamento_credit_card", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_active", new TableInfo.Column("pagamento_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_codice_autorizzativo", new TableInfo.Column("pagamento_codice_autorizzativo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("pagamento_type", new TableInfo.Column("pagamento_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagamenti.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPagamenti = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPagamenti = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPagamenti = new TableInfo("pagamenti", _columnsPagamenti, _foreignKeysPagamenti, _indicesPagamenti);
        final TableInfo _existingPagamenti = TableInfo.read(_db, "pagamenti");
        if (!_infoPagamenti.equals(_existingPagamenti)) {
          return new RoomOpenHelper.ValidationResult(false, "pagamenti(com.lorlarix.ats.persistence.models.Payment).\n"
                  + " Expected:\n" + _infoPagamenti + "\n"
                  + " Found:\n" + _existingPagamenti);
        }
        // For sync, no column is named _id; the key is described through positions instead.
        final HashMap<String, TableInfo.Column> _columnsSync = new HashMap<String, TableInfo.Column>(3);
        // Position 1 makes table_name the first key column. The order matters: a file keyed on
        // (id, table_name) would fail the comparison.
        _columnsSync.put("table_name", new TableInfo.Column("table_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 makes id the second part of the composite key; notNull is true because the
        // CREATE statement says NOT NULL.
        _columnsSync.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // action is required (notNull true) but sits outside the key, so its position is 0.
        _columnsSync.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSync = new TableInfo("sync", _columnsSync, _foreignKeysSync, _indicesSync);
        final TableInfo _existingSync = TableInfo.read(_db, "sync");
        if (!_infoSync.equals(_existingSync)) {
          return new RoomOpenHelper.ValidationResult(false, "sync(com.lorlarix.ats.persistence.models.Sync).\n"
                  + " Expected:\n" + _infoSync + "\n"
                  + " Found:\n" + _existingSync);
        }
        // For operator, unlike the other tables, most entries carry a default string. Each must
        // match its DEFAULT clause in the CREATE statement, or validation fails once the file
        // reports a different default.
        final HashMap<String, TableInfo.Column> _columnsOperator = new HashMap<String, TableInfo.Column>(64);
        _columnsOperator.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are written as SQL text, here "1". A null default, as on operator_name, means
        // no DEFAULT clause is expected for that column.
        _columnsOperator.put("operator_active", new TableInfo.Column("operator_active", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_name", new TableInfo.Column("operator_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_code", new TableInfo.Column("operator_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_ibutton_id", new TableInfo.Column("operator_ibutton_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_nfc_id", new TableInfo.Column("operator_nfc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_annulla_conto", new TableInfo.Column("operator_annulla_conto", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_cambio_prezzo", new TableInfo.Column("operator_cambio_prezzo", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_permetti_cambio_listino", new TableInfo.Column("operator_permetti_cambio_listino", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_cambio_quantita", new TableInfo.Column("operator_cambio_quantita", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_sconti_maggiorazioni", new TableInfo.Column("operator_sconti_maggiorazioni", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_resi", new TableInfo.Column("operator_resi", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_statistiche", new TableInfo.Column("operator_statistiche", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_chiusura_cassa", new TableInfo.Column("operator_chiusura_cassa", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_chiusura_conti", new TableInfo.Column("operator_chiusura_conti", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_modifica_archivi", new TableInfo.Column("operator_modifica_archivi", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_estratto_conto", new TableInfo.Column("operator_estratto_conto", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_funzioni_cassa", new TableInfo.Column("operator_funzioni_cassa", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_configs", new TableInfo.Column("operator_configs", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_pagine_categorie", new TableInfo.Column("operator_pagine_categorie", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_selezione_tavoli", new TableInfo.Column("operator_selezione_tavoli", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_numero_reparti", new TableInfo.Column("operator_numero_reparti", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_preconto_esci", new TableInfo.Column("operator_preconto_esci", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_stampa_spostamento_tavolo", new TableInfo.Column("operator_stampa_spostamento_tavolo", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_permetti_invio_senza_stampa", new TableInfo.Column("operator_permetti_invio_senza_stampa", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_mostra_tavoli_da_servire", new TableInfo.Column("operator_mostra_tavoli_da_servire", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_mostra_tavoli_serviti", new TableInfo.Column("operator_mostra_tavoli_serviti", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_mostra_tavoli_con_preconto", new TableInfo.Column("operator_mostra_tavoli_con_preconto", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_mostra_tempo_tavoli", new TableInfo.Column("operator_mostra_tempo_tavoli", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_mostra_portta_tavoli", new TableInfo.Column("operator_mostra_portta_tavoli", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_permetti_ordinamento_tavoli", new TableInfo.Column("operator_permetti_ordinamento_tavoli", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_permetti_ordinamento_tempi", new TableInfo.Column("operator_permetti_ordinamento_tempi", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_orientamento_tablet", new TableInfo.Column("operator_orientamento_tablet", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_eliminazione_articoli", new TableInfo.Column("operator_eliminazione_articoli", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_storno_gift", new TableInfo.Column("operator_storno_gift", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_storno_personal", new TableInfo.Column("operator_storno_personal", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_storno_broken", new TableInfo.Column("operator_storno_broken", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_storno_reklamation", new TableInfo.Column("operator_storno_reklamation", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_voucher_cash", new TableInfo.Column("operator_voucher_cash", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_voucher_sell", new TableInfo.Column("operator_voucher_sell", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_prelievo", new TableInfo.Column("operator_prelievo", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_deposito", new TableInfo.Column("operator_deposito", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_daily_report", new TableInfo.Column("operator_daily_report", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_ordinamento_prodotti", new TableInfo.Column("operator_ordinamento_prodotti", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_ordinamento_categorie", new TableInfo.Column("operator_ordinamento_categorie", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_ristampa_ultimo_scontrino", new TableInfo.Column("operator_ristampa_ultimo_scontrino", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_riapertura_conto", new TableInfo.Column("operator_riapertura_conto", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_open_turn_everyone", new TableInfo.Column("operator_open_turn_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_open_turn_operator", new TableInfo.Column("operator_open_turn_operator", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_close_turn_everyone", new TableInfo.Column("operator_close_turn_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_close_turn_operator", new TableInfo.Column("operator_close_turn_operator", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_deposit_in_pos_everyone", new TableInfo.Column("operator_deposit_in_pos_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_deposit_in_pos_operator", new TableInfo.Column("operator_deposit_in_pos_operator", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_withdraw_from_pos_everyone", new TableInfo.Column("operator_withdraw_from_pos_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_withdraw_from_pos_operator", new TableInfo.Column("operator_withdraw_from_pos_operator", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_transfer_wallet_everyone", new TableInfo.Column("operator_transfer_wallet_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_transfer_wallet_operator", new TableInfo.Column("operator_transfer_wallet_operator", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_transfer_bills_everyone", new TableInfo.Column("operator_transfer_bills_everyone", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_transfer_bills_operator", new TableInfo.Column("operator_transfer_bills_operator", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // operator_commission is REAL, but its default is still the text "0", exactly as it
        // appears in the CREATE statement.
        _columnsOperator.put("operator_commission", new TableInfo.Column("operator_commission", "REAL", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_own_daily_report", new TableInfo.Column("operator_own_daily_report", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_sa_fidelity_management", new TableInfo.Column("operator_sa_fidelity_management", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("operator_delete_item_permission", new TableInfo.Column("operator_delete_item_permission", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOperator.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperator = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperator = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperator = new TableInfo("operator", _columnsOperator, _foreignKeysOperator, _indicesOperator);
        final TableInfo _existingOperator = TableInfo.read(_db, "operator");
        if (!_infoOperator.equals(_existingOperator)) {
          return new RoomOpenHelper.ValidationResult(false, "operator(com.lorlarix.ats.persistence.models.Operator).\n"
                  + " Expected:\n" + _infoOperator + "\n"
                  + " Found:\n" + _existingOperator);
        }
        // Lists all product columns. A column present in the file but missing here, or the other
        // way round, makes the two TableInfo objects unequal and stops the database from opening.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(79);
        _columnsProduct.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_is_kiosk", new TableInfo.Column("product_is_kiosk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_active", new TableInfo.Column("product_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_happy_hour_only", new TableInfo.Column("product_happy_hour_only", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_code", new TableInfo.Column("product_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_descr", new TableInfo.Column("product_descr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_long_desc", new TableInfo.Column("product_long_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_img_url", new TableInfo.Column("product_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_img_md5", new TableInfo.Column("product_img_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_category", new TableInfo.Column("product_category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_vat_index_1", new TableInfo.Column("product_vat_index_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_vat_index_2", new TableInfo.Column("product_vat_index_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_vat_index_3", new TableInfo.Column("product_vat_index_3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1", new TableInfo.Column("product_cost1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2", new TableInfo.Column("product_cost2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3", new TableInfo.Column("product_cost3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4", new TableInfo.Column("product_cost4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost_takeaway", new TableInfo.Column("product_cost_takeaway", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_availability", new TableInfo.Column("product_availability", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_printer_out", new TableInfo.Column("product_printer_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_secondary_printer_out", new TableInfo.Column("product_secondary_printer_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_additional_printer_out", new TableInfo.Column("product_additional_printer_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_printers", new TableInfo.Column("product_printers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_secondary_printers", new TableInfo.Column("product_secondary_printers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_color", new TableInfo.Column("product_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_credits", new TableInfo.Column("product_credits", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_enabled", new TableInfo.Column("product_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_visible", new TableInfo.Column("product_visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_open_variant", new TableInfo.Column("product_open_variant", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_open_size", new TableInfo.Column("product_open_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_open_note", new TableInfo.Column("product_open_note", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_secondary_name", new TableInfo.Column("product_secondary_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_alternative_name", new TableInfo.Column("product_alternative_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_quantity_sale", new TableInfo.Column("product_quantity_sale", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t1_name", new TableInfo.Column("product_t1_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t1", new TableInfo.Column("product_cost1_t1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t1", new TableInfo.Column("product_cost2_t1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t1", new TableInfo.Column("product_cost3_t1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t1", new TableInfo.Column("product_cost4_t1", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t2_name", new TableInfo.Column("product_t2_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t2", new TableInfo.Column("product_cost1_t2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t2", new TableInfo.Column("product_cost2_t2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t2", new TableInfo.Column("product_cost3_t2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t2", new TableInfo.Column("product_cost4_t2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t3_name", new TableInfo.Column("product_t3_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t3", new TableInfo.Column("product_cost1_t3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t3", new TableInfo.Column("product_cost2_t3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t3", new TableInfo.Column("product_cost3_t3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t3", new TableInfo.Column("product_cost4_t3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t4_name", new TableInfo.Column("product_t4_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t4", new TableInfo.Column("product_cost1_t4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t4", new TableInfo.Column("product_cost2_t4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t4", new TableInfo.Column("product_cost3_t4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t4", new TableInfo.Column("product_cost4_t4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t5_name", new TableInfo.Column("product_t5_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t5", new TableInfo.Column("product_cost1_t5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t5", new TableInfo.Column("product_cost2_t5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t5", new TableInfo.Column("product_cost3_t5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t5", new TableInfo.Column("product_cost4_t5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_t6_name", new TableInfo.Column("product_t6_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost1_t6", new TableInfo.Column("product_cost1_t6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost2_t6", new TableInfo.Column("product_cost2_t6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost3_t6", new TableInfo.Column("product_cost3_t6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_cost4_t6", new TableInfo.Column("product_cost4_t6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_returnable", new TableInfo.Column("product_returnable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_is_bundle", new TableInfo.Column("product_is_bundle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_type_1", new TableInfo.Column("product_type_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_type_2", new TableInfo.Column("product_type_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_type_3", new TableInfo.Column("product_type_3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_sottonatura", new TableInfo.Column("product_sottonatura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_ateco", new TableInfo.Column("product_ateco", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_badge_required", new TableInfo.Column("product_badge_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_ventilazione_iva", new TableInfo.Column("product_ventilazione_iva", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_closure_item", new TableInfo.Column("product_closure_item", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_immediate_item", new TableInfo.Column("product_immediate_item", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("product_price_at_closure", new TableInfo.Column("product_price_at_closure", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(com.lorlarix.ats.persistence.models.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // vat_group is expected with six plain columns and no indices; vat_group_vatvalue is
        // checked as INTEGER, not REAL.
        final HashMap<String, TableInfo.Column> _columnsVatGroup = new HashMap<String, TableInfo.Column>(6);
        _columnsVatGroup.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVatGroup.put("vat_group_index", new TableInfo.Column("vat_group_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVatGroup.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVatGroup.put("vat_group_vatdescriptor", new TableInfo.Column("vat_group_vatdescriptor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVatGroup.put("vat_group_vatvalue", new TableInfo.Column("vat_group_vatvalue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVatGroup.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVatGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVatGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVatGroup = new TableInfo("vat_group", _columnsVatGroup, _foreignKeysVatGroup, _indicesVatGroup);
        final TableInfo _existingVatGroup = TableInfo.read(_db, "vat_group");
        if (!_infoVatGroup.equals(_existingVatGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "vat_group(com.lorlarix.ats.persistence.models.Vat).\n"
                  + " Expected:\n" + _infoVatGroup + "\n"
                  + " Found:\n" + _existingVatGroup);
        }
        // Expected layout of ateco: five nullable columns apart from the key, and no indices or
        // foreign keys.
        final HashMap<String, TableInfo.Column> _columnsAteco = new HashMap<String, TableInfo.Column>(5);
        _columnsAteco.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAteco.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAteco.put("ateco_ventilazione_iva", new TableInfo.Column("ateco_ventilazione_iva", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAteco.put("ateco_code", new TableInfo.Column("ateco_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAteco.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAteco = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAteco = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAteco = new TableInfo("ateco", _columnsAteco, _foreignKeysAteco, _indicesAteco);
        final TableInfo _existingAteco = TableInfo.read(_db, "ateco");
        if (!_infoAteco.equals(_existingAteco)) {
          return new RoomOpenHelper.ValidationResult(false, "ateco(com.lorlarix.ats.persistence.models.Ateco).\n"
                  + " Expected:\n" + _infoAteco + "\n"
                  + " Found:\n" + _existingAteco);
        }
        // category is checked column for column against the Category entity. category_father_id is
        // expected without a foreign key, as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(33);
        _columnsCategory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_is_kiosk", new TableInfo.Column("category_is_kiosk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_active", new TableInfo.Column("category_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_ateco", new TableInfo.Column("category_ateco", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_default_color", new TableInfo.Column("category_default_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_default_price", new TableInfo.Column("category_default_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_default_printers", new TableInfo.Column("category_default_printers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_enabled", new TableInfo.Column("category_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_exempted", new TableInfo.Column("category_exempted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_father_id", new TableInfo.Column("category_father_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_img_url", new TableInfo.Column("category_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_img_md5", new TableInfo.Column("category_img_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_index", new TableInfo.Column("category_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_max_price", new TableInfo.Column("category_max_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_open_note", new TableInfo.Column("category_open_note", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_open_variant", new TableInfo.Column("category_open_variant", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_prod_unit_id", new TableInfo.Column("category_prod_unit_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_secondary_default_printers", new TableInfo.Column("category_secondary_default_printers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_secondary_name", new TableInfo.Column("category_secondary_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_sottonatura", new TableInfo.Column("category_sottonatura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_stats_tag", new TableInfo.Column("category_stats_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_ticketing", new TableInfo.Column("category_ticketing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_type_1", new TableInfo.Column("category_type_1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_type_2", new TableInfo.Column("category_type_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_type_3", new TableInfo.Column("category_type_3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_vat_index", new TableInfo.Column("category_vat_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_vat_index_2", new TableInfo.Column("category_vat_index_2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_vat_index_3", new TableInfo.Column("category_vat_index_3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_ventilazione_iva", new TableInfo.Column("category_ventilazione_iva", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_visible", new TableInfo.Column("category_visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.lorlarix.ats.persistence.models.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // room_category expects both link columns as NOT NULL and two non-unique indices.
        final HashMap<String, TableInfo.Column> _columnsRoomCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsRoomCategory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here matches NOT NULL in the CREATE statement; a file where this column
        // allows NULL would be rejected.
        _columnsRoomCategory.put("room_category_room_id", new TableInfo.Column("room_category_room_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomCategory.put("room_category_category_id", new TableInfo.Column("room_category_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomCategory = new HashSet<TableInfo.Index>(2);
        // false marks the index as non-unique, matching CREATE INDEX without UNIQUE.
        _indicesRoomCategory.add(new TableInfo.Index("room_category_room_index", false, Arrays.asList("room_category_room_id"), Arrays.asList("ASC")));
        _indicesRoomCategory.add(new TableInfo.Index("room_category_category_index", false, Arrays.asList("room_category_category_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoomCategory = new TableInfo("room_category", _columnsRoomCategory, _foreignKeysRoomCategory, _indicesRoomCategory);
        final TableInfo _existingRoomCategory = TableInfo.read(_db, "room_category");
        if (!_infoRoomCategory.equals(_existingRoomCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "room_category(com.lorlarix.ats.persistence.models.RoomCategory).\n"
                  + " Expected:\n" + _infoRoomCategory + "\n"
                  + " Found:\n" + _existingRoomCategory);
        }
        // smartmenu has just one column, and it is the key at position 1. It is nullable in this
        // description because it is declared as INTEGER with a table-level primary key.
        final HashMap<String, TableInfo.Column> _columnsSmartMenu = new HashMap<String, TableInfo.Column>(1);
        _columnsSmartMenu.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmartMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmartMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmartMenu = new TableInfo("smartmenu", _columnsSmartMenu, _foreignKeysSmartMenu, _indicesSmartMenu);
        final TableInfo _existingSmartMenu = TableInfo.read(_db, "smartmenu");
        if (!_infoSmartMenu.equals(_existingSmartMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "smartmenu(com.lorlarix.ats.persistence.models.SmartMenu).\n"
                  + " Expected:\n" + _infoSmartMenu + "\n"
                  + " Found:\n" + _existingSmartMenu);
        }
        // For variant, the eight cost columns must come back from the file as NOT NULL REAL for
        // the check to pass.
        final HashMap<String, TableInfo.Column> _columnsVariant = new HashMap<String, TableInfo.Column>(17);
        _columnsVariant.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_code", new TableInfo.Column("variant_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_color", new TableInfo.Column("variant_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true matches REAL NOT NULL. Loosening only the CREATE statement would make every newly
        // created file fail this check.
        _columnsVariant.put("variant_cost_minus1", new TableInfo.Column("variant_cost_minus1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_minus2", new TableInfo.Column("variant_cost_minus2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_minus3", new TableInfo.Column("variant_cost_minus3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_minus4", new TableInfo.Column("variant_cost_minus4", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_plus1", new TableInfo.Column("variant_cost_plus1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_plus2", new TableInfo.Column("variant_cost_plus2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_plus3", new TableInfo.Column("variant_cost_plus3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_cost_plus4", new TableInfo.Column("variant_cost_plus4", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_name", new TableInfo.Column("variant_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_secondary_name", new TableInfo.Column("variant_secondary_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("variant_type", new TableInfo.Column("variant_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVariant.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // variant_is_kiosk comes last in the CREATE statement, but the map is keyed by name, so
        // its position has no effect on the comparison.
        _columnsVariant.put("variant_is_kiosk", new TableInfo.Column("variant_is_kiosk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVariant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVariant = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVariant = new TableInfo("variant", _columnsVariant, _foreignKeysVariant, _indicesVariant);
        final TableInfo _existingVariant = TableInfo.read(_db, "variant");
        if (!_infoVariant.equals(_existingVariant)) {
          return new RoomOpenHelper.ValidationResult(false, "variant(com.lorlarix.ats.persistence.models.Variant).\n"
                  + " Expected:\n" + _infoVariant + "\n"
                  + " Found:\n" + _existingVariant);
        }
        // var_cat expects its two columns as key positions 1 and 2 in that order, both NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVarCat = new HashMap<String, TableInfo.Column>(2);
        _columnsVarCat.put("var_cat_var", new TableInfo.Column("var_cat_var", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVarCat.put("var_cat_cat", new TableInfo.Column("var_cat_cat", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVarCat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVarCat = new HashSet<TableInfo.Index>(2);
        // The expected index names, var_cat_index and var_cat_index1, must be spelled exactly as
        // in createAllTables, since index names are part of the equality check.
        _indicesVarCat.add(new TableInfo.Index("var_cat_index", false, Arrays.asList("var_cat_cat"), Arrays.asList("ASC")));
        _indicesVarCat.add(new TableInfo.Index("var_cat_index1", false, Arrays.asList("var_cat_var"), Arrays.asList("ASC")));
        final TableInfo _infoVarCat = new TableInfo("var_cat", _columnsVarCat, _foreignKeysVarCat, _indicesVarCat);
        final TableInfo _existingVarCat = TableInfo.read(_db, "var_cat");
        if (!_infoVarCat.equals(_existingVarCat)) {
          return new RoomOpenHelper.ValidationResult(false, "var_cat(com.lorlarix.ats.persistence.models.VariantCategoryCrossRef).\n"
                  + " Expected:\n" + _infoVarCat + "\n"
                  + " Found:\n" + _existingVarCat);
        }
        // var_prod mirrors var_cat: key (var_prod_var, var_prod_prod) and one extra index on each
        // column.
        final HashMap<String, TableInfo.Column> _columnsVarProd = new HashMap<String, TableInfo.Column>(2);
        _columnsVarProd.put("var_prod_var", new TableInfo.Column("var_prod_var", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVarProd.put("var_prod_prod", new TableInfo.Column("var_prod_prod", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVarProd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVarProd = new HashSet<TableInfo.Index>(2);
        // var_prod_index covers the product column and var_prod_index1 covers the variant column,
        // matching the order of the CREATE INDEX statements.
        _indicesVarProd.add(new TableInfo.Index("var_prod_index", false, Arrays.asList("var_prod_prod"), Arrays.asList("ASC")));
        _indicesVarProd.add(new TableInfo.Index("var_prod_index1", false, Arrays.asList("var_prod_var"), Arrays.asList("ASC")));
        final TableInfo _infoVarProd = new TableInfo("var_prod", _columnsVarProd, _foreignKeysVarProd, _indicesVarProd);
        final TableInfo _existingVarProd = TableInfo.read(_db, "var_prod");
        if (!_infoVarProd.equals(_existingVarProd)) {
          return new RoomOpenHelper.ValidationResult(false, "var_prod(com.lorlarix.ats.persistence.models.VariantProductCrossRef).\n"
                  + " Expected:\n" + _infoVarProd + "\n"
                  + " Found:\n" + _existingVarProd);
        }
        // product_favorite expects three columns, all nullable except through the key, and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsProductFavorite = new HashMap<String, TableInfo.Column>(3);
        _columnsProductFavorite.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFavorite.put("product_favorite_product_id", new TableInfo.Column("product_favorite_product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFavorite.put("product_favorite_page", new TableInfo.Column("product_favorite_page", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductFavorite = new TableInfo("product_favorite", _columnsProductFavorite, _foreignKeysProductFavorite, _indicesProductFavorite);
        final TableInfo _existingProductFavorite = TableInfo.read(_db, "product_favorite");
        if (!_infoProductFavorite.equals(_existingProductFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "product_favorite(com.lorlarix.ats.persistence.models.ProductFavorite).\n"
                  + " Expected:\n" + _infoProductFavorite + "\n"
                  + " Found:\n" + _existingProductFavorite);
        }
        // product_tags expects both link columns to be NOT NULL, with the tag id stored as TEXT.
        final HashMap<String, TableInfo.Column> _columnsProductTags = new HashMap<String, TableInfo.Column>(3);
        _columnsProductTags.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTags.put("product_tags_product_id", new TableInfo.Column("product_tags_product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTags.put("product_tags_tag_id", new TableInfo.Column("product_tags_tag_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductTags = new TableInfo("product_tags", _columnsProductTags, _foreignKeysProductTags, _indicesProductTags);
        final TableInfo _existingProductTags = TableInfo.read(_db, "product_tags");
        if (!_infoProductTags.equals(_existingProductTags)) {
          return new RoomOpenHelper.ValidationResult(false, "product_tags(com.lorlarix.ats.persistence.models.ProductTags).\n"
                  + " Expected:\n" + _infoProductTags + "\n"
                  + " Found:\n" + _existingProductTags);
        }
        // barcode expects no index on barcode_code, so lookups by code scan the table.
        final HashMap<String, TableInfo.Column> _columnsBarcode = new HashMap<String, TableInfo.Column>(3);
        _columnsBarcode.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcode.put("barcode_product_id", new TableInfo.Column("barcode_product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcode.put("barcode_code", new TableInfo.Column("barcode_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBarcode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBarcode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBarcode = new TableInfo("barcode", _columnsBarcode, _foreignKeysBarcode, _indicesBarcode);
        final TableInfo _existingBarcode = TableInfo.read(_db, "barcode");
        if (!_infoBarcode.equals(_existingBarcode)) {
          return new RoomOpenHelper.ValidationResult(false, "barcode(com.lorlarix.ats.persistence.models.Barcode).\n"
                  + " Expected:\n" + _infoBarcode + "\n"
                  + " Found:\n" + _existingBarcode);
        }
        // device lists fifteen columns, all nullable apart from the key, with no indices.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(15);
        _columnsDevice.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_index", new TableInfo.Column("device_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_enabled", new TableInfo.Column("device_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_type", new TableInfo.Column("device_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_connection_type", new TableInfo.Column("device_connection_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_port", new TableInfo.Column("device_port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_beep", new TableInfo.Column("device_beep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_printer_width", new TableInfo.Column("device_printer_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_printer_char", new TableInfo.Column("device_printer_char", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_baud_rate", new TableInfo.Column("device_baud_rate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_com_port", new TableInfo.Column("device_com_port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_address", new TableInfo.Column("device_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_secondary_address", new TableInfo.Column("device_secondary_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("device_upside_down", new TableInfo.Column("device_upside_down", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "device");
        if (!_infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "device(com.lorlarix.ats.persistence.models.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // image_tasks expects four required columns (img_url, md5, catalog_id, task) and two
        // optional link columns.
        final HashMap<String, TableInfo.Column> _columnsImageTasks = new HashMap<String, TableInfo.Column>(7);
        _columnsImageTasks.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here must match NOT NULL on img_url in the CREATE statement.
        _columnsImageTasks.put("img_url", new TableInfo.Column("img_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTasks.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTasks.put("catalog_id", new TableInfo.Column("catalog_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTasks.put("task", new TableInfo.Column("task", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTasks.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTasks.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageTasks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageTasks = new TableInfo("image_tasks", _columnsImageTasks, _foreignKeysImageTasks, _indicesImageTasks);
        final TableInfo _existingImageTasks = TableInfo.read(_db, "image_tasks");
        if (!_infoImageTasks.equals(_existingImageTasks)) {
          // The model class for this table sits in the models package, not
          // com.lorlarix.ats.persistence.models, which is why the message text differs from the others.
          return new RoomOpenHelper.ValidationResult(false, "image_tasks(models.ImageTask).\n"
                  + " Expected:\n" + _infoImageTasks + "\n"
                  + " Found:\n" + _existingImageTasks);
        }
        // Reached only when all 18 tables have matched; the null message signals that nothing is
        // wrong.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b0a2ee83dd43b48f503f9006a3d8de1", "379a1dfa3a0a965b7c6d6a5f9955aa2e");
    // The file name comes from the configuration; with a null name the support library opens an
    // in-memory database. The RoomOpenHelper callback is what receives the create, upgrade and
    // open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held in the configuration decides which SQLite implementation opens the file.
    // This method returns its helper without opening anything.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes Room reports to observers. A table left out of this list would
  // never trigger invalidation, even though queries can still read and write it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This stays empty because there are no full-text tables whose hidden shadow tables need
    // mapping to a visible name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // This stays empty because no database views are declared, so no view has to be mapped to the
    // tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 18 names match the tables created in createAllTables; room_master_table is left out
    // because nothing observes it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "customer","pagamenti","sync","operator","product","vat_group","ateco","category","room_category","smartmenu","variant","var_cat","var_prod","product_favorite","product_tags","barcode","device","image_tasks");
  }

  // Deletes every row of every entity table in one transaction, then compacts the file. Row
  // deletion does not reset AUTOINCREMENT counters kept in sqlite_sequence: if customer ids had
  // reached 40, the next customer after clearing still gets 41.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed on the builder.
    // Emptying 18 tables and running VACUUM can take long enough to block the UI.
    super.assertNotMainThread();
    // Asking for the writable database opens the file if needed, which runs the open helper's
    // create, migrate and validate path first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class transaction wraps all 18 DELETEs, so if any one fails, none of the tables
      // is emptied.
      super.beginTransaction();
      // A DELETE without WHERE removes every row. No foreign keys are declared, so the order of
      // the statements does not matter.
      _db.execSQL("DELETE FROM `customer`");
      _db.execSQL("DELETE FROM `pagamenti`");
      _db.execSQL("DELETE FROM `sync`");
      _db.execSQL("DELETE FROM `operator`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `vat_group`");
      _db.execSQL("DELETE FROM `ateco`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `room_category`");
      _db.execSQL("DELETE FROM `smartmenu`");
      _db.execSQL("DELETE FROM `variant`");
      _db.execSQL("DELETE FROM `var_cat`");
      _db.execSQL("DELETE FROM `var_prod`");
      _db.execSQL("DELETE FROM `product_favorite`");
      _db.execSQL("DELETE FROM `product_tags`");
      _db.execSQL("DELETE FROM `barcode`");
      _db.execSQL("DELETE FROM `device`");
      _db.execSQL("DELETE FROM `image_tasks`");
      // Only after this call does endTransaction commit. If a DELETE throws, this line is skipped
      // and the changes are rolled back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed before the maintenance
      // steps below.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. The check skips it when the caller had its own
      // transaction open around this call, because the inner endTransaction leaves the outer one
      // active.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that pages freed by the deletes are given back and the file
        // shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation says it needs. The base
  // class uses this map to pair converter instances supplied on the builder with the DAOs that use
  // them.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Asks each DAO_Impl for its list through a static method, so no DAO object is created while
    // building this map.
    _typeConvertersMap.put(CategoryDAO.class, CategoryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomerDAO.class, CustomerDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PaymentDAO.class, PaymentDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDAO.class, SyncDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperatorDAO.class, OperatorDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDAO.class, ProductDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VatDAO.class, VatDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AtecoDAO.class, AtecoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VariantDAO.class, VariantDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(BarcodeDAO.class, BarcodeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDAO.class, DeviceDAO_Impl.getRequiredConverters());
    // The imageTaskDAO entry comes from the daos package, like the barcode and variant entries,
    // and is handled the same way as the others.
    _typeConvertersMap.put(ImageTaskDAO.class, ImageTaskDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration spec classes are declared, so the returned set is always empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // There are no automatic migrations. Any path from an older schema version has to come from
  // migrations given on the builder, or from a destructive rebuild.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList() with no arguments gives a fixed-size empty list, so callers cannot add to
    // it.
    return Arrays.asList();
  }

  // Lazy, thread-aware creation. The unlocked read returns quickly once the DAO exists; otherwise
  // the lock is taken and the field is checked again, so two threads racing here end up sharing
  // one CategoryDAO_Impl.
  @Override
  public CategoryDAO categoryDAO() {
    if (_categoryDAO != null) {
      return _categoryDAO;
    } else {
      synchronized(this) {
        // The second null check inside the lock stops a thread that waited for the lock from
        // creating another instance after the first thread has already stored one.
        if(_categoryDAO == null) {
          _categoryDAO = new CategoryDAO_Impl(this);
        }
        return _categoryDAO;
      }
    }
  }

  // Works like categoryDAO(): one CustomerDAO_Impl per database instance, built with this database
  // so that its queries run on the same connection and tracker.
  @Override
  public CustomerDAO customerDAO() {
    if (_customerDAO != null) {
      return _customerDAO;
    } else {
      synchronized(this) {
        if(_customerDAO == null) {
          _customerDAO = new CustomerDAO_Impl(this);
        }
        return _customerDAO;
      }
    }
  }

  // Returns the single PaymentDAO_Impl, creating it under the instance lock the first time.
  @Override
  public PaymentDAO paymentDAO() {
    if (_paymentDAO != null) {
      return _paymentDAO;
    } else {
      synchronized(this) {
        if(_paymentDAO == null) {
          _paymentDAO = new PaymentDAO_Impl(this);
        }
        return _paymentDAO;
      }
    }
  }

  // Returns the single SyncDAO_Impl. Every accessor locks the same object (this), so the first
  // creation of different DAOs is also serialised.
  @Override
  public SyncDAO syncDAO() {
    if (_syncDAO != null) {
      return _syncDAO;
    } else {
      synchronized(this) {
        if(_syncDAO == null) {
          _syncDAO = new SyncDAO_Impl(this);
        }
        return _syncDAO;
      }
    }
  }

  // Returns the shared OperatorDAO_Impl; after it exists, calls take the lock-free path.
  @Override
  public OperatorDAO operatorDAO() {
    if (_operatorDAO != null) {
      return _operatorDAO;
    } else {
      synchronized(this) {
        if(_operatorDAO == null) {
          _operatorDAO = new OperatorDAO_Impl(this);
        }
        return _operatorDAO;
      }
    }
  }

  // Returns the shared ProductDAO_Impl, creating it on first use with this database as its owner.
  @Override
  public ProductDAO productDAO() {
    if (_productDAO != null) {
      return _productDAO;
    } else {
      synchronized(this) {
        if(_productDAO == null) {
          _productDAO = new ProductDAO_Impl(this);
        }
        return _productDAO;
      }
    }
  }

  // Returns the shared VatDAO_Impl using the same double-checked pattern on the volatile field.
  @Override
  public VatDAO vatDAO() {
    if (_vatDAO != null) {
      return _vatDAO;
    } else {
      synchronized(this) {
        if(_vatDAO == null) {
          _vatDAO = new VatDAO_Impl(this);
        }
        return _vatDAO;
      }
    }
  }

  // Returns the shared AtecoDAO_Impl, built lazily on the first request.
  @Override
  public AtecoDAO atecoDAO() {
    if (_atecoDAO != null) {
      return _atecoDAO;
    } else {
      synchronized(this) {
        if(_atecoDAO == null) {
          _atecoDAO = new AtecoDAO_Impl(this);
        }
        return _atecoDAO;
      }
    }
  }

  // Returns the shared VariantDAO_Impl from the daos package, created at most once for this
  // database instance.
  @Override
  public VariantDAO variantDAO() {
    if (_variantDAO != null) {
      return _variantDAO;
    } else {
      synchronized(this) {
        if(_variantDAO == null) {
          _variantDAO = new VariantDAO_Impl(this);
        }
        return _variantDAO;
      }
    }
  }

  // Returns the shared BarcodeDAO_Impl, also from the daos package, using the same lazy creation.
  @Override
  public BarcodeDAO barcodeDAO() {
    if (_barcodeDAO != null) {
      return _barcodeDAO;
    } else {
      synchronized(this) {
        if(_barcodeDAO == null) {
          _barcodeDAO = new BarcodeDAO_Impl(this);
        }
        return _barcodeDAO;
      }
    }
  }

  // Returns the shared DeviceDAO_Impl; concurrent first calls wait on the lock and then get the
  // same object.
  @Override
  public DeviceDAO deviceDAO() {
    if (_deviceDAO != null) {
      return _deviceDAO;
    } else {
      synchronized(this) {
        if(_deviceDAO == null) {
          _deviceDAO = new DeviceDAO_Impl(this);
        }
        return _deviceDAO;
      }
    }
  }

  // Returns the shared ImageTaskDAO_Impl, the last of the twelve lazily built DAOs. It follows the
  // same check, lock, check-again, store steps as the others.
  @Override
  public ImageTaskDAO imageTaskDAO() {
    if (_imageTaskDAO != null) {
      return _imageTaskDAO;
    } else {
      synchronized(this) {
        if(_imageTaskDAO == null) {
          _imageTaskDAO = new ImageTaskDAO_Impl(this);
        }
        return _imageTaskDAO;
      }
    }
  }
}
