/*
 * Hilt entry point; the generated base class Hilt_Main_F supplies its injection.
 */
package com.ixvibex.pos;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class Main_F extends Hilt_Main_F {}
