package com.ixvibex.pos.germany.KassensichV.DFKA;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reads the annotations of the DFKA classes to turn the text amounts of the DSFinV-K tables into
 * the numbers of the export.
 */
public class Ann {

    /**
     * Parses value as the named field of obj expects it: with a MultipleOf annotation, the number
     * is rounded half up to that many decimals, e.g. "12.5" for "0.01" gives 12.50. A null or empty
     * value gives null. The field is looked up in obj's class and then in its superclasses.
     */
    public static BigDecimal getBigDecimal(Object obj, String fieldName, String value) throws NoSuchFieldException {
        Field field = null;
        for (Class<?> clazz = obj.getClass(); clazz != null && field == null; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        if (field == null)
            throw new NoSuchFieldException(fieldName);

        if (value == null || value.length() == 0)
            return null;

        BigDecimal number = new BigDecimal(value);
        MultipleOf multipleOf = field.getAnnotation(MultipleOf.class);
        if (multipleOf != null)
            number = number.setScale(new BigDecimal(multipleOf.value()).scale(), RoundingMode.HALF_UP);
        return number;
    }
}
