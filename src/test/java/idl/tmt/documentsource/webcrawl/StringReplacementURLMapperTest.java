/*
 * Checks that StringReplacementURLMapper maps files under a temporary local root to URLs under a
 * fixed remote root and back. It covers the default-index case for directory URLs, port handling
 * in the root prefix, and the index-name accessors. Fixtures are built in the constructor rather
 * than setUp; JUnit 3 makes a new instance for each test method, so each test still gets its own
 * directory, which tearDown removes.
 */
package idl.tmt.documentsource.webcrawl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Tests for StringReplacementURLMapper.
 *
 */
public class StringReplacementURLMapperTest extends TestCase {

    private File localRootFile;
    private URL remoteRootURL;
    private StringReplacementURLMapper genUM;

    private static final String DEFAULT_INDEX = "_INDEX.html";
    /**
     * Replaced in the constructor by the real temporary path plus a trailing separator. This
     * matches the padded local root the mapper builds because REMOTE_ROOT ends in "/".
     */
    private String localRootStr = "/tmp/some/path/";
    private static final String REMOTE_ROOT = "http://yahoo.com/";

    /**
     * Constructor for StringReplacementURLMapperTest.
     * @param arg0
     */
    public StringReplacementURLMapperTest(String arg0) {
        super(arg0);
        
        try {
            // The temporary file only reserves a unique name; it is deleted and the path is made
            // into a directory.
            File tempFile = File.createTempFile("idl.tmt.testing", null);
            String tempDirString = tempFile.getAbsolutePath();
            tempFile.delete();

            localRootFile = new File(tempDirString);
            localRootFile.mkdir();
            localRootStr = localRootFile.getAbsolutePath() + File.separator;

            remoteRootURL = new URL(REMOTE_ROOT);
            genUM = new StringReplacementURLMapper(remoteRootURL, localRootFile,
                    DEFAULT_INDEX);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            fail("could not instantiate url object");
        } catch (IOException e) {
            e.printStackTrace();
            fail("could not create directory");
        }
    }

    public void tearDown() {
        // Removes only the root directory; these tests create no files inside it.
        localRootFile.delete();
    }
    
    /*
     * Test for remoteURLToLocalFile(URL) and localFileToRemoteURL(File)
     */
    public final void testMappings() {
        try {
            File testLocal = new File(localRootFile, "test.html");
            // The remote root ends in "/", so the file name follows it directly.
            URL testRemote = new URL(REMOTE_ROOT+"test.html");

            File newLocal = genUM.remoteURLToLocalFile(testRemote);
            assertTrue("new local URL incorrect: "+newLocal, testLocal.equals(newLocal));

            URL newRemote = genUM.localFileToRemoteURL(testLocal);
            assertTrue("new remote URL incorrect: "+newRemote, testRemote.equals(newRemote));

            // A directory URL ending in "/" maps to the default index file inside that directory,
            // and that file maps back to the URL ending in "/".
            testLocal = new File(localRootStr+"wakkawakka/"+DEFAULT_INDEX);
            testRemote = new URL(REMOTE_ROOT+"wakkawakka/");

            newLocal = genUM.remoteURLToLocalFile(testRemote);
            assertTrue("new local URL incorrect: "+ newLocal, testLocal.equals(newLocal));

            newRemote = genUM.localFileToRemoteURL(testLocal);
            assertTrue("new remote URL incorrect: "+newRemote, testRemote.equals(newRemote));

            // The bare root URL has path "/", so it too maps to the index file directly under the
            // local root.
            testLocal = new File(localRootStr+DEFAULT_INDEX);
            testRemote = new URL(REMOTE_ROOT);

            newLocal = genUM.remoteURLToLocalFile(testRemote);
            assertTrue("new local URL incorrect: "+newLocal, testLocal.equals(newLocal));

            newRemote = genUM.localFileToRemoteURL(testLocal);
            assertTrue("new remote URL incorrect: "+newRemote, testRemote.equals(newRemote));
            
        } catch (Exception e) {
            e.printStackTrace();
            fail("error in testMappings");
        }
    }

    /*
     * The port is part of the remote root that a URL must start with.
     */
    public final void testPortIsKept() throws MalformedURLException {
        URL testRemote = new URL("http://host.example:8080/site/a.html");
        // This root has no trailing slash, so the local root is not padded: the rest of the
        // string, "/a.html", is joined to the plain directory path.
        StringReplacementURLMapper portUM = new StringReplacementURLMapper(
                new URL("http://host.example:8080/site"), localRootFile);
        assertEquals(new File(localRootFile, "a.html"), portUM.remoteURLToLocalFile(testRemote));

        StringReplacementURLMapper noPortUM = new StringReplacementURLMapper(
                new URL("http://host.example/site"), localRootFile);
        assertNull(noPortUM.remoteURLToLocalFile(testRemote));
    }

    public final void testDefaultIndexName() {
        String testStr = "blabla";
        genUM.setDefaultIndexName(testStr);
        assertTrue("set/getDefaultIndexName failed", testStr.equals(genUM
                .getDefaultIndexName()));
        // Setting the original name back checks a second round trip through the setter and getter.
        genUM.setDefaultIndexName(DEFAULT_INDEX);
        assertTrue("set/getDefaultIndexName failed", DEFAULT_INDEX.equals(genUM
                .getDefaultIndexName()));
    }
}
