package idl.tmt.documentsource.webcrawl;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.filesystem.FilesystemDocumentProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * WebCrawlContext built from a wget log file and the local directory the
 * crawl was downloaded to.
 *
 */
public class WgetWebCrawlContext implements WebCrawlContext, FilesystemDocumentProvider {

    private File localRootDir;
    private MultiMapURLMapper urlMapper;
    private MultiMapDocumentIDMap docIDMap;

    private Iterator localDocIterator;

    private int docCount = 0;

    private static final String DEFAULT_INDEX = "index.html";

    /**
     * Constructor for WgetWebCrawlContext.
     */
    public WgetWebCrawlContext(File wgetLogFile, File localRootDir) throws IOException {
        this.localRootDir = localRootDir;

        // parse the wget logfile, looking for remote URLs and their
        // local filename representations.
        urlMapper = new MultiMapURLMapper(DEFAULT_INDEX);
        HashMap idToLocalURL = new HashMap();
        HashMap localURLToID = new HashMap();


        BufferedReader reader = new BufferedReader(new FileReader(wgetLogFile));

        String nextLine = reader.readLine();
        // Reading stops at the line starting with "FINISHED", so summary lines after it are never
        // parsed as downloads.
        while (nextLine != null && !nextLine.startsWith("FINISHED")) {

            StringTokenizer st = new StringTokenizer(nextLine);
            // Only lines with more than five tokens are treated as download records; all others
            // are skipped.
            if (st.countTokens() > 5) {
                st.nextToken(); // skip the first token
                String remoteURLStr = st.nextToken();
                st.nextToken(); st.nextToken(); // skip 2 more

                String localFileStr = st.nextToken();

                remoteURLStr = remoteURLStr.substring(4); // chop off the "URL:" prefix
                localFileStr = localFileStr.substring(1, localFileStr.length()-1); // strip off the quotes

                // parse filenames as URLs and Files to get absolute paths instead of relative.
                File localFile = null; URL remoteURL = null;
                try {
                    localFile = new File(localRootDir, localFileStr);
                    remoteURL = new URL(remoteURLStr);
                } catch (MalformedURLException mue) {
                    System.err.println("Error parsing URLs in line:\n\t"+nextLine);
                    // skip to next line
                    nextLine = reader.readLine();                    
                    // The next line must be read before continue, or the loop would spin on the
                    // bad line forever.
                    continue;
                }

                // add to urlMapper and fill in docIDMaps, skipping local files already mapped
                if (!urlMapper.containsLocalFile(localFile)) {
                    urlMapper.addMapping(localFile, remoteURL);

                    Integer docID = new Integer(docCount);
                    idToLocalURL.put(docID, localFile);
                    localURLToID.put(localFile, docID);
    
                    docCount++;
                }
            }
            
            nextLine = reader.readLine();
        } // end while

        reader.close();
        docIDMap = new MultiMapDocumentIDMap(idToLocalURL, localURLToID, urlMapper);
        // Iteration follows the mapper's hash-key order, not the log order or ID order.
        localDocIterator = urlMapper.getLocalFileIterator();
    }

    /**
     * @see idl.tmt.documentsource.webcrawl.WebCrawlContext#getURLMapper()
     */
    public URLMapper getURLMapper() {
        return urlMapper;
    }

    /**
     * @see idl.tmt.documentsource.webcrawl.WebCrawlContext#getRemoteCrawlRoots()
     */
    public URL[] getRemoteCrawlRoots() {
        // Crawl roots are not tracked; callers get null.
        return null;
    }

    /**
     * @see idl.tmt.documentsource.webcrawl.WebCrawlContext#getDocumentProvider()
     */
    public FilesystemDocumentProvider getDocumentProvider() {
        return this;
    }

    /**
     * @see idl.tmt.documentsource.filesystem.FilesystemDocumentProvider#documentCount()
     */
    public int documentCount() {
        return docCount;
    }

    /**
     * @see idl.tmt.documentsource.filesystem.FilesystemDocumentProvider#getRoot()
     */
    public File getRoot() {
        return localRootDir;
    }

    /**
     * @see idl.tmt.documentsource.filesystem.FilesystemDocumentProvider#getNextDocument()
     */
    public File getNextDocument() {
        // Past the end this throws from the iterator instead of returning null, and no reset is
        // offered here.
        return (File) localDocIterator.next();
    }

    /**
     * @see idl.tmt.documentsource.filesystem.FilesystemDocumentProvider#hasMoreDocuments()
     */
    public boolean hasMoreDocuments() {
        return localDocIterator.hasNext();
    }

    public DocumentIDMapper getDocumentIDMapper() {
        return docIDMap;
    }

}
