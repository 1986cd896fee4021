/*
 * Empty final class with no members, present only as a named type.
 */
package com.ixvibex.pos.germany;

public final class PosApplication_C_ComponentTreeDeps {
}
