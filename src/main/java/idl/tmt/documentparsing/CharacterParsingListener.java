package idl.tmt.documentparsing;

/**
 * CharacterParsingListeners listen for the raw characters from a
 * document. It is up to implementors of this interface to parse
 * and interpret the characters.
 *
 */
public interface CharacterParsingListener extends ParsingListener {

    /**
     * This is the callback for text parsing of a document.
     *
     * @param  characters  Array of characters.
     * @param  pos         Starting position in bytes of the incoming string
     *                     from the beginning of the document, i.e. the first character in
     *                     the document is at 0. The pos must be incremented
     *                     by the number of bytes read so far for each successive
     *                     call.
     */
    public void characters(char[] characters, int pos);
}
