/*
 * Builds a bag-of-words matrix from anchor text: words reported between startLink and endLink go
 * to the row of the document the link points to, not the page being parsed. The matrix is built
 * when documentCollectionComplete is called.
 */
package idl.tmt.representation;

import idl.tmt.documentparsing.HypertextParsingListener;
import idl.tmt.documentparsing.WordParsingListener;

public class LinkTextRepresentationBuilder extends BagOfWordsRepresentationBuilder
	implements WordParsingListener, HypertextParsingListener {

	private boolean inLink = false;
	private int linkDocID = -1;
	
	public LinkTextRepresentationBuilder(int numDocs) {
		super.setBinarize(true);
		super.setNumDocuments(numDocs);
	}
	
	public LinkTextRepresentationBuilder() {
		super.setBinarize(true);
	}
	
	public LinkTextRepresentationBuilder(int numDocs, TermList termList, boolean binarize) {
		super.setBinarize(binarize);
		super.setTermList(termList);
		super.setNumDocuments(numDocs);
	}
	
	public LinkTextRepresentationBuilder(boolean binarize, TermList termList) {
		super.setBinarize(binarize);
		super.setTermList(termList);
	}


	public void word(String word, int pos) {
		if (inLink) {
			super.addTermToDocRepresentation(linkDocID, word);
		}
	}
	
	/**
	 * An ID of -1 leaves inLink unchanged, so the words after it are not recorded unless a link is
	 * already open.
	 */
	public void startLink(int linkDocID) {
		if (linkDocID != -1) {
			inLink = true;
			this.linkDocID = linkDocID;
		}
	}
	
	public void endLink() {
		inLink = false;
	}

	public void newDocument(int docID) {

	}

	public void documentComplete() {

	}

	public void documentCollectionComplete() {
		super.buildRepresentation();
	}}
