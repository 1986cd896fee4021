package Rch.Protocol.Java;

import com.google.common.base.Strings;

import javax.annotation.CheckForNull;

public class Core {

    Boolean isSerial;

    public Core() {
        this(true);
    }

    public Core(Boolean isSerial) {
        this.isSerial = isSerial;
    }

    // comandi pv

    public String header() {
        return "<?xml version=\"1.0\" encoding=\"UTF - 8\"?><Service>";
    }

    public String footer() {
        return "</Service>";
    }

    /**
     * ToString/FormatXmlCmd
     *
     * @param rawCmd
     * @return
     */
    public String cmd(String rawCmd) {
        // Serial links send the bare command; otherwise each command is wrapped in a cmd element,
        // so every builder below depends on isSerial.
        return isSerial ? rawCmd : "<cmd>" + rawCmd + "</cmd>";
    }

    /**
     * Unboxes the Boolean, so a null value throws NullPointerException.
     */
    public int parseBool(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Stampa al display l'importo dello scontrino aggiornato fino al momento della richiesta, con avanzamento della carta.
     *
     * @return
     */
    public String subtotal() {
        return this.cmd("=S");
    }

    /**
     * Cancella l'eventuale importo inserito e il testo dall'ultima stampa riga.
     *
     * @return
     */
    public String clear() {
        return this.cmd("=K");
    }

    /**
     * Annulla lo scontrino in corso.
     *
     * @return
     */
    public String cancel() {
        return this.cmd("=a");
    }

    /**
     * Ritorna l'importo totale dello scontrino
     *
     * @return
     */
    public String transfer() {
        return this.cmd("=s");
    }

    /**
     * Rilascia la carta in apertura dello sportellino.
     *
     * @return
     */
    public String paperPeekOut() {
        return this.cmd("=f");
    }

    /**
     * Vende un articolo, quantità 1
     *
     * @param departmentIndex
     * @param price
     * @return
     */
    public String departmentSell(int departmentIndex, int price) {
        return departmentSell(departmentIndex, price, 1);
    }

    /**
     * Vende un articolo della quantità richiesta
     *
     * @param departmentIndex
     * @param price
     * @param quantity
     * @return
     */
    public String departmentSell(int departmentIndex, int price, int quantity) {
        return this.cmd("=R" + departmentIndex + "/$" + (int) Math.floor(price) + "/*" + (int) Math.floor((double) quantity));
    }

    /**
     * Abilita la lotteria al momento della chiusura dello scontrino.
     *
     * @param value
     * @return
     */
    public String lottery(String value) {
        return this.cmd("=\"/?L/$1/(" + value + ")");
    }

    /**
     * Applica uno sconto in percentuale all’intero scontrino oppure al solo ultimo elemento inserito
     *
     * @param rate
     * @param type
     * @return
     */
    public String discountPercentage(Float rate, String type) {
        // Rounds to two decimals and prints as a double, e.g. 12.345f becomes "12.35" and 10f
        // becomes "10.0".
        return this.cmd("=%-/*" + Math.round(rate * 100) / 100.0 + "/(" + type + ")");
    }

    /**
     * Applica un incremento in percentuale all’intero scontrino oppure al solo ultimo elemento inserito
     *
     * @param rate
     * @param type
     * @return
     */
    public String increasePercentage(Float rate, String type) {
        return this.cmd("=%+/*" + Math.round(rate * 100) / 100.0 + "/(" + type + ")");
    }

    /**
     * Applica uno sconto a valore all’intero scontrino oppure al solo ultimo elemento inserito
     *
     * @param rate
     * @param type
     * @return
     */
    public String discountValue(Float rate, String type) {
        // Converts to hundredths and truncates toward lower values: 1.5f gives 150; a null rate
        // throws on unboxing.
        return this.cmd("=V-/*" + (int) Math.floor(rate * 100) + "/(" + type + ")");
    }

    /**
     * Applica un incremento a valore all’intero scontrino oppure al solo ultimo elemento inserito
     *
     * @param rate
     * @param type
     * @return
     */
    public String increaseValue(Float rate, String type) {
        return this.cmd("=V+/*" + (int) Math.floor(rate * 100) + "/(" + type + ")");
    }

    /**
     * Apre uno scontrino non fiscale.
     *
     * @param active boolean
     * @return
     */
    public String openNonFiscalReceipt(Boolean active) {
        return openNonFiscalReceipt(active, false);
    }

    /**
     * Apre uno scontrino non fiscale
     *
     * @param active boolean
     * @param wide   scontrino non fiscale di larghezza doppia
     * @return
     */
    public String openNonFiscalReceipt(Boolean active, Boolean wide) {
        String template = "=o" + "/*" + parseBool(active);
        // Width selector is always appended: "/&2" for wide, "/&1" otherwise.
        return this.cmd(wide ? template + "/&2" : template + "/&1");
    }

    /**
     * Chiude lo scontrino non fiscale
     *
     * @return
     */
    public String closeNonFiscalReceipt() {
        return this.cmd("=o");
    }

    /**
     * Chiude lo scontrino inserendo un importo. Se non viene inserito un importo, chiude il saldo dello scontrino.
     * TODO: Verificare il comportamento quando passo valore undefined.
     *
     * @param index int
     * @param ammount int
     * @param description descrizione, troncata a 36 caratteri
     * @return
     */
    public String payment(int index, int ammount, String description) {
        String command = "=T" + index + "/$" + (int) Math.floor(ammount);
        // A null description or exactly "TOTALE" sends the command with no text field.
        if (description == null || "TOTALE".equals(description)) {
            return this.cmd(command);
        } else
            return this.cmd(
                    command + "/(" + description.substring(0, (description.length() <= 36 ? description.length() : 36)) + ")");
    }

    /**
     * Restituire uno scontrino
     *
     * @param value
     * @param departmentIndex
     * @param price
     * @return
     */
    public String checkReturn(String value, int departmentIndex, int price) {
        return this.cmd("=k/&" + value + "/[" + departmentIndex + "/]" + price + "/*2");
    }

    /**
     * Inserire ed indicizzare un reso
     *
     * @param value
     * @param departmentIndex
     * @param price
     * @return
     */
    public String returnReceipt(String value, int departmentIndex, int price) {
        return this.cmd("=k/&" + value + "/[" + departmentIndex + "/]" + price);
    }

    /**
     * Proxy terminale: imposta lo scontrino di cortesia (=C453/$2)
     *
     * @return
     */
    public String giftReceipt() {
        return this.cmd("=C453/$2");
    }

    /**
     * Attiva un nuovo operatore
     *
     * @param value
     * @return
     */
    public String operator(int value) {
        return this.cmd("=O" + value);
    }

    /**
     * Chiude lo scontrino senza inserire un importo.
     *
     * @return
     */
    public String closeReceipt() {
        return this.cmd("=c");
    }

    /**
     * The text is not truncated here, unlike the row printers below.
     */
    public String printRow(String text, Boolean doubleSize) {
        String template = "=\"/?A/(" + text + ")";
        return this.cmd(doubleSize ? template + "/*2" : template);
    }

    /**
     * Stampa una stringa con gli eventuali caratteri eccedenti tagliati.
     * @param text
     * @return
     */
    public String printRowAfterTotal(String text) {
        // Truncated to 36 characters; a null text throws.
        text = text.substring(0, (text.length() <= 36 ? text.length() : 36));
        String template = "=\"/&1/(" + text + ")";
        return this.cmd(template);
    }

    /**
     * Stampa una stringa con gli eventuali caratteri eccedenti tagliati.
     *
     * @param text
     * @return
     */
    public String printRowBeforeFiscalContent(String text) {
        // Truncated to 48 characters before the text field.
        text = text.substring(0, (text.length() <= 48 ? text.length() : 48));
        String template = "=\"/(" + text + ")" + "/&1";
        return this.cmd(template);
    }

    /**
     * Stampa il codice fiscale
     *
     * @param text
     * @return
     */
    public String printFiscalCode(String text) {
        return this.cmd("=\"/?C/(" + text + ")");
    }

    /**
     * Stampa la lettura registri.
     *
     * @return
     */
    public String reg() {
        return this.cmd("=C1");
    }

    /**
     * Stampa la lettura X.
     *
     * @return
     */
    public String x() {
        return this.cmd("=C2");
    }

    /**
     * Stampa la lettura z.
     *
     * @return
     */
    public String z() {
        return this.cmd("=C3");
    }

    /**
     * Accesso alla programmazione
     *
     * @return
     */
    public String prg() {
        return this.cmd("=C4");
    }

    /**
     * Accesso alla programmazione servizio
     *
     * @return
     */
    public String srv() {
        return this.cmd("=C5");
    }

    /**
     * Letture periodica.
     *
     * @return
     */
    public String dailyRead() {
        return this.cmd("=C10");
    }

    /**
     * Sends the same "=C10" command as dailyRead.
     */
    public String fiscalClosure() {
        return this.cmd("=C10");
    }

    public String restart() {
        return this.cmd("=C900");
    }

    public String updateOnDemand() {
        return this.cmd("=C901");
    }

    /**
     * Invio XML pendenti
     *
     * @return
     */
    public String sendPendingXmls() {
        return this.cmd("=C422");
    }

    /**
     * Probe test url
     *
     * @return
     */
    public String testXmlUrl() {
        return this.cmd("=C170/$502");
    }

    /**
     * Scrive nel campo informativo (D1, D2, D3)
     *
     * @param index
     * @param txt
     * @return
     */
    public @CheckForNull
    String displayMessage(int index, String txt) {
        // Only fields 1 to 3 exist; any other index returns null instead of a command.
        if (index >= 1 && index <= 3) {
            return this.cmd("=D" + index + "/(" + txt + ")");
        } else {
            return null;
        }
    }

    /**
     * Stampa un barcode
     *
     * @param type
     * @param barcode
     * @return
     */
    public String printBarCode(int type, String barcode) {
        return this.cmd("=\"/$" + type + "/(" + barcode + ")");
    }

    public String printBarCode_UpcE(String barcode) {
        return printBarCode(1, barcode);
    }

    public String printBarCode_Ean13(String barcode) {
        return printBarCode(2, barcode);
    }

    public String printBarCode_Ean8(String barcode) {
        return printBarCode(3, barcode);
    }

    public String printBarCode_Code39(String barcode) {
        return printBarCode(4, barcode);
    }

    public String printBarCode_UpcA(String barcode) {
        return printBarCode(5, barcode);
    }

    public String printBarCode_Itf(String barcode) {
        return printBarCode(6, barcode);
    }

    public String printBarCode_Codabar(String barcode) {
        return printBarCode(7, barcode);
    }

    public String printBarCode_Code128(String barcode) {
        return printBarCode(8, barcode);
    }

    public String printBarCode_Code93(String barcode) {
        return printBarCode(9, barcode);
    }

    public String printBarCode_QRCode(String barcode) {
        return printBarCode(11, barcode);
    }

    // queries pv

    /**
     * Ritorna lo stato delle flash dgfe.
     *
     * @return
     */
    public String dgfeStatus() {
        // Query commands start with "<<" and setters with ">".
        return this.cmd("<</?i");
    }

    /**
     * *2: Stato dell’ultima Verifica Periodica.
     *
     * @return
     */
    public String periodicAssessmentStatus() {
        return this.cmd("<</?i/*2");
    }

    /**
     * Stato dell’occupazione della memoria dell’Archivio Fiscale.
     *
     * @return
     */
    public String dgfeFreeSpace() {
        return this.cmd("<</?g");
    }

    public String printerStatus() {
        return this.cmd("<</?i/*4");
    }

    public String getSerialNumber() {
        return this.cmd("<</?m");
    }

    public String getFirmwareRevision() {
        return this.cmd("<</?f");
    }

    public String rtStatus() {
        return this.cmd("<</?i/*3");
    }

    public String pendingXmlStatus() {
        return this.cmd("<</?i/*5");
    }

    public String inServiceStatus() {
        return this.cmd("<</?D");
    }

    public String allProgramming() {
        return this.cmd("<</?C");
    }


    // setters pv

    /**
     * Sblocca la stampa di Grafica LOGO e FOOT.
     *
     * @param state
     * @return
     */
    public String C125(Boolean state) {
        return this.cmd(">C125/$" + parseBool(state));
    }

    /**
     * Chiusura forzosa scontrino
     *
     * @param state
     * @return
     */
    public String C126(Boolean state) {
        return this.cmd(">C126/$" + parseBool(state));
    }

    public String C132(Boolean state) {
        return this.cmd(">C132/$" + parseBool(state));
    }

    public String C133(Boolean state) {
        return this.cmd(">C133/$" + parseBool(state));
    }

    public String C135(int state) {
        return this.cmd(">C135/$" + state);
    }

    public String C136(Boolean state) {
        return this.cmd(">C136/$" + parseBool(state));
    }

    public String C138(Boolean state) {
        return this.cmd(">C138/$" + parseBool(state));
    }

    public String C170(Boolean allCertificates, Boolean requestCheck) {
        return this.cmd(">C170/$501/&" + parseBool(allCertificates) + "/[" + parseBool(requestCheck));
    }

    /**
     * Codice articolo
     *
     * @param value
     * @return
     */
    public String C452(String value) {
        return this.cmd("=C452/$0/&" + value + "/[1/]9999");
    }

    /**
     * Codice Articolo parametrico
     * @param PrintFiscalCode
     * @param AbilitaPromoCast
     * @param AbilitaPromo
     * @param Abilita50
     * @param AbilitaReso
     * @return
     */
    public String C917(Boolean PrintFiscalCode, Boolean AbilitaPromoCast, Boolean AbilitaPromo, Boolean Abilita50, Boolean AbilitaReso) {
        return this.cmd(">C917/&" + parseBool(PrintFiscalCode) + "/*" + parseBool(AbilitaPromoCast) + "/]" + parseBool(AbilitaPromo) + "/_" + parseBool(Abilita50) + "/@" + parseBool(AbilitaReso));
    }

    public String C918(int lineNumber, String rawString) {
        // Keeps at most 48 characters, then trims, so the result can be shorter than 48.
        String toPrint = rawString.substring(0, (rawString.length() > 48 ? 48 : rawString.length())).trim();
        // Centres the text in 48 columns; extra odd space goes to the right, e.g. 45 chars get 1
        // space left and 2 right.
        if (toPrint.length() < 48) {
            // Integer division already floors, so the Math.floor call does not change the value.
            int spaceOffset = (int) Math.floor((48 - toPrint.length()) / 2);
            toPrint = Strings.padStart(toPrint, toPrint.length() + spaceOffset, ' ');
            toPrint = Strings.padEnd(toPrint, 48, ' ');
        }
        return this.cmd(">C918/*1/$" + lineNumber + "/(" + toPrint + ")");
    }

    public String C927(Boolean setOffset, Boolean offsetValue) {
        return this.cmd(">C927/*" + parseBool(setOffset) + "/$" + parseBool(offsetValue));
    }

    public String C928(Boolean value) {
        return this.cmd(">C928/&5/$" + parseBool(value));
    }

    public String C932(Boolean ventilation) {
        return this.cmd(">C932/$" + parseBool(ventilation));
    }

    public String C980(Boolean value) {
        return this.cmd(">C980/$" + parseBool(value));
    }

    /**
     * Stampa reso osservazione
     * @param value
     * @return
     */
    public String C997(Boolean value) {
        return this.cmd(">C997/$" + parseBool(value));
    }

    /**
     * Serve per stampare le scritte sopra e sotto il logo
     * @param rowIndex
     * @param rawString
     * @return
     */
    public String H(int rowIndex, String rawString) {
        // Header text is cut to 48 characters.
        String text = rawString.substring(0, (rawString.length() <= 48 ? rawString.length() : 48));
        String template = ">>/?H/$" + rowIndex + "/(" + text + ")";
        return this.cmd(template);
    }

    /**
     * Imposta il testo di un operatore, troncato a 48 caratteri.
     *
     * @param index
     * @param rawString
     * @return
     */
    public String O(int index, String rawString) {
        String text = rawString.substring(0, (rawString.length() <= 48 ? rawString.length() : 48));
        String template = ">O" + index + "/?A/(" + text + ")";
        return this.cmd(template);
    }

    /**
     * Setta un reparto.
     *
     * @param index
     * @param price
     * @param vat
     * @param text
     * @param lalo
     * @param halo
     * @param deptType
     * @param single
     * @param cliche
     * @return
     */
    public String R(int index, int price, int vat, String text, int lalo, int halo, Boolean deptType, int single, String cliche) {
        // Field order is fixed: price, vat, text, lalo, halo, type flag, single, then cliche.
        String template = ">R" + index + "/?A/$" + price + "/*" + vat + "/(" + text + ")/&" + lalo + "/[" + halo + "/]"
                + parseBool(deptType) + "/_" + single + "/@" + cliche;
        return this.cmd(template);
    }

    /**
     * Setta un metodo di pagamento
     *
     * @param index
     * @param text
     * @param cash
     * @param open
     * @param activateType
     * @param paymentType
     * @param change
     * @param activeVoucher
     * @param paymentDiscount
     * @return
     */
    public String T(int index, String text, Boolean cash, Boolean open, Boolean activateType,
                    String paymentType, Boolean change, Boolean activeVoucher, Boolean paymentDiscount) {
        int cashValue = parseBool(cash);
        int openValue = parseBool(open);
        // TODO: dovrebbe essere in enum
        Object typeValue = activateType ? Integer.valueOf(5) : paymentType;
        int changeValue = parseBool(change);
        int voucherValue = parseBool(activeVoucher);
        int discountValue = parseBool(paymentDiscount);
        // Tender text is limited to 20 characters.
        text = text.substring(0, (text.length() <= 20 ? text.length() : 20));

        String template = ">T" + index + "/?A/$" + cashValue + "/&" + openValue + "/[" + typeValue + "/]" + changeValue + "/^"
                + voucherValue + "/_" + discountValue + "/(" + text + ")";
        return cmd(template);
    }

    /**
     * Imposta un flag per la cassa con vari significati
     *
     * @param tryFlag
     * @return
     */
    public String U(Boolean tryFlag) {
        return this.cmd(">U" + "/$" + parseBool(tryFlag));
    }

    public String V(int departmentIndex, String departmentName, int rateType, String rateCode) {
        // The rate kind is derived from departmentName, not from rateType.
        int rateTypeValue = rateStringToInt(departmentName);
        // rates with nature send the nature code instead of the given value
        String template = ">>/?V" + "/$" + departmentIndex + "/*"
                + (rateTypeValue == 1 ? natureStringToInt(departmentName) : rateType) + "/&" + rateTypeValue
                + "/(" + rateCode + ")";
        return this.cmd(template);
    }

    public static int dptTypeStringToInt(String dptTypeString) {
        // Any string other than "E_DPT_GOOD", case ignored, counts as 1; a null string throws.
        return dptTypeString.equalsIgnoreCase("E_DPT_GOOD") ? 0 : 1;
    }

    /**
     * 0 -> Standard Rate
     * 1 -> Rate with nature
     * 2 -> Rate VI
     */
    public static int rateStringToInt(String rateString) {
        // Switch on a null string throws NullPointerException.
        switch (rateString) {
            case "NS":
            case "ES":
            case "EE":
            case "AL":
            case "NI":
            case "RM":
                return 1;
            case "VI":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Inverse of natureIntToString; unknown codes fall back to 1, the same as "EE".
     */
    public static int natureStringToInt(String natureString) {
        switch (natureString) {
            case "NS":
                return 2;
            case "NI":
                return 3;
            case "AL":
                return 6;
            case "RM":
                return 5;
            case "ES":
                return 4;
            case "EE":
            default:
                return 1;
        }
    }

    /**
     * A null string throws inside the switch and is caught here, returning 0.
     */
    public static int creditStringToInt(String creditString) {
        try {
            switch (creditString) {
                case "E_CREDIT_FAT_DCR_SSN":
                    return 4;
                case "E_CREDIT_GOOD":
                    return 1;
                case "E_CREDIT_FAT_DC":
                    return 3;
                case "E_CREDIT_SERVICE":
                    return 2;
                case "E_PAY_DISCOUNT":
                    return 5;
                case "E_NO_CREDIT":
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public Response ParseResponse(String str) {
        return new Response(str);
    }

    /**
     * Any value other than 0 maps to "E_DPT_SERVICE", so this is not a strict inverse of
     * dptTypeStringToInt.
     */
    public static String dptIntToTypeString(int dptTypeInt) {
        return dptTypeInt == 0
                ? "E_DPT_GOOD"
                : "E_DPT_SERVICE";
    }

    public static String natureIntToString(int natureInt) {
        switch (natureInt) {
            case 2:
                return "NS";
            case 3:
                return "NI";
            case 4:
                return "ES";
            case 5:
                return "RM";
            case 6:
                return "AL";
            case 1:
            default:
                return "EE";
        }
    }

    /**
     * Unknown values map to "E_NO_CREDIT", mirroring creditStringToInt.
     */
    public static String creditIntToString(int creditInt) {
        try {
            switch (creditInt) {
                case 4:
                    return "E_CREDIT_FAT_DCR_SSN";
                case 1:
                    return "E_CREDIT_GOOD";
                case 3:
                    return "E_CREDIT_FAT_DC";
                case 2:
                    return "E_CREDIT_SERVICE";
                case 5:
                    return "E_PAY_DISCOUNT";
                case 0:
                default:
                    return "E_NO_CREDIT";
            }
        } catch (Exception e) {
            return "E_NO_CREDIT";
        }
    }

}
