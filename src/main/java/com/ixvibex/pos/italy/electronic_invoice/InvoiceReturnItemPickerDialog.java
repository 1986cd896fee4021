/*
 * Shows the lines of an invoice as checkable rows, one row per sold unit, with a select-all row on
 * top and a confirm row at the bottom, so the user can pick which units to return. The constructor
 * hands the sold lines to the adapter, whose initData splits products into single units and
 * attaches each following modifier or variant line to the units before it. The select-all row and
 * the unit rows share checkedItemCounter, which the select-all row compares with the unit count to
 * choose its label. Confirming passes the invoice number from ReturnInfo and every checked unit to
 * the registered listener, then closes the dialog.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class InvoiceReturnItemPickerDialog extends Dialog {
    private InvoiceReturnItemPickerAdapter adapter = new InvoiceReturnItemPickerAdapter();
    private ReturnInfo returnInfo;
    private OnInvoiceReturnConfirmedListener onInvoiceReturnConfirmedListener;
    /**
     * Number of unit rows currently checked. ItemHolder clicks and the select-all row keep it up
     * to date, and it is compared with the list size to decide whether the top row offers select
     * all or unselect all.
     */
    private int checkedItemCounter = 0;

    public InvoiceReturnItemPickerDialog(@NonNull Context context, ReturnInfo returnInfo, List<Venduto> vendutoList) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.invoice_return_item_picker_dialog);
        this.returnInfo = returnInfo;
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        // Not cancelable, so the back key does not close it; only the close button or confirming
        // dismisses the dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.invoice_return_dialog_title)).setText(R.string.invoice_return_item_picker_dialog_title);
        findViewById(R.id.reso_dialog_close).setOnClickListener(view -> dismiss());
        RecyclerView vendutoListView = (RecyclerView) findViewById(R.id.item_to_return_list);
        adapter.initData(vendutoList);
        vendutoListView.setAdapter(adapter);
        vendutoListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        vendutoListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Collects the checked units in row order together with the invoice number; an empty selection
     * is passed on as an empty list, and with no listener set the dialog still closes without
     * reporting anything.
     */
    private void performReturn() {
        List<VendutoWithModifiers> checkedItems = adapter.getCheckedVenduto();
        String invoiceNumber = returnInfo.getInvoiceNumber();
        if (onInvoiceReturnConfirmedListener != null)
            onInvoiceReturnConfirmedListener.onReturnConfirmed(invoiceNumber, checkedItems);
        dismiss();
    }

    /**
     * Sets every unit row at once and redraws the whole list, including the select-all row; the
     * caller must adjust checkedItemCounter itself.
     */
    private void setAllSelected(boolean selected) {
        for (CheckableVenduto checkableVenduto : adapter.vendutoList) {
            checkableVenduto.setChecked(selected);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnInvoiceReturnConfirmedListener(OnInvoiceReturnConfirmedListener onInvoiceReturnConfirmedListener) {
        this.onInvoiceReturnConfirmedListener = onInvoiceReturnConfirmedListener;
    }

    class InvoiceReturnItemPickerAdapter extends RecyclerView.Adapter<InvoiceReturnItemPickerAdapter.BaseHolder> {
        private List<CheckableVenduto> vendutoList = new ArrayList<>();

        /**
         * Returns the layout resource id itself as the view type, which onCreateViewHolder
         * inflates directly: position 0 is the select-all row, the last position the confirm row,
         * and every position between them a unit row. With no units the count is 2, so position 0
         * is select-all and position 1 confirm.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return R.layout.invoice_return_toggle_all_row;
            else if (position == getItemCount() - 1)
                return R.layout.invoice_return_confirm_btn_row;
            else
                return R.layout.invoice_return_item_row;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == R.layout.invoice_return_item_row)
                return new ItemHolder(rootView);
            else if (viewType == R.layout.invoice_return_confirm_btn_row)
                return new ConfirmButtonHolder(rootView);
            else if (viewType == R.layout.invoice_return_toggle_all_row)
                return new ToggleAllButtonHolder(rootView);
            else
                throw new RuntimeException("Unsupported viewType " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return vendutoList.size() + 2; //main items + toggle all row + confirm button
        }

        /**
         * Rebuilds the unit list from the sold lines in their given order, because the copy is
         * reversed and then emptied from its end. A product line of quantity N becomes N rows that
         * all wrap the same Venduto object, whose quantity is set to 1. Any other line is attached
         * to the last N rows already built, where N is its own quantity, so it must follow
         * products giving at least that many units, otherwise the index lookup throws.
         */
        void initData(List<Venduto> items) {
            vendutoList.clear();

            // Working on a copy leaves the caller's list untouched, though the Venduto objects in
            // it are still changed.
            ArrayList<Venduto> list = new ArrayList<>(items);
            Collections.reverse(list);
            while (!list.isEmpty()) {
                Venduto venduto = list.remove(list.size() - 1);
                int quantity = venduto.getQuantita();
                venduto.setQuantita(1);

                if (venduto.getType() == POSBillItemList.ITEM_ARTICOLO_STANDARD || venduto.getType() == POSBillItemList.ITEM_VENDITA_REPARTO || venduto.getType() == POSBillItemList.ITEM_COPERTO) {
                    //products
                    for (int i = 0; i < quantity; i++) {
                        vendutoList.add(new CheckableVenduto(venduto));
                    }
                } else {
                    //modifiers or variants
                    for (int i = 0; i < quantity; i++) {
                        // i walks backwards from the newest row, so a line of quantity 2 lands on
                        // the last two unit rows.
                        CheckableVenduto lastVenduto = vendutoList.get(vendutoList.size() - 1 - i);
                        if (venduto.getProduct_id() == 0) {
                            //modifiers
                            if (quantity > 1 && i == 0) {
                                // The same modifier object is added to each of the N units, so its
                                // cost and list price are divided once, on the first pass: a
                                // modifier of quantity 3 with cost 1.50 is then shown as 0.50
                                // under each of the three units.
                                venduto.setCost(venduto.getCost() / quantity);
                                venduto.setList_price(venduto.getList_price() / quantity);
                            }
                            lastVenduto.getVendutoWithModifiers().addModifier(venduto);
                        } else {
                            //variants or product modifiers
                            if (venduto.getType() == POSBillItemList.ITEM_VARIANTE) {
                                // All N units share one Venduto, so adding the variant to its list
                                // once makes it appear under every unit; adding it on each pass
                                // would repeat it N times.
                                if (i == 0)
                                    lastVenduto.getVendutoWithModifiers().addVariante(venduto);
                            } else
                                lastVenduto.getVendutoWithModifiers().addModifier(venduto);
                        }
                    }
                }
            }
        }

        /**
         * Returns the wrappers of checked units in row order; the list is empty when nothing is
         * checked.
         */
        List<VendutoWithModifiers> getCheckedVenduto() {
            List<VendutoWithModifiers> vendutoWithModifiers = new ArrayList<>();
            for (CheckableVenduto checkableVenduto : vendutoList) {
                if (checkableVenduto.isChecked())
                    vendutoWithModifiers.add(checkableVenduto.getVendutoWithModifiers());
            }
            return vendutoWithModifiers;
        }

        abstract class BaseHolder extends RecyclerView.ViewHolder {

            BaseHolder(@NonNull View itemView) {
                super(itemView);
            }

            //index is of whole list (including toggle button and confirm button)
            void bind(int position) {
            }
        }

        class ToggleAllButtonHolder extends BaseHolder implements View.OnClickListener {

            private TextView toggleDescription;
            private CheckBox toggleView;

            ToggleAllButtonHolder(@NonNull View itemView) {
                super(itemView);
                toggleDescription = itemView.findViewById(R.id.toggle_all_desc);
                toggleView = itemView.findViewById(R.id.toggle_all_checkbox);
                toggleView.setOnClickListener(this);
            }

            @Override
            void bind(int position) {
                super.bind(position);
                // With every unit checked the row offers to unselect all; an empty unit list
                // counts as all checked, since 0 equals 0.
                if (checkedItemCounter == vendutoList.size()) {
                    toggleDescription.setText(R.string.invoice_return_item_picker_unselect_all);
                    toggleView.setChecked(true);
                } else {
                    toggleDescription.setText(R.string.invoice_return_item_picker_select_all);
                    toggleView.setChecked(false);
                }
            }

            @Override
            public void onClick(View v) {
                // A click while all are checked clears every row and the counter; otherwise it
                // checks every row and sets the counter to the unit count, so a partly checked
                // list becomes fully checked.
                if (checkedItemCounter == vendutoList.size()) {
                    checkedItemCounter = 0;
                    setAllSelected(false);
                } else {
                    setAllSelected(true);
                    checkedItemCounter = vendutoList.size();
                }

            }
        }

        class ItemHolder extends BaseHolder implements View.OnClickListener {

            private TextView itemName, itemPrice;
            private LinearLayout itemModifiersContainer;
            private CheckBox itemCheck;
            protected CheckableVenduto item;

            ItemHolder(@NonNull View itemView) {
                super(itemView);
                itemName = itemView.findViewById(R.id.item_name);
                itemPrice = itemView.findViewById(R.id.item_price);
                itemModifiersContainer = itemView.findViewById(R.id.item_modifiers_container);
                itemCheck = itemView.findViewById(R.id.item_check);
                itemCheck.setOnClickListener(this);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                position -= 1; //1 is the toggle all row
                item = vendutoList.get(position);
                Venduto venduto = item.getVendutoWithModifiers().getVenduto();
                String name = venduto.getDescrizione();
                // A positive measure index marks a line sold by fraction: the name gets a second
                // line with the fractional amount, the measure name taken from sale_measures, and
                // the unit price derived as cost divided by the fraction.
                if (venduto.getMisura() > 0) {
                    Resources res = getContext().getResources();
                    String[] measures = res.getStringArray(R.array.sale_measures);
                    // The price precision comes from Configs.numero_decimali: with fraction 0.5,
                    // cost 2.00 and two decimals, the line reads 0.500 and then 4.00 per measure
                    // unit.
                    String fracFormatter = "\n%.3f %s x %." + Configs.numero_decimali + "f %s/%s";

                    String misura = String.format(Locale.getDefault(), fracFormatter, venduto.getFrazionario(),
                            measures[venduto.getMisura()],
                            venduto.getCost() / venduto.getFrazionario(), Configs.currency,
                            measures[venduto.getMisura()]);

                    name += misura;
                }

                itemName.setText(name);
                // Discount lines get a leading minus sign in front of the formatted cost.
                itemPrice.setText((venduto.getType() == POSBillItemList.ITEM_ABBUONO ? "-" : "") + Utils.formatPrice(venduto.getCost()));
                itemCheck.setChecked(item.isChecked());
                // Holders are recycled and may still show another item's extras, so on every bind
                // the container is either rebuilt or hidden.
                if (item.getVendutoWithModifiers().hasVariantOrModifiers()) {
                    loadData(itemModifiersContainer, item.getVendutoWithModifiers());
                } else itemModifiersContainer.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View v) {
                // Copies the box state into the item and moves the counter by one, then rebinds
                // only position 0 so the select-all row can switch its label.
                item.setChecked(itemCheck.isChecked());
                if (itemCheck.isChecked()) {
                    checkedItemCounter++;
                } else checkedItemCounter--;
                notifyItemChanged(0); //notify toggle all button that all items are/aren't selected
            }

            /**
             * Fills the container with one row per modifier, then one row per variant from the
             * product's own variant list; old views are removed first because holders are reused.
             */
            private void loadData(LinearLayout container, VendutoWithModifiers item) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                for (Venduto modifier : item.getModifiers()) {
                    {
                        View itemView = inflater.inflate(R.layout.invoice_return_item_modifier_row, container, false);
                        TextView name = itemView.findViewById(R.id.item_name);
                        TextView price = itemView.findViewById(R.id.item_price);
                        name.setText(modifier.getDescrizione());
                        price.setText(Utils.formatPrice(modifier.getCost()));
                        container.addView(itemView);
                    }
                }

                for (Venduto variante : item.getVenduto().getVariantiList()) {
                    View itemView = inflater.inflate(R.layout.invoice_return_item_modifier_row, container, false);
                    TextView name = itemView.findViewById(R.id.item_name);
                    TextView price = itemView.findViewById(R.id.item_price);
                    // The sign of the variant's cost picks the prefix: negative shows a minus,
                    // zero or positive a plus.
                    name.setText((variante.getCost() < 0 ? "- " : "+ ") + variante.getDescrizione());
                    price.setText(Utils.formatPrice(variante.getCost()));
                    container.addView(itemView);
                }
            }
        }

        class ConfirmButtonHolder extends BaseHolder implements View.OnClickListener {
            ConfirmButtonHolder(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(R.id.confirm_return).setOnClickListener(this);
            }

            /**
             * Confirming reports the current selection through performReturn, which also closes
             * the dialog.
             */
            @Override
            public void onClick(View v) {
                performReturn();
            }
        }
    }

    /**
     * Pairs one unit with its checked state; every unit starts unchecked, so the dialog opens with
     * nothing selected.
     */
    private static class CheckableVenduto {
        private VendutoWithModifiers vendutoWithModifiers;
        private boolean checked;

        CheckableVenduto(Venduto venduto) {
            this.vendutoWithModifiers = new VendutoWithModifiers(venduto);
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
     * One unit handed to the listener: the product line plus its own modifiers. Variants are kept
     * in the product's variantiList instead, so units that share that product also share its
     * variants.
     */
    public static class VendutoWithModifiers {
        private Venduto venduto;
        private ArrayList<Venduto> modifiers;

        VendutoWithModifiers(Venduto venduto) {
            this.venduto = venduto;
            modifiers = new ArrayList<>();
        }

        public Venduto getVenduto() {
            return venduto;
        }

        public ArrayList<Venduto> getModifiers() {
            return modifiers;
        }

        public void addModifier(Venduto modifier) {
            this.modifiers.add(modifier);
        }

        public void addVariante(Venduto variante) {
            this.venduto.variantiList.add(variante);
        }

        /**
         * True when the unit has at least one variant or at least one modifier.
         */
        public boolean hasVariantOrModifiers() {
            return !(getVenduto().getVariantiList().isEmpty() && getModifiers().isEmpty());
        }
    }

    /**
     * Receives the invoice number and the selected units when the user confirms.
     */
    public interface OnInvoiceReturnConfirmedListener {
        void onReturnConfirmed(String invoiceNo, List<VendutoWithModifiers> itemsToReturn);
    }
}
