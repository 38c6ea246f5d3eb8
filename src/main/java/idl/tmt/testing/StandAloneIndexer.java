package idl.tmt.testing;

import idl.tmt.documentparsing.DocumentParser;
import idl.tmt.documentparsing.HTMLDocumentParser;
import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.documentparsing.filters.ChainedFilter;
import idl.tmt.documentparsing.filters.LengthFilter;
import idl.tmt.documentparsing.filters.LowerCaseFilter;
import idl.tmt.documentparsing.filters.StopWordFilter;
import idl.tmt.documentparsing.filters.WordFilter;
import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.DocumentProvider;
import idl.tmt.documentsource.webcrawl.WebCrawlContext;
import idl.tmt.documentsource.webcrawl.WgetWebCrawlContext;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.LinkTextRepresentationBuilder;
import idl.tmt.representation.MetaTextRepresentationBuilder;
import idl.tmt.representation.TermList;
import idl.tmt.representation.TitleTextRepresentationBuilder;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Main application that will take a directory full of PRE-DOWNLOADED webpages and create an indexed
 * representation of the collection
 */
public class StandAloneIndexer {
	
	/**
	 * Builds a term-by-document representation from a wget crawl: parse each downloaded page,
	 * combine title, link and meta text, drop rare terms, then save under the given prefix.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length!=3) {
			System.out.println("usage: " + StandAloneIndexer.class.getName() + " <output file prefix name> <wget log file> <wget root dir>");
			System.exit(1);
		}
			
		String outputFilePrefix = args[0];	
		String wgetLogFileStr = args[1];
		String wgetRootDirStr = args[2];
		
		
		WebCrawlContext wcc = new WgetWebCrawlContext( new File(wgetLogFileStr), new File(wgetRootDirStr) );
		DocumentIDMapper docIDMapper = wcc.getDocumentIDMapper();
		DocumentParser docParser = new HTMLDocumentParser(docIDMapper);
	
		//set filters on the document parser
		ChainedFilter filter = new ChainedFilter();
		// Filters run in the order added, so the length and stop-word checks see output of the
		// earlier filters; stop words are matched after lowercasing.
		filter.addFilter(new WordFilter());
		filter.addFilter(new LengthFilter(3));
		filter.addFilter(new LowerCaseFilter());
		filter.addFilter(new StopWordFilter("stopList.txt"));		
		docParser.setParameter(TextDocumentParser.WORD_FILTER_PROP, filter);
		
		TermList termList = new TermList();
		// Every builder is sized with this count, so documents listed by the crawl but absent on
		// disk still get a row, left empty.
		int numDocs = wcc.getDocumentProvider().documentCount();

		// All three builders share one TermList, so a term gets the same column in each matrix and
		// the matrices can be added.
		TitleTextRepresentationBuilder ttrb = new TitleTextRepresentationBuilder(numDocs, termList);
		LinkTextRepresentationBuilder ltrb = new LinkTextRepresentationBuilder(numDocs, termList, true);
		// The meta builder gets the same filter chain, so meta text is filtered like body text.
		MetaTextRepresentationBuilder mtrb = new MetaTextRepresentationBuilder(numDocs, termList, filter);								
		
		docParser.addParsingListener(ttrb);
		docParser.addParsingListener(ltrb);
		docParser.addParsingListener(mtrb);
		
		DocumentProvider docProvider = wcc.getDocumentProvider();		
		
		//now, parse each document that exists on disk
		int numDoc =0;
		while(docProvider.hasMoreDocuments()) {
			File nextDoc = docProvider.getNextDocument();
			// Entries logged by wget but not saved to disk are skipped rather than failing the
			// run.
			if(nextDoc.exists()) {
				System.out.println((numDoc++) + " Parsing doc: "+nextDoc);
			
				BufferedReader docReader = new  BufferedReader(new FileReader(nextDoc));
				
				// The document ID comes from the crawl mapper, not the loop counter, so rows stay
				// aligned with the mapper even when files are skipped.
				docParser.parseDocument(docIDMapper.getDocID(nextDoc), docReader);
				docReader.close();
			}	
		}
		
		// Each builder must be told the collection is complete before its representation is read.
		ttrb.documentCollectionComplete();
		ltrb.documentCollectionComplete();
		mtrb.documentCollectionComplete();
		
		//lets get the representation matricies and add them
		TmtMatrix added = ttrb.getRepresentation().addMatrix(ltrb.getRepresentation().addMatrix(mtrb.getRepresentation()));
		
		//lets filter this down!
		
		added = filterTerms(5, added, termList);
		
		// The term list passed here was filtered in place by filterTerms, so its size matches the
		// matrix columns.
		IndexedCollection ic = new IndexedCollection(ttrb.getTermList(),docIDMapper, wcc.getURLMapper(),  added);
		ic.saveCollection(outputFilePrefix);
		
		System.out.println("Saving indexed collection...");
		System.out.println("Num Terms: "+added.columnCount());
		System.out.println("Num Docs: "+added.rowCount());
		System.out.println("done.");
			
	}
	
	/**
	 * filter the terms contained by the matrix. As part of the filter, the TermList
	 * given in the parameter will be filtered to reflect the same terms as the matrix.
	 * @param minOccurrences Minimum number of documents a term must occur in to be kept
	 * @param matrix Matrix to filter
	 * @param termList Terms corresponding to the columens of matrix
	 * @return Filtered matrix
	 * @throws BadDimensionException
	 */
	private static TmtMatrix filterTerms(double minOccurrences, TmtMatrix matrix, TermList termList) throws BadDimensionException {
		// Column i of the matrix must describe term i of the list; a mismatch would make the
		// filter drop the wrong terms.
		if(matrix.columnCount() != termList.size())
			throw new BadDimensionException("TermList size incompatible w/ matrix size");

		ArrayList colIndexes = new ArrayList();
		ArrayList rowIndexes = new ArrayList();
		ArrayList values = new ArrayList();
		
		int newIndex = 0;
		// Counts documents with a nonzero entry in each column, not the summed weight; a term
		// weighted 10 in one document still counts once.
		for(int oldIndex=0; oldIndex<matrix.columnCount(); oldIndex++) {
			double colSum = 0;
			double[] thisCol = matrix.getColumn(oldIndex).toArray();
			for(int row =0; row<thisCol.length; row++) {
				if(thisCol[row]!=0) {
					colSum++;
				}
			}
			
			// Kept terms get consecutive new indexes in old order; with minOccurrences 5, old
			// columns 0, 3, 7 kept map to 0, 1, 2.
			if(colSum>=minOccurrences) {
				colIndexes.add(new Integer(newIndex));
				rowIndexes.add(new Integer(oldIndex));
				values.add(new Double(1.0));
				newIndex++;
			}
		}
	
		//create the filter matrix
		TmtMatrix filterMatrix = new TmtMatrix(matrix.columnCount(), newIndex, rowIndexes, colIndexes, values);

		//filter the term list!
		termList.applyFilter(filterMatrix.transpose());

		//return the filtered matrix
		return matrix.postMultiplyBy(filterMatrix);
	}
	
}
