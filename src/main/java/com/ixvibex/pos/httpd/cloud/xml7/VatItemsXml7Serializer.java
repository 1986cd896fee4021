/*
 * Turns a list of VAT items into a JSON array in list order. One VatItemXml7Serializer instance
 * handles every element, and an empty list yields an empty array.
 */
package com.ixvibex.pos.httpd.cloud.xml7;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VatItemsXml7Serializer implements JsonSerializer<ArrayList<VatItem>>{

    @Override
    public JsonArray serialize(ArrayList<VatItem> list, Type typeOfSrc, JsonSerializationContext context) {
        VatItemXml7Serializer serializer = new VatItemXml7Serializer();
        JsonArray array = new JsonArray();
        for(VatItem item:list)
            array.add(serializer.serialize(item,null,null));
        return array;
    }
}
