/*
 * Builds a simulated reply to one fixed-layout terminal request. The constructor checks the
 * four-digit length header, and build then slices fields at fixed offsets, echoes some of them,
 * picks a result code from the transaction type and acquirer field, and fills the rest with random
 * or blank fixed-width fields. The order must be construct, build, then getResponseString; without
 * a passing length check, build only logs and the response stays empty.
 */
package at.evronix.pos.ecr.tecs;

import java.util.Random;

import org.apache.log4j.Logger;

public class TecsClientSimulatorResponse {
  /**
   * Stays -1 when the header is not numeric or the request is shorter than four characters.
   */
  int msgLength = -1;
  String res = "";
  boolean          isOk = false;
  String           req;
  org.apache.log4j.Logger log;

  public TecsClientSimulatorResponse(String request) {
    req = request;

    log = org.apache.log4j.Logger.getLogger(TecsClientSimulatorResponse.class);

    try {
      msgLength = Integer.parseInt(req.substring(0, 4));
    }
    catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }
    catch (IndexOutOfBoundsException ioob) {
      ioob.printStackTrace();
    }

    // The header counts the body plus one delimiter byte that the request no longer carries, which
    // matches TecsECR.generate. For example, "0010" followed by 9 characters gives a length of 13,
    // and 13 - 4 + 1 = 10 passes.
    if (msgLength == (req.length() - 4) + 1) {    // 1 byte delimiter
      isOk = true;
    }
  }

  public int getMsgLength() {
    return msgLength;
  }

  public String getResponseString() {
    return res;
  }

  public void build() {
    // Only a request that passed the length check is parsed.
    if (isOk) {
      log.debug("Parse request and build response string...");

      String lastOk         = "";
      String txType         = "";
      String amount         = "";
      String txId           = "";
      String acquirerId     = "";
      String language       = "";
      String reservedTxCode = "";

      // parse request
      //
      //            "0001234567812345678902130010511075432"
      //            "VPU0105                               "
      //            "050000000000123800320             7800"
      //
      txType         = req.substring(24, 28);
      // Fixed offsets: txId 4-24, txType 24-28, lastOk 28-42, language 42-44, amount 44-84,
      // acquirerId 88-99 and reservedTxCode 110-130. A request shorter than 130 characters throws
      // out of build.
      txId           = req.substring(4, 24);
      lastOk         = req.substring(28, 42);
      language       = req.substring(42, 44);
      amount         = req.substring(44, 84);

      acquirerId     = req.substring(88, 99);
      reservedTxCode = req.substring(110, 130);

      // start to build the answer...

      res = "";
      res += txId;                    // txn id (echo)
      res += "0002";                  // txn type (response)
      res += lastOk;                  // time (echo)


      String letters[] = {"A", "B", "R", "U", "T", "Z", "V", "S", "X", "M", "F"};

      // receipt number
      int rndpcent;
      // The receipt number is a random letter, up to seven random digits and another letter.
      rndpcent = (int) (Math.random() * 10);
      String rcptnr=letters[rndpcent];
      rcptnr+=(int) (Math.random() * 10000000);
      rndpcent = (int) (Math.random() * 10);
      rcptnr+=letters[rndpcent];
      // Right-aligned in nine characters, so short numbers are left-padded with spaces.
      res += String.format("%1$9.9s", rcptnr);

      // These three parses run before the try, so a non-numeric field here propagates
      // NumberFormatException out of build.
      int iTxType = Integer.parseInt(txType);
      int iReservedTxCode = Integer.parseInt(reservedTxCode);
      int iAcquirer = Integer.parseInt(acquirerId);
      // Dropping the last two digits turns the 11-digit acquirer field into a selector. For
      // example, "00000800100" gives 800100, then 8001, and the reply is "Parsing error".
      iAcquirer = iAcquirer / 100;

      try {
        switch (iTxType) {

          case 1:   // payment
            // For payments, the acquirer value picks a simulated error code and text. The text is
            // always padded or truncated to exactly 80 characters.
            switch (iAcquirer) {
              case 8001: res += "8001"; res += String.format("%-80.80s", "Parsing error"); break;
              case 8002: res += "8002"; res += String.format("%-80.80s", "Message Type not supported"); break;
              case 8003: res += "8003"; res += String.format("%-80.80s", "PinPad device error"); break;
              case 8004: res += "8004"; res += String.format("%-80.80s", "Transaction canceled by PinPad"); break;
              case 8005: res += "8005"; res += String.format("%-80.80s", "Transaction declined by PinPad"); break;
              case 8006: res += "8006"; res += String.format("%-80.80s", "Communication with TecsEngine failed"); break;
              case 8007: res += "8007"; res += String.format("%-80.80s", "Invalid card number"); break;
              case 8008: res += "8008"; res += String.format("%-80.80s", "Technical cancellation failed"); break;
              case 8009: res += "8009"; res += String.format("%-80.80s", "Technical cancellation"); break;
              case 8010: res += "8010"; res += String.format("%-80.80s", "Invalid response code from TecsEngine"); break;
              case 8011: res += "8011"; res += String.format("%-80.80s", "Unable to read magswipe"); break;
              case 8012: res += "8012"; res += String.format("%-80.80s", "ECRNotification communication failed"); break;
              case 8013: res += "8013"; res += String.format("%-80.80s", "PinPad not operable"); break;
              case 8014: res += "8014"; res += String.format("%-80.80s", "PinPad busy (transaction in progress)"); break;

              case 9001: res += "9001"; res += String.format("%-80.80s", "Invalid message received");	break;
              case 9002: res += "9002"; res += String.format("%-80.80s", "Invalid transaction");	break;
              case 9003: res += "9003"; res += String.format("%-80.80s", "Invalid amount");	break;
              case 9004: res += "9004"; res += String.format("%-80.80s", "Invalid currency");	break;
              case 9005: res += "9005"; res += String.format("%-80.80s", "Invalid transaction number");	break;
              case 9006: res += "9006"; res += String.format("%-80.80s", "Technical error: connection failed");	break;
              case 9008: res += "9008"; res += String.format("%-80.80s", "Invalid card number");	break;
              case 9009: res += "9009"; res += String.format("%-80.80s", "Invalid terminal number");	break;
              case 9010: res += "9010"; res += String.format("%-80.80s", "CVV/CVC2 must be present");	break;
              case 9011: res += "9011"; res += String.format("%-80.80s", "Invalid amount");	break;
              case 9013: res += "9013"; res += String.format("%-80.80s", "Invalid acquirer");	break;
              case 9901: res += "9901"; res += String.format("%-80.80s", "Technical error: internal application error");	break;
              case 9902: res += "9902"; res += String.format("%-80.80s", "Technical error: database");	break;
              // Acquirer values 9906, 9908 and 9909 all answer with code 9010.
              case 9906: res += "9010"; res += String.format("%-80.80s", "CVV/CVC2 must be present");	break;
              case 9908: res += "9010"; res += String.format("%-80.80s", "CVV/CVC2 must be present");	break;
              case 9909: res += "9010"; res += String.format("%-80.80s", "CVV/CVC2 must be present");	break;

              // Any other acquirer value approves the payment with code 0000.
              default:   res += "0000"; res += String.format("%-80.80s", "Approved transaction");	break;
            }
            break;

          // Void, gratuity and refund are always approved.
          case 13:   // void
          case 9:    // gratuity
          case 11:   // refund
            res += "0000"; res += String.format("%-80.80s", "Approved transaction");
            break;

          // Every other transaction type gets 9002.
          default:
            res += "9002"; res += String.format("%-80.80s", "Invalid transaction");
        }

      }
      catch (NumberFormatException nfe) {
        res += "8103"; res += String.format("%-80.80s", "This is not a valid message type");
        nfe.printStackTrace();
      }


      // PAN info and currency
      //
      Random rnd = new Random();
      // One random index picks both the PAN and its matching brand, so the two arrays must stay
      // aligned by position.
      int cardIndex = rnd.nextInt(5);

      String pans[] = {
              "6799998900000010062_1412",
              "5413330089010038_1412",
              "7849999999000000401_1612",
              "6549999900000000732_1412",
              "4559999000000433321_1412"};

      String brands[] = {
              "VISA",
              "VPAY",
              "MASTERCARD",
              "MAESTRO",
              "AMEX"};

      // Acquirer value 10 (fields 00000001000 through 00000001099) produces the "L " ELV card
      // block. Any other value gets two random letters and a brand name. Both branches add 82
      // characters.
      if (iAcquirer != 10) {
        res += letters[(int) (Math.random() * 10)];
        res += letters[(int) (Math.random() * 10)];
        res += String.format("%1$-40.40s", pans[cardIndex]);

        res += String.format("%1$-40.40s", "ACME UPC" + ";" + brands[cardIndex]); // tecs technical card name
      } else {
        res += "L ";
        res += String.format("%1$-40.40s", pans[cardIndex]);
        res += String.format("%1$-40.40s", "ACME UPC" + " ELV;ELV"); // tecs technical card name
      }

      // STAN
      String stan = "";
      // The loop runs 15 times, giving a 15-digit STAN.
      for (int i = 1; i<16; i++) {
          stan += rnd.nextInt(10);
      }
      res += String.format("%1$-15.15s", stan); //stan

      res += String.format("%1$12.12s", "");   // invoice
      res += String.format("%1$9.9s",   "");   // customer invoice

      // amount
      long approvedAmount = 0;
      // Only gratuity (9) and void (13) echo an amount: the first four characters of the
      // 40-character amount field are skipped and the rest is trimmed and parsed. Every other type
      // reports zero.
      if (iTxType == 9 || iTxType == 13) approvedAmount = Long.parseLong(amount.substring(4, amount.length()).trim());
      res += String.format("%1$020d",       approvedAmount); //Amount

      String approval = "";
      // The loop builds a six-digit random approval code.
      for (int i = 1; i<7; i++) {
        approval += rnd.nextInt(10);
      }
      res += String.format("%1$-6.6s", approval); //Approval

      res += String.format("%1$6.6s",   "");   // Artikelnummer
      res += String.format("%1$3.3s",   "201");// Country Code

      res += String.format("%1$250.250s", "");   // ExtMerchantData
      res += String.format("%1$20.20s", "");   // TerminalDateTime

      // The raw 11-character acquirer field is echoed, left-aligned in 20 characters.
      res += String.format("%1$-20.20s", acquirerId); //AcquirerId

      res += String.format("%1$20.20s", "");   // Filler1
      res += String.format("%1$25.25s", "");   // PrepaidOrderID
      res += String.format("%1$50.50s", "");   // PrepaidExpiry
      res += String.format("%1$100.100s", "");   // Filler2
      res += String.format("%1$100.100s", "");   // Filler3
      res += String.format("%1$100.100s", "");   // Filler4
      res += String.format("%1$20.20s", "");


      // prepend the total length of all substring fields, incl. the length header itself.
      //
      res = String.format("%04d", res.length()+4) + res;
      // The header counts itself: every field is fixed-width, the body totals 989 characters, and
      // so the header is always "0993". The newline is added after the header is computed and is
      // not counted.
      res += "\n";
    } else {
      log.debug("Cannot build response string.");
    }
  }

}
