/*
 * Collects the constant values used to talk to the fiscal printer: ASCII control characters for
 * framing, single-character and string command codes, separators and field markers, result and
 * status codes, receipt and printer state numbers, network ports and display widths. Every field
 * of an interface is implicitly public static final, so these are compile-time constants. Several
 * names share a value, so a switch cannot use both names of such a pair as case labels. The only
 * behaviour is getLineDisplayWidth, which picks a display width from the running platform.
 */
package com.ixvibex.pos.fiscal.italy;

import com.ixvibex.core.platform.Platform;

public interface RCHFiscalPrinterConst {

    /**
     * Returns WALLE_DISPLAY_LENGTH (20) when Platform.isWalle8T() is true and ABOX_DISPLAY_LENGTH
     * (16) on every other platform. The method body may use these constants even though they are
     * declared further down the interface.
     */
    static int getLineDisplayWidth() {
        if (Platform.isWalle8T())
            return WALLE_DISPLAY_LENGTH;
        return ABOX_DISPLAY_LENGTH;
    }

    /**
     * Shares the value 'O' with FUNC_OPERATORE, so the meaning of an 'O' depends on where it
     * appears.
     */
    public static final char EXECUTION_OK_CODE = 'O';

    /**
     * Standard ASCII control characters, held as char so they can be appended directly to command
     * text. The constant for code 21 is spelled NACK.
     */
    public static final char STX = 2;
    public static final char ETX = 3;
    public static final char SOH = 1;
    public static final char LF = 10;
    public static final char EOT = 4;
    public static final char NACK = 21;
    public static final char ACK = 6;
    public static final char ENQ = 5;
    public static final char CR = 13;
    public static final char DLE = 16;

    /**
     * QUANTITY and PERCENTAGE_VALUE are both '*', so the two cannot be told apart by value.
     * VALORE_1 to VALORE_8 are eight distinct punctuation characters.
     */
    public static final char QUANTITY = '*';
    public static final char VALORE_1 = '$';
    public static final char VALORE_2 = '&';
    public static final char VALORE_3 = '[';
    public static final char VALORE_4 = ']';
    public static final char VALORE_5 = '^';
    public static final char VALORE_6 = '_';
    public static final char VALORE_7 = '@';
    public static final char VALORE_8 = '!';
    public static final char PERCENTAGE_VALUE = '*';

    /**
     * Key-position commands, each a string that starts with the same letter as FUNC_CHIAVE.
     */
    public static final String FUNC_CHIAVE_X = "C2";
    public static final String FUNC_CHIAVE_Z = "C3";
    public static final String FUNC_CHIAVE_R = "C1";
    public static final String FUNC_CHIAVE_P = "C4";
    public static final String FUNC_CHIAVE_SRV = "C5";

    public static final String FUNC_SCARICO_DATA_DGFE = "C452";
    public static final String FUNC_REBUILD_XML = "C419";
    public static final String FUNC_SET_PROGR_FATTURA = "C130";
    public static final String FUNC_RISTAMPA_FATTURE = "C473";

    public static final String FUNC_RISTAMPA_CHIUSURE = "C455";
    public static final String FUNC_RISTAMPA_NOTE_CREDITO = "C462";
    public static final String FUNC_SCARICO_INTEGRALE_DGFE = "C450";
    public static final String FUNC_SCARICO_RANGE_DGFE = "C451";

    /**
     * All the 'C' strings in this interface differ from one another, but some are prefixes of
     * others. For example, "C1" is a prefix of "C10", "C117", "C121" and "C130", so matching by
     * prefix would confuse them.
     */
    public static final String FUNC_BUFFERED_PRINTING = "C932";
    public static final String FUNC_DOWNLOAD_RT_PENDING_XML = "C421";
    public static final String FUNC_SEND_RT_PENDING_XML = "C422";
    public static final String FUNC_REPORT_GIORNALIERO = "C10";
    public static final String FUNC_RISTAMPA_FATTURA = "C454";
    public static final String FUNC_RISTAMPA_SCONTRINO = "C453";
    public static final String FUNC_LETTURA_IVA = "C508";
    public static final String FUNC_APRI_CASSETTO = "C86";
    public static final String FUNC_SET_RT_ACTIVATION_DATE = "C801";
    public static final String FUNC_ATTIVAZIONE = "C802";
    public static final String FUNC_PROGRAMMAZIONE_FATTURA = "C917";
    public static final String FUNC_SET_ELECTONIC_OFFLINE_PAYMENT = "C233";
    public static final String FUNC_DOPPIO_SCONTRINO = "C935";
    public static final String FUNC_LIMITE_SCONTRINO = "C135";
    public static final String FUNC_SUBTOTAL_REQUIRED = "C133";
    public static final String FUNC_PROGRAMMAZIONE_FLAGS = "C117";
    public static final String FUNC_START_FW_UPDATE = "C901";
    public static final String FUNC_SET_DEMO = "C810";
    public static final String FUNC_TIME = "C121";
    public static final String FUNC_CUSTOMIZATIONS = "C928";
    public static final String FUNC_SUBMISSIONS_SCHEDULING = "C808";
    public static final String FUNC_FISCALIZZAZIONE = "C994";
    public static final String FUNC_FIDELITY = "C933";

