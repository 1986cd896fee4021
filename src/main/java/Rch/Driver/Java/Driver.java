/*
 * Frames commands into the packet the device expects, picks a timeout per command and passes
 * response lines and printer states to observers, leaving Open, Close, SendCommand and Discovery
 * to the serial and TCP/IP subclasses. PopulateDevice and DumpDGFE use those calls in one order:
 * Open, a series of SendCommand calls, then Close. The packet counter is static, so it is shared
 * by every driver instance.
 */
package Rch.Driver.Java;

import Rch.Driver.Java.Costants.ComConst;
import Rch.Driver.Java.Events.CommandEvent;
import Rch.Driver.Java.Events.StatusEvent;
import Rch.Driver.Java.Interfaces.DriverInterface;
import Rch.Prog.Java.Models.Prog;
import Rch.Protocol.Java.Core;
import Rch.Protocol.Java.Response;
import Rch.Utils.Crawler;
import Rch.Utils.DeviceCapabilites;
import Rch.Utils.GenericObservable;
import Rch.Utils.GenericObserverInterface;
import Rch.Utils.ObservableInterface;
import Rch.Utils.PrinterStatus;
import Rch.Utils.RchDefault;
import Rch.Utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe principale, contiene il framework della comunicazione con la stampante
 */
public abstract class Driver implements DriverInterface {
    /**
     * Encodes the framed body here and, in the subclasses, decodes each received byte.
     */
    protected static Charset ascii = Charset.forName("US-ASCII");
    protected static int packID = 0;
    /**
     * Text of the response line being read by SendCommand; cleared at the start of each command
     * and after each completed line.
     */
    protected String dataOutput = null;
    protected boolean writeLOG;
    public boolean isWriteLOG() {
        return writeLOG;
    }
    public void setWriteLOG(boolean writeLOG) {
        this.writeLOG = writeLOG;
    }
    protected String logPath;
    public String getLogPath() {
        return logPath;
    }
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    /**
     * Uses the text before the first slash as the key into the per-command table, falling back to
     * ComConst.Cmd_Timeout; for "<</?s" the key is "<<". The SendCommand loops treat a negative
     * result as no time limit.
     */
    protected int setTimeout(String command) {
        int timeout = ComConst.Cmd_Timeout;
        String commandPrefix = command.split("/")[0];
        if (CC.hashtableAPP.containsKey(commandPrefix)) {
            timeout = CC.hashtableAPP.get(commandPrefix);
        }
        return timeout;
    }

    /**
     * Increments before returning, so ids run 1 to 9, then 0, and repeat; the first frame sent
     * gets 1.
     */
    private static int getPackId() {
        packID++;
        if (packID > 9) {
            packID = 0;
        }
        return packID;
    }

    // Ritorna il pacchetto da presentare all'RT
    protected byte[] convertRCHProtocol(String command) {
        byte[] command_toByte = new byte[0];
        String protoString = "";

        String numChar = Utils.fillZerosLeft(Integer.toString(command.length()), 3);

        // crea guscio protocollo trasmissivo
        protoString = "01" + numChar + "N" + command + String.valueOf(getPackId());
        // For "<</?s" with packet id 1 the body is 01, the length field from fillZerosLeft with
        // width 3, N, <</?s and 1, in that order.
        command_toByte = protoString.getBytes(ascii);

        int j = 0;
        byte[] out = new byte[command_toByte.length + 1];
        out[j] = CC.CHR_STX;
        for (int i = 0; i < command_toByte.length; i++) {
            out[i + 1] = command_toByte[i];
        }
        protoString = new String(out, ascii);
        protoString = protoString + Driver.byteToChecksumHexString(out);

        byte[] protoBytes = (protoString).getBytes();
        // Final layout: STX, body, then the two hex characters of the checksum taken over STX and
        // body, then ETX as the last byte.
        byte[] frame = new byte[protoBytes.length + 1];
        for (int i = 0; i < protoBytes.length; i++) {
            frame[i] = protoBytes[i];
        }
        frame[frame.length - 1] = CC.CHR_ETX;

        return frame;
    }

