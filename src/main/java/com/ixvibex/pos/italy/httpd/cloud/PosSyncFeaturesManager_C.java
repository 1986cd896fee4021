/*
 * Reports sync features: electronic invoice is enabled with value 1 only when the current API type
 * is RBS and disabled otherwise, while the symmetric feature is always enabled with value 1.
 */
package com.ixvibex.pos.italy.httpd.cloud;

import com.ixvibex.pos.httpd.cloud.PosSyncFeaturesManager;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;

public class PosSyncFeaturesManager_C extends PosSyncFeaturesManager
{
	@Override
	public Feature getElectronicInvoiceFeature()
	{
		Feature feature = super.getElectronicInvoiceFeature();

		if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
			return feature.enable(1);
		} else {
			return feature.disable();
		}
	}

	@Override
	public Feature getSymmetricFeature()
	{
		Feature feature = super.getSymmetricFeature();

		return feature.enable(1);
	}
}
