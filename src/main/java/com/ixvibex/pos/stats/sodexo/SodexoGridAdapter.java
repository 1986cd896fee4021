/*
 * Binds the fragment's documents to rows of a ten-column grid: date and time, total, customer
 * name, and seven values parsed from each document's sodexo field. The constructor attaches the
 * resolved customer object to every document, which the export later reads, and getView repeats
 * that for the row it shows. Rows are recycled through a ViewHolder kept in the view's tag, so
 * each bind has to overwrite the cells it uses. Size and contents come straight from
 * docsFragment.documentsData.items, read by position on every call.
 */
package com.ixvibex.pos.stats.sodexo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.utils.FontUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SodexoGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * The fragment itself is kept, not a copy of its list, so getCount and getView read the
     * fragment's current items and customers each time.
     */
    private DocsFragment docsFragment;

    public SodexoGridAdapter(DocsFragment frag) {
        inflater = (LayoutInflater) frag.ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.docsFragment = frag;
        // SodexoExport reads each document's customer, so it is set for every row, not only for
        // the rows shown.
        for (DocsFragment.DocumentsData.DocumentData d : frag.documentsData.items)
            d.customer = frag.customers.get(d.customerId);
    }

    @Override
    public int getCount() {
        // Read from the fragment's list on each call, so a changed list shows once the grid is
        // told to refresh with notifyDataSetChanged.
        return docsFragment.documentsData.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the ten cell views of one row so findViewById runs only when a row is first inflated,
     * not on each rebind.
     */
    public class ViewHolder {
        TextView cell1;
        TextView cell1bis;
        TextView cell2;
        TextView cell3;
        TextView cell4;
        TextView cell5;
        TextView cell6;
        TextView cell7;
        TextView cell8;
        TextView cell9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ViewHolder holder;

        // A null convertView means no row is there to reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder saved earlier is read back.
        if (vi == null) {
            vi = inflater.inflate(R.layout.sodexo_stats_row, null);

            holder = new ViewHolder();
            holder.cell1 = (TextView) vi.findViewById(R.id.cell1);
            holder.cell1bis = (TextView) vi.findViewById(R.id.cell1bis);
            holder.cell2 = (TextView) vi.findViewById(R.id.cell2);
            holder.cell3 = (TextView) vi.findViewById(R.id.cell3);
            holder.cell4 = (TextView) vi.findViewById(R.id.cell4);
            holder.cell5 = (TextView) vi.findViewById(R.id.cell5);
            holder.cell6 = (TextView) vi.findViewById(R.id.cell6);
            holder.cell7 = (TextView) vi.findViewById(R.id.cell7);
            holder.cell8 = (TextView) vi.findViewById(R.id.cell8);
            holder.cell9 = (TextView) vi.findViewById(R.id.cell9);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The timestamp is multiplied by 1000 to give milliseconds for Date, so it is taken as
        // seconds: 1000 becomes 1,000,000 ms. SHORT date and time styles follow the device locale.
        final long timestampLong = docsFragment.documentsData.items.get(position).timestamp * 1000;

        final Date date = new Date(timestampLong);
        holder.cell1.setText(SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));

        // Typeface, border, gravity and padding are set on every bind, not only on inflation, so a
        // reused view is styled the same as a new one; padding is in pixels.
        holder.cell1.setTypeface(FontUtils.light);
        holder.cell1.setBackgroundResource(R.drawable.right_side_border);
        holder.cell1.setGravity(Gravity.CENTER_VERTICAL);
        holder.cell1.setPadding(8, 4, 8, 4);


        // Two decimals in the default locale: a total of 12.5 shows as "12.50", or as "12,50"
        // where the comma is the decimal mark.
        holder.cell1bis.setText(String.format("%.2f", docsFragment.documentsData.items.get(position).val));

        holder.cell1bis.setTypeface(FontUtils.light);
        holder.cell1bis.setBackgroundResource(R.drawable.right_side_border);
        holder.cell1bis.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        holder.cell1bis.setPadding(8, 4, 8, 4);


        // The shown text comes from getName by id, apart from the customer object assigned just
        // below.
        String name = docsFragment.customers.getName(docsFragment.documentsData.items.get(position).customerId);
        // Sets the customer on the document again; the constructor has set it on every document,
        // as SodexoExport reads that field for its customer column.
        docsFragment.documentsData.items.get(position).customer = docsFragment.customers.get(docsFragment.documentsData.items.get(position).customerId);
        holder.cell2.setText(name);


        holder.cell2.setTypeface(FontUtils.light);
        holder.cell2.setBackgroundResource(R.drawable.right_side_border);
        holder.cell2.setGravity(Gravity.CENTER_VERTICAL);
        holder.cell2.setPadding(8, 4, 8, 4);


        // generateIt returns null for a null or empty field, which takes the else branch.
        SodexoHelper.SodexoDocObj sodexoDocObj = SodexoHelper.SodexoDocObj.generateIt(docsFragment.documentsData.items.get(position).getSodexoField());

        // When the field is empty, cells 3 to 9 are cleared so a recycled row does not keep the
        // previous document's text in them.
        if(sodexoDocObj != null) {

            holder.cell3.setText(sodexoDocObj.codiceDipendente);


            holder.cell3.setTypeface(FontUtils.light);
            holder.cell3.setBackgroundResource(R.drawable.right_side_border);
            holder.cell3.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell3.setPadding(8,4,8,4);


            holder.cell4.setText(sodexoDocObj.codiceBadge);


            holder.cell4.setTypeface(FontUtils.light);
            holder.cell4.setBackgroundResource(R.drawable.right_side_border);
            holder.cell4.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell4.setPadding(8,4,8,4);


            holder.cell5.setText(sodexoDocObj.azienda);


            holder.cell5.setTypeface(FontUtils.light);
            holder.cell5.setBackgroundResource(R.drawable.right_side_border);
            holder.cell5.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell5.setPadding(8, 4, 8, 4);


            holder.cell6.setText(sodexoDocObj.centroDiCosto);


            holder.cell6.setTypeface(FontUtils.light);
            holder.cell6.setBackgroundResource(R.drawable.right_side_border);
            holder.cell6.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell6.setPadding(8, 4, 8, 4);


            holder.cell7.setText(sodexoDocObj.nomeDipendente);


            holder.cell7.setTypeface(FontUtils.light);
            holder.cell7.setBackgroundResource(R.drawable.right_side_border);
            holder.cell7.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell7.setPadding(8, 4, 8, 4);


            holder.cell8.setText(sodexoDocObj.cognomeDipendente);


            holder.cell8.setTypeface(FontUtils.light);
            holder.cell8.setBackgroundResource(R.drawable.right_side_border);
            holder.cell8.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell8.setPadding(8, 4, 8, 4);


            holder.cell9.setText(sodexoDocObj.codiceLetturaBadge);


            holder.cell9.setTypeface(FontUtils.light);
            holder.cell9.setBackgroundResource(R.drawable.right_side_border);
            holder.cell9.setGravity(Gravity.CENTER_VERTICAL);
            holder.cell9.setPadding(8, 4, 8, 4);

        } else {
            // Only the text is cleared; styling set on an earlier bind stays on the reused view.
            holder.cell3.setText("");
            holder.cell4.setText("");
            holder.cell5.setText("");
            holder.cell6.setText("");
            holder.cell7.setText("");
            holder.cell8.setText("");
            holder.cell9.setText("");
        }

        return vi;
    }

}
