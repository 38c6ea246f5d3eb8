package idl.tmt.testing;

import idl.tmt.documentparsing.DocumentParser;
import idl.tmt.documentparsing.HTMLDocumentParser;
import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.documentparsing.filters.ChainedFilter;
import idl.tmt.documentparsing.filters.LengthFilter;
import idl.tmt.documentparsing.filters.LowerCaseFilter;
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
import idl.tmt.representation.TmtClustering;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.representation.transformations.MatrixColumnCenterer;
import idl.tmt.representation.transformations.MatrixRowNormalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * A test bed for clustering algorithms
 */
public class ClusterTest  {

  /**
   * Builds a doc x term matrix from a wget crawl, drops terms found in fewer than 6 documents,
   * saves the collection under "out", then clusters it into exactly 2 clusters and writes the
   * model under the same prefix.
   */
  public static void main(String[] args) throws Exception {

        // Both arguments are required: the wget log names the crawled documents and the root dir
        // is where they sit on disk.
        if(args.length != 2) {
          System.out.println("Please specify a wget log file and a wget root dir");
          System.exit(1);
        }
        String wgetLogFile = args[0];
        String wgetRootDir = args[1];

        WebCrawlContext wcc = new WgetWebCrawlContext(new File(wgetLogFile),new File(wgetRootDir));
        DocumentIDMapper docIDMapper = wcc.getDocumentIDMapper();
        DocumentParser docParser = new HTMLDocumentParser(docIDMapper);
        // Filters run in the order added, so the length check of 3 is applied before lower-casing;
        // lower-casing does not change length, so reordering these two keeps the same result.
        ChainedFilter filter = new ChainedFilter();
        filter.addFilter(new WordFilter());
        filter.addFilter(new LengthFilter(3));
        filter.addFilter(new LowerCaseFilter());
        docParser.setParameter(TextDocumentParser.WORD_FILTER_PROP,filter);
        TermList termList = new TermList();
        // The builders size their matrices from this count, so it must be taken before any
        // document is parsed; every document id is expected to fall below it.
        int numDocs = wcc.getDocumentProvider().documentCount();
        // All three builders share one TermList, so a term gets the same column index in each
        // matrix, which is what lets them be added cell by cell below.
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
          System.out.println(numDoc++ + " Parsing doc: "+nextDoc);
          Reader docReader = new BufferedReader(new FileReader(nextDoc));
          // Each document goes to all three listeners in one pass; ids come from the same mapper
          // the parser was given, keeping rows aligned across the builders.
          docParser.parseDocument(docIDMapper.getDocID(nextDoc),docReader);
          docReader.close();
        }
        // Every builder must be told the collection is finished before its representation is read.
        ttrb.documentCollectionComplete();
        ltrb.documentCollectionComplete();
        mtrb.documentCollectionComplete();

        // combine the various matrices together
        TmtMatrix added = ttrb.getRepresentation().addMatrix(ltrb.getRepresentation().addMatrix(mtrb.getRepresentation()));
        // Keeps only terms that are non-zero in at least 6 documents; the shared termList is
        // trimmed in place to match the new columns.
        added = filterTerms(6,added,termList);


        // The term list passed here is the one filterTerms just trimmed, since ttrb holds the same
        // shared TermList.
        IndexedCollection ic = new IndexedCollection(ttrb.getTermList(),
                                                     docIDMapper,
                                                     wcc.getURLMapper(),
                                                     added);

        // Saving happens before the transformations, so the files under "out" hold the raw summed
        // counts, not the centered and normalized values.
        ic.saveCollection("out");

        System.out.println("Num Terms: "+added.columnCount());
        System.out.println("Num Docs: "+added.rowCount());

        System.out.println("clustering...");

        // 1st transformation: center the data around 0
        new MatrixColumnCenterer().transformCollection(ic);

        // 2nd transformation: row normalize
        new MatrixRowNormalizer().transformCollection(ic);

        // Setting min and max clusters to the same value fixes k at 2 instead of letting the count
        // be searched.
        TmtClustering myClustering = new TmtClustering("out", ic);
        myClustering.setMinNumClusters(2);
        myClustering.setMaxNumClusters(2);
        myClustering.setMinStdDev(.05);
        myClustering.setMaxIterations(10);
        myClustering.buildClusters();
        myClustering.hardCluster(true);
        myClustering.serializeModel();



  }


  /**
   * idea is that this will filter out terms too rare to be useful
   * reduces the size of the matrix, shrinks our termlist and returns
   * the resulting matrix...for now we use the dumb approach of just
   * creating a column filter matrix and then multiplying the doc
   * matrix by it
   *
   * @param minOccurrences minimum number of documents a term must occur in
   * @param matrix the document x term matrix
   * @param termList the term list, filtered in place
   * @return the filtered document x term matrix
   */
  private static TmtMatrix filterTerms(double minOccurrences,
                                       TmtMatrix matrix, TermList termList) throws BadDimensionException {

    // Column i of the matrix must stand for term i in the list, or the filter would drop the wrong
    // terms.
    if(matrix.columnCount() != termList.size()) {
      throw new BadDimensionException("TermList size incompatible w/ matrix size");
    }

    ArrayList colIndexes = new ArrayList();
    ArrayList rowIndexes = new ArrayList();
    ArrayList values = new ArrayList();

    int newIndex=0;
    // Counts the documents a term appears in, not its total weight: a column of 0, 3, 0, 1 gives a
    // count of 2.
    for(int oldIndex=0;oldIndex<matrix.columnCount();oldIndex++) {
      double colSum=0;
      double[] thisCol = matrix.getColumn(oldIndex).toArray();
      for(int row=0;row<thisCol.length;row++) {
        if(thisCol[row] != 0) {
          colSum++;
        }
      }

      // Each kept term gets one 1.0 entry at (old column, new column), so old columns 0, 2, 5 map
      // to new columns 0, 1, 2 in order. If no term passes, newIndex stays 0 and the filter has no
      // columns.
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
