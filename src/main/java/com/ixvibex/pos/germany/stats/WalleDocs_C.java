package com.ixvibex.pos.germany.stats;

import android.content.Intent;

import com.ixvibex.pos.germany.frontend.ExportGoBDAndTSEActivity;
import com.ixvibex.pos.stats.WalleDocs_F;

/**
 * The German app's documents activity on Walle devices: its GoBD and TSE exports run in
 * ExportGoBDAndTSEActivity.
 */
public class WalleDocs_C extends WalleDocs_F {

    /**
     * type is TYPE_EXPORT_GOBD or TYPE_EXPORT_TSE, which ExportGoBDAndTSEActivity takes as they are.
     */
    @Override
    protected void exportReports(int type) {
        Intent intent = new Intent(this, ExportGoBDAndTSEActivity.class);
        intent.putExtra(ExportGoBDAndTSEActivity.TYPE_EXPORT, type);
        if (operator != null)
            intent.putExtra(ExportGoBDAndTSEActivity.USER_ID, operator.id);
        startActivity(intent);
    }
}
