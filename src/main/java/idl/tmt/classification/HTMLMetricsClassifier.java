package idl.tmt.classification;

import idl.tmt.documentparsing.CharacterParsingListener;
import idl.tmt.documentparsing.HTMLParsingListener;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Classifies documents by using metrics unique to their HTML structure.
 *
 * Documents are classified as either 'index', 'table', or 'content'.
 *
 * The method by which documents are classified is very simple based on 
 * several metrics and thresholds, and it is likely not the best way to 
 * classify these documents.
 *
 * However, this code does illustrate how a custom classifier can be built 
 * and how parsing listeners can be hooked into a language model.  
 * Additionally, knowing how a document is classified may be useful in 
 * retrieval.
 *
 * @see DocumentClassification
 * @see HTMLParsingListener
 * @see CharacterParsingListener
 */
public class HTMLMetricsClassifier
	implements ClassificationBuilder, HTMLParsingListener, CharacterParsingListener {

	private SimpleClassification classification;

	//
	// classification document names
	//
	private static final String IS_INDEX = "index";
	private static final String IS_TABLE = "table";
	private static final String IS_CONTENT = "content";

	//
	// temporary variables for currently parsed doc
	//
	private int currDocId;
	private int currDocAnchorCount;
	private int currDocTagCount;
	private int currDocTDCount;
	private int currDocTDCharCount;

	//
	// variables for tracking state during parsing
	//
	private boolean inTD;

	//
	// Thresholds
	//
	private double indexThreshold;
	private double tableThreshold;
	private double contentThreshold;

	public HTMLMetricsClassifier() {
		
		this.classification = new SimpleClassification();
		this.currDocId = -1;
		this.currDocAnchorCount = 0;
		this.currDocTagCount = 0;
		this.currDocTDCount = 0;
		this.currDocTDCharCount = 0;
		this.inTD = false;

		// set default thresholds
		this.indexThreshold = 0.34;
		this.tableThreshold = 0.25;
		// Mean characters per TD cell must be below 100 for a page to count as a table.
		this.contentThreshold = 100.00;
		
	}

	/**
	 * Returns an instance of SimpleClassification which
	 * this builder built.
	 */
	public DocumentClassification getClassification() {

		return this.classification;
	}

	/**
	 * Notifies classifier of the occurrence of an HTML start tag.
	 */
	public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {

		// Every start tag counts toward the denominator of both the anchor and TD ratios.
		currDocTagCount++;
		if (tag == HTML.Tag.A) 
			currDocAnchorCount++;
		else if (tag == HTML.Tag.TD) {
			currDocTDCount++;
			// Nested TDs are not tracked; the first TD end tag clears the flag for all of them.
			inTD = true;
		}
	}

	/**
	 * Notifies classifier of the occurrence of an HTML end tag.
	 */
	public void endTag(HTML.Tag tag, int pos) {

		if (tag == HTML.Tag.TD)
			inTD = false;
	}

	/**
	 * Notifies listener of the occurrence of raw characters in the document.
	 *
	 * These can be anything other than an HTML tag.
	 */
	public void characters(char[] characters,int pos) {

		// Only text inside a TD cell counts toward the characters-per-cell metric.
		if (this.inTD)
			this.currDocTDCharCount += characters.length;
	}

	/**
	 * Notifies listener of a new document.
	 */
	public void newDocument(int docID) {

		// reset doc variables
		this.currDocAnchorCount = 0;
		// All per-document counters are reset here, so each newDocument call must come before that
		// document's tags.
		this.currDocTDCount = 0;
		this.currDocTagCount = 0;
		this.currDocTDCharCount = 0;
		this.inTD = false;

		this.currDocId = docID;
		
	}

	/**
	 * Notifies listener that the current document has completed parsing.
	 *
	 * Classifies the document from the collected metrics.
	 */
	public void documentComplete() {

		//
		// take a look at the doc metrics to determine classification of the doc
		//
		double ATR = (double)this.currDocAnchorCount / (double)this.currDocTagCount;

		// With no tags the ratios are 0/0 = NaN; every NaN comparison is false, so the document
		// falls through to 'content'.
		double TTR = (double)this.currDocTDCount / (double)this.currDocTagCount;
		// With no TD cells TTD is NaN or Infinity, and TTD < 100 fails, so such a page is never a
		// table. Example: 30 TDs, 1200 characters gives 40.
		double TTD = (double)this.currDocTDCharCount / (double)this.currDocTDCount;

		// Index is tested first and wins over table. Example: 40 anchors in 100 tags gives 0.40 >
		// 0.34, so the page is an index.
		if (ATR > this.indexThreshold) {
			this.classification.classifyDoc(this.currDocId,IS_INDEX);
		}
		else if (TTR > this.tableThreshold && TTD < this.contentThreshold) {
			this.classification.classifyDoc(this.currDocId,IS_TABLE);
		}
		else {
			this.classification.classifyDoc(this.currDocId,IS_CONTENT);
		}

		// reset docID
		this.currDocId = -1;
	}


	/**
	 * Notifies listener that all documents have been successfully parsed. 
	 *
	 * Nothing to do here.
	 */
	public void documentCollectionComplete() {

	}

	/**
	 * Gets the index anchor threshold used in classifying index doc.
	 * This is a ratio.
	 *
	 * Default is 0.34.
	 */
	public double getIndexThreshold() {
		
		return this.indexThreshold;		
	}

	/**
	 * Gets the table threshold used in classifying table doc.
	 * This is a ratio.
	 *
	 * Default is 0.25
	 */
	public double getTableThreshold() {
		
		return this.tableThreshold;
	}

	/**
	 * Sets the index anchor threshold used in classifying index doc.
	 * This is a ratio.
	 */
	public void setIndexThreshold(double indexThreshold) {

		this.indexThreshold = indexThreshold;
		
	}

	/**
	 * Sets the table threshold used in classifying table doc.
	 * This is a ratio.
	 */
	public void setTableThreshold(double tableThreshold) {

		this.tableThreshold = tableThreshold;
	}

}
