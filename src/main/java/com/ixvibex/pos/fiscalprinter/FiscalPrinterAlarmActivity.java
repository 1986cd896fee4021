/*
 * Fiscal printer alarm screen that uses the inherited behaviour unchanged.
 */
package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterAlarmActivity;

public class FiscalPrinterAlarmActivity extends RCHFiscalPrinterAlarmActivity {
}
