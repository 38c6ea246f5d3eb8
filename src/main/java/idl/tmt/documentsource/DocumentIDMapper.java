package idl.tmt.documentsource;

import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.File;
import java.io.Serializable;

/**
 * Maps documents to integer IDs and resolves references between documents.
 *
 */
public interface DocumentIDMapper extends Serializable {

    /**
     * Resolves a reference (e.g. a link) found in a document to the ID of the document it names.
     *
     * @param fromDocID the ID of the document holding the reference
     * @param reference the reference
     * @return the ID of the referenced document, or -1 if it is unknown
     */
    public int resolveDocumentReference(int fromDocID, String reference);

    /**
     * Renumbers the documents: rows of the filter matrix are new IDs, columns old IDs.
     */
    public void applyFilter(TmtMatrix filterMatrix) throws BadDimensionException;

    /**
     * @return the ID of the local document, or -1 if it is unknown
     */
    public int getDocID(File localDoc);

    /**
     * @return the local document with the given ID, or null
     */
    public File getLocalDoc(int docID);
}
