/*
 * Stand-in for autobahn-android's Session (autobahn is not served by Maven Central): a WAMP v2
 * client session (JSON serialization, roles caller and subscriber) as the WAMP specification
 * sets out: HELLO/WELCOME to join, CALL/RESULT, SUBSCRIBE/SUBSCRIBED, UNSUBSCRIBE/UNSUBSCRIBED,
 * EVENT, ERROR, ABORT and GOODBYE. Client hands it the transport's messages on the main thread;
 * futures (streamsupport's, as the callers import) complete and handlers run there.
 */
package io.crossbar.autobahn.wamp;

import android.util.Log;

import com.google.gson.Gson;

import io.crossbar.autobahn.wamp.interfaces.ISession;
import io.crossbar.autobahn.wamp.interfaces.TriConsumer;
import io.crossbar.autobahn.wamp.transports.AndroidWebSocket;
import io.crossbar.autobahn.wamp.types.CallResult;
import io.crossbar.autobahn.wamp.types.CloseDetails;
import io.crossbar.autobahn.wamp.types.EventDetails;
import io.crossbar.autobahn.wamp.types.SessionDetails;
import io.crossbar.autobahn.wamp.types.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

public class Session implements ISession {

    private static final String TAG = "WampSession";

    private static final int HELLO = 1;
    private static final int WELCOME = 2;
    private static final int ABORT = 3;
    private static final int GOODBYE = 6;
    private static final int ERROR = 8;
    private static final int SUBSCRIBE = 32;
    private static final int SUBSCRIBED = 33;
    private static final int UNSUBSCRIBE = 34;
    private static final int UNSUBSCRIBED = 35;
    private static final int EVENT = 36;
    private static final int CALL = 48;
    private static final int RESULT = 50;

    private final Gson gson = new Gson();
    private final List<OnJoinListener> joinListeners = new ArrayList<OnJoinListener>();
    private final List<OnLeaveListener> leaveListeners = new ArrayList<OnLeaveListener>();
    /** Open requests by request id: the future, and for a SUBSCRIBE its topic and handler. */
    private final Map<Long, CompletableFuture> pending = new HashMap<Long, CompletableFuture>();
    private final Map<Long, Object[]> pendingSubscribes = new HashMap<Long, Object[]>();
    private final Map<Long, List<Subscription>> subscriptions = new HashMap<Long, List<Subscription>>();

    private AndroidWebSocket transport;
    private String realm;
    private long sessionId;
    private boolean joined;
    private boolean leaving;
    private long lastRequestId;

    public void addOnJoinListener(OnJoinListener listener) {
        joinListeners.add(listener);
    }

    public void addOnLeaveListener(OnLeaveListener listener) {
        leaveListeners.add(listener);
    }

    public boolean isConnected() {
        return joined;
    }

    public CompletableFuture<CallResult> call(String procedure, Object... args) {
        CompletableFuture<CallResult> future = new CompletableFuture<CallResult>();
        // When the session is not joined, this stub returns a future that fails with
        // IllegalStateException; the library's call throws that exception at once when its
        // transport is not connected.
        if (request(future, CALL, Collections.emptyMap(), procedure, Arrays.asList(args)) == 0) {
            future.completeExceptionally(notJoined());
        }
        return future;
    }

    public CompletableFuture<Subscription> subscribe(String topic,
            TriConsumer<List<Object>, Map<String, Object>, EventDetails> handler) {
        CompletableFuture<Subscription> future = new CompletableFuture<Subscription>();
        long requestId = request(future, SUBSCRIBE, Collections.emptyMap(), topic);
        if (requestId == 0) {
            future.completeExceptionally(notJoined());
        } else {
            pendingSubscribes.put(requestId, new Object[] {topic, handler});
        }
        return future;
    }

    /**
     * Stops one handler; the router is asked to unsubscribe when it was the topic's last one.
     * Completes with the number of handlers left on the topic.
     */
    public CompletableFuture<Integer> unsubscribe(Subscription subscription) {
        CompletableFuture<Integer> future = new CompletableFuture<Integer>();
        List<Subscription> handlers = subscriptions.get(subscription.subscription);
        if (handlers == null || !handlers.remove(subscription)) {
            future.completeExceptionally(new IllegalStateException("not subscribed: " + subscription.topic));
            return future;
        }
        subscription.setInactive();
        if (!handlers.isEmpty()) {
            future.complete(handlers.size());
            return future;
        }
        subscriptions.remove(subscription.subscription);
        if (request(future, UNSUBSCRIBE, subscription.subscription) == 0) {
            future.completeExceptionally(notJoined());
        }
        return future;
    }

    /** Leaves the realm: GOODBYE, then the transport closes when the router answers. */
    public void leave() {
        if (joined) {
            leaving = true;
            send(GOODBYE, Collections.emptyMap(), "wamp.close.close_realm");
        }
    }

    void onOpen(AndroidWebSocket transport, String realm) {
        this.transport = transport;
        this.realm = realm;
        // Only the caller and subscriber roles are announced, and without features, so the router
        // sees no publisher or callee; the library's session announces all four roles.
        Map<String, Object> roles = new HashMap<String, Object>();
        roles.put("caller", Collections.emptyMap());
        roles.put("subscriber", Collections.emptyMap());
        send(HELLO, realm, Collections.singletonMap("roles", roles));
    }

