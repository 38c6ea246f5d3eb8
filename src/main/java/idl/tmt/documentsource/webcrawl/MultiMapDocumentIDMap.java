package idl.tmt.documentsource.webcrawl;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Generic DocumentIDMap that resolves document references to IDs using the
 * URLMapper data.  Thus, all Documents need to have IDs resolvable by a
 * URLMapper, or this object will not function correctly.
 *
 *
 */
public class MultiMapDocumentIDMap implements DocumentIDMapper {


    /**
     * int docID, File localDoc
     */
    private HashMap idToLocalFile;

    /**
     * File localDoc, int docID
     */
    private HashMap localFileToID;
    
    private URLMapper urlMapper;
    
    private static final int DOCUMENT_ID_UNKNOWN = -1;
    
    
    public MultiMapDocumentIDMap(HashMap idToLocalFile, HashMap localFileToID, URLMapper urlMapper) {
        this.idToLocalFile = idToLocalFile;
        this.localFileToID = localFileToID;
        this.urlMapper = urlMapper;
    }

    /**
     * Resolves a document reference relative to the given document ID, using
     * the URLMapper.
     * 
     * @param fromDocID
     * @param documentReference
     * @return id of referenced document, or -1 if the reference does not
     * resolve to a known document.
     */
    public int resolveDocumentReference(int fromDocID, String documentReference) {

        /* documentReference examples:
         * #location
         * index.htm
         * ../def/mno.htm
         */
        
        if (documentReference == null) {
            return DOCUMENT_ID_UNKNOWN;
        }
        
        // shortcut: referenceDoc is just a portion of the local document and does not point
        //     to any other document
        int indexOfHash = documentReference.indexOf('#');
        // A reference starting with '#' only points within the current document, so its own ID is
        // returned without any lookup.
        if (indexOfHash == 0) {
            return fromDocID;
        }
        
        // strip off any stuff after the hash
        if (indexOfHash > 0) {
            // The fragment is dropped so "a.htm#x" and "a.htm" resolve to the same document.
            documentReference = documentReference.substring(0, indexOfHash);
        }
        
        // look up local source file, returning DOCUMENT_ID_UNKNOWN if not found
        File localFromDocFile = (File) idToLocalFile.get(new Integer(fromDocID));
        if (localFromDocFile == null) {
            return DOCUMENT_ID_UNKNOWN;
        }
        
        // can't tell whether the resolved reference will be a full URL or 
        // a relative URL, so need to start with remote source
        URL remoteFromDocURL = urlMapper.localFileToRemoteURL(localFromDocFile);
        
        URL resolvedRemoteURL = null;
        try {
            // Resolving against the remote URL of the source document handles both absolute
            // references and relative ones such as "../def/mno.htm" in one step.
            resolvedRemoteURL = new URL(remoteFromDocURL, documentReference);
        } catch (MalformedURLException e) {
            return DOCUMENT_ID_UNKNOWN;
        }
        
        // map back to local file, testing if the resolved local file is 
        // really a part of the document source
        File resolvedLocalFile = urlMapper.remoteURLToLocalFile(resolvedRemoteURL);
        // A resolved URL outside the mapper's known set gives no local file and counts as unknown.
        if (resolvedLocalFile == null) {
            return DOCUMENT_ID_UNKNOWN;
        }
        
        Integer resolvedID = (Integer) localFileToID.get(resolvedLocalFile);
        if (resolvedID == null) {
            return DOCUMENT_ID_UNKNOWN;
        }
        
        return resolvedID.intValue();
    }

    /**
     * @param localDoc
     * @return
     */
    public int getDocID(File localDoc) {
        Integer docID = (Integer) localFileToID.get(localDoc);
        if (docID == null) {
            return DOCUMENT_ID_UNKNOWN;
        }
        return docID.intValue();
    }

    /*
     * (non-Javadoc)
     * @see idl.tmt.documentsource.DocumentIDMapper#getLocalDoc(int)
     */
    public File getLocalDoc(int docID) {
        return (File) idToLocalFile.get(new Integer(docID));
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Document List:");
        // Assumes IDs run densely from 0 to size-1; a gap would make doc null here.
        for (int i=0; i<idToLocalFile.size(); i++) {
            Integer docID = new Integer(i);
            File doc = (File) idToLocalFile.get(docID);
            sb.append("\n\t").append(docID).append(":\t").append(doc.toString());
        }
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see idl.tmt.documentsource.DocumentIDMapper#applyFilter(idl.tmt.representation.matrix.TmtMatrix)
     */
    public void applyFilter(TmtMatrix filterMatrix) throws BadDimensionException {
        // The filter matrix has one column per current ID and one row per new ID; the first
        // nonzero row in column i becomes document i's new ID, and a column of all zeros drops
        // that document.
        int currentMapSize = this.idToLocalFile.size();
        
        int newMapSize = filterMatrix.rowCount();
        // More rows than current documents is refused, since the new ID space may only shrink or
        // stay the same.
        if (filterMatrix.columnCount() != currentMapSize || currentMapSize < newMapSize) {
            throw new BadDimensionException("Filter matrix size incompatable");
        }
        
        HashMap newIdToLocalFile = new HashMap();
        HashMap newLocalFileToID = new HashMap();
        
        for (int i=0; i<currentMapSize; i++) {
            Integer newDocID = null;
            double[] currentDocMapping = filterMatrix.getColumn(i).toArray();
            for (int j=0; j<currentDocMapping.length && newDocID == null; j++) {
                if (currentDocMapping[j] != 0) {
                    newDocID = new Integer(j);
                }
            }
            
            // did we get a hit?
            if (newDocID != null) {
                // retrieve the LocalFile off this doc
                Integer currentDocID = new Integer(i);
                File currentDoc = (File) idToLocalFile.get(currentDocID);
                
                // fill in new maps
                if (newIdToLocalFile.put(newDocID, currentDoc) != null) {
                    // Two old documents landing on the same new row would lose one mapping, so
                    // that is treated as an error.
                    throw new RuntimeException ("Error!  One ID mapped to different Documents");
                }
                newLocalFileToID.put(currentDoc, newDocID);
            }
        }
        
        // switch pointers to new hashmaps
        this.idToLocalFile = newIdToLocalFile;
        // Both maps are replaced together, so lookups never see one old and one new map.
        this.localFileToID = newLocalFileToID;
    }


}
