/*
 * Shows the fiscal details of one or more vendors as swipeable pages and prints the details of the
 * current page as a non-fiscal receipt. onCreate builds vendorList from the OPERATOR_ID argument,
 * and onCreateView hands that same list to MyPagerAdapter, which makes one
 * FiscalInformationFragment per entry. updateUI sets the arrow buttons and the no-information
 * notice from the current page. The print button fills the shared doc and runs a POSPrintBillTask,
 * which reports back through the PrintListener methods, where an error can offer a retry.
 */
package com.ixvibex.pos.admin.fiscal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class ListFiscalInformation extends Fragment implements View.OnClickListener, PrintListener {
    /**
     * Activity context taken in onCreate and used for strings, toasts and the print task, so it is
     * null before onCreate.
     */
    Context ctx;
    /**
     * Read from the OPERATOR_ID argument: 0 lists every vendor with arrow navigation, 1 lists only
     * the last vendor with no arrows, and any other value leaves the list empty.
     */
    int operatorId;

    ViewPager mVpListFiscalInformation;
    Button mBtnNext, mBtnPre, mBtnPrint;
    TextView mTvNoFiscalInformation;
    MyPagerAdapter myPagerAdapter;

    /**
     * Built once in onCreate and shared by reference with the pager adapter, so page positions and
     * print lookups index the same list.
     */
    List<Vendor> vendorList;

    /**
     * Current print task; the error dialog replaces it on retry and clears it on exit.
     */
    POSPrintBillTask nonFiscalBill;
    /**
     * Reused for every print and cleared at the start of each one, so a new print never carries
     * lines from the previous one.
     */
    PrintableDocument doc = new PrintableDocument();
    Vendor vendor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        // getArguments() must not be null here; a missing key yields 0, the all-vendors view.
        operatorId = getArguments().getInt("OPERATOR_ID", 0);
        vendorList = new ArrayList<>();
        if (operatorId == 1) {
            if (Vendor.getAllVendor().size() > 0)
            {
                // Only the last entry of getAllVendor() is kept; with no vendors the list stays
                // empty.
                Vendor dist = Vendor.getAllVendor().get(Vendor.getAllVendor().size() - 1);
                vendorList.add(dist);
            }
        } else if (operatorId == 0) {
            vendorList.addAll(Vendor.getAllVendor());
            // In demo mode an extra entry from Vendor.C() is appended and marked active, so it is
            // always the last page.
            if (Static.Configs.applicationMode.equals(Static.Configs.APPLICATION_MODE_DEMO)) {
                Vendor demoDist = Vendor.C();
                demoDist.frIsActive = "1";
                vendorList.add(demoDist);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_fiscal_information, container, false);
        mVpListFiscalInformation = (ViewPager) view.findViewById(R.id.vp_list_fiscal);
        mBtnNext = (Button) view.findViewById(R.id.btn_fiscal_info_next);
        mBtnPre = (Button) view.findViewById(R.id.btn_fiscal_info_pre);
        mBtnPrint = (Button) view.findViewById(R.id.btn_fiscal_print_info);
        mTvNoFiscalInformation = (TextView) view.findViewById(R.id.tv_no_fiscal_info);
        mBtnNext.setOnClickListener(this);
        mBtnPre.setOnClickListener(this);
        mBtnPrint.setOnClickListener(this);

        // The adapter gets the same vendorList object, not a copy.
        myPagerAdapter = new MyPagerAdapter(getFragmentManager(), vendorList);
        mVpListFiscalInformation.setAdapter(myPagerAdapter);
        // Pages read operatorId when they are built, and it stays 0 in the adapter until this
        // call.
        myPagerAdapter.setOperatorId(operatorId);

        if (operatorId == 1) {
            // getCount() is one past the last index; ViewPager clamps it, so this shows the last
            // page, which for operator 1 is the only one.
            mVpListFiscalInformation.setCurrentItem(myPagerAdapter.getCount());
        } else if (operatorId == 0) {
            // Operator 0 starts on the last page, e.g. index 2 with 3 vendors, which hides the
            // next arrow.
            mVpListFiscalInformation.setCurrentItem(myPagerAdapter.getCount() - 1);
        }


        mVpListFiscalInformation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the arrows in step with swipes, not just with button clicks.
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the arrows for the starting page chosen above.
        updateUI();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Position before moving; print uses it directly as the vendorList index, which works
        // because the adapter maps each position to the entry at the same index.
        int currentPos = mVpListFiscalInformation.getCurrentItem();
        Log.d("currentPos ", "currentPos " + currentPos);
        if (view.getId() == R.id.btn_fiscal_info_next) {
            // The pre-increment passes the new position; ViewPager clamps values past either end.
            mVpListFiscalInformation.setCurrentItem(++currentPos);
            updateUI();
        } else if (view.getId() == R.id.btn_fiscal_info_pre) {
            mVpListFiscalInformation.setCurrentItem(--currentPos);
            updateUI();
        } else if (view.getId() == R.id.btn_fiscal_print_info) {
            printFiscalInfo(currentPos);
        }
    }

    private void printFiscalInfo(int currentPos) {
        if (vendorList != null && !vendorList.isEmpty()) {
            // Guards against an index past the end of the list or a null entry.
            if (currentPos < vendorList.size() && vendorList.get(currentPos) != null) {
                // In demo mode the last page is refused with a toast; for operator 0 that is the
                // demo entry appended in onCreate, and for operator 1 it is the single page.
                if (!(Static.Configs.applicationMode.equals(Static.Configs.APPLICATION_MODE_DEMO) && mVpListFiscalInformation.getCurrentItem() == myPagerAdapter.getCount() - 1)) {
                    Vendor vendor = vendorList.get(currentPos);

                    doc.clear();
                    ArrayList<String> header = PrintUtils.getHeaderLines(false);
                    // The first header line gets a different style argument from the rest.
                    for (int i = 0; i < header.size(); i++)
                        if (i == 0)
                            doc.addLine(header.get(i), 4);
                        else
                            doc.addLine(header.get(i), 0);
                    doc.addBlankLines(1);
                    doc.addLine(ctx.getString(R.string.fiscal_information).toUpperCase(), new int[]{10, 4});
                    doc.addBlankLines(1);
                    // Each field prints as a label line followed by its value line, in this fixed
                    // order.
                    doc.addLine(ctx.getString(R.string.txt_vendor_name), 0);
                    doc.addLine(vendor.frVendorName, 0);
                    doc.addLine(ctx.getString(R.string.txt_tva_street_number), 0);
                    doc.addLine(vendor.frStreetNumber, 0);
                    doc.addLine(ctx.getString(R.string.txt_tva_street_name), 0);
                    doc.addLine(vendor.frStreetName, 0);
                    doc.addLine(ctx.getString(R.string.txt_tva_city_name), 0);
                    doc.addLine(vendor.frCityName, 0);
                    doc.addLine(ctx.getString(R.string.txt_software_version), 0);
                    doc.addLine(vendor.frSoftwareVersion, 0);
                    doc.addLine(ctx.getString(R.string.txt_init_date_hour), 0);
                    doc.addLine(vendor.frDateInit, 0);
                    doc.addLine(ctx.getString(R.string.txt_s_n), 0);
                    doc.addLine(vendor.frSnNumber, 0);
                    doc.addLine(ctx.getString(R.string.siret_number), 0);
                    doc.addLine(vendor.frSiretNumber, 0);
                    doc.addLine(ctx.getString(R.string.txt_tva_nr), 0);
                    doc.addLine(vendor.frTvaNumber, 0);
                    doc.addLine(ctx.getString(R.string.txt_naf_nr), 0);
                    doc.addLine(vendor.frNafNumber, 0);
                    PrintUtils.printDemoHeader(ctx, doc);
                    // Passing this fragment as the listener routes the task's results to
                    // handlePrintResponse and handlePrintErrorResponse.
                    nonFiscalBill = new POSPrintBillTask(ctx, 11, 0, true, this, false, false);
                    nonFiscalBill.setPrintableDoc(doc);
                    nonFiscalBill.execute();
                    doc.addBlankLines(2);
                } else {
                    Toast.makeText(ctx, ctx.getString(R.string.no_data), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ctx, ctx.getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUI() {
        // Next shows only for operator 0 when not on the last page; with 3 pages it shows on index
        // 1 and hides on index 2.
        if (operatorId == 0 && mVpListFiscalInformation.getCurrentItem() != myPagerAdapter.getCount() - 1) {
            mBtnNext.setVisibility(View.VISIBLE);
        } else {
            mBtnNext.setVisibility(View.GONE);
        }

        // Previous shows only for operator 0 when not on the first page.
        if (operatorId == 0 && mVpListFiscalInformation.getCurrentItem() != 0) {
            mBtnPre.setVisibility(View.VISIBLE);
        } else {
            mBtnPre.setVisibility(View.GONE);
        }

        // For any operator other than 0, the notice shows if any vendor has frIsActive "0" and
        // hides otherwise; an empty list leaves it as the layout set it.
        if (operatorId != 0) {
            for (Vendor vendor : vendorList) {
                if (vendor.frIsActive.equals("0")) {
                    mTvNoFiscalInformation.setVisibility(View.VISIBLE);
                    // Returning at the first inactive vendor stops later entries from hiding the
                    // notice again.
                    return;
                }
                mTvNoFiscalInformation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty, so a finished print changes nothing on screen.
     */
    @Override
    public void handlePrintResponse(int fromTask, Object printerId, Object response) {
    }

    @Override
    public void handlePrintErrorResponse(int fromTask, Object printerId, Object response) {
        // Only task id 3 is handled, and only on non-fiscal builds, with a dialog that cannot be
        // cancelled without choosing retry or exit.
        if (fromTask == 3) {
            if (!Platform.isFiscalVersion())
                new SimpleAlertDialog(ctx, ctx.getString(R.string.error), ctx.getString(R.string.ripristinare_stampante), null, ctx.getString(R.string.retry), (dialo, which) -> {
                    // The result of retry() replaces the field, so a later error or exit acts on
                    // the task that is running.
                    nonFiscalBill = nonFiscalBill.retry();
                    nonFiscalBill.execute();
                    dialo.cancel();
                }, ctx.getString(R.string.exit), (dialo, which) -> {
                    // Exit detaches this fragment as listener and drops the task.
                    nonFiscalBill.removeListener();
                    nonFiscalBill = null;
                    dialo.cancel();
                }).setCancelable(false).show();
        }
    }

    /**
     * Maps each pager position to the vendor at the same index of the shared list.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Vendor> vendorList;
        int operatorId;

        public void setOperatorId(int operatorId) {
            this.operatorId = operatorId;
        }

        MyPagerAdapter(FragmentManager fragmentManager, List<Vendor> distributionList) {
            super(fragmentManager);
            this.vendorList = distributionList;
        }

        @Override
        public int getCount() {
            // Because the list is shared, the count follows the fragment's vendorList.
            return vendorList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Vendor currentVendor = vendorList.get(position);
            // The second argument is true for every page except the last, and for the last one as
            // well in standard mode; e.g. with 3 vendors in demo mode, position 2 gets false.
            return FiscalInformationFragment.newInstance(currentVendor, position != vendorList.size() - 1 || Static.Configs.applicationMode.equals(Static.Configs.APPLICATION_MODE_STANDARD), operatorId);
        }
    }
}
