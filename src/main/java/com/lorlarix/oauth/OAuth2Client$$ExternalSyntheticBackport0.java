/*
 * Declares a final class in this package that has no fields, methods or constructors of its own.
 */
package com.lorlarix.oauth;

public final class OAuth2Client$$ExternalSyntheticBackport0 {}
