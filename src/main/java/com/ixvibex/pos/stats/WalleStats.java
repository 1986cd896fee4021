/*
 * Configuration activity exposing a public open-document flag, initially false.
 */
package com.ixvibex.pos.stats;

import com.ixvibex.pos.admin.configs.WalleConfigActivity;

public class WalleStats extends WalleConfigActivity {

    public boolean isOpenDocument = false;

}
