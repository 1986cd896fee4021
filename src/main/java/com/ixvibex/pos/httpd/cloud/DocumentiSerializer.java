/*
 * Turns a list of documents into a JSON array with one object per document, in list order. It
 * reuses a single DocumentoSerializer and passes null type and context, which that serializer
 * never reads.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.pos.documents.Documento;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DocumentiSerializer implements JsonSerializer<ArrayList<Documento>> {

    @Override
    public JsonArray serialize(ArrayList<Documento> docList, Type typeOfSrc, JsonSerializationContext context) {
        DocumentoSerializer docDocumentoSerializer = new DocumentoSerializer();

        JsonArray documentObjArray = new JsonArray();

        for(Documento d: docList) {
            JsonElement documentoObj = docDocumentoSerializer.serialize(d, null, null);
            documentObjArray.add(documentoObj);
        }

        return documentObjArray;
    }
}
