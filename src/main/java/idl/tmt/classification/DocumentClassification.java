package idl.tmt.classification;

import java.io.Serializable;

/**
 * An arbitrary way for classifying documents in the inverted
 * index.
 *
 * Any actual classification mechanism should implement this interface.
 */
public interface DocumentClassification extends Serializable {

	/**
	 * Return classes associated with the given document.
	 */
	public int[] getClasses(int docID);

	/**
	 * Gets the original name of the classification given it's class id.
	 */
	public String getClassName(int classID);

	/**
	 * Gets the name of this classification method.
	 */
	public String getName();

	/**
	 * Returns number of classes used by this classification system.
	 */
	public int getNumClasses();
}
