/*
 * Application class of this build. It is marked as the Hilt application root, so the generated
 * SingletonC in PosApplication_C_HiltComponents is created for it. Its initCustomParameters
 * override pairs shared base classes from com.ixvibex.pos with their _C counterparts from
 * com.ixvibex.pos.italy, with one mapClassTo call on Injector.I() per pair. These pairs are
 * separate from Hilt's own injection; Main_C, for example, is both mapped here and injected by
 * Hilt.
 */
package com.ixvibex.pos.italy;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.admin.configs.CloudBackofficeSettingsFragment;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.customers.CustomerDetailPage;
import com.ixvibex.pos.admin.customers.CustomerDocsPage;
import com.ixvibex.pos.admin.customers.CustomerValidator;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneFatturaElettronica;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.ResoDialog;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.httpd.cloud.CloudSyncPosDataResponse;
import com.ixvibex.pos.httpd.cloud.PosSyncFeaturesManager;
import com.ixvibex.pos.httpd.cloud.xml7.DocumentiXml7Serializer;
import com.ixvibex.pos.httpd.rest.DocumentsToBeSaved;
import com.ixvibex.pos.italy.admin.configs.CloudBackofficeSettingsFragment_C;
import com.ixvibex.pos.italy.admin.configs.ConfigsListActivity_C;
import com.ixvibex.pos.italy.admin.customers.CustomerDetailPage_C;
import com.ixvibex.pos.italy.admin.customers.CustomerDocsPage_C;
import com.ixvibex.pos.italy.admin.customers.CustomerValidator_C;
import com.ixvibex.pos.italy.admin.fiscal.ProgrammazioneFatturaElettronica_C;
import com.ixvibex.pos.italy.fiscalprinter.VatTable_C;
import com.ixvibex.pos.italy.frontend.PosMainPage_C;
import com.ixvibex.pos.italy.frontend.ResoDialog_C;
import com.ixvibex.pos.italy.frontend.ReturnInfo_C;
import com.ixvibex.pos.italy.frontend.ReturnSources_C;
import com.ixvibex.pos.italy.httpd.cloud.BackofficeSyncService_C;
import com.ixvibex.pos.italy.httpd.cloud.CloudSyncPosDataResponse_C;
import com.ixvibex.pos.italy.httpd.cloud.DocumentiXml7Serializer_C;
import com.ixvibex.pos.italy.httpd.cloud.PosSyncFeaturesManager_C;
import com.ixvibex.pos.italy.httpd.rest.DocumentsToBeSaved_C;
import com.ixvibex.pos.italy.modules.Modules_C;
import com.ixvibex.pos.italy.payments.PaymentCustomerSelectDlg_C;
import com.ixvibex.pos.italy.payments.PaymentDoc_C;
import com.ixvibex.pos.italy.service.PosService_C;
import com.ixvibex.pos.italy.stats.DocDetailsDlg_C;
import com.ixvibex.pos.italy.stats.DocsFragment_C;
import com.ixvibex.pos.italy.stats.DocsGridAdapter_C;
import com.ixvibex.pos.italy.stats.Docs_C;
import com.ixvibex.pos.italy.stats.ReportCalculator_C;
import com.ixvibex.pos.italy.stats.ReportOptionsFragment_C;
import com.ixvibex.pos.italy.take_away.GestioneTakeAway_C;
import com.ixvibex.pos.italy.take_away.TADialog_C;
import com.ixvibex.pos.italy.utils.Counters_C;
import com.ixvibex.pos.italy.utils.db.DBData_C;
import com.ixvibex.pos.italy.wsClient.VendorData_C;
import com.ixvibex.pos.italy.wsClient.VendorInfo_C;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.stats.DocDetailsDlg;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.stats.DocsGridAdapter;
import com.ixvibex.pos.stats.ReportCalculator;
import com.ixvibex.pos.stats.ReportOptionsFragment;
import com.ixvibex.pos.take_away.GestioneTakeAway;
import com.ixvibex.pos.take_away.TADialog;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.wsClient.VendorData;
import com.ixvibex.pos.wsClient.VendorInfo;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp
public class PosApplication_C extends Hilt_PosApplication_C {
    /**
     * This overrides a hook declared in a superclass, so the pairs below exist only once that hook
     * has run. Each call stands alone with a base class first and its replacement second.
     */
    @Override
    protected void initCustomParameters() {
        // Each replacement usually sits in the italy subpackage that mirrors its base, e.g.
        // frontend.PosMainPage to italy.frontend.PosMainPage_C. Adding a new replacement means one
        // more import and one more call here.
        Injector.I().mapClassTo(PosMainPage.class, PosMainPage_C.class);

        // Main maps to Main_C in this package, the activity that adds the RBS credits counter.
        Injector.I().mapClassTo(Main.class, Main_C.class);

        Injector.I().mapClassTo(ConfigsListActivity.class, ConfigsListActivity_C.class);

        // Bootstrap_C has no import, so it is resolved from this same package.
        Injector.I().mapClassTo(Bootstrap.class, Bootstrap_C.class);
        // Administration screens: cloud backoffice settings, customer pages and validation, and
        // electronic invoice programming.
        Injector.I().mapClassTo(CloudBackofficeSettingsFragment.class, CloudBackofficeSettingsFragment_C.class);
        Injector.I().mapClassTo(CustomerDetailPage.class, CustomerDetailPage_C.class);
        Injector.I().mapClassTo(CustomerDocsPage.class, CustomerDocsPage_C.class);
        Injector.I().mapClassTo(CustomerValidator.class, CustomerValidator_C.class);
        Injector.I().mapClassTo(ProgrammazioneFatturaElettronica.class, ProgrammazioneFatturaElettronica_C.class);
        // The VAT table and the return dialog with its return data and sources follow the same
        // mirrored-package rule.
        Injector.I().mapClassTo(VatTable.class, VatTable_C.class);
        Injector.I().mapClassTo(ResoDialog.class, ResoDialog_C.class);
        Injector.I().mapClassTo(ReturnInfo.class, ReturnInfo_C.class);
        Injector.I().mapClassTo(ReturnSources.class, ReturnSources_C.class);
        // Cloud and REST sync classes. DocumentiXml7Serializer comes from httpd.cloud.xml7, but
        // its replacement sits in italy.httpd.cloud, without the xml7 level.
        Injector.I().mapClassTo(BackofficeSyncService.class, BackofficeSyncService_C.class);
        Injector.I().mapClassTo(CloudSyncPosDataResponse.class, CloudSyncPosDataResponse_C.class);
        Injector.I().mapClassTo(DocumentiXml7Serializer.class, DocumentiXml7Serializer_C.class);
        Injector.I().mapClassTo(PosSyncFeaturesManager.class, PosSyncFeaturesManager_C.class);
        Injector.I().mapClassTo(DocumentsToBeSaved.class, DocumentsToBeSaved_C.class);
        // Modules, the payment dialogs and the background service are replaced the same way.
        Injector.I().mapClassTo(Modules.class, Modules_C.class);
        Injector.I().mapClassTo(PaymentCustomerSelectDlg.class, PaymentCustomerSelectDlg_C.class);
        Injector.I().mapClassTo(PaymentDoc.class, PaymentDoc_C.class);
        Injector.I().mapClassTo(PosService.class, PosService_C.class);
        // Statistics classes: document details, the document list and grid, report calculation and
        // report options.
        Injector.I().mapClassTo(DocDetailsDlg.class, DocDetailsDlg_C.class);
        Injector.I().mapClassTo(DocsFragment.class, DocsFragment_C.class);
        Injector.I().mapClassTo(DocsGridAdapter.class, DocsGridAdapter_C.class);
        Injector.I().mapClassTo(Docs.class, Docs_C.class);
        Injector.I().mapClassTo(ReportCalculator.class, ReportCalculator_C.class);
        Injector.I().mapClassTo(ReportOptionsFragment.class, ReportOptionsFragment_C.class);
        // Take-away handling, counters, database data and vendor web-service data end the list.
        Injector.I().mapClassTo(GestioneTakeAway.class, GestioneTakeAway_C.class);
        Injector.I().mapClassTo(TADialog.class, TADialog_C.class);
        Injector.I().mapClassTo(Counters.class, Counters_C.class);
        Injector.I().mapClassTo(DBData.class, DBData_C.class);
        Injector.I().mapClassTo(VendorData.class, VendorData_C.class);
        Injector.I().mapClassTo(VendorInfo.class, VendorInfo_C.class);
    }
}
