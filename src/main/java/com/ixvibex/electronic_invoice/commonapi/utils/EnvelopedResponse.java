package com.ixvibex.electronic_invoice.commonapi.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The response of this endpoint comes wrapped in a "data" member: see JsonApiConverterFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EnvelopedResponse {
}
