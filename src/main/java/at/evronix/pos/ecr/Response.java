/*
 * Holds the outcome of one card payment reported by a terminal and turns it into plain-text
 * receipts of a chosen column width. Package code and subclasses fill the fields through the
 * protected setters, and callers read them through the public getters and the receipt builders.
 * GenerateReceipt and GenerateUnattendedReceipt each pass down a chain of overloads to one full
 * overload. That overload either hands back receipt text stored on the object, when the
 * isZVTResponse flag is set, or lays out a receipt line by line from the fields, taking labels
 * from the static I18n texts. Every builder first sets the I18n language and the JVM default
 * locale, so each call changes state shared by all instances and threads. The deprecated overloads
 * that take a String type go to static builders that take the Response as an argument and follow
 * nearly the same layout.
 */
package at.evronix.pos.ecr;

import at.evronix.helper.StringHelper;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Defaults: text fields start empty, the language is EN and the signature line is on. The
 * transaction date is the moment of construction. Amount and reference start at zero, so no
 * reference row is printed until a positive reference is set.
 */
public class Response
{

    /**
     * Internal logger.
     */
    protected static Logger log = org.apache.log4j.Logger.getLogger(Response.class);

    //<editor-fold defaultstate="collapsed" desc="Properies">
    /**
     * Result of the transaction.
     */
    private boolean isOk = false;

    /**
     * Transaction ID.
     */
    private String TransactionId = "";

    /**
     * Response-Code of the transaction. 0 = Ok Otherwise an error occurs. See
     * Severity
     */
    private String responseCode = "";

    /**
     * Response-Text of the transaction. "AUTHORIZED", "DECLINED" Or an error
     * description
     */
    private String responseText = "";

    /**
     * The time of the transaction.
     */
    private Date TransactionDate = new Date();

    /**
     * The authorization code.
     */
    private String AuthCode = "";

    /**
     * The expiry date of the credit card.
     */
    private String expiry = "";

    /**
     * The card number of the transaction.
     */
    private String cardNumber = "";

    /**
     * The type of the transaction.
     */
    private TransactionType transactionType = TransactionType.UNKNOWN;

    /**
     * The name of the acquirer.
     */
    private String acquirer = "";

    /**
     * The VU of the transaction (Used for measuring).
     */
    private String vu = "";

    /**
     * The name of the operator (Merchand).
     */
    private String operator = "";

    /**
     * The serial number of the terminal.
     */
    private String serialNo = "";

    /**
     * The STAN (trace number) of the transaction.
     */
    private String stan = "";

    /**
     * The service code of the transaction.
     */
    private String serviceCode = "";

    /**
     * The name of the merchant (from printed receipt).
     */
    private String merchantName = "";

    /**
     * The TID (terminal id)
     */
    private String terminal = "";

    /**
     * The brand of card used for the transaction.
     */
    private String brand = "";

    /**
     * The application identifier (AID) of the card used for the transaction.
     */
    private String applicationIdentifier = "";

    /**
     * The authorization response cryptogram (ARQC).
     */
    private String actionCode = "";

    /**
     * Enable signature line on receipt.
     */
    private boolean useSignature = true;

    /**
     * The currency used for the transaction (from printed receipt).
     */
    private String currency = "";

    /**
     * The cardholder verification method of the transaction.
     */
    private String CVM = "";

    /**
     * Contactless transaction.
     */
    private boolean contactless = false;

    /**
     * The language, which is used for responses an reports.
     */
    private String language = "EN";

    /**
     * The merchand receipt, if impelemented.
     */
    private String merchantReceipt = "";

    /**
     * The customer receipt, if impelemented.
     */
    private String customerReceipt = "";

    /**
     * The software version.
     */
    private String swVersion = "";

    /**
     * Result response from a terminal (only supported by ZVT)
     */
    private boolean isZVTResponse = false;