    /**
     * XORs every byte and formats the result as two uppercase hex digits; an empty array gives 00,
     * and bytes 0x31 and 0x30 give 01.
     */
    public static String byteToChecksumHexString(byte[] b) {
        byte checksum = 0;
        for (int i = 0; i < b.length; i++) {
            checksum = (byte) (checksum ^ b[i]);
        }
        return String.format("%02X", checksum);
    }

    ComConst CC = new ComConst();
    /**
     * Each receives one CommandEvent per non-empty response line completed by SendCommand.
     */
    ObservableInterface<CommandEvent> CommandEventListeners = new GenericObservable<CommandEvent>();
    /**
     * Receive the states from notifyPrinterStatus and TIMEOUT when a SendCommand fails.
     */
    ObservableInterface<StatusEvent> StatusEventListeners = new GenericObservable<StatusEvent>();
    protected PrinterStatus status = PrinterStatus.OK;

    /**
     * Needs at least 8 characters: with E at index 6, the character at index 7 is mapped through
     * PrinterStatus.getPrinterStatus, falling back to UNREADABLE_STATUS; any other character at
     * index 6 reports OK, and null or shorter input reports UNREADABLE_STATUS.
     */
    protected void notifyPrinterStatus(String response) {
        if (response != null && response.length() > 7) {
            if (response.charAt(6) == 'E') {
                PrinterStatus printerStatus = PrinterStatus.getPrinterStatus(response.charAt(7));
                if (printerStatus != null) {
                    notifyStatusObservers(new StatusEvent(printerStatus));
                } else {
                    notifyStatusObservers(new StatusEvent(PrinterStatus.UNREADABLE_STATUS));
                }
            } else {
                notifyStatusObservers(new StatusEvent(PrinterStatus.OK));
            }
        } else {
            notifyStatusObservers(new StatusEvent(PrinterStatus.UNREADABLE_STATUS));
        }
    }

    @Override
    public void addStatusObserver(GenericObserverInterface<StatusEvent> go) {
        StatusEventListeners.addObserver(go);
    }
    public void deleteStatusObserver(GenericObserverInterface<StatusEvent> go) {
        StatusEventListeners.deleteObserver(go);
    }
    public void notifyStatusObservers(StatusEvent value) {
        StatusEventListeners.notifyObservers(value);
    }
    @Override
    public void addCommandObserver(GenericObserverInterface<CommandEvent> go) {
        CommandEventListeners.addObserver(go);
    }
    public void deleteCommandObserver(GenericObserverInterface<CommandEvent> go) {
        CommandEventListeners.deleteObserver(go);
    }
    public void notifyCommandObservers(CommandEvent value) {
        CommandEventListeners.notifyObservers(value);
    }
    /**
     * Sends the commands in list order and joins all their reply lines, so an empty input gives an
     * empty list; it never calls Open, so the connection must already be open.
     */
    @Override
    public ArrayList<String> SendCommands(ArrayList<String> commands) {
        ArrayList<String> result = new ArrayList<String>();
        for(int i=0; i<commands.size(); i++) {
            String command = commands.get(i);
            result.addAll(SendCommand(command));
        }
        return result;
    }

