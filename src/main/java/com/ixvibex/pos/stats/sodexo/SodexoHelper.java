/*
 * Parses a document's comma-joined sodexo field into named values, and backs the sodexo statistics
 * screen with a sort order, an export trigger and a header row. SodexoDocObj.generateIt is the one
 * parser: the grid adapter calls it per row and the comparator in orderDocuments calls it on both
 * sides of each comparison. orderDocuments sorts the given list in place by company, cost center
 * and then time. doExport checks that the fragment has documents and hands them to SodexoExport,
 * and getHeaderList titles the columns of the same row layout the adapter fills.
 */
package com.ixvibex.pos.stats.sodexo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SodexoHelper {

    /**
     * Holds one document's parsed values; built only through generateIt, as the constructor is
     * private.
     */
    public static class SodexoDocObj {
        public String codiceDipendente;
        public String codiceBadge;
        public String azienda;
        public String centroDiCosto;
        public String nomeDipendente;
        public String cognomeDipendente;
        public String codiceLetturaBadge;

        private SodexoDocObj() {
        }

        /**
         * Values are taken by position: employee code, badge code, company, cost center, then
         * optional name, surname and badge read code. Example: "E1,B2,C3,D4" fills the first four
         * and leaves the last three null; "E1,B2,C3,D4,N5" also sets nomeDipendente. Parts past
         * the seventh are ignored. The first four are read with no length check, so the field must
         * hold at least three commas.
         */
        public static SodexoDocObj generateIt(String sodexoField) {
            if(TextUtils.isEmpty(sodexoField))
                return null;

            SodexoDocObj newSodexoDocObj = new SodexoDocObj();

            // The -1 limit keeps trailing empty strings, so "a,b,c,,," still gives six parts.
            String parts[] = sodexoField.split(",", -1);

            newSodexoDocObj.codiceDipendente = parts[0];
            newSodexoDocObj.codiceBadge = parts[1];
            newSodexoDocObj.azienda = parts[2];
            newSodexoDocObj.centroDiCosto = parts[3];
            if(parts.length > 4)
                newSodexoDocObj.nomeDipendente = parts[4];
            if(parts.length > 5)
                newSodexoDocObj.cognomeDipendente = parts[5];
            if(parts.length > 6)
                newSodexoDocObj.codiceLetturaBadge = parts[6];

            return newSodexoDocObj;
        }
    }


    /**
     * Sorts the passed list itself, not a copy, and returns that same list. Each comparison parses
     * both fields again instead of caching them.
     */
    public static ArrayList<DocsFragment.DocumentsData.DocumentData> orderDocuments(ArrayList<DocsFragment.DocumentsData.DocumentData> SodexoDocsList){

        /* create the customer list */
        CustomerList customerList = new CustomerList(PosApplication.getInstance().getApplicationContext());
        /* ensure data is populated */
        customerList.populate(false);

        // eseguo ordinamento f(company, complexCenter, date)
        Collections.sort(SodexoDocsList, new Comparator<DocsFragment.DocumentsData.DocumentData>() {
            @Override
            public int compare(DocsFragment.DocumentsData.DocumentData leftObj, DocsFragment.DocumentsData.DocumentData rightObj) {

                final SodexoDocObj sodexoDocObjLeft = SodexoDocObj.generateIt(leftObj.getSodexoField());
                // Documents without a sodexo field go after ones that have it. Two such documents
                // compare as equal.
                final SodexoDocObj sodexoDocObjRight = SodexoDocObj.generateIt(rightObj.getSodexoField());
                if(sodexoDocObjLeft == null)
                    return (sodexoDocObjRight == null) ? 0 : 1;
                if(sodexoDocObjRight == null)
                    return -1;

                // compare the companies
                int companyCompare = sodexoDocObjLeft.azienda.compareTo(sodexoDocObjRight.azienda);
                if(companyCompare < 0)
                    return -1;
                else if(companyCompare > 0)
                    return 1;
                else {

                    // compare the cost centers
                    int complexCenterCompare = sodexoDocObjLeft.centroDiCosto.compareTo(sodexoDocObjRight.centroDiCosto);
                    if(complexCenterCompare < 0)
                        return -1;
                    else if(complexCenterCompare > 0)
                        return 1;
                    else {

                        // compare the dates
                        return (leftObj.timestamp < rightObj.timestamp) ? -1 : ((leftObj.timestamp == rightObj.timestamp) ? 0 : 1);

                    }
                }

            }
        });

        return SodexoDocsList;
    }

    /**
     * Returns true as soon as the export thread has started, before the file exists; later
     * failures are shown by SodexoExport itself and not through this result. A null documentsData
     * and a null or empty list give the same warning and false.
     */
    public static boolean doExport(DocsFragment docsFragment) {
        if(docsFragment.documentsData == null) {
            Utils.warningToast(docsFragment.ctx, R.string.no_document);
            return false;
        }

        if (docsFragment.documentsData.items == null || docsFragment.documentsData.items.size() == 0) {
            Utils.warningToast(docsFragment.ctx, R.string.no_document);
            return false;
        }

        /* init sodexo export obj */
        SodexoExport sodexoExport = new SodexoExport(docsFragment.ctx, docsFragment.documentsData.items, false);

        return true;
    }

    public static View getHeaderList(DocsFragment docsFragment, LayoutInflater inflater, ViewGroup parent){

        // Inflating with the parent but attachToRoot false gives the header the parent's layout
        // params without adding it; the caller places it.
        View vi = inflater.inflate(R.layout.sodexo_stats_row, parent, false);

        // Titles go to the cells in the same order SodexoGridAdapter.getView fills them.
        TextView cell1 = (TextView) vi.findViewById(R.id.cell1);
        cell1.setGravity(Gravity.CENTER);
        cell1.setText(R.string.data_ora);

        TextView cell1bis = (TextView) vi.findViewById(R.id.cell1bis);
        cell1bis.setGravity(Gravity.CENTER);
        cell1bis.setText(R.string.total_string);

        TextView cell2 = (TextView) vi.findViewById(R.id.cell2);
        cell2.setGravity(Gravity.CENTER);
        cell2.setText(R.string.cliente);

        TextView cell3 = (TextView) vi.findViewById(R.id.cell3);
        cell3.setGravity(Gravity.CENTER);
        cell3.setText(R.string.employee_code);

        TextView cell4 = (TextView) vi.findViewById(R.id.cell4);
        cell4.setGravity(Gravity.CENTER);
        cell4.setText(R.string.badge_code);

        TextView cell5 = (TextView) vi.findViewById(R.id.cell5);
        cell5.setGravity(Gravity.CENTER);
        cell5.setText(R.string.company);

        TextView cell6 = (TextView) vi.findViewById(R.id.cell6);
        cell6.setGravity(Gravity.CENTER);
        cell6.setText(R.string.cost_center);

        TextView cell7 = (TextView) vi.findViewById(R.id.cell7);
        cell7.setGravity(Gravity.CENTER);
        cell7.setText(R.string.employee_name);

        TextView cell8 = (TextView) vi.findViewById(R.id.cell8);
        cell8.setGravity(Gravity.CENTER);
        cell8.setText(R.string.employee_surname);

        TextView cell9 = (TextView) vi.findViewById(R.id.cell9);
        cell9.setGravity(Gravity.CENTER);
        cell9.setText(R.string.codice_lettura_badge);

        return vi;
    }
}
