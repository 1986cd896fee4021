/*
 * Builds the take-away DTO lists for products, variants and categories from the POS data layer.
 * mapToProductsDto loads products in a configured order and drops those with a non-zero sale
 * quantity. It then joins each product's image URL to an MD5 hash of the image file, using two
 * maps from MapperUtils. mapToProductsVariantsDto keeps only variants linked to at least one
 * product, and mapToCategoriesDto copies the smart-menu categories. The methods share no state
 * beyond the MapperUtils helper, so their call order does not matter.
 */
package com.ixvibex.pos.take_away.mapper;

import android.content.Context;
import android.content.ContextWrapper;

import com.ixvibex.pos.take_away.dto.Category;
import com.ixvibex.pos.take_away.dto.ProductTakeAway;
import com.ixvibex.pos.take_away.dto.ProductVariant;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Extends ContextWrapper so that it can pass itself as the Context to MapperUtils, which hands it
 * on to FileInfo when reading image files.
 */
public class ListPriceMapper extends ContextWrapper {

    private final MapperUtils mapperUtils;

    public ListPriceMapper(Context base) {
        super(base);
        mapperUtils = new MapperUtils(this);
    }

    public List<ProductTakeAway> mapToProductsDto() {
        // The configured value selects one of the ordering keys in ProductList.ORDER_PRODUCT_LIST,
        // so it must be a valid index into that array or the lookup throws.
        int order_std = DBUtils.getConfigsParameterAsInt("config", "config_ordine_prodotti");
        ProductList prods = new ProductList();
        prods.populateFromMenuList(ProductList.ORDER_PRODUCT_LIST[order_std]);

        Map<Long, String> productIdToImagePathMap = mapperUtils.getProductsImagePaths();
        // The first map goes from product id to image URL. After inversion, the second goes from
        // image URL to the MD5 hex of that file. If two URLs point at files with identical
        // content, MapperUtils keeps only the first URL, so the other URL finds no hash here.
        Map<String, String> mapOfMd5HashesAndImagesPaths = MapperUtils.invertMap(mapperUtils.getMapOfMd5HashesAndImagesPaths(getClass().getSimpleName()));

        List<ProductTakeAway> productsDto = new ArrayList<>();

        // k advances for every product, skipped ones included, so it records the product's
        // position in the full ordered list. For example, if the second product is skipped, the
        // third is still passed 2.
        long k = 0;
        for (Product p : prods.getPlist()) {
            //skip all that has a non-zero quantitaVendita (quantity sale)
            if (p.getQuantitySale().intValue() == 0) {
                // The two lookups turn product id into image URL and then into the MD5 hex string
                // of the image file. The value is null when the product has no usable image URL,
                // is not in the smart-menu list, or its file is missing or has no digest.
                String imgPath = mapOfMd5HashesAndImagesPaths.get(productIdToImagePathMap.get(p.getId()));

                ProductTakeAway productTakeAway;
                productTakeAway = new ProductTakeAway(
                        p.getId(),
                        p.getName(),
                        p.getCategory().intValue(),
                        BigDecimal.valueOf(ProductList.getPrice(p, null, null)),
                        p.getLongDesc(),
                        p.getDescription(),
                        imgPath,
                        p.getQuantitySale().intValue(),
                        BigDecimal.valueOf(ProductList.getTakeAwayPrice(p.getId())),
                        ProductTakeAway.ProductScope.BOTH,
                        k);

                productsDto.add(productTakeAway);
            }
            k++;
        }

        return productsDto;
    }

    public List<ProductVariant> mapToProductsVariantsDto() {
        List<Variant> variants = VariantList.getAllVariants();

        List<ProductVariant> productsVariantsDto = new ArrayList<>();
        for (Variant variant : variants) {
            List<Product> productsFromVariant = VariantService.INSTANCE.GetProductsFromVariant(variant.getId());
            List<Long> productIdsFromVariant = new ArrayList<>();
            for (Product product : productsFromVariant) {
                productIdsFromVariant.add(product.getId());
            }
            // Variants that are linked to no product are left out of the result; the id list built
            // above is only used when at least one product exists.
            if (!Utils.isNullOrEmpty(productsFromVariant)) {
                ProductVariant pv = new ProductVariant(
                        variant.getId(),
                        variant.getName(),
                        variant.getCode().intValue(),
                        BigDecimal.valueOf(VariantService.INSTANCE.GetVariantPrice(variant)),
                        variant.getType().intValue(),
                        productIdsFromVariant,
                        Collections.emptyList());

                productsVariantsDto.add(pv);
            }
        }
        return productsVariantsDto;
    }

    public List<Category> mapToCategoriesDto() {

        //Categorie
        List<com.lorlarix.ats.persistence.models.Category> categoryList = CategoryList.getSmartMenuCategories();

        List<Category> categories = new ArrayList<>();
        for (com.lorlarix.ats.persistence.models.Category category : categoryList) {
            Category categoryDto;
            categoryDto = new Category(
                    category.getId(),
                    category.getIndex().intValue(),
                    category.getName(),
                    category.getProdUnitId() == 0 ? null : category.getProdUnitId()
            );

            categories.add(categoryDto);
        }
        //END categorie
        return categories;
    }


}
