package com.ixvibex.pos.print;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

/**
 * Shows the recovery message passed in the "description" extra and lets the user resend pending
 * orders.
 */
public class PrintRecover extends Activity {
    private OperatorService operatorService;
    private Operator operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must supply extras; a null bundle throws here.
        Bundle bundle = getIntent().getExtras();
        String recoveryModeMessage = bundle.getString("description");

        setContentView(R.layout.print_recover);
        TextView recoveryMessageTextView = (TextView) findViewById(R.id.print_recover_text);
        recoveryMessageTextView.setText(recoveryModeMessage);

        operatorService = OperatorService.INSTANCE;
        // Recovery always runs as operator id 1.
        operator = operatorService.GetOperator(1); // primo operatore
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog is passed to RecoverPrintTask, which is responsible for dismissing it.
     */
    public void done(View v) {
        ProgressDialog progressDialog = null;
        progressDialog = ProgressDialog.show(this, this.getString(R.string.wait), this.getString(R.string.sending_order), true);
        new RecoverPrintTask(progressDialog, this, operator).execute();
    }
}
