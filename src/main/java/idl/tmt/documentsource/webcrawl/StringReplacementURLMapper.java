/*
 * Converts between remote URLs and local files by swapping a remote root prefix for a local root
 * prefix, with no stored table. Both roots are fixed as strings in the constructor.
 * remoteURLToLocalFile and localFileToRemoteURL then test the prefix and join the rest of the
 * string onto the other root. A URL whose path ends in "/" maps to the default index file inside
 * that directory, and a local path ending in that name maps back to the directory URL.
 */
package idl.tmt.documentsource.webcrawl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URLMapper that maps between a remote root URL and a local root directory
 * by replacing one root string with the other.
 *
 */
public class StringReplacementURLMapper implements URLMapper {

    private String remoteRootStr;
    private String localRootStr;
    private String defaultIndexStr;
    
    public static final String DEFAULT_INDEX_NAME = "_INDEX";

    /**
     * Constructor for StringReplacementURLMapper.
     */
    public StringReplacementURLMapper(URL remoteRoot, File localRoot, String defaultIndexStr) {
        if (!localRoot.isDirectory()) {
            throw new IllegalArgumentException("Local Root must be a directory: "+localRoot);
        }
        localRootStr = localRoot.getAbsolutePath();
        remoteRootStr = remoteRoot.toExternalForm();
        // A remote root ending in "/" pairs with a local root ending in a separator, so the rest
        // of each path lands inside the other root.
        if (remoteRootStr.endsWith("/") && !localRootStr.endsWith(File.separator)) {
            localRootStr += File.separator;
        }
        
        this.defaultIndexStr = defaultIndexStr;
    }
    
    public StringReplacementURLMapper(URL remoteRoot, File localRoot) {
        this(remoteRoot, localRoot, DEFAULT_INDEX_NAME);
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#remoteURLToLocalFile(java.net.URL)
     */
    public File remoteURLToLocalFile(URL u) {
        // Rebuilt from protocol, authority and path, so any query or fragment is dropped, while a
        // port stays in the authority and must match the root.
        String remoteURLStr = u.getProtocol() + "://" +u.getAuthority()+u.getPath();
        if (remoteURLStr.startsWith(remoteRootStr)) {
            String localFileStr = localRootStr+remoteURLStr.substring(remoteRootStr.length());
            if (u.getFile() == null || u.getFile().equals("") || u.getPath().endsWith("/")) {
                localFileStr += defaultIndexStr;
            }
            return new File(localFileStr);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#localFileToRemoteURL(java.io.File)
     */
    public URL localFileToRemoteURL(File f) {
        String localFileStr = f.getAbsolutePath();
        if (localFileStr.startsWith(localRootStr)) {
            int subStrStart = localRootStr.length();
            int subStrEnd;
            if (localFileStr.endsWith(defaultIndexStr)) {
                subStrEnd = localFileStr.length()-defaultIndexStr.length();
            } else {
                subStrEnd = localFileStr.length();
            }
            String remoteURLStr = remoteRootStr+localFileStr.substring(subStrStart, subStrEnd);
            try {
                return new URL(remoteURLStr);
            } catch (MalformedURLException e) {
                // A malformed result is printed to standard error and treated as no mapping.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#getDefaultIndexName()
     */
    public String getDefaultIndexName() {
        return defaultIndexStr;
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#setDefaultIndexName(java.lang.String)
     */
    public void setDefaultIndexName(String name) {
        this.defaultIndexStr = name;
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#containsLocalFile(java.io.File)
     */
    public boolean containsLocalFile(File f) {
        // A prefix test only: any path under the local root counts, whether or not the file
        // exists.
        if (f.getAbsolutePath().startsWith(localRootStr)) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#containsRemoteURL(java.net.URL)
     */
    public boolean containsRemoteURL(URL u) {
        // A prefix test on the full string form; nothing is looked up.
        if (u.toString().startsWith(remoteRootStr)) {
            return true;
        }
        return false;
    }

}
