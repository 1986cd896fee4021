/*
 * Runs the network side of the RT printer's transmissions on one daemon worker thread. That thread
 * takes the messages that printerProtocol queues, but only once both a keyStore and a message are
 * there. XML commands are Base64-decoded and then POSTed to the configured address, or written to
 * the pending folder. The real sends and stores also insert a CashFlow or Lottery row, and every
 * outcome ends in a reply to the printer through sender. JSON commands are forwarded to the
 * BigStore address, and the HTTP status and body go back to the firmware.
 */
package com.ixvibex.pos.fiscal.italy.invio_telematico;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvibex.pos.fiscal.italy.JsonProtocol;
import com.ixvibex.pos.fiscal.italy.KeyStoreLoadedListener;
import com.ixvibex.pos.fiscal.italy.data.BaseJsonFromFirmwareRequest;
import com.ixvibex.pos.fiscal.italy.db.FiscalDatabase;
import com.ixvibex.pos.fiscal.italy.db.entity.CashFlow;
import com.ixvibex.pos.fiscal.italy.db.entity.Lottery;
import com.ixvibex.pos.fiscal.italy.obj.XmlSplitObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Invio telematico per conto della stampante RT: i messaggi che la stampante accoda in
 * printerProtocol sono eseguiti da un thread appena il keystore del dispositivo e' caricato.
 * Gli xml da inviare vanno in POST agli indirizzi impostati (con il certificato del keystore
 * per le connessioni https) e la risposta torna alla stampante; gli xml da memorizzare vanno
 * nella cartella degli xml pendenti. I corrispettivi e la lotteria non simulati restano anche nel
 * FiscalDatabase per la sincronizzazione con il back office.
 */
public class InvioTelematico {
	private final static String LOG_TAG = InvioTelematico.class.getSimpleName();
	/**
	 * Applied separately to the connect and the read, so one request can take up to about two
	 * minutes.
	 */
	private final static int HTTP_TIMEOUT = 60 * 1000;

	public final InvioTelematicoProtocol printerProtocol;
	/**
	 * The worker checks this only when it is woken on printerProtocol.msgQueue, so queued messages
	 * start running after a notify on that queue once it is set. It supplies the client
	 * certificate for https connections, opened with an empty password.
	 */
	KeyStore keyStore;

	private final Sender sender;
	private final Context context;
	private final ArrayList<KeyStoreLoadedListener> keyStoreLoadedListeners = new ArrayList<KeyStoreLoadedListener>();
	private InvioTelematicoLotteriaECorrispettiviListener lotteriaECorrispettiviListener;

	/**
	 * Loaded from the default SharedPreferences keys that PrefsFragment edits, and changeable
	 * through the setters. A null or empty address makes open throw, so that send fails.
	 */
	private String dispositiviUrl, eventoUrl, corrispettiviUrl, lotteriaUrl, rchBigStoreUrl;
	private File pendingXMLDir;
	private Uri pendingXMLUriDir;

	/**
	 * The last XML sent and received for corrispettivi and for the lottery, kept in parts; the
	 * worker thread writes them.
	 */
	private XmlSplitObj xmlSent, xmlReceived, xmlLotterySent, xmlLotteryReceived;

