package idl.tmt.documentparsing;

/**
 * classes that implement this interface will be notified of links (e.g.
 * URLs) encountered while parsing documents, and the start and end
 * of such links.
 *
 */
public interface HypertextParsingListener extends ParsingListener {

    /**
     * beginning of link reference
     *
     * @param  linkDocID  an int with the link's doc id
     */
    public void startLink(int linkDocID);


    /**
     * end of link reference
     */
    public void endLink();
}
