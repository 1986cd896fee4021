/*
 * Builds the list of report entries offered to the user and turns a chosen entry into a configured
 * reports screen. getReportTypes decides which entries exist from operator rights, country
 * customization, fiscal mode, active verticals and stored preferences, and getSortedReportTypes
 * orders them by their order field. Each entry's tag is later passed back to onReportTypeSelected.
 * That method dispatches to a helper that sets which of the Docs screen's print, save, export and
 * other buttons are visible, then asks the screen to show the options for that report. Two helpers
 * instead build and commit the fragment transaction themselves.
 */
package com.ixvibex.pos.stats

import android.app.FragmentTransaction
import android.content.Context
import com.ixvibex.pos.R
import com.ixvibex.pos.platform.Platform
import com.ixvibex.pos.platform.custom.Customization
import com.ixvibex.pos.shifts.Shifts
import com.ixvibex.pos.utils.Configs
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.ixvibex.pos.verticals.VerticalsManager
import com.lorlarix.ats.persistence.models.Operator
import com.pellevel.commons.persistence.SimpleSavePref

/**
 * The constructor is protected, so code outside the class and its subclasses cannot instantiate it
 * directly. Subclasses may override getReportTypes and onReportTypeSelected.
 */
open class ReportTypeProvider protected constructor() {