    /**
     * The administration receipt for ZVT.
     */
    private List<String> administraiveReceipt = new ArrayList<>();

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    /**
     * Constructor
     */
    public Response()
    {
        // Reads the terminal id from the classpath resource evronix.properties. When the resource
        // is absent, getResourceAsStream yields null and Properties.load throws; the catch only
        // logs at debug level, so terminal keeps its empty default. When the file exists but has
        // no tid key, getProperty returns null and terminal becomes null.
        Properties props = new Properties();
        try
        {
            props.load(getClass().getClassLoader().getResourceAsStream("evronix.properties"));
            this.terminal = props.getProperty("tid");
        }
        catch(Exception ex)
        {
            log.debug("Response - evronix.properties file not found!");
        }

    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Properties">
    
    /**
     * The country code (A2) of the transaction.
     */
    private String countryCode;

    /**
     * countryCode and clientId start as null rather than empty, unlike the fields declared at the
     * top of the class; none of the receipt builders reads countryCode.
     */
    protected void setCountryCode(String cc) {
        this.countryCode = cc;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The Id of the client.
     */
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    /**
     * A client id that is neither null nor empty is appended to the terminal id on every generated
     * receipt, giving TID followed by terminal, a dash and the client id.
     */
    protected void setClientId(String id)
    {
        this.clientId = id;
    }

    /**
     * Enable signature line on customer receipt.
     */
    public boolean isSignature()
    {
        return this.useSignature;
    }

    /**
     * This flag decides whether the builders print the signature block. It starts true, and the
     * two receipt setters can only switch it on, so to turn it off this setter has to be called
     * after any receipt text has been stored.
     */
    public void setSignature(boolean signature)
    {
        this.useSignature = signature;
    }

    /**
     * The amount of the transaction.
     */
    private double amount;

    public double getAmount()
    {
        return amount;
    }

    /**
     * The builders print the amount with DecimalFormat 0.00 after the default locale has been
     * switched, so 12.5 becomes 12.50 with that locale's decimal mark. The amount is always
     * labelled EUR, whatever currency holds.
     */
    protected void setAmount(double amount)
    {
        this.amount = amount;
    }

    /**
     * Get the currency used for the transaction (from printed receipt).
     *
     * @return
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * Stored only for callers; the receipt builders print the fixed text EUR and never read this
     * value.
     */
    protected void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * The reference code for this payment.
     */
    private long reference;

    /**
     * Returns the reference of the related transaction.
     *
     * @return
     */
    public long getReference()
    {
        return reference;
    }

    /**
     * Sets the reference number
     *
     * @param reference
     */
    public void setReference(long reference)
    {
        // Public, unlike most setters. A value of 0 or below hides the reference row on every
        // generated receipt, because each builder prints it only when getReference() is greater
        // than 0.
        this.reference = reference;
    }

    /**
     * Get the application ID (AID) of the card used for the transaction.
     *
     * @return
     */
    public String getApplicationIdentifier()
    {
        return applicationIdentifier;
    }

    protected void setApplicationIdentifier(String applicationIdentifier)
    {
        this.applicationIdentifier = applicationIdentifier;
    }

    /**
     * The authorization response cryptogram (ARQC).
     *
     * @return
     */
    public String getActionCode()
    {
        return actionCode;
    }

    /**
     * The attended builders print this value in a Crypto row only when it is non-empty.
     */
    protected void setActionCode(String actionCode)
    {
        this.actionCode = actionCode;
    }

    /**
     * The brand of the payment instrument (card).
     *
     * @return
     */
    public String getBrand()
    {
        return brand;
    }

    protected void setBrand(String brand)
    {
        this.brand = brand;
    }

    /**
     * The TID (terminal id).
     *
     * @return
     */
    public String getTerminal()
    {
        return terminal;
    }

    /**
     * Terminal ID mean TID or BTID
     * @return  BTID or TID
     */
    public String getTerminalID(){
        // Delegates to getTerminal, so both getters return the same terminal field.
        return getTerminal();
    }
    
    /**
     * The card number of the transaction.
     *
     * @return
     */
    public String getCardNumber()
    {
        return cardNumber;
    }

    protected void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    /**
     * Alias of setCardNumber: both write the one cardNumber field, so whichever is called last
     * wins, and getPAN reads the same value.
     */
    protected void setPAN(String PAN)
    {
        this.cardNumber = PAN;
    }

    public String getPAN()
    {
        return cardNumber;
    }

    /**
     * The type of transaction.
     *
     * @return
     */
    public TransactionType getTransactionType()
    {
        return transactionType;
    }

    protected void setTransactionType(TransactionType transactionType)
    {
        this.transactionType = transactionType;
    }

    /**
     * The name of the acquirer.
     *
     * @return
     */
    public String getAcquirer()
    {
        return acquirer;
    }

    protected void setAcquirer(String acquirer)
    {
        this.acquirer = acquirer;
    }

    /**
     * The VU of the transaction (Used for measuring).
     *
     * @return
     */
    public String getVu()
    {
        return vu;
    }

    protected void setVu(String vu)
    {
        this.vu = vu;
    }

    /**
     * The name of the operator (Merchant).
     *
     * @return
     */
    public String getOperator()
    {
        return operator;
    }

    protected void setOperator(String operator)
    {
        this.operator = operator;
    }

    /**
     * The serial number of the terminal.
     *
     * @return
     */
    public String getSerialNo()
    {
        return serialNo;
    }

    protected void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    /**
     * The STAN (trace number) of the transaction.
     *
     * @return
     */
    public String getStan()
    {
        return stan;
    }
    
    /**
     * The receipt/certificate number.
     * @return  the receipt number
     */
    public String getReceiptNo(){
        // Returns the STAN, because the receipt number and the trace number share one field.
        return stan;
    }

    protected void setStan(String stan)
    {
        this.stan = stan;
    }

    /**
     * The service code of the transaction.
     *
     * @return
     */
    public String getServiceCode()
    {
        return serviceCode;
    }

    protected void setServiceCode(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }

    /**
     * The foreign amount of the transaction.
     */
    private double foreignAmount;

    /**
     * The foreign amount in the transaction currency if available, otherwise 0.0.
     *
     * @return
     */
    public double getForeignAmount()
    {
        return foreignAmount;
    }

    /**
     * Kept only for callers: no builder prints it, and it stays 0.0 until it is set.
     */
    protected void setForeignAmount(double foreignAmount)
    {
        this.foreignAmount = foreignAmount;
    }

    /**
     * The name of the merchant.
     *
     * @return
     */
    public String getMerchantName()
    {
        return merchantName;
    }

    protected void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    /**
     * The time of the transaction.
     *
     * @return
     */
    public Date getTransactionDate()
    {
        return TransactionDate;
    }
    
    /**
     * The expiry date of the credit card.
     * @return expiry date of card
     */
    public String getExpiry(){
        return expiry;
    }

    protected void setExpiry(String expiry)
    {
        this.expiry = expiry;
    }

    /**
     * The builders print this as date and time columns. Without a call it keeps the time the
     * Response was constructed.
     */
    protected void setTransactionDate(Date transactionDate)
    {
        this.TransactionDate = transactionDate;
    }

    /**
     * The authorization code.
     *
     * @return
     */
    public String getAuthCode()
    {
        return AuthCode;
    }

    protected void setAuthCode(String authCode)
    {
        this.AuthCode = authCode;
    }

    /**
     * Result of the transaction.
     *
     * @return
     */
    public boolean isOk()
    {
        return isOk;
    }

    /**
     * Approval on a receipt is judged from responseCode and responseText, not from this flag.
     * Among the builders, isOk only decides whether the ELV mandate text is printed.
     */
    protected void setOk(boolean isOk)
    {
        this.isOk = isOk;
    }

    protected void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }

    /**
     * Response-Code of the transaction. 0 = Ok Otherwise an error occurs. See
     * Severity
     *
     * @return
     */
    public String getResponseCode()
    {
        return responseCode;
    }

    /**
     * Must parse as an int for a receipt to show approval, because the builders run
     * Integer.parseInt on it. Anything that fails to parse, the empty default included, counts as
     * not approved.
     */
    protected void setResponseCode(String responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * Response-Text of the transaction. "AUTHORIZED", "DECLINED" Or an error
     * description
     *
     * @return
     */
    public String getResponseText()
    {
        return responseText;
    }

    /**
     * Upper-cased and compared with OK, AUTHORIZED, GENEHMIGT and NO ERROR to decide approval. On
     * a failed transaction, a text longer than 2 characters is also printed on the receipt.
     */
    protected void setResponseText(String responseText)
    {
        this.responseText = responseText;
    }

    /**
     * Transaction ID.
     *
     * @return
     */
    public String getTransactionId()
    {
        return TransactionId;
    }

    protected void setTransactionId(String transactionId)
    {
        this.TransactionId = transactionId;
    }

    /**
     * The cardholder verification method of the transaction.
     *
     * @return
     */
    public String getCVM()
    {
        return CVM;
    }

    protected void setCVM(String cvm)
    {
        this.CVM = cvm;
    }

    /**
     * Contactless transaction.
     *
     * @return
     */
    public boolean isContactless()
    {
        return contactless;
    }

    protected void setContactless(boolean contactless)
    {
        this.contactless = contactless;
    }

    /**
     * The language, which is used for responses an reports.
     *
     * @return
     */
    public String getLanguage()
    {
        return language;
    }

    /**
     * The language, which is used for responses an reports.
     *
     * @param language
     */
    public void setLanguage(String language)
    {
        // Serves as the language of the instance receipt builders. The deprecated static builders
        // replace a null or empty value with EN.
        this.language = language;
    }

    /**
     * The software version.
     *
     * @return
     */
    public String getSwVersion()
    {
        return swVersion;
    }

    protected void setSwVersion(String swVersion)
    {
        this.swVersion = swVersion;
    }

    /**
     * Result response from a terminal (only supported by ZVT)
     * @return 
     */
    protected boolean isZVTResponse()
    {
        // When true the builders never lay out a receipt. The newer overloads return the stored
        // receipt text instead, and the deprecated static ones return an empty string.
        return isZVTResponse;
    }

    /**
     * Result response from a terminal (only supported by ZVT)
     * 
     * @param isZVTResponse 
     */
    protected void setZVTResponse(boolean isZVTResponse)
    {
        this.isZVTResponse = isZVTResponse;
    }

    /**
     * The merchand receipt.
     *
     * @return
     */
    public String getMerchantReceipt()
    {
        // Takes the first source available. With no stored merchant text, no administrative parts
        // and the terminal flag off, it generates a SALES receipt at 27 columns. Otherwise it
        // returns the stored merchant text, then the joined administrative parts, then an empty
        // string. This cannot loop with GenerateReceipt, which calls this getter only when the
        // flag is true, while the getter generates only when the flag is false.
        if ((merchantReceipt == null || merchantReceipt.isEmpty()) && getAdministraiveReceipt().isEmpty() && !isZVTResponse())
        {
            return GenerateReceipt(ReceiptHeader.SALES, null, getLanguage(), 27);
        }
        else if (merchantReceipt != null && !merchantReceipt.isEmpty())
        {
            return merchantReceipt;
        }
        else if (getAdministraiveReceipt() != null && !getAdministraiveReceipt().isEmpty())
        {
            // Reached when the merchant text is empty but administrative parts exist, including on
            // flagged responses.
            return getAdministraiveReceipt();
        }
        else
        {
            return "";
        }
    }

    protected void setMerchantReceipt(String merchantReceipt)
    {
        this.merchantReceipt = merchantReceipt;
        // Any case-insensitive occurrence of UNTERSCHRIFT or SIGNATURE in the stored text turns
        // the signature flag on. A null argument throws at toUpperCase after the field has already
        // been assigned.
        if (merchantReceipt.toUpperCase().contains("UNTERSCHRIFT") || merchantReceipt.toUpperCase().contains("SIGNATURE"))
        {
            setSignature(true);
        }
    }

    /**
     * The customer receipt.
     *
     * @return
     */
    public String getCustomerReceipt()
    {
        // Has no administrative fallback. With the flag off and no stored text it generates a
        // CUSTOMER receipt at 27 columns; with the flag on it returns the stored value as it is,
        // which may be empty.
        if ((customerReceipt == null || customerReceipt.isEmpty()) && !isZVTResponse())
        {
            return GenerateReceipt(ReceiptHeader.CUSTOMER, null, getLanguage(), 27);
        }
        else
        {
            return customerReceipt;
        }
    }

    protected void setCustomerReceipt(String customerReceipt)
    {

        this.customerReceipt = customerReceipt;
        // Same signature-word detection as setMerchantReceipt, so storing either receipt can
        // switch the flag on.
        if (customerReceipt.toUpperCase().contains("UNTERSCHRIFT") || customerReceipt.toUpperCase().contains("SIGNATURE"))
        {
            setSignature(true);
        }
    }

    /**
     * The terminal receipt. It differs from merchant and customer receipt!
     *
     * @return
     */
    protected String getAdministraiveReceipt()
    {
        // Joins all stored parts in insertion order with no separator, so each part must carry its
        // own line breaks. An empty list yields an empty string, never null.
        Iterator<String> receiptIterator = administraiveReceipt.iterator();
        String receipt = "";
        while (receiptIterator.hasNext())
        {
            receipt += receiptIterator.next();
        }
        return receipt;
    }

    protected void setAdministraiveReceipt(String receipt)
    {
        // Appends rather than replaces: each call adds one more part, duplicates included, and no
        // code in this class clears the list. Storing the same text twice prints it twice.
        administraiveReceipt.add(receipt);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Methodes">
    /**
     * Generates a customer receipt.
     *
     * @return
     */
    public String GenerateReceipt()
    {
        // Default chain: CUSTOMER header, no extra references, the instance language and, through
        // the three-argument overload, 32 columns.
        return GenerateReceipt(ReceiptHeader.CUSTOMER);
    }

    /**
     * Generates a receipt for the current transaction.
     *
     * @param type
     * @return
     */
    public String GenerateReceipt(ReceiptHeader type)
    {
        return GenerateReceipt(type, null);
    }

    /**
     * Generates a receipt for the current transaction.
     *
     * @param type
     * @param additionalReferences
     * @return
     */
    public String GenerateReceipt(ReceiptHeader type, String[] additionalReferences)
    {
        return GenerateReceipt(type, additionalReferences, getLanguage());
    }

    public String GenerateReceipt(ReceiptHeader type, String[] additionalReferences, String language)
    {
        // The default here is 32 columns, while the unattended builders and the receipt getters
        // use 27.
        return GenerateReceipt(type, additionalReferences, language, 32);
    }

    /**
     * Generates a receipt for the current transaction.
     *
     * @param type
     * @param additionalReferences
     * @param language
     * @param columns
     * @return
     */
    public String GenerateReceipt(ReceiptHeader type, String[] additionalReferences, String language, int columns)
    {
        // With the terminal flag set, the stored texts come back unchanged: SALES maps to the
        // merchant receipt and any other header to the customer receipt.
        if(isZVTResponse())
        {
            return type == ReceiptHeader.SALES ? getMerchantReceipt() : getCustomerReceipt();
        }
        else
        {
            // Sets the shared I18n language first and then the JVM-wide default locale from it.
            // Every I18n label read below, and the DecimalFormat used for the amount, depend on
            // this order. The change stays in effect for other code after the method returns.
            I18n.setLanguage(language);
            Locale.setDefault(new Locale(I18n.getLanguage().getText()));
            // Widths below 27 are raised to 27 with an info log; larger widths are kept as given.
            if (columns < 27)
            {
                log.info("Min width -> 27 cols!");
                columns = 27;
            }
            StringWriter sb = new StringWriter();
            String tid = "TID " + this.getTerminal();
            // Each extra reference is truncated to the width and centred on its own line, followed
            // by one blank line after the group. A null array prints nothing, and an empty array
            // prints only the blank line.
            if (additionalReferences != null)
            {
                for (String additionalReference : additionalReferences)
                {
                    sb.write(StringHelper.centerString(StringHelper.truncate(additionalReference, columns), columns));
                    sb.write(System.lineSeparator());
                }
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(this.getClientId()))
            {
                tid += "-" + this.getClientId();
            }
            // VU is parsed as a long, so leading zeros drop: 000123 prints as VU 123. A
            // non-numeric value throws NumberFormatException out of this method. If VU plus the
            // TID text is longer than the width, both are centred on separate lines; otherwise VU
            // sits on the left and the TID is padded into the rest. For example, at 27 columns VU
            // 123 (6 characters) leaves 21 for the TID.
            if(!StringHelper.isNullOrEmpty(getVu())) {
                String VU = "VU " + Long.parseLong(this.getVu());
                if(VU.length() + tid.length() > columns) {
                    sb.write(StringHelper.centerString(VU, columns));
                    sb.write(System.lineSeparator());
                    sb.write(StringHelper.centerString(tid, columns));

                } else {
                    sb.write(VU);
                    sb.write(StringHelper.padLeft(tid, columns - VU.length()));
                }
            } else {
                // Without a VU the TID text is centred on its own.
                sb.write(StringHelper.centerString(tid, columns));
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // The title line is skipped when its I18n text is empty, so the header follows
            // straight after the blank line.
            if (!I18n.getReceipt().isEmpty()) {
                sb.write(StringHelper.centerString(I18n.getReceipt(), columns));
                sb.write(System.lineSeparator());
            }
            sb.write(StringHelper.centerString(I18n.getHeader(type), columns));
            sb.write(System.lineSeparator());
            // Splits the line into two halves for date and time in German formats. At 27 columns
            // the left field is Math.round(13.5) = 14 wide and the right one is Math.round(27 / 2)
            // = 13, because 27 / 2 is integer division; together they make 27. At 32 columns both
            // halves are 16.
            sb.write(String.format("%-" + Math.round(columns / 2.0) + "s"
                    + "%" + Math.round(columns / 2) + "s", DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMANY).format(this.getTransactionDate()), DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY).format(this.getTransactionDate())));
            sb.write(System.lineSeparator());
            // Label and value rows keep 11 columns for the value. At 32 columns the label is
            // padded into 21 and the STAN into 11.
            if (!StringHelper.isNullOrEmpty(this.getStan()))
            {
                sb.write(StringHelper.padLeft(I18n.getReceiptNo() + ":", columns - 11));
                sb.write(StringHelper.padLeft(this.getStan(), 11));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(this.getAuthCode()))
            {
                sb.write(StringHelper.padLeft(I18n.getAuthorizationCode() + ":", columns - 11));
                sb.write(StringHelper.padLeft(this.getAuthCode(), 11));
                sb.write(System.lineSeparator());
            }
            // The default reference of 0, or any negative value, suppresses this row.
            if (this.getReference() > 0)
            {
                sb.write(StringHelper.padLeft(I18n.getReference() + ":", columns - 11));
                sb.write(StringHelper.padLeft("" + this.getReference(), 11));
                sb.write(System.lineSeparator());
            }
            // The Crypto label is padded so that label and value together fill the width. At 27
            // columns with a 16-character code, the label gets 11.
            if (!StringHelper.isNullOrEmpty(this.getActionCode()))
            {
                sb.write(StringHelper.padLeft("Crypto: ", columns - this.getActionCode().length()));
                sb.write(this.getActionCode());
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            // The transaction type is written as a plain line from its I18n text, not centred.
            sb.write(String.format("%s", I18n.getType(this.getTransactionType())));
            sb.append(System.lineSeparator());
            // Brand and AID share one line while their lengths add up to less than the width. At
            // or above the width, the AID moves to its own line, upper-cased. At 27 columns, VISA
            // (4 characters) and a 14-character AID fit: VISA, then the AID padded into the
            // remaining 23.
            if (!StringHelper.isNullOrEmpty(this.getBrand()) || !StringHelper.isNullOrEmpty(this.getApplicationIdentifier()))
            {
                String brand = "";
                String AID = "";
                if (!StringHelper.isNullOrEmpty(this.getBrand()))
                {
                    brand = this.getBrand();
                }
                if (!StringHelper.isNullOrEmpty(this.getApplicationIdentifier()))
                {
                    AID = this.getApplicationIdentifier();
                }
                sb.write(brand.toUpperCase());
                if (brand.length() + AID.length() >= columns)
                {
                    sb.write(System.lineSeparator());
                    sb.write(AID.toUpperCase());
                }
                else
                {
                    sb.write(StringHelper.padLeft(AID, columns - brand.length()));
                }
                sb.write(System.lineSeparator());
            }

            //Querdruck:
            if(this.getBrand().toString() != "" && this.getBrand().equals("ELV"))
            {
                if(this.getCardNumber().split("D").length == 2)
                {
                    sb.write(String.format("%1$-16s", "Bankleitzahl:"));
                    sb.write(String.format("%1$16s", this.getCardNumber().split("D")[0]));
                    sb.write(System.lineSeparator());
                    sb.write(String.format("%1$-16s", "Konto:"));
                    sb.write(String.format("%1$16s", this.getCardNumber().split("D")[1]));
                    sb.write(System.lineSeparator());
                    
                }
            }
            
            // Card number on the left, with the expiry, or nothing, padded into the rest of the
            // line.
            if (!StringHelper.isNullOrEmpty(this.getCardNumber()))
            {
                sb.write(this.getCardNumber());
                sb.write(StringHelper.padLeft(StringHelper.isNullOrEmpty(this.getExpiry()) ? "" : this.getExpiry(), columns - this.getCardNumber().length()));
                sb.write(System.lineSeparator());
            }
            // This row is always written, even when both the service code and the transaction id
            // are empty. The SVC prefix appears only together with a service code.
            String SVC = "";
            if (!StringHelper.isNullOrEmpty(this.getServiceCode()))
            {
                SVC += "SVC" + this.getServiceCode();
            }
            sb.write(SVC);
            sb.write(StringHelper.padLeft(this.getTransactionId(), columns - SVC.length()));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // Approval needs a response code that parses to 0 and one of the four accepted texts.
            // Code 00 with text Authorized passes: 00 parses to 0 and the text upper-cases to
            // AUTHORIZED. Code 0 with text Declined fails. An empty or non-numeric code throws
            // inside the try and leaves txOK false.
            boolean txOK = false;
            try
            {
                if (Integer.parseInt(this.getResponseCode()) == 0
                        && (this.getResponseText().toUpperCase().equals("OK")
                        || this.getResponseText().toUpperCase().equals("AUTHORIZED")
                        || this.getResponseText().toUpperCase().equals("GENEHMIGT")
                        || this.getResponseText().toUpperCase().equals("NO ERROR")))
                {
                    txOK = true;
                }
            }
            catch (Exception e)
            {
            }
            // The error branch writes one more line break than the OK branch, so the text below
            // starts one row lower on failed receipts.
            if (txOK)
            {
                sb.write(StringHelper.centerString((I18n.getTxOK()), columns));
            }
            else
            {
                sb.write(StringHelper.centerString((I18n.getTXError()), columns));
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            // On failure, a response text longer than 2 characters is printed upper-cased. Before
            // centring, a line separator is inserted after every full run of columns characters: a
            // 60-character text at 27 columns breaks after characters 27 and 54.
            if (!txOK && this.getResponseText().length() > 2)
            {
                sb.write(StringHelper.centerString(this.getResponseText().toUpperCase().replaceAll("(.{" + columns + "})", "$1" + System.lineSeparator()), columns));
                sb.write(System.lineSeparator());
            }
            // The response code is printed whether or not the transaction was approved.
            sb.write(StringHelper.centerString("(RC " + this.getResponseCode() + ")", columns));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // Amount row: the formatted value is padded to 9 and prefixed with EUR, a 12-character
            // block. That block is then padded into the width left after the label. 12.5 formats
            // as 12.50, with the current locale's decimal mark, inside the 9-character slot.
            String price = I18n.getAmount();
            DecimalFormat df = new DecimalFormat("0.00");
            sb.write(price);
            // append and write both add to the same StringWriter buffer, so mixing them does not
            // change the output.
            sb.append(StringHelper.padLeft("EUR" + StringHelper.padLeft(df.format(this.getAmount()), 9), columns - price.length()));
            sb.append(System.lineSeparator());
            // A 12-character rule padded to the full width, so it lines up under the 12-character
            // amount block.
            sb.write(StringHelper.padLeft("============", columns));
            sb.append(System.lineSeparator());
            //Lastschrift:
            if (this.getBrand() != "" && this.getBrand().equals("ELV"))
            {
                // The German mandate text is printed only for brand ELV on a purchase that isOk
                // reports as approved. Its lines are padded to 32 and end with a bare newline, not
                // the platform separator, whatever the width.
                if (this.getTransactionType() == TransactionType.PURCHASE && this.isOk())
                {

                    sb.write(System.lineSeparator());
                    sb.write(String.format("%1$-32s\n", "Ich ermächtige hiermit"));
                    sb.write(String.format("%1$-32s\n", "Raiffeisen / Acme, "));
                    sb.write(String.format("%1$-32s\n", "widerruflich, den oben "));
                    sb.write(String.format("%1$-32s\n", "ausgewiesenen Rechnungsbetrag "));
                    sb.write(String.format("%1$-32s\n", "von meinem genannten Konto "));
                    sb.write(String.format("%1$-32s\n", "mittels Lastschrift einzuziehen. "));
                    sb.write(String.format("%1$-32s\n", "Damit ist auch meine "));
                    sb.write(String.format("%1$-32s\n", "kontoführende Bank ermächtigt, "));
                    sb.write(String.format("%1$-32s\n", "die Lastschriften einzulösen, "));
                    sb.write(String.format("%1$-32s\n", "wobei für diese keine "));
                    sb.write(String.format("%1$-32s\n", "Verpflichtung zur Einlösung "));
                    sb.write(String.format("%1$-32s\n", "besteht, insbesondere dann, wenn"));
                    sb.write(String.format("%1$-32s\n", "mein Konto die erforderliche "));
                    sb.write(String.format("%1$-32s\n", "Deckung nicht aufweist. Ich "));
                    sb.write(String.format("%1$-32s\n", "habe das Recht, innerhalb von 56 "));
                    sb.write(String.format("%1$-32s\n", "Kalendertagen ab Abbuchungstag "));
                    sb.write(String.format("%1$-32s\n", "ohne Angabe von Gründen die "));
                    sb.write(String.format("%1$-32s\n", "Rückbuchung bei meiner Bank zu "));
                    sb.write(String.format("%1$-32s", "veranlassen."));
                    sb.write("\n");
                    sb.write(String.format("%1$-32s\n", "Ich ermächtige mein"));
                    sb.write(String.format("%1$-32s\n", "Kreditinstitut, das durch die"));
                    sb.write(String.format("%1$-32s\n", "oben angegebene Bankleitzahl"));
                    sb.write(String.format("%1$-32s\n", "bezeichnet ist, bei"));
                    sb.write(String.format("%1$-32s\n", "Nichteinlösung der Lastschrift"));
                    sb.write(String.format("%1$-32s\n", "oder bei Widerspruch gegen die"));
                    sb.write(String.format("%1$-32s\n", "Lastschrift dem Unternehmen"));
                    sb.write(String.format("%1$-32s\n", "oder Acme AG auf Aufforderung"));
                    sb.write(String.format("%1$-32s\n", "meinen Namen, mein Geburtsdatum"));
                    sb.write(String.format("%1$-32s\n", "und meine Anschrift mitzuteilen,"));
                    sb.write(String.format("%1$-32s\n", "damit das Unternehmen seinen"));
                    sb.write(String.format("%1$-32s\n", "Anspruch gegen mich geltend"));
                    sb.write(String.format("%1$-32s\n", "machen kann."));
                    sb.write(System.lineSeparator());
                }
            }
            // Signature block: four blank lines to leave room to sign, a 27-character rule centred
            // in the width, then the localised signature caption.
            if (this.isSignature())
            {
                String sig = I18n.getSignature();
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString("===========================", columns));
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString(sig, columns));
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // Footer: a fixed site text, then the version from ECRBase, shown as ECR V-DEBUG when
            // no implementation version is available.
            sb.write(StringHelper.centerString("acme.example", columns));
            sb.write(System.lineSeparator());
            String implVersion = ECRBase.getImplementationVersion();
            sb.write(StringHelper.centerString("ECR V" + (implVersion == null ? "-DEBUG" : implVersion), columns));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());

            return sb.toString();
        }
    }

    /**
     * Generates a receipt for the current transaction. Mostly for automat or
     * vending machine
     *
     * @return
     */
    public String GenerateUnattendedReceipt()
    {
        // Unattended chain defaults: CUSTOMER header, the instance language and 27 columns.
        return GenerateUnattendedReceipt(ReceiptHeader.CUSTOMER);
    }

    public String GenerateUnattendedReceipt(ReceiptHeader type)
    {
        return GenerateUnattendedReceipt(type, getLanguage());
    }

    public String GenerateUnattendedReceipt(ReceiptHeader type, String language)
    {
        return GenerateUnattendedReceipt(type, language, 27);
    }

    public String GenerateUnattendedReceipt(ReceiptHeader type, String language, int columns)
    {
        // Same terminal-flag shortcut as the attended builder, with SALES giving the merchant
        // text.
        if (isZVTResponse())
        {
            return type == ReceiptHeader.SALES ? getMerchantReceipt() : getCustomerReceipt();
        }
        else
        {
            // The same global language and locale switch as the attended builder, done before any
            // I18n text or number format is read.
            I18n.setLanguage(language);
            Locale.setDefault(new Locale(I18n.getLanguage().getText()));
            if (columns < 27)
            {
                log.info("Min width -> 27 columns!");
                columns = 27;
            }
            StringWriter sb = new StringWriter();
            // Compact layout for narrow printers: no extra references and no VU, and the TID text
            // is always centred on one line.
            String tid = this.getTerminal();
            if (!StringHelper.isNullOrEmpty(this.getClientId()))
            {
                tid += "-" + this.getClientId();
            }
            sb.write(StringHelper.centerString("TID " + tid, columns));
            sb.write(System.lineSeparator());
            if (!I18n.getReceipt().isEmpty())
            {
                // With a non-empty title, the title goes in the left half and the header in the
                // right, using the same 14/13 split at 27 columns. With an empty title only the
                // centred header is printed.
                sb.write(String.format("%-" + Math.round(columns / 2.0) + "s" + "%" + Math.round(columns / 2) + "s", I18n.getReceipt(), I18n.getHeader(type)));
            }
            else
            {
                sb.write(StringHelper.centerString(I18n.getHeader(type), columns));
            }
            sb.write(System.lineSeparator());
            // Date and time are formatted with the de locale, split into halves the same way as
            // the header row.
            sb.write(String.format("%-" + Math.round(columns / 2.0) + "s" + "%" + Math.round(columns / 2) + "s", DateFormat.getDateInstance(DateFormat.SHORT, new Locale("de")).format(this.getTransactionDate()), DateFormat.getTimeInstance(DateFormat.MEDIUM, new Locale("de")).format(this.getTransactionDate())));
            sb.write(System.lineSeparator());
            // Receipt number and service code share one row: the label and STAN, if any, on the
            // left, and SVC with the code padded into the rest. With only a service code the left
            // side is empty and SVC is padded into the full width.
            if (!StringHelper.isNullOrEmpty(this.getStan()) || !StringHelper.isNullOrEmpty(this.getServiceCode()))
            {
                String receiptNo = I18n.getReceiptNo();
                String STAN = "";
                String SVC = "";
                if (!StringHelper.isNullOrEmpty(this.getStan()))
                {
                    STAN = receiptNo + " " + this.getStan();
                }
                if (!StringHelper.isNullOrEmpty(this.getServiceCode()))
                {
                    SVC = "SVC" + this.getServiceCode();
                }
                sb.write(STAN);
                sb.write(StringHelper.padLeft(SVC, columns - STAN.length()));
                sb.write(System.lineSeparator());
            }
            // The value width here is whatever the label leaves, not a fixed 11. At 27 columns, a
            // 12-character label with its colon and space leaves 15 for the code.
            if (!StringHelper.isNullOrEmpty(this.getAuthCode()))
            {
                String authCode = I18n.getAuthorizationCode() + ": ";
                sb.write(authCode + StringHelper.padLeft(this.getAuthCode(), columns - authCode.length()));
                sb.write(System.lineSeparator());
            }
            if (this.getReference() > 0)
            {
                String reference = I18n.getReference() + ": ";
                sb.write(reference + StringHelper.padLeft("" + this.getReference(), columns - reference.length()));
                sb.write(System.lineSeparator());
            }
            if (this.getActionCode().toString() != "")
            {
                // Crypto: with its trailing space is 8 characters, hence columns - 8 for the
                // value.
                sb.write("Crypto: " + StringHelper.padLeft("" + this.getActionCode(), columns - 8));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(this.getBrand()) || !StringHelper.isNullOrEmpty(this.getApplicationIdentifier()))
            {
                String brand = "";
                String AID = "";
                if (!StringHelper.isNullOrEmpty(this.getBrand()))
                {
                    brand = this.getBrand();
                }
                if (!StringHelper.isNullOrEmpty(this.getApplicationIdentifier()))
                {
                    AID = this.getApplicationIdentifier();
                }
                sb.write(brand.toUpperCase());
                // On overflow only a line break is added; the AID is still padded by columns minus
                // the brand length on the new line, and unlike the attended layout it keeps its
                // own case.
                if (brand.length() + AID.length() >= columns)
                {
                    sb.write(System.lineSeparator());
                }
                sb.write(StringHelper.padLeft(AID, columns - brand.length()));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(this.getCardNumber()))
            {
                sb.write(this.getCardNumber());
                sb.write(StringHelper.padLeft(StringHelper.isNullOrEmpty(this.getExpiry()) ? "" : this.getExpiry(), columns - this.getCardNumber().length()));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(this.getTransactionId()))
            {
                // ID: with its space is 4 characters, hence columns - 4. The row is skipped when
                // there is no transaction id.
                sb.write("ID: " + StringHelper.padLeft(this.getTransactionId(), columns - 4));
                sb.write(System.lineSeparator());
            }
            String type2 = I18n.getType(this.getTransactionType());
            String RC = "RC " + this.getResponseCode();
            // Type text and RC share a row when together they are shorter than the width;
            // otherwise each is centred on its own line. Here RC comes before the approval
            // message, while the attended layout prints it after.
            if (type2.length() + RC.length() >= columns)
            {
                sb.write(StringHelper.centerString(type2, columns));
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString(RC, columns));
            }
            else
            {
                sb.write(type2);
                sb.write(StringHelper.padLeft(RC, columns - type2.length()));
            }
            sb.write(System.lineSeparator());
            // Same approval rule as the attended builder; the accepted texts in both methods must
            // stay in step.
            boolean txOK = false;
            try
            {
                if (Integer.parseInt(this.getResponseCode()) == 0 && (this.getResponseText().toUpperCase().equals("OK")
                        || this.getResponseText().toUpperCase().equals("AUTHORIZED")
                        || this.getResponseText().toUpperCase().equals("GENEHMIGT")
                        || this.getResponseText().toUpperCase().equals("NO ERROR")))
                {
                    txOK = true;
                }
            }
            catch (Exception e)
            {
            }
            if (txOK)
            {
                sb.write(StringHelper.centerString((I18n.getTxOK()), columns));
            }
            else
            {
                // On failure the error message has a blank line before and after it.
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString((I18n.getTXError()), columns));
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            // A failure text is wrapped the same way as in the attended layout and followed by two
            // blank lines before the amount row.
            if (!txOK && this.getResponseText().length() > 2)
            {
                sb.write(StringHelper.centerString(this.getResponseText().toUpperCase().replaceAll("(.{" + columns + "})", "$1" + System.lineSeparator()), columns));
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
            }
            String price = I18n.getAmount();
            DecimalFormat df = new DecimalFormat("0.00");
            sb.write(price);
            sb.append(StringHelper.padLeft("EUR" + StringHelper.padLeft(df.format(this.getAmount()), 9), columns - price.length()));
            sb.append(System.lineSeparator());
            sb.write(StringHelper.padLeft("============", columns));
            sb.append(System.lineSeparator());
            String implVersion = ECRBase.getImplementationVersion();
            String version = "ECR V" + (implVersion == null ? "-DEBUG" : implVersion);
            // 12 is the length of the site text placed beside the version; when the two do not fit
            // together they are centred on two lines. ECR V-DEBUG (11 characters) plus 12 makes
            // 23, which fits on one line at 27 columns.
            if (version.length() + 12 > columns)
            {
                sb.write(StringHelper.centerString("acme.example", columns));
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString(version, columns));
            }
            else
            {
                sb.write("acme.example");
                sb.write(StringHelper.padLeft(version, columns - 12));
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());

            return sb.toString();
        }
    }

