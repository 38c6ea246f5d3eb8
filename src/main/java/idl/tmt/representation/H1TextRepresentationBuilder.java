package idl.tmt.representation;

import idl.tmt.documentparsing.HTMLParsingListener;
import idl.tmt.documentparsing.WordParsingListener;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Builds a bag of words representation of the H1 text in a document.
 *
 */
public class H1TextRepresentationBuilder extends BagOfWordsRepresentationBuilder
        implements HTMLParsingListener, WordParsingListener {
    
    private boolean inH1 = false;
    /**
     * Starts at 0, unlike the body builder's -1, so a word that arrives before newDocument goes to
     * document 0.
     */
    private int currentDocID;
    
    /**
     * Constructor which initializes all data structures for numDocs documents and
     * an existing term list.
     *
     * @param numDocs the number of documents to make representations for
     * @param termList the term list to use
     */
    public H1TextRepresentationBuilder(int numDocs, TermList termList) {
        super.setTermList(termList);
        super.setNumDocuments(numDocs);
    }
    
    /**
     * Constructor which initializes a term list and represents H1 without
     * binarizing the data.
     *
     * @param termList the term list to use
     */
    public H1TextRepresentationBuilder(TermList termList) {
        super.setBinarize(false);
        super.setTermList(termList);
    }
    
    /**
     * Create a new instance using the boolean that indicates whether to
     * binarize.
     *
     * @param binarize true to binarize data structure, false otherwise
     * @param termList the term list to use
     */
    public H1TextRepresentationBuilder(boolean binarize, TermList termList) {
        super.setBinarize(binarize);
        super.setTermList(termList);
    }
    
    /**
     * Constructor which does not binarize data structure.
     */
    public H1TextRepresentationBuilder() {
        super.setBinarize(false);
    }
    
    /**
     * Adds word to rep
     *
     * @param word the word
     * @param pos the position in the document
     */
    public void word(String word, int pos) {
        if (inH1) {
            addTermToDocRepresentation(currentDocID,word);
        }
    }
    
    public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {
        if (tag == HTML.Tag.H1) {
            inH1 = true;
        }
    }
    
    public void endTag(HTML.Tag tag, int pos) {
        if (tag == HTML.Tag.H1) {
            // Nested or unclosed H1 tags are not tracked; the first closing tag ends the capture.
            inH1 = false;
        }
    }
    
    public void newDocument(int docID) {
        currentDocID = docID;
    }
    
    public void documentComplete() {
        // inH1 is not reset here, so an unclosed H1 continues into the next document.
        currentDocID = -1;
    }
    
    public void documentCollectionComplete() {
        buildRepresentation();
    }
}
