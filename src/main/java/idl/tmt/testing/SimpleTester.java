/*
 * Parses the HTML pages of a wget crawl at a fixed location into three document-by-term matrices,
 * built from title, link and meta text. It then prints the term list, the id mapping, each
 * matrix's size, the size of their sum and the elapsed time. The three builders share one
 * TermList, and each is registered as a parsing listener, so every parse call feeds all three.
 */
package idl.tmt.testing;

import idl.tmt.documentparsing.DocumentParser;
import idl.tmt.documentparsing.HTMLDocumentParser;
import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.documentparsing.filters.ChainedFilter;
import idl.tmt.documentparsing.filters.LengthFilter;
import idl.tmt.documentparsing.filters.LowerCaseFilter;
import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.DocumentProvider;
import idl.tmt.documentsource.webcrawl.WebCrawlContext;
import idl.tmt.documentsource.webcrawl.WgetWebCrawlContext;
import idl.tmt.representation.LinkTextRepresentationBuilder;
import idl.tmt.representation.MetaTextRepresentationBuilder;
import idl.tmt.representation.TermList;
import idl.tmt.representation.TitleTextRepresentationBuilder;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URLConnection;

public class SimpleTester {

  public static void main(String[] args) throws Exception {

        long startTime = System.currentTimeMillis();

        WebCrawlContext wcc = new WgetWebCrawlContext(new File("/Users/sampleuser/temp/wget/wget.out.txt"),
                                                      new File("/Users/sampleuser/temp/wget/"));

        DocumentIDMapper docIDMapper = wcc.getDocumentIDMapper();
        DocumentParser docParser = new HTMLDocumentParser(docIDMapper);
        ChainedFilter filter = new ChainedFilter();
        // The chain holds only a lower-case filter and a length filter with limit 3, and no word
        // filter.
        filter.addFilter(new LowerCaseFilter());
        filter.addFilter(new LengthFilter(3));
        docParser.setParameter(TextDocumentParser.WORD_FILTER_PROP,filter);
        TermList termList = new TermList();
        // numDocs counts every document the provider reports, including those the loop below skips
        // as non-HTML.
        int numDocs = wcc.getDocumentProvider().documentCount();
        TitleTextRepresentationBuilder ttrb = new TitleTextRepresentationBuilder(numDocs,termList);
        LinkTextRepresentationBuilder ltrb = new LinkTextRepresentationBuilder(numDocs,termList,true);
        MetaTextRepresentationBuilder mtrb = new MetaTextRepresentationBuilder(numDocs,termList,filter);
        docParser.addParsingListener(ttrb);
        docParser.addParsingListener(ltrb);
        docParser.addParsingListener(mtrb);
        DocumentProvider docProvider = wcc.getDocumentProvider();

        int counter=0;
        while(docProvider.hasMoreDocuments()) {
          File nextDoc = docProvider.getNextDocument();
          String file = nextDoc.getAbsolutePath();
          // The type is guessed from the file name alone. For example, page.html gives text/html,
          // while a name with no known extension gives null, which the equals test below rejects.
          String type = URLConnection.guessContentTypeFromName(file);
          if("text/html".equals(type)) {
            // counter counts only the HTML documents that are parsed, not every document the
            // provider returns.
            System.out.println(counter++ + " Parsing doc: "+nextDoc);
            Reader docReader = new BufferedReader(new FileReader(new File(file)));
            docParser.parseDocument(docIDMapper.getDocID(nextDoc),docReader);
            docReader.close();
          }
        }
        // Each builder is told the collection is complete after the last parse and before its
        // representation is read below.
        ttrb.documentCollectionComplete();
        ltrb.documentCollectionComplete();
        mtrb.documentCollectionComplete();

        System.out.println(ttrb.getTermList().toString());
        System.out.println(docIDMapper.toString());

        TmtMatrix ttm = ttrb.getRepresentation();
        TmtMatrix ltm = ltrb.getRepresentation();
        TmtMatrix mtm = mtrb.getRepresentation();

        System.out.println("Title Text: "+ttm.rowCount()+"x"+ttm.columnCount());
        System.out.println("LinkText: "+ltm.rowCount()+"x"+ltm.columnCount());
        System.out.println("Meta Text: "+mtm.rowCount()+"x"+mtm.columnCount());

        // addMatrix is chained left to right: title plus link, then that sum plus meta.
        TmtMatrix added = ttm.addMatrix(ltm).addMatrix(mtm);

        System.out.println("Added: "+added.rowCount()+"x"+added.columnCount());

        // Integer division truncates to whole seconds, so 2500 ms prints 2.
        System.out.println("Elapsed Time: "+((System.currentTimeMillis()-startTime)/1000));

  }



}
