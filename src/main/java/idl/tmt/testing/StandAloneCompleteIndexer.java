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
import idl.tmt.util.TitleSaver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Given a wget-produced crawl, build a completely indexed representation
 * of those documents.  The result will be a set of output files (several)
 * that describe the location of each document id -> address relationship,
 * and a sparse matrix for a document x term matrix that describes various
 * representations of each document.
 *
 * "document x term matrix" ends up being a horizontal concatenation of many
 * document by columns (one column per term) matrices..
 * 
 */
public class StandAloneCompleteIndexer {

  /**
   * Indexes a new crawl against the term list of an existing collection, so the new matrix uses
   * the same columns as that collection, and saves it with a titles file.
   */
  public static void main(String[] args) throws Exception {

        if(args.length != 4) {
          System.out.println("usage: "+ StandAloneCompleteIndexer.class.getName() + " <input collection prefix> <output file prefix name> <wget log file> <wget root dir>");
          System.exit(1);
        }

        String inputPrefix=args[0];
        String outputFilePrefix = args[1];
        String wgetLogFile = args[2];
        String wgetRootDir = args[3];
        
        WebCrawlContext wcc = new WgetWebCrawlContext(new File(wgetLogFile),new File(wgetRootDir));
        DocumentIDMapper docIDMapper = wcc.getDocumentIDMapper();
        DocumentParser docParser = new HTMLDocumentParser(docIDMapper);
        ChainedFilter filter = new ChainedFilter();
        filter.addFilter(new WordFilter());
        filter.addFilter(new LengthFilter(3));
        filter.addFilter(new LowerCaseFilter());
        // Stop words are read from stopList.txt in the working directory.
        filter.addFilter(new StopWordFilter("stopList.txt"));
        docParser.setParameter(TextDocumentParser.WORD_FILTER_PROP,filter);

        //create an indexed collection for this prior set of documents
        IndexedCollection ic;
        // The input collection supplies the vocabulary; its term list is reused as is, not rebuilt
        // from the new documents.
        ic = new IndexedCollection(inputPrefix);
        TermList termList = ic.getTermList();
        // A locked term list keeps every builder writing into the columns the input collection
        // already defines.
        termList.setModifyable(false); // can't modify the termList if we don't have a complete repr
        
        // Matrix rows are sized by every listed document, so files missing on disk leave empty
        // rows.
        int numDocs = wcc.getDocumentProvider().documentCount();
        
        TitleSaver ts = new TitleSaver(outputFilePrefix+".titles.txt");
        // TitleSaver is added as a listener before the builders and is the first to be told below
        // that the collection is finished.
        docParser.addParsingListener(ts);
        TitleTextRepresentationBuilder ttrb = new TitleTextRepresentationBuilder(numDocs,termList);
        LinkTextRepresentationBuilder ltrb = new LinkTextRepresentationBuilder(numDocs,termList,true);
        MetaTextRepresentationBuilder mtrb = new MetaTextRepresentationBuilder(numDocs,termList,filter);
        docParser.addParsingListener(ttrb);
        docParser.addParsingListener(ltrb);
        docParser.addParsingListener(mtrb);
        DocumentProvider docProvider = wcc.getDocumentProvider();

 
        int numDoc=0;
        while(docProvider.hasMoreDocuments()) {
          File nextDoc = docProvider.getNextDocument();
          // Crawl log entries whose file is not on disk are skipped, not treated as errors.
          if(nextDoc.exists()) {
            System.out.println(numDoc++ + " Parsing doc: "+nextDoc);
            Reader docReader = new BufferedReader(new FileReader(nextDoc));
            docParser.parseDocument(docIDMapper.getDocID(nextDoc),docReader);
            docReader.close();
          }
        }
        // All listeners, TitleSaver included, must be finished before results are read.
        ttrb.documentCollectionComplete();
        ltrb.documentCollectionComplete();
        mtrb.documentCollectionComplete();
        ts.documentCollectionComplete();


        // combine the various matrices together
        TmtMatrix added = ttrb.getRepresentation().addMatrix(ltrb.getRepresentation().addMatrix(mtrb.getRepresentation()));
        
        // No term filtering happens here, so the saved columns match the input term list one to
        // one.
        IndexedCollection newIc = new IndexedCollection(ttrb.getTermList(),
                                                        docIDMapper,
                                                        wcc.getURLMapper(),
                                                        added);
        newIc.saveCollection(outputFilePrefix);
        // This message prints after the save call has already returned.
        System.out.println("Saving indexed collection...");
        System.out.println("Num Terms: "+added.columnCount());
        System.out.println("Num Docs: "+added.rowCount());
        System.out.println("done.");
  }

  /**
   * idea is that this will filter out terms too rare to be useful
   * reduces the size of the matrix, shrinks our termlist and returns
   * the resulting matrix...for now we use the dumb approach of just
   * creating a column filter matrix and then multiplying the doc
   * matrix by it
   *
   * @param minOccurrences double
   * @param matrix TmtMatrix
   * @param termList TermList
   * @throws BadDimensionException
   * @return TmtMatrix
   */
  private static TmtMatrix filterTerms(double minOccurrences,
                                       TmtMatrix matrix, TermList termList) throws BadDimensionException {

    // Column i must match term i, or the wrong terms would be dropped.
    if(matrix.columnCount() != termList.size()) {
      throw new BadDimensionException("TermList size incompatible w/ matrix size");
    }

    ArrayList colIndexes = new ArrayList();
    ArrayList rowIndexes = new ArrayList();
    ArrayList values = new ArrayList();

    int newIndex=0;
    // Counts the documents containing each term: a column of 0, 2, 0, 1 counts 2.
    for(int oldIndex=0;oldIndex<matrix.columnCount();oldIndex++) {
      double colSum=0;
      double[] thisCol = matrix.getColumn(oldIndex).toArray();
      for(int row=0;row<thisCol.length;row++) {
        if(thisCol[row] != 0) {
          colSum++;
        }
      }

      // Each kept term maps its old column to the next new column, so old columns 1 and 4 become
      // new columns 0 and 1. If nothing passes, the result has no columns.
      if (colSum >= minOccurrences) {
        colIndexes.add(new Integer(newIndex));
        rowIndexes.add(new Integer(oldIndex));
        values.add(new Double(1.0));
        newIndex++;
      }
    }

    // now build the column rejector matrix
    TmtMatrix filterMatrix = new TmtMatrix(matrix.columnCount(),newIndex,
                                           rowIndexes,colIndexes,values);


    // revise the terms...
    termList.applyFilter(filterMatrix.transpose());

    // create the new doc matrix
    return matrix.postMultiplyBy(filterMatrix);

  }


  
}
