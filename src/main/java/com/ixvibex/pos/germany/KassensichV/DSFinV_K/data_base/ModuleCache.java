/*
 * Caches, per class, the reflected fields of a data-model class together with the custom
 * annotation flags found on each field. getFields builds the list once from Utils.getFields, which
 * walks the class and its superclasses up to but not including ModuleDB, then stores it under the
 * class's canonical name. Later calls for that class return the stored list without reflecting
 * again. The single shared instance is created lazily on the first request.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.ExcludeFromSignature;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.ExtraDSFinV_K;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModuleCache {

    /**
     * Keyed by canonical class name; entries are added once and never removed.
     */
    private final Map<String, ArrayList<FieldWithCustomAnnotation>> classFields = new HashMap<>();

    //singleton
    private static ModuleCache instance;

    public static ModuleCache getInstance(){
        if (instance == null)
            instance = new ModuleCache();
        return instance;
    }

    private ModuleCache() {
    }

    /**
     * A field without FieldPosition gets position 0, and a field without the flag annotations gets
     * both flags false. Callers receive the cached list itself, so repeated calls for one class
     * yield the same object.
     */
    public Iterable<FieldWithCustomAnnotation> getFields(Class<?> clazz){
        ArrayList<FieldWithCustomAnnotation> fields = classFields.get(clazz.getCanonicalName());
        if(fields == null){
            fields = new ArrayList<>();
            for(Field field: Utils.getFields(clazz)){
                Annotation[] annotations = field.getDeclaredAnnotations();
                boolean isExtraDSFinV_K = false;
                boolean isExcludeFromSignature = false;
                int pos = 0;
                for (Annotation annotation: annotations){
                    if (annotation instanceof ExtraDSFinV_K)
                        isExtraDSFinV_K = true;
                    if (annotation instanceof ExcludeFromSignature)
                        isExcludeFromSignature = true;
                    if (annotation instanceof FieldPosition)
                        pos = ((FieldPosition) annotation).pos();
                }
                // Fields keep the order in which reflection returned them, subclass fields before
                // superclass fields.
                fields.add(new FieldWithCustomAnnotation(field, isExtraDSFinV_K, isExcludeFromSignature, pos));
            }
            classFields.put(clazz.getCanonicalName(), fields);
        }

        return fields;
    }

    /**
     * Pairs a reflected field with the flags and position read from its annotations; as an inner
     * class, each instance is bound to the cache.
     */
    public class FieldWithCustomAnnotation{
        Field field;
        boolean isExtraDSFinV_K = false;
        boolean excludeFromSignature = false;
        int position;

        public FieldWithCustomAnnotation(Field field, boolean isExtraDSFinV_K, boolean excludeFromSignature, int position) {
            this.field = field;
            this.isExtraDSFinV_K = isExtraDSFinV_K;
            this.excludeFromSignature = excludeFromSignature;
            this.position = position;
        }

        public Field getField() {
            return field;
        }

        public boolean isExtraDSFinV_K() {
            return isExtraDSFinV_K;
        }

        public boolean isExcludeFromSignature() {
            return excludeFromSignature;
        }

        public int getPosition() {
            return position;
        }
    }
}
