/*
 * Turns one status byte from a payment terminal into a pair of display texts, one English and one
 * German, and keeps the raw byte next to them. The constructor does all the work once. It widens
 * the byte to an unsigned value through Helper, picks the matching texts from a fixed table, and
 * stores the results in three fields. After that, the getters and toString only read those fields.
 * An unknown code does not throw: it gets placeholder texts and a logged warning, so the caller
 * still gets an object. The constructor is protected, so only code in this package or a subclass
 * can create instances.
 */
package at.evronix.pos.ecr.zvt;

import org.apache.log4j.Logger;

public class IntermediateStatusInformation {

    /**
     * Only the default branch of the constructor uses this logger. It is the only output the class
     * produces besides its stored texts.
     */
    private Logger log = Logger.getLogger(IntermediateStatusInformation.class);

    /**
     * Raw status byte exactly as received, kept as a signed Java byte, so codes above 127 are held
     * as negative values.
     */
    private byte hex;
    /**
     * Display text set once by the constructor. It may contain CRLF pairs that split it into
     * several display lines.
     */
    private String messageEN;
    private String messageDE;

    /**
     * Picks the texts by table lookup. Every branch, including the default, assigns hex, messageEN
     * and messageDE, so after construction none of the three fields is left at its Java default.
     */
    protected IntermediateStatusInformation(byte hex) {

        // A signed byte never exceeds 127, so the labels 199 to 255 can only match if this call
        // widens the byte without sign extension. For example, the byte 0xD2 is -46 as a Java byte
        // but must reach the switch as 210 to select the dial-up text.
        switch(Helper.getUnsignedByte(hex)) {
            // Codes 0 to 29 carry the base messages. Many of them come back below, at the code 64
            // higher, with an added card-removal line.
            case 0: this.hex = hex; messageEN = "PT is waiting for amount-confirmation"; messageDE = "BZT wartet auf Betragbestätigung"; break;
            case 1: this.hex = hex; messageEN = "Please watch PIN-Pad"; messageDE = "Bitte Anzeigen auf dem PIN-Pad beachten"; break;
            // Codes 1 and 2 map to the same texts, so a caller cannot tell them apart from the
            // messages alone; only getHex distinguishes them.
            case 2: this.hex = hex; messageEN = "Please watch PIN-Pad"; messageDE = "Bitte Anzeigen auf dem PIN-Pad beachten"; break;
            case 3: this.hex = hex; messageEN = "Not accepted"; messageDE = "Vorgang nicht möglich"; break;
            case 4: this.hex = hex; messageEN = "PT is waiting for response from FEP"; messageDE = "BZT wartet auf Antwort vom FEP"; break;
            case 5: this.hex = hex; messageEN = "PT is sending auto-reversal"; messageDE = "BZT sendet Autostorno"; break;
            case 6: this.hex = hex; messageEN = "PT is sending post-bookings"; messageDE = "BZT sendet Nachbuchungen"; break;
            case 7: this.hex = hex; messageEN = "Card not admitted"; messageDE = "Karte nicht zugelassen"; break;
            case 8: this.hex = hex; messageEN = "Card unknown / undefined"; messageDE = "Karte unbekannt / undefiniert"; break;
            case 9: this.hex = hex; messageEN = "Expired card"; messageDE = "Karte verfallen"; break;
            case 10: this.hex = hex; messageEN = "Insert card"; messageDE = "Karte einstecken"; break;
            case 11: this.hex = hex; messageEN = "Please remove card!"; messageDE = "Bitte Karte entnehmen!"; break;
            case 12: this.hex = hex; messageEN = "Card not readable"; messageDE = "Karte nicht lesbar"; break;
            case 13: this.hex = hex; messageEN = "Processing error"; messageDE = "Vorgang abgebrochen"; break;
            case 14: this.hex = hex; messageEN = "Please wait..."; messageDE = "Vorgang wird bearbeitet bitte warten..."; break;
            case 15: this.hex = hex; messageEN = "PT is commencing an automatic end-of-day batch"; messageDE = "BZT leitet einen automatischen Kassenabschluss ein"; break;
            case 16: this.hex = hex; messageEN = "Invalid card"; messageDE = "Karte ungültig"; break;
            case 17: this.hex = hex; messageEN = "Balance display"; messageDE = "Guthabenanzeige"; break;
            case 18: this.hex = hex; messageEN = "System malfunction"; messageDE = "Systemfehler"; break;
            case 19: this.hex = hex; messageEN = "Payment not possible"; messageDE = "Zahlung nicht möglich"; break;
            case 20: this.hex = hex; messageEN = "Credit not sufficient"; messageDE = "Guthaben nicht ausreichend"; break;
            case 21: this.hex = hex; messageEN = "Incorrect PIN"; messageDE = "Geheimzahl falsch"; break;
            case 22: this.hex = hex; messageEN = "Limit not sufficient"; messageDE = "Limit nicht ausreichend"; break;
            case 23: this.hex = hex; messageEN = "Please wait..."; messageDE = "Bitte warten..."; break;
            case 24: this.hex = hex; messageEN = "PIN try limit exceeded"; messageDE = "Geheimzahl zu oft falsch"; break;
            case 25: this.hex = hex; messageEN = "Card-data incorrect"; messageDE = "Kartendaten falsch"; break;
            case 26: this.hex = hex; messageEN = "Service-mode"; messageDE = "Servicemodus"; break;
            case 27: this.hex = hex; messageEN = "Approved. Please fill-up"; messageDE = "Autorisierung erfolgt. Bitte tanken"; break;
            case 28: this.hex = hex; messageEN = "Approved. Please take goods"; messageDE = "Zahlung erfolgt. Bitte Ware entnehmen"; break;
            case 29: this.hex = hex; messageEN = "Declined"; messageDE = "Autorisierung nicht möglich"; break;
            // Labels 210 and 211 sit out of numeric order. That does not change the lookup,
            // because switch labels are distinct constants and Java rejects duplicate labels at
            // compile time.
            case 210: this.hex = hex; messageEN = "Connecting dial-up"; messageDE = "DFÜ-Verbindung wird hergestellt"; break;
            case 211: this.hex = hex; messageEN = "Dial-up connection made"; messageDE = "DFÜ-Verbindung besteht"; break;
            // Codes 38 to 44 cover waits during mobile-number entry, currency, language and
            // application selection, loading and emergency operation.
            case 38: this.hex = hex; messageEN = "PT is waiting for input of the mobilenumber"; messageDE = "BZT wartet auf Eingabe der Mobilfunknummer"; break;
            case 39: this.hex = hex; messageEN = "PT is waiting for repeat of mobile number"; messageDE = "BZT wartet auf Wiederholung der Mobilfunknummer"; break;
            case 40: this.hex = hex; messageEN = "Currency selection, please wait..."; messageDE = "Währungsauswahl, bitte warten..."; break;
            case 41: this.hex = hex; messageEN = "Language selection, please wait..."; messageDE = "Sprachauswahl, bitte warten..."; break;
            case 42: this.hex = hex; messageEN = "For loading please insert card"; messageDE = "Zum Laden Karte einstecken"; break;
            case 43: this.hex = hex; messageEN = "Emergency transaction, please wait"; messageDE = "Offline-Notbetrieb, bitte warten"; break;
            case 44: this.hex = hex; messageEN = "Application selection, please wait"; messageDE = "Auswahl Debit/Kredit, bitte warten"; break;
            // From here, most entries repeat the text of the code 64 lower and append a CRLF plus
            // the card-removal line. For example, 67 = 3 + 64 gives "Not accepted" on one line and
            // "Please remove card!" on the next.
            case 65: this.hex = hex; messageEN = "Please watch PIN-Pad\r\nPlease remove card!"; messageDE = "Bitte Anzeigen auf dem PIN-Pad beachten\r\nBitte Karte entnehmen!"; break;
            case 66: this.hex = hex; messageEN = "Please watch PIN-Pad\r\nPlease remove card!"; messageDE = "Bitte Anzeigen auf dem PIN-Pad beachten\r\nBitte Karte entnehmen!"; break;
            case 67: this.hex = hex; messageEN = "Not accepted\r\nPlease remove card!"; messageDE = "Vorgang nicht möglich\r\nBitte Karte entnehmen!"; break;
            case 68: this.hex = hex; messageEN = "PT is waiting for response from FEP\r\nPlease remove card!"; messageDE = "BZT wartet auf Antwort vom FEP\r\nBitte Karte entnehmen!"; break;
            case 69: this.hex = hex; messageEN = "PT is sending auto-reversal\r\nPlease remove card!"; messageDE = "BZT sendet Autostorno\r\nBitte Karte entnehmen!"; break;
            case 70: this.hex = hex; messageEN = "PT is sending post-booking\r\nPlease remove card!"; messageDE = "BZT sendet Nachbuchungen\r\nBitte Karte entnehmen!"; break;
            case 71: this.hex = hex; messageEN = "Card not admitted\r\nPlease remove card!"; messageDE = "Karte nicht zugelassen\r\nBitte Karte entnehmen!"; break;
            case 72: this.hex = hex; messageEN = "Card unknown / undefined\r\nPlease remove card!"; messageDE = "Karte unbekannt / undefiniert\r\nBitte Karte entnehmen!"; break;
            case 73: this.hex = hex; messageEN = "Expired card\r\nPlease remove card!"; messageDE = "Karte verfallen\r\nBitte Karte entnehmen!"; break;
            case 74: this.hex = hex; messageEN = ""; messageDE = ""; break;
            case 75: this.hex = hex; messageEN = "Please remove card!"; messageDE = "Bitte Karte entnehmen!"; break;
            case 76: this.hex = hex; messageEN = "Card not readable\r\nPlease remove card!"; messageDE = "Karte nicht lesbar\r\nBitte Karte entnehmen!"; break;
            case 77: this.hex = hex; messageEN = "Processing error\r\nPlease remove card!"; messageDE = "Vorgang abgebrochen\r\nBitte Karte entnehmen!"; break;
            case 78: this.hex = hex; messageEN = "Please wait\r\nPlease remove card!"; messageDE = "Vorgang wird bearbeitet bitte warten...\r\nBitte Karte entnehmen!"; break;
            // This text has two CRLF breaks, so it fills three display lines, unlike the
            // single-line form under code 15.
            case 79: this.hex = hex; messageEN = "PT is commencing an automatic end-ofday\r\nbatch\r\nPlease remove card!"; messageDE = "BZT leitet einen automatischen Kassenabschluss\r\nein\r\nBitte Karte entnehmen!"; break;
            case 80: this.hex = hex; messageEN = "Invalid card\r\nPlease remove card!"; messageDE = "Karte ungültig\r\nBitte Karte entnehmen!"; break;
            case 81: this.hex = hex; messageEN = "Balance display\r\nPlease remove card!"; messageDE = "Guthabenanzeige\r\nBitte Karte entnehmen!"; break;
            // Unlike its neighbours, the German removal line here ends without an exclamation
            // mark, so comparing texts across codes by exact string would treat it as different.
            case 82: this.hex = hex; messageEN = "System malfunction\r\nPlease remove card!"; messageDE = "Systemfehler\r\nBitte Karte entnehmen"; break;
            case 83: this.hex = hex; messageEN = "Payment not possible\r\nPlease remove card!"; messageDE = "Zahlung nicht möglich\r\nBitte Karte entnehmen!"; break;
            case 84: this.hex = hex; messageEN = "Credit not sufficient\r\nPlease remove card!"; messageDE = "Guthaben nicht ausreichend\r\nBitte Karte entnehmen!"; break;
            case 85: this.hex = hex; messageEN = "Incorrect PIN\r\nPlease remove card!"; messageDE = "Geheimzahl falsch\r\nBitte Karte entnehmen!"; break;
            case 86: this.hex = hex; messageEN = "Limit not sufficient\r\nPlease remove card!"; messageDE = "Limit nicht ausreichend\r\nBitte Karte entnehmen!"; break;
            case 87: this.hex = hex; messageEN = "Please wait...\r\nPlease remove card!"; messageDE = "Bitte warten...\r\nBitte Karte entnehmen!"; break;
            case 88: this.hex = hex; messageEN = "PIN try limit exceeded\r\nPlease remove card!"; messageDE = "Geheimzahl zu oft falsch\r\nBitte Karte entnehmen!"; break;
            case 89: this.hex = hex; messageEN = "Card-data incorrect\r\nPlease remove card!"; messageDE = "Kartendaten falsch\r\nBitte Karte entnehmen!"; break;
            case 90: this.hex = hex; messageEN = "Service-mode\r\nPlease remove card!"; messageDE = "Servicemodus\r\nBitte Karte entnehmen!"; break;
            case 91: this.hex = hex; messageEN = "Approved. Please fill-up\r\nPlease remove card!"; messageDE = "Autorisierung erfolgt. Bitte tanken\r\nBitte Karte entnehmen!"; break;
            case 92: this.hex = hex; messageEN = "Approved. Please take goods\r\nPlease remove card!"; messageDE = "Zahlung erfolgt. Bitte Ware entnehmen\r\nBitte Karte entnehmen!"; break;
            case 94: this.hex = hex; messageEN = "Declined\r\nPlease remove card!"; messageDE = "Autorisierung nicht möglich\r\nBitte Karte entnehmen!"; break;
            case 102: this.hex = hex; messageEN = "PT is waiting for input of the mobil-number\r\nPlease remove card!"; messageDE = "BZT wartet auf Eingabe der Mobilfunknummer\r\nBitte Karte entnehmen!"; break;
            case 103: this.hex = hex; messageEN = "PT is waiting for repeat of the mobilnumber\r\nPlease remove card!"; messageDE = "BZT wartet auf Wiederholung der Mobilfunknummer\r\nBitte Karte entnehmen!"; break;
            // Codes 104 and 105 have no removal line and do not follow the plus-64 pattern.
            case 104: this.hex = hex; messageEN = "PT has detected customer card insertion"; messageDE = "BZT hat Einstecken der Kundenkarte erkannt"; break;
            case 105: this.hex = hex; messageEN = "Please select DCC"; messageDE = "Bitte DCC auswählen"; break;
            // Codes 199 to 204 report waits for mileage entry or the cashier, automatic diagnosis
            // or initialisation, and merchant-side conditions.
            case 199: this.hex = hex; messageEN = "PT is waiting for input of the mileage"; messageDE = "BZT wartet auf Eingabe des Kilometerstands"; break;
            case 200: this.hex = hex; messageEN = "PT is waiting for cashier"; messageDE = "BZT wartet auf Kassierer"; break;
            case 201: this.hex = hex; messageEN = "PT is commencing an automatic diagnosis"; messageDE = "BZT leitet eine automatische Diagnose ein"; break;
            case 202: this.hex = hex; messageEN = "PT is commencing an automatic initialisation"; messageDE = "BZT leitet eine automatische Initialisierung\r\nein"; break;
            case 203: this.hex = hex; messageEN = "Merchant-journal full"; messageDE = "Händlerjournal voll"; break;
            case 204: this.hex = hex; messageEN = "Debit advice not possible, PIN required"; messageDE = "Lastschrift nicht möglich, PIN notwendig"; break;
            // Codes 224 to 226 are waits and requests at the terminal. The German texts for 202
            // and 226 include a CRLF even though their English texts do not.
            case 224: this.hex = hex; messageEN = "PT is waiting for application-selection"; messageDE = "BZT wartet auf Anwendungsauswahl"; break;
            case 225: this.hex = hex; messageEN = "PT is waiting for language-selection"; messageDE = "BZT wartet auf Sprachauswahl"; break;
            case 226: this.hex = hex; messageEN = "PT requests to use the cleaning card"; messageDE = "BZT fordert auf, die Reinungskarte zu\r\nbenutzen"; break;
            // Codes 241 and 242 share the text "Offline" in both languages.
            case 241: this.hex = hex; messageEN = "Offline"; messageDE = "Offline"; break;
            case 242: this.hex = hex; messageEN = "Offline"; messageDE = "Offline"; break;
            case 243: this.hex = hex; messageEN = "Offline transaction"; messageDE = "Offline-Transaktion"; break;
            // Code 255 does not describe a state itself. It points the reader to TLV tags 24 and
            // 07, and both language fields hold the same English sentence.
            case 255: this.hex = hex; messageEN = "no appropriate ZVT status code matches\r\nthe status. See TLV tags 24 and 07"; messageDE = "no appropriate ZVT status code matches\r\nthe status. See TLV tags 24 and 07"; break;
            // Any code without a label ends here, for example 250 (0xFA). The texts become "???",
            // and the warning prints the byte as two hex digits. Formatter renders a negative Byte
            // under %X as its unsigned 8-bit value, so -6 prints as FA.
            default: this.hex = hex; messageEN = "???"; messageDE = "???"; log.warn(String.format("Cant't parse intermediate status information 0x%02X", hex)); break;
        }
    }

    @Override
    public String toString() {
        // Builds "code-English | German". For the byte 0x0B this gives "0B-Please remove card! |
        // Bitte Karte entnehmen!". As in the warning, a negative byte prints as two unsigned hex
        // digits, and any CRLF inside the texts carries over into the result.
        return String.format("%02X-%s | %s", hex, messageEN, messageDE);
    }


    /**
     * Returns the signed byte, so codes above 127 come back negative: 210 returns -46. A caller
     * comparing against unsigned code numbers has to widen the value first, as the constructor
     * does.
     */
    public byte getHex() {
        return hex;
    }

    /**
     * Returns the English text chosen at construction; it is never null, since every constructor
     * branch assigns it.
     */
    public String getMessageEN() {
        return messageEN;
    }

    /**
     * Returns the German counterpart. It comes from the same branch as the English text, so the
     * two always describe the same code.
     */
    public String getMessageDE() {
        return messageDE;
    }
}
