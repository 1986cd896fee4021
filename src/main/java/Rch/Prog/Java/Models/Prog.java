/*
 * Holds a cash register's programming as public fields: lists of departments, VAT rates,
 * operators, payments, groups, heading rows, courtesy lines and logos, plus print and receipt
 * flags and counters. Three constructors fill it in different ways. The no-argument one sets fixed
 * defaults, one copies from an RBS Prog object, and one parses a list of text records. The parser
 * chooses what to do from each record's first character and, for 'C' records, from its first four
 * characters, then reads settings at fixed character positions. Fields a constructor does not set
 * keep Java defaults, which is null for object fields and false for flags.
 */
package Rch.Prog.Java.Models;

import Rch.Prog.Java.Models.RBS.Clerk;
import Rch.Prog.Java.Models.RBS.RatePrgObject;
import Rch.Prog.Java.Models.RBS.Tender;
import Rch.Protocol.Java.Core;

import java.util.ArrayList;

public class Prog extends AbstractParser {
    public ArrayList<Department> departments;
    public ArrayList<Vat> vats;
    public ArrayList<Operator> operators;
    public ArrayList<Payment> payments;
    public ArrayList<Group> groups;
    /**
     * Both the default and the text-parsing constructors fill this with thirteen rows with ids 1
     * to 13; the parser only renames existing rows and never adds any.
     */
    public ArrayList<HeadingRow> headings;
    /**
     * Only the no-argument constructor fills this list, with two default lines. The text parser
     * puts 't' records into courtesyLine instead, so this list stays null there.
     */
    public ArrayList<CourtesyLine> courtesyLines;
    /**
     * The RBS constructor stores two entries here: id 0 from graphic_logo and id 1 from
     * graphic_foot.
     */
    public ArrayList<Logo> logo;
    public SlidingMsg slidingMsg;
    public boolean statDepartment;
    public boolean statClerk;
    public boolean statFinancial;
    public boolean statGrpDetail;
    public boolean statGrpTot;
    public boolean statHour;
    public boolean statVat;
    public boolean printECRNum;
    public boolean singleQuantity;
    public boolean printUnitPrice;
    public boolean showChange;
    public boolean mandSubtotal;
    public boolean cutter;
    public boolean midnightAlert;
    /**
     * Set only from C135 records, through parseIntWithDecimal on characters 10 to 19.
     */
    public int receiptLimit;
    public boolean creditNote;
    public boolean cashDeclaration;
    public boolean printBuffer;
    public boolean departmentNet;
    public boolean appendixCut;
    public boolean vatVentilation;
    public boolean printLastReceiptFromDGFE;
    /**
     * Default 2. It comes from drawer_pulse in the RBS constructor, or from the single character
     * at position 4 of a C122 record via indexChartToInt in the parser.
     */
    public int drawerPulse;
    public int ecrNum;
    public XMLSendSchedule xmlSendSchedule;

    public boolean kbdPrebill;
    public int PercAddon;
    public int PercDiscount;
    public PeriodCheck periodCheck;
    /**
     * Filled only by the text parser from 't' records, each spanning two lines. The list is
     * created on the first such record, so it is null when none occur.
     */
    public ArrayList<CourtesyLine> courtesyLine;
    public boolean pcsOperatorPrint;
    public boolean fidelity;
    /**
     * Created on the first C918 record, so it is null if the source has none.
     */
    public ArrayList<InvoiceText> invoiceText;
    public boolean invoice2Lines;
    public boolean intInvoice;
    /**
     * Written by both C133 (position 4) and C917 (position 8), so whichever of those records comes
     * later in the source decides the value.
     */
    public boolean invoiceSubtotal;
    public boolean invoiceClientCheck;
    public int invoiceProgressive;
    public int creditNoteProgressive;

