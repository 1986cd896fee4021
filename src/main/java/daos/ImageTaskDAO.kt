package daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import models.ImageTask

@Dao
interface ImageTaskDAO {

    @Insert
    fun insert(task: ImageTask): Long

    /**
     * The oldest tasks first, at most limit of them.
     */
    @Query("SELECT * FROM image_tasks ORDER BY _id ASC LIMIT :limit")
    fun getTasks(limit: Int): List<ImageTask>

    @Delete
    fun delete(task: ImageTask)
}
