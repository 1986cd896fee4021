/*
 * Runs the device activation against the remote service in three steps that must come in order.
 * performExchange creates the shared master key and the user key id, and only after that can
 * performChallenge and performTokenVerification sign their requests, because signedRequest reads
 * the master key from DHValues. Each step returns a cold Observable built with fromCallable, so
 * nothing is sent until it is subscribed. Any exception, a refused request included, reaches the
 * subscriber as an error. State lives in the DHValues singleton and is written through persist
 * after the exchange and after each accepted challenge, so the sequence survives a restart.
 */
package com.ixvibex.pos.ralvivel;

import com.google.gson.JsonObject;
import com.ralvivel.protocore.ProtoCoreEndpointsConfig;
import com.ralvivel.protocore.dh.DHFlow;
import com.ralvivel.protocore.dh.DHValues;
import com.ralvivel.protocore.dh.beans.ExchangeResponseBean;
import com.ralvivel.protocore.errors.ProtoCoreError;
import com.ralvivel.protocore.errors.ProtoCoreErrorType;
import com.ralvivel.protocore.persistence.MemoryPersistenceManager;
import com.ralvivel.protocore.utility.NetworkUtilities;

import org.spongycastle.util.encoders.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

/**
 * The activation with the Ralvivel service (ProtoCoreEndpointsConfig.BASE_URL):
 * dh/exchange agrees a master key by elliptic-curve Diffie-Hellman (the hash of the shared
 * secret) and gets the user key id; dh/challenge proves the key with the sequence; dh/token
 * verifies the activation code. Each proof is an HMAC-SHA256 under the master key. The values go
 * to DHValues and to the persistence manager, where loadDHValues puts them back.
 */
public class DHFlowClientImpl implements DHFlow {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every caller through getInstance and created on its first call.
     */
    private static DHFlowClientImpl instance;

    /**
     * One client serves all three requests, so OkHttp can reuse its pooled connections.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static DHFlowClientImpl getInstance() {
        if (instance == null)
            instance = new DHFlowClientImpl();
        return instance;
    }

    @Override
    public Observable<ExchangeResponseBean> performExchange() {
        return Observable.fromCallable(() -> {
            // A fresh P-256 key pair is made for each exchange, and its private half lives only in
            // this callable.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair keyPair = generator.generateKeyPair();

            JsonObject request = new JsonObject();
            request.add("device", NetworkUtilities.getGson().toJsonTree(InStoreApiClientApplication.getSDK_DEVICE_INFO()));
            // getEncoded gives the X.509 SubjectPublicKeyInfo form, which the server's key is also
            // read back in.
            request.addProperty("publicKey", Base64.toBase64String(keyPair.getPublic().getEncoded()));
            JsonObject response = post("dh/exchange", request);

            // A reply without publicKey or userKeyId makes get return null, and the resulting
            // NullPointerException ends the exchange with an error before anything is stored.
            PublicKey serverKey = KeyFactory.getInstance("EC").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(response.get("publicKey").getAsString())));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(serverKey, true);

            DHValues values = DHValues.getInstance();
            // The 32-byte SHA-256 digest of the raw shared secret becomes the HMAC key of every
            // later request.
            values.setkMaster(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()));
            values.setUserKeyId(response.get("userKeyId").getAsLong());
            // A new key restarts the count, so the first challenge signs "id:0".
            values.setSequence(0);
            persist();
            return new ExchangeResponseBean();
        });
    }

    @Override
    public Observable<?> performChallenge() {
        return Observable.fromCallable(() -> {
            DHValues values = DHValues.getInstance();
            // For example, user key id 42 and sequence 3 sign the text "42:3".
            JsonObject request = signedRequest(values.getUserKeyId() + ":" + values.getSequence());
            request.addProperty("sequence", values.getSequence());
            JsonObject response = post("dh/challenge", request);
            // The sequence moves on only after post returns normally, so a failed challenge is
            // retried with the same number.
            values.setSequence(values.getSequence() + 1);
            persist();
            return response;
        });
    }

    @Override
    public Observable<?> performTokenVerification(String token) {
        return Observable.fromCallable(() -> {
            // The token is both the MAC input and a plain field, so the server can recompute the
            // MAC.
            JsonObject request = signedRequest(token);
            request.addProperty("token", token);
            return post("dh/token", request);
        });
    }

    private JsonObject signedRequest(String data) throws Exception {
        DHValues values = DHValues.getInstance();
        Mac mac = Mac.getInstance("HmacSHA256");
        // Needs kMaster set by an exchange or restored by loadDHValues; a null key makes
        // SecretKeySpec throw IllegalArgumentException.
        mac.init(new SecretKeySpec(values.getkMaster(), "HmacSHA256"));
        JsonObject request = new JsonObject();
        request.addProperty("userKeyId", values.getUserKeyId());
        request.addProperty("mac", Base64.toBase64String(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))));
        return request;
    }

    /**
     * A refused request (4xx) is an invalid activation code; other failures are IOExceptions.
     */
    private JsonObject post(String path, JsonObject body) throws IOException, ProtoCoreError {
        // path is appended to BASE_URL as it stands, with no separator added.
        Request request = new Request.Builder()
                .url(ProtoCoreEndpointsConfig.BASE_URL + path)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            // Tested before isSuccessful, so for example 401 becomes ProtoCoreError and 503
            // becomes IOException.
            if (response.code() >= 400 && response.code() < 500)
                throw new ProtoCoreError(ProtoCoreErrorType.INVALID_ACTIVATION_CODE);
            if (!response.isSuccessful() || response.body() == null)
                throw new IOException(path + ": HTTP " + response.code());
            return NetworkUtilities.getGson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * The master key is stored as Base64 and the two numbers as decimal text.
     */
    private void persist() {
        DHValues values = DHValues.getInstance();
        MemoryPersistenceManager.getInstance().persistSecurely("kMaster", Base64.toBase64String(values.getkMaster()));
        MemoryPersistenceManager.getInstance().persistSecurely("sequence", values.getSequence() + "");
        MemoryPersistenceManager.getInstance().persistSecurely("userKeyId", values.getUserKeyId() + "");
    }
}
