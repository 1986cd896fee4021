/*
 * Uploads the register's setup to the sync service as one JSON document: categories, products,
 * variants, rooms, tables, production units, take-away time bands and intervals. A progress dialog
 * is shown first on the UI thread. The worker thread then fetches a token, builds the document
 * from mappers, preferences and the local database, and posts it. Back on the UI thread, the
 * outcome is reported and the optional callback runs. Because the token comes first, nothing is
 * read or sent when authentication fails.
 */
package com.ixvibex.pos.take_away;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.take_away.dto.DaySlot;
import com.ixvibex.pos.take_away.dto.SetupInfo;
import com.ixvibex.pos.take_away.dto.TASyncSchemaRev1dot7;
import com.ixvibex.pos.take_away.dto.Timetable;
import com.ixvibex.pos.take_away.mapper.ListPriceMapper;
import com.ixvibex.pos.take_away.mapper.MapperUtils;
import com.ixvibex.pos.take_away.mapper.RoomsTablesMapper;
import com.ixvibex.pos.ui.components.POSAlert;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncSmartOrderData extends SyncSmartOrderBase<Void, Void, Boolean> {

    /**
     * Shadows the base class field, so this class's own log calls use its simple name.
     */
    private String TAG = getClass().getSimpleName();

    private final MapperUtils mapperUtils;
    private final ListPriceMapper listPriceMapper;
    final RoomsTablesMapper roomsTablesMapper = new RoomsTablesMapper();

    /**
     * A single stored band whose start exceeds this value is sent as the afternoon band by
     * getWeeklyDaySlots.
     */
    public static final int AFTERNOON_BEGIN_MINUTES = 840;
    /**
     * Optional callback, run after the outcome is shown; may be null.
     */
    private final Runnable runnableBlock;


    public SyncSmartOrderData(Context context, SmartOrderConfig config, Runnable runnableBlock) {
        super(context, config);
        mapperUtils = new MapperUtils(context);
        listPriceMapper = new ListPriceMapper(context);
        this.runnableBlock = runnableBlock;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A failure to show the dialog is only logged and leaves progress null, which
        // onPostExecute checks for.
        try {
            progress = ProgressDialog.show(context,
                    context.getString(R.string.smart_order_sync_data_title),
                    context.getString(R.string.smart_order_wait_for_sync_completion_message),
                    true,
                    false);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Builds the sync document from the mappers. The setup info joins the weekly time bands with
     * the take-away intervals preference, and the store id comes from config.
     */
    private TASyncSchemaRev1dot7 populateDto(){

        return new TASyncSchemaRev1dot7(listPriceMapper.mapToCategoriesDto(),
                listPriceMapper.mapToProductsDto(),
                        listPriceMapper.mapToProductsVariantsDto(),
                roomsTablesMapper.mapToRoomsDto(),
                roomsTablesMapper.mapToTablesDto(),
                mapperUtils.getProductionUnits(),
                new SetupInfo(new Timetable(getWeeklyDaySlots()),
                        PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_INTERVALS)),
                config.getStoreId());

    }


    @Override
    protected Boolean doInBackground(Void... voids) {
        return performSync();
    }

    /**
     * Returns false before reading any data if no token is obtained. Otherwise it serializes the
     * document with the shared Gson and returns the upload result.
     */
    private Boolean performSync(){
        String authToken = performTokenApi();
        if (authToken == null)
        {
            Log.e(TAG, "Authorization token is null!");
            return false;
        }
        TASyncSchemaRev1dot7 dto = populateDto();
        String payload = gson.toJson(dto);
        return syncDataApi(authToken, payload);

    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (progress != null) {
            progress.dismiss();
        }
        // On failure an alert is shown and the callback waits until the alert is dismissed. On
        // success a long toast appears and the callback runs at once.
        if (!success) {
            POSAlert dlg = new POSAlert(context);
            dlg.setIcon(R.drawable.warning_red);
            dlg.setText1(
                    context.getString(
                            R.string.smart_order_sync_data,
                            context.getString(R.string.failed_please_retry_later)
                    )
            );
            dlg.setOnDismissListener(dialogInterface -> maybeRunBlock());
            dlg.show();
        } else {
            Toast.makeText(
                    context,
                    context.getString(
                            R.string.smart_order_sync_data,
                            context.getString(R.string.been_completed_successfully)
                    ),
                    Toast.LENGTH_LONG
            ).show();
            maybeRunBlock();
        }

    }

    private void maybeRunBlock() {
        if(runnableBlock != null) {
            runnableBlock.run();
        }
    }

    /**
     * Reads the stored bands ordered by start time and fits them into one morning pair and one
     * afternoon pair. With no rows it returns null, and a null DaySlot then goes into the
     * Timetable.
     */
    private DaySlot getWeeklyDaySlots() {
        DaySlot dayTimeSlot = null;
        Long startTime1 = null, endTime1 = null, startTime2 = null, endTime2 = null;
        try (Cursor cursor = Static.dataBase.query("ta_time_band", new String[]{"ta_time_band_start", "ta_time_band_end"}, null, null, null, null, "ta_time_band_start ASC")) {
            cursor.moveToFirst();
            int rowCount = cursor.getCount();
            if (rowCount < 1) return dayTimeSlot;

            startTime1 = cursor.getLong(0);
            endTime1 = cursor.getLong(1);

            //If there is only one band then according to its start_time to populate either morning or afternoon's timeband
            if (rowCount == 1) {
                // Example: a single band from 900 to 1020 starts after 840, so the result is
                // (null, null, 900, 1020). A single band starting at 840 or earlier stays in the
                // morning pair.
                if (startTime1 > AFTERNOON_BEGIN_MINUTES) {
                    startTime1 = null;
                    endTime1 = null;
                    startTime2 = cursor.getLong(0);
                    endTime2 = cursor.getLong(1);
                } else {
                    startTime1 = cursor.getLong(0);
                    endTime1 = cursor.getLong(1);
                }
            } else {
                // With two or more rows, only the first and last are kept. Rows 600-720, 780-900
                // and 1080-1200 give (600, 720, 1080, 1200), and the middle band is not sent.
                cursor.moveToLast();

                //With more bands, the last one is written down as the afternoon's timeband
                startTime2 = cursor.getLong(0);
                endTime2 = cursor.getLong(1);
            }
        }

        return new DaySlot(startTime1, endTime1, startTime2, endTime2);
    }


    /**
     * Posts the serialized document to the sync-data path under the versioned base URL, with
     * bearer and JSON headers. It returns true only for a 2xx status, and false for any other
     * status or any IOException.
     */
    private boolean syncDataApi(String authToken, String payload) {
        final String SYNC_DATA_PATH = "/sync-data";
        try {
            HttpURLConnection urlConnection = openUrlConnection(new URL(config.getBaseUrl() + SYNC_DATA_PATH), "POST");
            urlConnection.setDoOutput(true);
            setAuthHeader(authToken, urlConnection);
            setHeaders(urlConnection);
            urlConnection.connect();
            Log.e("SYNC-DATA","starts upload");
            // Closing the output stream completes the request body. getResponseCode then waits for
            // the server, up to the read timeout.
            try (OutputStream os = urlConnection.getOutputStream();) {
                byte[] input = payload.getBytes(UTF_8);
                os.write(input, 0, input.length);
                os.flush();
            }
            Log.e("SYNC-DATA","finished upload, starts connection");
            int responseCode = urlConnection.getResponseCode();
            Log.e("SYNC-DATA","end connection, status code: "+responseCode);

            // The reply body is never read; only the status and, on failure, the status message
            // are used.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= 299)
            {
                urlConnection.disconnect();
                return true;
            } else
            {
                Log.e(TAG, "Something went wrong! " + urlConnection.getResponseMessage());
                urlConnection.disconnect();
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, "Something went wrong!", e);
        }

        return false;
    }


}
