/*
 * Gathers helpers for the Cima module. setStockIndex links each available denomination to the
 * recycling module that holds it, and the getMock functions parse fixed JSON assets with Gson.
 * writeResponseBodyToDisk saves an HTTP response body as a timestamped zip in the app's external
 * Downloads folder, then calls copyFileToDownloadDirectory to place a copy in the public Downloads
 * location.
 */
package it.rch.integration.cima

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse
import it.rch.integration.cima.networkModel.content.CimaContentResponse
import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum
import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

object CimaUtils {
    /**
     * Mutates each model in contentAvailable in place. Its stockIndex becomes the stockIndex of
     * the last content entry that holds the same denomination value and whose configuration is in
     * recycle workmode, or -1 if there is none. Example: a denomination held by modules 1 and 3,
     * both recycle, gets 3; one held only by a module in another workmode gets -1.
     */
    fun setStockIndex(
        contentAvailable: List<CimaContentAvailableResponse.CimaContentModel>,
        content: List<CimaContentResponse.CimaDeviceContentModel>,
        configuration: List<CimaDeviceConfiguration>,
    ) {
        contentAvailable.forEach { model ->
            var stockIndex = -1
            val value = model.denomination.value
            // The last recycling module holding this denomination wins
            content.filter { it.content.any { c -> c.denomination.value == value } }
                .forEach { deviceContent ->
                    val conf = configuration.filter { it.index == deviceContent.stockIndex }.first()
                    if (conf.workmode == ModuleWorkmodeEnum.recycle) {
                        stockIndex = deviceContent.stockIndex
                    }
                }
            model.stockIndex = stockIndex
        }
    }

    /**
     * Returns null after printing the stack trace if the asset cannot be opened or read.
     */
    fun getJSONData(context: Context, fileName: String): String? {
        val jsonString: String
        try {
            jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }

    fun getMockContent(context: Context): CimaContentResponse {
        return Gson().fromJson(
            getJSONData(context, "content.json"),
            CimaContentResponse::class.java
        )
    }

    fun getMockContentAvailable(context: Context): CimaContentAvailableResponse {
        return Gson().fromJson(
            getJSONData(context, "contentAvailable.json"),
            CimaContentAvailableResponse::class.java
        )
    }

    /**
     * The TypeToken keeps the List element type, so Gson builds CimaDeviceConfiguration objects
     * rather than generic maps.
     */
    fun getMockDeviceInfo(context: Context): List<CimaDeviceConfiguration> {
        return Gson().fromJson(
            getJSONData(context, "deviceInfo.json"),
            object : TypeToken<List<CimaDeviceConfiguration>>() {}.type
        )
    }

    fun getMockStatus(context: Context): CimaRefillStatusResponse {
        return Gson().fromJson(
            getJSONData(context, "transferStatus.json"),
            CimaRefillStatusResponse::class.java
        )
    }

    fun writeResponseBodyToDisk(context: Context, body: ResponseBody): Boolean {
        // The name only has minute resolution, so two downloads in the same minute get the same
        // name, and FileOutputStream overwrites the earlier file.
        val zipName = "cima-log-${
            SimpleDateFormat(
                "yyyy_MM_dd_HH_mm",
                Locale.ITALY
            ).format(Date())
        }.zip"
        val file = File(
            context.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS
            ), zipName
        )
        // The outer try catches what the inner catch cannot, such as an exception thrown while
        // closing the streams in finally.
        return try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Copies in 4096-byte chunks until read() returns -1 at end of stream, flushing
                // each chunk as it is written.
                val fileReader = ByteArray(4096)
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    outputStream.flush()
                }
                // This runs before finally closes outputStream, but every chunk has already been
                // written to the file. A FileNotFoundException from here falls into the catch
                // below and makes the result false.
                copyFileToDownloadDirectory(context, file, zipName)
                true
            } catch (e: Exception) {
                println(e.toString())
                false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: Exception) {
            println(e.toString())
            false
        }
    }

    @Throws(FileNotFoundException::class)
    fun copyFileToDownloadDirectory(context: Context, downloadedFile: File, name: String) {
        //Copy file to public download dir
        val outputStream: FileOutputStream? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver: ContentResolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
                    // DATE_ADDED is stored in seconds, hence the division of the millisecond clock
                    // by 1000.
                    put(MediaStore.MediaColumns.DATE_ADDED, (System.currentTimeMillis() / 1000).toInt())
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS
                    )
                }
                val uri: Uri? = resolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                if (uri == null) {
                    null
                } else {
                    resolver.openOutputStream(uri) as FileOutputStream
                }
            } else {
                val uri: Uri? = Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + name)
                val resolver: ContentResolver = context.contentResolver
                resolver.openOutputStream(uri!!) as FileOutputStream
            }

        outputStream?.let { sink ->
            try {
                val inputStream: FileInputStream = FileInputStream(downloadedFile)
                // Channel transfer copies the whole file from position 0 in one call. Errors are
                // printed and not rethrown, so the caller still returns true.
                sink.channel.transferFrom(inputStream.channel, 0, inputStream.channel.size())
                inputStream.close()
                sink.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
