package idl.tmt.representation;

import idl.tmt.documentparsing.TextDocumentParser;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Abstract class for all RepresentationBuilders that use a bag of words
 * representation.  This class also provides binarization and weighting
 * of the resulting matrix.  The weighting is stored, but not used during
 * construction of the matrix.
 *
 */
public abstract class BagOfWordsRepresentationBuilder implements
        RepresentationBuilder {
    
    private TmtMatrix myMatrix;
    private int numDocs;
    private boolean binarize = false;
    private boolean shareTermlist = true;
    private boolean debug = false;
    private double weight = 1.0;
    private TermList termList;
    protected TextDocumentParser textParser;
    
    /**
     * Maps a document ID to its own map from term ID to a Double count. It stays null until
     * setNumDocuments is called.
     */
    private HashMap        rep = null;
    
    public void setNumDocuments(int numDocs) {
        this.numDocs = numDocs;
        // Calling this again discards every term already added.
        rep = new HashMap(numDocs);
    }
    
    /**
     * Takes a term and adds it to the appropriate document representation.
     *
     * @param docID the document to add the term to
     * @param term the term to add
     */
    protected void addTermToDocRepresentation(int docID, String term) {
        // Without this check, a missing setNumDocuments call would surface later as a
        // NullPointerException on rep.
        if (rep == null) {
            throw new RuntimeException("Error: numDocs must be set before creating representation");
        }
        
        //Don't add term if the term list is unmodifyable and it doesn't
        //contain the term
        if (!termList.isModifyable() && !termList.containsTerm(term)) {
            return;
        }
        
        //Get the data structure for the given doc
        HashMap thisDoc = (HashMap)rep.get(new Integer(docID));
        if (thisDoc == null) {
            thisDoc = new HashMap();
        }
        
        //Get the termID.  If the term is already in the dataset, find it in
        //the term list.  Otherwise, add it to the term list
        Integer termID;
        
        if (termList.containsTerm(term)) {
            termID = new Integer(termList.getTermID(term));
        } else {
            termID = new Integer(termList.addTerm(term));
        }
        
        if (debug) {
            System.out.println("(" + getClass().getName() + ") " +
                    "Adding term " + term + " (" + termID +
                    ") to document ID " + docID);
        }
        
        //Get the count for the curret term
        Double termCount = (Double)thisDoc.get(termID);
        // When binarizing, a term seen three times keeps the value 1.0. Otherwise it reaches 3.0.
        if (termCount == null) {
            termCount = new Double(1.0d);
        } else if (!binarize) {
            //We don't increment the term count when binarizing
            termCount = new Double(termCount.doubleValue() + 1.0d);
        }
        
        //Update the term's count in the document vector
        thisDoc.put(termID, termCount);
        
        //Update the representation
        rep.put(new Integer(docID), thisDoc);
    }
    
    /**
     * Called when a collection is complete to build the final matrix
     */
    protected void buildRepresentation() {
        ArrayList docIndices = new ArrayList();
        ArrayList termIndices = new ArrayList();
        ArrayList values = new ArrayList();

        Iterator docs = rep.keySet().iterator();
        while (docs.hasNext()) {
            Integer thisDocID = (Integer)docs.next();
            HashMap thisDoc = (HashMap)rep.get(thisDocID);
            
            Iterator termIDs = thisDoc.keySet().iterator();
            while (termIDs.hasNext()) {
                Integer termID = (Integer)termIDs.next();
                Double termCount = (Double)thisDoc.get(termID);
                
                docIndices.add(thisDocID);
                termIndices.add(termID);
                values.add(termCount);
            }
        }
        
        try {
            // Rows are sized by numDocs and columns by the term list size at this point. Every doc
            // ID must be below numDocs.
            myMatrix = new TmtMatrix(numDocs, termList.size(), docIndices,
                    termIndices, values);
        } catch (BadDimensionException bde) {
            // On a dimension error, myMatrix stays null, or keeps its previous value, and
            // getRepresentation returns that.
            bde.printStackTrace();
        }
    }
    
    public TmtMatrix getRepresentation() {
        return myMatrix;
    }
    
    public void setTermList(TermList termList) {
        this.termList = termList;
    }
    
    public TermList getTermList() {
        return termList;
    }
    
    public void setBinarize(boolean binarize) {
        this.binarize = binarize;
    }
    
    public boolean isBinarize() {
        return binarize;
    }
    
    public void setWeight(double weight) {
        this.weight = weight;
    }
    
    public double getWeight() {
        return weight;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String classname = getClass().getName();
        
        sb.append(classname.substring(classname.lastIndexOf('.')+1));
        sb.append(" binarize=").append(binarize);
        sb.append(" weight=").append(weight);
        sb.append(" sharedTermList=").append(shareTermlist);
        
        return sb.toString();
    }
    
    public void setShareTermlist(boolean shareTermlist) {
        this.shareTermlist = shareTermlist;
    }
    
    public boolean isShareTermlist() {
        return shareTermlist;
    }
    
    public void setTextParser(TextDocumentParser textParser) {
        this.textParser = textParser;
    }
    
    public void cleanup() {
        myMatrix = null;
    }
    
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
    
    public boolean isDebug() {
        return debug;
    }
    
}
