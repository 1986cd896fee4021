package com.ixvibex.pos.frontend;

/**
 * Fiscal variant of PosMainPage; it currently adds no overrides.
 */
public class PosMainPage_F extends PosMainPage {
	// nothing here! add here methods you need to override from non-fiscal
	// version
}
