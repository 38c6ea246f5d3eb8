package idl.tmt.representation;

import idl.tmt.classification.DocumentClassification;
import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.webcrawl.URLMapper;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>IndexedCollection wraps a termMap, docList, matrix and urlMap to create
 * a complete object that represents an indexed collection of documents.  For
 * instance this class knows how to return a terms for a document.</p>
 *
 * <p>Its primary function is to write itself to disk and read itself back in.
 * Thus being a robust way to hold an indexed collection.</p>
 *
 */

public class IndexedCollection implements Serializable {

	/**
	 * The on-disk file name is the collection name followed by this suffix, so saving and reading
	 * with the same name use the same file.
	 */
	private final static String SUFFIX = ".collection.dat";

	String collectionName;

	LinkedList transformations;

	TermList termList;

	DocumentIDMapper docList;

	URLMapper urlMap;

	HashMap documentIndex;

	HashMap invertedIndex;

	TmtMatrix matrix;

	LinkedList documentClassifications = new LinkedList();

	/**
	 * Read a pre-indexed collection from disk.
	 * @param collectionName The name of the collection. Typically this is the prefix of the files on disk.
	 */
	public IndexedCollection(String collectionName) throws FileNotFoundException, IOException, ClassNotFoundException {
		this.collectionName = collectionName;
		readCollection();
	}

	/**
	 * Create an in-memory indexed collection
	 */
	public IndexedCollection(TermList terms, DocumentIDMapper docIDMapper, URLMapper ul, TmtMatrix mat) {
		this.termList = terms;
		this.docList = docIDMapper;
		this.urlMap = ul;
		this.matrix = mat;
	}

	/**
	 * Save the indexed collection to disk with the given collection name.
	 * @param collectionName The name of the collection. Typically this is the prefix of the files on disk.
	 */
	public void saveCollection(String collectionName ) throws IOException{
		this.collectionName = collectionName;
		saveCollection();
	}

	/**
	 * Writes four objects in a fixed order; readCollection must read them back in exactly this
	 * order, or the casts there will fail.
	 */
	private void saveCollection() throws IOException{
		ObjectOutputStream out = new ObjectOutputStream(
				new BufferedOutputStream(
					new FileOutputStream(collectionName + SUFFIX)));
		out.writeObject(termList);
		out.writeObject(docList);
		out.writeObject(urlMap);
		out.writeObject(matrix);
		out.close();
	}

