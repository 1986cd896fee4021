/*
 * Calls a remote SOAP 1.1 operation, checkVatApprox, and turns its reply into an
 * IDHcheckVatApproxResponse. checkVatApprox supplies an anonymous IDHIWcfMethod that builds the
 * request, and execute does the rest: it creates a transport from url and timeOut, sends the
 * envelope with httpHeaders, and logs the request and response dumps when enableLogging is set. It
 * then either throws the SoapFault found in envelope.bodyIn or passes the body to ProcessResult,
 * which uses getResult. checkVatApproxAsync runs the same synchronous call inside an AsyncTask and
 * reports to callback, so asynchronous use needs a non-null callback.
 */
package com.ixvibex.pos.check_vat_service;

import android.os.AsyncTask;
import android.util.Log;

import com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE;
import com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE;
import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;

public class IDHcheckVatBinding {

	/**
	 * Copied into transport.debug on every execute call; when true, execute logs the request and
	 * response dumps under the tags "requestDump" and "responseDump".
	 */
	public boolean enableLogging;
	/**
	 * Only executeAsync uses this: Starting is called before the background work and Completed
	 * after it, both from the AsyncTask UI-thread hooks.
	 */
	IDHIServiceEvents callback;
	
	
	/**
	 * Leaves callback null, so only the synchronous checkVatApprox can be used with an instance
	 * built this way.
	 */
	public IDHcheckVatBinding(){}
	
	public IDHcheckVatBinding(IDHIServiceEvents callback)
	{
		this.callback=callback;
	}
	
	public IDHcheckVatBinding(IDHIServiceEvents callback,String url)
	{
		this.callback=callback;
		this.url=url;
	}
	
	public IDHcheckVatBinding(IDHIServiceEvents callback,String url,int timeOut)
	{
		this.callback=callback;
		this.url=url;
		this.timeOut=timeOut;
	}
	
	/**
	 * Field initializers run before constructor bodies, so the url and timeOut passed to a
	 * constructor replace these defaults. The value is parsed again on every call, and its scheme
	 * decides which transport is used.
	 */
	String url= "http://ec.europa.eu/taxation_customs/vies/services/checkVatService";

	
 	/**
 	 * Passed unchanged to whichever transport constructor createTransport picks.
 	 */
 	int timeOut=60000;
 	


	

