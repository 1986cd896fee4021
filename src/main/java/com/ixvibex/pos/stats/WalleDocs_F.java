/*
 * Adds nothing to WalleDocs and inherits every empty hook unchanged.
 */
package com.ixvibex.pos.stats;

public class WalleDocs_F extends WalleDocs {
}
