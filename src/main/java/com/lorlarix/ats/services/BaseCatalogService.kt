/*
 * Keeps catalog synchronization state in the POS preference group and decides when a pending
 * catalog may replace the current one. A subclass records a target with SetCatalogueToSync, then
 * calls CategorySyncCompleted, ProductSyncCompleted and VariantSyncCompleted as each part
 * finishes, and each copies the pending id into that part's stored id. SyncCompleted promotes
 * pending to current only once CanCompleteSync sees all three parts matching, and then clears the
 * pending values. A pending id of zero blocks both promotion and the pending report, and together
 * with a current id of zero it counts as manual sync. The current, pending and manual-start
 * setters call notifyProvisioningStatus after writing.
 */
package com.lorlarix.ats.services

import android.util.Log

import com.ixvibex.pos.utils.preferences.PosPreferences.Pref
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_POS
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CATALOG_ERROR_LAST_SYNC
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CATALOG_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CATALOG_LAST_UPDATE
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CATALOG_NAME
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_CATEGORY_CATALOG_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_PENDING_CATALOG_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_PENDING_CATALOG_LAST_UPDATE
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_PRODUCT_CATALOG_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SYSTEM_VARIANT_CATALOG_ID
import com.ixvibex.pos.utils.preferences.PosPreferences.removeFromDB
import com.lorlarix.ats.persistence.models.Vat

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Catalog values live in preferences rather than in fields, so separate instances read and write
 * the same stored state.
 */