    /**
     * Entries are appended in code order but carry their own order values, so list position does
     * not decide display position; callers that display the list should use getSortedReportTypes.
     * The context supplies every label and the application context for the preferences helper.
     */
    open fun getReportTypes(context: Context, operator: Operator?): ArrayList<ReportType> {
        val types = ArrayList<ReportType>()
        // A null operator, or one whose statistiche is anything but 1, gets only the prints and
        // receipts entries. The catering and invoice-return checks after this block still run for
        // every operator.
        if (operator != null && operator.statistiche == 1) {
            // Invoices
            val invoicesString = if (Customization.isGermaniaOrAustria())
                // Only the label changes for Germany/Austria; the icon, tag and order stay the
                // same.
                context.getString(R.string.summary_cust_invoice)
            else context.getString(R.string.invoices)
            types.add(ReportType(invoicesString, R.drawable.invoice_white, REPORT_INVOICES, 10))

            // Receipts
            types.add(ReportType(context.getString(R.string.receipts), R.drawable.receipt_white, REPORT_RECEIPTS, 20))

            // scontrini parlanti
            if (Platform.isFiscalVersion())
                types.add(ReportType(context.getString(R.string.scontrini_parlanti), R.drawable.doc_parlante, REPORT_SCONTRINI_PARLANTI, 30))

            // Credit notes are hidden for Germany/Austria when vertical 1 is active
            if (!Customization.isGermaniaOrAustria() || !VerticalsManager.getInstance().isActive(1)) {
                // The entry is shown unless both the Germany/Austria customization and vertical 1
                // are active. On a fiscal version with an RT fiscal printer it keeps the same tag
                // and order but uses the reso label.
                val notesString = if (Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()) context.getString(R.string.reso)
                else context.getString(R.string.note_di_credito)
                types.add(ReportType(notesString, R.drawable.nota_di_credito, REPORT_NOTE, 40))
            }

            // Vouchers
            if (Customization.voucherEnabled)
                types.add(ReportType(context.getString(R.string.voucher), R.drawable.receipt_white, REPORT_VOUCHERS, 50))

            // non fiscali
            if (Platform.isFiscalVersion() && operator.isReserved)
                // Needs both the fiscal version and a reserved operator.
                types.add(ReportType(context.getString(R.string.non_fiscale), R.drawable.receipt_white, REPORT_NON_FISCALI, 60))


            types.add(ReportType(context.getString(R.string.prints), R.drawable.printer_white, REPORT_PRINTS, 70))

            // XML export
            if (Customization.isGermaniaOrAustria()) {
                types.add(ReportType(context.getString(R.string.export_xml), R.drawable.export_white, REPORT_EXPORT_XML, 80))
            }

            types.add(ReportType(context.getString(R.string.zreports), R.drawable.cashier_white, REPORT_Z_REPORTS , 90))

            // A fresh SimpleSavePref is set up on every call with the application context. Both
            // flags default to false when they are not stored.
            val pref = SimpleSavePref().apply{ setup(context.applicationContext)}
            val walle8T = pref.getBValue("walle8T", false)
            val walle8Tmonolite = pref.getBValue("walle8tmonolite", false)
            // The operators entry needs shifts off and at least one of the two flags false. For
            // example, walle8T true with walle8Tmonolite false still shows it, while both true
            // hide it.
            if(!Shifts.isActivated() && (!walle8T || !walle8Tmonolite)){
                types.add(ReportType(context.getString(R.string.operators), R.drawable.attendance, REPORT_CLERK_DETAILS, 100))
            }


            // Same flag rule as above but independent of shifts: the warehouse entry is hidden
            // only when both flags are true.
            if (!walle8T || !walle8Tmonolite) {
                types.add(ReportType(context.getString(R.string.magazzino), R.drawable.box_white, REPORT_WAREHOUSE_STATS, 110))
            }

            if (VerticalsManager.getInstance().isActive("_TAW")) {
                types.add(ReportType(context.getString(R.string.deliveries), R.drawable.delivery_white_small, REPORT_DELIVERY_STATS, 120))
            }

            if (Customization.isEet()) {
                types.add(ReportType("EET", R.drawable.engine_white, REPORT_EET, 130))
            }



            // Fidelity
            val fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0)
            // Both card entries appear together, and only when the _FID vertical is active and the
            // stored fidelity type is 1. A missing preference reads as 0 and hides them.
            if (VerticalsManager.getInstance().isActive("_FID") && fidelityType == 1) {
                types.add(ReportType(context.getString(R.string.sa_cards), R.drawable.loyalty_white, REPORT_SA_CARDS, 140))
                types.add(ReportType(context.getString(R.string.cardTransactions), R.drawable.loyalty_white, REPORT_SA_TRANSACTIONS, 150))
            }
            // Time attendance shows when shifts are activated or the wallet shifts preference is
            // 1. With shifts off and that preference at 1, it can appear alongside the operators
            // entry.
            if (Shifts.isActivated() || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 0) == 1){
                types.add(ReportType(context.getString(R.string.time_attendance), R.drawable.time_shift_white, REPORT_SHIFT, 160))
            }
        } else {
            // Orders 170 and 180 keep receipts after prints in this reduced list.
            types.add(ReportType(context.getString(R.string.prints), R.drawable.printer_white, REPORT_PRINTS, 170))
            types.add(ReportType(context.getString(R.string.receipts), R.drawable.receipt_white, REPORT_RECEIPTS, 180))
        }

        // CATERING SODEXO EXPORT
        if (Customization.isSodexo())
            // Added for every operator, including a null one, whenever the Sodexo customization is
            // on.
            types.add(ReportType(context.getString(R.string.catering), R.drawable.export_white, REPORT_CATERING, 190))


        // RETURN INVOICES   
        types.add(ReportType(context.getString(R.string.invoice_returns_label), R.drawable.ic_invoice_return, REPORT_INVOICES_RETURN, 11))

        // The invoice-return entry just above is added for every operator with order 11. After
        // sorting it sits right after invoices (10) and before receipts (20); in the reduced list
        // it comes first, ahead of prints (170).
        return types
    }

    /**
     * Sorts the result of getReportTypes, including any subclass override, ascending by order into
     * a new list. sortedBy is stable, so entries with equal orders keep their insertion order.
     */
    fun getSortedReportTypes(context: Context, operator: Operator?): List<ReportType> {
        return getReportTypes(context, operator).sortedBy { it.order }
    }


    /**
     * Dispatches on the entry tag; a null or unmatched tag matches no branch and leaves the screen
     * unchanged. Document-style reports share showDocOptions and pass their own tag through.
     */
    open fun onReportTypeSelected(docsActivity: Docs, tag: Int?) {
        when (tag) {
            REPORT_INVOICES -> showDocOptions(docsActivity, REPORT_INVOICES)
            REPORT_RECEIPTS -> showDocOptions(docsActivity, REPORT_RECEIPTS)
            REPORT_NOTE -> showDocOptions(docsActivity, REPORT_NOTE)
            REPORT_SCONTRINI_PARLANTI -> showDocOptions(docsActivity, REPORT_SCONTRINI_PARLANTI)
            REPORT_VOUCHERS -> showVouchers(docsActivity)
            REPORT_NON_FISCALI -> showDocOptions(docsActivity, REPORT_NON_FISCALI)
            REPORT_PRINTS -> showPrints(docsActivity)
            REPORT_Z_REPORTS -> {
                // Show reprint button for z reports
                setReprintButtonVisible(docsActivity, true)
                showZReports(docsActivity)
            }
            REPORT_CLERK_DETAILS -> showClerkReports(docsActivity)
            REPORT_DELIVERY_STATS -> showDeliveryReports(docsActivity)
            REPORT_EXPORT_XML -> showExportXml(docsActivity)
            REPORT_EET -> showEetReport(docsActivity)
            REPORT_WAREHOUSE_STATS -> showWhareHouseReport(docsActivity)
            REPORT_SA_CARDS -> showSAFidelity(docsActivity)
            REPORT_SA_TRANSACTIONS -> showSATrans(docsActivity)
            REPORT_SHIFT -> showShiftReport(docsActivity)
            REPORT_CATERING -> showSodexoExport(docsActivity)
            REPORT_INVOICES -> showInvoice(docsActivity)
            REPORT_INVOICES_RETURN -> showInvoiceReturn(docsActivity)
        }
    }

    /**
     * Called by the helpers that commit their own fragment transaction instead of going through
     * showReportOptions.
     */
    protected fun hideVoidReportView(docsActivity: Docs) {
        docsActivity.hideVoidReportView()
    }

    protected fun setReprintButtonVisible(docsActivity: Docs, visible: Boolean) {
        docsActivity.setPrintButtonVisible(visible)
    }

    /**
     * Print and export are hidden and save is shown. Invoice buttons appear only for the invoices
     * tag, so receipts, credit notes, scontrini parlanti and non fiscali hide them. The tag is
     * forwarded unchanged to showReportOptions.
     */
    protected fun showDocOptions(docsActivity: Docs, recordType: Int) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.setInvoiceButtonsVisible(recordType == REPORT_INVOICES)
        docsActivity.showReportOptions(recordType)
    }

    /**
     * Same button layout as showDocOptions, but the invoice buttons are left as they were.
     */
    protected fun showSodexoExport(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_CATERING)
    }

    /**
     * Prints show both the print and save buttons.
     */
    protected fun showPrints(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(true)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_PRINTS)
    }

    protected fun showExportXml(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        // The save button shows only when Configs.abilita_invio_mail is set, and it is relabelled
        // with the send string.
        docsActivity.setSaveButtonVisible(Configs.abilita_invio_mail, docsActivity.getString(R.string.send))
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_EXPORT_XML)
    }

    /**
     * Vouchers hide all three buttons.
     */
    protected fun showVouchers(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_VOUCHERS)
    }

    /**
     * Z reports show both save and print.
     */
    protected fun showZReports(docsActivity: Docs) {
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setPrintButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_Z_REPORTS)
    }

    /**
     * This helper and the next three hide save, print and export alike. They differ only in the
     * tag passed to showReportOptions.
     */
    protected fun showClerkReports(docsActivity: Docs) {
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_CLERK_DETAILS)
    }

    protected fun showDeliveryReports(docsActivity: Docs) {
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_DELIVERY_STATS)
    }

    protected fun showEetReport(docsActivity: Docs) {
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_EET)
    }

    protected fun showWhareHouseReport(docsActivity: Docs) {
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_WAREHOUSE_STATS)
    }

    /**
     * Only the two card reports set the blacklist button: it is shown here and hidden for card
     * transactions. The other helpers do not change it.
     */
    protected fun showSAFidelity(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setExportButtonVisible(true)
        docsActivity.setBlackListButtonVisible(true)
        docsActivity.showReportOptions(REPORT_SA_CARDS)
    }

    protected fun showSATrans(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(false)
        docsActivity.setExportButtonVisible(true)
        docsActivity.setBlackListButtonVisible(false)
        docsActivity.showReportOptions(REPORT_SA_TRANSACTIONS)
    }

    /**
     * Shift reports show both print and save.
     */
    protected fun showShiftReport(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(true)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.showReportOptions(REPORT_SHIFT)
    }

    /**
     * Instead of calling showReportOptions, builds one transaction that replaces both the
     * report_selection and reports_container panels. addToBackStack records the whole transaction,
     * so a single back press restores both panels.
     */
    private fun showInvoice(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.setInvoiceButtonsVisible(true)

        val fm = docsActivity.fragmentManager
        val transaction = fm.beginTransaction()
        val optionsFragment = ReportOptionsFragment()
        transaction.replace(R.id.report_selection, optionsFragment)
        transaction.addToBackStack(null)
        // Runs before commit, and commit is scheduled asynchronously, so the options fragment
        // receives its type before it is attached.
        optionsFragment.setReportType(REPORT_INVOICES)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        val reportFragment = InvoiceStatsFragment()
        // The report fragment gets the activity's current operator and the invoices tag.
        reportFragment.setOperator(docsActivity.operator)
        reportFragment.setType(REPORT_INVOICES)
        transaction.replace(R.id.reports_container, reportFragment)
        transaction.commit()
        // Runs after commit, so the void view is hidden while the transaction is still pending.
        hideVoidReportView(docsActivity)
    }
    

    /**
     * Same transaction shape as showInvoice, but the report panel is a DocsFragment typed with the
     * invoice-return tag.
     */
    private fun showInvoiceReturn(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.setInvoiceButtonsVisible(true)

        val fm = docsActivity.fragmentManager
        val transaction = fm.beginTransaction()
        val optionsFragment = ReportOptionsFragment()
        transaction.replace(R.id.report_selection, optionsFragment)
        transaction.addToBackStack(null)
        optionsFragment.setReportType(REPORT_INVOICES_RETURN)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        val reportFragment = DocsFragment()
        reportFragment.setOperator(docsActivity.operator)
        reportFragment.setType(REPORT_INVOICES_RETURN)
        transaction.replace(R.id.reports_container, reportFragment)
        transaction.commit()
        hideVoidReportView(docsActivity)
    }

    /**
     * Tags identify entries and drive onReportTypeSelected. They are separate from the order
     * values used for sorting; for example, invoices have tag 0 but order 10.
     */
    companion object {
        
        private const val REPORT_INVOICES = 0
        private const val REPORT_RECEIPTS = 1
        private const val REPORT_NOTE = 2
        private const val REPORT_NON_FISCALI = 3
        private const val REPORT_VOUCHERS = 4
        private const val REPORT_PRINTS = 5
        private const val REPORT_Z_REPORTS = 6
        private const val REPORT_CLERK_DETAILS = 7
        private const val REPORT_DELIVERY_STATS = 8
        private const val REPORT_EXPORT_XML = 9
        private const val REPORT_EET = 10
        private const val REPORT_WAREHOUSE_STATS = 11
        private const val REPORT_SA_CARDS = 12
        private const val REPORT_SA_TRANSACTIONS = 13
        private const val REPORT_SHIFT = 14
        private const val REPORT_SCONTRINI_PARLANTI = 15
        private const val REPORT_CATERING = 16
        /**
         * The only public tag, so code outside this class can refer to invoice returns.
         */
        const val REPORT_INVOICES_RETURN = 17

        
    }

}
