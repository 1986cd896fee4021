/*
 * Gathers image and production-unit data for the take-away mappers. getProductsImagePaths maps
 * each active product's id to its image URL. getMapOfMd5HashesAndImagesPaths hashes the image
 * files of the smart-menu products found under the SD path, keyed by MD5 hex, and callers invert
 * that map with invertMap to look hashes up by URL. getProductionUnits copies the id and capacity
 * of each unit held by the TAProdUnits singleton. Both product queries call
 * ProductService.servicesInit before reading.
 */
package com.ixvibex.pos.take_away.mapper;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.ixvibex.pos.take_away.TAProdUnits;
import com.ixvibex.pos.take_away.dto.ProductionUnit;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.FileInfo;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.ProductSmartMenu;

public class MapperUtils extends ContextWrapper {

    public MapperUtils(Context base) {
        super(base);
    }

    public Map<Long, String> getProductsImagePaths() {
        ProductService.INSTANCE.servicesInit();

        List<Product> list = ProductService.INSTANCE.GetActiveProducts();
        Map<Long, String> productIdAndImgPathMap = new HashMap<>();
        for (Product product : list) {
            long productId = product.getId();
            String imgUrl = product.getImgUrl();
            // URLs that are null, empty, or the literal text "null" in any letter case are treated
            // as no image and are not put in the map.
            if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.equalsIgnoreCase("null")) {
                productIdAndImgPathMap.put(productId, imgUrl);
            }
        }
        return productIdAndImgPathMap;
    }

    public List<ProductionUnit> getProductionUnits() {
        List<ProductionUnit> prod_units_dto = new ArrayList<>();

        TAProdUnits tapu = TAProdUnits.getInstance();

        for (TAProdUnits.TAProdUnit tapu1 : tapu.units) {
            prod_units_dto.add(new ProductionUnit(tapu1.id, tapu1.capacity));
        }
        return prod_units_dto;
    }

    public Map<String, String> getMapOfMd5HashesAndImagesPaths(String TAG) {
        // MD5 di tutte le prod img in base alla nuova gestione smart menu
        Map<String, String> md5List = new HashMap<String, String>();
        ProductService.INSTANCE.servicesInit();
        List<ProductSmartMenu> psm_list = ProductService.INSTANCE.GetProductSmartMenuMU();
        for (ProductSmartMenu psm : psm_list) {
            String imgUrl = psm.getProduct().getImgUrl();
            if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.equalsIgnoreCase("null")) {
                // The stored URL is relative and is appended to the SD path to reach the file.
                // Only files that exist and have a digest get hashed.
                String path = Utils.getSDPath() + imgUrl;
                FileInfo info = new FileInfo(this, path);
                if (info.exists) {
                    if (info.digest != null) {
                        // hex-encode the digest, two lowercase digits per byte
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < info.digest.length; i++) {
                            // Adding 0x100 forces three hex digits so that a leading zero survives
                            // the cut. For example, byte 0x0a gives 10+256=266, which prints as
                            // "10a", and substring(1) leaves "0a".
                            sb.append(Integer.toString((info.digest[i] & 0xff) + 0x100, 16).substring(1));
                        }
                        String md5_string = sb.toString();
                        // When two images have the same content, the first URL seen keeps the
                        // hash. The log line below still fires for the duplicate.
                        if (!md5List.containsKey(md5_string)) {
                            md5List.put(md5_string, imgUrl);
                        }
                        Log.i(TAG, "Added: " + md5_string + " " + path);
                    }
                }
            }
        }
        return md5List;
    }

    /**
     * Swaps keys and values. If several keys share a value, only one of them survives, and which
     * one depends on HashMap iteration order.
     */
    public static <K, V> Map<V, K> invertMap(final Map<K, V> map) {
        final Map<V, K> inv = new HashMap<>(map.size());
        for (Map.Entry<K, V> entry : map.entrySet())
            inv.put(entry.getValue(), entry.getKey());
        return inv;
    }
}