    /**
     * Sets factory defaults. Several flags start true here (printECRNum, printUnitPrice,
     * showChange, midnightAlert, printBuffer, appendixCut, printLastReceiptFromDGFE), whereas the
     * text-parsing constructor leaves them false when the matching record is absent.
     */
    public Prog() {
        super();
        departments = new ArrayList<>();
        vats = new ArrayList<>();
        operators = new ArrayList<>();
        payments = new ArrayList<>();
        groups = new ArrayList<>();
        headings = new ArrayList<>();
        courtesyLines = new ArrayList<>();
        courtesyLines.add(new CourtesyLine(1, "linea di cortesia 1"));
        courtesyLines.add(new CourtesyLine(2, "linea di cortesia 2"));
        logo = new ArrayList<>();
        slidingMsg = new SlidingMsg("Messaggio scorrevole", 1);

        statDepartment = false;
        statClerk = false;
        statFinancial = false;
        statGrpDetail = false;
        statGrpTot = false;
        statHour = false;
        statVat = false;
        printECRNum = true;
        singleQuantity = false;
        printUnitPrice = true;
        showChange = true;
        mandSubtotal = false;
        cutter = false;
        midnightAlert = true;
        creditNote = false;
        cashDeclaration = false;
        printBuffer = true;
        departmentNet = false;
        appendixCut = true;
        vatVentilation = false;
        printLastReceiptFromDGFE = true;
        drawerPulse = 2;
        ecrNum = 1;
        // Arguments go in the order enabled, endHour, hours, minutes, startHour, standBy. This
        // call therefore gives endHour 30, hours 40, minutes 50, startHour 50 and standBy 10.
        xmlSendSchedule = new XMLSendSchedule(true, 30, 40, 50, 50, 10);
        // init headings
        for (int i = 1; i <= 13; i++) {
            headings.add(new HeadingRow(i));
        }
    }

    /**
     * Copies drawer pulse, VAT ventilation and the two logos from the RBS model. It also creates
     * one Operator, Department, Payment and Vat per RBS clerk, department, tender and rate entry,
     * keeping each source index as the id. Groups, headings, courtesy lines, the sliding message
     * and the send schedule are not set and stay null, and the remaining flags stay false.
     */
    public Prog(Rch.Prog.Java.Models.RBS.Prog p) {
        super();
        drawerPulse = p.drawer_pulse;
        logo = new ArrayList<>();
        Logo _logo;
        _logo = new Logo();
        _logo.setId(0);
        _logo.setValue(p.graphic_logo);
        logo.add(_logo);
        _logo = new Logo();
        _logo.setId(1);
        _logo.setValue(p.graphic_foot);
        logo.add(_logo);
        vatVentilation = p.vat_ventilation;
        operators = new ArrayList<>();
        for (Clerk c : p.clerk) {
            var clerk = new Operator();
            clerk.setId(c.index);
            clerk.setName(c.name);
            operators.add(clerk);
        }
        departments = new ArrayList<>();
        for (Rch.Prog.Java.Models.RBS.Department d : p.department) {
            var dpt = new Department();
            dpt.setVatCode(d.vat);
            dpt.setHalo(d.halo);
            dpt.setLalo(d.lalo);
            dpt.setName(d.name);
            dpt.setId(d.index);
            dpt.setPrice(d.price);
            dpt.setSingle(d.single);
            // Department type and credit type arrive as strings in the RBS model and are converted
            // through Core to the integer codes the local models hold.
            dpt.setDepartmentType(Core.dptTypeStringToInt(d.dpt_type));
            departments.add(dpt);
        }
        payments = new ArrayList<>();
        for (Tender t : p.tender) {
            var pay = new Payment();
            pay.setCash(t.cash);
            pay.setName(t.name);
            pay.setId(t.index);
            pay.setChange(t.change);
            pay.setCredit(t.credit);
            pay.setTicket(t.ticket);
            pay.setDrawer(t.opendrawer);
            pay.setPayDiscount(t.pay_discount);
            pay.setInputTotalAmount(t.input_total_amount);
            pay.setCreditType(Core.creditStringToInt(t.tender_credit_type));
            payments.add(pay);
        }
        vats = new ArrayList<>();
        for (RatePrgObject rpo : p.rate_prg_object) {
            var vat = new Vat();
            vat.setId(rpo.index);
            vat.setValue(rpo.value);
            vat.setType(rbsRateTypeToType(rpo));
            vat.setAteco(rpo.ateco_code);
            vats.add(vat);
        }
    }

