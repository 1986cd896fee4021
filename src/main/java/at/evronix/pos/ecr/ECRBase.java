package at.evronix.pos.ecr;

import at.evronix.pos.ecr.tecs.TecsClient;
import at.evronix.pos.ecr.zvt.ZVTClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * base class for implementations of POS communication protocols.
 * It provides generic methods and implementation to use TCP communication with networked POS devices and deliver results in a common manner.
 * Use {@link #getTecsClient()} or {@link #getZVTClient()} to acquire an implementation to access devices implementing one of these communication protocols. 
 *
 */
public abstract class ECRBase {

	/**
	 * Log facility. Refer to log4j.properties for level configuration.
	 */
	protected Logger log = Logger.getLogger(ECRBase.class);
	
	/**
	 * Communication timeout for TCP socket in {@code send(String, String, int)}.
	 * Timeout in milliseconds.
	 */
	protected int timeout = 180000;

	/**
	 * Default host to connect to with {@code send(String)}.
	 */
	protected String host = "127.0.0.1";
	
	/**
	 * Default port to connect to  with {@code send(String)}.
	 */
	protected int port = 9900;
	
	/**
	 * Current transaction-id. Used by cancel or callback-responses to identify current transaction.
	 */
	protected String transactionId = "";
	
	/**
	 * Internal socket using in {@code send(String, String, int)}.
	 */
	Socket socket = null;

	/**
	 * Authentication password
	 */
	protected String password = "";

	/**
	 * Communication using SSL
	 */
	protected boolean sslflag = true;
	
	/**
	 * SSL certificate path
	 */
	protected String ssl_cert = "";
	
	/**
	 * SSL certificate passphrase
	 */
	protected String ssl_password = "";
	
	/**
	 * Default currency code
	 */
	protected String currency ="EUR";
	
	       /**
         * java-client language. ISO-639-1 language code
         */
        protected String language = "EN";
        
        /**
         * Shared by every connection this client opens; setSSLSocketFactory replaces it for all
         * later sends.
         */
        private SSLSocketFactory sslSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
	/**
	 * Holds the contents of evronix.properties for later use.
	 */
	protected Properties configFile;
	
	/**
	 * Terminal id sent with requests; set from the "tid" property or by the constructors that take
	 * it.
	 */
	protected String tid; // java-client terminal-id

	/**
	 * Loads every setting from the classpath resource evronix.properties. Any failure while loading
	 * or parsing becomes an IllegalArgumentException. That includes a missing file, a missing
	 * "com.timeout" or "com.port", or a non-numeric port. The field defaults above then never take
	 * effect.
	 */
	public ECRBase(){
		// initialize default logger
		log = Logger.getLogger(this.getClass());
		
		configFile = new Properties();

		try {
			// Resolved through this class's loader, so the file must be on the classpath of the
			// concrete subclass.
			InputStream in = this.getClass().getClassLoader().getResourceAsStream("evronix.properties");

			configFile.load(in);

			tid = configFile.getProperty("tid");
			// Integer.decode also accepts hex or octal forms, for example "0x2BF20" gives 180000
			// ms. A leading zero such as "0180000" is read as octal.
			timeout  = Integer.decode(configFile.getProperty("com.timeout"));
            host = configFile.getProperty("com.host");
            port = Integer.valueOf(configFile.getProperty("com.port"));
            // Boolean.valueOf is true only for "true" ignoring case. Any other value, or an absent
            // key, turns SSL off.
            sslflag = Boolean.valueOf(configFile.getProperty("com.ssl"));
            ssl_cert = configFile.getProperty("com.ssl.keyStore");
            ssl_password = configFile.getProperty("com.ssl.password");
            password = configFile.getProperty("password");
            currency = configFile.getProperty("currency");
            
            // A missing "language" key leaves the field at "EN" instead of failing the whole
            // constructor. The inner catch keeps the NullPointerException from reaching the outer
            // handler.
            try {
                language = configFile.getProperty("language").toUpperCase();
            }catch (NullPointerException ex){
                log.warn("Can't parse language property, using EN as default!"); 
            }
            
		} 
		catch(Exception e) {
			// The message names a missing file, but parse errors in any property above also arrive
			// here.
			log.fatal("evronix.properties file not found!");
			throw new IllegalArgumentException("evronix.properties file not found!");  
		}
		
	}

	/**
         * Initializes this client object with the provided connection information.
         * 
         * @param tid POS Terminal-ID/Device Serial-Number
         * @param password password used with pos-devices
         * @param host the host/ip to connect to
         * @param port port to connect to
         * @param timeout communication timeout in milliseconds
         * @param sslflag if ssl communication should be used
         * @param languageCode ISO-639-1 alpha-2 language code
         * @param currency currency code
         */
	public ECRBase(String tid, String password, String host, int port, int timeout, boolean sslflag, String languageCode, String currency){
	        // Does not call this(), so evronix.properties is never read and configFile stays null.
	        // Fields not passed here, such as ssl_cert and ssl_password, keep their declared
	        // defaults.
	        this.tid=tid;
	        this.password=password;
	        this.host=host;
	        this.port=port;
	        this.sslflag=sslflag;
	        this.timeout=timeout;
	        // Null or empty language falls back to "EN"; other values are upper-cased only, with
	        // no check that they are two letters.
	        this.language=languageCode!=null && !languageCode.isEmpty()?languageCode.toUpperCase():"EN";
	        this.currency=currency;	  
	}

	/**
	 * Returns the current  currency code of the POS terminal.
	 * @return ISO-4217 currency code.
	 */
	public String getCurrency() {
		return currency;
	}


	/**
	 * Returns reference to an instance of a TECS protocol implementation.
	 * 
	 * @return base reference to a TECS implementation, independent of model/vendor
	 */
	public static ECRBase getTecsClient(){
		return new TecsClient();
	}

	/**
	 * Returns a reference to an instance of a ZVT protocol implementation.
	 * 
	 * @return base reference to a ZVT implementation, independent of model/vendor
	 */
	public static ECRBase getZVTClient(){
		return new ZVTClient();
	}
	
	/**
	 * Initializes this client object with the provided terminal id and authentication password
	 * 
	 * @param tid POS Terminal-ID/Device Serial-Number
	 * @param password password authentication3 with pos-devices
	 */
	public ECRBase(String tid, String password){
		// Runs the property-loading constructor first, so the arguments below override values from
		// evronix.properties.
		this();
		this.tid = tid;
		this.password = password;
	}
	
	/**
	 * Initializes this client object with the provided terminal id, authentication password, POS host address and port.
	 * 
	 * @param tid POS Terminal-ID/Device Serial-Number
	 * @param password password authentication3 with pos-devices
	 */
	public ECRBase(String tid, String password, String host, int port){
		// Properties are loaded first; tid, password, host and port then replace the file values.
		this();
		this.tid = tid;
		this.password = password;
		this.host = host;
		this.port = port;
	}

	/**
	 * Initializes this client object with the provided terminal id, authentication password, POS host address and port.
	 * Also, the used communication timeout and ssl flag must be specified.
	 * 
	 * @param tid POS Terminal-ID/Device Serial-Number
	 * @param password password used with pos-devices
	 * @param host the host/ip to connect to
	 * @param port port to connect to
	 * @param timeout communication timeout in milliseconds
	 * @param sslflag if ssl communication should be used
	 */
	public ECRBase(String tid, String password, String host, int port, int timeout, boolean sslflag){
		// Properties are loaded first; the six arguments then override the corresponding file
		// values.
		this();
		this.tid = tid;
		this.password = password;
		this.host = host;
		this.port = port;
		this.sslflag = sslflag;
		this.timeout = timeout;
	}
	
	/**
         * Initializes this client object with the provided terminal id, authentication password, POS host address and port.
         * Also, the used communication timeout and ssl flag must be specified.
         * 
         * @param tid POS Terminal-ID/Device Serial-Number
         * @param password password used with pos-devices
         * @param host the host/ip to connect to
         * @param port port to connect to
         * @param timeout communication timeout in milliseconds
         * @param sslflag if ssl communication should be used
	 * @param languageCode ISO-639-1 alpha-2 language code
         */
        public ECRBase(String tid, String password, String host, int port, int timeout, boolean sslflag, String languageCode){
                // Same as the six-argument form, plus a language override with the same "EN"
                // fallback rules.
                this();
                this.tid = tid;
                this.password = password;
                this.host = host;
                this.port = port;
                this.sslflag = sslflag;
                this.timeout = timeout;
                this.language=languageCode!=null && !languageCode.isEmpty()?languageCode.toUpperCase():"EN";        
        }
        
	/**
	 * Generates a new transactionId heavily based on current time.
	 * @return new transactionId
	 */
	public String newTransactionId(){
		// The six literal zeros are copied as-is, giving a 20-character id. For example,
		// 2024-03-05 14:07:09 gives "00000020240305140709". Two calls within the same second
		// produce the same id.
		SimpleDateFormat sdf = new SimpleDateFormat("000000yyyyMMddHHmmss");
		// Also stored as the last id, so cancel(double) later reuses it.
		transactionId = sdf.format(new Date());
		
		log.debug("Generated new transactionId {" + transactionId + "}");
		
		return transactionId;
	}
	
	/**
	 * Returns the most recently used transactionId.
	 * The initial id is an empty string.
	 * 
	 * @return most recent transactionId
	 */
	public String getLastTransactionId(){
		return transactionId;
	}
	
	/**
	 * Sets the language for POS message texts.
	 * 
	 * @param languageCode ISO-639-1 alpha-2 language code
	 * 
	 */
	public void setLanguage(String languageCode){
		this.language=languageCode!=null && !languageCode.isEmpty()?languageCode.toUpperCase():"EN";
	}

	/**
	 * Captures the specified amount on this pos terminal.<br>
	 * Same as {@code capture(currency, amount, transactionId, 1)}, but with default currency.
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response capture(double amount, String transactionId) throws ECRException, ECRCommunicationException{
		// Delegates to the three-argument form, which supplies one copy.
		return capture(currency, amount, transactionId);
	}
	
	/**
	 * Captures the specified amount on this pos terminal.<br>
	 * Same as {@code capture(currency, amount, transactionId, 1)}.
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response capture(String currency, double amount, String transactionId) throws ECRException, ECRCommunicationException{
		return capture(currency, amount, transactionId, 1);
	}
	
	/**
	 * Captures the specified amount on this pos terminal.<br>
	 * Same as {@code capture(currency, amount, transactionId, copies)}, but with default currency.
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * @param copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response capture(double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException{
		return capture(currency, amount, transactionId, copies);
	}
	/**
	 * Captures the specified amount on this pos terminal.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public Response capture(String currency, double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException {
		throw new UnsupportedOperationException("Not implemented/supported!");
	}

	/**
	 * Requests the pos to show current status.
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException 
	 * @throws ECRCommunicationException 
	 */
	public Response status() throws ECRException, ECRCommunicationException {
		throw new UnsupportedOperationException("Not implemented/supported!");
	}

	/**
	 * Requests the pos to perform a diagnosis status request.
	 * 
	 * @return response from pos or {@code null}
	 */
	public Response diagnosis() throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	
	/**
	 * Requests the pos to close the batch.<br>
	 * Same as {@code closeBatch(1)}
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException 
	 */
	public final Response closeBatch() throws ECRException, ECRCommunicationException{
		return closeBatch(1);
	}
	
	/**
	 * Requests the pos to close the batch
	 * 
	 * @param copies printed receipt copies
	 * @return response from pos or {@code null}
	 */
	public Response closeBatch(int copies) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}

	/**
	 * Requests the pos to print current batch totals.<br>
	 * Same as {@code batchTotals(1)}
	 * 
	 * @return response from pos or {@code null}
	 */
	public final Response batchTotals() throws ECRException, ECRCommunicationException{
		return batchTotals(1);
	}
	
	/**
	 * Requests the pos to print current batch totals.
	 * 
	 * @return response from pos or {@code null}
	 */
	public Response batchTotals(int copies) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}

	/**
	 * Asks POS to print a receipt copy
	 * 
	 * @return response from pos or {@code null}
	 */
	public Response repeatReceipt() throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	
	/**
	 * Cancels the specified amount on this pos terminal.<br>
	 * Same as {@code cancel(amount, lastTransactionId, 1)}. It uses the current {@code language} property.<br>
	 * Note that {@code lastTransactionId} uses predefined value and should be set/overwritten if required.
	 * @param amount
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
 * @throws ECRCommunicationException 
	 */
	public final Response cancel(double amount ) throws ECRException, ECRCommunicationException {
		// Uses whatever id was last generated or stored. Before any transaction this is "", so the
		// empty id is sent on.
		return cancel(amount, getLastTransactionId());
	}
	
	/**
	 * Cancels the specified amount on this pos terminal.<br>
	 * Same as {@code cancel(amount, transactionId, 1)}. It uses the current {@code language} property.<br>
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response cancel(double amount, String transactionId) throws ECRException, ECRCommunicationException{
		return cancel(currency, amount, transactionId, 1);
	}
	
	/**
	 * Cancels the specified amount on this pos terminal.<br>
	 * Same as {@code cancel(amount, transactionId, copies)}. It uses the current {@code language} property.<br>
	 * @param amount
	 * @param transactionId
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response cancel(double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException{
		return cancel(currency, amount, transactionId, copies);
	}

	/**
	 * Cancels the specified amount on this pos terminal.<br>
	 * Same as {@code cancel(currency, amount, transactionId, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response cancel(String currency, double amount, String transactionId) throws ECRException, ECRCommunicationException {
		return cancel(currency, amount, transactionId, 1);
	}

	/**
	 * Cancels the specified amount on this pos terminal.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public abstract Response cancel(String currency, double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException;
	
	/**
	 * Refunds the specified amount on this pos terminal with no tip and random transaction id.
	 * Same as {@code refund(currency, amount, 0, newTransactionId(), 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response refund(double amount) throws ECRException, ECRCommunicationException{
		// Passes tip 0; the chain then generates a new transaction id before reaching the
		// five-argument refund.
		return refund(currency, amount, 0);
	}

	/**
	 * Refunds the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code refund(currency, amount, tip, newTransactionId(), 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response refund(double amount, long tip) throws ECRException, ECRCommunicationException{
		return refund(currency, amount, tip);
	}
	
	/**
	 * Refunds the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code refund(currency, amount, tip, newTransactionId(), 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * @param copies printed receipt copies
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response refund(double amount, long tip, int copies) throws ECRException, ECRCommunicationException{
		// Passes the generated id as the first, "currency", argument and the currency as the
		// second. This does not match the order of the five-argument signature.
		return refund(newTransactionId(), currency,  amount, tip, copies);
	}	
	
	/**
	 * Refunds the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code refund(currency, amount, tip, newTransactionId(), 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response refund(String currency, double amount,long tip) throws ECRException, ECRCommunicationException {
		// Id and currency are again swapped relative to the four-argument refund(currency,
		// transactionId, ...) signature.
		return refund(newTransactionId(), currency, amount, tip);
	}
	
	/**
	 * Refunds the specified amount on this pos terminal with the given tip.<br>
	 * Same as {@code refund(currency, amount, tip, transactionId, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param transactionId
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response refund(String currency,String transactionId, double amount,long tip ) throws ECRException, ECRCommunicationException{
		return refund(currency, transactionId, amount, tip, 1);
	}
	
	
	
	/**
	 * Refunds the specified amount on this pos terminal with the given tip.<br>
	 * Same as {@code refund(currency, amount, tip, transactionId, copies)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param transactionId
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public Response refund(String currency, String transactionId, double amount, long tip, int copies) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	
	/**
	 * Add a gratuity to an existing transaction<br>
	 * Same as {@code gratuity(currency, amount, transactionId, reference, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount tip
	 * @param transactionId
	 * @param reference
	 *  @throws ECRException
	 *  @throws ECRCommunicationException
	 *  
	 *  @return response from pos or {@code null}
	 */
	public Response gratuity(String currency, double amount, String transactionId, String reference, int copies) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	
	/**
	 * Add a gratuity to an existing transaction<br>
	 * Same as {@code gratuity(currency, amount, transactionId, reference, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount tip
	 * @param transactionId
	 * @param reference
	 * 
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 *  
	 *  @return response from pos or {@code null}
	 */
	public final Response gratuity(double amount, String transactionId, String reference) throws ECRException, ECRCommunicationException{
		return gratuity(currency, amount, transactionId, reference, 1);
	}
	
	/**
	 * Add a gratuity to an existing transaction<br>
	 * Same as {@code gratuity(currency, amount, transactionId, "", copies)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * @param copies
	 * 
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 *  
	 *  @return response from pos or {@code null}
	 */
	public final Response gratuity(double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException{
		return gratuity(currency, amount, transactionId, "", copies);
	}
	
	/**
	 * Add a gratuity to an existing transaction<br>
	 * Same as {@code gratuity(currency, amount, transactionId, "", 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * 
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 *  
	 *  @return response from pos or {@code null}
	 */
	public final Response gratuity(double amount, String transactionId) throws ECRException, ECRCommunicationException{
		return gratuity(currency, amount, transactionId, "", 1);
	}
	
	/**
	 * Add a gratuity to an existing transaction<br>
	 * Same as {@code gratuity(currency, amount, transactionId, reference, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount tip
	 * @param transactionId
	 * @param reference
	 *  @throws ECRException
	 *  @throws ECRCommunicationException
	 *  
	 *  @return response from pos or {@code null}
	 */
	public final Response gratuity(String currency, double amount, String transactionId, String reference) throws ECRException, ECRCommunicationException{
		return gratuity(currency, amount, transactionId, reference, 1);
	}
	/**
	 * Requests the specified amount on this pos terminal with no tip.
	 * Same as {@code preauth(newTransactionId(), currency, amount, 0, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * 
	 *  @return response from pos or {@code null}
	 *   @throws ECRException
	 *   @throws ECRCommunicationException 
	 */
	public final Response preauth(double amount) throws ECRException, ECRCommunicationException{
		// Id and currency are passed in the opposite order to the five-argument preauth signature.
		return preauth(newTransactionId(),currency,amount,0,1);
	}
	
	/**
	 * Requests the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code preauth(newTransactionId(), currency, amount, tip, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response preauth(String currency, double amount,long tip) throws ECRException, ECRCommunicationException {
		return preauth(newTransactionId(), currency, amount, tip, 1);
	}
	/**
	 * Requests the specified amount on this pos terminal with the given tip.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param transactionId
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public Response preauth(String currency, String transactionId, double amount, long tip, int copies) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	
	/**
	 * Requests the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code preauth(newTransactionId(), currency, amount, tip, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response preauth(double amount,long tip) throws ECRException, ECRCommunicationException {
		return preauth(currency, amount, tip);
	}
	
	/**
	 * Requests the specified amount on this pos terminal with the given tip and random transaction-id.
	 * Same as {@code preauth(newTransactionId(), currency, amount, tip, copies)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount the total refund amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * @param copies printed receipt copies
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException
	 *  @throws ECRCommunicationException 
	 */
	public final Response preauth(double amount,long tip, int copies) throws ECRException, ECRCommunicationException {
		// Arguments follow the same swapped order as preauth(double).
		return preauth(newTransactionId(), currency, amount, tip, copies);
	}
	
	
	
	/**
	 * Cancels the specified amount on this pos terminal.
	 * Same as {@code preauthCancel(amount, transactionId, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response preauthCancel(double amount, String transactionId) throws ECRException, ECRCommunicationException {
		return preauthCancel( currency, amount, transactionId, 1);
	}
	
	/**
	 * Cancels the specified amount on this pos terminal.
	 * Same as {@code preauthCancel(amount, transactionId, copies )}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param transactionId
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response preauthCancel(double amount, String transactionId, int copies) throws ECRException, ECRCommunicationException {
		return preauthCancel( currency, amount, transactionId, copies);
	}
	
	
	
	/**
	 * Cancels the specified amount on this pos terminal.
	 * Same as {@code preauthCancel(currency, amount, transactionId, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response preauthCancel(String currency, double amount, String transactionId) throws ECRException, ECRCommunicationException {
		return preauthCancel(currency, amount, transactionId, 1);
	}
	
	/**
	 * Cancels the specified amount on this pos terminal.
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param transactionId
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public Response preauthCancel(String currency, double amount, String transactionId, int copies ) throws ECRException, ECRCommunicationException{
		throw new UnsupportedOperationException("Not implemented/supported!");
	}
	

	/**
	 * Requests the specified amount on this pos terminal.
	 * Same as {@code purchase(amount, 0)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 *  @return response from pos or {@code null}
	 *  @throws ECRCommunicationException 
	 */
	public final Response purchase(double amount) throws ECRException, ECRCommunicationException {
		// Tip 0 is passed as an int and widened to long, so this resolves to purchase(double,
		// long).
		return purchase(amount, 0);
	}

	/**
	 * Requests the specified amount on this pos terminal.
	 * Same as {@code purchase(currency, amount, tip)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount the total payment amount
	 * @param tip the specified tip. Note that this value is already parsed to the amount
	 * 
	 *  @return response from pos or {@code null}
	 *  @throws ECRException 
	 *  @throws ECRCommunicationException 
	 */
	public final Response purchase(double amount, long tip) throws ECRException, ECRCommunicationException {
		return purchase(currency, amount, tip);
	}
	
	/**
	 * Requests the specified amount on this pos terminal.
	 * Same as {@code purchase(currency, amount, tip, 1)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param tip
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response purchase(String currency, double amount, long tip) throws ECRException, ECRCommunicationException {
		return purchase(currency, amount, tip, 1);
	}
	
	/**
	 * Requests the specified amount on this pos terminal.
	 * Same as {@code purchase(currency, amount, tip, copies)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param amount
	 * @param tip
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 */
	public final Response purchase(double amount, long tip, int copies) throws ECRException, ECRCommunicationException {
		return purchase(currency, amount, tip, copies);
	}
	
	/**
	 * Requests the specified amount on this pos terminal.
	 * Same as {@code purchase(newTransactionId(), currency, amount, tip, copies)}. It uses the current {@code language} property.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * @param currency
	 * @param amount
	 * @param tip
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public final Response purchase(String currency, double amount, long tip, int copies) throws ECRException, ECRCommunicationException {
		// Every purchase overload without an explicit id ends here, generating and storing a fresh
		// transaction id.
		return purchase(newTransactionId(), currency, amount, tip, copies);
	}
	
	/**
	 * Requests the specified amount on this pos terminal.<br>
	 * Parameters are equal to available parameters on pos-device.
	 * 
	 * @param transactionId
	 * @param currency
	 * @param amount
	 * @param tip
	 * @param copies printed receipt copies
	 * 
	 * @return response from pos or {@code null}
	 * @throws ECRException
	 * @throws ECRCommunicationException 
	 */
	public abstract Response purchase(String transactionId, String currency, double amount, long tip, int copies ) throws ECRException, ECRCommunicationException;
	
	// Methods for communication 
	
	/**
	 * Overloads send(String) method using default host and port. See {@code #send(String, String, int)}
	 */
	protected String send(String in) throws UnknownHostException, IOException, ECRCommunicationException {
		return send(in, host, port);
	}

	/**
	 * Sends the given message to the specified host and port. This method returns the response message given from the pos-device.
	 * 
	 * @param in message to send
	 * @param hostAddr host to send to
	 * @param hostPort port to send to
	 * 
	 * @return response, or empty string if the socket is not connected
	 * @throws IOException 
	 * @throws UnknownHostException 
	 * @throws ECRCommunicationException 
	 */
	protected String send(String in, String hostAddr, int hostPort) throws UnknownHostException, IOException, ECRCommunicationException {
		// Stays empty if the socket reports not connected, so callers get "" instead of an
		// exception.
		String resp = new String();
		BufferedReader reader;
		OutputStream outStream;

		try {
			if(sslflag) {
				log.debug("Open SSL connection to " + hostAddr + ":" + hostPort);

				// The cast is redundant for the assignment, since socket is declared as a plain
				// Socket.
				socket = (SSLSocket) getSSLSocketFactory().createSocket(hostAddr, hostPort);

			}else{
				log.debug("Open Connection to " + hostAddr + ":" + hostPort);

				socket = new Socket(hostAddr, hostPort);
			}

			if(socket.isConnected()) {
				log.debug("Host connected.");

				// Bounds each blocking read. A reply slower than timeout ms raises
				// SocketTimeoutException, which is rethrown as ECRCommunicationException.
				socket.setSoTimeout(timeout);

				log.debug("[SEND >>] " + in);

				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				outStream = socket.getOutputStream();

				// Uses the platform default charset, and no line terminator is appended here. Any
				// framing must already be in "in".
				outStream.write(in.getBytes());
				outStream.flush();

				// Only the first line of the reply is returned; anything after the first newline
				// is discarded.
				resp = reader.readLine();
				
				log.debug("[RECV <<] " + resp);

				// A peer that closes without sending a line is treated as a lost connection and
				// reported as ECRCommunicationException.
				if(resp == null) throw new IOException("Invalid response or connection lost."); 

				outStream.close();
				reader.close();
			}
		} catch (ConnectException e) {
			log.debug("Can't connect to host.");
			// ConnectException is rethrown unchanged, not wrapped. Callers see it as an
			// IOException, not ECRCommunicationException.
			throw e;
		} catch (SocketTimeoutException e) {
			log.warn("Timeout is set to " + timeout + ". Probably too low! Need cleanup of transactions.");
			throw new ECRCommunicationException(e);
		} catch (SocketException e) {
			log.warn("Socket Exception. Need transaction cleanup. " + e.getMessage());
			e.printStackTrace();
			throw new ECRCommunicationException(e);
		} catch (IOException e){
			log.warn("Connection lost. Need cleanup of transactions.");
			e.printStackTrace();
			throw new ECRCommunicationException(e);
		} finally {
			try {
				log.debug("Closing client socket.");
				// If socket creation failed, socket may be null or still hold an earlier
				// connection. Throwable is caught so close never masks the original exception.
				socket.close();
			} catch (Throwable e){
				e.printStackTrace();
			}
		}

		return resp;
	}

	/**
	 * Closes current TCP socket.
	 */
	public void closeCommunication(){
		try {
			// Throws NullPointerException before any send has run, and the empty catch hides it.
			if(!socket.isClosed()){
				log.debug("Closing socket forced by operations.");

				// Output is shut down before input so the peer sees end-of-stream before the
				// socket is fully closed.
				socket.shutdownOutput();
				socket.shutdownInput();
				socket.close();

				log.debug("Socket closed!");
			}
		} catch (Exception e){

		}
	}

	/**
	 * Not supported; always throws {@code UnsupportedOperationException}.
	 * See {@code #closeCommunication()}.
	 */
	public void openCommunication(){
		throw new UnsupportedOperationException("Not implemented/supported!");
	}

	/**
	 * Provides a custom or dynamic configured SSL socket factory
	 *
	 * @param sslSocketFactory SSL socket factory for this ECR client
	 */
	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory){
		// Passing null throws NullPointerException here, before the field is changed.
		log.debug("Set custom SSLSocketFactory: " + sslSocketFactory.toString());
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * Returns the SSL socket factory used to connect to ECR devices
	 * @return SSL socket factory in use
	 */
	protected SSLSocketFactory getSSLSocketFactory(){
		return sslSocketFactory;
	}

	// Helper method to get current version
	protected static String getImplementationVersion() {
		try{
			String classFilename = ECRBase.class.getSimpleName() + ".class";
			URL resource = ECRBase.class.getResource(classFilename);
			String resourceUrl = resource.toString();

			String suffix = "/META-INF/MANIFEST.MF";

			// Keeps the URL up to and including "!", the jar separator, then appends the manifest
			// path. For example, "jar:file:/x.jar!/at/.../ECRBase.class" becomes
			// "jar:file:/x.jar!/META-INF/MANIFEST.MF". Outside a jar, lastIndexOf gives -1, the
			// prefix is empty, new URL fails, and "" is returned.
			String manifestUrl = resourceUrl.substring(0, resourceUrl.lastIndexOf("!")+1) + suffix;

			URL url = new URL(manifestUrl);
			Manifest manifest = new Manifest(url.openStream());
			Attributes mainAttributes = manifest.getMainAttributes();

			// Returns null rather than "" when the manifest has no Implementation-Version
			// attribute.
			return mainAttributes.getValue("Implementation-Version");
		}catch(Exception e) {
			return "";
		}
	}
}
