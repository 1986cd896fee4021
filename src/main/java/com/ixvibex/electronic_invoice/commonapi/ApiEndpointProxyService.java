/*
 * Routes each electronic-invoice operation to one of two remote backends, GYB or RBS. The backend
 * is chosen once, by which constructor is used, and stored in apiType. Each public method switches
 * on apiType, adapts its arguments into that backend's request type and returns the backend's
 * Retrofit Observable. When a backend lacks an operation, the method throws
 * UnsupportedOperationException at call time rather than returning an error Observable. GYB calls
 * carry a bearer token read from preferences on every call, and a separate common service, when
 * present, reports which service provider is current.
 */
package com.ixvibex.electronic_invoice.commonapi;

import com.ixvibex.electronic_invoice.GetYourBill.GYBApiEnpointInterface;
import com.ixvibex.electronic_invoice.GetYourBill.GYBCustomerCode;
import com.ixvibex.electronic_invoice.GetYourBill.GYBInvoiceDetails;
import com.ixvibex.electronic_invoice.GetYourBill.GYBInvoiceXML;
import com.ixvibex.electronic_invoice.GetYourBill.GYBSend;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.electronic_invoice.RchBigStore.RbsApiEndpointInterface;
import com.ixvibex.electronic_invoice.RchBigStore.RbsCreateInvoiceRequest;
import com.ixvibex.electronic_invoice.RchBigStore.RbsSend;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.PI;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class ApiEndpointProxyService {

    /**
     * Each constructor sets only one of these two backend fields and sets the other to null, so
     * only the backend matching apiType may be used.
     */
    private CommonApiEndpointInterface commonService;
    private GYBApiEnpointInterface gybService;
    private RbsApiEndpointInterface rbsService;

    /**
     * Fixed at construction; it decides which branch every method takes.
     */
    private ElectronicInvoiceApiType apiType;

    public ApiEndpointProxyService( CommonApiEndpointInterface commonService, GYBApiEnpointInterface gybService ) {
        this.commonService = commonService;
        this.gybService = gybService;
        this.rbsService = null;
        this.apiType = ElectronicInvoiceApiType.GYB;
    }

    public ApiEndpointProxyService( CommonApiEndpointInterface commonService, RbsApiEndpointInterface rbsService ) {
        this.commonService = commonService;
        this.rbsService = rbsService;
        this.gybService = null;
        this.apiType = ElectronicInvoiceApiType.RBS;
    }

    /**
     * Returns a new sender object on every call, matching the configured backend.
     */
    public ApiSend getSender() {
        switch (apiType) {
            case RBS: return new RbsSend();
            case GYB: return new GYBSend();
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    /**
     * The RBS case throws before any Observable exists, so callers on that backend get an
     * exception, not an error emission.
     */
    public Observable<? extends Response<? extends ApiRecoverCode>> getRecoverCode( String transactionId ) {
        switch (apiType) {
            case RBS: throw new UnsupportedOperationException( "Recover code is only used with GYB" );
            case GYB: return gybService.getRecoverCode( transactionId, getGybAccessToken() );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    public Observable<? extends Response<? extends ApiInvoiceNumber>> getElectronicInvoiceDocumentNumber() {
        switch (apiType) {
            case RBS: throw new UnsupportedOperationException( "Not Yet Implemented" );
            // Asks GYB for the highest invoice number in the year taken from the device clock at
            // call time.
            case GYB: return gybService.getHighestInvoiceNumber( Calendar.getInstance().get( Calendar.YEAR ), getGybAccessToken() );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    public Observable<? extends Response<? extends ApiTransactionId>> getLastTransactionId() {
        switch (apiType) {
            case RBS: throw new UnsupportedOperationException( "TransactionId is only used with GYB" );
            case GYB: return gybService.getLastTransactionId( getGybAccessToken() );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    public Observable<? extends Response<? extends ApiRecoverCode>> findInvoice(
            String docNumber, String docDate ) {
        switch (apiType) {
            case RBS: throw new UnsupportedOperationException( "Not Yet Implemented" );
            case GYB:
                GYBInvoiceDetails gybInvoiceDetails = new GYBInvoiceDetails( docNumber, docDate );
                return gybService.findInvoice( gybInvoiceDetails, getGybAccessToken() );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    /**
     * Sends a new invoice or, for RBS, edits one that already exists. The result type is a
     * wildcard because each backend returns its own response body.
     */
    public Observable<? extends Response<?>> sendInvoice(
            ApiInvoiceCreationData invoiceCreationData, String emsVersion ) {
        switch ( apiType ) {
            case RBS:
                // Flattens the creation data into the RBS request; the guest fields describe the
                // invoice recipient.
                RbsCreateInvoiceRequest rbsCreateInvoiceRequest =
                        new RbsCreateInvoiceRequest(
                                invoiceCreationData.getDocOriginalId(),
                                invoiceCreationData.getInvoiceNumber(),
                                invoiceCreationData.getProgressivoInvio(),
                                invoiceCreationData.getInvoiceTimestamp(),
                                invoiceCreationData.getGuestDestinationCode(),
                                invoiceCreationData.getGuestVatNumber(),
                                invoiceCreationData.getGuestTaxCode(),
                                invoiceCreationData.getGuestDenomination(),
                                invoiceCreationData.getGuestFirstName(),
                                invoiceCreationData.getGuestFamilyName(),
                                invoiceCreationData.getGuestAddress(),
                                invoiceCreationData.getGuestCity(),
                                invoiceCreationData.getGuestZipCode(),
                                invoiceCreationData.getGuestCountry(),
                                invoiceCreationData.getGuestProvince(),
                                invoiceCreationData.getGuestPec(),
                                invoiceCreationData.getGuestSplitPayment(),
                                invoiceCreationData.getGuestCodiceCommessaConvenzione(),
                                invoiceCreationData.getGuestCodiceCig(),
                                invoiceCreationData.getGuestCodiceCup(),
                                invoiceCreationData.getGuestDocType(),
                                invoiceCreationData.getGuestDocIdDocumento(),
                                invoiceCreationData.getGuestDocDate(),
                                invoiceCreationData.getGuestRecipientType(),
                                invoiceCreationData.getCausale(),
                                invoiceCreationData.getPosIdSuffix(),
                                invoiceCreationData.getEsigibilitaIva()
                        );

                // A payment block is attached only when a payment date exists. It then holds
                // exactly one entry whose amount is the invoice total, so getTotal must be
                // non-null in that case.
                if ( invoiceCreationData.getPaymentDate() != null ) {
                    JsonObject payment = new JsonObject();
                    payment.addProperty( "term", invoiceCreationData.getPaymentDate() );
                    payment.addProperty( "amount", invoiceCreationData.getTotal().doubleValue() );
                    payment.addProperty( "method", invoiceCreationData.getPaymentCode() );
                    payment.addProperty( "iban", invoiceCreationData.getIban() );

                    JsonArray payments = new JsonArray();
                    payments.add( payment );

                    rbsCreateInvoiceRequest.setInvoicePayments( payments );
                }

                // An RBS id on the data means the invoice already exists remotely, so it is edited
                // under that id; without one, a new invoice is created.
                return invoiceCreationData.getInvoiceRbsId() == null
                        ? rbsService.sendInvoice( rbsCreateInvoiceRequest )
                        : rbsService.editInvoice( invoiceCreationData.getInvoiceRbsId(), rbsCreateInvoiceRequest );
            case GYB:
                GYBInvoiceXML gybInvoiceXML =
                        new GYBInvoiceXML(
                                invoiceCreationData.getTransactionId(),
                                invoiceCreationData.getRecoverCode(),
                                Long.valueOf( invoiceCreationData.getDocNumber() ),
                                invoiceCreationData.getInvoiceNumber(),
                                invoiceCreationData.getDocDate(),
                                invoiceCreationData.getDocPdf(),
                                invoiceCreationData.getDocType(),
                                invoiceCreationData.getGybCustomerId(),
                                invoiceCreationData.getSerializedXmlDoc(),
                                invoiceCreationData.getTotal() );

                // this document type references a reversed document
                if ( invoiceCreationData.getDocType() == GYBInvoiceXML.DOC_TYPE_ELECTRONIC_RETURN_INVOICE ) {
                    // Return invoices must point at the document they reverse, so its transaction
                    // id, number and date are copied across. Other document types leave these
                    // unset.
                    gybInvoiceXML.setReversedDocTransactionId( invoiceCreationData.getReversedDocTransactionId() );
                    gybInvoiceXML.setReversedDocNumber( invoiceCreationData.getReversedDocNumber() );
                    gybInvoiceXML.setReversedDocDate( invoiceCreationData.getReversedDocDate() );
                }

                // we force the case of "public administration" type customer to the proper document type XML format.
                if ( invoiceCreationData.getGuestRecipientType() == CustomerTypeEnum.PA.getId()
                        || invoiceCreationData.getGuestDestinationCode() != null
                        && invoiceCreationData.getGuestDestinationCode().length() == 6 ) {
                    gybInvoiceXML.setPA();
                }

                return gybService.sendInvoiceXML( gybInvoiceXML, getGybAccessToken(), emsVersion );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    /**
     * Looks up a customer by fiscal code. A null or blank code yields an error Observable with
     * CustomerCodeException.Empty before any backend is chosen.
     */
    public Observable<? extends Response<? extends ApiCustomer>> getCustomer( String codeStr, int codeType, String country ) {

        if ( codeStr == null || codeStr.trim().length() == 0 )
            return Observable.error( new CustomerCodeException.Empty() );

        switch ( apiType ) {
            case RBS:
                PI pi = new PI();
                CF cf = new CF();
                // RBS ignores codeType and country and works out the kind of code itself. The code
                // is tried as a VAT number first and as a tax code only if that check fails, so at
                // most one of the two query values is non-null.
                boolean vatNumberSpecified = pi.check( codeStr );
                boolean taxCodeSpecified = !vatNumberSpecified && cf.check( codeStr );
                String vatNumber = vatNumberSpecified ? codeStr : null;
                String taxCode = taxCodeSpecified ? codeStr : null;

                // Arguments go in the order tax code, then VAT number. A code that passes neither
                // check becomes an error Observable with CustomerCodeException.Invalid, and no
                // request is made.
                return ( vatNumberSpecified || taxCodeSpecified)
                        ? rbsService.getCustomer( taxCode, vatNumber )
                        : Observable.error( new CustomerCodeException.Invalid() );
            case GYB:
                GYBCustomerCode gybCustomerCode = new GYBCustomerCode();

                // codeType 1 is a tax code, 2 a VAT number, 3 a customer code and 4 an IPA code.
                // Any other value leaves all of them unset, but the request is still sent.
                if ( codeType == 1 ) {
                    gybCustomerCode.TaxCode = codeStr;
                } else if ( codeType == 2 ) {
                    gybCustomerCode.VatNumber = codeStr;
                } else if ( codeType == 3 ) {
                    gybCustomerCode.Code = codeStr;
                } else if ( codeType == 4 ) {
                    gybCustomerCode.IPACode = codeStr;
                }

                // Country is added only when non-empty, so a null or "" country leaves that field
                // untouched.
                if ( country != null && country.length() > 0 ) {
                    gybCustomerCode.Country = country;
                }

                return gybService.getCustomer( gybCustomerCode, getGybAccessToken() );
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    /**
     * Reports the remote status of a stored invoice. When the invoice carries no identifier the
     * backend can use, a 404 response with an empty body is built locally with no network call, so
     * callers handle it like a server 404.
     */
    public Observable<? extends Response<? extends ApiInvoiceInfo>> getInvoiceStatus( Invoice invoice ) {
        switch ( apiType ) {
            case RBS:
                // The RBS id is preferred. Without it, an invoice that has both a recover code and
                // a number is looked up through the RBS route for GYB invoices.
                if ( invoice.getInvoiceRbsId() != null ) {
                    return rbsService.getInvoiceStatus( invoice.getInvoiceRbsId() );
                } else if ( invoice.getInvoiceRecoverCode() != null && invoice.getInvoiceNumber() != null ) {
                    return rbsService.getGybInvoiceStatus( invoice.getInvoiceNumber() );
                } else {
                    ResponseBody emptyResponseBody = ResponseBody.create(null, new byte[0]);
                    return Observable.just(Response.error(404, emptyResponseBody));
                }
            case GYB:
                // On GYB the status lookup needs the recover code.
                if ( invoice.getInvoiceRecoverCode() != null ) {
                    return gybService.getInvoiceStatus( invoice.getInvoiceRecoverCode(), getGybAccessToken() );
                } else {
                    ResponseBody emptyResponseBody = ResponseBody.create(null, new byte[0]);
                    return Observable.just(Response.error( 404, emptyResponseBody));
                }
            default: throw ElectronicInvoiceApiType.disabledException();
        }
    }

    /**
     * Without a common service, this reports RBS_BLOCKED as a successful response; defer builds
     * that response again for each subscriber.
     */
    public Observable<? extends Response<ApiServiceProviderStatus>> getCurrentServiceProvider() {
        if ( commonService != null )
            return commonService.getCurrentServiceProvider();
        else
            return Observable.defer(() ->
                    Observable.just( Response.success(new ApiServiceProviderStatus( ApiServiceProvider.RBS_BLOCKED ))));
    }

    /**
     * Reads the token on every call instead of caching it, so a token stored in preferences later
     * is used by the next request.
     */
    private String getGybAccessToken() {
        return "Bearer " + PosPreferences.Pref.getString(
                PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
                PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN );
    }
}
