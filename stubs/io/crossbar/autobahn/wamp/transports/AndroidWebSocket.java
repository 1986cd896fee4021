/*
 * Stand-in for autobahn-android's AndroidWebSocket (autobahn is not served by Maven Central): the
 * WebSocket that carries WAMP messages (subprotocol wamp.2.json), over OkHttp's WebSocket. Its
 * listener is called on the main thread, as the session's users expect.
 */
package io.crossbar.autobahn.wamp.transports;

import android.os.Handler;
import android.os.Looper;

import io.crossbar.autobahn.wamp.types.TransportOptions;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Each connect() opens an OkHttp WebSocket asking for wamp.2.json, pinging at the options'
 * interval (none if options is null). Events are reposted to the main looper; a peer's close is
 * answered with code 1000, and a failure reaches onClose as its message.
 */
public class AndroidWebSocket {

    public interface Listener {
        void onOpen();

        void onMessage(String text);

        /** The connection is gone; reason says why. */
        void onClose(String reason);
    }

    private final String uri;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;

    public AndroidWebSocket(String uri) {
        this.uri = uri;
    }

    public void connect(final Listener listener, TransportOptions options) {
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(options == null ? 0 : options.getAutoPingInterval(), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(uri)
                .header("Sec-WebSocket-Protocol", "wamp.2.json")
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mainThread.post(listener::onOpen);
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                mainThread.post(() -> listener.onMessage(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, final String reason) {
                mainThread.post(() -> listener.onClose(reason == null || reason.isEmpty() ? "closed (" + code + ")" : reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
                mainThread.post(() -> listener.onClose(String.valueOf(t.getMessage() != null ? t.getMessage() : t)));
            }
        });
    }

    public boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }
}