	public InvioTelematico(Sender sender, Context context) {
		this.sender = sender;
		this.context = context;
		// Built before the worker starts, because processMessages locks and waits on its queue.
		printerProtocol = new InvioTelematicoProtocol(sender, this);

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			dispositiviUrl = prefs.getString("DISPOSITIVI_URL", null);
			eventoUrl = prefs.getString("EVENTO_URL", null);
			corrispettiviUrl = prefs.getString("CORRISPETTIVI_URL", null);
			lotteriaUrl = prefs.getString("LOTTERIA_URL", null);
			rchBigStoreUrl = prefs.getString("BIGSTORE_URL", null);
		}

		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				processMessages();
			}
		}, "InvioTelematico");
		// As a daemon it does not keep the process alive, and only an interrupt ends its loop.
		worker.setDaemon(true);
		worker.start();
	}

	private void processMessages() {
		while (true) {
			ArrayList<Byte> msg;
			synchronized (printerProtocol.msgQueue) {
				// The while rechecks both conditions after each wake-up, so spurious or early
				// notifies are harmless.
				while (keyStore == null || printerProtocol.msgQueue.isEmpty()) {
					try {
						printerProtocol.msgQueue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Taken off under the lock but handled outside it, so the protocol can keep
				// queueing while a slow HTTP request runs.
				msg = printerProtocol.msgQueue.remove(0);
			}
			try {
				if (msg.get(0) == InvioTelematicoProtocol.JSON_RECEIVED)
					jsonRequest(msg);
				else
					xmlRequest(msg);
			} catch (Exception e) {
				Log.e(LOG_TAG, "message " + (char) (byte) msg.get(0) + " failed", e);
			}
		}
	}

	private void xmlRequest(ArrayList<Byte> msg) throws IOException {
		byte cmd = msg.get(0);
		// On a bad checksum the reply is only the bare command, and nothing is stored or sent.
		if (!printerProtocol.isChecksumOk(msg)) {
			Log.e(LOG_TAG, "WRONG checksum");
			sender.send(printerProtocol.buildMessage(cmd));
			return;
		}
		// The first nine bytes are the frame header; the rest is the Base64 of the XML, decoded as
		// UTF-8.
		byte[] encoded = JsonProtocol.ArrayListByteToByteArray(new ArrayList<Byte>(msg.subList(9, msg.size())));
		String xml = new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
		// Gives names such as "xml_<command char>_<millis>.xml"; the millisecond stamp keeps names
		// apart between messages.
		String fileName = "xml_" + (char) cmd + "_" + System.currentTimeMillis() + ".xml";

		switch (cmd) {
			case InvioTelematicoProtocol.S_ATTIVAZIONE_DISPOSITIVO:
				send(cmd, dispositiviUrl, xml, false);
				break;
			case InvioTelematicoProtocol.S_EVENTO_DISPOSITIVO:
				send(cmd, eventoUrl, xml, false);
				break;
			// Falls through on purpose: the real send is stored first and then shares the
			// simulated path, while simulations are never stored. The same pattern repeats for the
			// lottery and for the memorize commands.
			case InvioTelematicoProtocol.S_INVIO_CORRISPETTIVI:
				storeCashFlow(xml);
			case InvioTelematicoProtocol.S_SIMULAZIONE_INVIO_CORRISPETTIVI: {
				String risposta = send(cmd, corrispettiviUrl, xml, false);
				// Called on the worker thread; success means a 2xx response body came back.
				if (lotteriaECorrispettiviListener != null)
					lotteriaECorrispettiviListener.onInvioCorrispettivi(risposta != null, risposta);
			} break;
			case InvioTelematicoProtocol.S_INVIO_LOTTERIA:
				storeLottery(xml);
			case InvioTelematicoProtocol.S_SIMULAZIONE_INVIO_LOTTERIA: {
				String risposta = send(cmd, lotteriaUrl, xml, true);
				if (lotteriaECorrispettiviListener != null)
					lotteriaECorrispettiviListener.onInvioLotteria(risposta != null, risposta);
			} break;
			case InvioTelematicoProtocol.S_MEMORIZZA_CORRISPETTIVI:
				storeCashFlow(xml);
			case InvioTelematicoProtocol.S_SIMULAZIONE_MEMORIZZA_CORRISPETTIVI:
			case InvioTelematicoProtocol.S_MEMORIZZA_EVENTO:
				// Memorize commands go to the pending folder and are then acknowledged with the
				// bare command. If the write fails, the IOException skips the acknowledgement.
				storePendingXml(fileName, xml);
				sender.send(printerProtocol.buildMessage(cmd));
				break;
			case InvioTelematicoProtocol.S_MEMORIZZA_LOTTERIA:
				storeLottery(xml);
			case InvioTelematicoProtocol.S_SIMULAZIONE_MEMORIZZA_LOTTERIA:
				storePendingXml(fileName, xml);
				sender.send(printerProtocol.buildMessage(cmd));
				break;
			// An unknown command is only logged, and the printer gets no reply.
			default:
				Log.e(LOG_TAG, "unknown command " + cmd);
		}
	}

	/**
	 * Invia l'xml e passa la risposta alla stampante; senza risposta le manda il messaggio vuoto.
	 * Torna la risposta, null se l'invio non e' riuscito.
	 */
	private String send(byte cmd, String url, String xml, boolean lotteria) {
		// Recorded before the POST, so the getters show the XML that was attempted even when the
		// send fails.
		XmlSplitObj sent = new XmlSplitObj(xml);
		if (lotteria)
			xmlLotterySent = sent;
		else
			xmlSent = sent;

		String risposta = null;
		try {
			risposta = post(url, xml, "application/xml");
		} catch (Exception e) {
			Log.e(LOG_TAG, "invio a " + url + " fallito", e);
		}

		if (risposta != null) {
			XmlSplitObj received = new XmlSplitObj(risposta);
			if (lotteria)
				xmlLotteryReceived = received;
			else
				xmlReceived = received;
			// A response goes back to the printer with the XML; no response, whether from a
			// failure or a non-2xx status, gets the bare command.
			sender.send(printerProtocol.buildXmlResponse(cmd, risposta));
		} else
			sender.send(printerProtocol.buildMessage(cmd));
		return risposta;
	}

	private void jsonRequest(ArrayList<Byte> msg) throws IOException {
		String uid = JsonProtocol.ExtractUidFromMessage(msg);
		String json = JsonProtocol.ExtractJsonFromMessage(msg);
		BaseJsonFromFirmwareRequest request = new ObjectMapper().readValue(json, BaseJsonFromFirmwareRequest.class);

		// These defaults are what the firmware gets whenever the request cannot be made or read.
		String result = "K", code = "500", body = "";
		try {
			HttpURLConnection connection = open(rchBigStoreUrl + request.endPointApi, "application/json", json);
			int status = connection.getResponseCode();
			// Always three characters: 404 gives "404", and the -1 that getResponseCode returns
			// for an invalid response gives "-01".
			code = String.format("%03d", status % 1000);
			body = read(connection, status);
			// Only 2xx sets "O". Other statuses still forward their real code and error body, with
			// "K".
			if (status / 100 == 2)
				result = "O";
			connection.disconnect();
		} catch (Exception e) {
			Log.e(LOG_TAG, "richiesta " + request.endPointApi + " fallita", e);
		}

		try {
			// A null body, as when there is no error stream, is sent as an empty string.
			sender.send(JsonProtocol.BuildFirmwareResponse(uid, result, code, body == null ? "" : body));
		} catch (IndexOutOfBoundsException e) {
			Log.e(LOG_TAG, "risposta al firmware non valida: " + e.getMessage());
		}
	}

	/**
	 * POST di body all'indirizzo; torna il corpo della risposta se il codice e' 2xx, altrimenti null.
	 */
	private String post(String url, String body, String contentType) throws Exception {
		HttpURLConnection connection = open(url, contentType, body);
		try {
			int status = connection.getResponseCode();
			// read picks the error stream from 400 up, so error bodies are read but then discarded
			// here.
			String risposta = read(connection, status);
			Log.d(LOG_TAG, "POST " + url + " -> " + status);
			return status / 100 == 2 ? risposta : null;
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String url, String contentType, String body) throws Exception {
		// Fails before any connection, so an address that was never set surfaces as a failed send.
		if (url == null || url.isEmpty())
			throw new IOException("url non impostato");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Only https connections present the keystore's key as a client certificate; null trust
		// managers keep the platform's default trust.
		if (connection instanceof HttpsURLConnection) {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, "".toCharArray());
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		}
		connection.setConnectTimeout(HTTP_TIMEOUT);
		connection.setReadTimeout(HTTP_TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// Gives, for example, "application/xml; charset=UTF-8", matching the UTF-8 bytes written
		// below.
		connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
		// The body is written here, and the caller's getResponseCode then completes the request.
		OutputStream os = connection.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		return connection;
	}

	private static String read(HttpURLConnection connection, int status) throws IOException {
		InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		// getErrorStream can be null when the server sent no body; callers then see a null
		// response.
		if (is == null)
			return null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which stops the loop.
		while ((n = is.read(buf)) > 0)
			bos.write(buf, 0, n);
		is.close();
		return bos.toString("UTF-8");
	}

	private void storeCashFlow(String xml) {
		CashFlow cashFlow = new CashFlow();
		cashFlow.xml = xml;
		cashFlow.synched = false;
		// Seconds, as the entity expects: 1700 ms is stored as 1.
		cashFlow.createdAt = System.currentTimeMillis() / 1000;
		FiscalDatabase.getInstance(context).cashFlowDao().insert(cashFlow);
	}

	private void storeLottery(String xml) {
		Lottery lottery = new Lottery();
		lottery.xml = xml;
		lottery.synched = false;
		lottery.createdAt = System.currentTimeMillis() / 1000;
		FiscalDatabase.getInstance(context).lotteryDao().insert(lottery);
	}

	/**
	 * Written as UTF-8 with the text/xml type; failures reach the caller.
	 */
	public void storePendingXml(String fileName, String content) throws IOException {
		store(fileName, "text/xml", content.getBytes("UTF-8"));
	}

	public void storePdfFile(String fileName, String content) {
		try {
			// Uses the platform default charset, and a failure is only logged.
			store(fileName, "application/pdf", content.getBytes());
		} catch (IOException e) {
			Log.e(LOG_TAG, "pdf " + fileName + " non salvato", e);
		}
	}

	private void store(String fileName, String mimeType, byte[] content) throws IOException {
		OutputStream os;
		// A folder chosen as a document tree Uri takes precedence over the File folder.
		if (pendingXMLUriDir != null) {
			DocumentFile dir = DocumentFile.fromTreeUri(context, pendingXMLUriDir);
			DocumentFile file = dir == null ? null : dir.createFile(mimeType, fileName);
			if (file == null)
				throw new IOException("cannot create " + fileName + " in " + pendingXMLUriDir);
			os = context.getContentResolver().openOutputStream(file.getUri());
		} else {
			File dir = getPendingXMLDir();
			// The File folder is created on first use; it throws if it is missing and cannot be
			// made.
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot create " + dir);
			os = new FileOutputStream(new File(dir, fileName));
		}
		try {
			os.write(content);
		} finally {
			os.close();
		}
	}

	void keyStoreLoaded() {
		// Iterates over a copy, so a listener can unregister itself during the callback without a
		// ConcurrentModificationException.
		for (KeyStoreLoadedListener listener : new ArrayList<KeyStoreLoadedListener>(keyStoreLoadedListeners))
			listener.OnKeyStoreLoaded(keyStore);
	}

	public void RegisterKeyStoreLoadedListener(KeyStoreLoadedListener listener) {
		keyStoreLoadedListeners.add(listener);
	}

	public void UnRegisterKeyStoreLoadedListener(KeyStoreLoadedListener listener) {
		keyStoreLoadedListeners.remove(listener);
	}

	public void setLotteriaECorrispettiviListener(InvioTelematicoLotteriaECorrispettiviListener listener) {
		lotteriaECorrispettiviListener = listener;
	}

	public XmlSplitObj getXmlSent() {
		return xmlSent;
	}

	public XmlSplitObj getXmlReceived() {
		return xmlReceived;
	}

	public XmlSplitObj getXmlLotterySent() {
		return xmlLotterySent;
	}

	public XmlSplitObj getXmlLotteryReceived() {
		return xmlLotteryReceived;
	}

	public String getDispositiviUrl() {
		return dispositiviUrl;
	}

	public void setDispositiviUrl(String url) {
		dispositiviUrl = url;
	}

	public String getEventoUrl() {
		return eventoUrl;
	}

	public void setEventoUrl(String url) {
		eventoUrl = url;
	}

	public String getCorrispettiviUrl() {
		return corrispettiviUrl;
	}

	public void setCorrispettiviUrl(String url) {
		corrispettiviUrl = url;
	}

	public String getLotteriaUrl() {
		return lotteriaUrl;
	}

	public void setLotteriaUrl(String url) {
		lotteriaUrl = url;
	}

	public String getRchBigStoreUrl() {
		return rchBigStoreUrl;
	}

	public void setRchBigStoreUrl(String url) {
		rchBigStoreUrl = url;
	}

	/**
	 * Senza una cartella impostata gli xml vanno in pending_xml fra i file esterni dell'app.
	 */
	public File getPendingXMLDir() {
		// Computed once and cached. getExternalFilesDir returns null when external storage is
		// unavailable, and the internal files dir is used then; setting null makes it compute
		// again.
		if (pendingXMLDir == null) {
			File base = context.getExternalFilesDir(null);
			pendingXMLDir = new File(base != null ? base : context.getFilesDir(), "pending_xml");
		}
		return pendingXMLDir;
	}

	public void setPendingXMLDir(File dir) {
		pendingXMLDir = dir;
	}

	public Uri getPendingXMLUriDir() {
		return pendingXMLUriDir;
	}

	public void setPendingXMLUriDir(Uri uri) {
		pendingXMLUriDir = uri;
	}
}
