/*
 * Reads requests from one client socket on its own thread and hands each request to a
 * GatewayRequest thread, which writes the answer. The protocol object decides how requests are
 * framed. DELIMITED reads up to a delimiter sequence. LENGTH reads a fixed-width decimal length
 * and then that many characters. UNTIL_STOP reads until the protocol accepts a stop byte, and
 * CUSTOM lets the protocol read the socket itself. The loop frames one request per pass until the
 * socket closes, the stream ends or an I/O error stops it.
 */
package at.evronix.pos.ecr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;

import org.apache.log4j.Logger;

class GatewayConnection extends Thread 
{
	Logger log = Logger.getLogger(GatewayConnection.class);
	
	GatewayProtocolBase protocol;
	Socket socket;
	private BufferedReader in;

	public static boolean Block = false; 

	/**
	 * The reader wraps the socket input once, so characters it has buffered carry over from one
	 * request to the next. The protocol must already hold its client socket when this runs.
	 */
	public GatewayConnection(GatewayProtocolBase protocol) throws IOException {
		this.protocol = protocol;
		socket = protocol.getClientSocket();
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}
	
	public static void SetBlock(boolean block) 
	{
		Block = block;
	}

	@Override
	public void run() {

		try 
		{
			// Each pass frames exactly one request, and the framing mode is asked for again each
			// time.
			while (!socket.isClosed()) 
			{
				// A fresh buffer is made on every pass, so no request ever carries data left over
				// from the one before.
				ByteArrayOutputStream readbuffer = new ByteArrayOutputStream();
				int lastread = 0;
				switch (protocol.getProtocolType()) {
				case CUSTOM:
					log.debug("Protocol handles data reading...");
					// The protocol takes the socket streams through its hooks and then does all
					// reading and answering itself.
					protocol.setStreams();
					protocol.processInput();
					break;
				// Delimiter bytes are matched in sequence, and any bytes read between them are
				// kept. With CR LF, "ABC\r\n" gives "ABC", while "AB\rX\n" gives "ABX".
				case DELIMITED:
					// read request string until delimiter
					for (byte delimiter : protocol.getDelimiter()) 
					{
						log.debug("searching for delimiter '" + (char) delimiter + "'");
						lastread = in.read();
						while ((lastread != delimiter) & lastread != -1)
						{
							log.trace("RECV [" + lastread + "]");
							// Each char from the reader is written as its low eight bits.
							readbuffer.write(lastread);
							lastread = in.read();
						}
						if (lastread == -1) 
						{
							log.debug("Client closed socket");
							socket.close();
							return;
						}
					}

					// pass read data to protocol-class
					log.debug("Passing request to protocol...");
					GatewayRequest r = new GatewayRequest(protocol,
							readbuffer.toString());
					// The request is processed on its own thread, so this loop goes on to read the
					// next request while this one is being answered.
					r.start();

					break;
				case LENGTH:
					log.debug("Reading length field");
					ByteArrayOutputStream lengthbuffer = new ByteArrayOutputStream();
					int i = 0;
					// Reads exactly getLengthField() characters, which is four by default, e.g.
					// "0012". If the stream ends here, the -1 is written as a 0xFF byte, so the
					// parse below fails and the socket is closed.
					for (i = 0; i < protocol.getLengthField(); i++) 
					{
						lastread = in.read();
						lengthbuffer.write(lastread);
					}

					int length;
					try
					{
						// "0012" parses to 12 and "+012" also parses to 12. A non-numeric field,
						// or a negative one such as "-012", drops the connection below.
						length = Integer.parseInt(lengthbuffer.toString());
					}
					catch (NumberFormatException e)
					{
						length = -1;
					}

					if (length < 0)
					{
						log.warn("Invalid length field received, closing socket");
						socket.close();
						return;
					}
					
					log.debug("Reading " + length + " bytes from socket");

					i=0;
					// With "0012" this reads twelve characters. A length of zero reads nothing,
					// and an empty request is then handed on.
					while(i<length && lastread!=-1){
						lastread = in.read();
						log.trace("RECV [" + lastread + "]");
						readbuffer.write(lastread);
						i++;
					}

					if (lastread == -1)
					{
						log.debug("Client closed socket");
						socket.close();
						return;
					}
					
					// pass read data to protocol-class
					log.debug("Passing request to protocol...");
					new GatewayRequest(protocol,
							readbuffer.toString()).start();

					break;
				case UNTIL_STOP:
					log.debug("Reading until class decides to stop...");
					while (lastread != -1) 
					{
						lastread = in.read();
						log.debug("RECV [" + lastread + "]");
						// The byte that getStop accepts ends the request and is not buffered. End
						// of stream reaches getStop as (byte) 0xFF, but the socket is closed
						// either way.
						if (protocol.getStop((byte) lastread))
							break;
						readbuffer.write(lastread);
					}
					if (lastread == -1)
					{
						log.debug("Client closed socket");
						socket.close();
						return;
					}	

					// pass read data to protocol-class
					log.debug("Passing request to protocol...");
					new GatewayRequest(protocol,
							readbuffer.toString()).start();
					break;
				default:
					break;
				}
			}

		} 
		catch (SocketException e) 
		{
			// This catch must come before IOException, its superclass, or the code would not
			// compile. It covers a socket that is closed while a read is blocked.
			log.debug("Socket closed.");
		}
		catch (IOException e) 
		{
			log.warn("IOException: " + e.getMessage());
		}
		try 
		{
			// Skips the close when one of the exit branches above has already closed the socket.
			if (!socket.isClosed()) 
			{
				log.debug("Trying to close socket.");
				socket.close();
			}
		} 
		catch (IOException e) 
		{
			log.warn("IOException: " + e.getMessage());
		}

	}

}
