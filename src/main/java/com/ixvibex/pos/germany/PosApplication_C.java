/*
 * Sets up the German build at the application level. The annotated class is the Hilt application
 * entry point, and its one method fills the Injector with pairs that swap shared base types for
 * their _C counterparts. Hilt builds the superclass Hilt_PosApplication_C from the annotation.
 * That superclass creates the singleton component declared in PosApplication_C_HiltComponents and
 * injects this application through PosApplication_C_GeneratedInjector. A new _C class is only
 * registered once it has its own mapClassTo line in the method below.
 */
package com.ixvibex.pos.germany;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.Main_F;
import com.ixvibex.pos.admin.Administration;
import com.ixvibex.pos.admin.ArchiveManagement;
import com.ixvibex.pos.admin.AutomaticReport;
import com.ixvibex.pos.admin.BackupManager;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.configs.ModulesSettingsFragment;
import com.ixvibex.pos.admin.customers.CustomerDetailPage;
import com.ixvibex.pos.admin.fiscal.FiscalListFragment;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.fiscal.FiscalPrinterParametersFragment;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneAnagraficaEsercente;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneFlagsFragment;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneIVAFragment;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneTenderFragment;
import com.ixvibex.pos.admin.fiscal.TenderDetailsFragment;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.ixvibex.pos.bills.OrderChangeMonitor;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.documents.ChiusuraDataRepository;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.FunzioniCassaDlg;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.germany.Payments.PaymentCustomerSelectDlg_C;
import com.ixvibex.pos.germany.admin.Administration_C;
import com.ixvibex.pos.germany.admin.ArchiveManagement_C;
import com.ixvibex.pos.germany.admin.AutomaticReport_C;
import com.ixvibex.pos.germany.admin.BackupManager_C;
import com.ixvibex.pos.germany.admin.Customers.CustomerDetailPage_C;
import com.ixvibex.pos.germany.admin.MediaSDActivity_C;
import com.ixvibex.pos.germany.admin.configs.ConfigsListActivity_C;
import com.ixvibex.pos.germany.admin.configs.ModulesSettingsFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.FiscalListFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.FiscalOptionsActivity_C;
import com.ixvibex.pos.germany.admin.fiscal.FiscalPrinterparametersFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.ProgrammazioneAnagraficaEsercente_C;
import com.ixvibex.pos.germany.admin.fiscal.ProgrammazioneFlagsFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.ProgrammazioneIVAFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.ProgrammazioneTenderFragment_C;
import com.ixvibex.pos.germany.admin.fiscal.TenderDetailsFragment_C;
import com.ixvibex.pos.germany.admin.licenses.DeviceLicenses_C;
import com.ixvibex.pos.germany.bills.OrderChangeMonitor_C;
import com.ixvibex.pos.germany.bills.ReceiptMonitor_C;
import com.ixvibex.pos.germany.documents.ChiusuraDataManager_C;
import com.ixvibex.pos.germany.documents.ChiusuraDataRepository_C;
import com.ixvibex.pos.germany.documents.Documento_C;
import com.ixvibex.pos.germany.fiscalprinter.TenderItem_C;
import com.ixvibex.pos.germany.fiscalprinter.TenderTable_C;
import com.ixvibex.pos.germany.frontend.FunzioniCassaDlg_C;
import com.ixvibex.pos.germany.frontend.PosMainPage_C;
import com.ixvibex.pos.germany.httpd.WebServer_C;
import com.ixvibex.pos.germany.modules.Modules_C;
import com.ixvibex.pos.germany.service.PosService_C;
import com.ixvibex.pos.germany.stats.Docs_C;
import com.ixvibex.pos.germany.stats.ReportListFragment_C;
import com.ixvibex.pos.germany.stats.WalleDocs_C;
import com.ixvibex.pos.germany.stats.ZReportsFragment_C;
import com.ixvibex.pos.germany.utils.Debug_C;
import com.ixvibex.pos.germany.utils.MediaMonitor_C;
import com.ixvibex.pos.germany.utils.TSEMonitor_C;
import com.ixvibex.pos.germany.utils.db.DBData_C;
import com.ixvibex.pos.germany.utils.log.LogEntry_C;
import com.ixvibex.pos.germany.wsClient.Upd_C;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.ReportListFragment;
import com.ixvibex.pos.stats.WalleDocs_F;
import com.ixvibex.pos.stats.ZReportsFragment;
import com.ixvibex.pos.utils.Debug;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.media_monitor.MediaMonitor;
import com.ixvibex.pos.utils.media_monitor.TSEMonitor;
import com.ixvibex.pos.wsClient.Upd;

