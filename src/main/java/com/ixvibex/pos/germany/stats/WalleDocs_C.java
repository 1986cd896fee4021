package com.ixvibex.pos.germany.stats;

import com.ixvibex.pos.stats.WalleDocs_F;

/**
 * The German app's documents activity on Walle devices; all behaviour is inherited.
 */
public class WalleDocs_C extends WalleDocs_F {
}
