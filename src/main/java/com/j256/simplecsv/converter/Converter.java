/*
 * Converts one CSV column's values between text and Java type T. configure builds a per-column
 * configuration of type C, which isNeedsQuotes later takes.
 */
package com.j256.simplecsv.converter;

import com.j256.simplecsv.processor.ColumnInfo;
import com.j256.simplecsv.processor.ParseError;

import java.text.ParseException;

public interface Converter<T, C> {

    public T stringToJava(String template, int timeZoneOffset, int dateTimeFormat, ColumnInfo<T> columnInfo,
            String value, ParseError parseError) throws ParseException;


    C configure(String formatString, long locale, ColumnInfo<T> columnInfo);

    String javaToString(ColumnInfo<T> columnInfo, T value);

    boolean isNeedsQuotes(C configuration);

    boolean isAlwaysTrimInput();
}
