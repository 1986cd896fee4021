package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Client of the KaV-S service, which the server's web server (WebServer_C) answers under
 * /KaV_S_API/ on the server address every device uses for the shared accounts. Calls run one at a
 * time on one thread, so events reach the service in the order they were sent.
 */
public class KaV_S_Comm {

    public static final String KAV_S_PATH = "/KaV_S_API/";

    private static KaV_S_Comm instance;

    private final Gson gson;
    private final OkHttpClient okHttpClient;
    private final RxJavaCallAdapterFactory rxAdapter;

    /**
     * Lazy singleton with no synchronization, like the other service clients.
     */
    public static KaV_S_Comm getInstance() {
        if (instance == null)
            instance = new KaV_S_Comm();
        return instance;
    }

    private KaV_S_Comm() {
        gson = new GsonBuilder().create();
        ExecutorService networkingExecutor = Executors.newFixedThreadPool(1);
        rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(networkingExecutor));
        // a Z closure or an export may take long on the server
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Built on every call with the current server address, so a change of server applies to the
     * next call.
     */
    public KaV_S_API_Interface getService() {
        return new Retrofit.Builder()
                .baseUrl("http://" + AccountsAPIClient.serverAddress + ":" + AccountsAPIClient.serverPort + KAV_S_PATH)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxAdapter)
                .client(okHttpClient)
                .build()
                .create(KaV_S_API_Interface.class);
    }
}