	/**
	 * Reads only what saveCollection wrote, so transformations, classifications and both indexes
	 * start empty after loading.
	 */
	private void readCollection () throws FileNotFoundException, IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(
				new BufferedInputStream(
					new FileInputStream(collectionName + SUFFIX)));
		termList = (TermList)in.readObject();
		docList = (DocumentIDMapper)in.readObject();
		urlMap = (URLMapper)in.readObject();
		matrix = (TmtMatrix) in.readObject();
		in.close();
	}

	/**
	 * Rows of the matrix are documents and columns are terms, so the term count is the column
	 * count.
	 */
	public int getNumTerms() {
		return matrix.columnCount();
	}

	public int getNumDocs() {
		return matrix.rowCount();
	}

	public File getDocFile(int docID) {
		return docList.getLocalDoc(docID);
	}

	public URL getRemoteURL(File docFile) {
		return urlMap.localFileToRemoteURL(docFile);
	}

	/**
	 * The document index is built lazily on first use, from a full scan of the matrix.
	 */
	public ArrayList getDocTermIDs (int docID) {
		if (documentIndex == null) {
			createDocumentIndex() ;
		}
		// Returns null for a docID that has no entry, for example one outside the matrix rows.
		return (ArrayList) documentIndex.get(new Integer(docID));
	}

	public ArrayList getDocTerms (int docID) {
		ArrayList terms = new ArrayList();
		Iterator it = getDocTermIDs (docID).iterator();
		while (it.hasNext()) {
			String term = this.termList.getTerm(((Integer)it.next()).intValue());
			terms.add(term);
		}
		return terms;
	}

	/**
	 * The inverted index is built lazily on first use, from a full scan of the matrix.
	 */
	public ArrayList getTermDocs (int termID) {
		if (invertedIndex == null) {
			createInvertedIndex();
		}
		return (ArrayList) invertedIndex.get(new Integer(termID));
	}

	public String getTerm (int termID) {
		return termList.getTerm (termID);
	}

	public TmtMatrix getMatrix () {
		return matrix;
	}

	public void setMatrix(TmtMatrix m) {
		this.matrix = m;
	}

	public void setDocumentIDMapper(DocumentIDMapper d) {
		this.docList = d;
	}

	public DocumentIDMapper getDocumentIDMapper() {
		return this.docList;
	}

	public void setURLMapper (URLMapper u) {
		urlMap = u;
	}

	public URLMapper getURLMapper () {
		return urlMap;
	}

	public void setTermList(TermList t) {
		this.termList = t;
	}

	public TermList getTermList () {
		return termList;
	}

	/**
	 * Cost is rows times columns reads of the matrix; for example 1000 documents by 5000 terms
	 * means five million getValue calls, even when the matrix is sparse.
	 */
	private void createDocumentIndex () {
		// iterate over the matrix and find all the doc-term relationships which are non-zero.
		// add all such relationships to the documentIndex
		int docCount = matrix.rowCount();
		int termCount = matrix.columnCount();
		documentIndex = new HashMap(docCount);

		// for each document
		for (int docID = 0; docID < docCount; docID++) {
			// for each term
			ArrayList termVector = new ArrayList();

			for (int termID = 0; termID < termCount; termID++) {
				// if it is in the doc
				double value = matrix.getValue(docID, termID);
				// Any non-zero weight counts as presence, so negative weights are included too.
				if (value != 0) {
					// add it to the list of terms.
					termVector.add(new Integer(termID));
				}
				// add the list to the index for this doc
				documentIndex.put(new Integer(docID), termVector);
			}
		}

	}

	/**
	 * Maps each term ID to the IDs of the documents with a non-zero value for it.
	 */
	private void createInvertedIndex () {
		int docCount = matrix.rowCount();
		int termCount = matrix.columnCount();
		invertedIndex = new HashMap(termCount);
		for (int termID = 0; termID < termCount; termID++) {
			ArrayList docVector = new ArrayList();
			for (int docID = 0; docID < docCount; docID++) {
				if (matrix.getValue(docID, termID) != 0) {
					docVector.add(new Integer(docID));
				}
			}
			invertedIndex.put(new Integer(termID), docVector);
		}
	}

	public void addDocumentClassification(DocumentClassification dc) {
		documentClassifications.add(dc);
	}

	public List getDocumentClassifications() {
		return documentClassifications;
	}

	public void printCollectionStats () {
		int numDocs = getNumDocs();
		int numTerms = getNumTerms();
		System.out.println("========== Collection Statistics =========");
		System.out.println("Num Documents:\t\t" + numDocs);
		System.out.println("Num Terms:\t\t" + numTerms);

		// Starts at MAX_VALUE so the first document always lowers it; with zero documents it is
		// printed unchanged.
		int minTermsPerDoc = Integer.MAX_VALUE;
		int maxTermsPerDoc = 0;
		int totalTerms = 0;
		for (int i=0;i<numDocs;i++) {
			int numTermsThisDoc = getDocTermIDs(i).size();
			if (minTermsPerDoc > numTermsThisDoc) minTermsPerDoc = numTermsThisDoc;
			if (maxTermsPerDoc < numTermsThisDoc) maxTermsPerDoc = numTermsThisDoc;
			totalTerms += numTermsThisDoc;
		}
		System.out.println("MaxTermsPerDoc:\t\t" + maxTermsPerDoc);
		System.out.println("MinTermsPerDoc:\t\t" + minTermsPerDoc);
		// Integer division truncates the average; for example 7 terms over 2 documents prints 3.
		System.out.println("AvgTermsPerDoc:\t\t" + (numDocs == 0 ? 0 : totalTerms / numDocs));
	}

}
