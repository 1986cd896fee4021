/*
 * Runs a TCP print server on a background thread that accepts clients on port 8070 and passes
 * their raw printer bytes to a PosPrinter built afresh for each connection. Clients are served one
 * after another on that single thread. On ABOX, ABOX3 and Walle platforms each chunk read is
 * printed at once, and a single 0x00 byte is sent back when a chunk matches the three-byte status
 * pattern. On Casio V200 the chunks are collected in bufferAccumulator until end of stream, then
 * joined, rewritten into the VR200 dialect and printed once. startDaemon launches the thread;
 * stopDaemon closes the listening socket and waits for the thread to end.
 */
package com.ixvibex.pos.print;

import android.util.Log;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class PrinterServer implements PosDaemon {

    /**
     * Created once in the constructor, so startDaemon can start it only once; a second start
     * throws IllegalThreadStateException.
     */
    Thread printth = null;
    /**
     * Replaced on every accepted connection and closed when that connection ends, so it only
     * refers to the client currently being served.
     */
    PosPrinter printer = null;
    /**
     * Assigned on the server thread and read by stopDaemon; it stays null until the thread has
     * bound the port.
     */
    private ServerSocket serverSocket;
    /**
     * Holds the Casio chunks for the current connection in arrival order; it is cleared after each
     * print so the next client starts empty.
     */
    ArrayList<Byte[]> bufferAccumulator = new ArrayList<Byte[]>();

    static PrinterServer instance;
    
    /**
     * Lazily creates an instance, but the constructor also overwrites instance, so the most
     * recently constructed server is the one returned.
     */
    public static PrinterServer getInstance() {
        if(instance == null) {
            instance = new PrinterServer();
        }
        return instance;
    }

    public PrinterServer () {
        printth  = new Thread(new PrinterServerThread());
        instance = this;
        bufferAccumulator.clear();
    }
    
    /**
     * Returns true if the three-byte pattern (PosPrinter.gs, 114, 1) starts anywhere in arr, not
     * only at index 0. Arrays shorter than three bytes never match, because the loop bound
     * arr.length - 2 stops before any full window.
     */
    public boolean bufferChecker(byte [] arr) {

        boolean gsDetected = false;
        for (int i = 0; i < arr.length - 2; i++) {
            if((arr[i] == com.ixvibex.core.print.PosPrinter.gs) && (arr[i+1] ==  114) && (arr[i+2] ==  1)) {
                gsDetected = true;
            }
        }
        return gsDetected;
    }

    /**
     * Concatenates the chunks in list order into one array, presized with getSize; an empty list
     * gives an empty array.
     */
    public byte[] bufferBuilder (ArrayList<Byte[]> buffer) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(getSize(buffer));
        for(int i = 0; i < buffer.size(); i++){
            outputStream.write(ArrayUtils.toPrimitive(buffer.get(i)), 0, buffer.get(i).length);
        }
        return outputStream.toByteArray();
    }
    
    /**
     * Sums the lengths of all chunks, giving the exact byte count bufferBuilder will write.
     */
    public int getSize(ArrayList<Byte[]> in) {
        int size = 0;
        for(int i = 0; i < in.size();i++){
            size+=in.get(i).length;
        }
        return size;
    }

    // Replaces the known escape sequences with the matching VR200 dialect bytes
    public byte[] purifyBufferCasio (byte[] buffer) {
        
        // initStatic is called on a throwaway instance before the static EscSeqs list is read.
        PrintableDocument tmp = new PrintableDocument();
        tmp.initStatic();
        // Replacement bytes are taken from formatItems by the same index j as the matched EscSeqs
        // entry, so the two lists must stay aligned index for index.
        EscPosDialectVR200 dial = new EscPosDialectVR200();
        ArrayList<Byte> result = new ArrayList<Byte>();
        int j, jump;
        for(int i = 0; i < buffer.length; i++){
            for(j = 0; j < PrintableDocument.EscSeqs.size(); j++){
                byte c = buffer[i];
                int source_size = PrintableDocument.EscSeqs.get(j).getByteSeq().length;
                byte source_char =PrintableDocument.EscSeqs.get(j).getByteSeq()[0];
                // A byte 27 followed by 't' moves i forward by three. c still holds the earlier
                // byte, while the checks below read buffer at the new i.
                if(c==27 && (i<buffer.length-1)){
                   if(buffer[i+1] == 't'){
                       i+=3;
                   }
                }
                if(c == source_char && i < buffer.length-1){
                    if(buffer[i+1] == PrintableDocument.EscSeqs.get(j).getByteSeq()[1]){
                        // A two-byte match does not break. Setting j to 0 makes the loop increment
                        // continue at entry 1, and c is reloaded from the new position.
                        if(source_size == 2){
                            
                            int k = 0;
                            int dim = dial.formatItems.get(j).length;
                            if(dim > 0){
                                for(;k < dim; k++){
                                    result.add(dial.formatItems.get(j)[k]);
                                }
                            }
                            
                            if(i<buffer.length-2) {
                                i+=2;
                            }
                            j=0;
                        }
                        // For longer entries jump is size minus one, and the outer loop's i++ then
                        // consumes the rest of the sequence. Example: a three-byte match at i=5
                        // sets i to 7 and breaks, and the next byte read is index 8. The advance
                        // is skipped when the match touches the buffer's tail.
                        if(source_size == 3){
                            if(buffer[i+2] == PrintableDocument.EscSeqs.get(j).getByteSeq()[2]){
                                jump = 2;
                                int k = 0;
                                int dim = dial.formatItems.get(j).length;
                                if(dim > 0){
                                    for(;k < dim; k++){
                                        result.add(dial.formatItems.get(j)[k]);
                                    }
                                }
                                if(i<buffer.length-3) {
                                    i+=jump;
                                }
                                break;
                            }
                            else if(j == PrintableDocument.EscSeqs.size()-2) {
                                result.add(buffer[i]);
                            }
                        }
                        if(source_size == 4){
                            if(buffer[i+2] == PrintableDocument.EscSeqs.get(j).getByteSeq()[2]){
                                if(buffer[i+3] == PrintableDocument.EscSeqs.get(j).getByteSeq()[3]){
                                    jump = 3;
                                    int k = 0;
                                    int dim = dial.formatItems.get(j).length;
                                    if(dim > 0){
                                        for(;k < dim; k++){
                                            result.add(dial.formatItems.get(j)[k]);
                                        }
                                    }
                                    if(i<buffer.length-4) {
                                        i+=jump;
                                    }
                                    break;
                                }
                                else if(j == PrintableDocument.EscSeqs.size()-2) {
                                    result.add(buffer[i]);
                                }
                            }
                            else if(j == PrintableDocument.EscSeqs.size()-1) {
                                result.add(buffer[i]);
                            }
                        }
                        if(source_size == 5){
                            if(buffer[i+2] == PrintableDocument.EscSeqs.get(j).getByteSeq()[2]){
                                if(buffer[i+3] == PrintableDocument.EscSeqs.get(j).getByteSeq()[3]){
                                    if(buffer[i+4]  == PrintableDocument.EscSeqs.get(j).getByteSeq()[4]){
                                        jump = 4;
                                        int k = 0;
                                        int dim = dial.formatItems.get(j).length;
                                        if(dim > 0){
                                            for(;k < dim; k++){
                                                result.add(dial.formatItems.get(j)[k]);
                                            }
                                        }
                                        if(i<buffer.length-5) {
                                            i+=jump;
                                        }
                                        break;
                                    }
                                    else if(j == PrintableDocument.EscSeqs.size()-3) {
                                        result.add(buffer[i]);
                                    }
                                }
                                else if(j == PrintableDocument.EscSeqs.size()-2) {
                                    result.add(buffer[i]);
                                }
                            }
                            else if(j == PrintableDocument.EscSeqs.size()-1) {
                                result.add(buffer[i]);
                            }
                        }
                        
                    }

                }
                else {
                    // An unmatched byte is copied through only on the pass for the last table
                    // entry, so within a single table scan it is added at most once there.
                    if(j == PrintableDocument.EscSeqs.size()-1) {
                        if(i < buffer.length) {
                            result.add(buffer[i]);
                        }
                    }
                }

            }
        }
        return ArrayUtils.toPrimitive(result.toArray(new Byte[result.size()]));

    }

    // Drops the GS/FS/ESC sequences that must not reach the printer
    public byte[] purifyBufferAbox(byte [] arr){

        ArrayList<Byte> result= new ArrayList<>();
        for(int i = 0; i < arr.length;i++){
            // Each guard checks that enough bytes remain before indexing, so a sequence cut off at
            // the end of arr is kept as plain bytes. Adding 2 here plus the loop's i++ skips all
            // three bytes of the match.
            if((i<arr.length-2 && arr[i] == com.ixvibex.core.print.PosPrinter.gs && arr[i+1] == PosPrinter.invertMode && arr[i+2] == 48) ||
                    (i<arr.length-2 && arr[i] == com.ixvibex.core.print.PosPrinter.fs && arr[i+1] == 'W' && arr[i+2] == 0x00)){
                i+=2;
            }
            else if(i<arr.length-1 && arr[i] == com.ixvibex.core.print.PosPrinter.fs && arr[i+1] == 46){
                i+=1;
            }
            else if(i<arr.length-3 && arr[i] == com.ixvibex.core.print.PosPrinter.esc && arr[i+1] == 0x42 && arr[i+2] == 0x01 && arr[i+3] == 0x04){
                i+=3;
            }
            else
                result.add(arr[i]);
        }
        return ArrayUtils.toPrimitive(result.toArray(new Byte[result.size()]));

    }

    /**
     * Serves one connection at a time. Each client's stream is read to its end before the next
     * accept, and the shared printer field is reused across clients.
     */
    public class PrinterServerThread implements Runnable {

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(8070);
                while (true) {
                    Socket socket = serverSocket.accept();
                    try {
                        // Builds the printer for connection type 1 at the default width. If that
                        // fails, only this client's socket is closed and the server goes back to
                        // accept.
                        DeviceList.Device device = new DeviceList.Device();
                        device.connectionType = 1;
                        device.printerWidth = PrintUtils.getDefaultPrinterWidth();
                        printer = PosPrinterUtils.getPosPrinter(PosApplication.getInstance(), device);
                    }catch (Exception e){
                        e.printStackTrace();
                        socket.close();
                        continue;
                    }
                    BufferedInputStream bi = new BufferedInputStream(socket.getInputStream());
                    BufferedOutputStream bot = new BufferedOutputStream(socket.getOutputStream());
                    // Each read fills at most 1024 bytes, so one client message can arrive split
                    // across several chunks.
                    byte[] data = new byte[1024];
                    byte [] aux = null;
                    int n = 0;
                    boolean working = true;
                    // sendStatus acts as the keep-reading flag. When abilita_stampa_abox is off it
                    // starts false, and the connection is closed on the first pass without reading
                    // any data.
                    boolean sendStatus = Configs.abilita_stampa_abox?true:false;
                    while (working) {
                        if(sendStatus) {
                            try {
                                // With a non-empty buffer, read blocks until at least one byte
                                // arrives, so n is either positive or -1 at end of stream.
                                n = bi.read(data);
                                Log.d("valore di n: ", String.valueOf(n));
                                if ((Platform.isABOX3()||Platform.isABOXOrWalle()||Platform.isCasioV200())){
                                    if(Platform.isABOXOrWalle() || Platform.isABOX3()){
                                        if (n > 0) {
                                            aux = Arrays.copyOf(data, n);

                                            // The status reply is sent only when the whole chunk
                                            // is exactly the three-byte pattern. That chunk is
                                            // then still printed as well.
                                            if ((aux.length == 3) && (aux[0] == com.ixvibex.core.print.PosPrinter.gs) && (aux[1] ==  114) && (aux[2] ==  1)) {
                                                byte[] statusOK = { 0x00 };
                                                bot.write(statusOK);
                                                bot.flush();
                                            }
                                            // In bitmap mode the chunk is printed without
                                            // purifying. bufferChecker also looks for the pattern
                                            // inside larger chunks, and if found, 0x00 is sent
                                            // before printing.
                                            if (Configs.printBillAsBitmap == false) {
                                                printer.print(purifyBufferAbox(aux));
                                            } else {
                                                if (bufferChecker(aux) == false) {
                                                    printer.print(aux);
                                                } else {
                                                    byte[] statusOK = { 0x00 };
                                                    bot.write(statusOK);
                                                    bot.flush();
                                                    printer.print(aux);
                                                }
                                            }
                                        } else
                                            sendStatus = false;
                                    }
                                    if(Platform.isCasioV200()){
                                        if (n > 0) {
                                            aux = Arrays.copyOf(data, n);
                                            bufferAccumulator.add(ArrayUtils.toObject(aux));
                                        }
                                        // End of stream is the only point where the collected
                                        // Casio data is printed. Clearing the accumulator
                                        // afterwards keeps one job's bytes out of the next job.
                                        if(n==-1){
                                            printer.print(purifyBufferCasio(bufferBuilder(bufferAccumulator)));
                                            bufferAccumulator.clear();
                                            sendStatus=false;
                                        }
                                    }

                                } else if (n < 0) sendStatus = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A read or print error ends this connection but not the server;
                                // the next pass closes the socket and printer.
                                sendStatus=false;
                            }
                        }
                        else{
                            // The next accept happens only after this client's socket and the
                            // printer are closed.
                            socket.close();
                            printer.close();
                            working=false;
                        }

                    }
                }
            }catch (Exception e) {
                // Reached when the port cannot be bound or when accept fails, including after
                // stopDaemon closes serverSocket; the thread then ends.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startDaemon() {
        System.out.println("print server started");
        printth.start();

    }

    /**
     * Closing the listening socket makes a blocked accept throw, which ends run so join can
     * return. If a client is being served, join waits until that connection is finished. Nothing
     * happens when the thread never bound the port.
     */
    @Override
    public void stopDaemon() {
        try {
            if(serverSocket!=null){
                serverSocket.close();
                printth.join();
                System.out.println("server printer terminate");
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (InterruptedException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
