/*
 * Lets Gson build a Documento by handing the whole JSON object to Documento's JsonObject
 * constructor, which does all the field mapping. If the element is not a JSON object, for example
 * an array or a primitive, getAsJsonObject throws IllegalStateException.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Documento;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DocumentoDeserializer implements JsonDeserializer<Documento> {

    @Override
    public Documento deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jo = jsonElement.getAsJsonObject();

        return new Documento(jo);
    }
}
