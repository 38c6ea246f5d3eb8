package idl.tmt.documentparsing;

/**
 * Thrown when a parameter is not supported or its value is not valid.
 *
 */
public class InvalidParameterException extends Exception {

    /**
     * Only a message is kept; no cause is chained.
     */
    public InvalidParameterException(String message) {
        super(message);
    }
}