abstract class BaseCatalogService : BaseService() {
    /**
     * Null removes the stored key instead of writing a value. Failures are logged under the tag
     * CatalogService and otherwise ignored.
     */
    var catalog_id: Int?
        get() {
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_ID);
        }
        set(value) {
            try {
                if (value != null) Pref.setInteger(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CATALOG_ID, value)
                else removeFromDB(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_ID)
                notifyProvisioningStatus();
            } catch (e: Exception) {
                Log.d("CatalogService", e.message, e);
            }
        }

    var catalog_last_update: LocalDateTime?
        get() {
            val str = Pref.getString(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_LAST_UPDATE);
            // The value is stored as ISO_DATE_TIME text. Only the setter catches exceptions, so a
            // malformed stored string makes parse throw out of this getter.
            if (str != null) return LocalDateTime.parse(
                str,
                DateTimeFormatter.ISO_DATE_TIME
            ); else return null;
        }
        set(value) {
            // Unlike catalog_id, this setter swallows failures without logging.
            try {
                if (value != null) Pref.setString(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CATALOG_LAST_UPDATE, value.format(DateTimeFormatter.ISO_DATE_TIME))
                else removeFromDB(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_CATALOG_LAST_UPDATE)
                notifyProvisioningStatus();
            } catch (e: Exception) {
            };
        }

    /**
     * Assigning null here is how SyncCompleted clears the pending target after promotion.
     */
    var pending_catalog_id: Int?
        get() {
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_PENDING_CATALOG_ID);
        }
        set(value) {
            try {
                if (value != null) Pref.setInteger(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_PENDING_CATALOG_ID, value)
                else removeFromDB(PREFERENCE_GROUP_POS, PREF_SYSTEM_PENDING_CATALOG_ID)
                notifyProvisioningStatus();
            } catch (e: Exception) {
            };
        }

    var pending_catalog_last_update: LocalDateTime?
        get() {
            val str = Pref.getString(PREFERENCE_GROUP_POS, PREF_SYSTEM_PENDING_CATALOG_LAST_UPDATE);
            if (str != null) return LocalDateTime.parse(
                str,
                DateTimeFormatter.ISO_DATE_TIME
            ); else return null;
        }
        set(value) {
            try {
                if (value != null) Pref.setString(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_PENDING_CATALOG_LAST_UPDATE, value.format(DateTimeFormatter.ISO_DATE_TIME))
                else removeFromDB(PREFERENCE_GROUP_POS,
                    PREF_SYSTEM_PENDING_CATALOG_LAST_UPDATE)
                notifyProvisioningStatus();
            } catch (e: Exception) {
            };
        }


    /**
     * A null value is ignored, which leaves the stored id unchanged and sends no notification.
     * Because of this, VariantSyncCompleted cannot clear the id when pending is null.
     */
    protected var variant_catalog_id: Int?
        get() {
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_VARIANT_CATALOG_ID);
        }
        set(value) {
            if (value != null) {
                try {
                    Pref.setInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_VARIANT_CATALOG_ID, value);
                } catch (e: Exception) {
                }
            }
        }


    /**
     * Uses the same null-ignoring write as variant_catalog_id.
     */
    protected var product_catalog_id: Int?
        get() {
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_PRODUCT_CATALOG_ID);
        }
        set(value) {
            if (value != null) {
                try {
                    Pref.setInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_PRODUCT_CATALOG_ID, value);
                } catch (e: Exception) {
                }
            }
        }

    /**
     * Uses the same null-ignoring write as variant_catalog_id.
     */
    protected var category_catalog_id: Int?
        get() {
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATEGORY_CATALOG_ID);
        }
        set(value) {
            if (value != null) {
                try {
                    Pref.setInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATEGORY_CATALOG_ID, value);
                } catch (e: Exception) {
                }
            }
        }

    private var isManualSync: Boolean = true;
    fun isCatalogSyncPending(): Boolean {
        // Pending counts as set only when it is present and not zero, so a null pending id reports
        // no sync pending, and never while manual sync is active.
        return ((pending_catalog_id != null) && (pending_catalog_id!! != 0)) && !isManualSync()
    }

    // Completed when synced to the pending catalog, or, with nothing pending, to the current non-zero catalog
    fun isCategorySyncCompleted(): Boolean {
        // This first check returns true for pending 5 with category 5, and also for pending null
        // with category null, since null equals null. Pending zero never passes here.
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0)) && (category_catalog_id == pending_catalog_id)) return true;
        // The method returns true only when pending is zero, the current id is null or non-zero,
        // and category equals current. For example, pending 0, catalog 4 and category 4 gives
        // true, while pending 5 with category 3 gives false.
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0) && ((catalog_id == null) || (catalog_id != 0)) && (category_catalog_id == catalog_id))) return false;
        return true;
    }


    /**
     * Applies the same two checks as isCategorySyncCompleted, but to product_catalog_id.
     */
    fun isProductSyncCompleted(): Boolean {
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0)) && (product_catalog_id == pending_catalog_id)) return true;
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0) && ((catalog_id == null) || (catalog_id != 0)) && (product_catalog_id == catalog_id))) return false;
        return true;
    }

    /**
     * Applies the same two checks as isCategorySyncCompleted, but to variant_catalog_id.
     */
    fun isVariantSyncCompleted(): Boolean {
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0)) && (variant_catalog_id == pending_catalog_id)) return true;
        if (!((pending_catalog_id != null) && (pending_catalog_id == 0) && ((catalog_id == null) || (catalog_id != 0)) && (variant_catalog_id == catalog_id))) return false;
        return true;
    }

    protected fun VariantSyncCompleted() {
        // Pending zero skips both the write and the notification. When pending is null the setter
        // drops the write, but notifyProvisioningStatus still runs.
        if ((pending_catalog_id == null) || (pending_catalog_id!! != 0)) {
            variant_catalog_id = pending_catalog_id;
            notifyProvisioningStatus();
        }
    }

    protected fun ProductSyncCompleted() {
        // Follows the same rule as VariantSyncCompleted: the write is skipped for zero and dropped
        // for null.
        if ((pending_catalog_id == null) || (pending_catalog_id!! != 0)) {
            product_catalog_id = pending_catalog_id;
            notifyProvisioningStatus();
        }
    }

    protected fun CategorySyncCompleted() {
        // Follows the same rule as VariantSyncCompleted: the write is skipped for zero and dropped
        // for null.
        if ((pending_catalog_id == null) || (pending_catalog_id!! != 0)) {
            category_catalog_id = pending_catalog_id;
            notifyProvisioningStatus();
        }
    }

    protected fun CategorySyncError() {
        // Any part error sets the flag. The next SyncCompleted call overwrites it from resultOk.
        catalogErrorLastSync = true;
    }

    protected fun ProductSyncError() {
        catalogErrorLastSync = true;
    }

    protected fun VariantSyncError() {
        catalogErrorLastSync = true;
    }

    fun SyncCompleted(resultOk: Boolean, imageSent: Boolean) {
        // The error flag is written on every call, before promotion is considered and whether or
        // not it happens.
        catalogErrorLastSync = !resultOk;
        if (imageSent && resultOk && CanCompleteSync()) {
            // The current id must be copied before pending is cleared, because clearing removes
            // the value being copied. Each of the four setters sends its own notification. If
            // pending is null and all part ids are null, CanCompleteSync passes and this removes
            // the current id.
            catalog_id = pending_catalog_id;
            catalog_last_update = pending_catalog_last_update;
            pending_catalog_id = null;
            pending_catalog_last_update = null;
        }

    }

    // A zero VAT id with nature N01..N07 maps to fixed indexes; a positive id is looked up by rate
    protected fun getVatIndex(vatId: Int?, vatNature: String?): Int? {
        if (vatId != null) {
            // The nature must be longer than three characters, so exactly "N01" falls through and,
            // with id zero, returns null. For example, id 0 with nature "N03.2" gives 8.
            if ((vatId == 0) && (vatNature != null) && (vatNature.length > 3)) {
                val naturePrefix = vatNature.subSequence(0, 3);
                if (naturePrefix == "N01") {
                    return 6;
                } else if (naturePrefix == "N02") {
                    return 7;
                } else if (naturePrefix == "N03") {
                    return 8;
                } else if (naturePrefix == "N04") {
                    return 9;
                } else if (naturePrefix == "N05") {
                    return 10;
                } else if (naturePrefix == "N06") {
                    return 11;
                } else if (naturePrefix == "N07") {
                    return 12;
                }

            }
            if (vatId > 0) {
                // A positive id is looked up through getByAliquota, and the found row's id becomes
                // the index. A missing row or a negative id gives null. database must be non-null
                // here or !! throws.
                val vat: Vat? = database!!.vatDAO().getByAliquota(vatId);
                if (vat != null) {
                    return vat.id?.toInt();
                }
            }
        }
        return null;
    }

    protected fun SetCatalogueToSync(catalogId: Int, lastUpdate: LocalDateTime) {
        // Pending is written first, so the comparison below uses the new id. The pending last
        // update is kept only when re-syncing the current catalog. For example, with current 3,
        // calling with 5 stores update null, so a later promotion sets catalog_last_update to
        // null, while calling with 3 keeps the update.
        pending_catalog_id = catalogId;
        if (catalog_id == pending_catalog_id) {
            pending_catalog_last_update = lastUpdate;
        } else pending_catalog_last_update = null;
    }

    fun CanCompleteSync(): Boolean {
        // Pending zero is always refused. A null pending passes only if all three part ids are
        // also null.
        return ((pending_catalog_id == null) || (pending_catalog_id!! != 0)) && isCategorySyncCompleted() && isVariantSyncCompleted() && isProductSyncCompleted();
    }


    fun SetCatalog(catalogId: Int, last_update: LocalDateTime?) {
        // The manual-start flag is cleared between the two writes, and three notifications result.
        catalog_id = catalogId;
        setManualSyncStarted(false);
        catalog_last_update = last_update;
    }

    fun setManualSync(manualSync: Boolean) {
        isManualSync = manualSync;
    }


    fun isManualSync(): Boolean {
        // Catalog 0 with pending 0 gives true without the flag. Catalog 0 with pending null gives
        // false unless the started flag is set.
        return ((catalog_id != null) && (catalog_id == 0) && (pending_catalog_id != null) && (pending_catalog_id!! == 0)) || getManualSyncStarted();
    }

    fun setManualSyncStarted(manualSyncStarted: Boolean) {
        try {
            // The flag is written under a literal key rather than an imported constant.
            // getManualSyncStarted reads the same literal with a default of 0, so an unwritten
            // flag reads false.
            if (manualSyncStarted) Pref.setInteger(PREFERENCE_GROUP_POS, "PREF_SYSTEM_MANUAL_SYNC_STARTED", 1);
            else Pref.setInteger(PREFERENCE_GROUP_POS, "PREF_SYSTEM_MANUAL_SYNC_STARTED", 0);
            notifyProvisioningStatus();
        } catch (e: Exception) {
            Log.d("CatalogService", e.message, e);
        }
    }

    fun getManualSyncStarted(): Boolean {
        return Pref.getInteger(PREFERENCE_GROUP_POS, "PREF_SYSTEM_MANUAL_SYNC_STARTED", 0) > 0;
    }


    var catalogErrorLastSync: Boolean
        get() {
            // Only the exact stored value 1 reads as true. The setter has no try and sends no
            // notification, so a write failure propagates to the caller.
            return Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_ERROR_LAST_SYNC, 0) == 1;
        }
        set(hasError) {
            Pref.setInteger(
                PREFERENCE_GROUP_POS,
                PREF_SYSTEM_CATALOG_ERROR_LAST_SYNC,
                if (hasError) 1 else 0
            );
        }


    /**
     * Anyone can read this value, but only subclasses can write it. Write failures are silently
     * dropped, and null is passed through to Pref.setString.
     */
    var catalog_name: String?
        get() {
            return Pref.getString(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_NAME);
        }
        protected set(value) {
            try {
                Pref.setString(PREFERENCE_GROUP_POS, PREF_SYSTEM_CATALOG_NAME, value);
            } catch (e: Exception) {
            }
        }

}
