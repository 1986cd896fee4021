package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.SmartMenu;
import com.lorlarix.ats.persistence.models.Variant;

import models.ProductProductTags;
import models.ProductSmartMenu;
import models.ProductWithVariants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDAO_Impl implements ProductDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct_1;

  public ProductDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `product` (`_id`,`remote_id`,`product_is_kiosk`,`product_active`,`product_happy_hour_only`,`product_code`,`product_name`,`product_descr`,`product_long_desc`,`product_img_url`,`product_img_md5`,`product_category`,`product_vat_index_1`,`product_vat_index_2`,`product_vat_index_3`,`product_cost1`,`product_cost2`,`product_cost3`,`product_cost4`,`product_cost_takeaway`,`product_availability`,`product_printer_out`,`product_secondary_printer_out`,`product_additional_printer_out`,`product_printers`,`product_secondary_printers`,`product_color`,`product_credits`,`product_enabled`,`product_visible`,`product_open_variant`,`product_open_size`,`product_open_note`,`product_secondary_name`,`product_alternative_name`,`product_quantity_sale`,`product_t1_name`,`product_cost1_t1`,`product_cost2_t1`,`product_cost3_t1`,`product_cost4_t1`,`product_t2_name`,`product_cost1_t2`,`product_cost2_t2`,`product_cost3_t2`,`product_cost4_t2`,`product_t3_name`,`product_cost1_t3`,`product_cost2_t3`,`product_cost3_t3`,`product_cost4_t3`,`product_t4_name`,`product_cost1_t4`,`product_cost2_t4`,`product_cost3_t4`,`product_cost4_t4`,`product_t5_name`,`product_cost1_t5`,`product_cost2_t5`,`product_cost3_t5`,`product_cost4_t5`,`product_t6_name`,`product_cost1_t6`,`product_cost2_t6`,`product_cost3_t6`,`product_cost4_t6`,`product_returnable`,`product_is_bundle`,`product_type_1`,`product_type_2`,`product_type_3`,`product_sottonatura`,`product_ateco`,`product_badge_required`,`product_ventilazione_iva`,`product_closure_item`,`product_immediate_item`,`product_price_at_closure`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getHappyHourOnly() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getHappyHourOnly());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLongDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongDesc());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImgMd5());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCategory());
        }
        if (value.getVatIndex1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getVatIndex1());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getVatIndex3());
        }
        if (value.getCost1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getCost1());
        }
        if (value.getCost2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getCost2());
        }
        if (value.getCost3() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getCost3());
        }
        if (value.getCost4() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getCost4());
        }
        if (value.getCostTakeAway() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getCostTakeAway());
        }
        if (value.getAvailability() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getAvailability());
        }
        if (value.getPrinterOut() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getPrinterOut());
        }
        if (value.getSecondaryPrinterOut() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getSecondaryPrinterOut());
        }
        if (value.getAdditionalPrinterOut() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getAdditionalPrinterOut());
        }
        if (value.getPrinters() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPrinters());
        }
        if (value.getSecondaryPrinters() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSecondaryPrinters());
        }
        if (value.getColor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getColor());
        }
        if (value.getCredits() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCredits());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getEnabled());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVisible());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getOpenVariant());
        }
        if (value.getOpenSize() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOpenSize());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getOpenNote());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSecondaryName());
        }
        if (value.getAlternativeName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAlternativeName());
        }
        if (value.getQuantitySale() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getQuantitySale());
        }
        if (value.getT1Name() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getT1Name());
        }
        if (value.getCost1T1() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getCost1T1());
        }
        if (value.getCost2T1() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getCost2T1());
        }
        if (value.getCost3T1() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getCost3T1());
        }
        if (value.getCost4T1() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getCost4T1());
        }
        if (value.getT2Name() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getT2Name());
        }
        if (value.getCost1T2() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getCost1T2());
        }
        if (value.getCost2T2() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getCost2T2());
        }
        if (value.getCost3T2() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getCost3T2());
        }
        if (value.getCost4T2() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getCost4T2());
        }
        if (value.getT3Name() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getT3Name());
        }
        if (value.getCost1T3() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getCost1T3());
        }
        if (value.getCost2T3() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getCost2T3());
        }
        if (value.getCost3T3() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getCost3T3());
        }
        if (value.getCost4T3() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, value.getCost4T3());
        }
        if (value.getT4Name() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getT4Name());
        }
        if (value.getCost1T4() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getCost1T4());
        }
        if (value.getCost2T4() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getCost2T4());
        }
        if (value.getCost3T4() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getCost3T4());
        }
        if (value.getCost4T4() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getCost4T4());
        }
        if (value.getT5Name() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getT5Name());
        }
        if (value.getCost1T5() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getCost1T5());
        }
        if (value.getCost2T5() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getCost2T5());
        }
        if (value.getCost3T5() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getCost3T5());
        }
        if (value.getCost4T5() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getCost4T5());
        }
        if (value.getT6Name() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getT6Name());
        }
        if (value.getCost1T6() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getCost1T6());
        }
        if (value.getCost2T6() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getCost2T6());
        }
        if (value.getCost3T6() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getCost3T6());
        }
        if (value.getCost4T6() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getCost4T6());
        }
        if (value.getReturnable() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getReturnable());
        }
        if (value.getIsBundle() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getIsBundle());
        }
        if (value.getType1() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getType1());
        }
        if (value.getType2() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getType3());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getSottonatura());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getAteco());
        }
        if (value.getBadgeRequired() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindLong(74, value.getBadgeRequired());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindLong(75, value.getVentilazioneIva());
        }
        if (value.getClosureItem() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getClosureItem());
        }
        if (value.getImmediateItem() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getImmediateItem());
        }
        if (value.getPriceAtClosure() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getPriceAtClosure());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `product` SET `_id` = ?,`remote_id` = ?,`product_is_kiosk` = ?,`product_active` = ?,`product_happy_hour_only` = ?,`product_code` = ?,`product_name` = ?,`product_descr` = ?,`product_long_desc` = ?,`product_img_url` = ?,`product_img_md5` = ?,`product_category` = ?,`product_vat_index_1` = ?,`product_vat_index_2` = ?,`product_vat_index_3` = ?,`product_cost1` = ?,`product_cost2` = ?,`product_cost3` = ?,`product_cost4` = ?,`product_cost_takeaway` = ?,`product_availability` = ?,`product_printer_out` = ?,`product_secondary_printer_out` = ?,`product_additional_printer_out` = ?,`product_printers` = ?,`product_secondary_printers` = ?,`product_color` = ?,`product_credits` = ?,`product_enabled` = ?,`product_visible` = ?,`product_open_variant` = ?,`product_open_size` = ?,`product_open_note` = ?,`product_secondary_name` = ?,`product_alternative_name` = ?,`product_quantity_sale` = ?,`product_t1_name` = ?,`product_cost1_t1` = ?,`product_cost2_t1` = ?,`product_cost3_t1` = ?,`product_cost4_t1` = ?,`product_t2_name` = ?,`product_cost1_t2` = ?,`product_cost2_t2` = ?,`product_cost3_t2` = ?,`product_cost4_t2` = ?,`product_t3_name` = ?,`product_cost1_t3` = ?,`product_cost2_t3` = ?,`product_cost3_t3` = ?,`product_cost4_t3` = ?,`product_t4_name` = ?,`product_cost1_t4` = ?,`product_cost2_t4` = ?,`product_cost3_t4` = ?,`product_cost4_t4` = ?,`product_t5_name` = ?,`product_cost1_t5` = ?,`product_cost2_t5` = ?,`product_cost3_t5` = ?,`product_cost4_t5` = ?,`product_t6_name` = ?,`product_cost1_t6` = ?,`product_cost2_t6` = ?,`product_cost3_t6` = ?,`product_cost4_t6` = ?,`product_returnable` = ?,`product_is_bundle` = ?,`product_type_1` = ?,`product_type_2` = ?,`product_type_3` = ?,`product_sottonatura` = ?,`product_ateco` = ?,`product_badge_required` = ?,`product_ventilazione_iva` = ?,`product_closure_item` = ?,`product_immediate_item` = ?,`product_price_at_closure` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getHappyHourOnly() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getHappyHourOnly());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLongDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongDesc());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImgMd5());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCategory());
        }
        if (value.getVatIndex1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getVatIndex1());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getVatIndex3());
        }
        if (value.getCost1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getCost1());
        }
        if (value.getCost2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getCost2());
        }
        if (value.getCost3() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getCost3());
        }
        if (value.getCost4() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getCost4());
        }
        if (value.getCostTakeAway() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getCostTakeAway());
        }
        if (value.getAvailability() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getAvailability());
        }
        if (value.getPrinterOut() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getPrinterOut());
        }
        if (value.getSecondaryPrinterOut() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getSecondaryPrinterOut());
        }
        if (value.getAdditionalPrinterOut() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getAdditionalPrinterOut());
        }
        if (value.getPrinters() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPrinters());
        }
        if (value.getSecondaryPrinters() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSecondaryPrinters());
        }
        if (value.getColor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getColor());
        }
        if (value.getCredits() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCredits());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getEnabled());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVisible());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getOpenVariant());
        }
        if (value.getOpenSize() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOpenSize());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getOpenNote());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSecondaryName());
        }
        if (value.getAlternativeName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAlternativeName());
        }
        if (value.getQuantitySale() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getQuantitySale());
        }
        if (value.getT1Name() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getT1Name());
        }
        if (value.getCost1T1() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getCost1T1());
        }
        if (value.getCost2T1() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getCost2T1());
        }
        if (value.getCost3T1() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getCost3T1());
        }
        if (value.getCost4T1() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getCost4T1());
        }
        if (value.getT2Name() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getT2Name());
        }
        if (value.getCost1T2() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getCost1T2());
        }
        if (value.getCost2T2() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getCost2T2());
        }
        if (value.getCost3T2() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getCost3T2());
        }
        if (value.getCost4T2() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getCost4T2());
        }
        if (value.getT3Name() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getT3Name());
        }
        if (value.getCost1T3() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getCost1T3());
        }
        if (value.getCost2T3() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getCost2T3());
        }
        if (value.getCost3T3() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getCost3T3());
        }
        if (value.getCost4T3() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, value.getCost4T3());
        }
        if (value.getT4Name() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getT4Name());
        }
        if (value.getCost1T4() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getCost1T4());
        }
        if (value.getCost2T4() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getCost2T4());
        }
        if (value.getCost3T4() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getCost3T4());
        }
        if (value.getCost4T4() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getCost4T4());
        }
        if (value.getT5Name() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getT5Name());
        }
        if (value.getCost1T5() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getCost1T5());
        }
        if (value.getCost2T5() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getCost2T5());
        }
        if (value.getCost3T5() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getCost3T5());
        }
        if (value.getCost4T5() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getCost4T5());
        }
        if (value.getT6Name() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getT6Name());
        }
        if (value.getCost1T6() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getCost1T6());
        }
        if (value.getCost2T6() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getCost2T6());
        }
        if (value.getCost3T6() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getCost3T6());
        }
        if (value.getCost4T6() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getCost4T6());
        }
        if (value.getReturnable() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getReturnable());
        }
        if (value.getIsBundle() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getIsBundle());
        }
        if (value.getType1() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getType1());
        }
        if (value.getType2() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getType3());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getSottonatura());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getAteco());
        }
        if (value.getBadgeRequired() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindLong(74, value.getBadgeRequired());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindLong(75, value.getVentilazioneIva());
        }
        if (value.getClosureItem() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getClosureItem());
        }
        if (value.getImmediateItem() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getImmediateItem());
        }
        if (value.getPriceAtClosure() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getPriceAtClosure());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getUpdatedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getId());
        }
      }
    };
    this.__updateAdapterOfProduct_1 = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `product` SET `_id` = ?,`remote_id` = ?,`product_is_kiosk` = ?,`product_active` = ?,`product_happy_hour_only` = ?,`product_code` = ?,`product_name` = ?,`product_descr` = ?,`product_long_desc` = ?,`product_img_url` = ?,`product_img_md5` = ?,`product_category` = ?,`product_vat_index_1` = ?,`product_vat_index_2` = ?,`product_vat_index_3` = ?,`product_cost1` = ?,`product_cost2` = ?,`product_cost3` = ?,`product_cost4` = ?,`product_cost_takeaway` = ?,`product_availability` = ?,`product_printer_out` = ?,`product_secondary_printer_out` = ?,`product_additional_printer_out` = ?,`product_printers` = ?,`product_secondary_printers` = ?,`product_color` = ?,`product_credits` = ?,`product_enabled` = ?,`product_visible` = ?,`product_open_variant` = ?,`product_open_size` = ?,`product_open_note` = ?,`product_secondary_name` = ?,`product_alternative_name` = ?,`product_quantity_sale` = ?,`product_t1_name` = ?,`product_cost1_t1` = ?,`product_cost2_t1` = ?,`product_cost3_t1` = ?,`product_cost4_t1` = ?,`product_t2_name` = ?,`product_cost1_t2` = ?,`product_cost2_t2` = ?,`product_cost3_t2` = ?,`product_cost4_t2` = ?,`product_t3_name` = ?,`product_cost1_t3` = ?,`product_cost2_t3` = ?,`product_cost3_t3` = ?,`product_cost4_t3` = ?,`product_t4_name` = ?,`product_cost1_t4` = ?,`product_cost2_t4` = ?,`product_cost3_t4` = ?,`product_cost4_t4` = ?,`product_t5_name` = ?,`product_cost1_t5` = ?,`product_cost2_t5` = ?,`product_cost3_t5` = ?,`product_cost4_t5` = ?,`product_t6_name` = ?,`product_cost1_t6` = ?,`product_cost2_t6` = ?,`product_cost3_t6` = ?,`product_cost4_t6` = ?,`product_returnable` = ?,`product_is_bundle` = ?,`product_type_1` = ?,`product_type_2` = ?,`product_type_3` = ?,`product_sottonatura` = ?,`product_ateco` = ?,`product_badge_required` = ?,`product_ventilazione_iva` = ?,`product_closure_item` = ?,`product_immediate_item` = ?,`product_price_at_closure` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getHappyHourOnly() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getHappyHourOnly());
        }
        if (value.getCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getLongDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongDesc());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImgMd5());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCategory());
        }
        if (value.getVatIndex1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getVatIndex1());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getVatIndex3());
        }
        if (value.getCost1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getCost1());
        }
        if (value.getCost2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getCost2());
        }
        if (value.getCost3() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getCost3());
        }
        if (value.getCost4() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getCost4());
        }
        if (value.getCostTakeAway() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getCostTakeAway());
        }
        if (value.getAvailability() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getAvailability());
        }
        if (value.getPrinterOut() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getPrinterOut());
        }
        if (value.getSecondaryPrinterOut() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getSecondaryPrinterOut());
        }
        if (value.getAdditionalPrinterOut() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getAdditionalPrinterOut());
        }
        if (value.getPrinters() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPrinters());
        }
        if (value.getSecondaryPrinters() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSecondaryPrinters());
        }
        if (value.getColor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getColor());
        }
        if (value.getCredits() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCredits());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getEnabled());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVisible());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getOpenVariant());
        }
        if (value.getOpenSize() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOpenSize());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getOpenNote());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSecondaryName());
        }
        if (value.getAlternativeName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAlternativeName());
        }
        if (value.getQuantitySale() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getQuantitySale());
        }
        if (value.getT1Name() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getT1Name());
        }
        if (value.getCost1T1() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getCost1T1());
        }
        if (value.getCost2T1() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getCost2T1());
        }
        if (value.getCost3T1() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getCost3T1());
        }
        if (value.getCost4T1() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getCost4T1());
        }
        if (value.getT2Name() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getT2Name());
        }
        if (value.getCost1T2() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getCost1T2());
        }
        if (value.getCost2T2() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getCost2T2());
        }
        if (value.getCost3T2() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getCost3T2());
        }
        if (value.getCost4T2() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getCost4T2());
        }
        if (value.getT3Name() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getT3Name());
        }
        if (value.getCost1T3() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getCost1T3());
        }
        if (value.getCost2T3() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getCost2T3());
        }
        if (value.getCost3T3() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getCost3T3());
        }
        if (value.getCost4T3() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, value.getCost4T3());
        }
        if (value.getT4Name() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getT4Name());
        }
        if (value.getCost1T4() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getCost1T4());
        }
        if (value.getCost2T4() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getCost2T4());
        }
        if (value.getCost3T4() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getCost3T4());
        }
        if (value.getCost4T4() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getCost4T4());
        }
        if (value.getT5Name() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getT5Name());
        }
        if (value.getCost1T5() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getCost1T5());
        }
        if (value.getCost2T5() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getCost2T5());
        }
        if (value.getCost3T5() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getCost3T5());
        }
        if (value.getCost4T5() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getCost4T5());
        }
        if (value.getT6Name() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getT6Name());
        }
        if (value.getCost1T6() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getCost1T6());
        }
        if (value.getCost2T6() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getCost2T6());
        }
        if (value.getCost3T6() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getCost3T6());
        }
        if (value.getCost4T6() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getCost4T6());
        }
        if (value.getReturnable() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getReturnable());
        }
        if (value.getIsBundle() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getIsBundle());
        }
        if (value.getType1() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getType1());
        }
        if (value.getType2() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getType3());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getSottonatura());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getAteco());
        }
        if (value.getBadgeRequired() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindLong(74, value.getBadgeRequired());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindLong(75, value.getVentilazioneIva());
        }
        if (value.getClosureItem() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getClosureItem());
        }
        if (value.getImmediateItem() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getImmediateItem());
        }
        if (value.getPriceAtClosure() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getPriceAtClosure());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getUpdatedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final Product... products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProduct.insertAndReturnIdsList(products);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Product> getAll() {
    final String _sql = "SELECT * FROM product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getViaQuery(final SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = __entityCursorConverter_comLorlarixAtsPersistenceModelsProduct(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Product get(final long id) {
    final String _sql = "SELECT * FROM product WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getByRemoteId(final long remoteId) {
    final String _sql = "SELECT * FROM product WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllWithoutRemoteId() {
    final String _sql = "SELECT * FROM product WHERE remote_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActive() {
    final String _sql = "SELECT * FROM product WHERE product_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActive(final String orderBy) {
    final String _sql = "SELECT * FROM product WHERE product_active = 1 order by " + orderColumn(orderBy);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActive(final long category, final String orderBy) {
    final String _sql = "SELECT * FROM product WHERE product_category = ? and product_active = 1 order by " + orderColumn(orderBy);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActiveEnabled(final long category, final int enabled, final String orderBy) {
    final String _sql = "SELECT * FROM product WHERE product_category = ? and product_active = 1 and product_enabled = ? order by " + orderColumn(orderBy);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    _statement.bindLong(_argIndex, enabled);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActiveFromMenuList(final String orderBy, final List<Integer> menuIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM product WHERE product_active = 1 and _id in (");
    final int _inputSize = menuIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by ");
    _stringBuilder.append(orderColumn(orderBy));
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : menuIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActiveFromMenuList(final long category, final String orderBy, final List<Integer> menuIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM product WHERE product_category = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and product_active = 1 and _id in (");
    final int _inputSize = menuIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by ");
    _stringBuilder.append(orderColumn(orderBy));
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    for (Integer _item : menuIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAll(final String orderBy) {
    final String _sql = "SELECT * FROM product order by " + orderColumn(orderBy);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllEnabled() {
    final String _sql = "SELECT * FROM product WHERE product_enabled = 1 ORDER BY product_name Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllEnabledAndActive() {
    final String _sql = "SELECT * FROM product WHERE product_enabled = 1 AND product_active = 1 ORDER BY product_name Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActive(final int id) {
    final String _sql = "SELECT * FROM product WHERE product_active = 1 AND _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getByCategory(final long categoryId) {
    final String _sql = "SELECT * FROM product WHERE product_category = ? order by _id Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getIdProductsByCategory(final long categoryId) {
    final String _sql = "SELECT DISTINCT _id FROM product WHERE product_category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The PLU is the product code.
   */
  @Override
  public Product getByPlu(final long code) {
    final String _sql = "SELECT * FROM product WHERE product_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getByAteco(final int ateco) {
    final String _sql = "SELECT * FROM product WHERE product_ateco = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ateco);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllOrderByName() {
    final String _sql = "SELECT * FROM product ORDER BY product_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getImmediateItems() {
    final String _sql = "SELECT * FROM product WHERE product_immediate_item = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getByCode(final String code) {
    final String _sql = "SELECT * FROM product WHERE product_code LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getLikeName(final String name) {
    final String _sql = "SELECT * FROM product WHERE product_name LIKE '%' || ? || '%' order by product_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getActiveAndEnabledByCode(final String code) {
    final String _sql = "SELECT product.* FROM product INNER JOIN barcode ON product._id = barcode.barcode_product_id WHERE barcode.barcode_code = ? AND product.product_enabled > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getActiveByCode(final String code) {
    final String _sql = "SELECT product.* FROM product INNER JOIN barcode ON product._id = barcode.barcode_product_id WHERE barcode.barcode_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllActiveWithBundle() {
    final String _sql = "SELECT * FROM product WHERE product_active = 1 ORDER BY _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
        final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
        final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
        final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
        final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
        final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
        final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
        final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
        final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
        final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
        final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
        final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
        final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
        final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
        final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
        final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
        final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
        final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
        final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
        final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
        final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
        final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
        final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
        final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
        final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
        final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
        final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
        final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
        final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
        final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
        final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
        final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
        final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
        final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
        final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
        final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
        final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
        final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
        final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
        final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
        final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
        final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
        final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
        final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
        final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
        final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
        final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
        final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
        final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
        final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
        final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
        final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
        final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
        final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
        final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
        final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
        final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
        final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
        final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
        final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
        final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
        final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
        final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
        final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
        final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
        final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
        final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
        final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Product _item;
          _item = new Product();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          _item.setId(_tmpId);
          final Integer _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
          }
          _item.setRemoteId(_tmpRemoteId);
          final Integer _tmpKiosk;
          if (_cursor.isNull(_cursorIndexOfKiosk)) {
            _tmpKiosk = null;
          } else {
            _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
          }
          _item.setKiosk(_tmpKiosk);
          final Integer _tmpActive;
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmpActive = null;
          } else {
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
          }
          _item.setActive(_tmpActive);
          final Integer _tmpHappyHourOnly;
          if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
            _tmpHappyHourOnly = null;
          } else {
            _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
          }
          _item.setHappyHourOnly(_tmpHappyHourOnly);
          final Integer _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
          }
          _item.setCode(_tmpCode);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpLongDesc;
          if (_cursor.isNull(_cursorIndexOfLongDesc)) {
            _tmpLongDesc = null;
          } else {
            _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
          }
          _item.setLongDesc(_tmpLongDesc);
          final String _tmpImgUrl;
          if (_cursor.isNull(_cursorIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
          }
          _item.setImgUrl(_tmpImgUrl);
          final String _tmpImgMd5;
          if (_cursor.isNull(_cursorIndexOfImgMd5)) {
            _tmpImgMd5 = null;
          } else {
            _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
          }
          _item.setImgMd5(_tmpImgMd5);
          final Integer _tmpCategory;
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
          }
          _item.setCategory(_tmpCategory);
          final Integer _tmpVatIndex1;
          if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
            _tmpVatIndex1 = null;
          } else {
            _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
          }
          _item.setVatIndex1(_tmpVatIndex1);
          final Integer _tmpVatIndex2;
          if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
            _tmpVatIndex2 = null;
          } else {
            _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
          }
          _item.setVatIndex2(_tmpVatIndex2);
          final Integer _tmpVatIndex3;
          if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
            _tmpVatIndex3 = null;
          } else {
            _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
          }
          _item.setVatIndex3(_tmpVatIndex3);
          final Double _tmpCost1;
          if (_cursor.isNull(_cursorIndexOfCost1)) {
            _tmpCost1 = null;
          } else {
            _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
          }
          _item.setCost1(_tmpCost1);
          final Double _tmpCost2;
          if (_cursor.isNull(_cursorIndexOfCost2)) {
            _tmpCost2 = null;
          } else {
            _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
          }
          _item.setCost2(_tmpCost2);
          final Double _tmpCost3;
          if (_cursor.isNull(_cursorIndexOfCost3)) {
            _tmpCost3 = null;
          } else {
            _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
          }
          _item.setCost3(_tmpCost3);
          final Double _tmpCost4;
          if (_cursor.isNull(_cursorIndexOfCost4)) {
            _tmpCost4 = null;
          } else {
            _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
          }
          _item.setCost4(_tmpCost4);
          final Double _tmpCostTakeAway;
          if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
            _tmpCostTakeAway = null;
          } else {
            _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
          }
          _item.setCostTakeAway(_tmpCostTakeAway);
          final Integer _tmpAvailability;
          if (_cursor.isNull(_cursorIndexOfAvailability)) {
            _tmpAvailability = null;
          } else {
            _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
          }
          _item.setAvailability(_tmpAvailability);
          final Integer _tmpPrinterOut;
          if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
            _tmpPrinterOut = null;
          } else {
            _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
          }
          _item.setPrinterOut(_tmpPrinterOut);
          final Integer _tmpSecondaryPrinterOut;
          if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
            _tmpSecondaryPrinterOut = null;
          } else {
            _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
          }
          _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
          final Integer _tmpAdditionalPrinterOut;
          if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
            _tmpAdditionalPrinterOut = null;
          } else {
            _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
          }
          _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
          final String _tmpPrinters;
          if (_cursor.isNull(_cursorIndexOfPrinters)) {
            _tmpPrinters = null;
          } else {
            _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
          }
          _item.setPrinters(_tmpPrinters);
          final String _tmpSecondaryPrinters;
          if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
            _tmpSecondaryPrinters = null;
          } else {
            _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
          }
          _item.setSecondaryPrinters(_tmpSecondaryPrinters);
          final Integer _tmpColor;
          if (_cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
          }
          _item.setColor(_tmpColor);
          final Integer _tmpCredits;
          if (_cursor.isNull(_cursorIndexOfCredits)) {
            _tmpCredits = null;
          } else {
            _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
          }
          _item.setCredits(_tmpCredits);
          final Integer _tmpEnabled;
          if (_cursor.isNull(_cursorIndexOfEnabled)) {
            _tmpEnabled = null;
          } else {
            _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
          }
          _item.setEnabled(_tmpEnabled);
          final Integer _tmpVisible;
          if (_cursor.isNull(_cursorIndexOfVisible)) {
            _tmpVisible = null;
          } else {
            _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
          }
          _item.setVisible(_tmpVisible);
          final Integer _tmpOpenVariant;
          if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
            _tmpOpenVariant = null;
          } else {
            _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
          }
          _item.setOpenVariant(_tmpOpenVariant);
          final Integer _tmpOpenSize;
          if (_cursor.isNull(_cursorIndexOfOpenSize)) {
            _tmpOpenSize = null;
          } else {
            _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
          }
          _item.setOpenSize(_tmpOpenSize);
          final Integer _tmpOpenNote;
          if (_cursor.isNull(_cursorIndexOfOpenNote)) {
            _tmpOpenNote = null;
          } else {
            _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
          }
          _item.setOpenNote(_tmpOpenNote);
          final String _tmpSecondaryName;
          if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
            _tmpSecondaryName = null;
          } else {
            _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
          }
          _item.setSecondaryName(_tmpSecondaryName);
          final String _tmpAlternativeName;
          if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
            _tmpAlternativeName = null;
          } else {
            _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
          }
          _item.setAlternativeName(_tmpAlternativeName);
          final Integer _tmpQuantitySale;
          if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
            _tmpQuantitySale = null;
          } else {
            _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
          }
          _item.setQuantitySale(_tmpQuantitySale);
          final String _tmpT1Name;
          if (_cursor.isNull(_cursorIndexOfT1Name)) {
            _tmpT1Name = null;
          } else {
            _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
          }
          _item.setT1Name(_tmpT1Name);
          final Double _tmpCost1T1;
          if (_cursor.isNull(_cursorIndexOfCost1T1)) {
            _tmpCost1T1 = null;
          } else {
            _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
          }
          _item.setCost1T1(_tmpCost1T1);
          final Double _tmpCost2T1;
          if (_cursor.isNull(_cursorIndexOfCost2T1)) {
            _tmpCost2T1 = null;
          } else {
            _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
          }
          _item.setCost2T1(_tmpCost2T1);
          final Double _tmpCost3T1;
          if (_cursor.isNull(_cursorIndexOfCost3T1)) {
            _tmpCost3T1 = null;
          } else {
            _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
          }
          _item.setCost3T1(_tmpCost3T1);
          final Double _tmpCost4T1;
          if (_cursor.isNull(_cursorIndexOfCost4T1)) {
            _tmpCost4T1 = null;
          } else {
            _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
          }
          _item.setCost4T1(_tmpCost4T1);
          final String _tmpT2Name;
          if (_cursor.isNull(_cursorIndexOfT2Name)) {
            _tmpT2Name = null;
          } else {
            _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
          }
          _item.setT2Name(_tmpT2Name);
          final Double _tmpCost1T2;
          if (_cursor.isNull(_cursorIndexOfCost1T2)) {
            _tmpCost1T2 = null;
          } else {
            _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
          }
          _item.setCost1T2(_tmpCost1T2);
          final Double _tmpCost2T2;
          if (_cursor.isNull(_cursorIndexOfCost2T2)) {
            _tmpCost2T2 = null;
          } else {
            _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
          }
          _item.setCost2T2(_tmpCost2T2);
          final Double _tmpCost3T2;
          if (_cursor.isNull(_cursorIndexOfCost3T2)) {
            _tmpCost3T2 = null;
          } else {
            _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
          }
          _item.setCost3T2(_tmpCost3T2);
          final Double _tmpCost4T2;
          if (_cursor.isNull(_cursorIndexOfCost4T2)) {
            _tmpCost4T2 = null;
          } else {
            _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
          }
          _item.setCost4T2(_tmpCost4T2);
          final String _tmpT3Name;
          if (_cursor.isNull(_cursorIndexOfT3Name)) {
            _tmpT3Name = null;
          } else {
            _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
          }
          _item.setT3Name(_tmpT3Name);
          final Double _tmpCost1T3;
          if (_cursor.isNull(_cursorIndexOfCost1T3)) {
            _tmpCost1T3 = null;
          } else {
            _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
          }
          _item.setCost1T3(_tmpCost1T3);
          final Double _tmpCost2T3;
          if (_cursor.isNull(_cursorIndexOfCost2T3)) {
            _tmpCost2T3 = null;
          } else {
            _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
          }
          _item.setCost2T3(_tmpCost2T3);
          final Double _tmpCost3T3;
          if (_cursor.isNull(_cursorIndexOfCost3T3)) {
            _tmpCost3T3 = null;
          } else {
            _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
          }
          _item.setCost3T3(_tmpCost3T3);
          final Double _tmpCost4T3;
          if (_cursor.isNull(_cursorIndexOfCost4T3)) {
            _tmpCost4T3 = null;
          } else {
            _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
          }
          _item.setCost4T3(_tmpCost4T3);
          final String _tmpT4Name;
          if (_cursor.isNull(_cursorIndexOfT4Name)) {
            _tmpT4Name = null;
          } else {
            _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
          }
          _item.setT4Name(_tmpT4Name);
          final Double _tmpCost1T4;
          if (_cursor.isNull(_cursorIndexOfCost1T4)) {
            _tmpCost1T4 = null;
          } else {
            _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
          }
          _item.setCost1T4(_tmpCost1T4);
          final Double _tmpCost2T4;
          if (_cursor.isNull(_cursorIndexOfCost2T4)) {
            _tmpCost2T4 = null;
          } else {
            _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
          }
          _item.setCost2T4(_tmpCost2T4);
          final Double _tmpCost3T4;
          if (_cursor.isNull(_cursorIndexOfCost3T4)) {
            _tmpCost3T4 = null;
          } else {
            _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
          }
          _item.setCost3T4(_tmpCost3T4);
          final Double _tmpCost4T4;
          if (_cursor.isNull(_cursorIndexOfCost4T4)) {
            _tmpCost4T4 = null;
          } else {
            _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
          }
          _item.setCost4T4(_tmpCost4T4);
          final String _tmpT5Name;
          if (_cursor.isNull(_cursorIndexOfT5Name)) {
            _tmpT5Name = null;
          } else {
            _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
          }
          _item.setT5Name(_tmpT5Name);
          final Double _tmpCost1T5;
          if (_cursor.isNull(_cursorIndexOfCost1T5)) {
            _tmpCost1T5 = null;
          } else {
            _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
          }
          _item.setCost1T5(_tmpCost1T5);
          final Double _tmpCost2T5;
          if (_cursor.isNull(_cursorIndexOfCost2T5)) {
            _tmpCost2T5 = null;
          } else {
            _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
          }
          _item.setCost2T5(_tmpCost2T5);
          final Double _tmpCost3T5;
          if (_cursor.isNull(_cursorIndexOfCost3T5)) {
            _tmpCost3T5 = null;
          } else {
            _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
          }
          _item.setCost3T5(_tmpCost3T5);
          final Double _tmpCost4T5;
          if (_cursor.isNull(_cursorIndexOfCost4T5)) {
            _tmpCost4T5 = null;
          } else {
            _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
          }
          _item.setCost4T5(_tmpCost4T5);
          final String _tmpT6Name;
          if (_cursor.isNull(_cursorIndexOfT6Name)) {
            _tmpT6Name = null;
          } else {
            _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
          }
          _item.setT6Name(_tmpT6Name);
          final Double _tmpCost1T6;
          if (_cursor.isNull(_cursorIndexOfCost1T6)) {
            _tmpCost1T6 = null;
          } else {
            _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
          }
          _item.setCost1T6(_tmpCost1T6);
          final Double _tmpCost2T6;
          if (_cursor.isNull(_cursorIndexOfCost2T6)) {
            _tmpCost2T6 = null;
          } else {
            _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
          }
          _item.setCost2T6(_tmpCost2T6);
          final Double _tmpCost3T6;
          if (_cursor.isNull(_cursorIndexOfCost3T6)) {
            _tmpCost3T6 = null;
          } else {
            _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
          }
          _item.setCost3T6(_tmpCost3T6);
          final Double _tmpCost4T6;
          if (_cursor.isNull(_cursorIndexOfCost4T6)) {
            _tmpCost4T6 = null;
          } else {
            _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
          }
          _item.setCost4T6(_tmpCost4T6);
          final Integer _tmpReturnable;
          if (_cursor.isNull(_cursorIndexOfReturnable)) {
            _tmpReturnable = null;
          } else {
            _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
          }
          _item.setReturnable(_tmpReturnable);
          final Integer _tmpIsBundle;
          if (_cursor.isNull(_cursorIndexOfIsBundle)) {
            _tmpIsBundle = null;
          } else {
            _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
          }
          _item.setIsBundle(_tmpIsBundle);
          final Integer _tmpType1;
          if (_cursor.isNull(_cursorIndexOfType1)) {
            _tmpType1 = null;
          } else {
            _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
          }
          _item.setType1(_tmpType1);
          final Integer _tmpType2;
          if (_cursor.isNull(_cursorIndexOfType2)) {
            _tmpType2 = null;
          } else {
            _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
          }
          _item.setType2(_tmpType2);
          final Integer _tmpType3;
          if (_cursor.isNull(_cursorIndexOfType3)) {
            _tmpType3 = null;
          } else {
            _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
          }
          _item.setType3(_tmpType3);
          final String _tmpSottonatura;
          if (_cursor.isNull(_cursorIndexOfSottonatura)) {
            _tmpSottonatura = null;
          } else {
            _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
          }
          _item.setSottonatura(_tmpSottonatura);
          final Integer _tmpAteco;
          if (_cursor.isNull(_cursorIndexOfAteco)) {
            _tmpAteco = null;
          } else {
            _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
          }
          _item.setAteco(_tmpAteco);
          final Integer _tmpBadgeRequired;
          if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
            _tmpBadgeRequired = null;
          } else {
            _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
          }
          _item.setBadgeRequired(_tmpBadgeRequired);
          final Integer _tmpVentilazioneIva;
          if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
            _tmpVentilazioneIva = null;
          } else {
            _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
          }
          _item.setVentilazioneIva(_tmpVentilazioneIva);
          final Integer _tmpClosureItem;
          if (_cursor.isNull(_cursorIndexOfClosureItem)) {
            _tmpClosureItem = null;
          } else {
            _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
          }
          _item.setClosureItem(_tmpClosureItem);
          final Integer _tmpImmediateItem;
          if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
            _tmpImmediateItem = null;
          } else {
            _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
          }
          _item.setImmediateItem(_tmpImmediateItem);
          final Integer _tmpPriceAtClosure;
          if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
            _tmpPriceAtClosure = null;
          } else {
            _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
          }
          _item.setPriceAtClosure(_tmpPriceAtClosure);
          final String _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          _item.setUpdatedAt(_tmpUpdatedAt);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ProductWithVariants getWithVariants(final long id) {
    final String _sql = "SELECT * FROM product WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
        final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
        final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
        final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
        final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
        final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
        final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
        final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
        final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
        final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
        final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
        final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
        final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
        final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
        final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
        final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
        final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
        final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
        final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
        final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
        final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
        final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
        final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
        final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
        final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
        final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
        final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
        final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
        final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
        final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
        final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
        final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
        final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
        final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
        final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
        final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
        final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
        final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
        final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
        final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
        final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
        final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
        final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
        final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
        final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
        final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
        final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
        final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
        final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
        final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
        final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
        final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
        final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
        final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
        final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
        final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
        final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
        final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
        final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
        final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
        final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
        final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
        final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
        final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
        final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
        final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
        final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
        final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final LongSparseArray<ArrayList<Variant>> _collectionVariants = new LongSparseArray<ArrayList<Variant>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Variant> _tmpVariantsCollection = _collectionVariants.get(_tmpKey);
            if (_tmpVariantsCollection == null) {
              _tmpVariantsCollection = new ArrayList<Variant>();
              _collectionVariants.put(_tmpKey, _tmpVariantsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipvariantAscomLorlarixAtsPersistenceModelsVariant(_collectionVariants);
        final ProductWithVariants _result;
        if(_cursor.moveToFirst()) {
          final Product _tmpProduct;
          _tmpProduct = new Product();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          _tmpProduct.setId(_tmpId);
          final Integer _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
          }
          _tmpProduct.setRemoteId(_tmpRemoteId);
          final Integer _tmpKiosk;
          if (_cursor.isNull(_cursorIndexOfKiosk)) {
            _tmpKiosk = null;
          } else {
            _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
          }
          _tmpProduct.setKiosk(_tmpKiosk);
          final Integer _tmpActive;
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmpActive = null;
          } else {
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
          }
          _tmpProduct.setActive(_tmpActive);
          final Integer _tmpHappyHourOnly;
          if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
            _tmpHappyHourOnly = null;
          } else {
            _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
          }
          _tmpProduct.setHappyHourOnly(_tmpHappyHourOnly);
          final Integer _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
          }
          _tmpProduct.setCode(_tmpCode);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpProduct.setName(_tmpName);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpProduct.setDescription(_tmpDescription);
          final String _tmpLongDesc;
          if (_cursor.isNull(_cursorIndexOfLongDesc)) {
            _tmpLongDesc = null;
          } else {
            _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
          }
          _tmpProduct.setLongDesc(_tmpLongDesc);
          final String _tmpImgUrl;
          if (_cursor.isNull(_cursorIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
          }
          _tmpProduct.setImgUrl(_tmpImgUrl);
          final String _tmpImgMd5;
          if (_cursor.isNull(_cursorIndexOfImgMd5)) {
            _tmpImgMd5 = null;
          } else {
            _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
          }
          _tmpProduct.setImgMd5(_tmpImgMd5);
          final Integer _tmpCategory;
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
          }
          _tmpProduct.setCategory(_tmpCategory);
          final Integer _tmpVatIndex1;
          if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
            _tmpVatIndex1 = null;
          } else {
            _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
          }
          _tmpProduct.setVatIndex1(_tmpVatIndex1);
          final Integer _tmpVatIndex2;
          if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
            _tmpVatIndex2 = null;
          } else {
            _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
          }
          _tmpProduct.setVatIndex2(_tmpVatIndex2);
          final Integer _tmpVatIndex3;
          if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
            _tmpVatIndex3 = null;
          } else {
            _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
          }
          _tmpProduct.setVatIndex3(_tmpVatIndex3);
          final Double _tmpCost1;
          if (_cursor.isNull(_cursorIndexOfCost1)) {
            _tmpCost1 = null;
          } else {
            _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
          }
          _tmpProduct.setCost1(_tmpCost1);
          final Double _tmpCost2;
          if (_cursor.isNull(_cursorIndexOfCost2)) {
            _tmpCost2 = null;
          } else {
            _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
          }
          _tmpProduct.setCost2(_tmpCost2);
          final Double _tmpCost3;
          if (_cursor.isNull(_cursorIndexOfCost3)) {
            _tmpCost3 = null;
          } else {
            _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
          }
          _tmpProduct.setCost3(_tmpCost3);
          final Double _tmpCost4;
          if (_cursor.isNull(_cursorIndexOfCost4)) {
            _tmpCost4 = null;
          } else {
            _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
          }
          _tmpProduct.setCost4(_tmpCost4);
          final Double _tmpCostTakeAway;
          if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
            _tmpCostTakeAway = null;
          } else {
            _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
          }
          _tmpProduct.setCostTakeAway(_tmpCostTakeAway);
          final Integer _tmpAvailability;
          if (_cursor.isNull(_cursorIndexOfAvailability)) {
            _tmpAvailability = null;
          } else {
            _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
          }
          _tmpProduct.setAvailability(_tmpAvailability);
          final Integer _tmpPrinterOut;
          if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
            _tmpPrinterOut = null;
          } else {
            _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
          }
          _tmpProduct.setPrinterOut(_tmpPrinterOut);
          final Integer _tmpSecondaryPrinterOut;
          if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
            _tmpSecondaryPrinterOut = null;
          } else {
            _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
          }
          _tmpProduct.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
          final Integer _tmpAdditionalPrinterOut;
          if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
            _tmpAdditionalPrinterOut = null;
          } else {
            _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
          }
          _tmpProduct.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
          final String _tmpPrinters;
          if (_cursor.isNull(_cursorIndexOfPrinters)) {
            _tmpPrinters = null;
          } else {
            _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
          }
          _tmpProduct.setPrinters(_tmpPrinters);
          final String _tmpSecondaryPrinters;
          if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
            _tmpSecondaryPrinters = null;
          } else {
            _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
          }
          _tmpProduct.setSecondaryPrinters(_tmpSecondaryPrinters);
          final Integer _tmpColor;
          if (_cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
          }
          _tmpProduct.setColor(_tmpColor);
          final Integer _tmpCredits;
          if (_cursor.isNull(_cursorIndexOfCredits)) {
            _tmpCredits = null;
          } else {
            _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
          }
          _tmpProduct.setCredits(_tmpCredits);
          final Integer _tmpEnabled;
          if (_cursor.isNull(_cursorIndexOfEnabled)) {
            _tmpEnabled = null;
          } else {
            _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
          }
          _tmpProduct.setEnabled(_tmpEnabled);
          final Integer _tmpVisible;
          if (_cursor.isNull(_cursorIndexOfVisible)) {
            _tmpVisible = null;
          } else {
            _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
          }
          _tmpProduct.setVisible(_tmpVisible);
          final Integer _tmpOpenVariant;
          if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
            _tmpOpenVariant = null;
          } else {
            _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
          }
          _tmpProduct.setOpenVariant(_tmpOpenVariant);
          final Integer _tmpOpenSize;
          if (_cursor.isNull(_cursorIndexOfOpenSize)) {
            _tmpOpenSize = null;
          } else {
            _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
          }
          _tmpProduct.setOpenSize(_tmpOpenSize);
          final Integer _tmpOpenNote;
          if (_cursor.isNull(_cursorIndexOfOpenNote)) {
            _tmpOpenNote = null;
          } else {
            _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
          }
          _tmpProduct.setOpenNote(_tmpOpenNote);
          final String _tmpSecondaryName;
          if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
            _tmpSecondaryName = null;
          } else {
            _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
          }
          _tmpProduct.setSecondaryName(_tmpSecondaryName);
          final String _tmpAlternativeName;
          if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
            _tmpAlternativeName = null;
          } else {
            _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
          }
          _tmpProduct.setAlternativeName(_tmpAlternativeName);
          final Integer _tmpQuantitySale;
          if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
            _tmpQuantitySale = null;
          } else {
            _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
          }
          _tmpProduct.setQuantitySale(_tmpQuantitySale);
          final String _tmpT1Name;
          if (_cursor.isNull(_cursorIndexOfT1Name)) {
            _tmpT1Name = null;
          } else {
            _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
          }
          _tmpProduct.setT1Name(_tmpT1Name);
          final Double _tmpCost1T1;
          if (_cursor.isNull(_cursorIndexOfCost1T1)) {
            _tmpCost1T1 = null;
          } else {
            _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
          }
          _tmpProduct.setCost1T1(_tmpCost1T1);
          final Double _tmpCost2T1;
          if (_cursor.isNull(_cursorIndexOfCost2T1)) {
            _tmpCost2T1 = null;
          } else {
            _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
          }
          _tmpProduct.setCost2T1(_tmpCost2T1);
          final Double _tmpCost3T1;
          if (_cursor.isNull(_cursorIndexOfCost3T1)) {
            _tmpCost3T1 = null;
          } else {
            _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
          }
          _tmpProduct.setCost3T1(_tmpCost3T1);
          final Double _tmpCost4T1;
          if (_cursor.isNull(_cursorIndexOfCost4T1)) {
            _tmpCost4T1 = null;
          } else {
            _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
          }
          _tmpProduct.setCost4T1(_tmpCost4T1);
          final String _tmpT2Name;
          if (_cursor.isNull(_cursorIndexOfT2Name)) {
            _tmpT2Name = null;
          } else {
            _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
          }
          _tmpProduct.setT2Name(_tmpT2Name);
          final Double _tmpCost1T2;
          if (_cursor.isNull(_cursorIndexOfCost1T2)) {
            _tmpCost1T2 = null;
          } else {
            _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
          }
          _tmpProduct.setCost1T2(_tmpCost1T2);
          final Double _tmpCost2T2;
          if (_cursor.isNull(_cursorIndexOfCost2T2)) {
            _tmpCost2T2 = null;
          } else {
            _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
          }
          _tmpProduct.setCost2T2(_tmpCost2T2);
          final Double _tmpCost3T2;
          if (_cursor.isNull(_cursorIndexOfCost3T2)) {
            _tmpCost3T2 = null;
          } else {
            _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
          }
          _tmpProduct.setCost3T2(_tmpCost3T2);
          final Double _tmpCost4T2;
          if (_cursor.isNull(_cursorIndexOfCost4T2)) {
            _tmpCost4T2 = null;
          } else {
            _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
          }
          _tmpProduct.setCost4T2(_tmpCost4T2);
          final String _tmpT3Name;
          if (_cursor.isNull(_cursorIndexOfT3Name)) {
            _tmpT3Name = null;
          } else {
            _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
          }
          _tmpProduct.setT3Name(_tmpT3Name);
          final Double _tmpCost1T3;
          if (_cursor.isNull(_cursorIndexOfCost1T3)) {
            _tmpCost1T3 = null;
          } else {
            _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
          }
          _tmpProduct.setCost1T3(_tmpCost1T3);
          final Double _tmpCost2T3;
          if (_cursor.isNull(_cursorIndexOfCost2T3)) {
            _tmpCost2T3 = null;
          } else {
            _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
          }
          _tmpProduct.setCost2T3(_tmpCost2T3);
          final Double _tmpCost3T3;
          if (_cursor.isNull(_cursorIndexOfCost3T3)) {
            _tmpCost3T3 = null;
          } else {
            _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
          }
          _tmpProduct.setCost3T3(_tmpCost3T3);
          final Double _tmpCost4T3;
          if (_cursor.isNull(_cursorIndexOfCost4T3)) {
            _tmpCost4T3 = null;
          } else {
            _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
          }
          _tmpProduct.setCost4T3(_tmpCost4T3);
          final String _tmpT4Name;
          if (_cursor.isNull(_cursorIndexOfT4Name)) {
            _tmpT4Name = null;
          } else {
            _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
          }
          _tmpProduct.setT4Name(_tmpT4Name);
          final Double _tmpCost1T4;
          if (_cursor.isNull(_cursorIndexOfCost1T4)) {
            _tmpCost1T4 = null;
          } else {
            _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
          }
          _tmpProduct.setCost1T4(_tmpCost1T4);
          final Double _tmpCost2T4;
          if (_cursor.isNull(_cursorIndexOfCost2T4)) {
            _tmpCost2T4 = null;
          } else {
            _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
          }
          _tmpProduct.setCost2T4(_tmpCost2T4);
          final Double _tmpCost3T4;
          if (_cursor.isNull(_cursorIndexOfCost3T4)) {
            _tmpCost3T4 = null;
          } else {
            _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
          }
          _tmpProduct.setCost3T4(_tmpCost3T4);
          final Double _tmpCost4T4;
          if (_cursor.isNull(_cursorIndexOfCost4T4)) {
            _tmpCost4T4 = null;
          } else {
            _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
          }
          _tmpProduct.setCost4T4(_tmpCost4T4);
          final String _tmpT5Name;
          if (_cursor.isNull(_cursorIndexOfT5Name)) {
            _tmpT5Name = null;
          } else {
            _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
          }
          _tmpProduct.setT5Name(_tmpT5Name);
          final Double _tmpCost1T5;
          if (_cursor.isNull(_cursorIndexOfCost1T5)) {
            _tmpCost1T5 = null;
          } else {
            _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
          }
          _tmpProduct.setCost1T5(_tmpCost1T5);
          final Double _tmpCost2T5;
          if (_cursor.isNull(_cursorIndexOfCost2T5)) {
            _tmpCost2T5 = null;
          } else {
            _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
          }
          _tmpProduct.setCost2T5(_tmpCost2T5);
          final Double _tmpCost3T5;
          if (_cursor.isNull(_cursorIndexOfCost3T5)) {
            _tmpCost3T5 = null;
          } else {
            _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
          }
          _tmpProduct.setCost3T5(_tmpCost3T5);
          final Double _tmpCost4T5;
          if (_cursor.isNull(_cursorIndexOfCost4T5)) {
            _tmpCost4T5 = null;
          } else {
            _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
          }
          _tmpProduct.setCost4T5(_tmpCost4T5);
          final String _tmpT6Name;
          if (_cursor.isNull(_cursorIndexOfT6Name)) {
            _tmpT6Name = null;
          } else {
            _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
          }
          _tmpProduct.setT6Name(_tmpT6Name);
          final Double _tmpCost1T6;
          if (_cursor.isNull(_cursorIndexOfCost1T6)) {
            _tmpCost1T6 = null;
          } else {
            _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
          }
          _tmpProduct.setCost1T6(_tmpCost1T6);
          final Double _tmpCost2T6;
          if (_cursor.isNull(_cursorIndexOfCost2T6)) {
            _tmpCost2T6 = null;
          } else {
            _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
          }
          _tmpProduct.setCost2T6(_tmpCost2T6);
          final Double _tmpCost3T6;
          if (_cursor.isNull(_cursorIndexOfCost3T6)) {
            _tmpCost3T6 = null;
          } else {
            _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
          }
          _tmpProduct.setCost3T6(_tmpCost3T6);
          final Double _tmpCost4T6;
          if (_cursor.isNull(_cursorIndexOfCost4T6)) {
            _tmpCost4T6 = null;
          } else {
            _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
          }
          _tmpProduct.setCost4T6(_tmpCost4T6);
          final Integer _tmpReturnable;
          if (_cursor.isNull(_cursorIndexOfReturnable)) {
            _tmpReturnable = null;
          } else {
            _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
          }
          _tmpProduct.setReturnable(_tmpReturnable);
          final Integer _tmpIsBundle;
          if (_cursor.isNull(_cursorIndexOfIsBundle)) {
            _tmpIsBundle = null;
          } else {
            _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
          }
          _tmpProduct.setIsBundle(_tmpIsBundle);
          final Integer _tmpType1;
          if (_cursor.isNull(_cursorIndexOfType1)) {
            _tmpType1 = null;
          } else {
            _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
          }
          _tmpProduct.setType1(_tmpType1);
          final Integer _tmpType2;
          if (_cursor.isNull(_cursorIndexOfType2)) {
            _tmpType2 = null;
          } else {
            _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
          }
          _tmpProduct.setType2(_tmpType2);
          final Integer _tmpType3;
          if (_cursor.isNull(_cursorIndexOfType3)) {
            _tmpType3 = null;
          } else {
            _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
          }
          _tmpProduct.setType3(_tmpType3);
          final String _tmpSottonatura;
          if (_cursor.isNull(_cursorIndexOfSottonatura)) {
            _tmpSottonatura = null;
          } else {
            _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
          }
          _tmpProduct.setSottonatura(_tmpSottonatura);
          final Integer _tmpAteco;
          if (_cursor.isNull(_cursorIndexOfAteco)) {
            _tmpAteco = null;
          } else {
            _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
          }
          _tmpProduct.setAteco(_tmpAteco);
          final Integer _tmpBadgeRequired;
          if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
            _tmpBadgeRequired = null;
          } else {
            _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
          }
          _tmpProduct.setBadgeRequired(_tmpBadgeRequired);
          final Integer _tmpVentilazioneIva;
          if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
            _tmpVentilazioneIva = null;
          } else {
            _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
          }
          _tmpProduct.setVentilazioneIva(_tmpVentilazioneIva);
          final Integer _tmpClosureItem;
          if (_cursor.isNull(_cursorIndexOfClosureItem)) {
            _tmpClosureItem = null;
          } else {
            _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
          }
          _tmpProduct.setClosureItem(_tmpClosureItem);
          final Integer _tmpImmediateItem;
          if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
            _tmpImmediateItem = null;
          } else {
            _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
          }
          _tmpProduct.setImmediateItem(_tmpImmediateItem);
          final Integer _tmpPriceAtClosure;
          if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
            _tmpPriceAtClosure = null;
          } else {
            _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
          }
          _tmpProduct.setPriceAtClosure(_tmpPriceAtClosure);
          final String _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          _tmpProduct.setUpdatedAt(_tmpUpdatedAt);
          ArrayList<Variant> _tmpVariantsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpVariantsCollection_1 = _collectionVariants.get(_tmpKey_1);
          }
          if (_tmpVariantsCollection_1 == null) {
            _tmpVariantsCollection_1 = new ArrayList<Variant>();
          }
          _result = new ProductWithVariants(_tmpProduct,_tmpVariantsCollection_1);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProducts(final Product... products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProduct.handleMultiple(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateProducts(final Product... products) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfProduct.handleMultiple(products);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Product product) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfProduct_1.handle(product);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only tags of enabled products are returned.
   */
  @Override
  public List<ProductProductTags> getProductTags(final int tagId) {
    final String _sql = "SELECT product_tags.product_tags_product_id FROM product_tags INNER JOIN product ON product._id = product_tags.product_tags_product_id WHERE product_tags.product_tags_tag_id = ? AND product.product_enabled > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tagId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductTagsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_tags_product_id");
      final List<ProductProductTags> _result = new ArrayList<ProductProductTags>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductProductTags _item;
        final int _tmpProductTagsProductId;
        _tmpProductTagsProductId = _cursor.getInt(_cursorIndexOfProductTagsProductId);
        _item = new ProductProductTags(_tmpProductTagsProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The enabled products of the smart menu, each with its smart menu entry.
   */
  @Override
  public List<ProductSmartMenu> getProductSmartMenuMU() {
    final String _sql = "SELECT * FROM product INNER JOIN smartmenu ON product._id = smartmenu.product_id WHERE product_enabled = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final List<ProductSmartMenu> _result = new ArrayList<ProductSmartMenu>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductSmartMenu _item;
        final Product _tmpProduct;
        _tmpProduct = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmpProduct.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _tmpProduct.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _tmpProduct.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _tmpProduct.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _tmpProduct.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _tmpProduct.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpProduct.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _tmpProduct.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _tmpProduct.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _tmpProduct.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _tmpProduct.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _tmpProduct.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _tmpProduct.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _tmpProduct.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _tmpProduct.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _tmpProduct.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _tmpProduct.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _tmpProduct.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _tmpProduct.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _tmpProduct.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _tmpProduct.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _tmpProduct.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _tmpProduct.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _tmpProduct.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _tmpProduct.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _tmpProduct.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _tmpProduct.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _tmpProduct.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _tmpProduct.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _tmpProduct.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _tmpProduct.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _tmpProduct.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _tmpProduct.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _tmpProduct.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _tmpProduct.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _tmpProduct.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _tmpProduct.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _tmpProduct.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _tmpProduct.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _tmpProduct.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _tmpProduct.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _tmpProduct.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _tmpProduct.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _tmpProduct.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _tmpProduct.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _tmpProduct.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _tmpProduct.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _tmpProduct.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _tmpProduct.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _tmpProduct.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _tmpProduct.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _tmpProduct.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _tmpProduct.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _tmpProduct.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _tmpProduct.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _tmpProduct.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _tmpProduct.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _tmpProduct.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _tmpProduct.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _tmpProduct.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _tmpProduct.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _tmpProduct.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _tmpProduct.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _tmpProduct.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _tmpProduct.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _tmpProduct.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _tmpProduct.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _tmpProduct.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _tmpProduct.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _tmpProduct.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _tmpProduct.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _tmpProduct.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _tmpProduct.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _tmpProduct.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _tmpProduct.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _tmpProduct.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _tmpProduct.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _tmpProduct.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _tmpProduct.setUpdatedAt(_tmpUpdatedAt);
        final SmartMenu _tmpSmartMenu;
        _tmpSmartMenu = new SmartMenu();
        final Long _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        }
        _tmpSmartMenu.setProductId(_tmpProductId);
        _item = new ProductSmartMenu(_tmpProduct,_tmpSmartMenu);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getProductFromFavorites(final int page, final String order) {
    final String _sql = "SELECT product.* FROM product INNER JOIN product_favorite ON product._id = product_favorite.product_favorite_product_id ORDER BY product." + orderColumn(order) + " Limit 30 offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _item.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _item.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _item.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _item.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _item.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _item.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _item.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _item.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _item.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _item.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _item.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _item.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _item.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _item.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _item.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _item.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _item.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _item.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _item.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _item.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _item.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _item.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _item.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _item.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _item.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _item.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _item.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _item.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _item.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _item.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _item.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _item.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _item.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _item.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _item.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _item.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _item.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _item.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _item.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _item.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _item.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _item.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _item.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _item.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _item.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _item.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _item.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _item.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _item.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _item.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _item.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _item.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _item.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _item.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setActive(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE product SET product_active = 1 WHERE remote_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setActiveByIdList(final List<String> ids, final int active) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE product SET product_active = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE remote_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, active);
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Product getCheckValidCode(final long productId, final String code) {
    final String _sql = "SELECT * FROM product WHERE product_code = ? AND _id != ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getCheckValidName(final long productId, final String name) {
    final String _sql = "SELECT * FROM product WHERE product_name = ? COLLATE NOCASE and _id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "product_active");
      final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "product_happy_hour_only");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "product_descr");
      final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_long_desc");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_img_md5");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "product_category");
      final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_1");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_vat_index_3");
      final int _cursorIndexOfCost1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1");
      final int _cursorIndexOfCost2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2");
      final int _cursorIndexOfCost3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3");
      final int _cursorIndexOfCost4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4");
      final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost_takeaway");
      final int _cursorIndexOfAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "product_availability");
      final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printer_out");
      final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printer_out");
      final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndexOrThrow(_cursor, "product_additional_printer_out");
      final int _cursorIndexOfPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_printers");
      final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_printers");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "product_color");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "product_credits");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "product_enabled");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "product_visible");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_variant");
      final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_size");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "product_open_note");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_secondary_name");
      final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_alternative_name");
      final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndexOrThrow(_cursor, "product_quantity_sale");
      final int _cursorIndexOfT1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t1_name");
      final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t1");
      final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t1");
      final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t1");
      final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t1");
      final int _cursorIndexOfT2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t2_name");
      final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t2");
      final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t2");
      final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t2");
      final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t2");
      final int _cursorIndexOfT3Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t3_name");
      final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t3");
      final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t3");
      final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t3");
      final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t3");
      final int _cursorIndexOfT4Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t4_name");
      final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t4");
      final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t4");
      final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t4");
      final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t4");
      final int _cursorIndexOfT5Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t5_name");
      final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t5");
      final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t5");
      final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t5");
      final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t5");
      final int _cursorIndexOfT6Name = CursorUtil.getColumnIndexOrThrow(_cursor, "product_t6_name");
      final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost1_t6");
      final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost2_t6");
      final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost3_t6");
      final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost4_t6");
      final int _cursorIndexOfReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "product_returnable");
      final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "product_is_bundle");
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_3");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ateco");
      final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "product_badge_required");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ventilazione_iva");
      final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_closure_item");
      final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndexOrThrow(_cursor, "product_immediate_item");
      final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price_at_closure");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Product _result;
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpHappyHourOnly;
        if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _result.setHappyHourOnly(_tmpHappyHourOnly);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpLongDesc;
        if (_cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
        }
        _result.setLongDesc(_tmpLongDesc);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        }
        _result.setCategory(_tmpCategory);
        final Integer _tmpVatIndex1;
        if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _result.setVatIndex1(_tmpVatIndex1);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Double _tmpCost1;
        if (_cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
        }
        _result.setCost1(_tmpCost1);
        final Double _tmpCost2;
        if (_cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
        }
        _result.setCost2(_tmpCost2);
        final Double _tmpCost3;
        if (_cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
        }
        _result.setCost3(_tmpCost3);
        final Double _tmpCost4;
        if (_cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
        }
        _result.setCost4(_tmpCost4);
        final Double _tmpCostTakeAway;
        if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _result.setCostTakeAway(_tmpCostTakeAway);
        final Integer _tmpAvailability;
        if (_cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
        }
        _result.setAvailability(_tmpAvailability);
        final Integer _tmpPrinterOut;
        if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _result.setPrinterOut(_tmpPrinterOut);
        final Integer _tmpSecondaryPrinterOut;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _result.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
        final Integer _tmpAdditionalPrinterOut;
        if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _result.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
        final String _tmpPrinters;
        if (_cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
        }
        _result.setPrinters(_tmpPrinters);
        final String _tmpSecondaryPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _result.setSecondaryPrinters(_tmpSecondaryPrinters);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _result.setColor(_tmpColor);
        final Integer _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
        }
        _result.setCredits(_tmpCredits);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpOpenSize;
        if (_cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
        }
        _result.setOpenSize(_tmpOpenSize);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpAlternativeName;
        if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
        }
        _result.setAlternativeName(_tmpAlternativeName);
        final Integer _tmpQuantitySale;
        if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _result.setQuantitySale(_tmpQuantitySale);
        final String _tmpT1Name;
        if (_cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
        }
        _result.setT1Name(_tmpT1Name);
        final Double _tmpCost1T1;
        if (_cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _result.setCost1T1(_tmpCost1T1);
        final Double _tmpCost2T1;
        if (_cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _result.setCost2T1(_tmpCost2T1);
        final Double _tmpCost3T1;
        if (_cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _result.setCost3T1(_tmpCost3T1);
        final Double _tmpCost4T1;
        if (_cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _result.setCost4T1(_tmpCost4T1);
        final String _tmpT2Name;
        if (_cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
        }
        _result.setT2Name(_tmpT2Name);
        final Double _tmpCost1T2;
        if (_cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _result.setCost1T2(_tmpCost1T2);
        final Double _tmpCost2T2;
        if (_cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _result.setCost2T2(_tmpCost2T2);
        final Double _tmpCost3T2;
        if (_cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _result.setCost3T2(_tmpCost3T2);
        final Double _tmpCost4T2;
        if (_cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _result.setCost4T2(_tmpCost4T2);
        final String _tmpT3Name;
        if (_cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
        }
        _result.setT3Name(_tmpT3Name);
        final Double _tmpCost1T3;
        if (_cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _result.setCost1T3(_tmpCost1T3);
        final Double _tmpCost2T3;
        if (_cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _result.setCost2T3(_tmpCost2T3);
        final Double _tmpCost3T3;
        if (_cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _result.setCost3T3(_tmpCost3T3);
        final Double _tmpCost4T3;
        if (_cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _result.setCost4T3(_tmpCost4T3);
        final String _tmpT4Name;
        if (_cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
        }
        _result.setT4Name(_tmpT4Name);
        final Double _tmpCost1T4;
        if (_cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _result.setCost1T4(_tmpCost1T4);
        final Double _tmpCost2T4;
        if (_cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _result.setCost2T4(_tmpCost2T4);
        final Double _tmpCost3T4;
        if (_cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _result.setCost3T4(_tmpCost3T4);
        final Double _tmpCost4T4;
        if (_cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _result.setCost4T4(_tmpCost4T4);
        final String _tmpT5Name;
        if (_cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
        }
        _result.setT5Name(_tmpT5Name);
        final Double _tmpCost1T5;
        if (_cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _result.setCost1T5(_tmpCost1T5);
        final Double _tmpCost2T5;
        if (_cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _result.setCost2T5(_tmpCost2T5);
        final Double _tmpCost3T5;
        if (_cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _result.setCost3T5(_tmpCost3T5);
        final Double _tmpCost4T5;
        if (_cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _result.setCost4T5(_tmpCost4T5);
        final String _tmpT6Name;
        if (_cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
        }
        _result.setT6Name(_tmpT6Name);
        final Double _tmpCost1T6;
        if (_cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _result.setCost1T6(_tmpCost1T6);
        final Double _tmpCost2T6;
        if (_cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _result.setCost2T6(_tmpCost2T6);
        final Double _tmpCost3T6;
        if (_cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _result.setCost3T6(_tmpCost3T6);
        final Double _tmpCost4T6;
        if (_cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _result.setCost4T6(_tmpCost4T6);
        final Integer _tmpReturnable;
        if (_cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
        }
        _result.setReturnable(_tmpReturnable);
        final Integer _tmpIsBundle;
        if (_cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = _cursor.getInt(_cursorIndexOfIsBundle);
        }
        _result.setIsBundle(_tmpIsBundle);
        final Integer _tmpType1;
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
        }
        _result.setType1(_tmpType1);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpBadgeRequired;
        if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _result.setBadgeRequired(_tmpBadgeRequired);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpClosureItem;
        if (_cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
        }
        _result.setClosureItem(_tmpClosureItem);
        final Integer _tmpImmediateItem;
        if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _result.setImmediateItem(_tmpImmediateItem);
        final Integer _tmpPriceAtClosure;
        if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _result.setPriceAtClosure(_tmpPriceAtClosure);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getMaxProductCode() {
    final String _sql = "SELECT MAX(CAST(product_code AS INTEGER)) AS maxNumericProductCode FROM product WHERE product_code != '' AND product_code NOT GLOB '*[^0-9]*'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRemoteIdNotIn(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM product WHERE remote_id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private Product __entityCursorConverter_comLorlarixAtsPersistenceModelsProduct(Cursor cursor) {
    final Product _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndex(cursor, "remote_id");
    final int _cursorIndexOfKiosk = CursorUtil.getColumnIndex(cursor, "product_is_kiosk");
    final int _cursorIndexOfActive = CursorUtil.getColumnIndex(cursor, "product_active");
    final int _cursorIndexOfHappyHourOnly = CursorUtil.getColumnIndex(cursor, "product_happy_hour_only");
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "product_code");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "product_name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "product_descr");
    final int _cursorIndexOfLongDesc = CursorUtil.getColumnIndex(cursor, "product_long_desc");
    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(cursor, "product_img_url");
    final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndex(cursor, "product_img_md5");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(cursor, "product_category");
    final int _cursorIndexOfVatIndex1 = CursorUtil.getColumnIndex(cursor, "product_vat_index_1");
    final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndex(cursor, "product_vat_index_2");
    final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndex(cursor, "product_vat_index_3");
    final int _cursorIndexOfCost1 = CursorUtil.getColumnIndex(cursor, "product_cost1");
    final int _cursorIndexOfCost2 = CursorUtil.getColumnIndex(cursor, "product_cost2");
    final int _cursorIndexOfCost3 = CursorUtil.getColumnIndex(cursor, "product_cost3");
    final int _cursorIndexOfCost4 = CursorUtil.getColumnIndex(cursor, "product_cost4");
    final int _cursorIndexOfCostTakeAway = CursorUtil.getColumnIndex(cursor, "product_cost_takeaway");
    final int _cursorIndexOfAvailability = CursorUtil.getColumnIndex(cursor, "product_availability");
    final int _cursorIndexOfPrinterOut = CursorUtil.getColumnIndex(cursor, "product_printer_out");
    final int _cursorIndexOfSecondaryPrinterOut = CursorUtil.getColumnIndex(cursor, "product_secondary_printer_out");
    final int _cursorIndexOfAdditionalPrinterOut = CursorUtil.getColumnIndex(cursor, "product_additional_printer_out");
    final int _cursorIndexOfPrinters = CursorUtil.getColumnIndex(cursor, "product_printers");
    final int _cursorIndexOfSecondaryPrinters = CursorUtil.getColumnIndex(cursor, "product_secondary_printers");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "product_color");
    final int _cursorIndexOfCredits = CursorUtil.getColumnIndex(cursor, "product_credits");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(cursor, "product_enabled");
    final int _cursorIndexOfVisible = CursorUtil.getColumnIndex(cursor, "product_visible");
    final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndex(cursor, "product_open_variant");
    final int _cursorIndexOfOpenSize = CursorUtil.getColumnIndex(cursor, "product_open_size");
    final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndex(cursor, "product_open_note");
    final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndex(cursor, "product_secondary_name");
    final int _cursorIndexOfAlternativeName = CursorUtil.getColumnIndex(cursor, "product_alternative_name");
    final int _cursorIndexOfQuantitySale = CursorUtil.getColumnIndex(cursor, "product_quantity_sale");
    final int _cursorIndexOfT1Name = CursorUtil.getColumnIndex(cursor, "product_t1_name");
    final int _cursorIndexOfCost1T1 = CursorUtil.getColumnIndex(cursor, "product_cost1_t1");
    final int _cursorIndexOfCost2T1 = CursorUtil.getColumnIndex(cursor, "product_cost2_t1");
    final int _cursorIndexOfCost3T1 = CursorUtil.getColumnIndex(cursor, "product_cost3_t1");
    final int _cursorIndexOfCost4T1 = CursorUtil.getColumnIndex(cursor, "product_cost4_t1");
    final int _cursorIndexOfT2Name = CursorUtil.getColumnIndex(cursor, "product_t2_name");
    final int _cursorIndexOfCost1T2 = CursorUtil.getColumnIndex(cursor, "product_cost1_t2");
    final int _cursorIndexOfCost2T2 = CursorUtil.getColumnIndex(cursor, "product_cost2_t2");
    final int _cursorIndexOfCost3T2 = CursorUtil.getColumnIndex(cursor, "product_cost3_t2");
    final int _cursorIndexOfCost4T2 = CursorUtil.getColumnIndex(cursor, "product_cost4_t2");
    final int _cursorIndexOfT3Name = CursorUtil.getColumnIndex(cursor, "product_t3_name");
    final int _cursorIndexOfCost1T3 = CursorUtil.getColumnIndex(cursor, "product_cost1_t3");
    final int _cursorIndexOfCost2T3 = CursorUtil.getColumnIndex(cursor, "product_cost2_t3");
    final int _cursorIndexOfCost3T3 = CursorUtil.getColumnIndex(cursor, "product_cost3_t3");
    final int _cursorIndexOfCost4T3 = CursorUtil.getColumnIndex(cursor, "product_cost4_t3");
    final int _cursorIndexOfT4Name = CursorUtil.getColumnIndex(cursor, "product_t4_name");
    final int _cursorIndexOfCost1T4 = CursorUtil.getColumnIndex(cursor, "product_cost1_t4");
    final int _cursorIndexOfCost2T4 = CursorUtil.getColumnIndex(cursor, "product_cost2_t4");
    final int _cursorIndexOfCost3T4 = CursorUtil.getColumnIndex(cursor, "product_cost3_t4");
    final int _cursorIndexOfCost4T4 = CursorUtil.getColumnIndex(cursor, "product_cost4_t4");
    final int _cursorIndexOfT5Name = CursorUtil.getColumnIndex(cursor, "product_t5_name");
    final int _cursorIndexOfCost1T5 = CursorUtil.getColumnIndex(cursor, "product_cost1_t5");
    final int _cursorIndexOfCost2T5 = CursorUtil.getColumnIndex(cursor, "product_cost2_t5");
    final int _cursorIndexOfCost3T5 = CursorUtil.getColumnIndex(cursor, "product_cost3_t5");
    final int _cursorIndexOfCost4T5 = CursorUtil.getColumnIndex(cursor, "product_cost4_t5");
    final int _cursorIndexOfT6Name = CursorUtil.getColumnIndex(cursor, "product_t6_name");
    final int _cursorIndexOfCost1T6 = CursorUtil.getColumnIndex(cursor, "product_cost1_t6");
    final int _cursorIndexOfCost2T6 = CursorUtil.getColumnIndex(cursor, "product_cost2_t6");
    final int _cursorIndexOfCost3T6 = CursorUtil.getColumnIndex(cursor, "product_cost3_t6");
    final int _cursorIndexOfCost4T6 = CursorUtil.getColumnIndex(cursor, "product_cost4_t6");
    final int _cursorIndexOfReturnable = CursorUtil.getColumnIndex(cursor, "product_returnable");
    final int _cursorIndexOfIsBundle = CursorUtil.getColumnIndex(cursor, "product_is_bundle");
    final int _cursorIndexOfType1 = CursorUtil.getColumnIndex(cursor, "product_type_1");
    final int _cursorIndexOfType2 = CursorUtil.getColumnIndex(cursor, "product_type_2");
    final int _cursorIndexOfType3 = CursorUtil.getColumnIndex(cursor, "product_type_3");
    final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndex(cursor, "product_sottonatura");
    final int _cursorIndexOfAteco = CursorUtil.getColumnIndex(cursor, "product_ateco");
    final int _cursorIndexOfBadgeRequired = CursorUtil.getColumnIndex(cursor, "product_badge_required");
    final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndex(cursor, "product_ventilazione_iva");
    final int _cursorIndexOfClosureItem = CursorUtil.getColumnIndex(cursor, "product_closure_item");
    final int _cursorIndexOfImmediateItem = CursorUtil.getColumnIndex(cursor, "product_immediate_item");
    final int _cursorIndexOfPriceAtClosure = CursorUtil.getColumnIndex(cursor, "product_price_at_closure");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, "updated_at");
    _entity = new Product();
    if (_cursorIndexOfId != -1) {
        final Long _tmpId;
        if (cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = cursor.getLong(_cursorIndexOfId);
        }
        _entity.setId(_tmpId);
    }
    if (_cursorIndexOfRemoteId != -1) {
        final Integer _tmpRemoteId;
        if (cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = cursor.getInt(_cursorIndexOfRemoteId);
        }
        _entity.setRemoteId(_tmpRemoteId);
    }
    if (_cursorIndexOfKiosk != -1) {
        final Integer _tmpKiosk;
        if (cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = cursor.getInt(_cursorIndexOfKiosk);
        }
        _entity.setKiosk(_tmpKiosk);
    }
    if (_cursorIndexOfActive != -1) {
        final Integer _tmpActive;
        if (cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = cursor.getInt(_cursorIndexOfActive);
        }
        _entity.setActive(_tmpActive);
    }
    if (_cursorIndexOfHappyHourOnly != -1) {
        final Integer _tmpHappyHourOnly;
        if (cursor.isNull(_cursorIndexOfHappyHourOnly)) {
          _tmpHappyHourOnly = null;
        } else {
          _tmpHappyHourOnly = cursor.getInt(_cursorIndexOfHappyHourOnly);
        }
        _entity.setHappyHourOnly(_tmpHappyHourOnly);
    }
    if (_cursorIndexOfCode != -1) {
        final Integer _tmpCode;
        if (cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = cursor.getInt(_cursorIndexOfCode);
        }
        _entity.setCode(_tmpCode);
    }
    if (_cursorIndexOfName != -1) {
        final String _tmpName;
        if (cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = cursor.getString(_cursorIndexOfName);
        }
        _entity.setName(_tmpName);
    }
    if (_cursorIndexOfDescription != -1) {
        final String _tmpDescription;
        if (cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = cursor.getString(_cursorIndexOfDescription);
        }
        _entity.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfLongDesc != -1) {
        final String _tmpLongDesc;
        if (cursor.isNull(_cursorIndexOfLongDesc)) {
          _tmpLongDesc = null;
        } else {
          _tmpLongDesc = cursor.getString(_cursorIndexOfLongDesc);
        }
        _entity.setLongDesc(_tmpLongDesc);
    }
    if (_cursorIndexOfImgUrl != -1) {
        final String _tmpImgUrl;
        if (cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
        }
        _entity.setImgUrl(_tmpImgUrl);
    }
    if (_cursorIndexOfImgMd5 != -1) {
        final String _tmpImgMd5;
        if (cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = cursor.getString(_cursorIndexOfImgMd5);
        }
        _entity.setImgMd5(_tmpImgMd5);
    }
    if (_cursorIndexOfCategory != -1) {
        final Integer _tmpCategory;
        if (cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(_cursorIndexOfCategory);
        }
        _entity.setCategory(_tmpCategory);
    }
    if (_cursorIndexOfVatIndex1 != -1) {
        final Integer _tmpVatIndex1;
        if (cursor.isNull(_cursorIndexOfVatIndex1)) {
          _tmpVatIndex1 = null;
        } else {
          _tmpVatIndex1 = cursor.getInt(_cursorIndexOfVatIndex1);
        }
        _entity.setVatIndex1(_tmpVatIndex1);
    }
    if (_cursorIndexOfVatIndex2 != -1) {
        final Integer _tmpVatIndex2;
        if (cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _entity.setVatIndex2(_tmpVatIndex2);
    }
    if (_cursorIndexOfVatIndex3 != -1) {
        final Integer _tmpVatIndex3;
        if (cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _entity.setVatIndex3(_tmpVatIndex3);
    }
    if (_cursorIndexOfCost1 != -1) {
        final Double _tmpCost1;
        if (cursor.isNull(_cursorIndexOfCost1)) {
          _tmpCost1 = null;
        } else {
          _tmpCost1 = cursor.getDouble(_cursorIndexOfCost1);
        }
        _entity.setCost1(_tmpCost1);
    }
    if (_cursorIndexOfCost2 != -1) {
        final Double _tmpCost2;
        if (cursor.isNull(_cursorIndexOfCost2)) {
          _tmpCost2 = null;
        } else {
          _tmpCost2 = cursor.getDouble(_cursorIndexOfCost2);
        }
        _entity.setCost2(_tmpCost2);
    }
    if (_cursorIndexOfCost3 != -1) {
        final Double _tmpCost3;
        if (cursor.isNull(_cursorIndexOfCost3)) {
          _tmpCost3 = null;
        } else {
          _tmpCost3 = cursor.getDouble(_cursorIndexOfCost3);
        }
        _entity.setCost3(_tmpCost3);
    }
    if (_cursorIndexOfCost4 != -1) {
        final Double _tmpCost4;
        if (cursor.isNull(_cursorIndexOfCost4)) {
          _tmpCost4 = null;
        } else {
          _tmpCost4 = cursor.getDouble(_cursorIndexOfCost4);
        }
        _entity.setCost4(_tmpCost4);
    }
    if (_cursorIndexOfCostTakeAway != -1) {
        final Double _tmpCostTakeAway;
        if (cursor.isNull(_cursorIndexOfCostTakeAway)) {
          _tmpCostTakeAway = null;
        } else {
          _tmpCostTakeAway = cursor.getDouble(_cursorIndexOfCostTakeAway);
        }
        _entity.setCostTakeAway(_tmpCostTakeAway);
    }
    if (_cursorIndexOfAvailability != -1) {
        final Integer _tmpAvailability;
        if (cursor.isNull(_cursorIndexOfAvailability)) {
          _tmpAvailability = null;
        } else {
          _tmpAvailability = cursor.getInt(_cursorIndexOfAvailability);
        }
        _entity.setAvailability(_tmpAvailability);
    }
    if (_cursorIndexOfPrinterOut != -1) {
        final Integer _tmpPrinterOut;
        if (cursor.isNull(_cursorIndexOfPrinterOut)) {
          _tmpPrinterOut = null;
        } else {
          _tmpPrinterOut = cursor.getInt(_cursorIndexOfPrinterOut);
        }
        _entity.setPrinterOut(_tmpPrinterOut);
    }
    if (_cursorIndexOfSecondaryPrinterOut != -1) {
        final Integer _tmpSecondaryPrinterOut;
        if (cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
          _tmpSecondaryPrinterOut = null;
        } else {
          _tmpSecondaryPrinterOut = cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
        }
        _entity.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
    }
    if (_cursorIndexOfAdditionalPrinterOut != -1) {
        final Integer _tmpAdditionalPrinterOut;
        if (cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
          _tmpAdditionalPrinterOut = null;
        } else {
          _tmpAdditionalPrinterOut = cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
        }
        _entity.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
    }
    if (_cursorIndexOfPrinters != -1) {
        final String _tmpPrinters;
        if (cursor.isNull(_cursorIndexOfPrinters)) {
          _tmpPrinters = null;
        } else {
          _tmpPrinters = cursor.getString(_cursorIndexOfPrinters);
        }
        _entity.setPrinters(_tmpPrinters);
    }
    if (_cursorIndexOfSecondaryPrinters != -1) {
        final String _tmpSecondaryPrinters;
        if (cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
          _tmpSecondaryPrinters = null;
        } else {
          _tmpSecondaryPrinters = cursor.getString(_cursorIndexOfSecondaryPrinters);
        }
        _entity.setSecondaryPrinters(_tmpSecondaryPrinters);
    }
    if (_cursorIndexOfColor != -1) {
        final Integer _tmpColor;
        if (cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = cursor.getInt(_cursorIndexOfColor);
        }
        _entity.setColor(_tmpColor);
    }
    if (_cursorIndexOfCredits != -1) {
        final Integer _tmpCredits;
        if (cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = cursor.getInt(_cursorIndexOfCredits);
        }
        _entity.setCredits(_tmpCredits);
    }
    if (_cursorIndexOfEnabled != -1) {
        final Integer _tmpEnabled;
        if (cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = cursor.getInt(_cursorIndexOfEnabled);
        }
        _entity.setEnabled(_tmpEnabled);
    }
    if (_cursorIndexOfVisible != -1) {
        final Integer _tmpVisible;
        if (cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = cursor.getInt(_cursorIndexOfVisible);
        }
        _entity.setVisible(_tmpVisible);
    }
    if (_cursorIndexOfOpenVariant != -1) {
        final Integer _tmpOpenVariant;
        if (cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _entity.setOpenVariant(_tmpOpenVariant);
    }
    if (_cursorIndexOfOpenSize != -1) {
        final Integer _tmpOpenSize;
        if (cursor.isNull(_cursorIndexOfOpenSize)) {
          _tmpOpenSize = null;
        } else {
          _tmpOpenSize = cursor.getInt(_cursorIndexOfOpenSize);
        }
        _entity.setOpenSize(_tmpOpenSize);
    }
    if (_cursorIndexOfOpenNote != -1) {
        final Integer _tmpOpenNote;
        if (cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = cursor.getInt(_cursorIndexOfOpenNote);
        }
        _entity.setOpenNote(_tmpOpenNote);
    }
    if (_cursorIndexOfSecondaryName != -1) {
        final String _tmpSecondaryName;
        if (cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = cursor.getString(_cursorIndexOfSecondaryName);
        }
        _entity.setSecondaryName(_tmpSecondaryName);
    }
    if (_cursorIndexOfAlternativeName != -1) {
        final String _tmpAlternativeName;
        if (cursor.isNull(_cursorIndexOfAlternativeName)) {
          _tmpAlternativeName = null;
        } else {
          _tmpAlternativeName = cursor.getString(_cursorIndexOfAlternativeName);
        }
        _entity.setAlternativeName(_tmpAlternativeName);
    }
    if (_cursorIndexOfQuantitySale != -1) {
        final Integer _tmpQuantitySale;
        if (cursor.isNull(_cursorIndexOfQuantitySale)) {
          _tmpQuantitySale = null;
        } else {
          _tmpQuantitySale = cursor.getInt(_cursorIndexOfQuantitySale);
        }
        _entity.setQuantitySale(_tmpQuantitySale);
    }
    if (_cursorIndexOfT1Name != -1) {
        final String _tmpT1Name;
        if (cursor.isNull(_cursorIndexOfT1Name)) {
          _tmpT1Name = null;
        } else {
          _tmpT1Name = cursor.getString(_cursorIndexOfT1Name);
        }
        _entity.setT1Name(_tmpT1Name);
    }
    if (_cursorIndexOfCost1T1 != -1) {
        final Double _tmpCost1T1;
        if (cursor.isNull(_cursorIndexOfCost1T1)) {
          _tmpCost1T1 = null;
        } else {
          _tmpCost1T1 = cursor.getDouble(_cursorIndexOfCost1T1);
        }
        _entity.setCost1T1(_tmpCost1T1);
    }
    if (_cursorIndexOfCost2T1 != -1) {
        final Double _tmpCost2T1;
        if (cursor.isNull(_cursorIndexOfCost2T1)) {
          _tmpCost2T1 = null;
        } else {
          _tmpCost2T1 = cursor.getDouble(_cursorIndexOfCost2T1);
        }
        _entity.setCost2T1(_tmpCost2T1);
    }
    if (_cursorIndexOfCost3T1 != -1) {
        final Double _tmpCost3T1;
        if (cursor.isNull(_cursorIndexOfCost3T1)) {
          _tmpCost3T1 = null;
        } else {
          _tmpCost3T1 = cursor.getDouble(_cursorIndexOfCost3T1);
        }
        _entity.setCost3T1(_tmpCost3T1);
    }
    if (_cursorIndexOfCost4T1 != -1) {
        final Double _tmpCost4T1;
        if (cursor.isNull(_cursorIndexOfCost4T1)) {
          _tmpCost4T1 = null;
        } else {
          _tmpCost4T1 = cursor.getDouble(_cursorIndexOfCost4T1);
        }
        _entity.setCost4T1(_tmpCost4T1);
    }
    if (_cursorIndexOfT2Name != -1) {
        final String _tmpT2Name;
        if (cursor.isNull(_cursorIndexOfT2Name)) {
          _tmpT2Name = null;
        } else {
          _tmpT2Name = cursor.getString(_cursorIndexOfT2Name);
        }
        _entity.setT2Name(_tmpT2Name);
    }
    if (_cursorIndexOfCost1T2 != -1) {
        final Double _tmpCost1T2;
        if (cursor.isNull(_cursorIndexOfCost1T2)) {
          _tmpCost1T2 = null;
        } else {
          _tmpCost1T2 = cursor.getDouble(_cursorIndexOfCost1T2);
        }
        _entity.setCost1T2(_tmpCost1T2);
    }
    if (_cursorIndexOfCost2T2 != -1) {
        final Double _tmpCost2T2;
        if (cursor.isNull(_cursorIndexOfCost2T2)) {
          _tmpCost2T2 = null;
        } else {
          _tmpCost2T2 = cursor.getDouble(_cursorIndexOfCost2T2);
        }
        _entity.setCost2T2(_tmpCost2T2);
    }
    if (_cursorIndexOfCost3T2 != -1) {
        final Double _tmpCost3T2;
        if (cursor.isNull(_cursorIndexOfCost3T2)) {
          _tmpCost3T2 = null;
        } else {
          _tmpCost3T2 = cursor.getDouble(_cursorIndexOfCost3T2);
        }
        _entity.setCost3T2(_tmpCost3T2);
    }
    if (_cursorIndexOfCost4T2 != -1) {
        final Double _tmpCost4T2;
        if (cursor.isNull(_cursorIndexOfCost4T2)) {
          _tmpCost4T2 = null;
        } else {
          _tmpCost4T2 = cursor.getDouble(_cursorIndexOfCost4T2);
        }
        _entity.setCost4T2(_tmpCost4T2);
    }
    if (_cursorIndexOfT3Name != -1) {
        final String _tmpT3Name;
        if (cursor.isNull(_cursorIndexOfT3Name)) {
          _tmpT3Name = null;
        } else {
          _tmpT3Name = cursor.getString(_cursorIndexOfT3Name);
        }
        _entity.setT3Name(_tmpT3Name);
    }
    if (_cursorIndexOfCost1T3 != -1) {
        final Double _tmpCost1T3;
        if (cursor.isNull(_cursorIndexOfCost1T3)) {
          _tmpCost1T3 = null;
        } else {
          _tmpCost1T3 = cursor.getDouble(_cursorIndexOfCost1T3);
        }
        _entity.setCost1T3(_tmpCost1T3);
    }
    if (_cursorIndexOfCost2T3 != -1) {
        final Double _tmpCost2T3;
        if (cursor.isNull(_cursorIndexOfCost2T3)) {
          _tmpCost2T3 = null;
        } else {
          _tmpCost2T3 = cursor.getDouble(_cursorIndexOfCost2T3);
        }
        _entity.setCost2T3(_tmpCost2T3);
    }
    if (_cursorIndexOfCost3T3 != -1) {
        final Double _tmpCost3T3;
        if (cursor.isNull(_cursorIndexOfCost3T3)) {
          _tmpCost3T3 = null;
        } else {
          _tmpCost3T3 = cursor.getDouble(_cursorIndexOfCost3T3);
        }
        _entity.setCost3T3(_tmpCost3T3);
    }
    if (_cursorIndexOfCost4T3 != -1) {
        final Double _tmpCost4T3;
        if (cursor.isNull(_cursorIndexOfCost4T3)) {
          _tmpCost4T3 = null;
        } else {
          _tmpCost4T3 = cursor.getDouble(_cursorIndexOfCost4T3);
        }
        _entity.setCost4T3(_tmpCost4T3);
    }
    if (_cursorIndexOfT4Name != -1) {
        final String _tmpT4Name;
        if (cursor.isNull(_cursorIndexOfT4Name)) {
          _tmpT4Name = null;
        } else {
          _tmpT4Name = cursor.getString(_cursorIndexOfT4Name);
        }
        _entity.setT4Name(_tmpT4Name);
    }
    if (_cursorIndexOfCost1T4 != -1) {
        final Double _tmpCost1T4;
        if (cursor.isNull(_cursorIndexOfCost1T4)) {
          _tmpCost1T4 = null;
        } else {
          _tmpCost1T4 = cursor.getDouble(_cursorIndexOfCost1T4);
        }
        _entity.setCost1T4(_tmpCost1T4);
    }
    if (_cursorIndexOfCost2T4 != -1) {
        final Double _tmpCost2T4;
        if (cursor.isNull(_cursorIndexOfCost2T4)) {
          _tmpCost2T4 = null;
        } else {
          _tmpCost2T4 = cursor.getDouble(_cursorIndexOfCost2T4);
        }
        _entity.setCost2T4(_tmpCost2T4);
    }
    if (_cursorIndexOfCost3T4 != -1) {
        final Double _tmpCost3T4;
        if (cursor.isNull(_cursorIndexOfCost3T4)) {
          _tmpCost3T4 = null;
        } else {
          _tmpCost3T4 = cursor.getDouble(_cursorIndexOfCost3T4);
        }
        _entity.setCost3T4(_tmpCost3T4);
    }
    if (_cursorIndexOfCost4T4 != -1) {
        final Double _tmpCost4T4;
        if (cursor.isNull(_cursorIndexOfCost4T4)) {
          _tmpCost4T4 = null;
        } else {
          _tmpCost4T4 = cursor.getDouble(_cursorIndexOfCost4T4);
        }
        _entity.setCost4T4(_tmpCost4T4);
    }
    if (_cursorIndexOfT5Name != -1) {
        final String _tmpT5Name;
        if (cursor.isNull(_cursorIndexOfT5Name)) {
          _tmpT5Name = null;
        } else {
          _tmpT5Name = cursor.getString(_cursorIndexOfT5Name);
        }
        _entity.setT5Name(_tmpT5Name);
    }
    if (_cursorIndexOfCost1T5 != -1) {
        final Double _tmpCost1T5;
        if (cursor.isNull(_cursorIndexOfCost1T5)) {
          _tmpCost1T5 = null;
        } else {
          _tmpCost1T5 = cursor.getDouble(_cursorIndexOfCost1T5);
        }
        _entity.setCost1T5(_tmpCost1T5);
    }
    if (_cursorIndexOfCost2T5 != -1) {
        final Double _tmpCost2T5;
        if (cursor.isNull(_cursorIndexOfCost2T5)) {
          _tmpCost2T5 = null;
        } else {
          _tmpCost2T5 = cursor.getDouble(_cursorIndexOfCost2T5);
        }
        _entity.setCost2T5(_tmpCost2T5);
    }
    if (_cursorIndexOfCost3T5 != -1) {
        final Double _tmpCost3T5;
        if (cursor.isNull(_cursorIndexOfCost3T5)) {
          _tmpCost3T5 = null;
        } else {
          _tmpCost3T5 = cursor.getDouble(_cursorIndexOfCost3T5);
        }
        _entity.setCost3T5(_tmpCost3T5);
    }
    if (_cursorIndexOfCost4T5 != -1) {
        final Double _tmpCost4T5;
        if (cursor.isNull(_cursorIndexOfCost4T5)) {
          _tmpCost4T5 = null;
        } else {
          _tmpCost4T5 = cursor.getDouble(_cursorIndexOfCost4T5);
        }
        _entity.setCost4T5(_tmpCost4T5);
    }
    if (_cursorIndexOfT6Name != -1) {
        final String _tmpT6Name;
        if (cursor.isNull(_cursorIndexOfT6Name)) {
          _tmpT6Name = null;
        } else {
          _tmpT6Name = cursor.getString(_cursorIndexOfT6Name);
        }
        _entity.setT6Name(_tmpT6Name);
    }
    if (_cursorIndexOfCost1T6 != -1) {
        final Double _tmpCost1T6;
        if (cursor.isNull(_cursorIndexOfCost1T6)) {
          _tmpCost1T6 = null;
        } else {
          _tmpCost1T6 = cursor.getDouble(_cursorIndexOfCost1T6);
        }
        _entity.setCost1T6(_tmpCost1T6);
    }
    if (_cursorIndexOfCost2T6 != -1) {
        final Double _tmpCost2T6;
        if (cursor.isNull(_cursorIndexOfCost2T6)) {
          _tmpCost2T6 = null;
        } else {
          _tmpCost2T6 = cursor.getDouble(_cursorIndexOfCost2T6);
        }
        _entity.setCost2T6(_tmpCost2T6);
    }
    if (_cursorIndexOfCost3T6 != -1) {
        final Double _tmpCost3T6;
        if (cursor.isNull(_cursorIndexOfCost3T6)) {
          _tmpCost3T6 = null;
        } else {
          _tmpCost3T6 = cursor.getDouble(_cursorIndexOfCost3T6);
        }
        _entity.setCost3T6(_tmpCost3T6);
    }
    if (_cursorIndexOfCost4T6 != -1) {
        final Double _tmpCost4T6;
        if (cursor.isNull(_cursorIndexOfCost4T6)) {
          _tmpCost4T6 = null;
        } else {
          _tmpCost4T6 = cursor.getDouble(_cursorIndexOfCost4T6);
        }
        _entity.setCost4T6(_tmpCost4T6);
    }
    if (_cursorIndexOfReturnable != -1) {
        final Integer _tmpReturnable;
        if (cursor.isNull(_cursorIndexOfReturnable)) {
          _tmpReturnable = null;
        } else {
          _tmpReturnable = cursor.getInt(_cursorIndexOfReturnable);
        }
        _entity.setReturnable(_tmpReturnable);
    }
    if (_cursorIndexOfIsBundle != -1) {
        final Integer _tmpIsBundle;
        if (cursor.isNull(_cursorIndexOfIsBundle)) {
          _tmpIsBundle = null;
        } else {
          _tmpIsBundle = cursor.getInt(_cursorIndexOfIsBundle);
        }
        _entity.setIsBundle(_tmpIsBundle);
    }
    if (_cursorIndexOfType1 != -1) {
        final Integer _tmpType1;
        if (cursor.isNull(_cursorIndexOfType1)) {
          _tmpType1 = null;
        } else {
          _tmpType1 = cursor.getInt(_cursorIndexOfType1);
        }
        _entity.setType1(_tmpType1);
    }
    if (_cursorIndexOfType2 != -1) {
        final Integer _tmpType2;
        if (cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = cursor.getInt(_cursorIndexOfType2);
        }
        _entity.setType2(_tmpType2);
    }
    if (_cursorIndexOfType3 != -1) {
        final Integer _tmpType3;
        if (cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = cursor.getInt(_cursorIndexOfType3);
        }
        _entity.setType3(_tmpType3);
    }
    if (_cursorIndexOfSottonatura != -1) {
        final String _tmpSottonatura;
        if (cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = cursor.getString(_cursorIndexOfSottonatura);
        }
        _entity.setSottonatura(_tmpSottonatura);
    }
    if (_cursorIndexOfAteco != -1) {
        final Integer _tmpAteco;
        if (cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = cursor.getInt(_cursorIndexOfAteco);
        }
        _entity.setAteco(_tmpAteco);
    }
    if (_cursorIndexOfBadgeRequired != -1) {
        final Integer _tmpBadgeRequired;
        if (cursor.isNull(_cursorIndexOfBadgeRequired)) {
          _tmpBadgeRequired = null;
        } else {
          _tmpBadgeRequired = cursor.getInt(_cursorIndexOfBadgeRequired);
        }
        _entity.setBadgeRequired(_tmpBadgeRequired);
    }
    if (_cursorIndexOfVentilazioneIva != -1) {
        final Integer _tmpVentilazioneIva;
        if (cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _entity.setVentilazioneIva(_tmpVentilazioneIva);
    }
    if (_cursorIndexOfClosureItem != -1) {
        final Integer _tmpClosureItem;
        if (cursor.isNull(_cursorIndexOfClosureItem)) {
          _tmpClosureItem = null;
        } else {
          _tmpClosureItem = cursor.getInt(_cursorIndexOfClosureItem);
        }
        _entity.setClosureItem(_tmpClosureItem);
    }
    if (_cursorIndexOfImmediateItem != -1) {
        final Integer _tmpImmediateItem;
        if (cursor.isNull(_cursorIndexOfImmediateItem)) {
          _tmpImmediateItem = null;
        } else {
          _tmpImmediateItem = cursor.getInt(_cursorIndexOfImmediateItem);
        }
        _entity.setImmediateItem(_tmpImmediateItem);
    }
    if (_cursorIndexOfPriceAtClosure != -1) {
        final Integer _tmpPriceAtClosure;
        if (cursor.isNull(_cursorIndexOfPriceAtClosure)) {
          _tmpPriceAtClosure = null;
        } else {
          _tmpPriceAtClosure = cursor.getInt(_cursorIndexOfPriceAtClosure);
        }
        _entity.setPriceAtClosure(_tmpPriceAtClosure);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
        final String _tmpUpdatedAt;
        if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _entity.setUpdatedAt(_tmpUpdatedAt);
    }
    return _entity;
  }

  private void __fetchRelationshipvariantAscomLorlarixAtsPersistenceModelsVariant(
      final LongSparseArray<ArrayList<Variant>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<Variant>> _tmpInnerMap = new LongSparseArray<ArrayList<Variant>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipvariantAscomLorlarixAtsPersistenceModelsVariant(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Variant>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipvariantAscomLorlarixAtsPersistenceModelsVariant(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `variant`.`_id` AS `_id`,`variant`.`remote_id` AS `remote_id`,`variant`.`variant_code` AS `variant_code`,`variant`.`variant_color` AS `variant_color`,`variant`.`variant_cost_minus1` AS `variant_cost_minus1`,`variant`.`variant_cost_minus2` AS `variant_cost_minus2`,`variant`.`variant_cost_minus3` AS `variant_cost_minus3`,`variant`.`variant_cost_minus4` AS `variant_cost_minus4`,`variant`.`variant_cost_plus1` AS `variant_cost_plus1`,`variant`.`variant_cost_plus2` AS `variant_cost_plus2`,`variant`.`variant_cost_plus3` AS `variant_cost_plus3`,`variant`.`variant_cost_plus4` AS `variant_cost_plus4`,`variant`.`variant_name` AS `variant_name`,`variant`.`variant_secondary_name` AS `variant_secondary_name`,`variant`.`variant_type` AS `variant_type`,`variant`.`updated_at` AS `updated_at`,`variant`.`variant_is_kiosk` AS `variant_is_kiosk`,_junction.`var_prod_prod` FROM `var_prod` AS _junction INNER JOIN `variant` ON (_junction.`var_prod_var` = `variant`.`_id`) WHERE _junction.`var_prod_prod` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = 17;
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRemoteId = 1;
      final int _cursorIndexOfCode = 2;
      final int _cursorIndexOfColor = 3;
      final int _cursorIndexOfCostMinus1 = 4;
      final int _cursorIndexOfCostMinus2 = 5;
      final int _cursorIndexOfCostMinus3 = 6;
      final int _cursorIndexOfCostMinus4 = 7;
      final int _cursorIndexOfCostPlus1 = 8;
      final int _cursorIndexOfCostPlus2 = 9;
      final int _cursorIndexOfCostPlus3 = 10;
      final int _cursorIndexOfCostPlus4 = 11;
      final int _cursorIndexOfName = 12;
      final int _cursorIndexOfSecondaryName = 13;
      final int _cursorIndexOfType = 14;
      final int _cursorIndexOfUpdatedAt = 15;
      final int _cursorIndexOfKiosk = 16;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<Variant> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Variant _item_1;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            final Integer _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            final double _tmpCostMinus1;
            _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
            final double _tmpCostMinus2;
            _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
            final double _tmpCostMinus3;
            _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
            final double _tmpCostMinus4;
            _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
            final double _tmpCostPlus1;
            _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
            final double _tmpCostPlus2;
            _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
            final double _tmpCostPlus3;
            _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
            final double _tmpCostPlus4;
            _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSecondaryName;
            if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
              _tmpSecondaryName = null;
            } else {
              _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final Integer _tmpKiosk;
            if (_cursor.isNull(_cursorIndexOfKiosk)) {
              _tmpKiosk = null;
            } else {
              _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
            }
            _item_1 = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // The sort column is written into the SQL text, as a bound value does not sort; only a plain
  // column name is taken, anything else sorts by _id.
  private static String orderColumn(final String orderBy) {
    return orderBy != null && orderBy.matches("\\w+") ? orderBy : "_id";
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
