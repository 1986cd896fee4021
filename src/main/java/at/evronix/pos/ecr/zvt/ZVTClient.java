/*
 * Drives a payment terminal over the ZVT protocol: each public command builds an APDU string
 * through ApplicationLayer, sends it with the TransportLayer chosen at construction
 * (TcpIPTransportLayer or SerialTransportLayer), and stamps the returned ZVTResponse with a
 * TransactionType and the inherited language. Each command stores its response in lastTransaction,
 * which registration also hands back. When forceRegistration is set, a registration
 * (openCommunication) runs before each command and also in the default constructor, and a failure
 * there is only logged. The config byte is held by ConfigByte through static calls, not as a field
 * of this instance. Listeners live in a list that is passed to the transport layer when it is
 * built.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.pos.ecr.ECRBase;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.TransactionType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Client implementation of the ZVT protocol used to communicate with a payment terminal.<br>
 * The client has 2 different connection types - TCP/IP or RS232. The transport layer is chosen
 * by the constructor that is used (or, for the default constructor, by the configured host).
 */
public class ZVTClient extends ECRBase {
  
  /**
   * Response of the last executed command.<br>
   *   for internal use only.<br>
   */
  private ZVTResponse lastTransaction;
  
  /**
   * List of IntermediateStatusInformationListeners.<br>
   *   for internal use only.<br>
   */
  private List<IntermediateStatusInformationListener> listeners = new ArrayList<IntermediateStatusInformationListener>();
  
  /**
   * Optional property to force a registration before each transaction.
   */
  private boolean forceRegistration;
  
  /**
   * Transport layer (serial or TCP/IP) to the POS-Terminal.<br>
   *   for internal use only.<br>
   */
  private TransportLayer transportLayer;
  
