package com.ixvibex.pos.germany.stats;

import com.ixvibex.pos.stats.ZReportsFragment;

/**
 * The German app's Z report view; all behaviour is inherited.
 */
public class ZReportsFragment_C extends ZReportsFragment {
}