    /**
     * Maps an RBS rate kind to the type code Vat uses, matching the codes Vat's text parser
     * produces. Plain VAT and ventilation map to fixed codes, and a nature rate gets its code from
     * the rate's value through Core. Any other kind yields null, leaving the Vat with no type.
     */
    private String rbsRateTypeToType(RatePrgObject rpo) {
        switch (rpo.rate_type) {
            case "E_RATE_VAT":
                return "VAT";
            case "E_RATE_VENTILATION":
                return "VI";
            case "E_RATE_NATURE":
                return Core.natureIntToString(rpo.value);
            default:
                return null;
        }
    }

    /**
     * Parses programming records, one per list entry, and skips null and empty entries. Each entry
     * is handled in its own try, so a short or malformed line prints a stack trace, leaves the
     * fields it would have set as they were, and parsing moves on. Examples are a 'C' line shorter
     * than four characters or non-digits where a number is parsed. Unknown record letters and
     * unknown 'C' codes are ignored.
     */
    public Prog(ArrayList<String> source) {
        super();
        departments = new ArrayList<>();
        vats = new ArrayList<>();
        operators = new ArrayList<>();
        payments = new ArrayList<>();
        groups = new ArrayList<>();
        headings = new ArrayList<>();
        // Headings are created up front with ids 1 to 13 so that 'H' records can rename them by
        // id.
        for (int i = 1; i <= 13; i++) {
            var heading = new HeadingRow();
            heading.setId(i);
            headings.add(heading);
        }

        for (int i = 0; i < source.size(); i++) {
            var currLine = source.get(i);
            if (currLine != null) {
                try {
                    if (currLine.length() > 0) {
                        switch (currLine.charAt(0)) {
                            case 'C':
                                // Only the first four characters choose the setting; each case
                                // then reads its own positions by offset.
                                switch (currLine.substring(0, 4)) {
                                    case "C117":
                                        //Abilitazione tipologie di stampa quando si dà il totale.
                                        statClerk = currLine.charAt(4) == '1';
                                        statDepartment = currLine.charAt(5) == '1';
                                        statFinancial = currLine.charAt(6) == '1';
                                        statHour = currLine.charAt(7) == '1';
                                        statVat = currLine.charAt(8) == '1';
                                        statGrpDetail = currLine.charAt(10) == '1';
                                        statGrpTot = currLine.charAt(11) == '1';
                                        break;
                                    case "C122":
                                        drawerPulse = indexChartToInt(currLine.charAt(4));
                                        break;
                                    case "C126":
                                        midnightAlert = currLine.charAt(4) == '1';
                                        break;
                                    case "C130":
                                        // Characters 15 to 19 hold the number; for example "00042"
                                        // there gives 42.
                                        invoiceProgressive = Integer.parseInt(currLine.substring(15, 20));
                                        break;
                                    case "C132":
                                        printECRNum = currLine.charAt(4) == '1';
                                        // Characters 5 to 7 give the register number, so the line
                                        // "C1321007" sets printECRNum true and ecrNum to 7.
                                        ecrNum = Integer.parseInt(currLine.substring(5, 8));
                                        break;
                                    case "C933":
                                        fidelity = currLine.charAt(4) == '1';
                                        break;
                                    case "C133":
                                        invoiceSubtotal = currLine.charAt(4) == '1';
                                        break;
                                    case "C135":
                                        receiptLimit = parseIntWithDecimal(currLine.substring(10, 20));
                                        break;
                                    case "C136":
                                        showChange = currLine.charAt(4) == '1';
                                        break;
                                    case "C137":
                                        if (groups == null) groups = new ArrayList<>();
                                        // Each C137 line adds one Group parsed from the whole
                                        // line.
                                        groups.add(new Group(currLine));
                                        break;
                                    case "C138":
                                        departmentNet = currLine.charAt(4) == '1';
                                        break;
                                    case "C139":
                                        creditNoteProgressive = Integer.parseInt(currLine.substring(10, 20));
                                        break;
                                    case "C159":
                                        creditNote = currLine.charAt(4) == '1';
                                        break;
                                    case "C917":
                                        invoice2Lines = currLine.charAt(5) == '1';
                                        intInvoice = currLine.charAt(6) == '1';
                                        invoiceSubtotal = currLine.charAt(8) == '1';
                                        invoiceClientCheck = currLine.charAt(10) == '1';
                                        break;
                                    case "C918":
                                        if (invoiceText == null) invoiceText = new ArrayList<>();
                                        // C918 records span two lines. The next entry is consumed
                                        // with ++i so the loop does not treat it as a record of
                                        // its own. If this is the last entry, source.get throws
                                        // and the outer catch reports it.
                                        invoiceText.add(new InvoiceText(currLine, source.get(++i)));
                                        break;
                                    case "C927":
                                        singleQuantity = currLine.charAt(4) == '1';
                                        printUnitPrice = currLine.charAt(5) == '1';
                                        break;
                                    case "C934":
                                        // C934, C996 and C912 records are recognised but set
                                        // nothing.
                                        break;
                                    case "C932":
                                        printBuffer = currLine.charAt(4) == '1';
                                        break;
                                    case "C996":
                                        break;
                                    case "C997":
                                        cutter = currLine.charAt(4) == '1';
                                        break;
                                    case "C170":
                                        appendixCut = currLine.charAt(4) == '1';
                                        break;
                                    case "C935":
                                        printLastReceiptFromDGFE = currLine.charAt(4) == '1';
                                        break;
                                    case "C988":
                                        pcsOperatorPrint = currLine.charAt(4) == '1';
                                        break;
                                    case "C980":
                                        cashDeclaration = currLine.charAt(4) == '1';
                                        break;
                                    case "C808":
                                        // Replaces the schedule object as a whole. If the
                                        // XMLSendSchedule parsing throws, the field keeps its
                                        // previous value, which is null in this constructor.
                                        xmlSendSchedule = new XMLSendSchedule(currLine);
                                        break;
                                    case "C822":
                                        vatVentilation = currLine.charAt(4) == '1';
                                        break;
                                    case "C912":
                                        break;
                                }
                                break;
                            case 'O':
                                operators.add(new Operator(currLine));
                                break;
                            case 'R':
                                // Department records also consume the following line; 't' and 'H'
                                // records use the same ++i pattern.
                                departments.add(new Department(currLine, source.get(++i)));
                                break;
                            case 'T':
                                payments.add(new Payment(currLine));
                                break;
                            case 'V':
                                vats.add(new Vat(currLine));
                                break;
                            case 't':
                                if (courtesyLine == null) courtesyLine = new ArrayList<>();
                                courtesyLine.add(new CourtesyLine(currLine, source.get(++i)));
                                break;
                            case 'H':
                                // The two-line heading is parsed into a temporary row, and only
                                // its name is copied onto the prebuilt heading with the same id.
                                // An id outside 1 to 13 matches nothing and is dropped.
                                var row = new HeadingRow(currLine, source.get(++i));
                                try {
                                    headings.forEach(heading -> {
                                        if (heading.getId() == row.getId()) heading.setName(row.getName());
                                    });
                                } catch (Exception ex) {
                                    System.out.println(ex.getMessage());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
