/*
 * Calls one SOAP operation, ProcessRequest, which sends a string and returns a string, either on
 * the calling thread or inside an Android AsyncTask. execute builds a transport from url and
 * timeOut and asks an anonymous RNDIWcfMethod for the envelope. It then sends the envelope with
 * httpHeaders and logs the dumps when enableLogging is set. Afterwards it throws any SOAP fault or
 * hands the response body to ProcessResult. The async variant wraps the blocking call in an
 * RNDFunctions.IFunc and reports to callback before and after the call, on the main thread. url,
 * timeOut, httpHeaders and enableLogging are read on each call, so changing them affects only
 * later calls.
 */
package com.ixvibex.pos.skidata;

import android.os.AsyncTask;
import android.util.Log;

import com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE;
import com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE;
import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;

public class RNDBasicHttpBinding_IImporterWebService {
        /**
         * Default endpoint. The constructors that take a url, or setUrl, replace it, and
         * createTransport parses it again on every call.
         */
        String url = "http://203.0.113.10:8109/ImporterWebService";
    /**
     * Passed unchanged to whichever transport createTransport builds; the default is 30000.
     */
    int timeOut = 30000;
    /**
     * Extra HTTP headers sent with every request; null unless the caller assigns a list.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * When true, the transport records its dumps and execute logs them after every call, including
     * calls that throw.
     */
    public boolean enableLogging;
    /**
     * Only executeAsync uses this; the no-argument constructor leaves it null, so async calls need
     * one of the other constructors.
     */
    RNDIServiceEvents callback;

    public RNDBasicHttpBinding_IImporterWebService () {}

    public RNDBasicHttpBinding_IImporterWebService (RNDIServiceEvents callback) {
        this.callback = callback;
    }

