package Rch.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

public class Crawler {

	private static int PING_TIMEOUT = 200; // in ms
    public Crawler(){}
    
    /**
     * Find localhost's ip-address
     * @return
     */
    public static ArrayList getLocalIps() {
    	// Raw list of InetAddress; an empty list is returned when no interface qualifies or
    	// enumeration throws, never null.
    	ArrayList ips = new ArrayList();
    	try {
    		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
            	NetworkInterface current = (NetworkInterface) interfaces.nextElement();
                Enumeration addresses = current.getInetAddresses();
                while (addresses.hasMoreElements()) {
                	InetAddress current_addr = (InetAddress) addresses.nextElement();
                    // skip IPv6 addresses and addresses ending in ".1"
                    if ((current_addr instanceof Inet6Address)||(current_addr.getHostAddress().endsWith(".1")))
						continue;
                    ips.add(current_addr);
                }
            }    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return ips;
    }

    /**
     * Pings the given ip once with a 32 byte packet.
     * 
     * @param ip
     * @return
     */
    public static boolean isReachable(String ip) {
		try {
			/***
			* La ping per Windows Ã¨:
			* -n <numero di echo>
			* -w <timeout>
			* -l <lunghezza del pacchetto>
			 */

			Process myProcess;
			BufferedReader in;
			if(Utils.isWindows()){
				// Windows ping: one echo (-n 1), timeout PING_TIMEOUT ms (-w), 32-byte payload (-l
				// 32). The ip is concatenated into the command line unchanged.
				myProcess = Runtime.getRuntime().exec("ping -n 1 -w "+ PING_TIMEOUT +" -l 32 " + ip);
				in = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
				String line;
				while (true) {
					line = in.readLine(); //buffer stampato
					if (line == null)
						return false;
					else {
						System.out.println(line);
						// A reply line must contain "ip:" after its first character and "32"
						// somewhere; the summary lines reach end of output and yield false.
						if ((line.indexOf(ip + ":") > 0)&&(line.indexOf("32") > 0))
							return true;
					}
				}
			}else{
				// Unix ping: one packet (-c 1) with 32-byte payload (-s 32); no timeout is passed
				// here, so PING_TIMEOUT applies only on Windows and readLine blocks until ping
				// exits.
				myProcess = Runtime.getRuntime().exec("ping -c 1 -s 32 " + ip);
				in = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
				String line;
				while (true) {
					line = in.readLine(); //buffer stampato
					if (line == null)
						return false;
					else {
						System.out.println(line);
						// Reply lines carry "ip:" plus "time"; the header line has no colon after
						// the ip, so it does not match.
						if ((line.indexOf(ip + ":") > 0)&&(line.indexOf("time") > 0))
							return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }

	/***
	 * Reads the MAC address for the given ip from "arp -a".
	 * @param ip
	 * @return
     */
	public static String getMacAddressForWindows(String ip) {
	  	try {
			// The process's output is read to the first matching line only; the process is neither
			// waited for nor destroyed.
			Process myProcess = Runtime.getRuntime().exec("arp -a " + ip);
			BufferedReader in = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
			String line;
			while (true) {
				line = in.readLine(); //buffer stampato
				if (line == null)
					return "";
				else {
					System.out.println(line);
					if (line.indexOf(" " + ip + " ") > 0)
						return (line.substring(line.indexOf(ip) + ip.length() + 1, line.length())).trim().substring(0, 17);
				}
			}
	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
		return "";
	}

	/**
	 * TODO: Testare
	 * @param ip
     * @return
     */
	public static String getMacAddressForLinux(String ip) {
		try {
			//grep -- 192.168.2.192 /proc/net/arp  => 192.168.2.192 0x1 0x2 00:50:C2:D2:62:DE * eno1

			String[] cmd = {"grep", "--", ip, "/proc/net/arp"};
			Process myProcess = Runtime.getRuntime().exec(cmd);
			BufferedReader in = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
			String line;
			while (true) {
				line = in.readLine();
				if (line == null)
					return "";
				else {
					System.out.println(line);
					// grep matches the ip as a regex substring, so this second check requires a
					// trailing space to reject longer addresses.
					if (line.indexOf(ip + " ") > -1){
						String[] tokens = line.split("\\s+");
						// In /proc/net/arp the fourth whitespace-separated column is the hardware
						// address, as in the sample line above.
						return tokens[3];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Get MAC address
	 * @param ip
	 * @return String
     */
	public static String getMacAddress(String ip){
		if(Utils.isWindows()){
			return getMacAddressForWindows(ip);
		}else{
			return getMacAddressForLinux(ip);
		}
	}


	/**
	 * Check if MAC address is one of RCH or Print-F Devices
	 * MAC addresses:
	 *   xx : xx : xx : xx : xx : xx
	 *   00-50-C2-D2-61-00
	 * RCH Mac Address start with 00-50-C2-D2-6
	 * Print-F Mac Address start with 70-B3-D5-
	 * @param mac
	 * @return
	 */
	public static boolean isRCHorPrintFDevice(String mac){
		if(mac != null){
			// Separators are normalised to '-' and case folded, so "00:50:c2:d2:6a:.." and
			// "00-50-C2-D2-6A-.." both match.
			if(mac.toUpperCase().replaceAll(":", "-").startsWith("00-50-C2-D2-6")){
				return true;
			}else if(mac.toUpperCase().replaceAll(":", "-").startsWith("70-B3-D5-")){
				return true;
			}
		}
		return false;
	}

    public static boolean isIpChunkVal(String chunk) {
        boolean valid = false; // Assume false
        // Length 1 to 3 screens out empty and overlong strings before parsing; "-1" passes the
        // length test but fails the range check.
        if (chunk != null && chunk.length() > 0 && chunk.length() < 4) { // Don't bother with the checks otherwise
            try {
                int chunk_val = Integer.parseInt(chunk);
                if (chunk_val >= 0 && chunk_val < 256){ // Validate the chunk
                    valid = true;
                }
            }
            catch (NumberFormatException ex) { } // Do nothing - default to whatever value the valid var was manually set to
        }
        return valid;
    }

    public static boolean isSubnetValid(String chunk1, String chunk2, String chunk3, String chunk4) {
        return isIpChunkVal(chunk1) && isIpChunkVal(chunk2) && isIpChunkVal(chunk3) && isIpChunkVal(chunk4);
    }

	public static boolean isIpAddressValid (String ipAddress) {
		try {
			if ( ipAddress == null || ipAddress.length() == 0 ) {
				return false;
			}
			String[] parts = ipAddress.split( "\\." );
			// split drops trailing empty strings, so "1.2.3.4." still gives 4 parts; the endsWith
			// check below catches that case.
			if ( parts.length != 4 ) {
				return false;
			}
			for ( int i = 0; i < parts.length; i++ ) {
				int ip = Integer.parseInt( parts[i] );
				if ( ip < 0 || ip > 255 ) {
					return false;
				}
			}
			if ( ipAddress.endsWith(".") ) {
				return false;
			}
			return true;
		} catch ( NumberFormatException nfe ) {
			return false;
		}

	}

	/**
	 * hostname (e.g. www.google.com)
	 * @param hostname
     * @return
     */
	public static InetAddress getInetAddress(String hostname){
		InetAddress inetAddress = null;
		try {
			inetAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return inetAddress;
	}





}
