package idl.tmt.documentsource.filesystem;

import idl.tmt.documentsource.DocumentProvider;

import java.io.File;

/**
 * DocumentProvider whose documents are files below a root directory.
 *
 */
public interface FilesystemDocumentProvider extends DocumentProvider {

    /**
     * Returns the number of documments this provider tracks
     * @return
     */
    public int documentCount();

    /**
     * Returns the root of the directory tree.
     * @return
     */
    public File getRoot();
}
