package idl.tmt.representation;

import idl.tmt.representation.matrix.TmtMatrix;

/**
 * Interface for objects which build representations from documents
 */
public interface RepresentationBuilder {
	/**
	 * The returned matrix is laid out with rows as documents and columns as terms.
	 */
	public TmtMatrix getRepresentation();
	
	public TermList getTermList();
	
	public void setNumDocuments(int numDocs);
	
	public double getWeight();
	public void setWeight(double weight);
	
	/**
	 * Clean up any temporary files or any other data that doesn't need to be maintained.
	 */
	public void cleanup();
	
}
