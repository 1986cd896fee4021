/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalberio.xnodus.device2;

public class Placeholder {
}
