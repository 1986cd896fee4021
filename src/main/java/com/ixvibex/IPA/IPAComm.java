/*
 * Builds one shared Retrofit client for a public web service: the constructor wires a Gson with
 * four custom deserializers, an OkHttp client limited to TLS 1.2 using the platform's default
 * trust store, a logging interceptor, and an RxJava call adapter that runs calls on a one-thread
 * executor. Callers go through getInstance() and then getService(), which lazily creates the
 * endpoint proxy from that Retrofit object. Each deserializer accepts two response shapes, a
 * wrapper with a nested result object or bare result fields at top level, and returns the wrapper
 * type in both cases so callers read status from one place.
 */
package com.ixvibex.IPA;

import android.util.Log;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.OUCODUNI.Result;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class IPAComm {

    /**
     * Created on the first getInstance() call and reused after that; if construction throws, it
     * stays null and the next call tries again.
     */
    static IPAComm instance=null;

    public Retrofit retrofit;
    Gson gson;
    /**
     * Proxy built from retrofit on the first getService() call; it is not rebuilt if the public
     * retrofit field is later replaced.
     */
    IPAApiEnpointInterface apiService;
    /**
     * Single worker thread; the Rx adapter subscribes calls on it, so requests made through the
     * service run one at a time.
     */
    public ExecutorService executor;

    /**
     * Static but assigned in the constructor, so it only holds the address once an instance has
     * been built.
     */
    static String BASE_URL;

    /**
     * Returns the same proxy on every call after the first; it depends on retrofit, which only the
     * constructor sets.
     */
    public IPAApiEnpointInterface getService() {
        if (apiService == null) {
            apiService = retrofit.create(IPAApiEnpointInterface.class);
        }
        return apiService;
    }

    public static IPAComm getInstance() {
        if (instance == null) {
            instance = new IPAComm();
        }
        return instance;
    }

    /**
     * Order matters: gson must exist before the converter factory and executor before the Rx
     * adapter, since Retrofit captures both when it is built.
     */
    IPAComm() {
        BASE_URL = "https://www.indicepa.gov.it/public-ws/";

        // Each registration routes parsing of that wrapper type through the matching deserializer
        // instead of plain reflection.
        gson = new GsonBuilder()
                .registerTypeAdapter(OUCODUNI.class, new OUCODUNIDeserializer())
                .registerTypeAdapter(AMM.class, new AMMDeserializer())
                .registerTypeAdapter(SFECF.class, new SFECFDeserializer())
                .registerTypeAdapter(SFE.class, new SFEDeserializer())
                .create();

        executor = Executors.newFixedThreadPool(1);

        // createWithScheduler makes Observable-returning endpoint methods subscribe on the
        // executor's thread by default.
        RxJavaCallAdapterFactory rxAdapter
                = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(executor));

        // getOkHttpClient() runs here, so a TLS setup failure surfaces as a RuntimeException from
        // the constructor and from getInstance().
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxAdapter)
                .client(getOkHttpClient())
                .build();

    }


    /**
     * Handles two shapes for the same endpoint: {"result":{...},"data":{...}}, or the result
     * fields at top level; returns null if the fallback parse fails with a syntax error.
     */
    private class OUCODUNIDeserializer implements JsonDeserializer<OUCODUNI>
    {

        @Override public OUCODUNI deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            //Required due to API response inconsistency -- return type of generic  is usually inconsistent depending on if result returns or not
            OUCODUNI domainResult = null;

            String response = json.toString();

            // A plain Gson without adapters is needed, because parsing OUCODUNI with the outer
            // gson would re-enter this deserializer and recurse without end.
            Gson gson = new GsonBuilder().create();

            try {
                domainResult = gson.fromJson(response, OUCODUNI.class);
                // A body without a "result" key parses without error but leaves result null; that
                // is the signal to try the bare shape.
                if (domainResult.result != null) {
                    return domainResult;
                }
            } catch (JsonSyntaxException e) {
                //ignore Syntax errors
            }

            try {
                // Example: {"num_items":0,"cod_err":2,"desc_err":"x"} gives a Result with numItems
                // 0.0 and codErr 2.0, copied into a fresh wrapper whose data stays null.
                Result ipaResult = gson.fromJson(response, Result.class);

                domainResult = new OUCODUNI();

                domainResult.result = new Result();
                domainResult.result.codErr = ipaResult.codErr;
                domainResult.result.descErr = ipaResult.descErr;
                domainResult.result.numItems = ipaResult.numItems;

                return domainResult;

            } catch (JsonSyntaxException e) {
                // Reached when the top-level fields do not fit Result, for example a non-numeric
                // string under "cod_err"; the caller then gets null instead of an exception.
                domainResult = null;
            }
            return domainResult;
        }
    }


    /**
     * Same two-shape logic as OUCODUNIDeserializer; the AMM Result class is named in full because
     * the imported Result belongs to OUCODUNI.
     */
    private class AMMDeserializer implements JsonDeserializer<AMM>
    {

        @Override public AMM deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            //Required due to API response inconsistency -- return type of generic  is usually inconsistent depending on if result returns or not
            AMM domainResult = null;

            String response = json.toString();

            Gson gson = new GsonBuilder().create();

            try {
                domainResult = gson.fromJson(response, AMM.class);
                if (domainResult.result != null) {
                    return domainResult;
                }
            } catch (JsonSyntaxException e) {
                //ignore Syntax errors
            }

            try {
                com.ixvibex.IPA.AMM.Result ipaResult = gson.fromJson(response, com.ixvibex.IPA.AMM.Result.class);

                domainResult = new AMM();

                domainResult.result = new com.ixvibex.IPA.AMM.Result();
                domainResult.result.codErr = ipaResult.codErr;
                domainResult.result.descErr = ipaResult.descErr;
                domainResult.result.numItems = ipaResult.numItems;

                return domainResult;

            } catch (JsonSyntaxException e) {
                domainResult = null;
            }
            return domainResult;
        }
    }


    /**
     * Same logic again for SFECF, using that package's own Result class.
     */
    private class SFECFDeserializer implements JsonDeserializer<SFECF>
    {

        @Override public SFECF deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            //Required due to API response inconsistency -- return type of generic  is usually inconsistent depending on if result returns or not
            SFECF domainResult = null;

            String response = json.toString();

            Gson gson = new GsonBuilder().create();

            try {
                domainResult = gson.fromJson(response, SFECF.class);
                if (domainResult.result != null) {
                    return domainResult;
                }
            } catch (JsonSyntaxException e) {
                //ignore Syntax errors
            }

            try {
                com.ixvibex.IPA.SFECF.Result ipaResult = gson.fromJson(response, com.ixvibex.IPA.SFECF.Result.class);

                domainResult = new SFECF();

                domainResult.result = new com.ixvibex.IPA.SFECF.Result();
                domainResult.result.codErr = ipaResult.codErr;
                domainResult.result.descErr = ipaResult.descErr;
                domainResult.result.numItems = ipaResult.numItems;

                return domainResult;

            } catch (JsonSyntaxException e) {
                domainResult = null;
            }
            return domainResult;
        }
    }


    /**
     * Same logic for SFE with its own Result class; a change to the fallback shape has to be made
     * in all four deserializers.
     */
    private class SFEDeserializer implements JsonDeserializer<SFE>
    {

        @Override public SFE deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            //Required due to API response inconsistency -- return type of generic  is usually inconsistent depending on if result returns or not
            SFE domainResult = null;

            String response = json.toString();

            Gson gson = new GsonBuilder().create();

            try {
                domainResult = gson.fromJson(response, SFE.class);
                if (domainResult.result != null) {
                    return domainResult;
                }
            } catch (JsonSyntaxException e) {
                //ignore Syntax errors
            }

            try {
                com.ixvibex.IPA.SFE.Result ipaResult = gson.fromJson(response, com.ixvibex.IPA.SFE.Result.class);

                domainResult = new SFE();

                domainResult.result = new com.ixvibex.IPA.SFE.Result();
                domainResult.result.codErr = ipaResult.codErr;
                domainResult.result.descErr = ipaResult.descErr;
                domainResult.result.numItems = ipaResult.numItems;

                return domainResult;

            } catch (JsonSyntaxException e) {
                domainResult = null;
            }
            return domainResult;
        }
    }


    /**
     * Builds the HTTP client that Retrofit uses; any failure while setting up the trust manager or
     * socket factory is rethrown as a RuntimeException.
     */
    private OkHttpClient getOkHttpClient()
    {
        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // The result of this build() is discarded; the timeouts stay on the builder and apply
            // to the client built at the end.
            builder
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Only TLS 1.2 with the MODERN_TLS cipher list is offered, so a server that cannot
            // negotiate it fails the handshake.
            builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()));

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // sslSocketFactory needs exactly one X509TrustManager to pair with the custom socket
            // factory, so any other set of defaults aborts client creation.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            builder.sslSocketFactory(new TLSSocketFactory(), trustManager);
            // Added as an application interceptor, so it sees each call once, and the logged time
            // covers the whole chain below it.
            return builder.addInterceptor(new LoggingInterceptor()).build();

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Adds a form-encoded Content-Type to each request and logs the URL, headers, elapsed time and
     * the start of each response body at debug level.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            // addHeader appends rather than replaces, so a request that already has a Content-Type
            // goes out with both values.
            Request newRequest = request.newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();

            long t1 = System.nanoTime();
            Log.d("OkHttp", String.format("Sending request %s %n%s",  newRequest.url(), newRequest.headers()));

            Response response = chain.proceed(newRequest);

            long t2 = System.nanoTime();

            // peekBody copies at most 10000 bytes without consuming the body, so the Gson
            // converter still reads the full response; longer bodies appear cut off in the log.
            String peekBody = response.peekBody(10000).string();
            // Elapsed time is nanoseconds divided by 1e6; for example, 2,500,000 ns is logged as
            // 2.5ms.
            Log.d("OkHttp", String.format("Received response %d for %s in %.1fms%n%s%s",
                    response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers(), "OkHttp-Response-Body: " + peekBody));
            return response;
        }
    }
}
