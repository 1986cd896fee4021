/*
 * Checks asynchronously whether the configured server answers and shows an alert only when it does
 * not. showAlertIfNoConnection reads the server node from the database, builds a Retrofit client
 * for it and enqueues a GET of /poss/test.php. Any HTTP response, error statuses included, counts
 * as reachable because onResponse does nothing. Only a transport failure shows the db_unreachable
 * alert.
 */
package com.ixvibex.pos;

import android.content.Context;

import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class TestConnection {
    private interface TestConnectionApi {
        @GET("/poss/test.php")
        Call<ResponseBody> testConnection();
    }

    public static void showAlertIfNoConnection(Context ctx) {
        NetworkNode server = NetworkConfiguration.getServerFromDB();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + server.node_address + ":" + server.node_port)
                .build();

        TestConnectionApi gitHubService = retrofit.create(TestConnectionApi.class);
        Call<ResponseBody> call = gitHubService.testConnection();

        // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main thread,
        // so the alert can be shown directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Show dialog Database not reachable
                Utils.genericAlert(ctx, ctx.getString(R.string.db_unreachable));
            }
        });
    }

}