import dagger.hilt.android.HiltAndroidApp;

/**
 * Makes Hilt generate Hilt_PosApplication_C and the component tree in
 * PosApplication_C_HiltComponents. The class extends that generated superclass by name, so the
 * build fails if the annotation or Hilt's processor is removed.
 */
@HiltAndroidApp
public class PosApplication_C extends Hilt_PosApplication_C {
    /**
     * Registers the German variant of each base class with the Injector, so code that asks the
     * Injector for a base type gets the _C subclass instead. Each _C class is imported from
     * com.ixvibex.pos.germany, and every base type comes from the shared com.ixvibex.pos packages.
     */
    @Override
    protected void initCustomParameters() {
        // Every call has the same shape: the first argument is the type other code asks the
        // Injector for, and the second is the class given in its place. Pairs are passed as class
        // objects, so no naming pattern links them.
        Injector.I().mapClassTo(Bootstrap.class, Bootstrap_C.class);
        Injector.I().mapClassTo(ConfigsListActivity.class, ConfigsListActivity_C.class);
        // Debug, and LogEntry further down, are the utility types taken from the shared utils and
        // utils.log packages.
        Injector.I().mapClassTo(Debug.class, Debug_C.class);
        // The httpd WebServer and, four lines down, the wsClient Upd are both swapped here.
        Injector.I().mapClassTo(WebServer.class, WebServer_C.class);
        // PosMainPage is one of two frontend types replaced; FunzioniCassaDlg is the other.
        Injector.I().mapClassTo(PosMainPage.class, PosMainPage_C.class);
        // OrderChangeMonitor and ReceiptMonitor from the bills package both switch to their _C
        // classes.
        Injector.I().mapClassTo(OrderChangeMonitor.class, OrderChangeMonitor_C.class);
        Injector.I().mapClassTo(ReceiptMonitor.class, ReceiptMonitor_C.class);
        Injector.I().mapClassTo(Upd.class, Upd_C.class);
        // ProgrammazioneAnagraficaEsercente, FiscalOptionsActivity and FiscalListFragment begin
        // the fiscal admin group. ProgrammazioneIVAFragment, FiscalPrinterParametersFragment, the
        // two tender fragments and ProgrammazioneFlagsFragment are mapped further down.
        Injector.I().mapClassTo(ProgrammazioneAnagraficaEsercente.class, ProgrammazioneAnagraficaEsercente_C.class);
        Injector.I().mapClassTo(FiscalOptionsActivity.class, FiscalOptionsActivity_C.class);
        Injector.I().mapClassTo(FiscalListFragment.class, FiscalListFragment_C.class);
        // The shared code keeps MediaMonitor and TSEMonitor in utils.media_monitor, while their
        // German classes sit in utils, so the imports differ in package.
        Injector.I().mapClassTo(MediaMonitor.class, MediaMonitor_C.class);
        Injector.I().mapClassTo(TSEMonitor.class, TSEMonitor_C.class);
        // BackupManager and ArchiveManagement are mapped together from the admin package.
        Injector.I().mapClassTo(BackupManager.class, BackupManager_C.class);
        Injector.I().mapClassTo(ArchiveManagement.class, ArchiveManagement_C.class);
        Injector.I().mapClassTo(ProgrammazioneIVAFragment.class, ProgrammazioneIVAFragment_C.class);
        Injector.I().mapClassTo(LogEntry.class, LogEntry_C.class);
        // Both Main_F here and Main two lines down resolve to the single class Main_C. A request
        // for either base type therefore yields the same class.
        Injector.I().mapClassTo(Main_F.class, Main_C.class);
        // Main is what the boot receiver and the secure-start screens ask for: the German Main too
        Injector.I().mapClassTo(Main.class, Main_C.class);
        Injector.I().mapClassTo(FunzioniCassaDlg.class, FunzioniCassaDlg_C.class);
        // ChiusuraDataManager and ChiusuraDataRepository are swapped as a pair, and Documento from
        // the same documents package follows later.
        Injector.I().mapClassTo(ChiusuraDataManager.class, ChiusuraDataManager_C.class);
        Injector.I().mapClassTo(ChiusuraDataRepository.class, ChiusuraDataRepository_C.class);
        Injector.I().mapClassTo(ReportListFragment.class, ReportListFragment_C.class);
        // In this pair the base name ends in _F and its replacement ends in _C, which shows the
        // suffixes are not required to match.
        Injector.I().mapClassTo(WalleDocs_F.class, WalleDocs_C.class);
        // ReportListFragment, WalleDocs_F, Docs and ZReportsFragment make up the stats types
        // handled here.
        Injector.I().mapClassTo(Docs.class, Docs_C.class);
        Injector.I().mapClassTo(DeviceLicenses.class, DeviceLicenses_C.class);
        Injector.I().mapClassTo(FiscalPrinterParametersFragment.class, FiscalPrinterparametersFragment_C.class);
        // PosService from the service package is mapped between the licenses and administration
        // types.
        Injector.I().mapClassTo(PosService.class, PosService_C.class);
        Injector.I().mapClassTo(Administration.class, Administration_C.class);
        Injector.I().mapClassTo(PaymentCustomerSelectDlg.class, PaymentCustomerSelectDlg_C.class);
        Injector.I().mapClassTo(CustomerDetailPage.class, CustomerDetailPage_C.class);
        Injector.I().mapClassTo(MediaSDActivity.class, MediaSDActivity_C.class);
        // DBData from utils.db is mapped to DBData_C.
        Injector.I().mapClassTo(DBData.class, DBData_C.class);
        Injector.I().mapClassTo(ZReportsFragment.class, ZReportsFragment_C.class);
        Injector.I().mapClassTo(ZReportsFragment.class, ZReportsFragment_C.class);
        // Modules and ModulesSettingsFragment from the modules and configs packages are paired
        // with their _C classes.
        Injector.I().mapClassTo(Modules.class, Modules_C.class);
        Injector.I().mapClassTo(ModulesSettingsFragment.class, ModulesSettingsFragment_C.class);
        Injector.I().mapClassTo(Upd.class, Upd_C.class);
        // TenderTable, the two tender admin fragments and TenderItem are mapped next to each other
        // here, with Documento between them.
        Injector.I().mapClassTo(TenderTable.class, TenderTable_C.class);
        Injector.I().mapClassTo(ProgrammazioneTenderFragment.class, ProgrammazioneTenderFragment_C.class);
        Injector.I().mapClassTo(TenderDetailsFragment.class, TenderDetailsFragment_C.class);
        Injector.I().mapClassTo(Documento.class, Documento_C.class);
        Injector.I().mapClassTo(TenderItem.class, TenderItem_C.class);
        Injector.I().mapClassTo(ProgrammazioneFlagsFragment.class, ProgrammazioneFlagsFragment_C.class);
        // AutomaticReport is the last pair registered before the method returns.
        Injector.I().mapClassTo(AutomaticReport.class, AutomaticReport_C.class);
    }
}