    public static final String FUNC_SEND_RT_LOTTERY_PENDING_XML = "C482";
    public static final String FUNC_GET_LOTTERY_SENT_DATE_STATUS = "C488";
    public static final String FUNC_GET_LOTTERY_SENT_DOC_STATUS = "C489";
    public static final String FUNC_DOWNLOAD_RT_LOTTERY_PENDING_XML = "C481";


    /**
     * FUNC_REPORT and FUNC_SUBTOTALE are both 'S', and FUNC_VENDITA_REPARTO and FUNC_REPARTO are
     * both 'R'.
     */
    public static final char FUNC_REPORT = 'S';
    public static final char FUNC_OPEN_NON_FISCAL = 'o';
    public static final char FUNC_CLOSE_NON_FISCAL = 'c';
    public static final char FUNC_VENDITA_REPARTO = 'R';
    public static final char FUNC_VARIAZIONE = 'V';
    public static final char FUNC_SUBTOTALE = 'S';
    public static final char FUNC_PAGAMENTO = 'T';
    public static final char FUNC_INTESTAZIONE = 'H';
    public static final char FUNC_MESSAGGIO_PUBBLICITARIO = 'h';
    public static final char FUNC_MESSAGGIO_CORTESIA = 't';
    public static final char FUNC_GRAN_TOTALE = '8';
    public static final char FUNC_NUM_AZZERAMENTI = '7';
    public static final char FUNC_OPERATORE = 'O';
    public static final char FUNC_PRELIEVO = 'p';
    public static final char FUNC_ENTRATA = 'e';
    public static final char FUNC_REPARTO = 'R';
    public static final char FUNC_FATTURA = 'F';
    public static final char FUNC_PRECENTUALE = '%';
    public static final char FUNC_GET_FW_VERSION = 'f';
    public static final char FUNC_GET_STATE = 's';
    public static final char FUNC_ANNULLAMENTO_DOCUMENTO = 'k';
    public static final char FUNC_REFUND = 'r';
    public static final char FUNC_CLEAR = 'K';

    /**
     * 'C' also begins every string command above and equals OPEN_COVER_ERROR below.
     */
    public static final char FUNC_CHIAVE = 'C';
    public static final char FUNC_GET_SET_DATE = 'd';
    public static final char FUNC_GET_DATA_MESSA_SERVIZIO = 'D';
    public static final char FUNC_GET_WARNINGS = 'i';
    public static final char FUNC_GET_MATRICOLA = 'm';
    /**
     * FUNC_STAMPA_CODICE_ALFANUM and FUNC_CODICE_ALPHANUM hold the same double-quote character.
     */
    public static final char FUNC_STAMPA_CODICE_ALFANUM = '"';
    public static final char FUNC_CODICE_ALPHANUM = '"';
    public static final char FUNC_CODICE_NUM = '#';

    public static final char FUNC_SCONTRINO_DIGITALE = 'Q';


    /**
     * Separates parts of a command, as the BLOCCO_TASTIERA and SBLOCCO_TASTIERA strings below
     * show.
     */
    public static final char SEPARATOR = '/';

    /**
     * Failure result code
     */
    public static final int FAILURE = 1;
    /**
     * Success result code
     */
    public static final int SUCCESS = 0;
    /**
     * JPOS_E_CLOSED and EFPTR_COVER_OPEN are both 201, so the number alone cannot tell them apart.
     * JPOS_SUCCESS is 200 while SUCCESS above is 0, so the two success conventions must not be
     * mixed.
     */
    public static final int JPOS_SUCCESS = 200;
    public static final int JPOS_E_CLOSED = 201;
    public static final int JPOS_E_ILLEGAL = 206;
    public static final int EFPTR_COVER_OPEN = 201;
    public static final int EFPTR_JRN_EMPTY = 202;
    public static final int EFPTR_REC_EMPTY = 203;
    public static final int EFPTR_WRONG_STATE = 207;


