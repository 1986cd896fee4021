/*
 * Declares Room queries on the barcode table, keyed by product id; BarcodeDAO_Impl runs each of
 * them on the database.
 */
package daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lorlarix.ats.persistence.models.Barcode

@Dao
interface BarcodeDAO {

    /**
     * REPLACE overwrites a row whose key conflicts instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(barcodes: List<Barcode>): List<Long>

    @Query("DELETE FROM barcode WHERE barcode_product_id = :productId")
    fun deleteAllByProductId(productId: Long)

    /**
     * Only the codes are read, in insertion order.
     */
    @Query("SELECT barcode_code FROM barcode WHERE barcode_product_id = :productId")
    fun getByProductId(productId: Long): List<String>
}
