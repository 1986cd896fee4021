/*
 * Serializes a list of closures into a JSON array in list order. It reuses one ChiusuraSerializer
 * for every element and passes null for type and context, because that serializer reads neither.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Chiusura;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChiusureSerializer implements JsonSerializer<ArrayList<Chiusura>> {

    @Override
    public JsonArray serialize(ArrayList<Chiusura> chiusureList, Type typeOfSrc, JsonSerializationContext context) {
        ChiusuraSerializer chiusuraSerializer = new ChiusuraSerializer();

        JsonArray chiusureArray = new JsonArray();

        for(Chiusura chiusura: chiusureList) {
            chiusureArray.add(chiusuraSerializer.serialize(chiusura, null, null));
        }

        return chiusureArray;
    }
}
