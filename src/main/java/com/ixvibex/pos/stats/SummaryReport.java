/*
 * Shows a sales summary for a time window, held as timestamps in seconds, by running SQLite
 * queries on Static.dataBase and filling cards, bar charts, a product list and seven-day
 * sparklines. A run is a fixed chain: doReport calls getIncasso, which fills the document totals,
 * then the payments, then the category chart, then the product chart and list, then the cover
 * count when vertical 1 is active, and finally endSummary. The results stay in fields (incasso,
 * pagamenti, the totals, vendutoPerReparto, vendutoPerProdotto) that the popup menus and the HTML
 * export read later, so those show the last run. The operator, client filter, aggregate mode and
 * range must be set before a run, since the queries read them. Gson-based parse methods build the
 * same cards and charts from JSON arrays.
 */
package com.ixvibex.pos.stats;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.Bar;
import com.db.chart.model.BarSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;
import com.db.chart.view.HorizontalBarChartView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.payment.PaymentService;
import com.robinhood.spark.SparkAdapter;
import com.robinhood.spark.SparkView;
import com.robinhood.spark.animation.MorphSparkAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * setOperator must be called before the view is created, because onCreateView runs init, which
 * starts a report whose queries read operator.reserved.
 */
public class SummaryReport extends Fragment {

    Context context;
    View rootView;

    ListView vendutoList;

    private BarChartView deptChart;
    private ViewGroup deptChartContainer;
    private TextView noDeptData;
    
    private TextView categoryTooltip;
    private String JSON_FIELD_TOTALE = "totale";
    private String JSON_FIELD_NDOCS = "docs";

    /**
     * Shared stroke paint for the grid of every chart built here; it is created in initCharts, so
     * charts can only be built after init.
     */
    private Paint gridPaint;

    private ViewGroup prodChartContainer;
    private TextView noProdData;

    /**
     * Inclusive bounds of the report window in seconds since the epoch, compared directly with
     * doc_timestamp and venduto_timestamp; init sets them to today from 00:00:00 to 23:59:59.
     */
    public long startDayTimestamp;
    public long endDayTimestamp;
    
    /**
     * Client index used to filter documents; zero or less means no filter, and only the
     * document-total and cover queries apply it, not payments or products.
     */
    private int posClientSelection = 0;
    
    // Views to fill in
    TextView salesTotal;
    TextView creditNoteTotal;
    TextView docsTotal;
    TextView calculatedAverage;
    private ViewGroup creditNoteCard;

    /**
     * Per-document-type rows and per-payment amounts from the last run; both stay null until the
     * first report, and the popup menus return early while they are null or empty.
     */
    Incasso[] incasso = null;
    Pagamento[] pagamenti = null;

    /**
     * Tooltip animations: decelerating on the way in (200 ms), accelerating on the way out (100
     * ms).
     */
    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();

    /**
     * When true, the payment sums fold doc_type 6 rows in with a platform-dependent sign, and the
     * sales card shows sales minus credit notes; set only through setAggregateMode.
     */
    private boolean aggregaResiInDocumenti = false;

