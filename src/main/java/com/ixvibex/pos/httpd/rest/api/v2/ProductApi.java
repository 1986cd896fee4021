/*
 * Serves read-only GET endpoints that return product categories, variants or active products as
 * lists of mapped DTOs, wrapped by the inherited Ok builder. serve drops a fixed 15-character
 * prefix from the URI and dispatches on the HTTP method and the remaining path; every non-GET
 * method and any unknown path get the 404 response. Each handler reads the optional order_by and
 * kiosk_only query parameters, using only the first value of each. It then fetches rows from a
 * singleton service, optionally keeps only kiosk entries, and maps each kept row to a DTO.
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
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.mappers.CategoryMapper;
import com.lorlarix.ats.services.mappers.ProductMapper;
import com.lorlarix.ats.services.mappers.VariantMapper;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductApi extends BaseApi {

    Context context;
    Gson gson = new GsonBuilder().serializeNulls().create();

    public ProductApi(Context context)
    {
        this.context = context;
    }

    public Response serve(IHTTPSession session) {

        // Only the text after the first 15 characters is matched below; the query string is not
        // part of NanoHTTPD's URI, so it never affects routing.
        String pathAndParameters = session.getUri().substring(15);
        Log.d("ProductApi", "*** API called " + pathAndParameters);

        switch(session.getMethod())
        {
            case GET:
                // Matching is exact apart from letter case, so "/Category" is accepted but
                // "/category/" falls through to 404; an empty remainder lists products.
                if (pathAndParameters.equalsIgnoreCase("/category"))
                    return GetCategories(session);
                else if (pathAndParameters.equalsIgnoreCase("/variants"))
                    return GetVariants(session);
                else if (pathAndParameters.length() == 0)
                    return GetProducts(session);
                else
                    return WebServices.return404();
            // POST, PUT, DELETE and any other method are all answered with 404.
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

    /**
     * Lists categories passing the service's 1,1,1 selection, sorted by order_by, which defaults
     * to "category_name".
     */
    private  Response GetCategories(IHTTPSession session)
    {
        Map<String, List<String>> parameters = session.getParameters();

        List<String> sortField = parameters.get("order_by");
        List<String> kioskOnly = parameters.get("kiosk_only");

        // Only the first value counts: order_by=a&order_by=b sorts by "a".
        String sortFieldValue = sortField != null && sortField.size() > 0 ? sortField.get(0) : "category_name";
        // Case-sensitive: only the exact text "true" turns the filter on, while "TRUE" or "1"
        // leave it off.
        boolean kioskOnlyBoolean = kioskOnly != null && kioskOnly.size() > 0 && kioskOnly.get(0).equals("true");

        List<Object> list = new ArrayList<>();
        for (Category c : CategoryService.INSTANCE.GetCategoryEnableVisibleActiveByParameters(1,1,1, sortFieldValue)) {
            // With the filter on, entries whose kiosk is null or 1 are kept and kiosk 0 is
            // dropped; with it off, every entry is kept.
            if(!kioskOnlyBoolean || (c.getKiosk() == null || c.getKiosk() == 1))
                list.add(CategoryMapper.INSTANCE.mapCategoryDTOFromCategory(c, true));
        }

        return Ok(list);
    }

    /**
     * Lists active products, sorted by order_by, which defaults to "product_code", with the same
     * kiosk filtering as categories.
     */
    private  Response GetProducts(IHTTPSession session)
    {
        Map<String, List<String>> parameters = session.getParameters();

        List<String> sortField = parameters.get("order_by");
        List<String> kioskOnly = parameters.get("kiosk_only");

        String sortFieldValue = sortField != null && sortField.size() > 0 ? sortField.get(0) : "product_code";
        boolean kioskOnlyBoolean = kioskOnly != null && kioskOnly.size() > 0 && kioskOnly.get(0).equals("true");

        List<Object> list = new ArrayList<>();
        // The sort value is passed to the service unchanged.
        for (Product p : ProductService.INSTANCE.GetActiveProducts(sortFieldValue)) {
            if(!kioskOnlyBoolean || (p.getKiosk() == null || p.getKiosk() == 1))
                list.add(ProductMapper.INSTANCE.mapProductThirdPartyApiDTOFromProduct(p));
        }

        return Ok(list);
    }

    /**
     * Lists variants with the same kiosk filter, but order_by picks one of three service queries
     * instead of being passed through.
     */
    private  Response GetVariants(IHTTPSession session)
    {
        Map<String, List<String>> parameters = session.getParameters();

        List<String> sortField = parameters.get("order_by");
        List<String> kioskOnly = parameters.get("kiosk_only");

        String sortFieldValue = sortField != null && sortField.size() > 0 ? sortField.get(0) : "variant_code";
        boolean kioskOnlyBoolean = kioskOnly != null && kioskOnly.size() > 0 && kioskOnly.get(0).equals("true");

        List<Object> list = new ArrayList<>();

        List<Variant> variantList;

        // Only these three values select an ordered query; any other value, such as
        // "variant_price", falls back to GetVariants.
        switch (sortFieldValue) {
            case "variant_code":
                variantList = VariantService.INSTANCE.GetVariantsOrderByCode();
                break;
            case "variant_name":
                variantList = VariantService.INSTANCE.GetVariantsOrderByName();
                break;
            case "variant_color":
                variantList = VariantService.INSTANCE.GetVariantsOrderByColor();
                break;
            default:
                variantList = VariantService.INSTANCE.GetVariants();
                break;
        }

        for (Variant v : variantList) {
            if(!kioskOnlyBoolean || (v.getKiosk() == null || v.getKiosk() == 1))
                list.add(VariantMapper.INSTANCE.mapVariantDTOFromVariant(v, true));
        }

        return Ok(list);
    }
}
