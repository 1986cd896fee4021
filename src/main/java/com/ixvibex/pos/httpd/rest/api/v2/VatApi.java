/*
 * Answers GET requests with every VAT record, each mapped to a DTO, and answers all other methods
 * with 404. The URI is trimmed only for the debug log; neither the path nor the query parameters
 * affect the result.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.mappers.VatMapper;
import com.lorlarix.ats.services.vat.VatService;

import java.util.ArrayList;

public class VatApi extends BaseApi {

    Context context;
    Gson gson = new GsonBuilder().serializeNulls().create();

    public VatApi(Context context)
    {
        this.context = context;
    }

    public Response serve(IHTTPSession session) {

        // The trimmed text is only logged, so any path that reaches this handler with GET returns
        // the full list.
        String parameters = session.getUri().substring(11);
        Log.d("ProductApi", "*** API called " + parameters);

        switch(session.getMethod())
        {
            case GET:
                return GetVats(session);
            case POST:
                return WebServices.return404();
            case PUT:
                return WebServices.return404();
            case DELETE:
                return WebServices.return404();
            default:
                return WebServices.return404();
        }
    }

    private Response GetVats(IHTTPSession session)
    {
        ArrayList<Object> list = new ArrayList<>();

        // Records are mapped in the order the service returns them, with no filtering or sorting
        // here.
        for (Vat v : VatService.INSTANCE.GetVats())
            list.add(VatMapper.INSTANCE.mapVatDTOFromVat(v, true));

        return Ok(list);
    }
}
