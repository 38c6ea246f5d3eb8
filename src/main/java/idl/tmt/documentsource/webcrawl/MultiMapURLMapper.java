/*
 * Holds explicit two-way mappings between local files and remote URLs, filled one pair at a time
 * through addMapping. Each pair is written into both maps, so either direction is a single hash
 * lookup, and the contains methods only test whether a key is present. Remote keys are wrapped so
 * that lookups hash by the URL's string form.
 */
package idl.tmt.documentsource.webcrawl;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * URLMapper backed by explicit local-to-remote and remote-to-local maps.
 *
 */
public class MultiMapURLMapper implements URLMapper {

    private HashMap localKeys = new HashMap();
    private HashMap remoteKeys = new HashMap();
    private String defaultIndex;
    
    public MultiMapURLMapper(String defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * @param localFile
     * @param remoteURL
     */
    public void addMapping(File localFile, URL remoteURL) {
        localKeys.put(localFile, remoteURL);
        // Adding a file a second time replaces its URL in localKeys, but the earlier URL still
        // maps to that file in remoteKeys.
        remoteKeys.put(new URLWrapper(remoteURL), localFile);
    }

    public File remoteURLToLocalFile(URL u) {
        return (File) remoteKeys.get(new URLWrapper(u));
    }

    public URL localFileToRemoteURL(File f) {
        return (URL) localKeys.get(f);
    }

    /*
     * (non-Javadoc)
     * 
     * @see idl.tmt.documentsource.webcrawl.URLMapper#getDefaultIndexName()
     */
    public String getDefaultIndexName() {
        return defaultIndex;
    }

    /*
     * (non-Javadoc)
     * 
     * @see idl.tmt.documentsource.webcrawl.URLMapper#setDefaultIndexName(java.lang.String)
     */
    public void setDefaultIndexName(String name) {
        this.defaultIndex = name;
    }

    /**
     * @return
     */
    public Iterator getLocalFileIterator() {
        // The order follows the HashMap and is not the order in which mappings were added.
        return localKeys.keySet().iterator();
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#containsLocalFile(java.io.File)
     */
    public boolean containsLocalFile(File f) {
        return localKeys.containsKey(f);
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.webcrawl.URLMapper#containsRemoteURL(java.net.URL)
     */
    public boolean containsRemoteURL(URL u) {
        return remoteKeys.containsKey(new URLWrapper(u));
    }


    private class URLWrapper implements Serializable {
        URL u;
        int hashCode;
        
        public URLWrapper(URL u) {
            this.u = u;
            // Hashing the string form avoids URL.hashCode, which may resolve the host name;
            // equality still defers to URL.equals.
            hashCode = u.toString().hashCode();
        }
        
        public URL getURL() {
            return u;
        }
        
        public int hashCode() {
            return hashCode;
        }
        
        public boolean equals(Object o) {
            if (o instanceof URLWrapper) {
                URLWrapper uw = (URLWrapper) o;
                return u.equals(uw.getURL());
            } else {
                return false;
            }
        }
        
    }
}
