/*
 * Holds one customer record as it moves through the electronic-invoice JSON API, and converts it
 * to and from the persistence Customer. The Customer constructor copies each stored column into a
 * field, and toCustomer copies them back, so both must be updated together when a field is added.
 * Gson reads and writes the fields marked with SerializedName, and on input it accepts either the
 * snake-case name or the camel-case alternate. Gson skips the transient invoice-document fields,
 * so they exist only for the round trip with Customer. getDescription builds a display name for
 * private customers whose denomination is blank.
 */
package com.ixvibex.electronic_invoice.commonapi;

import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiAttributes;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.google.gson.annotations.SerializedName;
import com.lorlarix.ats.persistence.models.Customer;

public class ApiCustomer implements JsonApiAttributes {
    /**
     * Wraps the no-argument constructor, giving an instance with id 0, every reference field null
     * and every flag false.
     */
    public static ApiCustomer instantiateApiCustomer() {
        return new ApiCustomer();
    }

    public static ApiCustomer instantiateApiCustomer(Customer customer) {
        return new ApiCustomer(customer);
    }

    public ApiCustomer() {
    }

    /**
     * Copies a persisted customer into API form. A null customer gives an instance whose only set
     * value is id 0.
     */
    public ApiCustomer(Customer customer) {

        if (customer == null) {
            setId( 0 );
            return;
        }

        // A missing GYB id becomes 0, because passing a null into the primitive id would throw on
        // unboxing.
        setId( customer.getGybId() != null ? customer.getGybId() : 0 );

        setCode( customer.getGybCode() );

        // invoiceDocType is a primitive int, so it is set only when the stored value is present.
        // Otherwise it stays at 0 instead of failing on a null unboxing.
        if ( customer.getDocType() != null ) {
            setInvoiceDocType( customer.getDocType() );
        }

        // Order matters here. setIntermediaryCode also derives recipientType from the code, and
        // the next line then overwrites it with the type stored on the customer, so the stored
        // value wins even when it is null.
        setIntermediaryCode( customer.getDestinationCode() );
        setRecipientType( customer.getType() );
        setVatNumber( customer.getPIva() );
        setTaxCode( customer.getCodFisc() );
        setDescription( customer.getName() );
        setFirstName( customer.getFirstName() );
        setFamilyName( customer.getFamilyName() );
        setAddress( customer.getAddressStreet() );
        setCity( customer.getAddressCity() );
        setZipCode( customer.getAddressZip() );
        setProvince( customer.getAddressProv() );
        setCountry( customer.getAddressCountry() );
        setPec( customer.getPec() );
        setInvoiceDocIdDocumento( customer.getDocIdDocumento() );
        setInvoiceDocDate( customer.getDocDate() );
        setInvoiceDocCommessaConvenzione( customer.getDocCodiceCommessaConvenzione() );
        setInvoiceDocCodiceCup( customer.getDocCodiceCup() );
        setInvoiceDocCodiceCIG( customer.getDocCodiceCig() );
        // Only a stored value of exactly 1 means split payment; null, 0 or any other number gives
        // false.
        setSplitPayment( customer.getSplitPayment() != null &&
                customer.getSplitPayment() == 1 );
    }

    /**
     * Implements the identifier accessors declared by JsonApiAttributes. The id is a primitive
     * long, so it defaults to 0.
     */
    @SerializedName("id")
    public long id;
    @Override public long getId() {
        return id;
    }
    @Override public void setId(long id) {
        this.id = id;
    }

    private String code;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    @SerializedName(value = "vat_number", alternate = "vatNumber")
    public String vatNumber;
    public String getVatNumber() {
        return vatNumber;
    }
    public void setVatNumber( String piva ) {
        vatNumber = piva;
    }

    @SerializedName(value = "tax_code", alternate = "taxCode")
    public String taxCode;
    public String getTaxCode() {
        return taxCode;
    }
    public void setTaxCode( String codfisc ) {
        taxCode = codfisc;
    }

