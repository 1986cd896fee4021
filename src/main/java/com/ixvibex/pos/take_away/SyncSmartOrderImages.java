/*
 * Uploads each local image whose MD5 hash the server does not yet list for this store, as a
 * background task shown behind a non-cancelable progress dialog. doInBackground obtains a token,
 * fetches the remote hash list (a failed fetch counts as an empty list), then posts every missing
 * image as JSON carrying its base64 content, counting attempts and successes. Failed uploads whose
 * error body parses are grouped by error in uploadErrors; onPostExecute reads that map to build an
 * alert, or shows a toast when every attempt succeeded. The optional runnable runs after a count
 * is reported, but not when the token was missing.
 */
package com.ixvibex.pos.take_away;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.take_away.dto.FailureDto;
import com.ixvibex.pos.take_away.dto.RemoteImageHashes;
import com.ixvibex.pos.take_away.dto.UploadImage;
import com.ixvibex.pos.take_away.mapper.MapperUtils;
import com.ixvibex.pos.ui.components.POSAlert;
import com.ixvibex.pos.utils.Utils;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SyncSmartOrderImages extends SyncSmartOrderBase<Void, Void, Pair<Integer, Integer>> {

    final String TAG = this.getClass().getSimpleName();
    /**
     * Maps each MD5 hash to a path that is appended to Utils.getSDPath(); built once in the
     * constructor, so images added later are not seen by this instance.
     */
    private final Map<String, String> localMd5Images;
    private ProgressDialog progress;
    private final Runnable runnableBlock;

    private static final String API_GET_IMAGE_HASH_LIST_STRING_FORMAT = "/get-image-hash/%d";

    /**
     * Filled on the background thread during uploads and read afterwards in onPostExecute to
     * describe the failures.
     */
    private final Map<FailureDto.Error, HashSet<String>> uploadErrors = new HashMap<>();

    public SyncSmartOrderImages(Context context, SmartOrderConfig config, Runnable runnableBlock) {
        super(context, config);
        this.localMd5Images = new MapperUtils(context).getMapOfMd5HashesAndImagesPaths(TAG);
        this.runnableBlock = runnableBlock;
    }

    // ----------------------------------
    // Syncing Images
    // ----------------------------------

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // Indeterminate and not cancelable; if showing fails the error is only logged and
            // progress stays null, which onPostExecute checks before dismissing.
            this.progress = ProgressDialog.show(context,
                    context.getString(R.string.smart_order_sync_images_title),
                    context.getString(R.string.smart_order_wait_for_sync_completion_message), true, false);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    protected Pair<Integer, Integer> doInBackground(Void... voids) {

        final String token = obtainToken();
        // A null result is the only signal of a missing token; onPostExecute turns it into the
        // authorization-error alert.
        if (token == null)
            return null;

        final List<String> remoteImageHashList = getSyncedImagesList(token);

        int imagesToUpload = 0;
        int uploadedImages = 0;

        // Example: local hashes {a, b, c} and remote [b] give imagesToUpload 2; if a uploads and c
        // fails, the result is (1, 2).
        for (String md5ForImage : localMd5Images.keySet()) {
            if (!remoteImageHashList.contains(md5ForImage)) {

                String imageFile = localMd5Images.get(md5ForImage);
                ++imagesToUpload;

                if (uploadImageApi(token, imageFile, md5ForImage))
                    ++uploadedImages;
                else
                    Log.e(TAG, "Failed to upload image " + imageFile);
            }
        }
        return new Pair<>(uploadedImages, imagesToUpload);
    }

    private String obtainToken() {
        final String token = performTokenApi();

        if (token == null)
            Log.e(TAG, "Authorization token is null!");
        return token;
    }

    @Override
    protected void onPostExecute(Pair<Integer, Integer> uploadedImages) {
        super.onPostExecute(uploadedImages);
        if (progress != null)
            progress.dismiss();

        // Null comes only from doInBackground when no token was obtained.
        if (uploadedImages == null) {
            showBlockingAlert(context.getString(R.string.smart_order_auth_error));
            return;
        }

        Integer uploaded = uploadedImages.first;
        Integer total = uploadedImages.second;

        // Example: (1, 2) shows the count alert with error details, while (2, 2) and (0, 0) both
        // show the success toast.
        if (uploaded < total) {
            showBlockingAlert(context.getString(R.string.smart_order_upload_image_count_message, uploaded, total));
        } else {
            Toast.makeText(context, context.getString(R.string.smart_order_upload_image_upload_success_message, uploaded),
                    Toast.LENGTH_LONG).show();
        }

        if(runnableBlock != null) {
            runnableBlock.run();
        }
    }

    private void showBlockingAlert(String alertHeading) {
        // Null when no upload error was recorded, so the alert then has no second text.
        String additionalInfo = getFirstNErrorsAsString(2);
        POSAlert alert = new POSAlert(context);
        alert.setIcon(R.drawable.warning_red);
        alert.setText1(alertHeading);
        alert.setText2(additionalInfo);
        alert.show();
    }


    private String getFirstNErrorsAsString(int n) {

        if (!uploadErrors.keySet().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Takes the first n keys in HashMap iteration order, not the order the errors arrived,
            // rebuilding the key array on each pass.
            for (int i = 0; i < Math.min(uploadErrors.keySet().size(), n); i++) {
                FailureDto.Error failureKey = (FailureDto.Error) uploadErrors.keySet().toArray()[i];
                Set<String> fileName = uploadErrors.get(failureKey);
                if (!Utils.isNullOrEmpty(fileName)) {
                    // Abbreviated to at most 120 characters, including the trailing "..."
                    String fileNameStr = StringUtils.abbreviate(Utils.join(", ", fileName), 120);

                    sb.append(context.getString(R.string.smart_order_image_upload_error, failureKey.getCode(), fileNameStr));
                    sb.append("\n");
                    sb.append(failureKey.getDescription());
                    sb.append("\n\n");
                }
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    private List<String> getSyncedImagesList(String token) {
        final List<String> remoteImageHashList = getRemoteImageHashListApi(token);
        if (remoteImageHashList == null) {
            Log.w(TAG, "It looks like something with getRemoteImageHashListApi failed.\n" +
                    "Assuming we do not have any remote data!\"");

            // An empty list makes every local image count as missing, so all of them are uploaded.
            return Collections.emptyList();
        }
        return remoteImageHashList;
    }

    private boolean uploadImageApi(String token, String imageFile, String md5) {
        try {
            URL url = new URL(config.getBaseUrl() + "/upload-image");
            HttpURLConnection conn = openUrlConnection(url, "POST");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            setAuthHeader(token, conn);
            setHeaders(conn);

            // The whole file is read and base64-encoded in memory before the request body is
            // written.
            final UploadImage uploadImage = new UploadImage(config.getStoreId(),
                    imageFile, md5, base64EncodeNoWrap(new File(Utils.getSDPath() + imageFile)));

            try (OutputStream os = conn.getOutputStream()) {
                final byte[] input = gson.toJson(uploadImage).getBytes("UTF-8");
                os.write(input, 0, input.length);
            }

            int code = conn.getResponseCode();

            // Any status outside 200 to 299 counts as a failure; the error is recorded for the
            // alert only when the body parses as a FailureDto.
            if (!(code >= 200 && code <= 299)) {
                String responseMessage = conn.getResponseMessage();
                Log.e(TAG, "Something went wrong! " + responseMessage);
                // Collect the server's failure details for the summary alert
                final InputStream errorStream = conn.getErrorStream();
                // HttpURLConnection returns null here when the server sent no error body.
                if (errorStream == null) {
                    Log.e(TAG, "No error body in the response");
                    conn.disconnect();
                    return false;
                }

                try (InputStreamReader inputStreamReader = new InputStreamReader(errorStream)) {
                    // Gson returns null for an empty body, which is logged rather than recorded.
                    final FailureDto failureDto = gson.fromJson(inputStreamReader, FailureDto.class);

                    if (failureDto != null) {
                        accumulateUploadError(uploadImage.getImageName(), failureDto.getError());
                    } else {
                        Log.e(TAG, "Could not parse expected Failure JSON response");
                    }
                } catch (IOException | JsonParseException e) {
                    Log.e(TAG, "Stream reading failed!", e);
                }
                conn.disconnect();
                return false;
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "Something went wrong!", e);
            return false;
        }
        return true;
    }

    private void accumulateUploadError(String fileName, FailureDto.Error error) {
        // Grouping relies on FailureDto.Error as a map key, so equal errors from different
        // responses share one set of file names.
        final Set<String> fileSet = uploadErrors.get(error);
        if (fileSet == null) {
            uploadErrors.put(error, new HashSet<String>() {{
                add(fileName);
            }});
        } else {
            // A fresh copy of the existing set plus the new name replaces the old entry; a
            // repeated name collapses because it is a set.
            uploadErrors.put(error, new HashSet<String>(fileSet) {{
                add(fileName);
            }});
        }
    }

    // ----------------------------------
    // Fetching remote image hashes
    // ----------------------------------

    private String getImageHashListPath() {
        // Locale.US keeps the store id in ASCII digits whatever the device locale; store id 42
        // gives "/get-image-hash/42".
        return String.format(Locale.US, API_GET_IMAGE_HASH_LIST_STRING_FORMAT, config.getStoreId());
    }

    List<String> getRemoteImageHashListApi(String token) {

        try {
            URL url = new URL(config.getBaseUrl() + getImageHashListPath());
            HttpURLConnection conn = openUrlConnection(url, "GET");

            setAuthHeader(token, conn);
            setHeaders(conn);

            conn.connect();

            int code = conn.getResponseCode();

            if (!(code >= 200 && code <= 299)) {
                // A non-2xx status is only logged here; reading continues, and for error statuses
                // getInputStream throws an IOException that the catch below turns into a null
                // result.
                Log.e(TAG, "Got a " + conn.getResponseCode() + " " + conn.getResponseCode());
            }

            try (InputStream in = conn.getInputStream();
                 InputStreamReader inputStreamReader = new InputStreamReader(in)) {

                RemoteImageHashes remoteImageHashes = gson.fromJson(inputStreamReader, RemoteImageHashes.class);

                if (remoteImageHashes != null) {
                    // The list returned is what doInBackground checks each local hash against.
                    return remoteImageHashes.getImageMd5HashesList();
                } else {
                    Log.e(TAG, "Could not find a JSON response");
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to communicate with server", e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Unable to deserialize received JSON", e);
        }
        // Null stands for any failure to get the list; getSyncedImagesList replaces it with an
        // empty list.
        return null;
    }

    public String base64EncodeNoWrap(File f) {

        try {
            InputStream in = new FileInputStream(f.getAbsolutePath());
            byte[] buffer = new byte[10240];// read in 10 KiB chunks
            int len;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // NO_WRAP produces one line with no line breaks, as needed for embedding the content
            // in a JSON string.
            OutputStream base64FilterOutputStream = new Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP);

            while ((len = in.read(buffer)) != -1) {
                base64FilterOutputStream.write(buffer, 0, len);
            }
            // Closing the Base64 stream flushes the last partial group and its padding, so it must
            // come before toString; for example 4 input bytes become 8 characters ending in "==".
            base64FilterOutputStream.close();

            return byteArrayOutputStream.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Null is returned when the file is missing or cannot be read.
        return null;
    }
}
