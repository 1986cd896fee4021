/*
 * Dialog that shows a product's current daily availability and lets the user set a new one.
 * showDlg displays it and then fills the quantity field from DailyStockManager. Save parses the
 * field, sends the new quantity through the manager and reports the outcome with a confirmation or
 * an error toast. Save and back both hide the soft keyboard before dismissing. Manager calls are
 * made synchronously and their result is passed straight into a listener object.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import org.apache.commons.lang3.StringUtils;

public class DailyStockModifyDialog extends Dialog {

    private EditText dailyQuantityEditText;
    private Context context;
    private long productId;

    private DailyStockManager dailyStockManager;

    /**
     * Binds the field and buttons before the manager exists; that is harmless because the manager
     * is only used from showDlg and click handlers.
     */
    public DailyStockModifyDialog(final Context context, final long productId){
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

        this.context = context;
        this.productId = productId;

        setContentView(R.layout.daily_stock_modify_dlg);
        setCancelable(true);

        FontUtils.setCustomFont(findViewById(R.id.daily_stock_modify_root));

        bindQuantityEditText();
        bindCTA();

        dailyStockManager = new DailyStockManager();
    }

    public void showDlg() {
        show();
        // The stored quantity is loaded only after the dialog is shown, so the field starts empty
        // until that call returns.
        getDailyStockQuantity();
    }

    private void getDailyStockQuantity(){
        // This listener is handed the manager's result below, so its success handler fills the
        // field.
        DailyStockManager.DailyStockListener<ProductDailyAvailabilityDto> dailyStockListener = new DailyStockManager.DailyStockListener<ProductDailyAvailabilityDto>() {

            @Override
            public void success(ProductDailyAvailabilityDto result) {
                final EditText dailyStockQuantityEditText = findViewById(R.id.daily_stock_quantity);
                final Integer currentDayAvailability = result.getCurrentDayAvailability();
                // When the manager reports no availability for today, the field is left unchanged.
                if(currentDayAvailability!=null){
                    dailyStockQuantityEditText.setText(String.valueOf(currentDayAvailability));
                }
            }

            @Override
            public void error(DailyStockManager.DailyStockErrorType clientOperationErrorType) {
                Utils.errorToast(context, R.string.error_generic);
            }
        };

        dailyStockListener.success(dailyStockManager.getDailyStock(this.productId));
    }

    private void bindCTA(){
        ImageButton saveButton = (ImageButton) findViewById(R.id.daily_stock_modify_save_button);
        // close() runs after updateStock even when parsing fails, so a bad entry shows its toast
        // and the dialog still closes.
        saveButton.setOnClickListener(view -> {
            updateStock();
            close();
        });

        ImageButton abortButton = (ImageButton) findViewById(R.id.daily_stock_modify_back_button);
        abortButton.setOnClickListener(view -> {
            close();
        });
    }

    private void bindQuantityEditText(){
        dailyQuantityEditText = (EditText) findViewById(R.id.daily_stock_quantity);

        // Gaining focus wipes the field so the user types a fresh value instead of editing the
        // loaded one.
        dailyQuantityEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dailyQuantityEditText.setText("");
            }
        });
    }

    private void updateStock() {
        String quantityStr = dailyQuantityEditText.getText().toString().trim();

        Integer quantity;
        try {
            // A blank entry is sent as a null quantity; "12" gives 12, while "abc", "3.5" or a
            // value beyond int range throws and is caught below.
            quantity = !StringUtils.isBlank(quantityStr)?Integer.parseInt(quantityStr):null;
        } catch (Exception e) {
            Utils.errorToast(context, R.string.wrong_field);
            return;
        }

        DailyStockManager.DailyStockListener<ProductDailyAvailabilityDto> dailyStockListener = new DailyStockManager.DailyStockListener<ProductDailyAvailabilityDto>() {
            @Override
            public void success(ProductDailyAvailabilityDto result) {
                StringBuilder result_str = new StringBuilder();
                result_str.append(context.getString(R.string.update_done));
                // The confirmation appends the new amount with singular or plural units, e.g. 1
                // gives "…: 1 unit" and 5 gives "…: 5 units".
                if(result.getCurrentDayAvailability()!=null){
                    int qty = result.getCurrentDayAvailability();
                    result_str.append(": ").append(qty).append(" ");
                    if(qty == 1){
                        result_str.append(context.getString(R.string.unit));
                    } else {
                        result_str.append(context.getString(R.string.units));
                    }
                }
                Utils.genericConfirmation(context, result_str.toString(), 2, 1);
            }

            @Override
            public void error(DailyStockManager.DailyStockErrorType clientOperationErrorType) {
                Utils.errorToast(context, R.string.error_generic);
            }
        };
        // A null result from the manager is reported as a generic error.
        ProductDailyAvailabilityDto result = dailyStockManager.editDailyStock(this.productId, quantity);
        if (result != null) dailyStockListener.success(result);
        else dailyStockListener.error(DailyStockManager.DailyStockErrorType.GENERIC_ERROR);
    }

    private void close(){
        // Hides the soft keyboard from the quantity field's window before dismissing.
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dailyQuantityEditText.getWindowToken(), 0);
        dismiss();
    }
}
