package idl.tmt.documentparsing;

/**
 * The ParsingListener interface is the super-interface of all other parsing listeners.
 * Parsing listeners are called upon certain events when a Document is parsed:
 * when the parsing of a document is complete, and when am entire collection of documents is
 * complete.
 *
 */
public interface ParsingListener {

    /**
     * Notifies this ParsingListener that a new document is about to be parsed. This is
     * useful when a ParsingListener is attached to a DocumentParser which is about to
     * parse a new Document.
     *
     * @param  docID     an int with the new Document's ID
     */
    public void newDocument(int docID);


    /**
     * Notifies this ParsingListener that the current document has been parsed
     */
    public void documentComplete();


    /**
     * Notifies this ParsingListener that all documents have been parsed by the Listener.
     */
    public void documentCollectionComplete();
}
