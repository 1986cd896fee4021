package at.evronix.pos.ecr.zvt;

import at.evronix.pos.ecr.ECRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Runs one command per connection: open, send, await the first reply within timeout3, then while
 * neither completion nor abort has come, acknowledge each intermediate reply, and always close at
 * the end.
 */
abstract class TransportLayer {
    protected InputStream in;
    protected OutputStream out;
    protected Logger log = Logger.getLogger(TransportLayer.class);

    private int timeout3 = 5000;
    private int timeout4 = 180000;
    protected boolean connectionEstablished = false;
    protected final int MAX_BLOCKREPEATS = 3;
    private List<IntermediateStatusInformationListener> listeners = new ArrayList<IntermediateStatusInformationListener>();

    protected TransportLayer(List<IntermediateStatusInformationListener> listeners) {
        this.listeners = listeners;
    }

    protected TransportLayer(List<IntermediateStatusInformationListener> listeners, int timeout3, int timeout4) {
        this.listeners = listeners;
        this.timeout3 = timeout3;
        this.timeout4 = timeout4;
    }


    /**
     * Execute a command
     *
     * @param command Instruction and data
     * @return Response
     * @throws ECRException
     */
    protected ZVTResponse execute(String command) throws ECRException {

        // format command - maybe escaped and framed - based on interface of SerialTransportLayer / TcpIPTransportLayer
        String formattedCommand = getCommand(command);
        ZVTResponse response = new ZVTResponse(listeners);

        // Open connection - * we init the connection ALWAYS new *
        if (!initConnection())
            throw new ECRException("Can't init connection!");

        try {
            // Send Message
            if (!sendMessage(formattedCommand))
                throw new ECRException("Can't send message to PT");

            // Execute receiveRespone with timeout 3 (time for waiting on PT to answear the command) - normal: 5s
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // Receiving runs on a separate thread so the wait can be cut off after timeout3 ms.
            Future<ZVTResponse> future = executor.submit(new TimerCallable(response));
            try {
                // On an interruption or receive error, response keeps the unparsed object passed
                // in and the loop below runs on it.
                response = future.get(getTimeout3(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            catch (java.util.concurrent.ExecutionException ex) {
            }
            catch (java.util.concurrent.TimeoutException te) {
                throw new ECRException("Timeout 3 ( " + getTimeout3() + "ms) happened!");
            } finally {
                future.cancel(true);
                executor.shutdown();
            }

            // for logoff or abort commands no intermediate status is expected
            if (!command.substring(0, 4).equals(ControlField.LOGOFF.toString()) &&
                    !command.substring(0, 4).equals(ControlField.ABORT_MESSAGE.toString())) {
                while (!response.isCompletionMessage() && !response.isAbortMessage()) {
                    ExecutorService executor2 = Executors.newSingleThreadExecutor();
                    Future<ZVTResponse> future2 = executor2.submit(new TimerCallable(response));
                    try {
                        // Unlike the first wait, the result is not assigned; the loop relies on
                        // the receiver updating the same response object.
                        future2.get(getTimeout4(), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }
                    catch (java.util.concurrent.ExecutionException ex) {
                    }
                    catch (java.util.concurrent.TimeoutException te) {
                        throw new ECRException("Timeout 4 ( " + getTimeout4() + "ms) happened!");
                    } finally {
                        future2.cancel(true);
                        executor2.shutdown();
                    }
                    // Each intermediate reply is answered with 80 00 00, framed for the transport.
                    if (!sendMessage(getCommand("8000" + "00")))
                        throw new ECRException("Can't send message to PT");
                }
            }
        } catch (ECRException e) {
            throw e;
        } finally {
            closeConnection();
        }
        return response;
    }

    /**
     * Read one byte with timeout4
     *
     * @return the byte read
     * @throws TimeoutException
     */
    protected byte readByte() throws TimeoutException {
       return readByte(timeout4);
    }

    /**
     * Read one byte with given timer in ms
     *
     * @param timerInMs
     * @return the byte read
     * @throws TimeoutException
     */
    protected byte readByte(int timerInMs) throws TimeoutException {
        // A timer of zero or less falls back to timeout4.
        if (timerInMs <= 0) timerInMs = getTimeout4();

        if (connectionEstablished) {
            ExecutorService executor = Executors.newSingleThreadExecutor();

            Callable<Integer> readByteFrom = new Callable<Integer>() {
                int tmp = 0;
                @Override
                public Integer call() {
                    try {
                        tmp = in.read();
                    } catch (IOException e) {
                        //do nothing - 0 is set
                    }
                    return tmp;
                }
            };

            Future<Integer> future = executor.submit(readByteFrom);

            try {
                // try to do a read on in - timeout time if no input
                return (byte) (int) future.get(timerInMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                //do nothing - 0 is returned
            } catch (ExecutionException e) {
                //do nothing - 0 is returned
            }  finally {
                // Cancels the read on timeout as well, so no read is left pending.
                future.cancel(true);
                executor.shutdown();
            }
        }
        return 0;
    }

    /**
     * Init connection with pt - must be initialized everytime before connecting and sending
     *
     * @return true if connection is initialized
     */
    protected abstract boolean initConnection();

    /**
     * Close connection with pt
     */
    protected abstract void closeConnection();

    /**
     * Formats given command to the interface needs (tcpip / serial)
     *
     * @param command
     * @return formated command for ZVTZIF
     */
    protected abstract String getCommand(String command);

    /**
     * Sending message
     *
     * @param msg
     * @return true if successful
     */
    protected abstract boolean sendMessage(String msg);

    /**
     * Receiving response
     *
     * @param response
     * @return the parsed response
     * @throws ECRException
     */
    protected abstract ZVTResponse receiveResponse(ZVTResponse response) throws ECRException;

    protected int getTimeout3() {
        return timeout3;
    }

    protected int getTimeout4() {
        return timeout4;
    }

    protected List<IntermediateStatusInformationListener> getListeners() {
        return listeners;
    }

    protected void setListeners(List<IntermediateStatusInformationListener> listeners) {
        this.listeners = listeners;
    }

    private class TimerCallable implements Callable<ZVTResponse> {
        private ZVTResponse response;

        public TimerCallable(ZVTResponse response) {
            this.response = response;
        }

        @Override
        public ZVTResponse call() throws Exception {
            return receiveResponse(response);
        }
    }
}
