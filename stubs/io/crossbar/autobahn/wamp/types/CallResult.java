/*
 * Stand-in for autobahn-android's CallResult (autobahn is not served by Maven Central): the
 * positional and keyword results of a WAMP call, as read from JSON (strings, Doubles, Lists, Maps).
 */
package io.crossbar.autobahn.wamp.types;

import java.util.List;
import java.util.Map;

public class CallResult {

    public final List<Object> results;
    public final Map<String, Object> kwresults;

    public CallResult(List<Object> results, Map<String, Object> kwresults) {
        this.results = results;
        this.kwresults = kwresults;
    }
}