    OperatorList.Operator operator;

    
    /**
     * Counters from the last incassoLocale or parseIncasso run; nDocs includes credit-note
     * documents while nDocsWithoutNoteCredito does not, and the latter is the divisor for the
     * average card.
     */
    private int nDocs;
    private int nDocsWithoutNoteCredito;
    private double totaleIncasso;
    private double totaleNoteCredito;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.summary_fragment, container, false);

        // set fonts
        FontUtils.setCustomFont(rootView);

        // init also runs the first report, so the operator must already be set at this point.
        init();
        return rootView;
    }

    /**
     * Binds the cards and buttons, sets today's range, prepares the charts and runs the first
     * report; the order matters because doReport fills views and lists created above it.
     */
    private void init() {
        creditNoteCard = (ViewGroup) rootView.findViewById(R.id.credit_note_card);

        // The credit-note card is hidden only when both the Germany/Austria customization and
        // vertical 1 are active.
        if (Customization.isGermaniaOrAustria() &&
                VerticalsManager.getInstance().isActive(1)) {
            creditNoteCard.setVisibility(View.GONE);
        }

        salesTotal = (TextView) rootView.findViewById(R.id.sales_card_total);
        creditNoteTotal = (TextView) rootView.findViewById(R.id.credit_note_card_total);
        docsTotal = (TextView) rootView.findViewById(R.id.receipts_card_docs);
        calculatedAverage = (TextView) rootView.findViewById(R.id.average_card_average);

        vendutoList = (ListView) rootView.findViewById(R.id.venduto_prodotto_list);

        // The cover card appears only while vertical 1 is active, matching getVendutoProdotto,
        // which only then runs the cover query.
        View coperti_card = rootView.findViewById(R.id.coperti_card);
        if (!VerticalsManager.getInstance().isActive(1))
            coperti_card.setVisibility(View.GONE);

        ImageButton docMoreBtn = (ImageButton) rootView.findViewById(R.id.documents_more);
        docMoreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMoreDocs(v);
            }
        });
        
        ImageButton docViewBtn = (ImageButton) rootView.findViewById(R.id.documents_view);
        // The document-list button may be missing from some layouts, so it is wired only when
        // found; the other two buttons are assumed present.
        if (docViewBtn != null)
        docViewBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDocList(v);
            }
        });

        ImageButton salesMoreBtn = (ImageButton) rootView.findViewById(R.id.sales_more);
        salesMoreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMoreSales(v);
            }
        });

        // Midnight of today; milliseconds are not cleared, but the division by 1000 drops them.
        Calendar startDay = Calendar.getInstance();
        startDay.set(Calendar.MINUTE, 0);
        startDay.set(Calendar.SECOND, 0);
        startDay.set(Calendar.HOUR_OF_DAY, 0);
        startDayTimestamp = startDay.getTimeInMillis() / 1000;

        // Last second of today, so a document stamped 23:59:59 still falls inside the inclusive
        // range.
        Calendar endDay = Calendar.getInstance();
        endDay.set(Calendar.HOUR_OF_DAY, 23);
        endDay.set(Calendar.MINUTE, 59);
        endDay.set(Calendar.SECOND, 59);
        endDayTimestamp = endDay.getTimeInMillis() / 1000;

        initCharts();

        // Created before the first report so both lists exist for clear() and the export even
        // before a run replaces them.
        vendutoPerReparto = new ArrayList<>();
        vendutoPerProdotto = new ArrayList<>();

        // Per poter scrollare la singola lista scroll unica
        vendutoList = (ListView) rootView.findViewById(R.id.venduto_prodotto_list);
        final ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // The list sits inside the ScrollView; claiming the gesture on each touch lets the list
        // scroll itself, and returning false keeps the list's own touch handling.
        vendutoList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollview.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        scrollview.fullScroll(ScrollView.FOCUS_UP);

        doReport();
    }

    private void initCharts() {
        
        // common style
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#aab6b2ac")); 
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));

        deptChartContainer = (ViewGroup) rootView.findViewById(R.id.venduto_reparto_chart);
        noDeptData = (TextView) rootView.findViewById(R.id.venduto_reparto_no_data);

        prodChartContainer = (ViewGroup) rootView.findViewById(R.id.venduto_prodotto_chart);
        noProdData = (TextView) rootView.findViewById(R.id.venduto_prodotto_no_data);
    }

    /**
     * Report mode: 0 (the default) draws the seven-day sparklines in endSummary, while any other
     * value, such as MODE_RANGE or MODE_Z, hides them.
     */
    int mode = 0;
    public static final int MODE_RANGE = 1;
    public static final int MODE_Z = 2;

    /**
     * Stores the mode before running, and it stays set for later calls to doReport().
     */
    public void doReport(int mode) {
        this.mode = mode;
        doReport();
    }

    /**
     * Closes any open category tooltip first, so that showCategoryTooltip, which only opens while
     * the field is null, works on the rebuilt chart; then starts the query chain.
     */
    public void doReport() {
        if (categoryTooltip != null) {
            dismissCategoryTooltip(-1, null);
        }
        getIncasso(startDayTimestamp, endDayTimestamp);
    }

    /**
     * Only stores the bounds, in seconds; call doReport afterwards to refresh the views.
     */
    public void setSelectedRangeTimestamp(long start, long end) {
        startDayTimestamp = start;
        endDayTimestamp = end;
    }

    /**
     * Popup with one line per document type from the last run, such as "3 <type label> 45.00"; the
     * label is taken from the docs_types array by doc_type, so each doc_type must be a valid index
     * there.
     */
    private void showMoreDocs(View v) {
        if (incasso == null || incasso.length == 0)
            return;

        String[] doc_types = context.getResources().getStringArray(R.array.docs_types);

        QuickAction quickAction = new QuickAction(context, 1, 2);

        for (int i = 0; i < incasso.length; i++) {
            // Summary-invoice types are left out here, as they are in the totals computed by
            // incassoLocale.
            if (incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE && incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                ActionItem nextItem;
                // The absolute value shows doc_type 6 totals, which the query negates, as positive
                // amounts.
                String action_text = incasso[i].docs + " " + doc_types[incasso[i].doc_type]
                        + " " + Utils.formatPrice(Math.abs(incasso[i].totale));

                nextItem = new ActionItem(0, action_text, null);

                quickAction.addActionItem(nextItem);
            }
        }
        quickAction.show(v);
    }

    /**
     * Popup listing each payment method whose summed amount in the last run is above zero.
     */
    private void showMoreSales(View v) {
        if (pagamenti == null || pagamenti.length == 0)
            return;

        QuickAction quickAction = new QuickAction(context, 1, 2);

        for (int i = 0; i < pagamenti.length; i++) {
            if (pagamenti[i].amount > 0) {
                ActionItem nextItem;
                String action_text = pagamenti[i].description + ": " + Utils
                        .formatPrice(pagamenti[i].amount);
                nextItem = new ActionItem(0, action_text, null);

                quickAction.addActionItem(nextItem);
            }
        }
        quickAction.show(v);
    }
    
    /**
     * Every step of the chain calls the next when it returns, so one doReport performs all queries
     * synchronously on the calling thread.
     */
    private void getIncasso(final long start, final long end) {
        incassoLocale(start, end);
        getPagamenti(start, end);
    }

    /**
     * Ends the chain after the cover count is written to its card.
     */
    private void getCoperti(final long start, final long end) {
        copertiLocale(start, end);
        endSummary(true);
    }

    private void getPagamenti(final long start, final long end) {
        pagamentiLocale(start, end);
        getVendutoReparto(start, end);
    }

    /**
     * The list from PaymentService fixes the order of the methods: method i is paired with result
     * column i, which is doc_pagamento(i+1), so a 31st method would read the second_currency
     * column.
     */
    private void pagamentiLocale(long start, long end) {

        PaymentService ps = PaymentService.INSTANCE;
        ps.servicesInit();
        final List<Payment> pl = ps.GetPayments();
        // Each Pagamento starts at amount 0 and keeps it unless the query returns a row.
        pagamenti = new Pagamento[pl.size()];
        int cont = 0;
        for (Payment p : pl) {
            Pagamento myP = new Pagamento();
            myP.description = p.getDescription();
            pagamenti[cont++] = myP;
        }

        // sgn is -1 on non-fiscal builds and 1 on fiscal ones; it is used only in aggregate mode,
        // below.
        String query = "SELECT ";
        int sgn;
        if (!Platform.isFiscalVersion()) {
            sgn = -1;
        } else
            sgn = 1;

        // In aggregate mode, doc_type 6 rows are summed times sgn; for example, a doc_type 6 row
        // with doc_pagamento1 = 10 adds -10 on a non-fiscal build and +10 on a fiscal one.
        if (aggregaResiInDocumenti) {
            for (int i = 1; i <= 30; i++)
                query = query
                        + " SUM(CASE WHEN + doc_type!=6 then doc_pagamento" + i + " else doc_pagamento" + i + " * " + sgn + " end), ";
            query = query
                    + " SUM(CASE WHEN + doc_type!=6 then doc_pagamento_seconda_valuta else doc_pagamento_seconda_valuta * " + sgn + " end)"
                    + " as second_currency ";
        } else {
            // Without aggregation the columns are plain sums, and doc_type 6 and 11 rows are
            // removed by the WHERE clause below.
            for (int i = 1; i <= 30; i++)
                query = query
                        + " SUM(doc_pagamento" + i + "), ";
            query = query
                    + " SUM(doc_pagamento_seconda_valuta) as second_currency ";
        }

        query = query + " FROM documenti_";
        query = query + " WHERE ";
        // While the operator's reserved flag is 0, doc_type 4 documents are left out; the same
        // rule appears in every query of the report.
        if (operator.reserved == 0)
            query = query + "doc_type!=" + 4 + " AND ";
        query = query + " doc_timestamp >= " + start;
        query = query + " AND doc_timestamp <= " + end;
        query = query + " AND doc_type!= " + 7 + " ";
        query = query + " AND doc_type!= " + 9 + " ";
        // Only in the non-aggregate case are doc_type 6 and 11 excluded, which matches the plain
        // SUM columns built above.
        if (!aggregaResiInDocumenti) {
            query = query + " AND doc_type!= " + 6 + " ";
            query = query + " AND doc_type!= " + 11 + " ";
        }
        // An aggregate query with no GROUP BY yields a single row, so moveToFirst finds one row
        // even when no document matches.
        final Cursor c = Static.dataBase.rawQuery(query, null);
        if (c.moveToFirst()) {
            for (int i = 0; i < pagamenti.length; i++) {
                pagamenti[i].amount = c.getFloat(i);
            }
        }
        c.close();
    }

    /**
     * Sums the quantity of venduto_type 14 rows for non-reversed documents in the window and
     * writes the sum to the cover card when the card exists; the count shows 0 when the cursor has
     * no row.
     */
    private void copertiLocale(long start, long end) {
    	String query;
    	// The reserved flag only changes whether doc_type 4 is excluded; both variants join the
    	// documents for the timestamp and reversal filters.
    	if (operator.reserved == 0)
    		query = "select sum(v.venduto_quantita) from venduto_ v "
                + " left join documenti d on d._id=v.venduto_doc_id where doc_type!=4 AND ";
    	else
    		query = "select sum(v.venduto_quantita) from venduto_ v "
                    + " left join documenti d on d._id=v.venduto_doc_id where ";
    		
    	query += "venduto_type=14";
    	query += " AND doc_storno_reason = 0 ";
        query += " AND (doc_timestamp >=";
        query += start;
        query += " and doc_timestamp <=";
        query += end;
        query += ") ";
        // The client filter applies only to a positive index, as in executeIncassoQuery.
        if (posClientSelection > 0)
            query += " and doc_client_index=" + posClientSelection;

    	Cursor c = Static.dataBase.rawQuery(query, null);
        int coperti = 0;
        if (c.moveToFirst())
        {	
        	coperti = c.getInt(0);
        }
        
        c.close();
        TextView coperti_count = (TextView) rootView.findViewById(R.id.coperti_card_coperti);
        if (coperti_count != null)
            coperti_count.setText(Integer.toString(coperti));
    }

    /**
     * Splits the per-type rows into sales and credit notes and fills the four cards. For example,
     * rows (sales, 4 docs, 120) and (credit note, 1 doc, -20) give total 120, credit 20, docs 5
     * and average 30.
     */
    private void incassoLocale(long start, long end) {
        totaleIncasso = 0;
        totaleNoteCredito = 0;
        nDocs = 0;
        nDocsWithoutNoteCredito = 0;

        incasso = executeIncassoQuery(start, end);

        // Credit-note types add to nDocs and to totaleNoteCredito only; summary-invoice types
        // count nowhere; every other type adds to the sales total and to both counters.
        for (int i = 0; i < incasso.length; i++) {
            if (incasso[i].doc_type == PaymentDocCore.DOC_ANNULLO_RESO || incasso[i].doc_type == PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA) {
                nDocs += incasso[i].docs;
                totaleNoteCredito += incasso[i].totale;
            } else
            if (incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE && incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                totaleIncasso += incasso[i].totale;
                nDocsWithoutNoteCredito += incasso[i].docs;
                nDocs += incasso[i].docs;
            }
        }

        // The average is computed only when sales are positive, which implies at least one counted
        // sales document, so the divisor is never zero here.
        double averageDocValue = 0;
        if (totaleIncasso > 0)
            averageDocValue = totaleIncasso / nDocsWithoutNoteCredito;

        if (salesTotal != null) {
            // In aggregate mode the card shows net sales, such as 120 - |-20| = 100; otherwise it
            // shows gross sales and credit notes are only on their own card.
            if (aggregaResiInDocumenti) {
                double netSales = totaleIncasso - Math.abs(totaleNoteCredito);
                salesTotal.setText(Utils.formatPriceWithCurrency(netSales));
            } else {
                salesTotal.setText(Utils
                        .formatPriceWithCurrency(totaleIncasso));
            }
        }

        if (creditNoteTotal != null)
            creditNoteTotal.setText(Utils.formatPriceWithCurrency(Math.abs(totaleNoteCredito)));

        if (docsTotal != null)
            docsTotal.setText(""+nDocs);

        if (calculatedAverage != null)
            calculatedAverage.setText(Utils.formatPrice(averageDocValue));
    }

    /**
     * Returns one Incasso per doc_type with its document count and total within the range,
     * skipping doc_type 7 and reversed documents; it returns an empty array when nothing matches.
     * showSummaryGraphs also calls it once per day.
     */
    private Incasso[] executeIncassoQuery(long start, long end) {
        // Adds the seven tax columns, each treated as 0 when null, to the total; it is appended
        // only when prices are configured as VAT-exclusive.
        StringBuilder sumTax = new StringBuilder();
        sumTax.append(" + SUM( ifnull(").append("doc_tax_1").append(",0)")
                .append("+ ifnull(").append("doc_tax_2").append(", 0)")
                .append("+ ifnull(").append("doc_tax_3").append(", 0)")
                .append("+ ifnull(").append("doc_tax_4, 0)")
                .append("+ ifnull(").append("doc_tax_5, 0)")
                .append("+ ifnull(").append("doc_tax_6, 0)")
                .append("+ ifnull(").append("doc_tax_7, 0))");

        StringBuilder query = new StringBuilder();
        // count(*) becomes num and the signed sum becomes tot; with GROUP BY doc_type, the
        // doc_type column read below comes from the select *.
        query.append("select *, count(*) as num, ");
        // doc_type 6 totals are negated, so a 5.00 doc_type 6 document adds -5.00 to its group.
        query.append(" sum(CASE WHEN ").append("doc_type").append("=").append(6)
                .append(" THEN ").append("doc_totale").append(" * -1 ELSE ")
                .append("doc_totale").append(" END) ");
        if (Configs.vat_exclusive) {
            query.append(sumTax);
        }
        query.append(" as tot ");

        query.append(" FROM ");
        query.append("documenti");
        query.append(" d ");
        query.append(" LEFT JOIN ");
        query.append("doc_tax");
        query.append(" ON ");
        query.append("doc_tax_doc_id");
        query.append(" = d.").append("_id");
        query.append(" WHERE ");
        if (operator.reserved == 0) {
            query.append("doc_type");
            query.append("!=");
            query.append(4);
            query.append(" AND ");
        }
        query.append(" (doc_timestamp >=");
        query.append(start);
        query.append(" and doc_timestamp <=");
        query.append(end);
        query.append(") ");
        query.append(" AND doc_type != ");
        query.append(7);
        query.append(" ");
        // Only documents whose reversal reason is 0 are counted.
        query.append(" AND doc_storno_reason = 0 ");
        if (posClientSelection > 0) {
            query.append(" and ");
            query.append("doc_client_index");
            query.append("=");
            query.append(posClientSelection);
        }
        query.append(" group by ").append("doc_type");

        Cursor c = Static.dataBase.rawQuery(query.toString(), null);
        ArrayList<Incasso> incassoList = new ArrayList<>();
        // Rows are read by column name, so the aliases num and tot must stay as written in the
        // query.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Incasso incasso = new Incasso();
                incasso.doc_type = c.getInt(c.getColumnIndex("doc_type"));
                incasso.docs = c.getInt(c.getColumnIndex("num"));
                // The total is read as a float, matching Incasso.totale; amounts lose precision
                // past float range.
                incasso.totale = c.getFloat(c.getColumnIndex("tot"));
                incassoList.add(incasso);
            }
        }
        c.close();
        return incassoList.toArray(new Incasso[incassoList.size()]);
    }

    /**
     * Fills the cover card from a JSON object whose keys must match the Coperti field names.
     */
    private void parseCoperti(String jsonString) {
        Gson gson = new Gson();

        Coperti coperti = gson.fromJson(jsonString, Coperti.class);

        TextView coperti_count = (TextView) rootView.findViewById(R.id.coperti_card_coperti);
        if (coperti_count != null)
            coperti_count.setText(Integer.toString(coperti.quantity));
    }

    /**
     * JSON form of incassoLocale: it counts and sums the same way, but always shows gross sales,
     * with no aggregate-mode netting.
     */
    private void parseIncasso(String jsonString) {
        totaleIncasso = 0;
        totaleNoteCredito = 0;
        nDocs = 0;
        nDocsWithoutNoteCredito = 0;

        // interpreta JSON
        Gson gson = new Gson();
        incasso = null;
        // The parsed array replaces incasso, so the document popup and the export then reflect
        // this JSON.
        incasso = gson.fromJson(jsonString, Incasso[].class);

        for (int i = 0; i < incasso.length; i++) {
            if (incasso[i].doc_type == PaymentDocCore.DOC_ANNULLO_RESO || incasso[i].doc_type == PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA) {
                nDocs += incasso[i].docs;
                totaleNoteCredito += incasso[i].totale;
            } else
            if (incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE && incasso[i].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                totaleIncasso += incasso[i].totale;
                nDocsWithoutNoteCredito += incasso[i].docs;
                nDocs += incasso[i].docs;
            }
        }

        double averageDocValue = 0;
        if (totaleIncasso > 0)
            averageDocValue = totaleIncasso / nDocsWithoutNoteCredito;

        if (salesTotal != null)
            salesTotal.setText(Utils.formatPriceWithCurrency(totaleIncasso));

        if (creditNoteTotal != null)
            creditNoteTotal.setText(Utils.formatPriceWithCurrency(Math.abs(totaleNoteCredito)));

        if (docsTotal != null)
            docsTotal.setText(""+nDocs);

        if (calculatedAverage != null)
            calculatedAverage.setText(Utils.formatPrice(averageDocValue));
    }

    /**
     * One grouped row per document type: the type, its document count and its signed total.
     */
    class Incasso {
        int doc_type;
        int docs;
        float totale;
    }

    /**
     * Gson target for the cover JSON; only quantity is shown.
     */
    class Coperti {
        int quantity;
        double amount;
    }

    /**
     * Replaces pagamenti with the parsed array; the objects need description and amount keys to
     * match the field names.
     */
    private void parsePagamenti(String jsonString) {
        pagamenti = null;
        Gson gson = new Gson();

        pagamenti = gson.fromJson(jsonString, Pagamento[].class);
    }

    /**
     * A payment method label with the amount summed for it over the range.
     */
    class Pagamento {
        String description;
        float amount;
    }

    /**
     * Builds the per-product sales query. orderBy 1 sorts by name case-insensitively, 2 by
     * quantity descending, and anything else leaves the order unspecified; a positive limit adds
     * LIMIT. Types 10, 8 and 7 count negatively, so 5 sold and 2 of type 10 give q = 3 when the
     * rows are grouped together.
     */
    private String getProductQuery(final long start, final long end, final int orderBy, final int limit,
                                   final boolean includeResi, final boolean queryCoperti) {
        String query = "SELECT venduto_descrizione, "
                + " SUM(CASE WHEN venduto_type=10"
                + " OR venduto_type=8"
                + " OR venduto_type=7"
                + " THEN venduto_quantita *-1 "
                + " ELSE venduto_quantita "
                + "END) as q,"
                + " SUM(CASE WHEN venduto_type=10"
                + " OR venduto_type=8"
                + " OR venduto_type=7"
                + " THEN venduto_cost*venduto_quantita *-1 "
                + " ELSE venduto_cost*venduto_quantita "
                + "END) as tq,"
                + " SUM(venduto_frazionario"
                + "*venduto_quantita) AS SOMMA_VENDUTO_FRAZIONARIO"
                + ",venduto_misura"

                + " FROM venduto_";
        // The documents table is joined only while reserved is 0, and only then does the query
        // filter on doc_type 4 and on reversed documents.
        if (operator.reserved == 0)
            query += ", documenti d";

        query += " where ";
        query += " (venduto_type =0";
        query += " or venduto_type =1";
        query += " or venduto_type =3";
        query += " or venduto_type =10";
        // queryCoperti adds type 14 rows to the result, so the full list also carries cover lines.
        if (queryCoperti)
            query += " or venduto_type =14";
        query += ")";

        query += " and (venduto_timestamp >=" + start;
        query += " and venduto_timestamp <=" + end + ")";
        if (operator.reserved == 0) {
            query += " and venduto_doc_id = d._id";
            query += " and d.doc_type!=" + 4;
            query += " and doc_storno_reason = 0 ";
        }
        // Grouping by product alone nets type 10 rows against sales; with includeResi false, the
        // extra venduto_type grouping yields separate rows per type instead.
        query += " GROUP BY venduto_product_id";
        if (!includeResi)
            query += ", venduto_type";

    	// Case-insensitive name order is used for the full product list.
    	if(orderBy == 1)
    		query += " ORDER BY venduto_descrizione COLLATE NOCASE";
		else if(orderBy == 2)
    		query += " ORDER BY q DESC";

        if (limit > 0)
            query += " LIMIT " + limit;

        return query;
    }

    /**
     * Runs two product queries: the top six by quantity for the chart, then the full name-ordered
     * list, including covers and split by type, for the on-screen list and the export.
     */
    private void vendutoProdottoLocale(long start, long end) {

        String query = getProductQuery(start, end, 2, 6, true, false);
        
        VendutoItem event;
        ArrayList<VendutoItem> eventList = new ArrayList<>();

        Cursor c = Static.dataBase.rawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                event = new VendutoItem();
                event.description = c.getString(c.getColumnIndex("venduto_descrizione"));
                event.quantity = c.getInt(c.getColumnIndex("q"));
                event.price = c.getDouble(c.getColumnIndex("tq"));
                // Only products with a positive net quantity reach the chart, so LIMIT 6 can leave
                // fewer than six bars.
                if (event.quantity > 0) {
                    eventList.add(event);
                }
            }
        }

        c.close();

        // The chart reads description and quantity into new Bar objects, so the list can be
        // cleared and reused for the second query right after.
        graphVendutoProdottoLocale(eventList);
        eventList.clear();

        // No limit, name order, no netting of returns, and cover rows included.
        String queryC = getProductQuery(start, end, 1, 0, false, true);

        c = Static.dataBase.rawQuery(queryC, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                event = new VendutoItem();
                event.description = c.getString(c.getColumnIndex("venduto_descrizione"));
                event.quantity = c.getInt(c.getColumnIndex("q"));
                event.price = c.getDouble(c.getColumnIndex("tq"));
                eventList.add(event);
            }
        }

        c.close();

        setTopProducts(eventList);

        // The export writes this full list, with prices from tq.
        vendutoPerProdotto = eventList;
    }

    /**
     * Totals per category for the range, leaving out doc_type 6 and 11 documents. q counts types 0
     * and 3 as positive and type 10 as negative, while other types add 0, so a category with 4
     * sold and 1 returned shows 4 - 1 = 3.
     */
    private void vendutoRepartoLocale(long start, long end) {

        // The LEFT JOIN on category_ keeps lines whose category is missing; their description is
        // null and becomes "-" below.
        String query = "SELECT "
                + "c.category_name as description, "
                + "SUM(CASE WHEN venduto_type=10 THEN v.venduto_quantita*-1 "
                + "WHEN venduto_type=0 OR venduto_type=3 THEN v.venduto_quantita "
                + "ELSE 0 END) as q,"
                + " SUM(CASE WHEN venduto_type=10"
                + " OR venduto_type=8"
                + " OR venduto_type=7"
                + " THEN venduto_cost*venduto_quantita *-1 "
                + " ELSE venduto_cost*venduto_quantita "
                + "END) as amount"
                + " FROM venduto_ v"
                + " LEFT JOIN documenti d"
                + " ON v.venduto_doc_id = d._id"
                + " LEFT JOIN category_ c"
                + " ON v.venduto_reparto = c._id"
                + " where (d.doc_type!=6"
                + " and d.doc_type!=11 ) "
                + "and (venduto_timestamp>=" + start + " and venduto_timestamp<=" + end + ") ";

        if (operator.reserved == 0)
            query += " and d.doc_type!=" + 4;

        // One row per category id; the name is taken from the joined category row.
        query += " GROUP BY venduto_reparto";

        VendutoItem item;
        ArrayList<VendutoItem> itemList = new ArrayList<>();

        Cursor c = Static.dataBase.rawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                item = new VendutoItem();
                item.description = c.getString(c.getColumnIndex("description"));

                if (item.description == null)
                    item.description = "-";

                item.quantity = c.getInt(c.getColumnIndex("q"));
                item.price = c.getDouble(c.getColumnIndex("amount"));

                // Categories whose net quantity is 0 are dropped from both the chart and the
                // export.
                if (item.quantity != 0) {
                    itemList.add(item);
                }
            }
        }

        c.close();

        // The chart is rebuilt from this list, and the same list becomes the export data.
        graphVendutoRepartoLocale(itemList);

        vendutoPerReparto = itemList;
    }

    /**
     * JSON form of the category chart: it charts every parsed item by price but fills
     * vendutoPerReparto only with items whose type is not 6 or 11. It leaves the tooltip arrays as
     * they were.
     */
    private void parseVendutoReparto(String jsonString) {
        // interpreta JSON
        Gson gson = new Gson();
        VendutoItem[] items = gson.fromJson(jsonString,
                VendutoItem[].class);

        // Categoria Bar Chart
        deptChart = new BarChartView(context);
        deptChart.setBarSpacing(Tools.fromDpToPx(5));

        deptChart.setBorderSpacing(0)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setXAxis(true).setYAxis(true)
                .setLabelsColor(context.getResources().getColor(R.color.dark_grey))
                .setXLabels(AxisController.LabelPosition.OUTSIDE).setPadding(0, 3, 0, 0);

        // Highest bar value, used to split the axis into about four steps.
        float maxVal = 0;

        if (items.length > 0) {
            BarSet dataset = new BarSet();
            Bar bar;
            float val;

            for(int i=0; i < items.length; i++) {
                val = (float) items[i].price;
                bar = new Bar(items[i].description, val);

                if (val > maxVal) {
                    maxVal = val;
                }

                bar.setColor(ColorUtil.generateRandomColor());

                dataset.addBar(bar);
            }

            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            df.setMinimumFractionDigits(Configs.numero_decimali);
            df.setMaximumFractionDigits(Configs.numero_decimali);
            deptChart.setLabelsFormat(df);
            
            deptChart.addData(dataset);

            // Four steps up to the highest bar; for example, a maximum of 130 gives a step of
            // ceil(32.5) = 33.
            if (maxVal > 4) {
                int stepSize = (int)Math.ceil(maxVal / 4);
                deptChart.setStep(stepSize);
            }
            
            float[] quantities = new float[items.length];
            
            vendutoPerReparto.clear();
            
            int cont = 0;

            // Items of type 6 or 11 are skipped for the export list, though they still have bars
            // in the chart.
            for (VendutoItem item : items) {
                if (item.type == 6 
                		|| item.type == 11)
                    continue;
                quantities[cont] = item.quantity;
                vendutoPerReparto.add(item);
                cont++;
            }
            
            // A tap on a bar opens the tooltip; a tap while one is open closes it, and the close
            // then reopens it on the tapped bar.
            deptChart.setOnEntryClickListener(new OnEntryClickListener() {
                @Override
                public void onClick(int setIndex, int entryIndex, Rect rect) {
                    if (categoryTooltip == null)
                        showCategoryTooltip(entryIndex, rect);
                    else
                        dismissCategoryTooltip(entryIndex, rect);
                }
            });

            deptChartContainer.setVisibility(View.VISIBLE);
            noDeptData.setVisibility(View.GONE);
            deptChartContainer.removeAllViews();
            deptChartContainer.addView(deptChart,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            deptChart.show();
        } else {
            deptChartContainer.setVisibility(View.GONE);
            noDeptData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the category bar chart from scratch on each run. Bar heights are amounts, colours
     * are random on each run, and the tooltip arrays are saved in bar order so a tapped entry
     * index maps to its category.
     */
    private void graphVendutoRepartoLocale(ArrayList<VendutoItem> itemList) {

        // Categoria Bar Chart
        deptChart = new BarChartView(context);
        deptChart.setBarSpacing(Tools.fromDpToPx(5));

        deptChart.setBorderSpacing(0)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setXAxis(true).setYAxis(true)
                .setLabelsColor(context.getResources().getColor(R.color.dark_grey))
                .setXLabels(AxisController.LabelPosition.OUTSIDE).setPadding(0, 3, 0, 0);

        // Axis labels use the configured number of decimals for both the minimum and maximum
        // fraction digits.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        df.setMinimumFractionDigits(Configs.numero_decimali);
        df.setMaximumFractionDigits(Configs.numero_decimali);
        deptChart.setLabelsFormat(df);

        // An empty list hides the chart container and shows the no-data text in its place.
        if (itemList.size() > 0) {
            BarSet dataset = new BarSet();
            Bar bar;
            float val;
            float maxVal = 0;
            for (int i = 0; i < itemList.size(); i++) {
                val = (float) itemList.get(i).price;
                bar = new Bar(itemList.get(i).description, val);

                if (val > maxVal) {
                    maxVal = val;
                }
                bar.setColor(ColorUtil.generateRandomColor());
                dataset.addBar(bar);
            }
            
            // A step of ceil(max / 4) gives about four grid rows; with a maximum of 4 or less the
            // chart's default step stays.
            if (maxVal > 4) {
                int stepSize = (int)Math.ceil(maxVal / 4);
                deptChart.setStep(stepSize);
            }

            deptChart.addData(dataset);

            // save data for tooltips
            float[] quantities = new float[itemList.size()];
            int cont = 0;
            for (VendutoItem item : itemList) {
            	quantities[cont++] = item.quantity;
            }
            
            // Parallel to the bars added above: index i holds the quantity and name of bar i,
            // which showCategoryTooltip reads by entry index.
            categoryQuantities = new int[itemList.size()];
            categoryDescriptions = new String[itemList.size()];
            
            for (int i = 0; i < itemList.size(); i++){
                categoryQuantities[i] = itemList.get(i).quantity;
                categoryDescriptions[i] = itemList.get(i).description;
            }
            
            // Tapping a bar toggles the tooltip; tapping another bar while one is open swaps it
            // through dismissCategoryTooltip's end action.
            deptChart.setOnEntryClickListener(new OnEntryClickListener() {
                @Override
                public void onClick(int setIndex, int entryIndex, Rect rect) {

                    if (categoryTooltip == null)
                        showCategoryTooltip(entryIndex, rect);
                    else
                        dismissCategoryTooltip(entryIndex, rect);
                }
            });

            // Tapping the chart outside a bar closes an open tooltip without opening a new one.
            deptChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	if (categoryTooltip != null)
                	dismissCategoryTooltip(-1, null);
                }
            });

            deptChartContainer.setVisibility(View.VISIBLE);
            noDeptData.setVisibility(View.GONE);
            // The previous chart, and any tooltip added to this container, is removed before the
            // new chart is added.
            deptChartContainer.removeAllViews();
            deptChartContainer.addView(deptChart,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            deptChart.show();
        } else {
            deptChartContainer.setVisibility(View.GONE);
            noDeptData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter feeding a float array to a SparkView: the count is the array length, and each index
     * gives both the item and its y value.
     */
    public class smallGraphAdapter extends SparkAdapter {
        private float[] yData;
        public smallGraphAdapter(float[] yData) {
            this.yData = yData;
        }
        /**
         * The adapter keeps a reference to the caller's array, so changing the array later changes
         * what the view reads.
         */
        @Override
        public int getCount() {
            return yData.length;
        }

        @Override
        public Object getItem(int index) {
            return yData[index];
        }

        @Override
        public float getY(int index) {
            return yData[index];
        }
    }
    
    /**
     * JSON form of the product chart: it merges quantities by product id, charts up to the first
     * ten entries with a single colour, and lists the raw parsed items.
     */
    private void parseVendutoProdotto(String jsonString) {
        // interpreta JSON
        Gson gson = new Gson();
        VendutoItem[] items;
        items = gson.fromJson(jsonString,
                VendutoItem[].class);

        // Categoria Bar Chart
        HorizontalBarChartView chart = new HorizontalBarChartView(context);
        chart.setBarSpacing(Tools.fromDpToPx(15));

        chart.setBorderSpacing(0)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setXAxis(true).setYAxis(true)
                .setLabelsColor(context.getResources().getColor(R.color.dark_grey))
                .setXLabels(AxisController.LabelPosition.OUTSIDE);

        // Only entries at positions below 10 of the merged list get bars; the others go to the
        // export list only.
        final int NPRODUCTS = 10;

        // Unifica i prodotti uguali (in base al product id)
        ArrayList<VendutoItem> eventList = new ArrayList<>();

        VendutoItem item;
        // Entries with a quantity of 0 or less are skipped before merging.
        for(int i = 0; i < items.length; i++) {

            if (items[i].quantity > 0) {
                item = new VendutoItem();
                item.id = items[i].id;
                item.quantity = items[i].quantity;
                item.price = items[i].price;
                item.type = items[i].type;
                item.description = items[i].description;

                if (item.description == null)
                    item.description = "";

                // Each kept entry gains the quantities of every other parsed entry with the same
                // id; an id of 0 or less is never merged.
                int j;
                // unifica quantità
                for(j = 0; j < items.length; j++) {
                    if (j == i)
                        continue;
                    if (item.id > 0 && (item.id == items[j].id)) { // unifica se lo stesso id
                        item.quantity += items[j].quantity;
                    }
                }

                eventList.add(item);
            }
        }

        // Also uses the tooltip listener, which reads the category arrays by entry index.
        if (eventList.size() > 0) {
            BarSet dataset = new BarSet();
            Bar bar;
            int val;
            int maxVal = 0;
            int color = ColorUtil.generateRandomColor();

            vendutoPerProdotto.clear();
            // Every positive entry goes to the export list, whatever its position.
            for(int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).quantity > 0) {
                    vendutoPerProdotto.add(eventList.get(i));

                    // Elenca solo i primi
                    if (i < NPRODUCTS) {
                        // Bar length here is the quantity, not the amount.
                        val = eventList.get(i).quantity;
                        bar = new Bar(eventList.get(i).description, val);

                        if (val > maxVal) {
                            maxVal = val;
                        }

                        bar.setColor(color);
                        dataset.addBar(bar);
                    }
                }
            }

            // The chart is shown only if at least one bar was added; otherwise the container keeps
            // its previous state.
            if (dataset.size() > 0) {
                chart.addData(dataset);

                // Integer division here: a maximum of 10 gives a step of 2.
                if (maxVal > 4) {
                int stepSize = maxVal / 4;
                chart.setStep(stepSize);
                }

                chart.setOnEntryClickListener(new OnEntryClickListener() {
                    @Override
                    public void onClick(int setIndex, int entryIndex, Rect rect) {
                        if (categoryTooltip == null)
                            showCategoryTooltip(entryIndex, rect);
                        else
                            dismissCategoryTooltip(entryIndex, rect);
                    }
                });

                chart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (categoryTooltip != null) {
                            dismissCategoryTooltip(-1, null);
                        }
                    }
                });

                prodChartContainer.setVisibility(View.VISIBLE);
                noProdData.setVisibility(View.GONE);
                prodChartContainer.removeAllViews();
                prodChartContainer.addView(chart,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                chart.show();
            }
        } else {
            prodChartContainer.setVisibility(View.GONE);
            noProdData.setVisibility(View.VISIBLE);
        }

        // Actual list
        setProductList(items);
    }
    
    /**
     * Draws the top products from a list already sorted by quantity descending, at most six bars
     * in one colour, with no tooltip listener attached.
     */
    private void graphVendutoProdottoLocale(ArrayList<VendutoItem> itemList) {

        // Categoria Bar Chart
        HorizontalBarChartView chart = new HorizontalBarChartView(context);
        chart.setBarSpacing(Tools.fromDpToPx(15));

        chart.setBorderSpacing(0)
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setXAxis(true).setYAxis(true)
                .setLabelsColor(context.getResources().getColor(R.color.dark_grey))
                .setXLabels(AxisController.LabelPosition.OUTSIDE);

        final int NPRODUCTS = 6;

        // With an empty list, the no-data text replaces the chart.
        if (itemList.size() > 0) {
            BarSet dataset = new BarSet();
            Bar bar;
            int val;
            int maxVal = 0;
            int color = ColorUtil.generateRandomColor();

            // Elenca solo i primi (lista già ordinata per quantità)
            for (int i = Math.min(itemList.size(), NPRODUCTS) - 1; i >= 0; i--) {
                // The loop runs from the last of the first six entries down to index 0, so bars
                // are added in ascending quantity order, the largest last.
                val = itemList.get(i).quantity;
                bar = new Bar(itemList.get(i).description, val);

                if (val > maxVal) {
                    maxVal = val;
                }

                bar.setColor(color);
                dataset.addBar(bar);
            }

            // Integer step of max / 4, as in parseVendutoProdotto.
            if (maxVal > 4) {
                int stepSize = maxVal / 4;
                chart.setStep(stepSize);
            }
            
            chart.addData(dataset);

            prodChartContainer.setVisibility(View.VISIBLE);
            noProdData.setVisibility(View.GONE);
            prodChartContainer.removeAllViews();
            prodChartContainer.addView(chart,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            chart.show();
        } else {
            prodChartContainer.setVisibility(View.GONE);
            noProdData.setVisibility(View.VISIBLE);
        }
    }

    // Tooltip grafico categorie
    private String[] categoryDescriptions;
    /**
     * Filled by graphVendutoRepartoLocale and read by entry index; they stay null until a
     * non-empty category chart is built.
     */
    private int[] categoryQuantities;

    /**
     * Crea il tooltip relativo alla categoria cliccata nel grafico 
     */
    private void showCategoryTooltip(int entryIndex, final Rect rect) {
        // Inflate the tooltip layout
        categoryTooltip = (TextView)getActivity().getLayoutInflater().inflate(R.layout.product_tooltip, null);

        // Tooltip content
        try {
        // Text is "name: quantity"; any exception while building it, such as an index outside the
        // arrays, returns before the view is added to the container.
        categoryTooltip.setText(categoryDescriptions[entryIndex] + ": " + Integer.toString(categoryQuantities[entryIndex]));
        } catch (Exception e) {
            return;
        }
        // Adjust layout
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The measured width is 0 before the first layout pass, so this first margin is the
        // container's centre; the layout listener below sets the real position.
        layoutParams.leftMargin = deptChartContainer.getWidth() / 2 - categoryTooltip.getMeasuredWidth() / 2;
        categoryTooltip.setLayoutParams(layoutParams);

        // The tooltip lives in the chart container, so removeAllViews in the chart builders also
        // removes it.
        deptChartContainer.addView(categoryTooltip);

        // Animation
        final ViewTreeObserver observer = categoryTooltip.getViewTreeObserver();
        // Positioning waits for the first layout in which the tooltip has a width, because its
        // measured width is needed to keep it inside the container.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = categoryTooltip.getViewTreeObserver();
                if (categoryTooltip.getWidth() > 0) {
                    // The listener removes itself, so positioning and the entry animation run only
                    // once per tooltip.
                    obs.removeGlobalOnLayoutListener(this);

                    // Centra rispetto alla frase
                    layoutParams.leftMargin = deptChartContainer.getWidth() / 2 - categoryTooltip.getMeasuredWidth() / 2;

                    // Allinea all'inizio della barra
                    layoutParams.leftMargin = rect.left;
                    
                    // Se oltre il contenitore vai indietro
                    if (rect.left + categoryTooltip.getMeasuredWidth() > deptChartContainer.getWidth())
                        layoutParams.leftMargin = deptChartContainer.getWidth() - categoryTooltip.getMeasuredWidth();
                    
                    // The tooltip starts at the bar's left edge and is shifted back if it would
                    // overflow: with a 600 px container, a 150 px tooltip and rect.left of 500,
                    // the margin becomes 450.
                    categoryTooltip.setLayoutParams(layoutParams);
                    
                    // On API 12 and above the tooltip grows in height and fades in from zero;
                    // below that it appears at once.
                    if (Build.VERSION.SDK_INT >= 12) {
                        categoryTooltip.setAlpha(0);
                        categoryTooltip.setScaleY(0);
                        categoryTooltip.animate().setDuration(200).alpha(1).scaleY(1).setInterpolator(enterInterpolator);
                    }
                }
            }
        });
    }

    /**
     * Callers make sure a tooltip is open. An entryIndex of -1 only closes it; any other index
     * reopens it on that bar once the close has finished.
     */
    private void dismissCategoryTooltip(final int entryIndex, final Rect rect) {
        if (Build.VERSION.SDK_INT >= 16) {
            // The removal and the reopen run in the end action, so categoryTooltip stays non-null
            // during the 100 ms exit animation and taps in that time start another dismissal.
            categoryTooltip.animate()
                    .setDuration(100)
                    .scaleY(0).alpha(0)
                    .setInterpolator(exitInterpolator)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            deptChartContainer.removeView(categoryTooltip);
                            categoryTooltip = null;
                            
                            if (entryIndex != -1)
                                showCategoryTooltip(entryIndex, rect);
                        }
                    });
        } else {
            // Below API 16 there is no end action, so the field is cleared immediately and the new
            // tooltip, if one is requested, opens at once.
            categoryTooltip = null;
            
            if (entryIndex != -1)
                showCategoryTooltip(entryIndex, rect);
        }
    }

    /**
     * One aggregated sales line: id is used only by the JSON merge, type only by the JSON category
     * filter, and price holds the amount.
     */
    class VendutoItem {
        long id;
        String description;
        int quantity;
        double price;
        int type;
    }

    /**
     * Data for the HTML export, replaced by each local run or filled by the parse methods.
     */
    private ArrayList<VendutoItem> vendutoPerReparto, vendutoPerProdotto;

    // Aggiorna la lista dei prodotti + vendiuti
    private void setTopProducts(ArrayList<VendutoItem> eventList) {
        // Copies only description and quantity, which is all the list rows show.
        VendutoItem[] venduto = new VendutoItem[eventList.size()];

        for (int i = 0; i < eventList.size(); i++) {
            VendutoItem item = new VendutoItem();
            item.description = eventList.get(i).description;
            item.quantity = eventList.get(i).quantity;
            venduto[i] = item;
        }

        setProductList(venduto);
    }

    /**
     * Shows each item as a two-column row, name on the left and quantity on the right; the adapter
     * is given only the names, and getView reads the rest from the captured array by position.
     */
    private void setProductList(final VendutoItem[] venduto) {

        List<String> values = new ArrayList<>();

        LayoutInflater mInflater;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < venduto.length; i++) {
            values.add(venduto[i].description);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.generic_2_coloumns_list_item, R.id.text_left, values) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                // Rows are recycled through convertView and inflated only when none is supplied;
                // the fonts are reapplied on every bind.
                if (row == null) {
                    row = mInflater.inflate(R.layout.generic_2_coloumns_list_item, null);
                }

                final TextView text_left = (TextView) row
                        .findViewById(R.id.text_left);
                final TextView text_right = (TextView) row
                        .findViewById(R.id.text_right);

                text_left.setTypeface(FontUtils.light);
                text_right.setTypeface(FontUtils.regular);

                text_left.setText(venduto[position].description);
                text_right.setText(Integer.toString(venduto[position].quantity));

                return row;
            }
        };

        vendutoList.setAdapter(adapter);

    }

    /**
     * Step of the report chain: categories, then products.
     */
    private void getVendutoReparto(final long start, final long end) {
        vendutoRepartoLocale(start, end);
        getVendutoProdotto(start, end);
    }

    /**
     * The cover query runs only with vertical 1 active; either branch ends in endSummary, so the
     * chain always finishes.
     */
    private void getVendutoProdotto(final long start, final long end) {
        vendutoProdottoLocale(start, end);

        if (VerticalsManager.getInstance().isActive(1)) {
            getCoperti(start, end);
        } else {
            endSummary(true);
        }
    }

    /**
     * Last step of every report: draws or hides the sparklines, then tells the hosting activity
     * the run is done.
     */
    private void endSummary(boolean success) {
        // Only mode 0 computes the seven-day sparklines, which cost seven more queries.
        if (mode == 0) {
            showSummaryGraphs();
        } else {
            hideGraphs();
        }

        // in alcuni casi l'activity non è aperta
        try {
            ((Statistics)getActivity()).endSummary(success);
        } catch (Exception e) {
        }
    }

    /**
     * Layouts without the sparkline section return here; if the sales layout exists, the other two
     * are expected to exist too.
     */
    private void hideGraphs() {
        View v = rootView.findViewById(R.id.sparkviewsaleslayout);
        if (v == null)
            return;
        v.setVisibility(View.GONE);
        v = rootView.findViewById(R.id.sparkviewdocslayout);
        v.setVisibility(View.GONE);
        v = rootView.findViewById(R.id.sparkviewaveragelayout);
        v.setVisibility(View.GONE);
    }

    /**
     * Popola i grafici scorrevoli relativi a incasso, documenti emessi, scontrino medio
     */
    private void showSummaryGraphs() {
        // The sparklines always cover seven days, the last of which is the day containing
        // startDayTimestamp.
        int numberOfDays = 7;

        SparkView sparkViewSales = (SparkView)rootView.findViewById(R.id.sparkviewsales);
        // Layouts without the sales sparkline skip the whole section.
        if (sparkViewSales == null)
            return;
        View v = rootView.findViewById(R.id.sparkviewsaleslayout);
        v.setVisibility(View.VISIBLE);
        v = rootView.findViewById(R.id.sparkviewdocslayout);
        v.setVisibility(View.VISIBLE);
        v = rootView.findViewById(R.id.sparkviewaveragelayout);
        v.setVisibility(View.VISIBLE);

        float[] arrayIncasso = new float[numberOfDays];
        SparkView sparkViewDocs = (SparkView)rootView.findViewById(R.id.sparkviewdocs);
        float[] arrayDocs = new float[numberOfDays];
        SparkView sparkViewAvg = (SparkView)rootView.findViewById(R.id.sparkviewavgs);
        float[] arrayAvg = new float[numberOfDays];

        // Day i starts at startDayTimestamp - (6 - i) * 86400, so index 6 is the report's start
        // day and index 0 is six days before it.
        for (int i = 0; i < numberOfDays; i++) {
            // calcola timestamp
            long sDayTimestamp = startDayTimestamp - (numberOfDays - 1 - i) * 86400;
            // The day's end is that same calendar day set to 23:59:59, so each query covers a
            // single day.
            Calendar startDay = Calendar.getInstance();
            startDay.setTimeInMillis(sDayTimestamp * 1000);

            Calendar endDay = Calendar.getInstance();
            endDay.setTimeInMillis(sDayTimestamp * 1000);
            endDay.set(Calendar.HOUR_OF_DAY, 23);
            endDay.set(Calendar.MINUTE, 59);
            endDay.set(Calendar.SECOND, 59);

            // esegui query
            Incasso[] incasso = executeIncassoQuery(startDay.getTimeInMillis() / 1000, endDay.getTimeInMillis() / 1000);

            float mTotale = 0;
            int mDocs = 0;

            // calcola incasso
            for (int x = 0; x < incasso.length; x++) {
                // Only summary-invoice types are skipped, so unlike incassoLocale, credit-note
                // types add their totals and counts to the day's figures.
                if (incasso[x].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE && incasso[x].doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                    mTotale += incasso[x].totale;
                    mDocs += incasso[x].docs;
                }
            }

            // inserisci valori nei dataset relativi, e nella media...
            arrayIncasso[i] = mTotale;
            arrayDocs[i] = mDocs;
            // The average is total over documents, 0 for a day with none; for example, 300 over 12
            // documents gives 25.
            if (mDocs == 0)
                arrayAvg[i] = 0;
            else
                arrayAvg[i] = arrayIncasso[i] / arrayDocs[i];
        }

        // Only the sales line animates between datasets when it is refreshed.
        sparkViewSales.setSparkAnimator(new MorphSparkAnimator());
        sparkViewSales.setAdapter(new smallGraphAdapter(arrayIncasso));
        sparkViewDocs.setAdapter(new smallGraphAdapter(arrayDocs));
        sparkViewAvg.setAdapter(new smallGraphAdapter(arrayAvg));
    }

    /**
     * Required before the first report; reserved == 0 makes every query leave out doc_type 4
     * documents.
     */
    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    /**
     * Takes effect on the next doReport; a positive index filters the document totals and cover
     * count.
     */
    public void setClientSelection(int clientIndex) {
        this.posClientSelection = clientIndex;
    }

    // Esportazione report in HTML

    public void exportReport() {
        // Request code 10 brings the chosen directory back to onActivityResult below.
        ExportUtils.selectExportDirectory(context, this, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // From Android Q on, the picker returns a tree Uri written through the Storage
                // Access Framework; earlier versions return a filesystem path in the backupDir
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // use Storage Access Framework on Android Q
                    if (data != null) {
                        Uri treeUri = data.getData();
                        new HtmlExport(treeUri).execute();
                    }
                } else {
                    String exportPath = data.getStringExtra("backupDir");
                    new HtmlExport(exportPath).execute();
                }
            }
        }
    }
    
    /**
     * One-way switch with no reset here; it must be set before doReport for the payment sums and
     * the sales card to use net figures.
     */
    public void setAggregateMode() {
        aggregaResiInDocumenti = true;
    }
    
    /**
     * Builds the HTML summary from the fragment's fields off the main thread, then saves it on the
     * main thread; it exports the last report run, not a new query.
     */
    public class HtmlExport extends AsyncTask<Void, Void, Void> {

        String exportDir;
        HtmlDocument htmlReport = new HtmlDocument();
        Uri treeUri;

        String[] doc_types;

        /**
         * Path-based export, used before Android Q.
         */
        public HtmlExport(String dir) {
            doc_types = context.getResources().getStringArray(R.array.docs_types);
            this.exportDir = dir;
        }

        /**
         * Tree-Uri export; saveFile falls back to treeUri when exportDir is null.
         */
        public HtmlExport(Uri dirUri) {
            doc_types = context.getResources().getStringArray(R.array.docs_types);
            this.exportDir = exportDir;
            this.treeUri = dirUri;
        }

        /**
         * Sections are written in order: title, sales, documents, categories, products;
         * closeDocument ends the document.
         */
        @Override
        protected Void doInBackground(Void... param) {

            intestazione();
            sezioneIncassi();
            sezioneDocumenti();
            sezioneCategorie();
            sezioneProdotti();

            htmlReport.closeDocument();

            return null;
        }

        /**
         * Runs on the main thread, so the share sheet and error toasts can be shown from saveFile.
         */
        @Override
        protected void onPostExecute(Void param) {
            saveFile();
        }

        private void intestazione() {
            htmlReport.openDiv("width: 60%");
            String header = context.getString(R.string.reports);
            header += " - ";
            // A single date only when start and end are equal; today's default range from init
            // always prints both dates.
            if (startDayTimestamp == endDayTimestamp)
                header += Utils.getDateString(startDayTimestamp);
            else
                header += Utils.getDateString(startDayTimestamp) + " / " +
                        Utils.getDateString(endDayTimestamp);
            htmlReport.addHeader1(header);
            htmlReport.closeDiv();
        }

        private void sezioneIncassi() {
            htmlReport.openDiv("width: 60%");
            htmlReport.addHeader2(context.getString(R.string.sales));

            // Gross sales: totaleIncasso, with no aggregate-mode netting.
            htmlReport.addLine(Utils.formatPriceWithCurrency(totaleIncasso));

            for (int i = 0; i < pagamenti.length; i++) {
                if (pagamenti[i].amount > 0) {
                    String text = pagamenti[i].description + ": " + Utils
                            .formatPrice(pagamenti[i].amount);
                    htmlReport.addLineWithClass(text, "header3");
                }
            }

            htmlReport.closeDiv();
        }

        /**
         * Lists every type except the credit-note ones, including summary invoices, and prints
         * totals without the absolute value used by the popup.
         */
        private void sezioneDocumenti() {
            htmlReport.openDiv("width: 60%");
            htmlReport.addHeader2(context.getString(R.string.documents));

            htmlReport.addLine(String.valueOf(nDocs));
            if (incasso != null) {

                for (int i = 0; i < incasso.length; i++) {
                    if (incasso[i].doc_type != PaymentDocCore.DOC_ANNULLO_RESO && incasso[i].doc_type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA) {
                        String field = incasso[i].docs + " " + doc_types[incasso[i].doc_type]
                                + " " + Utils.formatPrice(incasso[i].totale);
                        htmlReport.addLineWithClass(field, "header3");
                    }
                }
            }

            htmlReport.closeDiv();
        }

        /**
         * One row per category: quantity, name and amount in a right-aligned column.
         */
        private void sezioneCategorie() {
            htmlReport.openDiv("width: 60%");
            htmlReport.addHeader2(context.getString(R.string.sold_category));

            htmlReport.openTable("width='100%'"); // inizio tabella valori
            if (vendutoPerReparto != null) {
                for (VendutoItem item : vendutoPerReparto) {
                    htmlReport.startRow();
                    htmlReport.addCell(String.valueOf(item.quantity));
                    htmlReport.addCell(item.description);
                    htmlReport.addCellWithClass(Utils.formatPrice(item.price), "right-col");
                    htmlReport.endRow();
                }
            }
            htmlReport.closeTable();

            htmlReport.closeDiv();
        }

        private void sezioneProdotti() {
            htmlReport.openDiv("width: 60%");
            htmlReport.addHeader2(context.getString(R.string.sold_units));

            htmlReport.openTable("width='100%'"); // inizio tabella valori
            if (vendutoPerProdotto != null) {
                // Uses the full name-ordered list from the second product query, so cover rows and
                // per-type rows appear here.
                for (VendutoItem item : vendutoPerProdotto) {
                    htmlReport.startRow();
                    htmlReport.addCell(String.valueOf(item.quantity));
                    htmlReport.addCell(item.description);
                    htmlReport.addCellWithClass(Utils.formatPrice(item.price), "right-col");
                    htmlReport.endRow();
                }
            }
            htmlReport.closeTable();

            htmlReport.closeDiv();
        }

        /**
         * Writes report_summary.html to the chosen directory and offers share actions; an
         * IOException, or a directory or file that cannot be created, ends with an error toast.
         */
        private void saveFile() {
            try {
                // A path export writes over any existing file with the same name in that
                // directory.
                if (exportDir != null) {
                    final String filename = "report_summary.html";
                    File f = new File(exportDir, filename);
                    OutputStream ostream = new FileOutputStream(f);
                    OutputStreamWriter array_writer = new OutputStreamWriter(ostream);
                    array_writer.append(htmlReport.getDocument());
                    array_writer.close();
                    ostream.close();
                    ExportUtils.showShareActions(context, f.getAbsolutePath());
                } else  if (treeUri != null) {
                    DocumentFile directory = DocumentFile.fromTreeUri(context, treeUri);

                    if (directory != null) {
                        // Create a new file and write into it using the framework SAF
                        DocumentFile file = directory.createFile("html", "report_summary.html");
                        // The file's Uri is opened in write mode through the content resolver, and
                        // the writer encodes with the platform default charset.
                        if (file != null) {
                            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(file.getUri(), "w");
                            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                            OutputStreamWriter array_writer = new OutputStreamWriter(fileOutputStream);
                            array_writer.append(htmlReport.getDocument());
                            array_writer.close();
                            fileOutputStream.close();
                            pfd.close();
                            // Sharing a content Uri is offered only on Android N and above; on
                            // older versions the file is still written.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ExportUtils.showShareActions(context, file.getUri());
                            }
                        } else {
                            Utils.errorToast(context, R.string.error);
                        }
                    } else {
                        Utils.errorToast(context, R.string.error);
                    }
                }
            } catch (IOException e) {
                // The stack trace is logged before the error toast is shown.
                e.printStackTrace();
                Utils.errorToast(context, R.string.error);
            }
        }

    }

    private void showDocList(View v) {
    }
}