    /**
     * Sent with every request; the list is public and shared by all calls on this instance, so any
     * header added here stays for later calls.
     */
    public List<HeaderProperty> httpHeaders=new ArrayList<HeaderProperty>();

	           
	protected Transport createTransport()
	{
		try
		{
            URI uri = null;
		    uri = new URI(url);
		
            if (uri.getScheme().equalsIgnoreCase("https"))
            {
            	int port = uri.getPort()>0? uri.getPort():443;
            	
            	return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(),timeOut);
            }
            else
            {
                return new AdvancedHttpTransportSE(url,timeOut);
            }		   	
		}
		catch (URISyntaxException e)
		{
		    return null;
		}	
	}
	
	protected IDHExtendedSoapSerializationEnvelope createEnvelope()
	{
	    IDHExtendedSoapSerializationEnvelope envelope = new IDHExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
	    return envelope;
	}
	
	/**
	 * Any transport that is not an AdvancedHttpTransportSE is cast to the https type. execute
	 * ignores the returned list and reads the reply from envelope.bodyIn instead.
	 */
	protected List sendRequest(String methodName, IDHExtendedSoapSerializationEnvelope envelope, Transport transport,WS_Profile profile) throws Exception
	{
	    if (transport instanceof AdvancedHttpTransportSE)
	        return ((AdvancedHttpTransportSE)transport).call(methodName, envelope,httpHeaders,null,profile);
	    else
	    	return ((AdvancedHttpsTransportSE)transport).call(methodName, envelope,httpHeaders,null,profile);
	}
	/**
	 * A SoapPrimitive is converted only if its name equals resultName. For a SoapObject, a child
	 * property named resultName is converted first, and a null child gives null. Failing that, the
	 * object itself is converted if its own name matches. For example, a body named
	 * "checkVatApproxResponse" with no child of that name is converted as a whole. Every other
	 * case returns null.
	 */
	Object getResult(Class destObj, Object source, String resultName, IDHExtendedSoapSerializationEnvelope envelope) throws Exception
	{
        if (source == null)
            return null;

        if (source instanceof SoapPrimitive)
        {
            SoapPrimitive soap = (SoapPrimitive)source;
            
            if (soap.getName().equals(resultName))
            {
                return envelope.get(source, destObj,false);
            }
        }
        else
        {
            SoapObject soap = (SoapObject)source;
            if (soap.hasProperty(resultName))
            {
                Object j=soap.getProperty(resultName);
                if(j==null)
                {
                    return null;
                }
                return envelope.get(j, destObj,false);
            }
            else if (soap.getName().equals(resultName))
            {
                return envelope.get(source, destObj,false);
            }
        }
        
        return null;
	}
	
    /**
     * Adds nine string properties, all in the same types namespace, in the order shown. The
     * transport receives an empty string as the method name.
     */
    public IDHcheckVatApproxResponse checkVatApprox(final String countryCode,final String vatNumber,final String traderName,final String traderCompanyType,final String traderStreet,final String traderPostcode,final String traderCity,final String requesterCountryCode,final String requesterVatNumber) throws Exception
    {
    	// A new profile is created for each call and handed to the transport through execute and
    	// sendRequest.
    	WS_Profile profile=new WS_Profile();
        return (IDHcheckVatApproxResponse)execute(new IDHIWcfMethod()
        {
            
			public IDHExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
				IDHExtendedSoapSerializationEnvelope envelope = createEnvelope();
                SoapObject rpc =
                    new SoapObject("urn:ec.europa.eu:taxud:vies:services:checkVat:types","checkVatApprox");
                envelope.setOutputSoapObject(rpc);
                
                PropertyInfo pi;
                
                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="countryCode";
                pi.type = PropertyInfo.STRING_CLASS;
                // countryCode and vatNumber are set as given, even when null, unlike the seven
                // optional fields below.
                pi.setValue(countryCode);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="vatNumber";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(vatNumber);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="traderName";
                pi.type = PropertyInfo.STRING_CLASS;
                // A null optional field is replaced by the SoapPrimitive.NullSkip marker instead
                // of a null value.
                pi.setValue(traderName!=null?traderName:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="traderCompanyType";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(traderCompanyType!=null?traderCompanyType:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="traderStreet";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(traderStreet!=null?traderStreet:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="traderPostcode";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(traderPostcode!=null?traderPostcode:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="traderCity";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(traderCity!=null?traderCity:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="requesterCountryCode";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(requesterCountryCode!=null?requesterCountryCode:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                pi = new PropertyInfo();
                pi.namespace="urn:ec.europa.eu:taxud:vies:services:checkVat:types";
                pi.name="requesterVatNumber";
                pi.type = PropertyInfo.STRING_CLASS;
                pi.setValue(requesterVatNumber!=null?requesterVatNumber:SoapPrimitive.NullSkip);                rpc.addProperty(pi);

                return envelope;
            }

            public Object ProcessResult(IDHExtendedSoapSerializationEnvelope envelope,Object result) throws Exception
            {
            // "checkVatApproxResponse" is the element name getResult looks for, either as a child
            // property or as the body's own name.
            return (IDHcheckVatApproxResponse)getResult(IDHcheckVatApproxResponse.class, result, "checkVatApproxResponse", envelope);
            	
            }
		}, "",profile);
    }

	
	/**
	 * Returns a task that has already been started. The parameters are final so that the anonymous
	 * function can capture them, and any exception reaches callback.Completed inside the result
	 * instead of being thrown here.
	 */
	public AsyncTask<Void, Void, IDHOperationResult<IDHcheckVatApproxResponse>> checkVatApproxAsync(final String countryCode,final String vatNumber,final String traderName,final String traderCompanyType,final String traderStreet,final String traderPostcode,final String traderCity,final String requesterCountryCode,final String requesterVatNumber)
	{
	    return executeAsync(new IDHFunctions.IFunc<IDHcheckVatApproxResponse>()
				{
	        public IDHcheckVatApproxResponse Func() throws Exception
	        {
	        	return checkVatApprox(countryCode,vatNumber,traderName,traderCompanyType,traderStreet,traderPostcode,traderCity,requesterCountryCode,requesterVatNumber);
	        }
				}, "checkVatApprox");
	}

	 /**
	  * The envelope is built before the try block, so a failure in CreateSoapEnvelope skips both
	  * the request and the dump logging. A fault reply is thrown through convertToException; any
	  * other body goes to ProcessResult.
	  */
	 protected Object execute(IDHIWcfMethod wcfMethod, String methodName,WS_Profile profile) throws Exception
	    {
	        Transport transport = createTransport();
	        transport.debug = enableLogging;
	        
	        IDHExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();

	        try
	        {
	            sendRequest(methodName, envelope, transport,profile);
	        }
	        finally
	        {
	            // Running inside finally means the dumps are logged even when sendRequest throws.
	            if (transport.debug)
	            {
	                if (transport.requestDump != null)
	                    Log.i("requestDump",transport.requestDump);
	                if(transport.responseDump != null)
	                    Log.i("responseDump",transport.responseDump);
	            }
	        }

	        // bodyIn is filled in by the transport call made in sendRequest.
	        Object retObj = envelope.bodyIn;
	        if (retObj instanceof SoapFault)
	        {
	            throw convertToException((SoapFault)retObj, envelope);
	        }
	        else
	        {
	            return wcfMethod.ProcessResult(envelope, retObj);
	        }
	        
	    }

	/**
	 * MethodName is set before func runs, so it is present even when the call fails. If the call
	 * throws, the exception is printed and stored in Exception while Result keeps its default.
	 * doInBackground runs off the UI thread, but Starting and Completed run on it.
	 */
	protected <T> AsyncTask<Void, Void, IDHOperationResult<T>> executeAsync(
	        final IDHFunctions.IFunc<T> func,final String methodName)
	{
		return new AsyncTask<Void, Void, IDHOperationResult<T>>()
				{
					@Override
					protected void onPreExecute() {
						callback.Starting();
					}
 
					
					@Override
					protected IDHOperationResult<T> doInBackground(Void... params) {
						IDHOperationResult<T> taskResult = new IDHOperationResult<T>();
	        	                try{
										        taskResult.MethodName = methodName;
								                taskResult.Result=func.Func();
						}
						catch (Exception ex) {
							         ex.printStackTrace();
								                taskResult.Exception = ex;
				
								}
						return taskResult;
					}

					@Override
					protected void onPostExecute(
											IDHOperationResult<T> result) {
									callback.Completed(result);
					}
				}.execute();
	}

	/**
	 * Returns the fault itself; subclasses can override this hook to map faults to other
	 * exceptions.
	 */
	protected Exception convertToException(SoapFault fault, IDHExtendedSoapSerializationEnvelope envelope)
	{
	    return fault;
	}
	
	/**
	 * execute calls CreateSoapEnvelope before sending. It calls ProcessResult afterwards with
	 * envelope.bodyIn, and only when that body is not a SoapFault.
	 */
	interface IDHIWcfMethod 
	{
	    IDHExtendedSoapSerializationEnvelope CreateSoapEnvelope()  throws Exception;

	    Object ProcessResult(IDHExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
	}
}
