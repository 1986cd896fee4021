package at.evronix.pos.ecr.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * Reads terminal passwords and receipt headers from keys "evronix.terminal.<tid>.password" and
 * "evronix.terminal.<tid>.header<n>".
 */
public class TerminalProperties implements InterfaceTerminal {
	
	private Properties properties;
	private int ANZHEADERS;
	protected Logger log = Logger.getLogger(TerminalProperties.class);
	
	/**
	 * Öffnet die PropertiesDatei und wertet nach "header1", "header2"... aus.
	 * Dann wird anz auf die höchste Nummer gesetzt. 
	 * @param propfile
	 * @throws IOException
	 */
	public TerminalProperties (String propfile) throws IOException{
		properties = new Properties();
		properties.load(new FileInputStream(new File(propfile)));
		ANZHEADERS = 3;
		// Replaces the default of 3 with the highest header number in the file, or 0 if no key
		// contains "header".
		getHeadersCount(propfile);
		log.info("Created class TerminalProperties with properties from " + propfile);
	}
	
	/**
	 * Öffnet die PropertiesDatei und setzt ANZHEADERS = anz auf die übergebene Anzahl 
	 * @param propfile
	 * @param anz
	 * @throws IOException
	 */
	public TerminalProperties (String propfile, int anz) throws IOException{
		if(anz < 1) throw new IllegalArgumentException("Headerscount must be bigger than 0");
		properties = new Properties();
		properties.load(new FileInputStream(new File(propfile)));
		ANZHEADERS = anz;
		log.info("Created class TerminalProperties with properties-file " + propfile);
	}
	
	/**
	 * Datei wird eingelesen und Zeilen die nicht mit # beginnen und "header" enthalten, 
	 * beschreiben einen HEADER-Eintrag. 
	 * ANZHEADER wird auf den größten dieser Einträge gesetzt.
	 * @param propfile
	 * @throws FileNotFoundException
	 */
	private void getHeadersCount(String propfile) throws FileNotFoundException {
		Scanner s = new Scanner(new File(propfile));
		int highestHeader = 0;
		while(s.hasNextLine()){
			String line = s.nextLine();
			// Text after the first '#' is discarded, then only the key before '=' is kept.
			line = line.split("#")[0];	//Kommentare verwerfen
			line = line.split("=")[0];	//Wert nach dem = abschneiden
			if(line.contains("header")){
				// The number after "header" in the key counts, e.g. "evronix.terminal.42.header4"
				// gives 4; a key without a number there fails parseInt.
				if(highestHeader < Integer.parseInt(line.split("header")[1])){
					highestHeader = Integer.parseInt(line.split("header")[1]);
				}
			}
		}
		ANZHEADERS = highestHeader;
		s.close();
	}

	@Override
	public String getPassword(String tid) {
		return properties.getProperty("evronix.terminal." + tid + ".password");
	}

	@Override
	public String[] getHeaders(String tid) {
		// Headers missing for this terminal stay null in the array, which always has ANZHEADERS
		// entries.
		String[] headers = new String[ANZHEADERS];
		for (int i = 1; i <= ANZHEADERS; i++) {
			headers[i-1] = properties.getProperty("evronix.terminal." + tid + ".header" + i);
		}
		return headers;
	}

}
