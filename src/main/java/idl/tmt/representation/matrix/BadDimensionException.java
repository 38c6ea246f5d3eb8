package idl.tmt.representation.matrix;

/**
 * Class for invalid dimension exceptions
 *
 */


public class BadDimensionException extends Exception{
    /**
     * Carries no message.
     */
    public BadDimensionException() {}
    public BadDimensionException(String s) {
        super(s);
    }    
}
