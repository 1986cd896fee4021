package com.ixvibex.pos.germany.stats;

import com.ixvibex.pos.stats.ReportListFragment;

/**
 * The German app's report list; all behaviour is inherited.
 */
public class ReportListFragment_C extends ReportListFragment {
}
