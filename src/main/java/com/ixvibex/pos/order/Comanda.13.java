package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;
import java.util.ArrayList;

public class Comanda extends ActivityWithTableGrid
        implements  WharehouseManager.WharehouseQueryListener {

    String comandaSQLSelect;
    int phaseId;
    Operator operator;
    SQLiteDatabase dataBase;
    Conto currentConto;
    ComandaCopy comandaCopy;
    boolean dontUpdateList;

    int countMode;
    boolean payed = false;
    private int logPhase = 0;
    LeftViewPagerAdapter leftViewPagerAdapter;
    SmoothViewPager listViewPager;

    /**
     * Mostra il totale conto a dividere
     */
    public class LeftViewPage2 extends LinearLayout implements PrintFListener, PrintListener {

        int countMode = 1;
        float sum;
        float abbuono = 0.f;
        boolean partialBilled = false;
        private ArrayList<Float> abbuoni;
        Context ctx;

        void payBill(boolean askConfirmationToDeleteCustomer) {
            if(askConfirmationToDeleteCustomer) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(getResources().getString(R.string.ask_delete_customer_after_payment))
                        .setTitle(ctx.getString(R.string.bill_closed))
                        .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The bill list screen may not exist; the payment still goes ahead
                                // without it, and the customer choice is then lost.
                                PosGestioneConti existingInstance = PosGestioneConti.getInstance();
                                if(existingInstance != null) {
                                    existingInstance.setIsToDeleteCustomerParkAfterPayment(true);
                                    existingInstance.closeToPayBillBanco(currentConto.contoId);
                                }
                                // Both answers end in the same payment; they only differ in the
                                // flag that says whether to delete the parked customer.
                                executePayBill();
                            }
                        })
                        .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                PosGestioneConti existingInstance = PosGestioneConti.getInstance();
                                if(existingInstance != null) {
                                    existingInstance.setIsToDeleteCustomerParkAfterPayment(false);
                                    existingInstance.closeToPayBillBanco(currentConto.contoId);
                                }
                                executePayBill();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            else
                executePayBill();
        }

        void executePayBill() {
            // The flag is set before paying, so a later check can see that part of this split was
            // already billed.
            partialBilled = true;
            ((LeftViewPage2) leftViewPagerAdapter.views.get(1))
                    .setAbbuono();
            // Mode 1 pays the whole bill at once; any other mode moves the selected part to a
            // virtual table.
            if (countMode == 1) {
                doPagaConto(currentConto.contoId);
            } else {
                movePartToVirtualTable();
            }
        }

        void doPagaConto(long contoId) {
            ((LeftViewPage2) leftViewPagerAdapter.views.get(1))
                    .setAbbuono(contoId);

            boolean remainingBill = false;
            // Only in mode 0 can part of the bill stay unpaid; in any other mode remainingBill
            // stays false and the whole bill is closed.
            if (countMode == 0) {
                ComandaListAdapter cadapt = (((ListViewPage)(((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2))).comandaAdapter);

                // Any unpaid amount above zero, however small, sends the split back to the caller
                // instead of paying it.
                if (cadapt.sumNotPayed > 0.0f)
                    remainingBill = true;
            }

            if (!remainingBill) {
                ComandaCopyHandler cph = new ComandaCopyHandler(2) {
                    @Override
                    protected void onPostExecute(Void result) {
                        sendToAccountServerAndPay();
                    }
                };
                // The clean-up runs on the thread pool, and the server send and payment only start
                // in onPostExecute, after the saved copy is cleared.
                cph.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                Intent i = new Intent();
                i.putExtra("pay_conto", contoId);
                i.putExtra("conto_diviso", getOuterComanda().currentConto.contoId);
                // This branch is only reached when remainingBill is true, so the extra is always 0
                // here.
                i.putExtra("payment_completed", remainingBill ? 0 : 1);
                // Result code 3, with the paid bill id and the split bill id, tells the caller
                // that a part was paid and the bill stays open.
                getOuterComanda().setResult(3, i);
                getOuterComanda().comandaFinish(false);
            }
        }

        void resetIncassoWithConfirm() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(ctx.getString(R.string.conto_parzialmente_incassato))
                    .setCancelable(false)
                    .setPositiveButton(ctx.getString(R.string.annulla), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The positive button cancels the partial collection and forces a
                            // return to the full bill; the negative button only closes the dialog.
                            backToGlobalForced();
                        }
                    })
                    .setNegativeButton(ctx.getString(R.string.continua), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        public void handlePrintFResponse(int cmd, Object responseData) {
            // Any successful print, fiscal or not, closes the screen after the pre-bill. Errors
            // leave it open.
            closeAfterPreconto();
        }

        @Override
        public void handlePrintFErrorResponse(int cmd, Object responseData, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
        }

        @Override
        public void handlePrintResponse(int cmd, Object responseData, Object responseObject) {
            closeAfterPreconto();
        }

        @Override
        public void handlePrintErrorResponse(int cmd, Object responseData, Object responseObject) {
        }

        @Override
        public void fireDirectIOEvent(DirectIOEvent ev) {
        }

        @Override
        public void fireStatusUpdateEvent(StatusUpdateEvent status) {
        }

        class ComandaLeftAdapter extends ComandaAdapter {

            ComandaLeftAdapter() {
                super();
                comandaMode = 2;

                // When the screen is rebuilt after a configuration change, the saved split state
                // is reused, so totals and discounts are not lost.
                LeftListSave lls = (LeftListSave) getLastNonConfigurationInstance();
                if (lls == null) {
                    // A new split starts with one phase at index 0, which add() and clear() read
                    // from.
                    cs.phases.add(new ComandaPhase(comandaMode, getString(R.string.partial_bill), 0));
                    abbuoni = new ArrayList<>();
                } else {
                    sum = lls.sum;
                    cs = lls.cs;
                    abbuoni = lls.abbuoni;
                    abbuono = lls.abbuono;
                }
            }

            public void add(ComandaData cd) {

                ComandaPhase head = cs.phases.get(0);
                boolean found = false;
                for (int i = 0; i < head.comandaItem.size(); i++) {
                    ComandaData ocd = head.comandaItem.get(i);
                    // A matching line already in the split has its quantity raised by one, and its
                    // source row id is appended to the comma list, so every source row can still
                    // be found.
                    if (ocd.equal(cd)) {
                        ocd.setQuantity(ocd.quantity + 1);
                        ocd.item.comandaIds += "," + cd.item.comandaId;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // A new line starts its id list with only its own row id.
                    cd.item.comandaIds = cd.item.comandaId + "";
                    cs.phases.get(0).add(cd);
                }
            }

            public void clear() {
                // Only the lines are emptied; the phase stays, so phase 0 is still there for the
                // next add().
                cs.phases.get(0).comandaItem.clear();
                sum = 0.f;
            }
        }

        private Comanda getOuterComanda() {
            return Comanda.this;
        }
    }

    public class LeftListSave {
        float sum;
        ArrayList<Float> abbuoni;
        float abbuono;
        ComandaStruct cs;

        LeftListSave(float sum, ArrayList<Float> abbuoni, float abbuono, ComandaStruct cs) {
            this.sum = sum;
            this.abbuoni = abbuoni;
            this.abbuono = abbuono;
            this.cs = cs;
        }
    }

    public class PhaseSelector {
        RVPhaseSelectorAdapter adapter;
        RVPhaseSelectorAdapter.ItemClickListener keyListener;
        int selected = 1;
        int numPhases = 1;

        PhaseSelector(RVPhaseSelectorAdapter adapter, int numPhases) {
            // Phases are numbered from 1; the adapter positions start at 0, hence position + 1 in
            // the click handlers.
            selected = 1;
            this.numPhases = numPhases;
            this.adapter = adapter;
            initKeypad();
            showSelection();
        }

        void initKeypad() {
            keyListener = new RVPhaseSelectorAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    setSelected(position + 1);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // The query joins orders to phases and skips rows with comanda_sent 2, grouped
                    // by phase and sorted by phase index, so the first row is the lowest phase
                    // that can still be advanced.
                    Cursor tempPhase = dataBase.query("comanda_,phase", new String[]{"comanda_phase", "phase_descr"},
                            comandaSQLSelect + " AND comanda_phase = phase_index AND comanda_sent != 2",
                            null, "comanda_phase", null, "phase_index");

                    tempPhase.getCount();

                    // With no such phase, the long click does nothing besides closing the cursor.
                    if (tempPhase.moveToFirst()) {
                        final int phase = tempPhase.getInt(0);
                        String phase_descr = tempPhase.getString(1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Comanda.this);
                        builder.setTitle(phase_descr).setMessage(getString(R.string.ask_progress_order_confirmation))
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The phase is kept so that what follows the send can tell which
                                // phase was advanced.
                                logPhase = phase;
                                sendToAccountServer(phase, false, false);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // The cursor is closed before the dialog is shown; phase and description
                        // were already read into locals.
                        tempPhase.close();
                        setSelected(position + 1);
                        dialog.show();
                    } else {
                        tempPhase.close();
                    }
                }
            };
        }

        void showSelection() {
            adapter.setSelected(selected);
            adapter.notifyDataSetChanged();
        }

        void setSelected(int s) {
            selected = s;
            phaseId = selected;
            // The flag suppresses only one list refresh and is then cleared; the selection is
            // still shown.
            if (dontUpdateList)
                dontUpdateList = false;
            else
                updateList();
            showSelection();
        }
    }

    private class ComandaCopyHandler extends AsyncTask<Void, Void, Void> {

        int action = 0;

        ComandaCopyHandler(int act) {
            action = act;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {

            // 0 = copy, 1 = restore, 2 = clean up
            switch (action) {

                case 0:
                    doCopy();
                    break;
                case 1:
                    doRipristino();
                    break;
                case 2:
                    doPulizia();
                    break;
                default:
                    break;
            }
            return null;
        }

        private void doPulizia() {
            comandaCopy.clear();
        }

        private void doRipristino() {

            try {
                // The two deletes run in one transaction, so a failure in either rolls both back
                // and the saved copy is never replayed over half-deleted rows.
                Static.dataBase.beginTransaction();
                // Variants are deleted before their parent rows because the subquery finds them
                // through the parent ids; running it after the second delete would match nothing.
                String whereArgs = "delete from comanda_variant where comanda_variant_comanda in (select _id from comanda_ where comanda_conto=" + currentConto.contoId + ")";
                Static.dataBase.execSQL(whereArgs);
                String deleteComande = "delete from comanda where comanda_conto=" + currentConto.contoId;
                Static.dataBase.execSQL(deleteComande);
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }

            // Runs after the transaction commits, so the restored rows are written into a bill
            // whose old rows are already gone.
            comandaCopy.ripristino();
        }

        private void doCopy() {
            // Each copy starts from an empty store, so running the copy twice for the same bill
            // leaves one set of rows, not a doubled set.
            comandaCopy.clear();

            Cursor comandeCucina = Static.dataBase.query("comanda_", null, "comanda_conto=" + currentConto.contoId,
                    null, null, null, null);
            ComandaCopyItem comandaCopyItem;
            while (comandeCucina.moveToNext()) {
                comandaCopyItem = new ComandaCopyItem();
                comandaCopyItem.id = comandeCucina.getInt(comandeCucina.getColumnIndex("_id"));
                comandaCopyItem.sent = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_sent"));
                comandaCopyItem.conto = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_conto"));
                comandaCopyItem.product = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_product"));
                comandaCopyItem.operator = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_operator"));
                comandaCopyItem.phase = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_phase"));
                comandaCopyItem.phase_time = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_phase_time"));
                comandaCopyItem.transfer_table = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_transfer_table"));
                comandaCopyItem.payed = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_payed"));
                comandaCopyItem.saved = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_saved"));
                comandaCopyItem.note = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_note"));
                comandaCopyItem.descr = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_descr"));
                comandaCopyItem.type = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_type"));
                comandaCopyItem.fractional_sale = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_fractional_sale"));
                comandaCopyItem.cost = comandeCucina.getFloat(comandeCucina.getColumnIndex("comanda_cost"));
                comandaCopyItem.progressivo = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_progressivo"));
                comandaCopyItem.progressivo_text = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_progressivo_text"));
                comandaCopyItem.size = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_size_id"));

                // One variant query runs per parent row, so the number of queries grows with the
                // number of rows on the bill.
                Cursor comandaVariants = Static.dataBase.query("comanda_variant", null, "comanda_variant_comanda=" + comandaCopyItem.id, null, null, null, null);

                while (comandaVariants.moveToNext()) {
                    comandaCopyItem.addVariant(comandaCopyItem.id,
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_variant")),
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_type")),
                            comandaVariants.getFloat(comandaVariants.getColumnIndex("comanda_variant_cost")),
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_quantity")));
                }
                // The inner cursor is closed on every pass so that cursors do not pile up over a
                // long bill.
                comandaVariants.close();
                comandaCopy.add(comandaCopyItem);
            }
            comandeCucina.close();
        }

    }
}
