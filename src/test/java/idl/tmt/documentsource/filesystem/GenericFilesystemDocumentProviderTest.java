/*
 * Builds a small temporary tree before each test, runs GenericFilesystemDocumentProvider over it
 * with the default HTML filter, and deletes the tree afterwards. The tree holds three .html files
 * at the root and three in subdirectory "1" with mixed-case .htm/.html endings. The expected count
 * of six therefore checks both the walk into the subdirectory and the case-insensitive match.
 */
package idl.tmt.documentsource.filesystem;

import idl.tmt.documentsource.DocumentProviderException;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Tests for GenericFilesystemDocumentProvider.
 *
 */
public class GenericFilesystemDocumentProviderTest extends TestCase {

    private File tempDir;
    private GenericFilesystemDocumentProvider genFDP;
    /**
     * Three root files plus three in subdirectory "1"; the directory itself is not counted because
     * its name has no matching extension.
     */
    private static final int NUM_DOCS = 6;

    /**
     * Constructor for GenericFilesystemDocumentProviderTest.
     * @param arg0
     */
    public GenericFilesystemDocumentProviderTest(String arg0) {
        super(arg0);
    }

    protected void setUp() {
        
        // create temporary file structure
        try {
            // The temporary file is created and deleted only to claim a unique path, which is then
            // made into a directory.
            File tempFile = File.createTempFile("idl.tmt.testing", null);
            String tempDirString = tempFile.getAbsolutePath();
            tempFile.delete();
            
            tempDir = new File(tempDirString);
            tempDir.mkdir();
            
            File x;
            x = new File(tempDir, "1.html");
            x.createNewFile();
            x = new File(tempDir, "2.html");
            x.createNewFile();
            x = new File(tempDir, "3.html");
            x.createNewFile();
            
            File subDir = new File(tempDir, "1");
            subDir.mkdir();
            x = new File(subDir, "1.htm");
            x.createNewFile();
            x = new File(subDir, "2.HTML");
            x.createNewFile();
            x = new File(subDir, "3.HTM");
            x.createNewFile();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        try {
            // A null filter selects the provider's default HTML filter.
            genFDP = new GenericFilesystemDocumentProvider(tempDir, null);
        } catch (DocumentProviderException e1) {
            e1.printStackTrace();
        }
    }

    protected void tearDown() {
        deleteDir(tempDir);
    }

    /**
     * Deletes the children before the directory itself, since File.delete does not remove a
     * directory that still has entries.
     */
    private void deleteDir(File dir) {
        if (!dir.isDirectory()) {
            dir.delete();
            return;
        }
        
        File[] files = dir.listFiles();
        for (int i=0; i<files.length; i++) {
            File thisFile = files[i];
            if (thisFile.isDirectory()) {
                deleteDir(thisFile);
            } else {
                thisFile.delete();
            }
        }
        dir.delete();        
    }
    
    /*
     * Test for int documentCount()
     */
    public final void testDocumentCount() {
        assertEquals("Document count incorrect", genFDP.documentCount(), NUM_DOCS);
    }

    /*
     * Test for File getRoot()
     */
    public final void testGetRoot() {
        assertTrue("Root directory incorrect", genFDP.getRoot().equals(tempDir));
    }

    public final void testDocumentIteration() {
        for (int i=0; i<NUM_DOCS; i++) {
            assertTrue("hasMoreDocuments failed, iteration "+i, genFDP.hasMoreDocuments());
            File nextFile = genFDP.getNextDocument();
            assertNotNull("returned null file, iteration "+i, nextFile);
            System.out.println("iteration "+i+" got doc "+nextFile);
        }
        // After six documents the cursor is at the end.
        assertFalse("hasMoreDocuments incorrect", genFDP.hasMoreDocuments());
        assertEquals("Document count incorrect", genFDP.documentCount(), NUM_DOCS);
        // reset must rewind the cursor and leave the count unchanged.
        genFDP.reset();
        assertTrue("hasMoreDocuments incorrect", genFDP.hasMoreDocuments());
        assertEquals("Document count incorrect", genFDP.documentCount(), NUM_DOCS);
        
    }
}
