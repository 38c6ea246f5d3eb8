package idl.tmt.documentsource.webcrawl;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

/**
 * This interface defines the methods for mapping URLs locations of webpages to their local (filesystem)
 * representations.
 *
 */
public interface URLMapper extends Serializable {

    /**
     * Given a remote URL, returns a local File, if a mapping exists, otherwise
     * returns null.  Note that the returned local File may not exist if a mapping
     * can be inferred by the interface, but no local files have been defined.
     * This interface does not need to check for the existance of either the
     * given URL, or the generated File.
     * @param u
     * @return 
     */
    public File remoteURLToLocalFile(URL u);
    
    /**
     * Given a local File, returns a remote URL, if a mapping exists, otherwise,
     * returns null. Note that the returned remote URL need not exist if a 
     * mapping can be inferred by the interface, but no remote URL has been
     * defined.  This interface does not need to check for the existance of either
     * the given File, or the generated URL.
     * @param f
     * @return
     */
    public URL localFileToRemoteURL(File f);
    
    /** Gets the string used to identify an index file.
     * @return
     */
    public String getDefaultIndexName();
    
    /** 
     * Sets the string used to identify an index file.
     */
    public void setDefaultIndexName(String name);
    
    /** 
     * Returns true if this URLMapper already contains a mapping which has the given
     * string representation.
     * @param f
     * @return
     */
    public boolean containsLocalFile(File f);
    
    /**
     * Returns true if this URLMapper already contains a mapping which has the given 
     * string representation.
     * @return
     */
    public boolean containsRemoteURL(URL u);
}