  /**
   * Create the ZVTClient from the settings in the evronix.properties resource.<br>
   * A host containing "COM" selects the serial transport layer, otherwise TCP/IP is used.
   * @exception IllegalArgumentException - if the properties file can't be read.
   */
  public ZVTClient() {
    // host and port used below are inherited fields; this constructor does not set them, so they
    // hold whatever the no-argument base constructor leaves in them.
    super();
    String version = ECRBase.getImplementationVersion();
    log.debug("Initializing ZVT Client V" + (version==null ? "?" : version) + " (from proterty file)");
    // BE is set first; the configByte property read below overwrites it through the same static
    // setter.
    ConfigByte.setConfigByte("BE");
    
    configFile = new Properties();
    int timeout3;
    int timeout4;
    try {
      // getResourceAsStream returns null when evronix.properties is not on the classpath;
      // Properties.load then throws, and the catch below turns that into IllegalArgumentException.
      InputStream in = this.getClass().getClassLoader().getResourceAsStream("evronix.properties");
      configFile.load(in);
      // Boolean.valueOf yields false when the property is missing or holds anything other than
      // true (case ignored), so forced registration is off unless it is asked for.
      forceRegistration = Boolean.valueOf(configFile.getProperty("forceRegistration"));
      ConfigByte.setConfigByte(configFile.getProperty("configByte"));
      // Integer.valueOf throws NumberFormatException for a missing or non-numeric value, so
      // timeout3 and com.timeout must both be present; for example, timeout3=5000 gives a timeout
      // 3 of 5000 ms.
      timeout3 = Integer.valueOf(configFile.getProperty("timeout3"));
      timeout4 = Integer.valueOf(configFile.getProperty("com.timeout"));
    } catch(Exception ex) {
      // Every failure in the block, including a malformed number or config byte, is reported with
      // this same not-found message.
      log.fatal("evronix.properties file not found!");
      throw new IllegalArgumentException("evronix.properties file not found!");
    }
      
    if(host==null || !host.toUpperCase().contains("COM")) {
      transportLayer = new TcpIPTransportLayer(listeners, host, port, timeout3, timeout4);
      log.debug("IP: " + host + ":" + port + ", Timeout3: " + timeout3 + 
          ", Timeout4: " + timeout4 + ", Config-Byte: " + ConfigByte.getConfigByte()+ 
          ", Force registration: " + forceRegistration);
    } else {
      // On this path the serial link always uses 9600 baud and 2 stop bits, and the host string
      // serves as the port name.
      transportLayer = new SerialTransportLayer(listeners, host, 9600, 2, timeout3, timeout4);
      log.debug("Port: " + host + ", Baud: " + 9600 + 
          " Stopbits: " + 2 + ", Timeout3: " + timeout3 + 
          ", Timeout4: " + timeout4 + ", Config-Byte: " + ConfigByte.getConfigByte()+ 
          ", Force registration: " + forceRegistration);
    }
    // The registration result is not kept here; openCommunication has already stored it in
    // lastTransaction.
    if(forceRegistration) {
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
  }
  
  /**
   * Create the ZVTClient RS232 implementation instance.<br>
   * @param String port - representing the com port for instance COM3.
   * @param int baudRate - only logged, the port is opened with 9600 baud.
   * @param int stopBits - only logged, the port is opened with 2 stop bits.
   * @param int timeout3 - timeout 3 in ms
   * @param int timeout4 - timeout 4 in ms
   * @param String configByte - the config byte as hex string, for instance BE
   */
  public ZVTClient(String port, int baudRate, int stopBits, int timeout3, int timeout4, String configByte, boolean forceRegistration) {
    // The port name goes to the base constructor in the position the TCP constructor uses for the
    // host, and the transport layer below reads it back from the inherited host field; the base
    // port is 0.
    super("", "", port, 0, timeout4, false, "EN", "EUR");
    String version = ECRBase.getImplementationVersion();
    log.debug("Initializing ZVT Client V" + (version==null ? "?" : version) + " (RS232)");
    ConfigByte.setConfigByte(configByte);
    // Unlike the default constructor, no registration runs here; with forceRegistration set, the
    // first one happens at the start of the first command.
    this.forceRegistration = forceRegistration;
    // The same listeners list object is handed to the transport layer, as in the other
    // constructors.
    transportLayer = new SerialTransportLayer(listeners, host, 9600, 2, timeout3, timeout4);
    log.debug("Port: " + host + ", Baud: " + baudRate + 
        " Stopbits: " + stopBits + ", Timeout3: " + timeout3 + 
        ", Timeout4: " + timeout4 + ", Config-Byte: " + ConfigByte.getConfigByte()+ 
        ", Force registration: " + this.forceRegistration);
  }
  
  /**
   * Create the ZVTClient TCP/IP implementation instance.<br>
   * @param String host - representing the terminal IP address.
   * @param int port - representing the TCP-port of the terminal.
   * @param int timeout3 - timeout 3 in ms
   * @param int timeout4 - timeout 4 in ms
   * @param String configByte - the config byte as hex string, for instance BE
   */
  public ZVTClient(String host, int port, int timeout3, int timeout4, String configByte, boolean forceRegistration) {
    // The base constructor receives host and port, and the transport layer then reads them back
    // through this.host and this.port.
    super("", "", host, port, timeout4, false, "EN", "EUR");
    String version = ECRBase.getImplementationVersion();
    log.debug("Initializing ZVT Client V" + (version==null ? "?" : version) + " (TCP/IP)");
    ConfigByte.setConfigByte(configByte);
    this.forceRegistration = forceRegistration;
    transportLayer = new TcpIPTransportLayer(listeners, this.host, this.port, timeout3, timeout4);
    log.debug("IP: " + this.host + ":" + this.port + ", Timeout3: " + timeout3 + 
        ", Timeout4: " + timeout4 + ", Config-Byte: " + ConfigByte.getConfigByte()+ 
         ", Force registration: " + this.forceRegistration);
  }
  
  /**
   * Create the ZVTClient TCP/IP implementation instance with timeouts 5000/180000 ms and config byte BE.<br>
   * @param String host - representing the terminal IP address.
   * @param int port - representing the TCP-port of the terminal.
   */
  public ZVTClient(final String host, final int port) {
    // Defaults are timeout 3 of 5000 ms and timeout 4 of 180000 ms; the chained constructors then
    // add config byte BE and no forced registration.
    this(host, port, 5000, 180000);
  }
  
  public ZVTClient(final String host, final int port, final int timeout3, final int timeout4) {
    this(host, port, timeout3, timeout4, "BE");
  }
  
  public ZVTClient(final String host, final int port, final int timeout3, final int timeout4, final byte configByte) {
    // %02X prints the byte as two upper-case hex digits, taking a negative byte by its unsigned
    // value: (byte)0xBE becomes BE and (byte)0x05 becomes 05.
    this(host, port, timeout3, timeout4, String.format("%02X", configByte), false);
  }
  
  public ZVTClient(final String host, final int port, final int timeout3, final int timeout4, final byte configByte, final boolean forceRegistration) {
    // Same formatting as above, with forceRegistration passed through instead of false.
    this(host, port, timeout3, timeout4, String.format("%02X", configByte), forceRegistration);
  }
  
  public ZVTClient(final String host, final int port, final int timeout3, final int timeout4, final String configByte) {
    // A config byte given as a string is passed through unchanged, and forced registration is off.
    this(host, port, timeout3, timeout4, configByte, false);
  }
  
  public ZVTClient(final String port) {
    // Serial defaults are 9600 baud and 2 stop bits, followed by timeouts of 5000/180000 ms and
    // config byte BE.
    this(port, 9600, 2);
  }
  
  public ZVTClient(final String port, final int baudRate, final int stopBits) {
    this(port, baudRate, stopBits, 5000, 180000);
  }
  
  public ZVTClient(final String port, final int baudRate, final int stopBits, final int timeout3, final int timeout4) {
    this(port, baudRate, stopBits, timeout3, timeout4, "BE");
  }
  
  public ZVTClient(final String port, final int baudRate, final int stopBits, final int timeout3, final int timeout4, final byte configByte) {
    // The byte is turned into two hex digits exactly as in the TCP/IP overload, so (byte)0xBE
    // gives BE.
    this(port, baudRate, stopBits, timeout3, timeout4, String.format("%02X", configByte), false);
  }
  
  public ZVTClient(final String port, final int baudRate, final int stopBits, final int timeout3, final int timeout4, final byte configByte, final boolean forceRegistration) {
    this(port, baudRate, stopBits, timeout3, timeout4, String.format("%02X", configByte), forceRegistration);
  }
  
  public ZVTClient(final String port, final int baudRate, final int stopBits, final int timeout3, final int timeout4, final String configByte) {
    this(port, baudRate, stopBits, timeout3, timeout4, configByte, false);
  }
  
  
  /**
   * Adds to the list handed to the transport layer at construction; ArrayList.add does not check
   * for duplicates, so the same listener can be registered twice.
   */
  public void addListener(IntermediateStatusInformationListener listener) {
    listeners.add(listener);
  }
  
  public void removeListner(IntermediateStatusInformationListener listener) {
    // ArrayList.remove drops only the first entry equal to listener and does nothing when it is
    // absent.
    listeners.remove(listener);
  }
  
  private ZVTResponse registration() throws ECRException {
    // Registers again with the config byte that ConfigByte currently holds.
    return registration(ConfigByte.getConfigByte());
  }
  
  private ZVTResponse registration(int configByte) throws ECRException {
    // Sets the config byte from an int, then registers with the value ConfigByte reports back.
    ConfigByte.setConfigByte(configByte);
    return registration(ConfigByte.getConfigByte());
  }
  
  private ZVTResponse registration(String configByte) throws ECRException {
    ConfigByte.setConfigByte(configByte);
    // openCommunication logs ECRException instead of rethrowing it, so after a failed exchange
    // this returns the previous lastTransaction, or null if no command has completed yet.
    openCommunication();
    return lastTransaction;
  }
  
  @Override
  public void openCommunication() {
    log.info("########## Start registration command " + ControlField.REGISTRATION + " ##########");
    String apdu = ApplicationLayer.getRegistrationAPDU();
    log.debug("APDU: " + apdu);
    try {
      // If execute throws, lastTransaction keeps its earlier value and the two setters below are
      // skipped.
      lastTransaction = transportLayer.execute(apdu);
      lastTransaction.setTransactionType(TransactionType.OPEN_COMMUNICATION);
      lastTransaction.setLanguage(language);
      // Only when forceRegistration is set does a 500 ms pause follow a successful registration,
      // before the calling command sends its own APDU.
      if(forceRegistration) {
        log.debug("Sleep for 500ms");
        Thread.sleep(500);
      }
    } catch (ECRException e) {
      log.warn(e.getMessage());
    } catch (InterruptedException e) {
      log.warn(e.getMessage());
    }
    log.info("########## End command  ##########");
  }
  
  @Override
  public void closeCommunication() {
    log.info("########## Start logoff command " + ControlField.LOGOFF + " ##########");
    String apdu = ApplicationLayer.getLogOffAPDU();
    log.debug("APDU: " + apdu);
    try {
      // Same catch-and-log handling as openCommunication: a failed log-off leaves lastTransaction
      // unchanged and reaches the caller only as a log warning.
      lastTransaction = transportLayer.execute(apdu);
      lastTransaction.setTransactionType(TransactionType.CLOSE_COMMUNICATION);
      lastTransaction.setLanguage(language);
    } catch (ECRException e) {
      log.warn(e.getMessage());
    }
    log.info("########## End command ##########");
  }
  
  private void abort() throws ECRException {
    log.warn("Abort is not implemented yet!");
    throw new ECRException("Abort is not implemented yet!");
  }

  @Override
  public ZVTResponse status() throws ECRException {
    // Each command below opens with the same step: with forceRegistration set, it registers first
    // and only logs a failure, so the command itself is still sent.
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start status enquiry " + ControlField.STATUS_ENQUIRY + " ##########");
    String apdu = ApplicationLayer.getStatusEnquiryAPDU();
    log.debug("APDU: " + apdu);
    // Unlike openCommunication, an ECRException from execute propagates to the caller here, and
    // lastTransaction then keeps the previous response.
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setTransactionType(TransactionType.STATUS);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse diagnosis() throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start diagnosis " + ControlField.DIAGNOSIS + " ##########");
    // Follows the same sequence as status; only the APDU and the TransactionType differ.
    String apdu = ApplicationLayer.getDiagnosisAPDU();
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setTransactionType(TransactionType.DIAGNOSIS);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }

  @Override
  public ZVTResponse repeatReceipt() throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start repeat receipt " + ControlField.REPEAT_RECEIPT + " ##########");
    String apdu = ApplicationLayer.getRepeatReceiptAPDU();
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    // The terminal's reply to the repeat-receipt APDU is returned as is, tagged RECEIPT_COPY.
    lastTransaction.setTransactionType(TransactionType.RECEIPT_COPY);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse closeBatch(int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start close batch/end of day " + ControlField.END_OF_DAY + " ##########");
    // Each call sends the same end-of-day APDU, built without arguments, and the response is
    // tagged CLOSE_BATCH.
    String apdu = ApplicationLayer.getEndOfDayAPDU();
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setTransactionType(TransactionType.CLOSE_BATCH);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse batchTotals(int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start batch totals/turnover totals " + ControlField.TURNOVER_TOTALS + " ##########");
    // The turnover-totals APDU is also built without arguments; its response is tagged
    // BATCH_TOTALS.
    String apdu = ApplicationLayer.getTurnoverTotalsAPDU();
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setTransactionType(TransactionType.BATCH_TOTALS);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }

  @Override
  public ZVTResponse cancel(String terminalId, double invoiceValue, String receiptNumber, int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start cancel/reversal " + ControlField.REVERSAL + " ##########");
    // The reversal APDU is built from receiptNumber alone.
    String apdu = ApplicationLayer.getReversalAPDU(receiptNumber);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setTransactionType(TransactionType.CANCEL);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse purchase(String terminalId, String merchantReference, double invoiceValue, long invoiceNumber, int batchNumber) throws ECRException {
    // invoiceNumber becomes the receipt number for the authorization APDU and the response
    // reference; for example, a purchase of 12.50 with invoice number 1234 authorises 12.50 with
    // reference 1234.
    return authorization(invoiceValue, invoiceNumber);
  }
  
  private ZVTResponse authorization(double amount, long ecReceipt) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start purchase/authorization command " + ControlField.AUTHORIZATION + " ##########");
    String apdu = ApplicationLayer.getAuthorizatonAPDU(amount, ecReceipt);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    // The reference comes from the caller's number, not from the terminal's reply.
    lastTransaction.setReference(ecReceipt);
    lastTransaction.setTransactionType(TransactionType.PURCHASE);
    lastTransaction.setLanguage(language);
    // The replacement applies only when the terminal is not recognised by isEvronixTerminal, the
    // result is OK and a PAN was returned. Declined or PAN-less results pass through unchanged.
    if(!lastTransaction.isEvronixTerminal() && lastTransaction.isOk() && lastTransaction.getPAN().length()>0) {
      // successful card payments on terminals of other providers are replaced by an empty response
      lastTransaction = new ZVTResponse();
      log.error("This API may be used exclusively with Examplepay terminals, it is not allowed to use terminals of other providers! For further information, please contact www.examplepay.example or call + 430000000-0");
    }
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse refund(String terminalId, String merchantReference, double invoiceValue, long invoiceNumber, int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start refund command " + ControlField.REFUND + " ##########");
    // Refund passes the amount and invoiceNumber the way purchase does, and invoiceNumber is
    // stored as the reference here too.
    String apdu = ApplicationLayer.getRefundAPDU(invoiceValue, invoiceNumber);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setReference(invoiceNumber);
    lastTransaction.setTransactionType(TransactionType.REFUND);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }

  @Override
  public ZVTResponse preauth(String terminalId, String merchantReference, double invoiceValue, long invoiceNumber, int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start pre-authorisation command " + ControlField.PRE_AUTHORISATION + " ##########");
    // Only the amount goes into the pre-authorisation APDU, and the response reference is set to 0
    // instead of invoiceNumber.
    String apdu = ApplicationLayer.getPreAuthorisationAPDU(invoiceValue);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setReference(0L);
    lastTransaction.setTransactionType(TransactionType.PREAUTH);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }
  
  @Override
  public ZVTResponse capture(String terminalId, double invoiceValue, String originalReference, int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start capture/book total command " + ControlField.PRE_AUTHORISATION + " ##########");
    // The book-total APDU carries the amount and originalReference, while the response reference
    // is set to 0.
    String apdu = ApplicationLayer.getBookTotalAPDU(invoiceValue, originalReference);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setReference(0L);
    lastTransaction.setTransactionType(TransactionType.CAPTURE);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }

  @Override
  public ZVTResponse preauthCancel(String terminalId, double invoiceValue, String originalReference, int batchNumber) throws ECRException {
    if(forceRegistration){
      try {
        registration();
      } catch (ECRException e) {
        log.warn("Can't perform force registration! " + e.getMessage());
      }
    }
    log.info("########## Start pre-authorisation cancel total command " + ControlField.PRE_AUTHORISATION_REVERSAL + " ##########");
    // The pre-authorisation reversal is built from the amount and originalReference, and its
    // response reference is set to 0, as for capture.
    String apdu = ApplicationLayer.getPreAutorisationReversalAPDU(invoiceValue, originalReference);
    log.debug("APDU: " + apdu);
    lastTransaction = transportLayer.execute(apdu);
    lastTransaction.setReference(0L);
    lastTransaction.setTransactionType(TransactionType.PREAUTH_CANCEL);
    lastTransaction.setLanguage(language);
    
    log.info("########## End command with RC: " + lastTransaction.getResponseCode() + "-" + lastTransaction.getResponseText()+ " ##########");
    return lastTransaction;
  }

}
