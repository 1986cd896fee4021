package Rch.Utils;

import com.fazecast.jSerialComm.SerialPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{

	public static String fillZerosLeft(final String str, final int totalLength) 
	{		
		String out = str;
		int len = out.length(); 		
		// Length is captured before the loop; a str already at or over totalLength is returned
		// unchanged, never truncated. Null str throws.
		for (int i = 0; i< totalLength - len; i++)
			out = '0' + out;
		return out;
	}
	
	/**
	 * Converts a CF (or PI) into a CF (or PI) in RT format (first 3 characters equal to 72M)
	 * Example: toRtFormat("ID00001") returns "72MID001"
	 * @param cf_pi
	 * @return
	 */
	public static String toRtFormat(final String cf_pi){
		// Already in RT form when it begins with "72"; otherwise chars 2-3 are dropped, e.g.
		// "ID00001" -> "72M" + "ID" + "001".
		if (cf_pi.startsWith("72"))
			return cf_pi;
		else
			return "72M" + cf_pi.substring(0, 2) + cf_pi.substring(4);
	}

	/**
	 * Determina se il messaggio contiene un CF (o PI) in formato RT
	 * (ovvero 72 seguito da due caratteri alfabetici e, infine, 7 numeri)
	 * @param text
	 * @return
	 */
	public static boolean matchRtSerialNumber(final String text){
		// find() matches anywhere in the text, so surrounding characters are allowed; eleven
		// characters in all.
		Pattern pattern = Pattern.compile("[7][2][a-zA-Z][a-zA-Z][0-9]{7}",Pattern.CASE_INSENSITIVE);  
		Matcher matcher = pattern.matcher(text);
		return matcher.find();	  
	}
	
	/**
	 * Determina se il messaggio contiene una data in formato gg-mm-aaaa hh:mm
	 * @param text
	 * @return stringa contenente la data se la trova, null altrimenti.
	 */
	public static String matchRtDate(final String text){
		Pattern pattern = Pattern.compile("[0-9]{2}-[0-9]{2}-[0-9]{4}[ ][0-9]{2}:[0-9]{2}",Pattern.CASE_INSENSITIVE);  
		Matcher matcher = pattern.matcher(text);
		if (matcher.find())
			return matcher.group();
		return null;
	}
	
	/**
	 * Per ogni lingua gestita serve un metodo (identico a eccezione della costante
	 * che identifica il documento) per ogni documento.
	 * Aggiungere qui la gestione della lingua... 
	 * @param text
	 * @return
	 */
	public static boolean matchRtDocumentGestionale(final String text){
		//Accetta solamente fatture in lingua italiana.
		Pattern pattern = Pattern.compile("DOC.GESTIONALE N. ", Pattern.CASE_INSENSITIVE); // ITA
		//An option is missing! Now it's assumed that the language is ITA
		//TODO Missing other languages supports 
		final Matcher matcher = pattern.matcher(text);	
		return matcher.find();
	}
		
	/**
	 * Per ogni lingua gestita serve un metodo (identico a eccezione della costante
	 * che identifica il documento) per ogni documento.	 * 
	 * Aggiungere qui la gestione della lingua... 
	 * @param text
	 * @return
	 */
	public static int[] matchRtDocumentNumber(final String text){
		int[] out;
		if (matchRtDocumentGestionale(text)){
			//Accetta solamente fatture in lingua italiana.
			Pattern pattern = Pattern.compile("DOC.GESTIONALE N. [0-9]{4}-[0-9]{4}",Pattern.CASE_INSENSITIVE);
			final Matcher matcher = pattern.matcher(text);
			if (!matcher.find())
				return null;
			out = new int[2];
			String[] parts = matcher.group().replace("DOC.GESTIONALE N. ", "").split("-");
			// Always true given the pattern, so out is always fully set once a match exists; null
			// means no match.
			if (parts.length == 2) {
				out[0] = Integer.parseInt(parts[0]);
				out[1] = Integer.parseInt(parts[1]);
			}
		}else{
			//Accetta solamente fatture in lingua italiana
			Pattern pattern = Pattern.compile("DOCUMENTO N. [0-9]{4}-[0-9]{4}",Pattern.CASE_INSENSITIVE);
			final Matcher matcher = pattern.matcher(text);
			if (!matcher.find())
				return null;
			out = new int[2];
			String[] parts = matcher.group().replace("DOCUMENTO N. ", "").split("-");
			if (parts.length == 2) {
				out[0] = Integer.parseInt(parts[0]);
				out[1] = Integer.parseInt(parts[1]);
			}
		}
		return out;		
	}
	
	public static File exportResource(final String resourceName, final String fileName) throws Exception { 
		InputStream resourceIsStream = null; 
		OutputStream resourceOs = null;
		try { 			
			resourceIsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName); 
			if(resourceIsStream == null) 
				throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file."); 
			int readBytes; 
			byte[] buffer = new byte[4096]; 
			// Resolves the current working directory; the file is created there and overwritten if
			// present.
			File f = new File(""); 
			File file = new File(f.getAbsolutePath(), fileName); 
			resourceOs = new FileOutputStream(file); 
	
		        while((readBytes = resourceIsStream.read(buffer)) > 0) { 
		            resourceOs.write(buffer, 0, readBytes); 
		        } 
	
		    return file; 			
		} catch (Exception ex) { 
			// Rethrown unchanged; the finally still closes both streams, input first.
			throw ex; 
		} finally { 			
			if (resourceIsStream != null) resourceIsStream.close(); 
			if (resourceOs != null) resourceOs.close(); 
		} 
	} 

	public static boolean isWindows() {
		return (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0?true:false);  
	}

	public static boolean isOS32bit() {
		return (System.getProperty("sun.arch.data.model").toLowerCase().indexOf("32") >= 0?true:false);
	}

	/**
	 * Todo test me
	 * @param vatNumber
	 * @param country
	 * @return
	 */
	public static boolean isValidPartitaIVA(String vatNumber, String country) {
		// 11 to 28 digits only; non-IT countries get no checksum test.
		if(vatNumber.length() < 11 || vatNumber.length() > 28)
			return false;
		if(!vatNumber.matches("[0-9]+"))
			return false;
		if(country != null && country.equalsIgnoreCase("IT")){
			return checkItalianPI(vatNumber);
		}
		return true;
	}

	public static boolean checkItalianPI(String vatNumber){

		if(vatNumber==null){
			return false;
		}
		else if(vatNumber.length()==0){
			return false;
		}
		else if(vatNumber.length()!=11){
			return false;
		}
		else{

			int i,total=0,partial;
			for(i=0;i<11;i++){
				if(vatNumber.charAt(i)<'0'||vatNumber.charAt(i)>'9'){
					return false;
				}
			}
			// Checksum: digits at even positions summed as is, odd positions doubled with 9
			// subtracted above 9. E.g. digit 7 counts 14-9 = 5. Check digit = (10 - total%10)%10.
			for(i=0; i<=9; i+=2)
				total+=vatNumber.charAt(i)-'0';
			for(i=1; i<=9; i+=2){
				partial=2*(vatNumber.charAt(i)-'0');
				if(partial>9)
					partial-=9;
				total+=partial;
			}
			if((10-(total%10))%10==vatNumber.charAt(10)-'0')
				return true;
			else
				return false;
		}
	}

	public static boolean isValidCountryCode(String countryCode) {
		return countryCode.length() == 2;
	}

	/**
	 * Returns the system names of the available serial ports (jSerialComm).
	 * @return
     */
	public static String[] getSerialPortNames(){
		ArrayList<String> ports = new ArrayList<String>();
		SerialPort[] commPorts = SerialPort.getCommPorts();
		for(int i = 0; i < commPorts.length; i++) {
			ports.add(commPorts[i].getSystemPortName());
		}
		return ports.toArray(new String[ports.size()]);
	}

	public static String getHostName(){
		String hostname = "";
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
		return hostname;
	}


	public static Calendar getActivationCalendar(String date) {
		Date d;
		Calendar c;
		try {
			d = new SimpleDateFormat("yyyy/MM/dd").parse(date);
			c = Calendar.getInstance();
			// Returns the later of now and the given date; a parse failure or null date gives
			// null.
			if(c.getTime().getTime() < d.getTime()){
				c.setTime(d);
			}

		} catch (Exception ex) {
			return null;
		}
		return c;
	}

	/**
	 * Checks whether the string is an integer:
	 * an optional minus sign followed by 0 or by digits without leading zeros.
	 * @param number
	 * @return
     */
	public static boolean isNumberFormat(String number) {
		return number != null && number.matches("-?(0|[1-9]\\d*)");
	}

	/**
	 * Parse version in format x.y.z
	 * @param version
	 * @return
     */
	public static String[] parseVersion(String version) {
		String[] out = new String[3];
		if (version != null) {
			version = getFirmwareVersion(version);
			// Result length follows the dot count, not fixed at 3; with null input three null
			// entries are returned.
			out = version.split("\\.");
		}
		return out;
	}

	/**
	 * Returns the part of the string from the first to the last digit.
	 * @param version
     * @return
     */
	public static String getFirmwareVersion(String version) {
		String out = "";
		if(version==null){
			return "";
		}else {
			int pos1 = -1;
			int pos2 = -1;
			for (int i = 0; i < version.length(); i++) {
				int index = i + 1;
				// Tests one character at a time, so this just detects a digit.
				if (isNumberFormat(version.substring(i, index))) {
					if (pos1 == -1) {
						pos1 = i;
					}
					pos2 = i;
				}
			}
			pos2 = pos2 + 1; //+1 because substring from pos1 to pos2-1
			// With no digit pos1 stays -1 and substring throws StringIndexOutOfBoundsException;
			// callers get no empty-string fallback.
			out = version.substring(pos1, pos2);
		}
		return out;
	}


	public static String readFile(final File file){
		BufferedReader br = null;
		try {
		    String sCurrentLine;
			br = new BufferedReader(new FileReader(file));
			StringBuffer text = new StringBuffer();
			sCurrentLine = br.readLine();
			while (sCurrentLine != null) {
				text.append(sCurrentLine);
				sCurrentLine = br.readLine();
				if(sCurrentLine != null){
					// Separator is inserted only between lines, so a trailing newline in the file
					// is dropped; on error null is returned and br is not closed.
					text.append(System.getProperty("line.separator"));
				}
			}
			br.close();
			return text.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
