package com.ixvibex.pos.germany.stats;

import com.ixvibex.pos.stats.Docs;

/**
 * The German app's documents activity; all behaviour is inherited.
 */
public class Docs_C extends Docs {
}
