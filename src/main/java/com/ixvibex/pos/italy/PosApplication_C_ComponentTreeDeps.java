package com.ixvibex.pos.italy;

/**
 * A class to hold dependency root classes for components.
 */
public final class PosApplication_C_ComponentTreeDeps {
}
