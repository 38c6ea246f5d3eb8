/*
 * Writes a tab-separated table with one row per document of a named collection and one column per
 * registered classification. setUseCollection, setOutputFile and the setColumn calls must come
 * before generateOutput, which looks the collection up in the ToolkitEnvironment, writes a header
 * row and then one data row per document ID. Columns appear in the order setColumn was called.
 */
package idl.tmt.util;

import idl.tmt.ToolkitEnvironment;
import idl.tmt.classification.DocumentClassification;
import idl.tmt.representation.IndexedCollection;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

public class RBInputGenerator {

    private String outputFile;
    private String useCollection;
    private ArrayList colClass = new ArrayList();
    
    private static final char COL_SEPERATOR = '\t';
    private static final char CLASS_SEPERATOR = ',';
    private static final char NEW_LINE = '\n';
    private static final char NO_CLASS_MEMBERSHIP = '-';

    public void setColumn(DocumentClassification dc) {
        colClass.add(dc);
    }

    public void generateOutput() throws Exception {
        IndexedCollection coll = ToolkitEnvironment.getInstance().getCollection(useCollection);

        if (coll == null) {
            // An unknown collection name stops output before the file is created.
            throw new Exception("Collection " + useCollection + " is null!");
        }
        BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
        // write header row
        out.write("Document");
        for (int i = 0; i < colClass.size(); i++) {
            out.write(COL_SEPERATOR);
            DocumentClassification dc = (DocumentClassification) colClass.get(i);
            out.write(dc.getName());
            out.write('{');
            for (int j = 0; j < dc.getNumClasses(); j++) {
                // Header cells look like name{a,-,c}, where a null class name is written as the
                // '-' marker.
                out.write(dc.getClassName(j) == null ? String.valueOf(NO_CLASS_MEMBERSHIP) : dc.getClassName(j));
                if (j < dc.getNumClasses() - 1) {
                    out.write(CLASS_SEPERATOR);
                }
            }
            out.write('}');
        }
        out.write(NEW_LINE);
        // write data rows
        int numDocs = coll.getNumDocs();
        for (int docID = 0; docID < numDocs; docID++) {
            // Each row starts with the document's remote URL rather than its ID.
            String URL = coll.getRemoteURL(coll.getDocFile(docID)).toExternalForm();
            out.write(URL);
            for (int i = 0; i < colClass.size(); i++) {
                out.write(COL_SEPERATOR);
                int[] classes = ((DocumentClassification) colClass.get(i)).getClasses(docID);
                // Class indexes are comma-joined, so [0, 2] becomes 0,2; a null or empty array is
                // written as '-'.
                if ((classes != null) && (classes.length > 0)) {
                    for (int j = 0; j < classes.length; j++) {
                        out.write(String.valueOf(classes[j]));
                        if (j < classes.length - 1) {
                            out.write(CLASS_SEPERATOR);
                        }
                    }
                } else {
                    out.write(NO_CLASS_MEMBERSHIP);
                }
            }
            out.write(NEW_LINE);
        }
        // The buffered output is only flushed to the file here, after all rows are written.
        out.close();
    }

    /**
     * Returns the outputFile.
     * @return String
     */
    public String getOutputFile() {
        return outputFile;
    }

    /**
     * Sets the outputFile.
     * @param outputFile The outputFile to set
     */
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Sets the name of the collection to use.
     * @param useCollection
     */
    public void setUseCollection(String useCollection) {
        this.useCollection = useCollection;
    }

    /**
     * Returns the name of the collection to use.
     * @return String
     */
    public String getUseCollection() {
        return useCollection;
    }
}