    public static final int RETURNED_MATRICOLA = 0;
    public static final int RETURNED_POS = 1;
    public static final int RETURNED_VR = 2;
    public static final int RETURNED_ND = 3;
    public static final int RETURNED_FATTURA = 4;


    public static final int S_CLOSED = 1; //printer is closed
    public static final int S_IDLE = 2; //printer is idle
    public static final int S_BUSY = 3;  //printer is busy processing
    public static final int S_ERROR = 4; //printer is in an error state

    /**
     * NO_ERROR and NO are both 'N', as is PROT_ID_N further down.
     */
    public static final char GENERIC_ERROR = 'G';

    public static final char OPEN_COVER_ERROR = 'C';
    public static final char BLOCKING_ERROR = 'S';
    public static final char WARNING_ERROR = 'W';
    public static final char NO_ERROR = 'N';
    public static final char END_OF_PAPER_ERROR = 'P';
    public static final char EXECUTION_ERROR_CODE = 'E';
    public static final char NO = 'N';
    public static final char YES = 'Y';

    /**
     * Both strings start with CMD_TIPO_ST_FISC and contain SEPARATOR. They differ only in the last
     * digit: 1 for BLOCCO and 0 for SBLOCCO.
     */
    public static final String BLOCCO_TASTIERA = "=t/*1";
    public static final String SBLOCCO_TASTIERA = "=t/*0";


    public static final int DATA_ANSW_ERROR = 0;
    public static final int DATA_ANSW_OK = 1;
    public static final int DATA_ANSW_DATA = 2;

    public static final char CMD_TIPO_ST_FISC = '=';
    public static final char CMD_TIPO_LOAD_SET = '>';

    public static final char INIZIO_DESCR = '(';
    public static final char FINE_DESCR = ')';

    /**
     * The connection classes below take their port from the connection parameters, not from these
     * constants.
     */
    public static final int APE3_SOCKET_PORT = 1034;
    public static final int SOCKET_PORT = 8002;

    /**
     * Stored as a byte rather than a char so it fits straight into a byte buffer. The value is the
     * ASCII letter E.
     */
    public static final byte EURO = (byte) 'E';

    /**
     * Kept as a two-character string so the leading zero survives, which an int would lose.
     */
    public static final String DEFAULT_ADDRESS = "01";

    public static final String CHR_R_MF_RANGE_NUMERO = "C402";

    public static final String CHR_R_MF_RANGE_DATE = "C401";

    public static final byte KEY_T = (byte) 'T';
    public static final byte KEY_LETTURE = (byte) 'X';
    public static final byte KEY_Z = (byte) 'Z';
    public static final byte KEY_REG = (byte) 'R';
    public static final byte KEY_S = (byte) 'S';
    public static final byte KEY_P = (byte) 'P';
    public static final byte KEY_LOCK = (byte) 'L';

    public static final char SCONTOMAGG_PERCENT = '%';
    public static final char SCONTOMAGG_VALORE = 'V';

    public static final char CREDITO = '2';

    public static final char CARATTERE_CORNICE_1 = '*';
    public static final char CARATTERE_CORNICE_2 = '-';

    public static final char PLUS = '+';

    public static final char CMD_TIPO_DUMP_ENQ = '<';

    /**
     * Characters per printed line by default, wider than either display width returned by
     * getLineDisplayWidth (20 or 16).
     */
    public static final int PAPER_WIDTH_DEFAULT = 48;

    public static final char PROT_ID_N = 'N';

    /**
     * ASCII file separator (28) and record separator (30).
     */
    public static final char FS = 28;
    public static final char RS = 30;

    /**
     * Values 0 to 10 run in order; 16 to 21 are declared out of order, and 11 to 15 are not used.
     * An array indexed by these states therefore needs 22 entries.
     */
    public static final int RECEIPT_IDLE = 0;
    public static final int RECEIPT_TRANSAZIONE_FISCALE = 1;
    public static final int RECEIPT_PAGAMENTO_FISCALE = 2;
    public static final int RECEIPT_INPUT_ALFANUMERICO = 3;
    public static final int RECEIPT_ATTESA_CHIUSURA = 4;
    public static final int RECEIPT_STATO_RAPPORTI = 5;
    public static final int RECEIPT_PROGRAMMAZIONE = 6;
    public static final int RECEIPT_STAMPA_RAPPORTI_NON_FISCALE = 7;
    public static final int RECEIPT_PAGAMENTO_NON_FISCALE = 8;
    public static final int RECEIPT_ATTESA_OPERATORE = 9;
    public static final int RECEIPT_ATTESA_VALUTA = 10;
    public static final int RECEIPT_ATTESA_INFO_PLU = 20;
    public static final int RECEIPT_TRANSAZIONE_NON_FISCALE = 19;
    public static final int RECEIPT_DICHIARAZIONE_DI_CASSA = 18;
    public static final int RECEIPT_PRECONTO = 17;
    public static final int RECEIPT_RICEVUTA_FISCALE = 16;
    public static final int RECEIPT_PAGAMENTO_MISTO_NON_FISCALE = 21;


