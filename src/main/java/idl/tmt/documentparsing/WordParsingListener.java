package idl.tmt.documentparsing;

/**
 * WordParsingListeners are notified of each word found in the text of a document,
 * after the parser's word filter has been applied.
 *
 */
public interface WordParsingListener extends ParsingListener {

    /**
     * This is the callback for each word of a document.
     *
     * @param  word  the (filtered) word
     * @param  pos   position in bytes of the word from the beginning of the document
     */
    public void word(String word, int pos);
}