    @SuppressWarnings("unchecked")
    void onMessage(String text) {
        List<Object> message;
        try {
            message = gson.fromJson(text, List.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "unreadable WAMP message: " + text);
            return;
        }
        switch (((Number) message.get(0)).intValue()) {
            case WELCOME:
                sessionId = id(message.get(1));
                joined = true;
                SessionDetails details = new SessionDetails(realm, sessionId);
                for (OnJoinListener listener : new ArrayList<OnJoinListener>(joinListeners)) {
                    listener.onJoin(this, details);
                }
                break;
            case ABORT:
                transport.close();
                end((String) message.get(2), message.get(1));
                break;
            case GOODBYE:
                if (!leaving) {
                    send(GOODBYE, Collections.emptyMap(), "wamp.close.goodbye_and_out");
                }
                transport.close();
                end((String) message.get(2), message.get(1));
                break;
            case ERROR: {
                CompletableFuture future = pending.remove(id(message.get(2)));
                pendingSubscribes.remove(id(message.get(2)));
                if (future != null) {
                    String error = (String) message.get(4);
                    // The future fails with a plain RuntimeException whose message is the error
                    // URI followed by any arguments list; the library completes it with an
                    // ApplicationError that keeps the URI, args and kwargs apart.
                    future.completeExceptionally(new RuntimeException(
                            message.size() > 5 ? error + " " + message.get(5) : error));
                }
                break;
            }
            case RESULT: {
                CompletableFuture future = pending.remove(id(message.get(1)));
                if (future != null) {
                    future.complete(new CallResult(
                            message.size() > 3 ? (List<Object>) message.get(3) : new ArrayList<Object>(),
                            message.size() > 4 ? (Map<String, Object>) message.get(4) : new HashMap<String, Object>()));
                }
                break;
            }
            case SUBSCRIBED: {
                long requestId = id(message.get(1));
                CompletableFuture future = pending.remove(requestId);
                Object[] request = pendingSubscribes.remove(requestId);
                if (future != null && request != null) {
                    long subscriptionId = id(message.get(2));
                    Subscription subscription = new Subscription(subscriptionId, (String) request[0],
                            (TriConsumer<List<Object>, Map<String, Object>, EventDetails>) request[1]);
                    List<Subscription> handlers = subscriptions.get(subscriptionId);
                    if (handlers == null) {
                        handlers = new ArrayList<Subscription>();
                        subscriptions.put(subscriptionId, handlers);
                    }
                    handlers.add(subscription);
                    future.complete(subscription);
                }
                break;
            }
            case UNSUBSCRIBED: {
                CompletableFuture future = pending.remove(id(message.get(1)));
                if (future != null) {
                    future.complete(0);
                }
                break;
            }
            case EVENT: {
                List<Subscription> handlers = subscriptions.get(id(message.get(1)));
                if (handlers == null) {
                    break;
                }
                List<Object> args = message.size() > 4 ? (List<Object>) message.get(4) : new ArrayList<Object>();
                Map<String, Object> kwargs = message.size() > 5
                        ? (Map<String, Object>) message.get(5) : new HashMap<String, Object>();
                for (Subscription subscription : new ArrayList<Subscription>(handlers)) {
                    try {
                        subscription.handler.accept(args, kwargs,
                                new EventDetails(subscription, id(message.get(2)), subscription.topic));
                    } catch (RuntimeException e) {
                        Log.e(TAG, "event handler of " + subscription.topic + " failed", e);
                    }
                }
                break;
            }
            default:
                Log.w(TAG, "unexpected WAMP message: " + text);
        }
    }

    void onClose(String reason) {
        end("wamp.close.transport_lost", reason);
    }

    /** The session is over: open requests fail, subscriptions end, leave listeners are told once. */
    private void end(String reason, Object message) {
        boolean wasJoined = joined;
        joined = false;
        for (CompletableFuture future : pending.values()) {
            future.completeExceptionally(new IllegalStateException("WAMP session ended: " + reason));
        }
        pending.clear();
        pendingSubscribes.clear();
        for (List<Subscription> handlers : subscriptions.values()) {
            for (Subscription subscription : handlers) {
                subscription.setInactive();
            }
        }
        subscriptions.clear();
        if (wasJoined) {
            CloseDetails details = new CloseDetails(reason, message == null ? null : message.toString());
            for (OnLeaveListener listener : new ArrayList<OnLeaveListener>(leaveListeners)) {
                listener.onLeave(this, details);
            }
        }
    }

    /** Sends a request with a new request id after the type; 0 when the session is not joined. */
    private long request(CompletableFuture future, int type, Object... fields) {
        if (!joined) {
            return 0;
        }
        long requestId = ++lastRequestId;
        pending.put(requestId, future);
        Object[] message = new Object[fields.length + 1];
        message[0] = requestId;
        System.arraycopy(fields, 0, message, 1, fields.length);
        send(type, message);
        return requestId;
    }

    private void send(int type, Object... fields) {
        List<Object> message = new ArrayList<Object>();
        message.add(type);
        message.addAll(Arrays.asList(fields));
        transport.send(gson.toJson(message));
    }

    private static long id(Object value) {
        return ((Number) value).longValue();
    }

    private static IllegalStateException notJoined() {
        return new IllegalStateException("WAMP session not joined");
    }
}
