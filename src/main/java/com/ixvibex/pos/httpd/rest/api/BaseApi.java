/*
 * Base for the HTTP API handlers: subclasses implement serve and answer through the helpers here.
 * Each JSON helper serialises its payload with a Gson that keeps null fields, builds a
 * fixed-length response with the matching status and passes it through Preflight, which adds open
 * CORS headers. ReadBodyAsString gives subclasses the raw request body.
 */
package com.ixvibex.pos.httpd.rest.api;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.dto.GenericErrorDTO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApi {

    /**
     * Answers a request under the API's path.
     */
    public abstract Response serve(IHTTPSession session);

    /**
     * Only PUT and POST bodies are read; other methods, or a failure in parseBody, give null,
     * otherwise the result is the value parseBody left under the postData key.
     */
    public String ReadBodyAsString(IHTTPSession session)
    {
        String res = null;

        Method method = session.getMethod();

        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> map = new HashMap<>();
            try {
                session.parseBody(map);
            } catch (IOException e) {
                return res;
            } catch (NanoHTTPD.ResponseException e) {
                return res;
            }

            res = map.get("postData");
        }

        return res;
    }

    protected Response Ok(Object data)
    {
        Gson gson = new GsonBuilder().serializeNulls().create();

        return Preflight(
            Response.newFixedLengthResponse(Status.OK, "application/json", gson.toJson(data)));
    }

    protected Response BadRequest() {
        return Preflight(
            BadRequest(null));
    }

    protected Response BadRequest(Object error) {
        if (error == null)
            error = new GenericErrorDTO();

        Gson gson = new GsonBuilder().serializeNulls().create();

        return Preflight(
                Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", gson.toJson(error)));
    }

    /**
     * Answers with status 204 and an empty body.
     */
    protected Response Created()
    {
        return Preflight(
            Response.newFixedLengthResponse(Status.NO_CONTENT, "application/json", ""));
    }

    /**
     * Status 503; the default message goes through Gson, so the body is the JSON string "Service
     * unavailable" including its quotes.
     */
    protected Response ServerError() { return ServerError("Service unavailable"); }

    protected Response ServerError(Object error) {
        Gson gson = new GsonBuilder().serializeNulls().create();

        return Preflight(
                Response.newFixedLengthResponse(Status.SERVICE_UNAVAILABLE, "application/json", gson.toJson(error)));
    }

    /**
     * The body is the plain text Not Found, not passed through Gson.
     */
    protected Response NotFound()
    {
        return Preflight(
            Response.newFixedLengthResponse(Status.NOT_FOUND, "application/json", "Not Found"));
    }

    /**
     * Adds the headers to the given response object and returns that same object; the * values
     * allow any origin, method and header.
     */
    protected Response Preflight(Response response)
    {
        response.addHeader("Access-Control-Allow-Methods", "*");
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Headers", "*");

        return response;
    }
}
