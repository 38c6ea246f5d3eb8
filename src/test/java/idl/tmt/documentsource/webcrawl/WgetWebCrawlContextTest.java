package idl.tmt.documentsource.webcrawl;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.DocumentProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Checks a WgetWebCrawlContext built from a fixed wget log against known mappings between local
 * files, remote URLs and document IDs.
 */
public class WgetWebCrawlContextTest extends TestCase {

    File rootDir, wgetLogFile;

    WgetWebCrawlContext wgetWCC;

    File firstLocalFile, lastLocalFile;

    URL firstRemoteURL, lastRemoteURL;

    /**
     * Document ID of the first line in the log; the first log entry is expected to map to ID 0.
     */
    int firstURLIndex = 0;

    /**
     * Document ID of the last of the eleven log lines, so IDs are expected to follow log order
     * starting at 0.
     */
    int lastURLIndex = 10;

    /**
     * Each line gives the remote URL and, after the arrow, the path of the saved copy relative to
     * rootDir. The first and last entries are the ones the tests check.
     */
    String wgetLogFileContents =
            "12:15:26 URL:http://www.school.example/%7Esampleuser/INLS110-112/ [938] -> \"www.school.example/%7Esampleuser/INLS110-112/index.html\" [1]\n" +
            "12:15:26 URL:http://www.school.example/robots.txt [24/24] -> \"www.school.example/robots.txt\" [1]\n" +
            "12:15:26 URL:http://www.school.example/icons/blank.gif [148/148] -> \"www.school.example/icons/blank.gif\" [1]\n" +
            "12:15:26 URL:http://www.school.example/%7Esampleuser/INLS110-112/?N=D [938] -> \"www.school.example/%7Esampleuser/INLS110-112/index.html?N=D.html\" [1]\n" +
            "12:15:26 URL:http://www.school.example/%7Esampleuser/INLS110-112/?M=A [938] -> \"www.school.example/%7Esampleuser/INLS110-112/index.html?M=A.html\" [1]\n" +
            "12:15:26 URL:http://www.school.example/%7Esampleuser/INLS110-112/?S=A [938] -> \"www.school.example/%7Esampleuser/INLS110-112/index.html?S=A.html\" [1]\n" +
            "12:15:26 URL:http://www.school.example/%7Esampleuser/INLS110-112/?D=A [938] -> \"www.school.example/%7Esampleuser/INLS110-112/index.html?D=A.html\" [1]\n" +
            "12:15:26 URL:http://www.school.example/icons/back.gif [216/216] -> \"www.school.example/icons/back.gif\" [1]\n" +
            "12:15:27 URL:http://www.school.example/%7Esampleuser/ [1440/1440] -> \"www.school.example/%7Esampleuser/index.html\" [1]\n" +
            "12:15:27 URL:http://www.school.example/icons/text.gif [229/229] -> \"www.school.example/icons/text.gif\" [1]\n" +
            "12:15:27 URL:http://www.school.example/%7Esampleuser/INLS110-112/Notes.rtf [2680/2680] -> \"www.school.example/%7Esampleuser/INLS110-112/Notes.rtf\" [1]\n";

    //Constructor
    public WgetWebCrawlContextTest(final String name) {
        super(name);
    }

    public void setUp() {
        try {
            //setup the tmp dir
            final File tempFile = File.createTempFile("idl.tmt.testing", null);
            final String tempDirString = tempFile.getAbsolutePath();
            // The file must be removed before mkdir, because mkdir fails when a file already has
            // that name.
            tempFile.delete(); //delete the temp file, since we just want the name
            rootDir = new File(tempDirString);
            rootDir.mkdir();

            //write the wget output
            wgetLogFile = new File(rootDir, "temp.wget.log.txt");
            // The writer below would create the file anyway, so this call only matters if the log
            // must exist before writing.
            wgetLogFile.createNewFile();
            final BufferedWriter wgetLogFileWriter = new BufferedWriter(new FileWriter(wgetLogFile));
            wgetLogFileWriter.write(wgetLogFileContents);
            wgetLogFileWriter.close();

            // Built only after the log is fully written and closed, so the context sees all eleven
            // entries.
            wgetWCC = new WgetWebCrawlContext(wgetLogFile, rootDir);
        } catch (final IOException e) {
            // An IOException here leaves wgetWCC null, and later tests then fail with a
            // NullPointerException rather than in setUp.
            e.printStackTrace();
        }

        //setup the local files and urls indexed in the log file
        try {
            // These paths must match the quoted targets in the log exactly, including the
            // still-encoded %7E, or File equality fails.
            firstLocalFile = new File(rootDir, "www.school.example/%7Esampleuser/INLS110-112/index.html");
            lastLocalFile = new File(rootDir,
                    "www.school.example/%7Esampleuser/INLS110-112/Notes.rtf");

            firstRemoteURL = new URL(
                    "http://www.school.example/%7Esampleuser/INLS110-112/");
            lastRemoteURL = new URL(
                    "http://www.school.example/%7Esampleuser/INLS110-112/Notes.rtf");
        } catch (final MalformedURLException e) {
            e.printStackTrace();
            Assert.fail("Error creating urls!?!");
        }
    }