    /**
     * Opens, requests the serial number and fills device from the first reply line that parses
     * without error, then closes and returns that same object; if Open fails or no line qualifies
     * it returns null, which each Discovery uses to skip the candidate.
     */
    protected EcrDevice PopulateDevice(EcrDevice device) {

        RchDefault rd = new RchDefault();

        // Open connection
        if (Open()) {
            Core core = new Core();
            ArrayList<String> response = SendCommand(core.getSerialNumber());

            for(String data : response) {
                Response r = new Response(data);
                // The return at the end of this block means only the first valid line is used.
                if (data != null && !r.isError) {
                    // Spaces are removed before toRtFormat, and the result picks the model through
                    // DeviceType.FromSerialNumber.
                    device.serialNumber = Utils.toRtFormat(r.payload.replace(" ", ""));
                    String model = DeviceType.FromSerialNumber(device.serialNumber);
                    device.type = model;

                    if (device.connection == "TCPIP") {
                        device.macAddress = Crawler.getMacAddress(device.ip);
                    }

                    // Get Firmware version
                    ArrayList<String> fwVersionResponse = SendCommand(core.getFirmwareRevision());
                    // Only the first firmware reply line is read; the label keeps the raw payload
                    // while fwVersion drops a FW v. or FW   ver. prefix, so FW v. 1.2 becomes 1.2.
                    if (fwVersionResponse.size() > 0) {
                        r = new Response(fwVersionResponse.get(0));
                        device.fwVersionLabel = r.payload;
                        device.fwVersion = r.payload.replace("FW v.", "").replace("FW   ver.", "").trim();
                    }

                    DeviceCapabilites dc = rd.GetDeviceCapability(device.type, device.fwVersion);

                    if (dc != null) {
                        device.hasProgDump = dc.HasProgDump;
                        device.hasDgfeFreeSpace = dc.HasDgfeFreeSpace;
                        device.nDepartments = dc.NDepartments;
                        device.nOperators = dc.NOperators;
                        device.nPayments = dc.NPayments;
                        device.nVats = dc.NVats;

                        // The dump is read between the prg and reg commands, and prog is set only
                        // when it returned at least one line.
                        if (dc.HasProgDump) {
                            SendCommand(core.prg());
                            ArrayList<String> res = SendCommand(core.allProgramming());
                            SendCommand(core.reg());

                            if (res.size() > 0) {
                                Prog prog = new Prog(res);
                                device.prog = prog;
                            }
                        } else {
                            // Load default prog
                            device.prog = rd.GetProgByDevice(device.type, device.fwVersion);
                        }
                    }

                    Close();
                    return device;
                }
            }

            Close();
        }

        return null;
    }

    /**
     * Sends clear and reg, then C452 for the date, and splits the reply: each line is appended to
     * the current Document, whose date, closure, number and non-fiscal flag come from matching
     * lines, and a serial-number line ends it and starts a new one. Lines after the last such
     * match are dropped; exceptions are swallowed and whatever was collected is returned.
     */
    @Override
    public ArrayList<Document> DumpDGFE(String date) {
        ArrayList<Document> documents = new ArrayList<>();
        try {
            if (Open()) {
                SendCommand(new Core().clear());
                SendCommand(new Core().reg());
                ArrayList<String> res = SendCommand(new Core().C452(date));
                // Skips the first 11 and last 6 lines; a reply of fewer than 17 lines makes
                // subList throw, which ends in an empty result.
                List<String> filtered = res.subList(11, res.size() - 6);
                Document doc = new Document();
                for (String line : filtered) {
                    doc.rows.add(line);

                    String docDate = Utils.matchRtDate(line);
                    int[] docProgressivo = Utils.matchRtDocumentNumber(line);

                    if (docDate != null) {
                        doc.date = docDate;
                    }
                    if (docProgressivo != null) {
                        doc.closure = docProgressivo[0];
                        doc.number = docProgressivo[1];
                    }
                    if (Utils.matchRtDocumentGestionale(line)) {
                        doc.isNotFiscal = true;
                    }

                    // The serial-number line is already in rows, so it is the document's last row.
                    if (Utils.matchRtSerialNumber(line)) {
                        documents.add(doc);
                        doc = new Document();
                    }
                }
                SendCommand(new Core().clear());
                SendCommand(new Core().reg());
                Close();
            }
        } catch (Exception e) {

        }
        return documents;
    }
}