    @Deprecated
    public String GenerateReceipt(String type)
    {
        // The deprecated instance overloads pass this object to the static builders. The String
        // type becomes the desc argument, and header is free text looked up through I18n.
        return GenerateReceipt(type, this);
    }

    @Deprecated
    public String GenerateReceipt(String type, String header)
    {
        return GenerateReceipt(type, this, header);
    }

    @Deprecated
    public String GenerateReceipt(String type, String header, String[] additionalReferences)
    {
        return GenerateReceipt(type, this, header, additionalReferences);
    }

    @Deprecated
    public String GenerateReceipt(String type, String header, String[] additionalReferences, String language)
    {
        // Fixed at 32 columns, the same as the newer attended default.
        return GenerateReceipt(type, this, header, additionalReferences, language, 32);
    }

    @Deprecated
    public String GenerateReceipt(String type, String header, String[] additionalReferences, String language, int columns)
    {
        return GenerateReceipt(type, this, header, additionalReferences, language, columns);
    }

    @Deprecated
    public static String GenerateReceipt(Response response)
    {
        // Static defaults: desc KAUF and header KUNDENBELEG, both passed as text to the I18n
        // lookups.
        return GenerateReceipt("KAUF", response);
    }

    @Deprecated
    public static String GenerateReceipt(String desc, Response response)
    {
        return GenerateReceipt(desc, response, "KUNDENBELEG");
    }

