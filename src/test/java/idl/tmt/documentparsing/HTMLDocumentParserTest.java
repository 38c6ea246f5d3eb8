/*
 * Exercises HTMLDocumentParser and the TextDocumentParser it delegates to, by registering
 * anonymous or recording listeners and checking what they receive. The handleText tests call the
 * HTML callback directly with small char arrays, so only the word and character paths run. The
 * offset and once-only tests drive TextDocumentParser alone and compare a recorded event string.
 * testParseDocument runs a full HTML string through parseDocument, where newDocument fires before
 * any tag callback and documentComplete fires after them; the tag counts are checked at that
 * point.
 */
package idl.tmt.documentparsing;

import idl.tmt.documentparsing.filters.ChainedFilter;
import idl.tmt.documentparsing.filters.Filter;
import idl.tmt.documentparsing.filters.LengthFilter;
import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.webcrawl.MultiMapDocumentIDMap;
import idl.tmt.documentsource.webcrawl.MultiMapURLMapper;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Quick tests of the HTMLDocumentParser.
 *
 */
public class HTMLDocumentParserTest extends TestCase {
    /**
     * Passed to parseDocument and mapped to the local file in testParseDocument, so listeners see
     * it in newDocument and link resolution can map back to it.
     */
    private static final int TEST_DOC_ID = 99;
    /**
     * The same URL is both the document's address and the first link's href, so the test expects
     * that link to resolve back to TEST_DOC_ID.
     */
    private static final String TEST_DOC_URL = "http://www.university.example/";
    /**
     * Holds three p, one h1, two a and two img tags, the counts asserted in documentComplete; img
     * reaches listeners through handleSimpleTag, which calls startTag and then endTag.
     */
    private static final String TEST_HTML_DOC =
                    "<html><head><title>This is a title</title></head>" +
                    "<body><p>This is some body text</p><h1>and some header text</h1>" +
                    "<p>This is some more body text</p><p>and more body text</p>" +
                    "<a href=\"http://www.university.example/\">and how 'bout a link</a><a href=\"#123\">testing</a>" +
                    "<img src=\"blablalba.gif\"/><img src=\"blablalba.gif\"/></body></html>";


/**
 * Constructor for the HTMLDocumentParserTest object
 *
 * @param  arg0  The test case name.
 */
    public HTMLDocumentParserTest(String arg0) {
        super(arg0);
    }


/** Checks that words and characters are passed on from handleText. */
    public final void testHandleText() {
        // Each row is passed to handleText with its row index as the position, so the character
        // listener can look up its expected row by pos; every row holds only the word hello among
        // delimiters, and the fourth row holds it twice.
        char[][] ca =
                        {
                                                {' ', ' ', '\n', 'h', 'e', 'l', 'l', 'o', ' ', ' '},
                                                {'h', 'e', 'l', 'l', 'o', ' ', ' '},
                                                {' ', ' ', '\n', 'h', 'e', 'l', 'l', 'o'},
                                                {' ', 'h', 'e', 'l', 'l', 'o', ' ', 'h', 'e', 'l', 'l', 'o', ' '},
                                                {'h', 'e', 'l', 'l', 'o'}};
        // This mapper resolves every reference to 0, but it is never asked: no
        // HypertextParsingListener is added, so isParsingLinks stays false.
        HTMLDocumentParser htmlDP = new HTMLDocumentParser(
                        new DocumentIDMapper() {

                        public int resolveDocumentReference(int fromDocID, String reference) {
                            return 0;
                        }

                        public void applyFilter(TmtMatrix filterMatrix) {

                        }

                        public int getDocID(File localDoc) {
                            return 0;
                        }

                        public File getLocalDoc(int docID) {
                            return null;
                        }
                    });
        System.out.println("Testing handleText");
        // Adding a WordParsingListener sets delegateToTextParser, so handleText forwards each row
        // to the TextDocumentParser; a word's position is pos plus the word's index in the row, so
        // row 0 gives hello at 3.
        htmlDP.addParsingListener(
                        new WordParsingListener() {

                        public void word(String word, int pos) {

                            System.out.println(
                                            new StringBuffer("received word \"").append(word).append("\" starting at ").append(pos).append("").toString());
                            // A split at a non-delimiter, or a delimiter kept inside a word, would
                            // fail this check.
                            Assert.assertTrue(
                                            new StringBuffer("Reveived wrong word: ").append(word).toString(),
                                            word.equals("hello"));
                        }

                        public void newDocument(int docID) {

                        }

                        public void documentComplete() {

                        }

                        public void documentCollectionComplete() {

                        }
                    });
        htmlDP.addParsingListener(
                        new CharacterParsingListener() {

                        public void characters(char[] characters, int pos) {

                            // parseText sends text from offset up to length at startPosition plus
                            // offset, and handleText passes offset 0 with pos i, so pos equals the
                            // row index and characters equals that whole row.
                            String newStr = new String(ca[pos]);
                            String charStr = new String(characters);
                            System.out.println(
                                            new StringBuffer("Received chars ").append(charStr).append(" at pos ").append(pos).toString());
                            Assert.assertTrue("Received wrong characters", newStr.equals(charStr));
                        }

                        public void newDocument(int docID) {

                        }

                        public void documentComplete() {

                        }

                        public void documentCollectionComplete() {

                        }
                    }
                                    );

        for (int i = 0; i < ca.length; i++) {
            htmlDP.handleText(ca[i], i);
        }

    }


