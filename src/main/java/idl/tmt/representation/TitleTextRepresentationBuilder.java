/*
 * Builds a bag-of-words matrix from HTML title text. The startTag and endTag calls for TITLE
 * switch inTitle on and off, and words reported while it is on are added to the row of the
 * document named by the last newDocument call. The class needs both word and tag callbacks,
 * because the tags turn recording on and off and the words supply the terms.
 */
package idl.tmt.representation;

import idl.tmt.documentparsing.HTMLParsingListener;
import idl.tmt.documentparsing.WordParsingListener;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

public class TitleTextRepresentationBuilder extends BagOfWordsRepresentationBuilder
	implements WordParsingListener, HTMLParsingListener {

	private boolean inTitle = false;

	private int currentDocID;

	/**
	 * This constructor does not call setBinarize, so binarize keeps the base class's default,
	 * unlike the other constructors.
	 */
	public TitleTextRepresentationBuilder(int numDocs, TermList termList) {
		super.setTermList(termList);
		super.setNumDocuments(numDocs);
	}

	public TitleTextRepresentationBuilder(TermList termList) {
		super.setBinarize(false);
		super.setTermList(termList);
	}

	public TitleTextRepresentationBuilder(boolean binarize, TermList termList) {
		super.setBinarize(binarize);
		super.setTermList(termList);
	}

	public TitleTextRepresentationBuilder() {
		super.setBinarize(false);
	}

	public void word(String word, int pos) {
		if (inTitle) {
			super.addTermToDocRepresentation(currentDocID, word);
		}
	}

	public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {
		if (tag == HTML.Tag.TITLE) {
			inTitle = true;
		}
	}

	public void endTag(HTML.Tag tag, int pos) {
		if (tag == HTML.Tag.TITLE) {
			inTitle = false;
		}
	}

	public void newDocument(int docID) {
		currentDocID = docID;
	}

	public void documentComplete() {
		currentDocID = -1;
	}

	public void documentCollectionComplete() {
		super.buildRepresentation();
	}
}