    public RNDBasicHttpBinding_IImporterWebService (RNDIServiceEvents callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public RNDBasicHttpBinding_IImporterWebService (RNDIServiceEvents callback, String url, int timeout) {
        this.callback = callback;
        this.url = url;
        this.timeOut = timeout;
    }

    public void setUrl(String url){
        this.url = url;
    }


    protected Transport createTransport() {
        try {
            URI uri = new URI(url);
            if (uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                Transport t = new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
                return t;
            } else {
                return new AdvancedHttpTransportSE(this.url, this.timeOut);
            }


        } catch (URISyntaxException e) {
            // An unparsable url yields null instead of an exception.
            return null;
        }

    }

    /**
     * A fresh SOAP 1.1 envelope per call; its constructor registers the Guid and float
     * marshallers.
     */
    protected RNDExtendedSoapSerializationEnvelope createEnvelope(){
        RNDExtendedSoapSerializationEnvelope enExtendedSoapSerializationEnvelope= new RNDExtendedSoapSerializationEnvelope(RNDExtendedSoapSerializationEnvelope.VER11);
        return enExtendedSoapSerializationEnvelope;
    }
    /**
     * Dispatches to the call method of whichever of the two transport types createTransport
     * returned, passing httpHeaders and the profile.
     */
    protected List sendRequest(String methodName, RNDExtendedSoapSerializationEnvelope envelope, Transport transport, WS_Profile wsProfile)
    		throws Exception
    {
        return transport instanceof  AdvancedHttpTransportSE
                ? ((AdvancedHttpTransportSE) transport).call(methodName, envelope, httpHeaders,null,wsProfile)
                : ((AdvancedHttpsTransportSE) transport).call(methodName, envelope, httpHeaders,null,wsProfile);

    }

    /**
     * Extracts a named result from a response node and converts it with a non-forced envelope.get,
     * so a class registered for the node's namespace and name wins over destObj. A primitive
     * matches only on its own name. An object first checks for a child property with that name,
     * then matches on its own name. Anything else yields null. For example, a SoapObject with
     * child "X" and resultName "X" converts the child.
     */
    Object getResult(Class destObj, Object source, String resultName, RNDExtendedSoapSerializationEnvelope __envelope) throws Exception {
        if (source == null) {
            return null;
        }
        if (source instanceof SoapPrimitive) {
            SoapPrimitive soap = (SoapPrimitive) source;
            if (soap.getName().equals(resultName)) {
                Object instance = __envelope.get(source, destObj,false);
                return instance;
            }
        } else {
            SoapObject soap = (SoapObject)source;
            if (soap.hasProperty(resultName))
            {
                Object j =soap.getProperty(resultName);
                if(j==null) {
                    return null;
                }
                Object instance=__envelope.get(j, destObj,false);
                return instance;
            }else if(soap.getName().equals(resultName))
            {
                Object instance = __envelope.get(source, destObj,false);
                return instance;
            }
        }

        return null;

    }

    /**
     * Blocks on the network on the calling thread; ProcessRequestAsync runs it off the main
     * thread.
     */
    public String ProcessRequest(final String request ) throws Exception {

        WS_Profile __wsProfile = new WS_Profile();

        return (String)this.execute(new RNDIWcfMethod(){
            public RNDExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception {
                // Create Envelope
                RNDExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                // Create SoapObject
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ProcessRequest");
                __envelope.setOutputSoapObject(__soapReq);
                // Add Parameter
                PropertyInfo __info = new PropertyInfo();
                __info.namespace="http://tempuri.org/";
                __info.name="request";
                __info.type=PropertyInfo.STRING_CLASS;
                // A null request is sent as the NullSkip marker rather than null; writeProperty's
                // nil-attribute branch checks only null and NullNilElement.
                Object requestTemp = request==null? SoapPrimitive.NullSkip:request;
                __info.setValue(requestTemp);
                __soapReq.addProperty(__info);
                return __envelope;
            }

            // The cast to SoapObject relies on execute having already thrown for fault bodies. A
            // primitive result becomes its text, a String passes through, and a missing result or
            // any other type gives null.
            public Object ProcessResult(RNDExtendedSoapSerializationEnvelope __envelope, Object result) throws Exception {
                SoapObject response =(SoapObject)result;
                Object __result = response.getProperty("ProcessRequestResult");
                if(__result != null && __result.getClass().equals(SoapPrimitive.class)) {
                    return ((SoapPrimitive)__result).toString();
                }
                else if((__result != null && __result instanceof String))
                {
                    return (String)__result;
                }
                else
                {
                    return null;
                }


            }

        }, "http://tempuri.org/IImporterWebService/ProcessRequest", __wsProfile);
    }

    /**
     * Returns the task already started. The string arrives through callback.Completed with
     * MethodName "ProcessRequest", and failures arrive in the result's Exception field instead of
     * being thrown.
     */
    public AsyncTask<Void, Void, RNDOperationResult<String>> ProcessRequestAsync(final String request){

        return executeAsync(new RNDFunctions.IFunc<String>() {
            public String Func() throws Exception {

                return ProcessRequest(request);

            }
        }, "ProcessRequest");

    }

    protected Object execute(RNDIWcfMethod wcfMethod, String webMethodName, WS_Profile wsProfile) throws Exception {
        Transport transport = this.createTransport();
        // Debug must be set before sending so that the transport records requestDump and
        // responseDump.
        transport.debug=enableLogging;
        RNDExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();

        // The finally block logs the dumps even when sendRequest throws; the exception still
        // propagates afterwards.
        try{
            this.sendRequest(webMethodName, __envelope, transport,wsProfile);

        }finally {

            if (transport.debug) {
                if (null != transport.requestDump) {
                    Log.i("requestDump", transport.requestDump);
                }
                if (transport.responseDump != null) {
                    Log.i("responseDump", transport.responseDump);
                }
            }
        }
        // The response is read from the envelope's bodyIn, not from sendRequest's return value.
        Object bodyIn = __envelope.bodyIn;

        // Faults are thrown here, so ProcessResult only ever sees non-fault bodies.
        if (bodyIn instanceof SoapFault) {
            Exception ex = this.convertToException((SoapFault) bodyIn, __envelope);
            throw  ex;
        }
        Object __return = wcfMethod.ProcessResult(__envelope, bodyIn);

        return __return;
    }

    /**
     * onPreExecute calls Starting, doInBackground runs func and catches every Exception into the
     * result, and onPostExecute calls Completed. AsyncTask requires execute to be called on the
     * main thread.
     */
    protected <T> AsyncTask<Void, Void, RNDOperationResult<T>> executeAsync(final RNDFunctions.IFunc<T> func, final String methodName){
        AsyncTask<Void, Void, RNDOperationResult<T>> task = new AsyncTask<Void, Void, RNDOperationResult<T>>() {
            @Override
            protected void onPreExecute() {
                callback.Starting();
            }
            @Override
            protected RNDOperationResult<T> doInBackground(Void... params) {
                RNDOperationResult<T> opRes = new RNDOperationResult<T>();
                try {
                    opRes.MethodName = methodName;
                    opRes.Result = func.Func();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    opRes.Exception = ex;
                }
                return opRes;
            }

            @Override
            protected void onPostExecute(RNDOperationResult<T> opRes) {
                callback.Completed(opRes);
            }
        };
        return task.execute();
    }


    /**
     * Pairs request building with result extraction for one operation. execute calls
     * CreateSoapEnvelope before sending and ProcessResult only after a non-fault response.
     */
    interface RNDIWcfMethod {
        RNDExtendedSoapSerializationEnvelope CreateSoapEnvelope()

                throws Exception;

        Object ProcessResult(RNDExtendedSoapSerializationEnvelope __envelope, Object result)
                throws Exception;
    }


    /**
     * SoapFault is itself an Exception, so the fault is returned unchanged; subclasses can
     * override this to map faults to other exceptions.
     */
    protected Exception convertToException(SoapFault s, RNDExtendedSoapSerializationEnvelope envelope)
    {
        SoapFault fault = s;

        return fault;
    }


}