    /** Records the words and characters it is sent, with their positions. */
    private static class Recorder implements WordParsingListener, CharacterParsingListener {
        /**
         * Events from both listener interfaces go into one buffer in arrival order, so the
         * assertions also check that characters are sent before the words of the same text.
         */
        StringBuffer events = new StringBuffer();

        public void word(String word, int pos) {
            events.append(word).append('@').append(pos).append(' ');
        }

        public void characters(char[] characters, int pos) {
            // StringBuffer.append(char[]) adds the characters themselves, giving entries such as
            // [one two]@105.
            events.append('[').append(characters).append("]@").append(pos).append(' ');
        }

        public void newDocument(int docID) {
        }

        public void documentComplete() {
        }

        public void documentCollectionComplete() {
        }
    }


    /** Words and characters of a text parsed from an offset start at that offset. */
    public final void testParseTextFromOffset() {
        Recorder recorder = new Recorder();
        TextDocumentParser textDP = new TextDocumentParser();
        textDP.addParsingListener(recorder);
        // Parsing runs from index 5 up to index 12, the array's length, skipping xxxx and the
        // space; positions add 100 to the array index, so the characters start at 105, one starts
        // at 105 and two, at index 9, starts at 109.
        textDP.parseText(100, "xxxx one two".toCharArray(), 5, 12);
        assertEquals("[one two]@105 one@105 two@109 ", recorder.events.toString());
    }


    /** A listener for both words and characters gets the characters of a document once. */
    public final void testParseDocumentSendsCharactersOnce() throws IOException {
        Recorder recorder = new Recorder();
        TextDocumentParser textDP = new TextDocumentParser();
        textDP.addParsingListener(recorder);
        // The recorder listens for both words and characters, so parseDocument takes the parseText
        // branch, which already sends the characters; sending them from the else branch as well
        // would add a second [one two]@0 entry.
        textDP.parseDocument(1, new StringReader("one two"));
        assertEquals("[one two]@0 one@0 two@4 ", recorder.events.toString());
    }


/** Checks that the word filter parameter is applied to words from handleText. */
    public final void testHandleText2() {
        // Rows carry words of length 1 through 7, each starting at index 2, and the listener
        // accepts only lengths 3 to 7.
        char[][] ca =
                        {
                                                {' ', ' ', '1', ' ', ' '},
                                                {' ', ' ', '2', '2', ' ', ' '},
                                                {' ', ' ', '3', '3', '3', ' ', ' '},
                                                {' ', ' ', '4', '4', '4', '4', ' ', ' '},
                                                {' ', ' ', '5', '5', '5', '5', '5', ' ', ' '},
                                                {' ', ' ', '6', '6', '6', '6', '6', '6', ' ', ' '},
                                                {' ', ' ', '7', '7', '7', '7', '7', '7', '7', ' ', ' '},
                                                };
        // The no-argument constructor passes a null mapper, so a hypertext listener could never
        // turn on link parsing; only word listening matters here.
        HTMLDocumentParser htmlDP = new HTMLDocumentParser();
        ChainedFilter filter = new ChainedFilter();
        filter.addFilter(new LengthFilter(3));
        System.out.println("Testing handleText2");
        htmlDP.addParsingListener(
                        new WordParsingListener() {

                        public void word(String word, int pos) {

                            System.out.println(
                                            new StringBuffer("received word \"").append(word).append("\" starting at ").append(pos).append("").toString());
                            int wordLength = word.length();
                            // This holds only if the chained filter turns the one- and
                            // two-character words into null or empty strings, the only results
                            // notifyListenersOfWord drops.
                            Assert.assertTrue(
                                            new StringBuffer("Word length (").append(wordLength).append(") should >= 3").toString(),
                                            wordLength >= 3);
                        }

                        public void newDocument(int docID) {

                        }

                        public void documentComplete() {

                        }

                        public void documentCollectionComplete() {

                        }
                    });
        try {
            // HTMLDocumentParser accepts only the word filter and delimiter parameters and hands
            // them to its TextDocumentParser; setting the filter after the listener still works
            // because parseText reads the filter on every call.
            htmlDP.setParameter(TextDocumentParser.WORD_FILTER_PROP, filter);
        } catch (InvalidParameterException e) {
            e.printStackTrace();
            Assert.fail("Parser doesn't understand parameter!");
        }

        for (int i = 0; i < ca.length; i++) {
            htmlDP.handleText(ca[i], i);
        }

    }


