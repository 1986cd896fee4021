/*
 * Drives a payment terminal over TCP for a cash register. Each operation fills a TecsECR request
 * from its arguments and from inherited settings (tid, password, currency, language), passes it to
 * sendToTecs, then labels the returned TecsResponse with a TransactionType and logs the outcome.
 * sendToTecs opens one socket per call, plain or TLS and optionally tunnelled through an HTTPS
 * proxy, writes the generated message, and reads zero-byte-delimited replies until one with a
 * final message type arrives. Socket timeouts and most I/O failures reach callers as
 * ECRCommunicationException; other failures, including an unparsable tid or a refused connection,
 * are wrapped in ECRException. The money operations also copy the reply's transaction id into the
 * inherited transactionId field, so it holds the id of the last such call.
 */
package at.evronix.pos.ecr.tecs;

import at.evronix.pos.ecr.ECRBase;
import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.TransactionType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TecsClient extends ECRBase {

	 /**
	  * Uses the settings as ECRBase's no-argument constructor leaves them and only logs them.
	  */
	 public TecsClient(){
		 // The password is never logged. Longer than four characters it shows as five asterisks,
		 // otherwise as an empty string: "abcd" logs "", "abcde" logs "*****".
		 String Tmp_pw = (password != null && password.length() >4)? "*****": ""; 
		 // A null version, for example when no implementation version is available, is logged as
		 // "?".
		 String Client_Version = getImplementationVersion();
		 log.debug("Initializing TecsClient V" + ( Client_Version==null ? "?" : Client_Version ));
		 log.debug("TID: " + tid +", Password: " + Tmp_pw +", Host: " + host +", Port: " + port +", Timeout: " + timeout + ", SSL: " + sslflag + ", Language: " + language );
    }  
    

	 /**
	  * The implicit no-argument super constructor runs first, then only tid and password are
	  * overwritten; host, port, timeout and SSL keep the base values that the log line prints.
	  */
	 public TecsClient(String terminal_id, String passwd) {
		 tid = terminal_id;
		 password = passwd;
		 String Tmp_pw = (password != null && password.length() >4)? "*****": ""; 
		 String Client_Version = getImplementationVersion();
		 log.debug("Initializing TecsClient V" + ( Client_Version==null ? "?" : Client_Version ));
		 log.debug("TID: " + tid +", Password: " + Tmp_pw +", Host: " + host +", Port: " + port +", Timeout: " + timeout + ", SSL: " + sslflag + ", Language: " + language );
	 }

	 /**
	  * All connection settings go to ECRBase before logging, so the log shows the values as the
	  * base class stored them.
	  */
	 public TecsClient(String terminal_id, String passwd, String server, int _port, int connectionTimeout, boolean useSSL) {
		super(terminal_id, passwd, server, _port, connectionTimeout, useSSL);
		String Tmp_pw = (password != null && password.length() >4)? "*****": ""; 
		String Client_Version = getImplementationVersion();
		log.debug("Initializing TecsClient V" + ( Client_Version==null ? "?" : Client_Version ));
		log.debug("TID: " + tid +", Password: " + Tmp_pw +", Host: " + host +", Port: " + port +", Timeout: " + timeout + ", SSL: " + sslflag + ", Language: " + language );
     }
	
	 public TecsClient(String terminal_id, String passwd, String server, int _port, int connectionTimeout, boolean useSSL, String language_param) {
		super(terminal_id, passwd, server, _port, connectionTimeout, useSSL,language_param );
		String Tmp_pw = (password != null && password.length() >4)? "*****": ""; 
		String Client_Version = getImplementationVersion();
		log.debug("Initializing TecsClient V" + ( Client_Version==null ? "?" : Client_Version ));
		log.debug("TID: " + tid +", Password: " + Tmp_pw +", Host: " + host +", Port: " + port +", Timeout: " + timeout + ", SSL: " + sslflag + ", Language: " + language );
     }
	 
	 /**
	  * Also passes a currency to the base class. The status, menu, batch, diagnosis and restart
	  * requests read it back from the inherited field.
	  */
	 public TecsClient(String terminal_id, String passwd, String server, int _port, int connectionTimeout, boolean useSSL, String language_param, String currency) {
		super(terminal_id, passwd, server, _port, connectionTimeout, useSSL,language_param,currency );
		String Tmp_pw = (password != null && password.length() >4)? "*****": ""; 
		String Client_Version = getImplementationVersion();
		log.debug("Initializing TecsClient V" + ( Client_Version==null ? "?" : Client_Version ));
		log.debug("TID: " + tid +", Password: " + Tmp_pw +", Host: " + host +", Port: " + port +", Timeout: " + timeout + ", SSL: " + sslflag + ", Language: " + language );
     }

	/**
	 * Sends a CAPTURE message with origin CAPTURE that points at originalTransactionId. clientID
	 * is sent as its decimal string as the source id, and the payment reason is always empty.
	 */
	public Response capture(String currency, double amount, String transactionID, String originalTransactionId, int clientID) throws ECRException, ECRCommunicationException {
		log.debug("Entering capture (currency: {"+currency+"}, amount: {"+amount+"}, txId: {"+transactionID+"}, originalTxId: {"+originalTransactionId+"}, client: {"+clientID+"})");
		Response response = new Response (); 
		

    	try{
    		TecsECR ecr = new TecsECR();
    		
    		ecr.setTransactionId(transactionID);
    		ecr.setMsgType(TecsMessageType.CAPTURE);
    		// tid must parse as a long. A null, empty, non-numeric or out-of-range tid fails here
    		// and is rethrown with this message. The outer catch then wraps it in ECRException, so
    		// no connection is opened.
    		try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);
			ecr.setPaymentReason("");
			ecr.setOriginalTransactionId(originalTransactionId);
			ecr.setCurrency(currency);
			ecr.setTxOriginIdentifier(TecsTxOriginIdentifier.CAPTURE);
			ecr.setAmount(amount);
			ecr.setSrcid(String.valueOf(clientID));
			ecr.setLanguage(language);				
			// sendToTecs returns the TecsResponse it parsed, which the cast below relies on.
			response=sendToTecs(ecr);	
			((TecsResponse) response).setTransactionType(TransactionType.CAPTURE);
	
			if (response.isOk()) {
				log.info ("Capture of "+amount+" successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Capture with TransactionID "+response.getTransactionId()+" not successful.");
			}			
    	} catch (ECRCommunicationException e){
			// This catch must come before the generic one so that timeouts and lost connections
			// keep their type instead of being wrapped in ECRException.
			throw e;
			
		} catch (Exception e) {
			// Any other failure, including the tid check, a ConnectException or a parse error,
			// ends up as an ECRException with the cause attached.
			log.error("Capture failed: " + e.getMessage());
			throw new ECRException(e);
		}
		log.debug("Leaving Capture with OK " + response.isOk());
		// Only reached on success. The inherited field now holds the terminal's id for this
		// capture.
		transactionId = response.getTransactionId();
		return response;
	}	
	
	
	/**
	 * Sends a GRATUITY message for originalTxId carrying the authorization code. Unlike capture,
	 * no origin identifier is set, and the response also gets the configured language.
	 */
	public Response gratuity(String currency, double amount, String txId, String originalTxId, String authCode, int clientID) throws ECRException, ECRCommunicationException {
		Response response;
		log.debug("Entering gratuity(currency: {"+currency+"}, amount: {"+amount+"}, txId: {"+txId+"}, originalTxId: {"+originalTxId+"}, AuthCode: {"+authCode+"}, Client: {"+clientID+"})");
		response = new Response ();
		try {

			TecsECR ecr = new TecsECR();
			ecr.setTransactionId(txId);
    		ecr.setMsgType(TecsMessageType.GRATUITY);
    		try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}			
			ecr.setPassword(password);
			ecr.setPaymentReason("");
			ecr.setCurrency(currency);
			ecr.setAmount(amount);
			ecr.setOriginalTransactionId(originalTxId);
			ecr.setAuthorizationNumber(authCode);
			ecr.setSrcid(String.valueOf(clientID));
			ecr.setLanguage(language);			
			// Whatever sendToTecs throws is handled by the two catches below in the same way as in
			// capture.
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.GRATUITY);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("Gratuity of "+amount+" successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Gratuity with TransactionID "+response.getTransactionId()+" not successful.");
			}
		} catch (ECRCommunicationException e){
			throw e;
			
		} catch (Exception e) {
			log.error("Error adding Gratuity : " + e.getMessage());
			throw new ECRException(e);
		}
		// Updates the inherited transactionId only after a reply arrives; a thrown exception
		// leaves it unchanged.
		transactionId = response.getTransactionId();
		log.debug("Leaving Purchase with OK " + response.isOk());		 
		return response;
	}

	
	/**
	 * ECRBase's form: a purchase without tip and not MOTO; the long is the receipt reference.
	 */
	@Override
	public Response purchase(String transactionID, String currency, double amount, long reference, int clientID) throws ECRException, ECRCommunicationException {
		// The ECRBase form always sends a tip of 0 and no MOTO origin, and passes reference
		// through as the receipt number.
		return purchase(transactionID, currency, amount, 0, reference, clientID, false);
	}

	/**
	 * Sends a PURCHASE message. reference becomes the receipt number and tip is sent as given.
	 * With isMOTO set, the request carries the MOTO origin and the reply is labelled MOTO instead
	 * of PURCHASE.
	 */
	public Response purchase(String transactionID,String currency, double amount, double tip, long reference, int clientID, boolean isMOTO) throws ECRException, ECRCommunicationException {
		log.debug("Entering purchase(txId: {"+transactionID+"}, currency: {"+currency+"}, amount: {"+amount+"}, tip: {"+tip+"}, Reference: {"+reference+"}, Client: {"+clientID+"})");
		Response response = new Response ();
		
		// Built outside the try, unlike the other operations. Construction failures therefore
		// propagate unwrapped.
		TecsECR ecr = new TecsECR();
		try {
		        ecr.setMsgType(TecsMessageType.PURCHASE);
    			ecr.setTransactionId(transactionID);
    		try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}								
			ecr.setSrcid(String.valueOf(clientID));
			ecr.setPassword(password);
			ecr.setReceiptNumber(reference);
			ecr.setPaymentReason("");
			ecr.setCurrency(currency);
			// The sign of amount is dropped, so -12.50 is sent as 12.50. The tip is not treated
			// this way.
			ecr.setAmount(Math.abs(amount));
			ecr.setTip(tip);
			ecr.setLanguage(language);		
			// Without MOTO, no origin identifier is set here, so the request keeps whatever
			// TecsECR holds by default.
			if(isMOTO) {
				ecr.setTxOriginIdentifier(TecsTxOriginIdentifier.MOTO);
			}
		
			response=sendToTecs(ecr);
			if(isMOTO){
				((TecsResponse) response).setTransactionType(TransactionType.MOTO);
			}else{
				((TecsResponse) response).setTransactionType(TransactionType.PURCHASE);
			}

			if (response.isOk()) {
				// Logs the amount the terminal returned, which may differ from the requested one.
				log.info ("Purchase of "+currency+" "+response.getAmount()+" successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Purchase of "+currency+" "+response.getAmount()+" with TransactionID "+response.getTransactionId()+" not successful. ("+response.getResponseCode()+") "+response.getResponseText()+".");
			}			
				
		} catch (ECRCommunicationException e){
			throw e;
			
		} catch (Exception e) {
			log.error("Error in Purchase: " + e.getMessage());
			throw new ECRException(e);
		}
		transactionId = response.getTransactionId();
		log.debug("Leaving Purchase with OK " + response.isOk());		 
		return response;
	}

	/**
	 * ECRBase's form: cancels transactionId under a new transaction id.
	 */
	@Override
	public Response cancel(String currency, double amount, String transactionId, int clientID) throws ECRException, ECRCommunicationException {
		// The caller's transactionId becomes the original to cancel, and the cancellation itself
		// is sent under a fresh id from newTransactionId.
		return cancel(currency, amount, newTransactionId(), transactionId, clientID);
	}

	/**
	 * Sends a CANCELLATION message with origin FACE2FACE that refers to originalTxId, under the
	 * new id txId. preauthCancel reuses this method.
	 */
	public Response cancel(String currency, double amount, String txId, String originalTxId, int clientID) throws ECRException, ECRCommunicationException {
		log.debug("Entering cancel(currency: {"+currency+"}, amount: {"+amount+"}, txId: {"+txId+"}, originalTxId: {"+originalTxId+"}, client: {"+clientID+"}");
		Response response = new Response (); 	

	    	try{
	    		TecsECR ecr = new TecsECR();
	    		
	    		ecr.setTransactionId(txId);
	    		ecr.setMsgType(TecsMessageType.CANCELLATION);
	    		try{
	    			  ecr.setTerminal(Long.valueOf(tid));		
	    		}catch (Exception e){
					log.error("Mandatory property tid is empty!");
					throw new Exception("Mandatory property tid is empty!");
	    		}
				ecr.setPassword(password);
				ecr.setSrcid(String.valueOf(clientID));
				ecr.setOriginalTransactionId(originalTxId);
				ecr.setTxOriginIdentifier(TecsTxOriginIdentifier.FACE2FACE);
				ecr.setCurrency(currency);
				ecr.setAmount(amount);
				ecr.setLanguage(language);			
				response=sendToTecs(ecr);
				// The response gets the configured language before it is labelled CANCEL.
				response.setLanguage(language);
				((TecsResponse) response).setTransactionType(TransactionType.CANCEL);
				// Every cancel reply is marked as needing no signature, whatever the terminal
				// returned.
				response.setSignature(false);
				if (response.isOk()) {
					log.info ("Cancel of "+currency+" "+amount+" successfully completed with TransactionID "+response.getTransactionId()+".");
				}else{
					log.info ("Cancel of "+currency+" "+amount+" with TransactionID "+response.getTransactionId()+" not successful.");
				}			

			} catch (ECRCommunicationException e){
				throw e;
				
			} catch (Exception e) {
				throw new ECRException(e);
			}
			// Here transactionId is the inherited field, not a parameter: this overload's ids are
			// txId and originalTxId.
			transactionId = response.getTransactionId();
		log.debug("Leaving cancel with OK " + response.isOk());		 
		return response;	
	}	
	
	/**
	 * Sends a CREDIT_NOTE message with reference as receipt number. The amount is sent as given
	 * (not made positive), and neither payment reason nor origin is set.
	 */
	@Override
	public Response refund(String transactionID, String currency, double amount, long reference, int clientID) throws ECRException, ECRCommunicationException {
		log.debug("Entering refund(txId: {"+transactionID+"}, currency: {"+currency+"}, amount: {"+amount+"}, reference: {"+reference+"}, client: {"+clientID+"})");
		Response  response = new Response ();
		try {
		    TecsECR ecr = new TecsECR();
		    ecr.setMsgType(TecsMessageType.CREDIT_NOTE);
    		try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}		    		
			ecr.setPassword(password);
			ecr.setTransactionId(transactionID);
			ecr.setCurrency(currency);
			ecr.setAmount(amount);
			ecr.setReceiptNumber(reference);	 
			ecr.setSrcid(String.valueOf(clientID));
			ecr.setLanguage(language);	
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.REFUND);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("Refund of "+amount+" successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Refund with TransactionID "+response.getTransactionId()+" not successful.");
			}
			
		} catch (ECRCommunicationException e){
			throw e;
			
		} catch (Exception e) {
			throw new ECRException(e);
		} 
		// Like the other money operations, the inherited id is updated only when a reply was
		// received.
		transactionId = response.getTransactionId();
		log.debug("Leaving refund with OK " + response.isOk());		 
		return response;
	}

	
	/**
	 * Performs one request/response exchange on a new connection: it connects, writes the
	 * generated message, reads and parses replies until a final type arrives, and closes the
	 * socket in all cases. I/O failures other than a refused connection are turned into
	 * ECRCommunicationException.
	 */
	private Response sendToTecs(TecsECR ecr) throws Exception {
		
    	log.debug("Generate TECS-ECR Message");
      	// The message is generated before any socket is opened, so a generation failure never
      	// leaves a connection behind.
      	String buffer=ecr.generate();
		// Stays null if opening fails; the finally block below copes with that.
		Socket sock = null;	
        Socket sockproxy = null;
        Response response=null;
		
      	log.debug("Sending Message to host");
      	try{
          if(sslflag){
        	  log.debug("Open SSL connection to "+host+":"+port);
        	  SSLSocketFactory sslFact = getSSLSocketFactory();
        	     
        	    // The proxy is used only on the SSL path and only when both system properties are
        	    // set. Plain connections always go direct.
        	    String proxyHost = System.getProperty("https.proxyHost");
        	    String proxyPort = System.getProperty("https.proxyPort");
        	     
        	    if ((proxyHost != null) && (proxyPort != null)){
        	          log.debug("Using Proxy: " + proxyHost+":"+proxyPort);
        	          // A non-numeric https.proxyPort throws NumberFormatException. None of the
        	          // catches below match it, so the caller wraps it in ECRException.
        	          sockproxy = new Socket(proxyHost,Integer.parseInt(proxyPort));
        	          // The CONNECT tunnel has to be open before TLS is layered on it, because the
        	          // TLS handshake runs through the tunnel to host:port.
        	          doTunnelHandshake(sockproxy, host, port);
        	          // With autoClose true, closing the TLS socket in the finally block also
        	          // closes the underlying proxy socket.
        	          sock=(SSLSocket)sslFact.createSocket(sockproxy , host , port , true);
        	    }else{
        	         sock=(SSLSocket) sslFact.createSocket(host, port);
        	    }          
          }else{
        	  log.debug("Open Connection to "+host+":"+port);
        	  sock = new java.net.Socket(host, port);  		    
          }
          
		   // Sockets built by these constructors are already connected. If this check ever fails,
		   // response stays null and null is returned.
		   if(sock.isConnected()){
		    	log.debug("Host connected.");
		    	// timeout is a per-read limit in milliseconds, so a long exchange with many
		    	// intermediate messages can exceed it overall. An expired read raises
		    	// SocketTimeoutException.
		    	sock.setSoTimeout(timeout); 
				log.debug("[SEND >>] "+buffer);
				InputStream in = new BufferedInputStream(sock.getInputStream());
				OutputStream out = sock.getOutputStream();
				// The request is written in one piece, encoded with the platform default charset.
				// Replies are decoded as UTF-8.
				out.write(buffer.getBytes());
				out.flush();
				// Each message is read whole, up to its zero byte delimiter, however many reads it
				// takes, and only then decoded.
				ByteArrayOutputStream bytebuffer = new ByteArrayOutputStream();
				// read returns -1 at end of stream and 0 for the delimiter, and both end the loop.
				// For the bytes 'O','K',0 the buffer holds "OK", and the zero is consumed.
				for (int b = in.read(); b > 0; b = in.read()) bytebuffer.write(b);
				String textbuffer = bytebuffer.toString("UTF-8");
				log.debug("[RECV <<] "+textbuffer.replace("\0", ""));
				log.debug("Parsing Response and convert to TecsResponse");						
				// The request object parses the reply text, so the parsing rules stay with the
				// message it belongs to.
				TecsResponse tecsResponse = (TecsResponse) ecr.getResponse(textbuffer);
				
				// An empty or whitespace-only reply, as left by a closed stream, skips the wait
				// loop and is returned as parsed.
				if(!textbuffer.trim().isEmpty()){
					// keep reading intermediate messages until a final response type arrives
					while(!tecsResponse.getMessageType().equals(TecsMessageType.TRANSACTION_RESPONSE.getCode())
							&& !tecsResponse.getMessageType().equals(TecsMessageType.TERMINAL_STATUS.getCode())
							&& !tecsResponse.getMessageType().equals(TecsMessageType.CONNECTION_STATUS.getCode())){
						// Clearing the buffer makes each message decode on its own, without the
						// text of the one before.
						bytebuffer.reset();
						for (int b = in.read(); b > 0; b = in.read()) bytebuffer.write(b);
						textbuffer = bytebuffer.toString("UTF-8");
						log.debug("[RECV <<] "+textbuffer.replace("\0", ""));
						log.debug("Parsing Response and convert to TecsResponse");
						tecsResponse = (TecsResponse) ecr.getResponse(textbuffer);
					}
				}
				// Only the last, final-type message is returned; intermediate ones are only
				// logged.
				response=tecsResponse;				
				out.close();
				in.close();				
		   }

      	}catch (ConnectException e) {
      		// ConnectException is a SocketException, so it must be caught first. It is rethrown
      		// unchanged, and callers report a refused connection as ECRException, not
      		// ECRCommunicationException.
      		log.debug("Can't connect to host.");
      		throw e;
      	} catch (SocketTimeoutException e){
      		// SocketTimeoutException is an IOException but not a SocketException, so it needs its
      		// own catch to get this message.
      		log.warn("Timeout is set to "+timeout+". Probably too low! Need cleanup of transactions.");
      		throw new ECRCommunicationException (e);
        } catch (SocketException e) {
        	log.warn("Socket Exception. Need transaction cleanup. " + e.getMessage());
        	e.printStackTrace();
        	throw new ECRCommunicationException (e);
        } catch (IOException e) {
        	// Covers other read/write failures and proxy tunnel errors from doTunnelHandshake.
        	log.warn("Connection lost. Need cleanup of transactions.");
 	    	e.printStackTrace();
        	throw new ECRCommunicationException (e);
		} finally {
			// Catching Throwable also absorbs the NullPointerException when sock was never
			// assigned, so a connect failure is not replaced by a close failure.
			try {
				log.debug("Closing client socket.");
				sock.close();
			} catch (Throwable  e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	 /**
	  * Opens an HTTP CONNECT tunnel to host:port over the plain proxy socket. It returns once the
	  * proxy's header block has been read, and throws IOException on end of stream or any status
	  * other than 200.
	  */
	 private void doTunnelHandshake(Socket tunnel, String host, int port)throws IOException{  
         OutputStream out = tunnel.getOutputStream();  
         // The request line ends with a bare "\n", and the User-Agent header falls back to "Java/"
         // plus java.version when http.agent is unset. "\r\n\r\n" ends the header block.
         String msg = "CONNECT " + host + ":" + port + " HTTP/1.0\n"  
                      + "User-Agent: " + System.getProperty("http.agent", "Java/" + System.getProperty("java.version")) + "\r\n\r\n";  
         byte b[];  
         try {  
             // If the named charset is not supported, the platform default encoding is used.
             b = msg.getBytes("ASCII7");  
         } catch (UnsupportedEncodingException ignored) {  
             b = msg.getBytes();  
         }  
         out.write(b);  
         out.flush();  
         // At most 200 bytes of the status line are kept; any longer line is cut off, which is
         // enough for the prefix check below.
         byte reply[] = new byte[200];  
         int replyLen = 0;  
         int newlinesSeen = 0;  
         boolean headerDone = false;       
         InputStream in = tunnel.getInputStream();  
         // Two consecutive '\n' bytes, with '\r' ignored, mark the empty line that ends the
         // proxy's headers. The stream is then positioned at the start of tunnelled data.
         while (newlinesSeen < 2) {  
          int i = in.read();  
          if (i < 0) {  
              throw new IOException("Unexpected EOF from proxy");  
          }  
          if (i == '\n') {  
              // After the first newline, later header bytes are still read but no longer stored,
              // so reply holds only the status line.
              headerDone = true;  
              ++newlinesSeen;  
          } else if (i != '\r') {  
              // Any byte other than '\r' or '\n' restarts the count, so two newlines only count
              // when nothing lies between them.
              newlinesSeen = 0;  
              if (!headerDone && replyLen < reply.length) {  
                       reply[replyLen++] = (byte) i;  
             }  
          }  
     }  
     String replyStr;  
     try {  
         replyStr = new String(reply, 0, replyLen, "ASCII7");  
     } catch (UnsupportedEncodingException ignored) {  
         replyStr = new String(reply, 0, replyLen);  
     }        
     // For example, "HTTP/1.1 200 Connection established" passes, while "HTTP/1.1 407 Proxy
     // Authentication Required" fails and the proxy's status line is put into the exception
     // message.
     if (!(replyStr.startsWith("HTTP/1.0 200") || replyStr.startsWith("HTTP/1.1 200"))) {  
         throw new IOException("Unable to tunnel through "  
                               + host + ":" + port  
                               + ".  Proxy returns \"" + replyStr + "\"");  
     }  
	  }	

	/**
	 * A preauthorization uses the PURCHASE message type. Only the PRE_AUTHORIZATION origin sets it
	 * apart from a normal purchase, and unlike purchase the amount keeps its sign.
	 */
	@Override
	public Response preauth(String transactionID, String currency, double amount, long reference, int clientID) throws ECRCommunicationException, ECRException {
		log.debug("Entering preauth (txId: {"+transactionID+"}, currency: {"+currency+"}, amount: {"+amount+"}, reference: {"+reference+"}, Client: {"+clientID+"})");
		Response response = new Response ();

    	try{
    		TecsECR ecr = new TecsECR();
    		
    		ecr.setTransactionId(transactionID);
    		ecr.setMsgType(TecsMessageType.PURCHASE);
    		try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);
			ecr.setReceiptNumber(reference);
			ecr.setPaymentReason("");
			ecr.setCurrency(currency);
			ecr.setTxOriginIdentifier(TecsTxOriginIdentifier.PRE_AUTHORIZATION);
			ecr.setAmount(amount);
			ecr.setSrcid(String.valueOf(clientID));
			ecr.setLanguage(language);				
			// The reply is labelled PREAUTH and gets the configured language before the outcome is
			// logged.
			response=sendToTecs(ecr);	
			((TecsResponse) response).setTransactionType(TransactionType.PREAUTH);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("PreAuthorization of "+amount+" successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("PreAuthorization with TransactionID "+response.getTransactionId()+" not successful.");
			}			

    	} catch (ECRCommunicationException e){
			throw e;
			
		} catch (Exception e) {
			log.error("PreAuthorization failed: " + e.getMessage());
			throw new ECRException(e);
		}
		transactionId = response.getTransactionId();
		log.debug("Leaving PreAuthorization with OK " + response.isOk());
		return response;
	}

	/**
	 * Sends a normal cancellation through cancel, which already sets the inherited transactionId
	 * and clears the signature flag, then relabels the reply as PREAUTH_CANCEL.
	 */
	public Response preauthCancel(String currency, double amount, String txId, String originalTxId, int clientID) throws ECRException, ECRCommunicationException {
		Response response =  cancel(currency,amount,txId,originalTxId,clientID);
		((TecsResponse) response).setTransactionType(TransactionType.PREAUTH_CANCEL);
		response.setLanguage(language);
		return response;
	}

	/**
	 * Sends TERMINAL_STATUS with terminal, password, currency and language only. This type ends
	 * the reply loop in sendToTecs at the first matching message. The inherited transactionId is
	 * not touched.
	 */
	@Override
	public Response status() throws ECRException, ECRCommunicationException {
		log.debug("Entering status()");
		Response response = new Response ();
		try {
			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.TERMINAL_STATUS);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);
			ecr.setCurrency(currency); 
			ecr.setLanguage(language);					
			// Errors are mapped as in the money operations, but failures are not logged before
			// wrapping.
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.STATUS);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("Status successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Status not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving status with OK " + response.isOk());		 
		return response;
	}
	
	

	/**
	 * Sends SYSTEM_MENU with no transaction data. sendToTecs keeps reading until one of the final
	 * types arrives.
	 */
	public Response openSystemMenu() throws ECRException, ECRCommunicationException {
		log.debug("Entering openSystemMenu()");
		Response response = new Response ();
		try {

			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.SYSTEM_MENU);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);

			ecr.setCurrency(currency); 
			ecr.setLanguage(language);					
					
			
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.OPEN_SYSTEM_MENU);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("OpenSystemMenu successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("OpenSystemMenu not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving OpenSystemMenu with OK " + response.isOk());		 
		return response;
	}

	/**
	 * clientID appears only in the log; the CLOSE_BATCH request carries terminal, password,
	 * currency and language, and the inherited transactionId is left as it was.
	 */
	@Override
	public Response closeBatch(int clientID) throws ECRException, ECRCommunicationException {
		log.debug("Entering closeBatch() witch client id "+clientID);
		Response response = new Response ();
		try {

			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.CLOSE_BATCH);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);
			ecr.setCurrency(currency); 
			ecr.setLanguage(language);						

			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.CLOSE_BATCH);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("Close batch successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("Close batch not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving Close batch with OK " + response.isOk());		 
		return response;
	}

	/**
	 * Sends DIAGNOSIS with the same fields as a status request and labels the reply DIAGNOSIS.
	 */
	@Override
	public Response diagnosis() throws ECRException, ECRCommunicationException {
		log.debug("Entering diagnosis()");
		Response response = new Response ();
		try {

			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.DIAGNOSIS);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);

			ecr.setCurrency(currency); 
			ecr.setLanguage(language);					
					
			
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.DIAGNOSIS);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("diagnosis successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("diagnosis not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving diagnosis batch with OK " + response.isOk());		 
		return response;
	}

	/**
	 * Sends the KILL_APPLICATION message type and labels the reply RESTART_APPLICATION. The
	 * request fields match the other terminal commands.
	 */
	public Response restartPaymentApplication() throws ECRException, ECRCommunicationException {
		log.debug("Entering restart payment application");
		Response response = new Response ();
		try {

			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.KILL_APPLICATION);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);

			ecr.setCurrency(currency); 
			ecr.setLanguage(language);					
					
			
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.RESTART_APPLICATION);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("restart payment application successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("restart payment application not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving restart payment application batch with OK " + response.isOk());		 
		return response;
	}

	/**
	 * Sends CONNECTION_STATUS. As a final type, a matching reply ends the read loop in sendToTecs
	 * at once, so no further messages are waited for.
	 */
	public Response connectionStatus() throws ECRException, ECRCommunicationException {
		log.debug("Entering connectionStatus()");
		Response response = new Response ();
		try {

			TecsECR ecr = new TecsECR();	
			ecr.setMsgType(TecsMessageType.CONNECTION_STATUS);
			try{
    			  ecr.setTerminal(Long.valueOf(tid));		
    		}catch (Exception e){
				log.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
    		}
			ecr.setPassword(password);

			ecr.setCurrency(currency); 
			ecr.setLanguage(language);					
					
			
			// The reply is labelled CONNECTION_STATUS and given the configured language. Unlike
			// the money operations, the inherited transactionId is not updated.
			response=sendToTecs(ecr);
			((TecsResponse) response).setTransactionType(TransactionType.CONNECTION_STATUS);
			response.setLanguage(language);
			if (response.isOk()) {
				log.info ("connectionStatus successfully completed with TransactionID "+response.getTransactionId()+".");
			}else{
				log.info ("connectionStatus not successful.");
			}						
		} catch (ECRCommunicationException e){
			throw e;
	
		} catch (Exception e) {
			throw new ECRException(e);
		}
		log.debug("Leaving connectionStatus batch with OK " + response.isOk());		 
		return response;
	}

}