    /**
     * Written as "denomination" in JSON; "description" is also accepted when reading.
     */
    @SerializedName(value  = "denomination", alternate = "description")
    public String description;
    /**
     * Returns the stored denomination, except for private-type customers whose denomination is
     * null or blank. For those it builds family name, a space, then first name, with a missing
     * part replaced by an empty string and only the first-name part trimmed. Example: familyName
     * "Rossi", firstName "Mario ", description "" gives "Rossi Mario". toCustomer reads this
     * getter, so the derived name is what gets stored as the customer's name.
     */
    public String getDescription() {
        if ( getRecipientType() != null && getRecipientType() == CustomerTypeEnum.PRIVATE.getId() ) {
            if ( description == null || description.trim().length() == 0 ) {
                return (getFamilyName() != null ? getFamilyName() : "") + " "
                        + (getFirstName() != null ? getFirstName() : "").trim();
            }
        }

        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    @SerializedName(value = "first_name", alternate = "firstName")
    public String firstName;
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @SerializedName(value = "family_name", alternate = "familyName")
    public String familyName;
    public String getFamilyName() {
        return familyName;
    }
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @SerializedName("address")
    public String address;
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    @SerializedName("city")
    public String city;
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    @SerializedName(value = "zip_code", alternate = "zipCode")
    public String zipCode;
    public String getZipCode() {
        return zipCode;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @SerializedName("province")
    public String province;
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }

    @SerializedName("country")
    public String country;
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }

    @SerializedName("pec")
    public String pec;
    public String getPec() {
        return pec;
    }
    public void setPec(String pec) {
        this.pec = pec;
    }

    /**
     * The JSON name is destination_code, while the Java accessors call it the intermediary code.
     */
    @SerializedName(value = "destination_code", alternate = "intermediaryCode")
    public String destinationCode;
    public String getIntermediaryCode() {
        return destinationCode;
    }
    /**
     * Stores the code and also resets recipientType from CustomerTypeEnum.calculate. It sets
     * recipientType to null when the code maps to no type, so any recipient type set earlier is
     * lost; call setRecipientType afterwards to override it.
     */
    public void setIntermediaryCode( String codFattEl ) {
        destinationCode = codFattEl;
        CustomerTypeEnum cte = CustomerTypeEnum.calculate( codFattEl );
        //noinspection ReplaceNullCheck
        if ( cte == null ) {
            recipientType = null;
        } else {
            recipientType = cte.getId();
        }
    }

    @SerializedName("recipient_type")
    public Integer recipientType;
    public Integer getRecipientType() {
        return recipientType;
    }
    public void setRecipientType( Integer recipientType ) { this.recipientType = recipientType; }

    /**
     * The fields from here through updatedAt have no accessors. They are filled and written only
     * through JSON and are shown by toString.
     */
    @SerializedName("source")
    public String source;
    @SerializedName(value = "last_used_at", alternate = "lastUsedAt")
    public String lastUsedAt;
    @SerializedName("freshness")
    public long freshness;
    @SerializedName("confidence")
    public long confidence;
    @SerializedName(value = "created_at", alternate = "createdAt")
    public String createdAt;
    @SerializedName(value = "updated_at", alternate = "updatedAt")
    public String updatedAt;

    /**
     * Gson ignores the transient fields below, so they never appear in API payloads. They are
     * filled only from Customer and copied back in toCustomer.
     */
    public transient int invoiceDocType;
    public int getInvoiceDocType() {
        return invoiceDocType;
    }
    public void setInvoiceDocType(int docType) {
        this.invoiceDocType = docType;
    }

    public transient String invoiceDocIdDocumento;
    public String getInvoiceDocIdDocumento() { return invoiceDocIdDocumento; }
    public void setInvoiceDocIdDocumento( String docIdDocumento ) { this.invoiceDocIdDocumento = docIdDocumento; }

    public transient String invoiceDocDate;
    public String getInvoiceDocDate() { return invoiceDocDate; }
    public void setInvoiceDocDate( String docDate ) { this.invoiceDocDate = docDate; }

