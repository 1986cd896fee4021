/*
 * Base activity for document exports and Z-report handling, built on WalleConfigActivity. Every
 * hook here is empty or returns false, so any behaviour must come from overriding subclasses. The
 * two TYPE_EXPORT constants are the values meant for exportReports' type argument.
 */
package com.ixvibex.pos.stats;

import android.os.Bundle;

import com.ixvibex.pos.admin.configs.WalleConfigActivity;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.Calendar;

public class WalleDocs extends WalleConfigActivity {

    protected OperatorList.Operator operator;
    public static final String USER_ID = "userId";
    public final static int TYPE_EXPORT_GOBD = 0;
    public final static int TYPE_EXPORT_TSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public OperatorList.Operator getOperator() {
        return operator;
    }

    public boolean ZReports() {
        return false;
    }

    public void calculateReport(Calendar startDate, Calendar endDate, boolean todayOnly, boolean always) {
    }

    public void createZFiles(ArrayList<String> zreports) {
    }

    protected void exportReports(int type) {
    }

    protected void searchDocs() {
    }

    public boolean openDocuments() {
        return false;
    }

}
