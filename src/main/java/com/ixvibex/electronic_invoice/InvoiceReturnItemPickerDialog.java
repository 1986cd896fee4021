/*
 * Modal dialog that lists an invoice's sold lines as one checkable row per unit and hands the
 * ticked rows, with the invoice number, to a listener. The constructor feeds the sale lines to the
 * adapter's initData, which splits quantities into single-unit rows and attaches modifiers and
 * variants to them. The adapter places those rows between a toggle-all row at position 0 and a
 * confirm row at the end. Item rows and the toggle row share checkedItemCounter. The confirm row
 * calls performReturn, which also dismisses the dialog.
 */
package com.ixvibex.electronic_invoice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class InvoiceReturnItemPickerDialog extends Dialog {

    private OnInvoiceReturnConfirmedListener onInvoiceReturnConfirmedListener;
    private ReturnInfo returnInfo;
    /**
     * Created together with the field, so initData can fill it in the constructor before the
     * RecyclerView is attached.
     */
    private InvoiceReturnItemPickerAdapter adapter = new InvoiceReturnItemPickerAdapter();

    /**
     * Number of ticked item rows. It starts at 0 because initData creates every row unchecked, and
     * it is changed by item clicks and by the toggle-all row.
     */
    private int checkedItemCounter = 0;

    public InvoiceReturnItemPickerDialog(Context context, ReturnInfo returnInfo, List<Venduto> venduti) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.invoice_return_item_picker_dialog);
        this.returnInfo = returnInfo;

        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        // Back and outside taps do not close the dialog; only the close button or a confirmed
        // return dismisses it.
        setCancelable(false);

        TextView dialogTitle = findViewById(R.id.invoice_return_dialog_title);
        dialogTitle.setText(R.string.invoice_return_item_picker_dialog_title);

        View closeBtn = findViewById(R.id.reso_dialog_close);
        closeBtn.setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = findViewById(R.id.item_to_return_list);
        adapter.initData(venduti);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void performReturn() {
        // Collects the ticked rows in list order; an empty list is still passed on when nothing is
        // ticked.
        List<VendutoWithModifiers> vendutoList = adapter.getCheckedVenduto();
        String invoiceToReturnNumber = returnInfo.getInvoiceNumber();

        // Without a listener the selection is dropped, but the dialog is still dismissed.
        if (onInvoiceReturnConfirmedListener != null)
            onInvoiceReturnConfirmedListener.onReturnConfirmed(invoiceToReturnNumber, vendutoList);

        dismiss();
    }

    private void setAllSelected(boolean isChecked) {

        for (CheckableVenduto checkableVenduto : adapter.vendutoList) {
            checkableVenduto.setChecked(isChecked);
        }

        // A full refresh rebinds every item checkbox and also the toggle row at position 0.
        adapter.notifyDataSetChanged();
    }

    public void setOnInvoiceReturnConfirmedListener(OnInvoiceReturnConfirmedListener onInvoiceReturnConfirmedListener) {
        this.onInvoiceReturnConfirmedListener = onInvoiceReturnConfirmedListener;
    }

    public interface OnInvoiceReturnConfirmedListener {
        void onReturnConfirmed(String invoiceToReturnNumber, List<VendutoWithModifiers> productToReturn);
    }

    /**
     * Shows vendutoList between two extra rows: position 0 toggles all, position getItemCount()-1
     * confirms, and element i of vendutoList sits at position i+1.
     */
    class InvoiceReturnItemPickerAdapter extends RecyclerView.Adapter<InvoiceReturnItemPickerAdapter.BaseHolder> {

        private List<CheckableVenduto> vendutoList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids double as view types, so onCreateViewHolder can inflate the id
            // it receives directly.
            int viewType = R.layout.invoice_return_item_row;

            // Position 0 is tested first. With an empty list the count is 2, so position 0 is the
            // toggle row and position 1 is the confirm row.
            if (position == 0) {
                viewType = R.layout.invoice_return_toggle_all_row;
            } else if (position == getItemCount() - 1) {
                viewType = R.layout.invoice_return_confirm_btn_row;
            }

            return viewType;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseHolder rowHolder = null;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            if (viewType == R.layout.invoice_return_item_row) {
                rowHolder = new ItemHolder(itemView);
            } else if (viewType == R.layout.invoice_return_confirm_btn_row) {
                rowHolder = new ConfirmButtonHolder(itemView);
            } else if (viewType == R.layout.invoice_return_toggle_all_row) {
                rowHolder = new ToggleAllButtonHolder(itemView);
            } else {
                // Reached only if a view type other than the three layout ids returned by
                // getItemViewType arrives.
                throw new RuntimeException("Unsupported viewType " + viewType);
            }

            return rowHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            int count = 0;

            if (vendutoList != null) {
                int actualItemsCount = vendutoList.size();
                count = actualItemsCount + 2;  // number of items plus view for toggle all and confirm button
            }

            return count;
        }

        /**
         * Turns sale lines into single-unit rows. Main lines are repeated once per unit, and each
         * following non-main line is attached to the most recently created rows, one row per unit
         * of its own quantity. The Venduto objects passed in are changed in place, because their
         * quantity is set to 1.
         */
        void initData(List<Venduto> venduti) {
            vendutoList.clear();

            List<Venduto> sourceVendutoList = new ArrayList<>(venduti);
            Collections.reverse(sourceVendutoList);  // reversed so items are taken from the tail in original order

            while (!sourceVendutoList.isEmpty()) {
                // Taking the last element shifts nothing else in the copy; the caller's list
                // itself is not modified by this removal.
                Venduto v = sourceVendutoList.remove(sourceVendutoList.size() - 1);
                // The original quantity is saved before it is overwritten, because it sets how
                // many rows are created or decorated below.
                int quantity = v.getQuantita();
                v.setQuantita(1);  // create single items starting from the same one

                // these types are main rows; every other type is attached to the preceding rows
                if (v.getType() == POSBillItemList.ITEM_ARTICOLO_STANDARD || v.getType() == POSBillItemList.ITEM_VENDITA_REPARTO ||
                        v.getType() == POSBillItemList.ITEM_COPERTO) {

                    // All rows made here wrap the same Venduto instance, so the quantity of 1 and
                    // any later variant apply to each of them.
                    for (int i = 0; i < quantity; i++) {
                        vendutoList.add(new CheckableVenduto(v));
                    }
                } else {

                    for (int i = 0; i < quantity; i++) {
                        // Walks backwards from the newest row, where i=0 is the last row and i=1
                        // the one before it. A non-main line with quantity 3 therefore decorates
                        // the last three rows and needs at least that many rows already in the
                        // list.
                        CheckableVenduto item = vendutoList.get(vendutoList.size() - 1 - i);

                        if (v.getProduct_id() == 0) {
                            // For lines with product_id 0, cost and list price are split per unit.
                            // The same object is added to every row, so dividing once at i=0 is
                            // enough: a cost of 6.0 with quantity 3 becomes 2.0, shown on each of
                            // the three rows.
                            if (quantity > 1 && i == 0) {
                                v.setCost(v.getCost() / quantity);
                                v.setList_price(v.getList_price() / quantity);
                            }
                            item.getVendutoWithModifiers().addModifier(v);
                        } else if (v.getType() == POSBillItemList.ITEM_VARIANTE) {
                            // The variant goes once onto the Venduto that all these rows share.
                            if (i == 0)
                                item.getVendutoWithModifiers().addVariante(v);
                        } else {
                            // Other lines that have a product id are added whole to every row,
                            // without dividing their cost.
                            item.getVendutoWithModifiers().addModifier(v);
                        }
                    }
                }
            }
        }

        /**
         * Returns the wrapper objects themselves, in row order, together with the modifiers that
         * initData attached to them.
         */
        List<VendutoWithModifiers> getCheckedVenduto() {
            List<VendutoWithModifiers> productToReturn = new ArrayList<>();

            for (CheckableVenduto checkableVenduto : vendutoList) {
                if (checkableVenduto.isChecked())
                    productToReturn.add(checkableVenduto.getVendutoWithModifiers());
            }

            return productToReturn;
        }

        class ItemHolder extends BaseHolder implements View.OnClickListener {
            private TextView itemName;
            private TextView itemPrice;
            private LinearLayout itemModifiersContainer;
            private CheckBox itemCheck;
            protected CheckableVenduto item;

            ItemHolder(View v) {
                super(v);
                itemName = v.findViewById(R.id.item_name);
                itemPrice = v.findViewById(R.id.item_price);
                itemModifiersContainer = v.findViewById(R.id.item_modifiers_container);
                itemCheck = v.findViewById(R.id.item_check);

                itemCheck.setOnClickListener(this);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                // Item rows start at position 1 because position 0 is the toggle-all row.
                int adapterPosition = position - 1;
                item = vendutoList.get(adapterPosition);
                Venduto v = item.getVendutoWithModifiers().getVenduto();

                /////////////////////////// Product name >>>
                String name = v.getDescrizione();
                // Sales by measure get a second line showing quantity, unit and unit price. For
                // example, frazionario 0.5 with cost 4.00 gives a unit price of 8.00, printed with
                // Configs.numero_decimali decimals. misura is used as the index into the
                // sale_measures array.
                if (v.getMisura() > 0) {
                    String[] measures = getContext().getResources().getStringArray(R.array.sale_measures);
                    String s = "\n%.3f %s x %." + Configs.numero_decimali + "f %s/%s";
                    name += String.format(Locale.getDefault(), s, v.getFrazionario(), measures[v.getMisura()],
                            v.getCost() / v.getFrazionario(), Configs.currency, measures[v.getMisura()]);
                }

                itemName.setText(name);
                /////////////////////////// Product price >>>
                String price = (v.getType() == POSBillItemList.ITEM_ABBUONO ? "-" : "") + Utils.formatPrice(v.getCost());
                itemPrice.setText(price);
                /////////////////////////// Product check state >>>
                boolean checked = item.isChecked();
                itemCheck.setChecked(checked);
                /////////////////////////// Product modifier >>>
                boolean modifiersVisible = item.getVendutoWithModifiers().hasVariantOrModifiers();

                // Recycled holders may still carry views from another row, so the container is
                // rebuilt or hidden on every bind.
                if (modifiersVisible) {
                    loadData(itemModifiersContainer, item.getVendutoWithModifiers());
                } else {
                    itemModifiersContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself before this listener runs, so isChecked
                // gives the new state.
                item.setChecked(itemCheck.isChecked());

                if (itemCheck.isChecked())
                    checkedItemCounter++;
                else
                    checkedItemCounter--;

                // Rebinds only the toggle row, so its label and checkbox follow the new count.
                notifyItemChanged(0);
            }

            /**
             * Clears the container first so that repeated binds do not stack rows. It then adds
             * this row's own modifiers, followed by the variants stored on its shared Venduto.
             */
            private void loadData(LinearLayout itemExtras, VendutoWithModifiers productToReturn) {
                itemExtras.setVisibility(View.VISIBLE);
                itemExtras.removeAllViews();
                LayoutInflater li = LayoutInflater.from(itemExtras.getContext());

                for (Venduto modifier : productToReturn.getModifiers()) {
                    View extraView = li.inflate(R.layout.invoice_return_item_modifier_row, itemExtras, true);
                    TextView extraName = extraView.findViewById(R.id.item_name);
                    TextView extraPrice = extraView.findViewById(R.id.item_price);
                    extraName.setText(modifier.getDescrizione());
                    String price = Utils.formatPrice(modifier.getCost());
                    extraPrice.setText(price);
                }

                Venduto parent = productToReturn.getVenduto();

                for (Venduto modifier : parent.getVariantiList()) {
                    View extraView = li.inflate(R.layout.invoice_return_item_modifier_row, itemExtras, true);
                    TextView extraName = extraView.findViewById(R.id.item_name);
                    TextView extraPrice = extraView.findViewById(R.id.item_price);
                    // Variants with a negative cost get a "- " prefix; all others get "+ ".
                    extraName.setText((modifier.getCost() < 0 ? "- " : "+ ") + modifier.getDescrizione());
                    String price = Utils.formatPrice(modifier.getCost());
                    extraPrice.setText(price);
                }
            }
        }

        class ToggleAllButtonHolder extends BaseHolder implements View.OnClickListener {

            private TextView toggleDescription;
            private CheckBox toggleView;

            ToggleAllButtonHolder(View v) {
                super(v);

                toggleDescription = itemView.findViewById(R.id.toggle_all_desc);
                toggleView = itemView.findViewById(R.id.toggle_all_checkbox);
                toggleView.setOnClickListener(this);
            }

            @Override
            void bind(int position) {
                super.bind(position);

                // All rows count as ticked when the counter equals the row count. With no rows, 0
                // equals 0, so the row shows the unselect label.
                if (checkedItemCounter == vendutoList.size()) {
                    toggleDescription.setText(R.string.invoice_return_item_picker_unselect_all);
                    toggleView.setChecked(true);
                } else {
                    toggleDescription.setText(R.string.invoice_return_item_picker_select_all);
                    toggleView.setChecked(false);
                }
            }

            @Override
            public void onClick(View view) {

                // Clears everything when all rows are ticked; otherwise it ticks every row,
                // including those already ticked, and sets the counter to the full size. The
                // rebind requested by notifyDataSetChanged runs on the next layout pass, after the
                // counter assignment that follows it.
                if (checkedItemCounter == vendutoList.size()) {
                    checkedItemCounter = 0;
                    setAllSelected(false);
                } else {
                    setAllSelected(true);
                    checkedItemCounter = vendutoList.size();
                }
            }
        }

        class ConfirmButtonHolder extends BaseHolder implements View.OnClickListener {

            ConfirmButtonHolder(View v) {
                super(v);
                View confirmBtn = itemView.findViewById(R.id.confirm_return);
                confirmBtn.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                performReturn();
            }
        }

        abstract class BaseHolder extends RecyclerView.ViewHolder {

            BaseHolder(View v) {
                super(v);
            }

            void bind(int position) {
            }
        }
    }

    /**
     * Pairs one single-unit row with its tick state, which starts unchecked.
     */
    private static class CheckableVenduto {
        private VendutoWithModifiers vendutoWithModifiers;
        private boolean checked;

        CheckableVenduto(Venduto v) {
            vendutoWithModifiers = new VendutoWithModifiers(v);
            checked = false;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public VendutoWithModifiers getVendutoWithModifiers() {
            return vendutoWithModifiers;
        }
    }

    /**
     * Keeps modifiers per row, while addVariante writes to the wrapped Venduto's own variant list,
     * which every row made from one sale line shares.
     */
    public static class VendutoWithModifiers {
        private Venduto venduto;
        private ArrayList<Venduto> modifiers;

        VendutoWithModifiers(Venduto venduto) {
            this.venduto = venduto;
            this.modifiers = new ArrayList<>();
        }

        public Venduto getVenduto() {
            return venduto;
        }

        public ArrayList<Venduto> getModifiers() {
            return modifiers;
        }

        public void addModifier(Venduto modifier) {
            modifiers.add(modifier);
        }

        public void addVariante(Venduto modifier) {
            venduto.getVariantiList().add(modifier);
        }

        public boolean hasVariantOrModifiers() {
            return !getVenduto().getVariantiList().isEmpty() || !getModifiers().isEmpty();
        }
    }
}