    public transient String invoiceDocCommessaConvenzione;
    public String getInvoiceDocCommessaConvenzione() { return invoiceDocCommessaConvenzione; }
    public void setInvoiceDocCommessaConvenzione( String docCodiceCommessaConvenzione ) { this.invoiceDocCommessaConvenzione = docCodiceCommessaConvenzione; }

    public transient String invoiceDocCodiceCup;
    public String getInvoiceDocCodiceCup() { return invoiceDocCodiceCup; }
    public void setInvoiceDocCodiceCup( String docCodiceCup ) { this.invoiceDocCodiceCup = docCodiceCup; }

    public transient String invoiceDocCodiceCIG;
    public String getInvoiceDocCodiceCIG() { return invoiceDocCodiceCIG; }
    public void setInvoiceDocCodiceCIG( String docCodiceCIG ) { this.invoiceDocCodiceCIG = docCodiceCIG; }

    public transient boolean splitPayment;
    public boolean isSplitPayment() { return splitPayment; }
    public void setSplitPayment( boolean splitPayment ) { this.splitPayment = splitPayment; }

    /**
     * Builds a new persistence Customer from this object, reading through the getters so the
     * derived description applies.
     */
    public Customer toCustomer() {

        Customer customer = new Customer();

        customer.setId( getId() );
        // The long id is narrowed to int for the GYB id; values outside the int range wrap around.
        customer.setGybId( ((Long) getId()).intValue() );

        customer.setCode( getCode() );

        customer.setDocType( getInvoiceDocType() );

        customer.setDestinationCode( getIntermediaryCode() );
        customer.setType( getRecipientType() );
        customer.setPIva( getVatNumber() );
        customer.setCodFisc( getTaxCode() );
        customer.setName( getDescription() );
        customer.setFirstName( getFirstName() );
        customer.setFamilyName( getFamilyName() );
        customer.setAddressStreet( getAddress() );
        customer.setAddressCity( getCity() );
        customer.setAddressZip( getZipCode() );
        customer.setAddressProv( getProvince() );
        customer.setAddressCountry( getCountry() );
        customer.setPec( getPec() );

        customer.setDocType( getInvoiceDocType() );
        customer.setDocIdDocumento( getInvoiceDocIdDocumento() );
        customer.setDocDate( getInvoiceDocDate() );
        customer.setDocCodiceCommessaConvenzione( getInvoiceDocCommessaConvenzione() );
        customer.setDocCodiceCup( getInvoiceDocCodiceCup() );
        customer.setDocCodiceCig( getInvoiceDocCodiceCIG() );
        customer.setSplitPayment( !isSplitPayment() ? 1 : 0 );

        return customer;
    }

    /**
     * Lists every field, including the transient ones, and prints the raw description field rather
     * than the value derived by getDescription.
     */
    @Override
    public String toString() {
        return "ApiCustomer{" +
                "id=" + id +
                ", destinationCode='" + destinationCode + '\'' +
                ", recipientType='" + recipientType + '\'' +
                ", vatNumber='" + vatNumber + '\'' +
                ", taxCode='" + taxCode + '\'' +
                ", denomination='" + description + '\'' +
                ", firstName='" + firstName + '\'' +
                ", familyName='" + familyName + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", pec='" + pec + '\'' +
                ", source='" + source + '\'' +
                ", lastUsedAt='" + lastUsedAt + '\'' +
                ", freshness=" + freshness +
                ", confidence=" + confidence +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", invoiceDocType=" + invoiceDocType +
                ", invoiceDocIdDocumento='" + invoiceDocIdDocumento + '\'' +
                ", invoiceDocDate='" + invoiceDocDate + '\'' +
                ", invoiceDocCommessaConvenzione='" + invoiceDocCommessaConvenzione + '\'' +
                ", invoiceDocCodiceCup='" + invoiceDocCodiceCup + '\'' +
                ", invoiceDocCodiceCIG='" + invoiceDocCodiceCIG + '\'' +
                ", splitPayment=" + splitPayment +
                '}';
    }
}