    public static final int FATTURA_NORMALE = 1;
    public static final int FATTURA_RIEPILOGATIVA = 0;


    public static final char FIELD_TYPE_ENQ = '?';


    /**
     * Receipt ending is allowed
     */
    public static final int FPTR_PS_FISCAL_RECEIPT_ENDING = 4;
    public static final int FPTR_PS_FISCAL_RECEIPT_TOTAL = 3;
    /**
     * Fiscal receipt is open
     */
    public static final int FPTR_PS_FISCAL_RECEIPT = 2;
    /**
     * Non-fiscal monitoring mode
     */
    public static final int FPTR_PS_MONITOR = 1;

    /**
     * Together with the four constants above, these printer states cover 1 to 10 with no gaps and
     * no repeats.
     */
    public static final int FPTR_PS_FISCAL_DOCUMENT = 5;
    public static final int FPTR_PS_FIXED_OUTPUT = 6;
    public static final int FPTR_PS_ITEM_LIST = 7;
    public static final int FPTR_PS_LOCKED = 8;
    public static final int FPTR_PS_NONFISCAL = 9;
    public static final int FPTR_PS_REPORT = 10;


    /**
     * These report types share values in pairs: ALL and ORDINAL are 1, DATE and NUMBER are 2, and
     * DATE_RANGE and EOD_ORDINAL are 3. Which meaning applies depends on the call that receives
     * the number.
     */
    public static final int FPTR_RT_ALL = 1;
    public static final int FPTR_RT_ORDINAL = 1;
    public static final int FPTR_RT_DATE = 2;
    public static final int FPTR_RT_NUMBER = 2;
    public static final int FPTR_RT_DATE_RANGE = 3;
    public static final int FPTR_RT_EOD_ORDINAL = 3;

    /**
     * Adjustment types run from 1 to 6; the percentage kinds are 3, 4 and 6.
     */
    public static final int FPTR_AT_AMOUNT_DISCOUNT = 1;
    public static final int FPTR_AT_AMOUNT_SURCHARGE = 2;
    /**
     * Percent discount type
     */
    public static final int FPTR_AT_PERCENTAGE_DISCOUNT = 3;
    public static final int FPTR_AT_PERCENTAGE_SURCHARGE = 4;
    public static final int FPTR_AT_COUPON_AMOUNT_DISCOUNT = 5;
    public static final int FPTR_AT_COUPON_PERCENTAGE_DISCOUNT = 6;

    /**
     * Journal paper codes are 21 to 23 and receipt paper codes are 24 to 26. The cover codes are
     * numbered with OPEN (11) before OK (12).
     */
    public static final int FPTR_SUE_JRN_EMPTY = 21;
    public static final int FPTR_SUE_JRN_NEAREMPTY = 22;
    public static final int FPTR_SUE_JRN_PAPEROK = 23;
    public static final int FPTR_SUE_REC_EMPTY = 24;
    public static final int FPTR_SUE_REC_NEAREMPTY = 25;
    public static final int FPTR_SUE_REC_PAPEROK = 26;
    public static final int FPTR_SUE_COVER_OK = 12;
    public static final int FPTR_SUE_COVER_OPEN = 11;


    /**
     * An alias of ENQ, value 5.
     */
    public static final char FUNC_ENQ_REQUEST = ENQ;

    public static final int REC_ITEM_TYPE_NORMAL = 0;
    public static final int REC_ITEM_TYPE_GIFT = 1;
    public static final int REC_ITEM_TYPE_DEPOSIT = 2;
    public static final int REC_ITEM_TYPE_GOOD_DISPOSABLE = 3;

    /**
     * The two widths that getLineDisplayWidth chooses between.
     */
    public static final int WALLE_DISPLAY_LENGTH = 20;
    public static final int ABOX_DISPLAY_LENGTH = 16;
}
