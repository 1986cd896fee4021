package Rch.Protocol.Java;

/**
 * A rappresentation of a response to a command.
 * WARN: We are naively trusting rch to send good responses
 */
public class Response {
    public boolean isError;
    public String raw;
    public String payload;
    public String errorCode;

    /**
     * Assumes a response of at least 10 characters; shorter input throws
     * StringIndexOutOfBoundsException.
     */
    public Response(String response) {
        this.raw = response;
        // the character at position 5 flags an error
        this.isError = raw.charAt(5) == 'E';
        // Error code is the four characters at positions 6 to 9, set only when the flag is 'E'.
        this.errorCode = isError
                ? raw.substring(6, 10)
                : "";
        // Payload drops the first 7 and the last 3 characters, whether or not there is an error.
        this.payload = raw.substring(7, raw.length() - 3);
    }

}
