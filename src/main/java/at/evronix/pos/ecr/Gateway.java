/*
 * Runs a TCP gateway that reads a listening port and a protocol class name from
 * evronix.gateway.properties, then accepts clients in an endless loop. Each accepted socket is
 * given to a new instance of the named class, cast to GatewayProtocolBase, and wrapped in a
 * GatewayConnection that is started. An IO, load or instantiation failure in the loop ends the
 * process with status -1.
 */
package at.evronix.pos.ecr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.apache.log4j.Logger;

class Gateway {
	
	
	public static void main(String[] args) {
	
		Logger log = Logger.getLogger(Gateway.class);
		GatewayProtocolBase clnt;
		ServerSocket server = null;
		
		String protocol="";
		
		try {
			/* Read Configuration */
			Properties configFile = new Properties();
			
			// The relative path resolves against the process working directory, not the classpath.
			configFile.load(new FileInputStream(new File("evronix.gateway.properties")));
			
			int port = Integer.valueOf(configFile.getProperty("evronix.gateway.com.port"));
			protocol = configFile.getProperty("evronix.gateway.protocol");
			
			
			log.info("The transaction protocol is set to " + Class.forName(protocol).getSimpleName() +".");
			
			
			/* Start Gateway */		
			server = new ServerSocket(port);			
			log.info("Started Gateway on Port " + port + ", allowing 0 connections." );
			
			
		} catch(IOException e) {
			e.printStackTrace();
			System.exit(-1);
		} catch (ClassNotFoundException e) {
			
			// An unknown class is only printed here, but the Class.forName call at the top of the
			// loop then fails again and exits.
			e.printStackTrace();
		}
		
		
		/* Forever loop! */
		try {
			
			while(true) {
				Class.forName(protocol);
				
				
				log.info("Waiting for connection...");
				
				Socket client = server.accept();
				
				log.info("IP "+client.getRemoteSocketAddress().toString() + " connected, starting " + Class.forName(protocol).getSimpleName() + " protocol implementation.");
				
				/* Start Command Instance */
				clnt = (GatewayProtocolBase) Class.forName(protocol).newInstance();
				// A new protocol instance is created for every accepted connection.
				clnt.setClientSocket(client);
				new GatewayConnection(clnt).start();
				
			} 
		} catch (IOException e) {
			
			log.error(e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		} catch (ClassNotFoundException e) {
			log.error("Protocol not found");
			System.exit(-1);
		} catch (InstantiationException e) {
			log.error(e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		} catch (IllegalAccessException e) {
			log.error(e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
}