    public void tearDown() {

        //remove temp logfile and tmp dir
        wgetLogFile.delete();
        // File.delete on a directory only succeeds when it is empty, so any files the context
        // writes under rootDir keep it in place.
        rootDir.delete();
    }

    /*
     * Test method for 'WgetWebCrawlContext.getURLMapper()'
     *
     * Test passes if it gets a URLMapper that will map first local file to the first remote url 
     * and back, and does the same for the last local file/remote url
     */
    public final void testGetURLMapper() {

        final URLMapper urlMapper = wgetWCC.getURLMapper();

        //test to make sure urlmapper isn't null
        Assert.assertNotNull("URLMapper null!", urlMapper);

        URL u;
        File f;

        f = urlMapper.remoteURLToLocalFile(firstRemoteURL);
        // File equality compares the paths, so the mapper must return rootDir joined with the
        // logged target path.
        Assert.assertEquals("" + f + "<>" + firstLocalFile, f, firstLocalFile);

        f = urlMapper.remoteURLToLocalFile(lastRemoteURL);
        Assert.assertEquals("" + f + "<>" + lastLocalFile, f, lastLocalFile);

        u = urlMapper.localFileToRemoteURL(firstLocalFile);
        Assert.assertEquals("" + u + "<>" + firstRemoteURL, u, firstRemoteURL);

        u = urlMapper.localFileToRemoteURL(lastLocalFile);
        Assert.assertEquals("" + u + "<>" + lastRemoteURL, u, lastRemoteURL);

    }

    /*
     * Test method for 'WgetWebCrawlContext.getDocumentProvider()'
     *
     * Test passes if the document provider returns files
     *
     */
    public final void testGetDocumentProvider() {
        final DocumentProvider docP = wgetWCC.getDocumentProvider();

        //test to make sure docP isn't null
        Assert.assertNotNull("DocProvider null!", docP);

        //test to make sure it will return at least 1 document
        Assert.assertTrue("DocProvider not providing any docs",
                docP.hasMoreDocuments());

        //make sure we are able to use it until no more docs
        //test to make sure it doesn't return null
        while (docP.hasMoreDocuments()) {
            Assert.assertNotNull("DocProvider returned null doc",
                    docP.getNextDocument());
        }
    }

    /*
     * Test method for 'WebCrawlContext.documentCount()'
     *
     * Test passes if the count of docs is correct
     */
    public final void testDocumentCount() {
        // Eleven is the number of lines in the log, so every entry counts, including robots.txt
        // and icon images.
        Assert.assertEquals("Document count wrong!", 11, wgetWCC
                .documentCount());
    }

    /*
     * Test method for 'WebCrawlContext.getDocumentIDMapper()
     *
     * Test passes if it gets a DocumentIDMapper that will map first doc ID to first local doc, and does the same for the last doc ID/local file
     */
    public final void testGetDocumentIDMapper() {

        //test to make sure docIDMap isn't null (garbage)
        //assert this and then do remaining tests
        final DocumentIDMapper docIDMap = wgetWCC.getDocumentIDMapper();
        Assert.assertNotNull("DocIDMap null!", docIDMap);


        File f;
        int i;

        // Checks both directions for the first and last IDs, so an off-by-one in either lookup
        // shows up.
        f = docIDMap.getLocalDoc(firstURLIndex);
        Assert.assertEquals("Doc ID " + firstURLIndex + "<>" + firstLocalFile,
                f, firstLocalFile);

        i = docIDMap.getDocID(firstLocalFile);
        Assert.assertEquals("Doc ID " + firstURLIndex + "<>" + i, firstURLIndex,
                i);

        f = docIDMap.getLocalDoc(lastURLIndex);
        Assert.assertEquals("Doc ID " + lastURLIndex + "<>" + lastLocalFile, f,
                lastLocalFile);

        i = docIDMap.getDocID(lastLocalFile);
        Assert.assertEquals("Doc ID " + lastURLIndex + "<>" + i, lastURLIndex,
                i);

    }
}
