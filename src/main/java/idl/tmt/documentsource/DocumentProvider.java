package idl.tmt.documentsource;

import java.io.File;

/**
 * Hands out the documents of a collection one at a time.
 *
 */
public interface DocumentProvider {

    /**
     * @return true while documents remain
     */
    public boolean hasMoreDocuments();

    /**
     * @return the next document
     */
    public File getNextDocument();
}
