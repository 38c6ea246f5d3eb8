package idl.tmt.representation;

import idl.tmt.documentparsing.HTMLParsingListener;
import idl.tmt.documentparsing.WordParsingListener;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Builds a bag of words representation of the body text in a document.
 *
 */
public class BodyTextRepresentationBuilder extends BagOfWordsRepresentationBuilder
        implements WordParsingListener, HTMLParsingListener {

    private int currentDocID = -1;
    private boolean inBody = false;

    /**
     * Constructor which initializes all data structures for numDocs documents.
     *
     * @param numDocs the number of documents to make representations for
     */
    public BodyTextRepresentationBuilder(int numDocs) {
        // A null term list makes addTermToDocRepresentation throw a NullPointerException, so
        // setTermList must be called before parsing.
        this(numDocs, null);
    }

    /**
     * Constructor which uses the given term list.
     *
     * @param numDocs the number of documents to make representations for
     * @param termList the term list to use
     */
    public BodyTextRepresentationBuilder(int numDocs, TermList termList) {
        super.setBinarize(false);
        super.setTermList(termList);
        super.setNumDocuments(numDocs);
    }

    /**
     * Create a new instance using the boolean that indicates whether to
     * binarize.
     *
     * @param binarize true to binarize data structure, false otherwise
     * @param termList the term list to use
     */
    public BodyTextRepresentationBuilder(boolean binarize, TermList termList) {
        super.setBinarize(binarize);
        super.setTermList(termList);
    }

    /**
     * Constructor which does not binarize data structure.
     */
    public BodyTextRepresentationBuilder() {
        super.setBinarize(false);
    }

    //Need to add words to the rep
    public void word(String word, int pos) {
        // Words outside BODY are ignored.
        if (inBody) {
            addTermToDocRepresentation(currentDocID, word);
        }
    }

    //Stores ID of new doc
    public void newDocument(int docID) {
        // inBody is not reset here, so a document that ends without a closing BODY tag leaves it
        // true for the next document.
        currentDocID = docID;
    }

    //Indicate we're done with this document
    public void documentComplete() {
        // -1 marks that no document is open; a word arriving now would be stored under doc ID -1.
        currentDocID = -1;
    }

    //build the final matrix
    public void documentCollectionComplete() {
        buildRepresentation();
    }

    public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {
        if (tag == HTML.Tag.BODY) {
            inBody = true;
        }
    }

    public void endTag(HTML.Tag tag, int pos) {
        if (tag == HTML.Tag.BODY) {
            inBody = false;
        }
    }
}
