/*
 * Stand-in for the Skidata access-control importer web service (the SOAP 1.1 service
 * IImporterWebService.ProcessRequest that com.ixvibex.pos.skidata.Skidata calls), which can't be
 * had here: an HTTP server on this machine at /ImporterWebService. It reads the TSData message of
 * the request, checks its header (version HSHIF25, the issuer and receiver it knows, a message ID
 * not seen before) and each WhitelistRecord (action I inserts, D deletes; the UTID must not already
 * be on the whitelist for I, nor expired), keeps the whitelist it builds, and answers a TSData
 * message with its header and one Error (Type E, with a Description) for each refused record or a
 * bad header. The POS reaches it through the Skidata server setting (skidata_server).
 * Run: java standin.skidata.SkidataImporterStandIn port
 */
package standin.skidata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SkidataImporterStandIn implements Closeable {
    private static final String VERSION = "HSHIF25";
    private final HttpServer server;
    private final String issuer;
    private final String receiver;
    private final Set<String> messageIds = new HashSet<>();
    /** UTID of each whitelisted ticket and its expiry (yyyy-MM-ddTHH:mm:ss). */
    private final Map<String, String> whitelist = new ConcurrentHashMap<>();

    /** Port 0 takes a free one; issuer and receiver are the codes of the POS and of this importer. */
    public SkidataImporterStandIn(int port, String issuer, String receiver) throws IOException {
        this.issuer = issuer;
        this.receiver = receiver;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ImporterWebService", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Map<String, String> getWhitelist() {
        return whitelist;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer;
        try {
            Document soap = parse(body);
            NodeList request = soap.getElementsByTagNameNS("*", "request");
            if (request.getLength() == 0)
                throw new IllegalArgumentException("no request");
            answer = process(parse(request.item(0).getTextContent().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            send(exchange, 500, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring>"
                    + "</s:Fault></s:Body></s:Envelope>");
            return;
        }
        send(exchange, 200, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<ProcessRequestResponse xmlns=\"http://tempuri.org/\"><ProcessRequestResult>" + escape(answer)
                + "</ProcessRequestResult></ProcessRequestResponse></s:Body></s:Envelope>");
    }

    private String process(Document message) throws Exception {
        Element data = message.getDocumentElement();
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = out.createElement("TSData");
        out.appendChild(root);
        Element header = out.createElement("Header");
        root.appendChild(header);
        String id = text(child(data, "Header"), "ID");
        add(out, header, "Version", VERSION);
        add(out, header, "Issuer", receiver);
        add(out, header, "Receiver", issuer);
        add(out, header, "ID", id);

        Element head = child(data, "Header");
        if (head == null || !VERSION.equals(text(head, "Version")) || !issuer.equals(text(head, "Issuer"))
                || !receiver.equals(text(head, "Receiver")) || id == null || !messageIds.add(id.trim())) {
            error(out, root, "Header refused");
            return serialize(out);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        NodeList records = data.getElementsByTagName("WhitelistRecord");
        for (int i = 0; i < records.getLength(); i++) {
            Element record = (Element) records.item(i);
            String utid = text(record, "UTID");
            String expire = record.getAttribute("Expire");
            String action = text(record, "Action");
            if (utid == null || utid.isEmpty())
                error(out, root, "Record " + (i + 1) + ": no UTID");
            else if ("I".equals(action) && whitelist.containsKey(utid))
                error(out, root, "UTID " + utid + " already on the whitelist");
            else if ("I".equals(action) && expire.compareTo(now) <= 0)
                error(out, root, "UTID " + utid + " expired");
            else if ("I".equals(action))
                whitelist.put(utid, expire);
            else if ("D".equals(action) && whitelist.remove(utid) == null)
                error(out, root, "UTID " + utid + " not on the whitelist");
            else if (!"D".equals(action))
                error(out, root, "Record " + (i + 1) + ": unknown action " + action);
        }
        return serialize(out);
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(new ByteArrayInputStream(xml));
    }

    private static Element child(Element parent, String name) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
                return (Element) n;
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static void add(Document d, Element parent, String name, String value) {
        Element e = d.createElement(name);
        e.setTextContent(value);
        parent.appendChild(e);
    }

    private static void error(Document d, Element root, String description) {
        Element error = d.createElement("Error");
        error.setAttribute("Type", "E");
        add(d, error, "Description", description);
        root.appendChild(error);
    }

    private static String serialize(Document d) throws Exception {
        StringWriter w = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SkidataImporterStandIn importer = new SkidataImporterStandIn(Integer.parseInt(args[0]), "77", "1");
        System.out.println("Skidata importer stand-in at http://127.0.0.1:" + importer.port() + "/ImporterWebService");
    }
}
