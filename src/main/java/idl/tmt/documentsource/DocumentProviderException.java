package idl.tmt.documentsource;

/**
 * Thrown when a DocumentProvider cannot be set up.
 *
 */
public class DocumentProviderException extends Exception {

    /**
     * Only a message is kept; no cause is chained.
     */
    public DocumentProviderException(String message) {
        super(message);
    }
}
