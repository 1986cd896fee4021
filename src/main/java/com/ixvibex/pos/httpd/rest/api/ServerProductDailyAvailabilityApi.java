/*
 * Routes requests for the /api/products availability paths to ProductDailyAvailabilityApi. Each
 * route is a regular expression matched case-insensitively against the whole URI; canServe only
 * reports whether any pattern matches, while serve also checks the HTTP method, takes ids and
 * amounts from the capture groups and calls the matching operation. When a pattern matches but the
 * method does not, the next pattern is tried, and a request no route accepts is answered by
 * WebServices.return404.
 */
package com.ixvibex.pos.httpd.rest.api;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerProductDailyAvailabilityApi {

    /**
     * These strings are also the case labels of the switch in serve, so editing a pattern here
     * without editing its label leaves the route matched but unhandled.
     */
    List<String> possibleRoutes = new ArrayList<String>() {
        {
            add("/api/products/(\\d+)/current-day-availability$");
            add("/api/products/current-day-availability$");

            // Set daily availability allowing default daily availability to be changed
            add("/api/products/(\\d+)/current-day-availability/(\\d+)(/set-default)?$");

            // Reset daily availability allowing default daily availability to be reset too
            add("/api/products/(\\d+)/current-day-availability/reset(/reset-default)?$");

            add("/api/products/(\\d+)/current-day-availability/subtract/(\\d+)$");
            add("/api/products/(\\d+)/current-day-availability/add/(\\d+)$");
        }
    };

    ProductDailyAvailabilityApi api = new ProductDailyAvailabilityApiImpl();

    /**
     * Checks the path only, so a PUT-only path requested with GET passes here and still falls
     * through to WebServices.return404 in serve.
     */
    public boolean canServe(IHTTPSession session) {
        String sessionUri = session.getUri();

        for (String possibleRoute : possibleRoutes) {
            // Patterns are compiled again on every call.
            Pattern pattern = Pattern.compile(possibleRoute, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sessionUri);

            if(matcher.matches()) {
                return true;
            }
        }

        return false;
    }

    public Response serve(IHTTPSession session) {
        String sessionUri = session.getUri();
        Method sessionMethod = session.getMethod();

        for (String possibleRoute : possibleRoutes) {

            Pattern pattern = Pattern.compile(possibleRoute, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sessionUri);

            if (matcher.matches()) {

                // The switch selects on the pattern text, not the URI; continue inside it moves on
                // to the next pattern in the for loop.
                switch (possibleRoute)
                {
                    case "/api/products/(\\d+)/current-day-availability$":
                    {
                        if (sessionMethod != Method.GET || matcher.groupCount() != 1) {
                            continue;
                        }
                        // The group holds only digits, but a number beyond the long range makes
                        // parseLong throw NumberFormatException, which serve does not catch.
                        long productId = Long.parseLong(matcher.group(1));
                        return api.getCurrentDayAvailability(productId);
                    }

                    case "/api/products/current-day-availability$":
                    {
                        if (sessionMethod != Method.GET) {
                            continue;
                        }

                        try {
                            // The query is URL-decoded first, so encoded brackets and commas match
                            // too; a request with no query string fails the decode and falls to
                            // the return404 below.
                            String sessionParameterString = URLDecoder.decode(session.getQueryParameterString(), "UTF-8");

                            // find searches anywhere in the query. Example: productIds=[3,14,15]
                            // gives group 1 "3,14,15" and the ids 3, 14, 15; spaces or an empty
                            // list do not match.
                            final Pattern checkPattern = Pattern.compile("productIds=\\[(\\d+(,\\d+)*)\\]", Pattern.CASE_INSENSITIVE);
                            final Matcher queryParamMatcher = checkPattern.matcher(sessionParameterString);

                            if(queryParamMatcher.find())
                            {
                                String[] productIdsAsStrings = queryParamMatcher.group(1).split("\\s*,\\s*");
                                long[] productIdsAsLong = new long[productIdsAsStrings.length];

                                for(int i = 0; i < productIdsAsStrings.length; i++) {
                                    productIdsAsLong[i] = Long.parseLong(productIdsAsStrings[i]);
                                }
                                return api.getCurrentDayAvailabilities(productIdsAsLong);
                            }

                        } catch(Exception e) {
                            // nop
                        }
                        return WebServices.return404();
                    }

                    case "/api/products/(\\d+)/current-day-availability/(\\d+)(/set-default)?$":
                    {
                        // POST only. Example:
                        // /api/products/7/current-day-availability/12/set-default sets 12 for
                        // product 7 and also makes it the default; without the suffix group 3 is
                        // null and the default is kept.
                        if (sessionMethod != Method.POST || matcher.groupCount() < 2) {
                            continue;
                        }

                        long productId = Long.parseLong(matcher.group(1));
                        int availabilityToBeSet = Integer.parseInt(matcher.group(2));

                        boolean canOverridePreviousDailyAvailabilityQuantity = matcher.group(3) != null;

                        return api.setCurrentDayAvailability(
                                productId,
                                availabilityToBeSet,
                                canOverridePreviousDailyAvailabilityQuantity);
                    }

                    case "/api/products/(\\d+)/current-day-availability/reset(/reset-default)?$":
                    {
                        // PUT only; the optional /reset-default suffix fills group 2 and clears
                        // the default as well.
                        if (sessionMethod != Method.PUT || matcher.groupCount() < 1) {
                            continue;
                        }

                        long productId = Long.parseLong(matcher.group(1));

                        boolean resetDefaultDailyAvailability = matcher.group(2) != null;

                        return api.resetCurrentDayAvailability(productId, resetDefaultDailyAvailability);
                    }

                    // PUT only. Example: /api/products/7/current-day-availability/subtract/3 takes
                    // 3 from product 7's current-day availability.
                    case "/api/products/(\\d+)/current-day-availability/subtract/(\\d+)$": {
                        if (sessionMethod != Method.PUT || matcher.groupCount() != 2) {
                            continue;
                        }

                        long productId = Long.parseLong(matcher.group(1));
                        int amountToSubtract = Integer.parseInt(matcher.group(2));

                        return api.subtractAmountFromAvailability(productId, amountToSubtract);
                    }

                    // Same as subtract but adds the amount, so /add/5 adds 5.
                    case "/api/products/(\\d+)/current-day-availability/add/(\\d+)$":
                    {
                        if (sessionMethod != Method.PUT || matcher.groupCount() != 2) {
                            continue;
                        }

                        long productId = Long.parseLong(matcher.group(1));
                        int amountToAdd = Integer.parseInt(matcher.group(2));

                        return api.addAmountToAvailability(productId, amountToAdd);
                    }

                    default:
                        break;
                }
            }
        }

        // Reached when no pattern matches or every matching one was skipped for its method.
        return WebServices.return404();
    }

}