    @Deprecated
    public static String GenerateReceipt(String desc, Response response, String header)
    {
        return GenerateReceipt(desc, response, header, null);
    }

    @Deprecated
    public static String GenerateReceipt(String desc, Response response, String header, String[] additionalReferences)
    {
        // Writes EN back into the response when its language is null or empty, so later calls on
        // that object see the change.
        if (StringHelper.isNullOrEmpty(response.getLanguage()))
        {
            response.setLanguage("EN");
        }
        return GenerateReceipt(desc, response, header, additionalReferences, response.getLanguage(), 32);
    }

    @Deprecated
    public static String GenerateReceipt(String desc, Response response, String header, String[] additionalReferences, String language, int columns)
    {
        // Flagged responses get an empty string and a warning here, not the stored terminal
        // receipt that the newer overloads return.
        if(response.isZVTResponse())
        {
            log.warn("ZVT must only use receipts generate by the terminal -> DCC, ELV receipts can't be generated by the API because of missing data (exchange value, merchand header, ...)! Please usw OpenConnection() to receive receipts from the terminal");
            return "";
        }
        else
        {
            I18n.setLanguage(language);
            // Same global language and locale switch as the newer builders, done before any label
            // is read.
            Locale.setDefault(new Locale(I18n.getLanguage().getText()));
            if (columns < 27)
            {
                log.info("Min width -> 27 columns!");
                columns = 27;
            }
            log.debug("Language: " + I18n.getLanguage().getText() + " Columns: " + columns);
            StringWriter sb = new StringWriter();
            String tid = "TID " + response.getTerminal();
            if (additionalReferences != null)
            {
                for (String additionalReference : additionalReferences)
                {
                    sb.write(StringHelper.centerString(StringHelper.truncate(additionalReference, columns), columns));
                    sb.write(System.lineSeparator());
                }
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(response.getClientId()))
            {
                tid += "-" + response.getClientId();
            }
            // No overflow check in this variant: VU and TID always share one row, with the TID
            // padded into columns minus the VU length.
            if (!StringHelper.isNullOrEmpty(response.getVu()))
            {
                String VU = "VU " + Long.parseLong(response.getVu());
                sb.write(VU);
                sb.write(StringHelper.padLeft(tid, columns - VU.length()));
            }
            else
            {
                sb.write(StringHelper.centerString(tid, columns));
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // The title line is printed even when its I18n text is empty, which leaves a blank
            // centred line.
            sb.write(StringHelper.centerString(I18n.getReceipt(), columns));
            sb.write(System.lineSeparator());
            // The header is looked up from free text here rather than from a ReceiptHeader value.
            sb.write(StringHelper.centerString(I18n.getHeader(header), columns));
            sb.write(System.lineSeparator());
            // Same 14/13 half split at 27 columns as the newer builder, with the de locale.
            sb.write(String.format("%-" + Math.round(columns / 2.0) + "s" + "%" + Math.round(columns / 2) + "s", DateFormat.getDateInstance(DateFormat.SHORT, new Locale("de")).format(response.getTransactionDate()), DateFormat.getTimeInstance(DateFormat.MEDIUM, new Locale("de")).format(response.getTransactionDate())));
            sb.write(System.lineSeparator());
            if (!StringHelper.isNullOrEmpty(response.getStan()))
            {
                sb.write(StringHelper.padLeft(I18n.getReceiptNo() + ":", columns - 11));
                sb.write(StringHelper.padLeft(response.getStan(), 11));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(response.getAuthCode()))
            {
                sb.write(StringHelper.padLeft(I18n.getAuthorizationCode() + ":", columns - 11));
                sb.write(StringHelper.padLeft(response.getAuthCode(), 11));
                sb.write(System.lineSeparator());
            }
            if (response.getReference() > 0)
            {
                sb.write(StringHelper.padLeft(I18n.getReference() + ":", columns - 11));
                sb.write(StringHelper.padLeft("" + response.getReference(), 11));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(response.getActionCode()))
            {
                sb.write(StringHelper.padLeft("Crypto: ", columns - response.getActionCode().length()));
                sb.write(response.getActionCode());
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            // The type label is looked up from the desc text.
            sb.write(String.format("%s", I18n.getType(desc)));
            sb.append(System.lineSeparator());
            if (!StringHelper.isNullOrEmpty(response.getBrand()) || !StringHelper.isNullOrEmpty(response.getApplicationIdentifier()))
            {
                String brand = "";
                String AID = "";
                if (!StringHelper.isNullOrEmpty(response.getBrand()))
                {
                    brand = response.getBrand();
                }
                if (!StringHelper.isNullOrEmpty(response.getApplicationIdentifier()))
                {
                    AID = response.getApplicationIdentifier();
                }
                sb.write(brand.toUpperCase());
                if (brand.length() + AID.length() >= columns)
                {
                    sb.write(System.lineSeparator());
                    sb.write(AID.toUpperCase());
                }
                else
                {
                    sb.write(StringHelper.padLeft(AID, columns - brand.length()));
                }
                sb.write(System.lineSeparator());
            }

            //Querdruck:
            if (response.getBrand().toString() != "" && response.getBrand().equals("ELV"))
            {
                // Same D split as the newer builder: exactly two parts give the two 16-plus-16
                // rows, and any other count prints nothing.
                if (response.getCardNumber().split("D").length == 2)
                {
                    sb.write(String.format("%1$-16s", "Bankleitzahl:"));
                    sb.write(String.format("%1$16s", response.getCardNumber().split("D")[0]));
                    sb.write(System.lineSeparator());
                    sb.write(String.format("%1$-16s", "Konto:"));
                    sb.write(String.format("%1$16s", response.getCardNumber().split("D")[1]));
                    sb.write(System.lineSeparator());

                }
            }

            if (!StringHelper.isNullOrEmpty(response.getCardNumber()))
            {
                sb.write(response.getCardNumber());
                sb.write(StringHelper.padLeft(StringHelper.isNullOrEmpty(response.getExpiry()) ? "" : response.getExpiry(), columns - response.getCardNumber().length()));
                sb.write(System.lineSeparator());
            }
            String SVC = "";
            if (!StringHelper.isNullOrEmpty(response.getServiceCode()))
            {
                SVC += "SVC" + response.getServiceCode();
            }
            sb.write(SVC);
            sb.write(StringHelper.padLeft(response.getTransactionId(), columns - SVC.length()));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            // No approval decision here: the response text is printed upper-cased in a
            // 27-character left-aligned field whatever the width, and no RC line follows.
            sb.write(String.format("%1$-27s", response.getResponseText().toUpperCase()));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            String price = I18n.getAmount();
            DecimalFormat df = new DecimalFormat("0.00");
            sb.write(price);
            // Same 9-character amount slot with the EUR prefix as the newer builder.
            sb.append(StringHelper.padLeft("EUR" + StringHelper.padLeft(df.format(response.getAmount()), 9), columns - price.length()));
            sb.append(System.lineSeparator());
            sb.write(StringHelper.padLeft("============", columns));
            sb.append(System.lineSeparator());
            //Lastschrift:
            if (response.getBrand() != "" && response.getBrand().equals("ELV"))
            {
                if (response.getTransactionType() == TransactionType.PURCHASE && response.isOk())
                {

                    sb.write(System.lineSeparator());
                    sb.write(String.format("%1$-32s\n", "Ich ermächtige hiermit"));
                    sb.write(String.format("%1$-32s\n", "Raiffeisen / Acme, "));
                    sb.write(String.format("%1$-32s\n", "widerruflich, den oben "));
                    sb.write(String.format("%1$-32s\n", "ausgewiesenen Rechnungsbetrag "));
                    sb.write(String.format("%1$-32s\n", "von meinem genannten Konto "));
                    sb.write(String.format("%1$-32s\n", "mittels Lastschrift einzuziehen. "));
                    sb.write(String.format("%1$-32s\n", "Damit ist auch meine "));
                    sb.write(String.format("%1$-32s\n", "kontoführende Bank ermächtigt, "));
                    sb.write(String.format("%1$-32s\n", "die Lastschriften einzulösen, "));
                    sb.write(String.format("%1$-32s\n", "wobei für diese keine "));
                    sb.write(String.format("%1$-32s\n", "Verpflichtung zur Einlösung "));
                    sb.write(String.format("%1$-32s\n", "besteht, insbesondere dann, wenn"));
                    sb.write(String.format("%1$-32s\n", "mein Konto die erforderliche "));
                    sb.write(String.format("%1$-32s\n", "Deckung nicht aufweist. Ich "));
                    sb.write(String.format("%1$-32s\n", "habe das Recht, innerhalb von 56 "));
                    sb.write(String.format("%1$-32s\n", "Kalendertagen ab Abbuchungstag "));
                    sb.write(String.format("%1$-32s\n", "ohne Angabe von Gründen die "));
                    sb.write(String.format("%1$-32s\n", "Rückbuchung bei meiner Bank zu "));
                    sb.write(String.format("%1$-32s", "veranlassen."));
                    sb.write("\n");
                    sb.write(String.format("%1$-32s\n", "Ich ermächtige mein"));
                    sb.write(String.format("%1$-32s\n", "Kreditinstitut, das durch die"));
                    sb.write(String.format("%1$-32s\n", "oben angegebene Bankleitzahl"));
                    sb.write(String.format("%1$-32s\n", "bezeichnet ist, bei"));
                    sb.write(String.format("%1$-32s\n", "Nichteinlösung der Lastschrift"));
                    sb.write(String.format("%1$-32s\n", "oder bei Widerspruch gegen die"));
                    sb.write(String.format("%1$-32s\n", "Lastschrift dem Unternehmen"));
                    sb.write(String.format("%1$-32s\n", "oder Acme AG auf Aufforderung"));
                    sb.write(String.format("%1$-32s\n", "meinen Namen, mein Geburtsdatum"));
                    sb.write(String.format("%1$-32s\n", "und meine Anschrift mitzuteilen,"));
                    sb.write(String.format("%1$-32s\n", "damit das Unternehmen seinen"));
                    sb.write(String.format("%1$-32s\n", "Anspruch gegen mich geltend"));
                    sb.write(String.format("%1$-32s\n", "machen kann."));
                    sb.write(System.lineSeparator());
                }
            }
            if (response.isSignature())
            {
                String sig = I18n.getSignature();
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString("===========================", columns));
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString(sig, columns));
                sb.write(System.lineSeparator());
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());
            sb.write(StringHelper.centerString("acme.example", columns));
            sb.write(System.lineSeparator());
            String implVersion = ECRBase.getImplementationVersion();
            sb.write(StringHelper.centerString("ECR V" + (implVersion == null ? "-DEBUG" : implVersion), columns));
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());

            return sb.toString();
        }
    }

    @Deprecated
    public String GenerateUnattendedReceipt(String type)
    {
        return GenerateUnattendedReceipt(type, this);
    }

    @Deprecated
    public String GenerateUnattendedReceipt(String type, String header)
    {
        return GenerateUnattendedReceipt(type, this, header);
    }

    @Deprecated
    public String GenerateUnattendedReceipt(String type, String header, String language)
    {
        return GenerateUnattendedReceipt(type, this, header, language);
    }

    @Deprecated
    public String GenerateUnattendedReceipt(String type, String header, String language, int columns)
    {
        return GenerateUnattendedReceipt(type, this, header, language, columns);
    }

    @Deprecated
    public static String GenerateUnattendedReceipt(Response response)
    {
        return GenerateUnattendedReceipt("KAUF", response);
    }

    @Deprecated
    public static String GenerateUnattendedReceipt(String desc, Response response)
    {
        return GenerateUnattendedReceipt(desc, response, "KUNDENBELEG");
    }

    @Deprecated
    public static String GenerateUnattendedReceipt(String desc, Response response, String header)
    {
        // Reads the field directly. A null or empty language becomes EN in the next overload
        // without changing the response.
        return GenerateUnattendedReceipt(desc, response, header, response.language);
    }

    @Deprecated
    public static String GenerateUnattendedReceipt(String desc, Response response, String header, String language)
    {
        // Uses 27 columns by default.
        return GenerateUnattendedReceipt(desc, response, header, StringHelper.isNullOrEmpty(language) ? "EN" : language, 27);
    }

    @Deprecated
    public static String GenerateUnattendedReceipt(String desc, Response response, String header, String language, int columns)
    {
        if(response.isZVTResponse())
        {
            log.warn("ZVT must only use receipts generate by the terminal -> DCC, ELV receipts can't be generated by the API because of missing data (exchange value, merchand header, ...)! Please usw OpenConnection() to receive receipts from the terminal");
            return "";
        }
        else
        {
            I18n.setLanguage(language);
            // Sets the I18n language and the default locale before the date formats below read
            // that locale.
            Locale.setDefault(new Locale(I18n.getLanguage().getText()));

            if (columns < 27)
            {
                log.info("Min width -> 27 columns!");
                columns = 27;
            }

            log.debug("Language: " + I18n.getLanguage().getText() + " Columns: " + columns);
            StringWriter sb = new StringWriter();
            String tid = response.getTerminal();
            if (!StringHelper.isNullOrEmpty(response.getClientId()))
            {
                tid += "-" + response.getClientId();
            }
            sb.write(StringHelper.centerString("TID " + tid, columns));
            sb.write(System.lineSeparator());
            // Title and header always share one row here, even when the title text is empty.
            sb.write(String.format("%-" + Math.round(columns / 2.0) + "s" + "%" + Math.round(columns / 2) + "s", I18n.getReceipt(), I18n.getHeader(header)));
            sb.write(System.lineSeparator());
            // Date and time use DateFormat.MEDIUM in the default locale just set, so their format
            // follows the chosen language, while the other builders fix German formats.
            sb.write(String.format("%-" + Math.round(columns / 2.0) + "s" + "%" + Math.round(columns / 2) + "s", DateFormat.getDateInstance(DateFormat.MEDIUM).format(response.getTransactionDate()), DateFormat.getTimeInstance(DateFormat.MEDIUM).format(response.getTransactionDate())));
            sb.write(System.lineSeparator());
            if (!StringHelper.isNullOrEmpty(response.getStan()) || !StringHelper.isNullOrEmpty(response.getServiceCode()))
            {
                String receiptNo = I18n.getReceiptNo();
                String STAN = "";
                String SVC = "";
                if (!StringHelper.isNullOrEmpty(response.getStan()))
                {
                    STAN = receiptNo + " " + response.getStan();
                }
                if (!StringHelper.isNullOrEmpty(response.getServiceCode()))
                {
                    SVC = "SVC" + response.getServiceCode();
                }
                sb.write(STAN);
                sb.write(StringHelper.padLeft(SVC, columns - STAN.length()));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(response.getAuthCode()))
            {
                String authCode = I18n.getAuthorizationCode() + ": ";
                sb.write(authCode + StringHelper.padLeft(response.getAuthCode(), columns - authCode.length()));
                sb.write(System.lineSeparator());
            }
            if (response.getReference() > 0)
            {
                String reference = I18n.getReference() + ": ";
                sb.write(reference + StringHelper.padLeft("" + response.getReference(), columns - reference.length()));
                sb.write(System.lineSeparator());
            }
            if (response.getActionCode().toString() != "")
            {
                sb.write("Crypto: " + StringHelper.padLeft("" + response.getActionCode(), columns - 8));
                sb.write(System.lineSeparator());
            }

            //Kartendaten:
            if (!StringHelper.isNullOrEmpty(response.getBrand()) || !StringHelper.isNullOrEmpty(response.getApplicationIdentifier()))
            {
                String brand = "";
                String AID = "";
                if (!StringHelper.isNullOrEmpty(response.getBrand()))
                {
                    brand = response.getBrand();
                }

                if (!StringHelper.isNullOrEmpty(response.getApplicationIdentifier()))
                {
                    AID = response.getApplicationIdentifier();
                }
                sb.write(brand.toUpperCase());
                if (brand.length() + AID.length() >= columns)
                {
                    sb.write(System.lineSeparator());
                }
                // As in the newer unattended layout, an overflow only adds a line break before the
                // padded AID.
                sb.write(StringHelper.padLeft(AID, columns - brand.length()));
                sb.write(System.lineSeparator());
            }
            if (!StringHelper.isNullOrEmpty(response.getCardNumber()))
            {
                sb.write(response.getCardNumber());
                sb.write(StringHelper.padLeft(StringHelper.isNullOrEmpty(response.getExpiry()) ? "" : response.getExpiry(), columns - response.getCardNumber().length()));
                sb.write(System.lineSeparator());
            }

            if (!StringHelper.isNullOrEmpty(response.getTransactionId()))
            {
                sb.write("ID: " + StringHelper.padLeft(response.getTransactionId(), columns - 4));
                sb.write(System.lineSeparator());
            }

            // Type and the upper-cased response text share a row. At or beyond the width the text
            // goes to the next line but is still padded by columns minus the type length. A null
            // or empty response text prints as empty.
            String type = I18n.getType(desc);
            sb.write(type);
            String ResponseText = StringHelper.isNullOrEmpty(response.getResponseText()) ? "" : response.getResponseText().toUpperCase();
            if (type.length() + ResponseText.length() >= columns)
            {
                sb.write(System.lineSeparator());
            }
            sb.write(StringHelper.padLeft(ResponseText.toUpperCase(), columns - type.length()));
            sb.write(System.lineSeparator());

            sb.write(System.lineSeparator());
            String price = I18n.getAmount();
            DecimalFormat df = new DecimalFormat("0.00");
            sb.write(price);

            sb.append(StringHelper.padLeft("EUR" + StringHelper.padLeft(df.format(response.getAmount()), 9), columns - price.length()));
            sb.append(System.lineSeparator());

            sb.write(StringHelper.padLeft("============", columns));
            sb.append(System.lineSeparator());

            String implVersion = ECRBase.getImplementationVersion();
            String version = "ECR V" + (implVersion == null ? "-DEBUG" : implVersion);
            // Same one-or-two-line footer rule, with 12 as the width of the site text.
            if (version.length() + 12 > columns)
            {
                sb.write(StringHelper.centerString("acme.example", columns));
                sb.write(System.lineSeparator());
                sb.write(StringHelper.centerString(version, columns));
            }
            else
            {
                sb.write("acme.example");
                sb.write(StringHelper.padLeft(version, columns - 12));
            }
            sb.write(System.lineSeparator());
            sb.write(System.lineSeparator());

            return sb.toString();
        }
    }

    /**
     * Returns a fixed example receipt, 24 columns wide, that reads no fields and no I18n state.
     * Each of its lines ends with a bare newline rather than the platform separator.
     */
    public static String SampleReceipt()
    {
        StringWriter sb = new StringWriter();
        sb.write("------------------------\n");
        sb.write("04.07.2011      08:17:42\n");
        sb.write("------------------------\n");
        sb.write("Terminal:        0000007\n");
        sb.write("Receipt:          006006\n");
        sb.write("                        \n");
        sb.write("MASTERCARD              \n");
        sb.write("CARD:   xxxxxxxxxxxx2222\n");
        sb.write("EXPIRATION: 05/15       \n");
        sb.write("                        \n");
        sb.write("PURCHASE                \n");
        sb.write("AMOUNT:             1.00\n");
        sb.write("APPROVAL CODE:  11111111\n");
        sb.write("                        \n");
        sb.write("AID: A0000000041010     \n");
        sb.write("AC:  XXXXXX             \n");
        sb.write("     GENEHMIGT          \n");
        sb.write("                        \n");
        sb.write("                        \n");
        sb.write("                        \n");
        sb.write("                        \n");
        sb.write("                        \n");
        sb.write("------------------------\n");
        sb.write(" Please keep this copy  \n");
        sb.write("       THANK YOU        \n");
        sb.write("                        \n");
        sb.write("                        \n");
        sb.write("     HPG-ECR API 1.0    \n");
        return sb.toString();
    }
    //</editor-fold>
}
