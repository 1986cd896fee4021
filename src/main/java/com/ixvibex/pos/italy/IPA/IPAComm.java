/*
 * Sets up the HTTP stack for the IPA public web services and hands out the Retrofit proxy for
 * IPAApiEnpointInterface through a lazily created singleton. The constructor builds a Gson with
 * one deserializer per response type and a single-thread executor on which RxJava runs every call.
 * It also builds an OkHttp client limited to TLS 1.2, with the platform default trust manager and
 * a logging interceptor. Each deserializer accepts either the full response object or a bare
 * result object, so a successful parse always yields a response whose result field is set.
 */
package com.ixvibex.pos.italy.IPA;

import android.util.Log;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.Result;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.IPA.TLSSocketFactory;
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
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class IPAComm {

    /**
     * Created on the first getService call from retrofit and reused afterwards.
     */
    IPAApiEnpointInterface apiService;

    public Retrofit retrofit;
    Gson gson;
    /**
     * Assigned in the constructor, so it only has a value once the singleton exists.
     */
    static String BASE_URL;

    public IPAApiEnpointInterface getService() {
        if (apiService == null) {
            apiService = retrofit.create(IPAApiEnpointInterface.class);
        }
        return apiService;
    }

    static IPAComm instance;

    public static IPAComm getInstance() {
        if (instance == null) {
            instance = new IPAComm();
        }

        return instance;
    }

    public ExecutorService executor;

    IPAComm() {
        // All four endpoint paths resolve against this base; Retrofit requires it to end with a
        // slash.
        BASE_URL = "https://www.indicepa.gov.it/public-ws/";

        gson = new GsonBuilder()
                .registerTypeAdapter(OUCODUNI.class, new OUCODUNIDeserializer())
                .registerTypeAdapter(AMM.class, new AMMDeserializer())
                .registerTypeAdapter(SFECF.class, new SFECFDeserializer())
                .registerTypeAdapter(SFE.class, new SFEDeserializer())
                .create();

        // One thread only: calls subscribed through the adapter run one after another on it, never
        // in parallel.
        executor = Executors.newFixedThreadPool(1);
        RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(executor));

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxAdapter)
                .client(getOkHttpClient())
                .build();
    }


    private OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // The builder is changed in place, so these timeouts carry into the client built at
            // the end of the method.
            okHttpClient.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();

            okHttpClient.connectionSpecs(Collections.singletonList(
                    new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .build()));

            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs an X509TrustManager alongside the socket factory. Anything other than
            // exactly one is rejected, and the exception is rethrown below as a RuntimeException,
            // so IPAComm construction fails.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            okHttpClient.sslSocketFactory(new TLSSocketFactory(), trustManager);

            okHttpClient.addInterceptor(new LoggingInterceptor());
            return okHttpClient.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    class LoggingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            // Every request is rebuilt with a form-urlencoded Content-Type header before being
            // sent, matching the @FormUrlEncoded endpoints.
            Request request = chain.request().newBuilder().addHeader("Content-Type", "application/x-www-form-urlencoded").build();

            long t1 = System.nanoTime();
            Log.d("OkHttp", String.format("Sending request %s %n%s",
                    request.url(), request.headers()));

            okhttp3.Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Logs status, URL, elapsed milliseconds from nanoTime, headers and up to 10000 bytes
            // of body; peekBody copies that prefix, so the converter can still read the body.
            Log.d("OkHttp", String.format("Received response %d for %s in %.1fms%n%s%s",
                    response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers(), "OkHttp-Response-Body: " + response.peekBody(10000).string()));
            return response;
        }
    }

    /**
     * Tries the full SFE shape first and returns it only when its result is set. Otherwise it
     * reparses the same JSON as a bare Result and wraps a copy in a new SFE, and it returns null
     * when both parses throw.
     */
    private class SFEDeserializer implements JsonDeserializer<SFE> {
        @Override
        public SFE deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException
        {
            // just to deserialize 2 possible different responses

            String json = je.toString();
            // A plain Gson is used here, not the outer one, so parsing does not re-enter this
            // deserializer.
            Gson gson = new GsonBuilder().create();
            try {
                SFE sfe = gson.fromJson(json, SFE.class);
                // A parse that succeeds but leaves result null falls through to the bare-Result
                // attempt below.
                if (sfe.result != null)
                    return sfe;
            } catch (JsonSyntaxException err) {
                // Non faccio niente e vado al parsing del Result success
            }

            try {
                Result res = gson.fromJson(json, Result.class);

                // Only codErr, descErr and numItems are copied into the new Result.
                SFE newSfe = new SFE();
                newSfe.result = new Result();
                newSfe.result.codErr = res.codErr;
                newSfe.result.descErr = res.descErr;
                newSfe.result.numItems = res.numItems;
                return newSfe;
            } catch (JsonSyntaxException err){
            }
            return null;

        }
    }

    /**
     * Same two-shape parsing as SFEDeserializer, using the SFECF result type.
     */
    private class SFECFDeserializer implements JsonDeserializer<SFECF> {
        @Override
        public SFECF deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException
        {
            String json = je.toString();
            Gson gson = new GsonBuilder().create();
            try {
                SFECF sfe = gson.fromJson(json, SFECF.class);
                if (sfe.result != null)
                    return sfe;
            } catch (JsonSyntaxException err){
                // Non faccio niente e vado al parsing del Result success
            }

            try {
                com.ixvibex.IPA.SFECF.Result res = gson.fromJson(json, com.ixvibex.IPA.SFECF.Result.class);

                SFECF newSfe = new SFECF();
                newSfe.result = new com.ixvibex.IPA.SFECF.Result();
                newSfe.result.codErr = res.codErr;
                newSfe.result.descErr = res.descErr;
                newSfe.result.numItems = res.numItems;
                return newSfe;
            } catch (JsonSyntaxException err){
            }
            return null;

        }
    }

    /**
     * Same two-shape parsing as SFEDeserializer, using the AMM result type.
     */
    private class AMMDeserializer implements JsonDeserializer<AMM> {
        @Override
        public AMM deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException
        {

            String json = je.toString();
            Gson gson = new GsonBuilder().create();
            try {
                AMM amm = gson.fromJson(json, AMM.class);
                if (amm.result != null)
                    return amm;
            } catch (JsonSyntaxException err){
            }

            try {
                com.ixvibex.IPA.AMM.Result res = gson.fromJson(json, com.ixvibex.IPA.AMM.Result.class);

                AMM newAmm = new AMM();
                newAmm.result = new com.ixvibex.IPA.AMM.Result();
                newAmm.result.codErr = res.codErr;
                newAmm.result.descErr = res.descErr;
                newAmm.result.numItems = res.numItems;
                return newAmm;
            } catch (JsonSyntaxException err){
            }
            return null;

        }
    }
    /**
     * Same two-shape parsing as SFEDeserializer, using the OUCODUNI result type.
     */
    private class OUCODUNIDeserializer implements JsonDeserializer<OUCODUNI> {
        @Override
        public OUCODUNI deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException
        {
            String json = je.toString();
            Gson gson = new GsonBuilder().create();
            try {
                OUCODUNI ou = gson.fromJson(json, OUCODUNI.class);
                if (ou.result != null)
                    return ou;
            } catch (JsonSyntaxException err){
            }

            try {
                com.ixvibex.IPA.OUCODUNI.Result res = gson.fromJson(json, com.ixvibex.IPA.OUCODUNI.Result.class);

                OUCODUNI newOu = new OUCODUNI();
                newOu.result = new com.ixvibex.IPA.OUCODUNI.Result();
                newOu.result.codErr = res.codErr;
                newOu.result.descErr = res.descErr;
                newOu.result.numItems = res.numItems;
                return newOu;
            } catch (JsonSyntaxException err){
            }
            return null;

        }
    }
}
