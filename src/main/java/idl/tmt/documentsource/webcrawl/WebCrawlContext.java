package idl.tmt.documentsource.webcrawl;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.documentsource.filesystem.FilesystemDocumentProvider;

import java.net.URL;

/**
 * Interface describing the use of the various properties and tools used by a 
 * remote web crawl.
 *
 *
 */
public interface WebCrawlContext {

    /**
     * @return
     */
    public URLMapper getURLMapper();

    /**
     * @return
     */
    public DocumentIDMapper getDocumentIDMapper();

    /**
     * @return
     */
    public URL[] getRemoteCrawlRoots();

    /**
     * @return
     */
    public FilesystemDocumentProvider getDocumentProvider();

}
