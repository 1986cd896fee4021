/*
 * Talks to a device over a TCP socket: Open connects to ip and ipPort and sends <</?s at once,
 * SendCommand frames a command and reads the reply byte by byte, and Close closes the socket.
 * Discovery checks hosts .2 to .254 around each local address in parallel with
 * Crawler.isReachable, then probes the reachable ones one at a time through PopulateDevice. The
 * socket field is replaced on each Open, so an instance holds one connection at a time.
 */
package Rch.Driver.Java;

import Rch.Driver.Java.Events.CommandEvent;
import Rch.Driver.Java.Events.StatusEvent;
import Rch.Utils.Crawler;
import Rch.Utils.PrinterStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Gestisce la comunicazione via TCP/IP via socket
 */
public class TcpIpDriver extends Driver {

    private String ip = "192.168.1.10";
    private int ipPort = 23;
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public int getIpPort() {
        return ipPort;
    }
    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }
    public TcpIpDriver() {}
    public TcpIpDriver(String ip, int ipPort) {
        this.ip = ip;
        this.ipPort = ipPort;
    }

    private Socket socket;
    @Override
    public boolean Open() {
        // A fresh Socket on each Open, since a closed Socket cannot connect again.
        socket = new Socket();
        try {
            // Waits at most 5000 ms; an unknown host or I/O failure is printed and returns false.
            socket.connect(new InetSocketAddress(InetAddress.getByName(this.ip), this.ipPort), 5000);
            if (socket.isClosed() || !socket.isConnected()) {
                return false;
            }
            // The reply lines of this command reach command observers like any other, and the
            // returned list is discarded.
            SendCommand("<</?s");

            return true;
        } catch (UnknownHostException ex) {
            System.out.println(ex);
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return false;
    }

    @Override
    public boolean Close() {
        try {
            // False when already closed; throws NullPointerException if Open was never called.
            if (!socket.isClosed()) {
                socket.close();
                return true;
            }
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return false;
    }

    /**
     * Writes the convertRCHProtocol frame and reads single bytes until ETX or the setTimeout
     * limit; bytes count only after an ACK, and CR, LF or ETX close a line that is passed to
     * command observers and added to the result. An IOException reports TIMEOUT and returns what
     * was read.
     */
    @Override
    public ArrayList<String> SendCommand(String command) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            dataOutput = "";
            status = PrinterStatus.OK;
            byte[] InputBuff = new byte[1];
            boolean lettura=true;
            int respId = 0;
            long startTime, now, tout;
            tout = setTimeout(command);
            socket.setSoTimeout(20); // per non restare in atesa indefinitivamente del carattere che non verrà mai trasmesso

            byte[] byteand = convertRCHProtocol(command);

            socket.getOutputStream().write(byteand);
            InputStream is = socket.getInputStream();
            startTime=System.currentTimeMillis();
            now=startTime;
            // A negative timeout removes the time limit.
            while (lettura==true & ((tout<0)||((now-startTime)<tout))) {

               // A SocketTimeoutException only means no byte came within 20 ms, so the loop goes
               // on.
               try {
                   // End of stream returns -1 and is treated like an empty read.
                   int nBytesIn = is.read(InputBuff, 0, 1);

                   if (nBytesIn > 0) {
                       // respId latches at the first ACK; data bytes before it are dropped.
                       if (InputBuff[0]==CC.CHR_ACK)
                           respId=1;

                       //ELIMINIAMO I BYTES DI CONTROLLO DALLA STRINGA...
                       if (InputBuff[0]==CC.CHR_ACK  || InputBuff[0]==CC.CHR_NACK || InputBuff[0]==CC.CHR_STX || InputBuff[0]==CC.CHR_ETX || InputBuff[0]==CC.CHR_LF || InputBuff[0]==CC.CHR_CR) {
                           if (InputBuff[0]==CC.CHR_CR || InputBuff[0]==CC.CHR_LF || InputBuff[0]==CC.CHR_ETX) {
                               if (dataOutput.length() > 0) {
                                   notifyCommandObservers(new CommandEvent(dataOutput));
                                   result.add(dataOutput);
                                   dataOutput = "";
                               }
                               if (InputBuff[0]==CC.CHR_ETX) // fin qui, poi buffer vuoto per qualche secondo...
                                   lettura = false;
                           }
                       } else if (respId == 1) {
                           dataOutput += new String(InputBuff, ascii);
                       }
                   }
               } catch(SocketTimeoutException e) {
                   // nop
               }

                now=System.currentTimeMillis();
            }
        } catch (IOException ex) {
                notifyStatusObservers(new StatusEvent(PrinterStatus.TIMEOUT));
        }
        return result;
    }

    @Override
    public ArrayList<EcrDevice> Discovery() {
        ArrayList<EcrDevice> ecrDevices = new ArrayList<>();

        // Get client ip addresses
        ArrayList<InetAddress> ips = Crawler.getLocalIps();
        // Filled concurrently by the probing threads
        List<String> reachables = Collections.synchronizedList(new ArrayList<>());

        for(InetAddress ip : ips) {
            String[] elelaments = ip.toString().split("/")[1].split("\\.");
            // A cached pool starts threads as tasks arrive, letting up to 253 reachability probes
            // run together.
            ExecutorService executor = Executors.newCachedThreadPool();

            for (int i = 2; i <= 254; i++) {
                final String ipAddress = elelaments[0] + "." + elelaments[1] + "." + elelaments[2] + "." + i;

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        boolean reachable = Crawler.isReachable(ipAddress);
                        if (reachable)
                            reachables.add(ipAddress);
                    }
                };

                executor.execute(task);
            }
            // shutdown accepts no new tasks; awaitTermination waits at most one minute for this
            // address's probes before the next local address is scanned.
            executor.shutdown();

            // Wait until all threads are finised
            try {
                executor.awaitTermination(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Probe each reachable address
        for(String ip : reachables) {
            // Open connects to this.ip, so it is set before each probe and keeps the last address
            // afterwards.
            this.ip = ip;
            EcrDevice device = new EcrDevice();
            device.connection = "TCPIP";
            device.ip = ip;
            device.ipPort = 23;
            // Probes run one after another, each Open allowing up to 5 s to connect.
            EcrDevice res = PopulateDevice(device);

            if (res != null) {
                ecrDevices.add(res);
            }
        }
        return ecrDevices;
    }
}
