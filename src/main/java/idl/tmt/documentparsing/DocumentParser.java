package idl.tmt.documentparsing;

import java.io.IOException;
import java.io.Reader;

/**
 * A DocumentParser is an object that can parse a Document. It handles the actual
 * parsing of text and/or meta data of documents. Typically parsing is
 * done by notifying those interested via a listener system. Implementors of the
 * DocumentParser handles the actual parsing of the documents - this interface doesn't tell
 * any implementors how to handle events around the actual parsing, it just suggests that
 * Listeners implementing some interface be notified of such events.
 *
 */
public interface DocumentParser {

    /**
     * Sets a parameter named <code>name</code> to value <code>value</code>. The exact
     * nature of the <code>Object value</code> depends on the name. The whole idea here is
     * to make variable the way the parser works on the fly,
     * assuming that the user has some notion of what parameters should be tweaked.
     *
     * @param  name                                    an String naming the parameter
     * @param  value                                   an Object containing the value to assoc with the
     *                                                 parameter
     * @exception  InvalidParameterException           if the parameter isn't supported
     */
    public void setParameter(String name, Object value) throws InvalidParameterException;

    /**
     * Add a parsing listener that is notify when interesting parsing
     * events occur.
     *
     * @param  listener  listener to be added.
     */
    public void addParsingListener(ParsingListener listener);


    /**
     * Remove a parsing listener
     *
     * @param  listener  listener to be removed
     */
    public void removeParsingListener(ParsingListener listener);

    /**
     * Parse a document from a Reader. The Reader isn't closed.
     *
     * @param  docID               an int containing the ID of the document to be parsed
     * @param  documentReader      Reader as the source contents of the doc
     * @exception  IOException     Exception thrown for errors with the Reader
     */
    public void parseDocument(int docID, Reader documentReader) throws IOException;
}