    /**
     * Test with HTMLParsingListener and HypertextParsingListener
     *
     * @exception  MalformedURLException  thrown if you give this a bad URL
     */
    public final void testParseDocument() throws MalformedURLException {
        System.out.println("testing parseDocument");
        // The file only serves as a key tying the document ID to the URL through the mappers;
        // nothing is read from it.
        File f = new File("/tmp/");
        URL u = new URL(TEST_DOC_URL);
        Integer id = new Integer(TEST_DOC_ID);
        HashMap localToRemote = new HashMap();
        localToRemote.put(f, u);
        HashMap remoteToLocal = new HashMap();
        remoteToLocal.put(u, f);
        HashMap idToLocal = new HashMap();
        idToLocal.put(id, f);
        HashMap localToID = new HashMap();
        localToID.put(f, id);
        MultiMapURLMapper urlMapper = new MultiMapURLMapper("/");

        urlMapper.addMapping(f, u);
        // A non-null mapper lets the HypertextParsingListener added below set isParsingLinks, so
        // the href of each a tag is resolved through this mapper.
        HTMLDocumentParser htmlDP =
                        new HTMLDocumentParser(new MultiMapDocumentIDMap(idToLocal, localToID, urlMapper));
        //Test the HTMLParsingListener
        htmlDP.addParsingListener(
                        new HTMLParsingListener() {
                        // The counters belong to the listener, not to a document, so the
                        // documentComplete checks hold only for a single parse of TEST_HTML_DOC.
                        int pCount = 0;
                        int aCount = 0;
                        int h1Count = 0;
                        int imgCount = 0;


                        public void setFilter(Filter filter) {

                        }

                        // Counts start tags only; endTag is ignored, so each img tag, which gets
                        // both calls, counts once.
                        public void startTag(HTML.Tag tag, MutableAttributeSet atts, int pos) {

                            System.out.println(
                                            new StringBuffer("Got  start tag: ").append(tag).toString());
                            if (tag == HTML.Tag.A) {
                                aCount++;
                            } else if (tag == HTML.Tag.P) {
                                pCount++;
                            } else if (tag == HTML.Tag.H1) {
                                h1Count++;
                            } else if (tag == HTML.Tag.IMG) {
                                imgCount++;
                            }

                        }


                        public void endTag(HTML.Tag tag, int pos) {

                        }

                        public void newDocument(int docID) {

                            Assert.assertEquals("Bad doc ID", docID, TEST_DOC_ID);
                        }

                        public void documentComplete() {

                            Assert.assertEquals("P tag imballance", pCount, 3);
                            Assert.assertEquals("A tag imballance", aCount, 2);
                            Assert.assertEquals("H1 tag imballance", h1Count, 1);
                            Assert.assertEquals("IMG tag imballance", imgCount, 2);
                        }

                        public void documentCollectionComplete() {

                        }
                    }
                                    );

        //Test the HypertextParsingListener
        htmlDP.addParsingListener(
                        new HypertextParsingListener() {
                        // Holds the ID from newDocument, which parseDocument sends before any tag
                        // callback, so it is set by the time startLink runs.
                        int currentDocID;


                        public void startLink(int linkDocID) {

                            // Both hrefs, the document's own URL and the #123 fragment, must
                            // resolve through the mapper to the ID of the document being parsed,
                            // 99.
                            Assert.assertEquals(
                                            new StringBuffer("linkDocID not right! ").append(linkDocID).append("!=").append(currentDocID).toString(),
                                            linkDocID, currentDocID);
                        }

                        public void endLink() {

                        }

                        public void newDocument(int docID) {

                            currentDocID = docID;
                        }

                        public void documentComplete() {

                        }

                        public void documentCollectionComplete() {

                        }
                    });

        StringReader reader = new StringReader(TEST_HTML_DOC);

        try {
            // Sends newDocument(99) to both listeners, parses the HTML, then sends
            // documentComplete, where the tag counts are asserted.
            htmlDP.parseDocument(TEST_DOC_ID, reader);
        } catch (IOException e) {
            Assert.fail(
                            new StringBuffer("caught IOException: ").append(e).toString());
        }
    }
}
