package Rch.Application;

import Rch.Driver.Java.EcrDevice;
import Rch.Driver.Java.TcpIpDriver;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Classe dedicata ai test
 */
public class Main {

    // Main: [ip [port]] of the device, 192.168.1.10 23 when not given
    public static void main(String[] args) {
        // Init the driver
        TcpIpDriver d = new TcpIpDriver(args.length > 0 ? args[0] : "192.168.1.10",
                args.length > 1 ? Integer.parseInt(args[1]) : 23);

        // Running variables
        final ArrayList<String> response = new ArrayList<String>();

        // Add listener to receive a string with the response to commands sent
        d.addCommandObserver((o, arg) -> response.add(arg.Data));

        // Find all device connected to network
        ArrayList<EcrDevice> ecrDevices = d.Discovery();

        // To Json for payloads
        Gson gson = new Gson();
        // Discovery blocks until every reachable address has been probed; the registered observer
        // collects each response line read during those probes.
        System.out.println(gson.toJson(ecrDevices));
    }

}
