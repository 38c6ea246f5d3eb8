package idl.tmt.representation;

import cern.colt.function.IntIntDoubleFunction;
import cern.colt.matrix.DoubleMatrix2D;

import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A list of terms which are used in the collection.  This
 * data structure is built from parsing documents in the collection
 * or its construction from documents parsed can be overridden, for
 * instance in the case of a controlled vocabulary.
 *
 */
public class TermList implements Serializable {

	private HashMap termToTermID;

	private HashMap termIDToTerm;

	/**
	 * Returned by getTermID for a term that is not in the list, and by addTerm when the list is
	 * not modifyable.
	 */
	private static final int TERM_UNKNOWN = -1;

	/**
	 * If this boolean value is true then
	 * new terms will be added to this term list
	 * as they are encountered (through the addTerm
	 * method).
	 *
	 * If it is false then only terms which are
	 * already in this list will be added.
	 *
	 * Note: e.g. this should be false if
	 * this is being used as a controlled
	 * vocabulary.
	 *
	 * TODO: make this package level
	 */
	private boolean modifyable;

	public TermList() {
		super();
		termToTermID = new HashMap();
		termIDToTerm = new HashMap();
		modifyable = true;
	}

	/**
	 * Get/Set the modifyable field.
	 * See modifyable field description for more details.
	 */
	public void setModifyable(boolean modifyable) {
		this.modifyable = modifyable;
	}

	public boolean isModifyable() {
		return modifyable;
	}
	
	/**
	 * Reads the file prefix + ".termMap.dat"; this is separate from the collection file used by
	 * IndexedCollection.
	 */
	public static TermList readTermList(String prefix) throws IOException, ClassNotFoundException {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(prefix + ".termMap.dat"));
		TermList termList = (TermList) oin.readObject();
		oin.close();
		return termList;
	}

	/**
	 * Get the term ID for the given term.
	 * @param term
	 * @return the term ID for the given term.
	 */
	public int getTermID(String term) {
		Integer termID = (Integer) termToTermID.get(term);
		return (termID == null ? TERM_UNKNOWN : termID.intValue());
	}

	public String getTerm(int termID) {
		return (String) termIDToTerm.get(new Integer(termID));
	}

	public boolean containsTerm(String term) {
		return termToTermID.containsKey(term);
	}

	public int addTerm(String term) {
		if (!modifyable) {
			return TERM_UNKNOWN;
		}

		Integer termID = (Integer) termToTermID.get(term);
		if (termID == null) {
			// New IDs are the current size, so IDs stay dense from zero as long as no terms are
			// removed or remapped.
			termID = new Integer(termToTermID.size());
			termToTermID.put(term, termID);
			termIDToTerm.put(termID,term);
		}

		return termID.intValue();
	}

	public int size() {
		return termToTermID.size();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Term List:");
		if (!termIDToTerm.isEmpty()) {
			for (int i=0;i<this.size();i++) {
				Integer termID = new Integer(i);
				String term = (String) termIDToTerm.get(termID);
				sb.append("\n\t");
				sb.append(termID);
				sb.append(":\t");
				sb.append(term);
			}

		} else {
			sb.append(" (empty)");
		}
		return sb.toString();
	}

	/**
	 * Given a matrix this methods applies the described filter
	 * to this term List.  The filter removes all terms for which there is
	 * no non-zero relationship between rows and columns.  This will
	 * often be used to apply an inverted matrix representing a
	 * clustering in order to represent this term list in terms of
	 * cluster identifiers rather than term identifiers.
	 *
	 * Mathematically this action is the matrix multiplication of
	 * this term list with the filterMatrix.
	 * @param filterMatrix
	 * @throws BadDimensionException
	 */
	public void applyFilter(TmtMatrix filterMatrix) throws BadDimensionException {

		int currentMapSize = this.size();
		int newMapSize = filterMatrix.rowCount();
		// Rows are new term IDs and columns old term IDs: one column per current term and no more
		// rows than columns.
		if (filterMatrix.columnCount()
			!= currentMapSize // new
			|| currentMapSize < newMapSize) {
			throw new BadDimensionException("Filter matrix size incompatable");
		}

		HashMap newIdToTerm = new HashMap(newMapSize);
		HashMap newTermToID = new HashMap(newMapSize);
		
		DoubleMatrix2D mapping = filterMatrix.getMatrix();

		// Each non-zero cell (row, col) maps old term ID col to new ID row.
		mapping.forEachNonZero(new MakeNewMapsFunction(newIdToTerm, newTermToID));
		termIDToTerm = newIdToTerm;
		termToTermID = newTermToID;
	}

	/**
	 * Class for use in applyFilter
	 *
	 */
	public class MakeNewMapsFunction implements IntIntDoubleFunction {
		private HashMap newIdToTerm;
		private HashMap newTermToID;

		public MakeNewMapsFunction(HashMap newIdToTerm, HashMap newTermToID) {
			this.newIdToTerm = newIdToTerm;
			this.newTermToID = newTermToID;
		}

		public double apply(int row, int col, double val) {
			Integer newTermID = new Integer(row);
			Integer oldTermID = new Integer(col);
			String currentTerm = (String)termIDToTerm.get(oldTermID);

			// Both maps are updated in one expression, but if the first put finds a duplicate the
			// second put is skipped.
			if (newIdToTerm.put(newTermID,currentTerm) != null
					|| newTermToID.put(currentTerm, newTermID) != null) {
				throw new RuntimeException("Error!  One ID mapped to different Documents");
			}
			return val;
		}
	}
	
	
	/**
	 * Change the term ID's of the terms according to the parameter permutation.
	 * The index -> value mapping and is defined:  permuation[oldTermID] = newTermID.
	 *
	 *TODO: rewrite this to use less memory and be less painful.
	 */
	public void permuteTerms(int[] permutation) throws BadDimensionException {
		if (permutation.length != this.size()) {
			throw new BadDimensionException("Term list permutation incompatabile size: " + permutation.length
										+ "!=" + termToTermID.size());
		}
		
		// create new term maps.
		HashMap newTermToTermID = new HashMap(permutation.length);
		HashMap newTermIDToTerm = new HashMap(permutation.length);
		
		Iterator termIDs = termIDToTerm.keySet().iterator();
		while (termIDs.hasNext()) {
			Integer oldId = (Integer) termIDs.next();
			Object term = termIDToTerm.get(oldId);
			if (term == null) {
				System.err.println("term null for id " + oldId);
			}
			// Assumes every old ID is below permutation.length; a larger ID throws
			// ArrayIndexOutOfBoundsException.
			Object newID = new Integer(permutation[oldId.intValue()]);
			
			Object o;
			// Duplicate targets are only reported to stderr, and the later term wins.
			if ((o = newTermIDToTerm.put(newID, term)) != null) {
				System.err.println("term already existed for id " + newID + " (" + o + ")");
			}
			if ((o = newTermToTermID.put(term, newID)) != null) {
				System.err.println("id already existed for term " + term + " (" + o + ")");
			}
		}
		// set the new term maps
		termIDToTerm = newTermIDToTerm;
		termToTermID = newTermToTermID;
	}

	/**
	 * Delete all the terms which have IDs greater then index.
	 * @param index
	 */
	public void deleteTermsAfterIndex(int index) {
		//cache these var for speed
		int numTerms = termToTermID.size();
		
		// Deletes IDs index+1 up to size-1 and keeps IDs 0 through index; for example index 2 on 5
		// terms removes IDs 3 and 4.
		for (int i=index+1;i<numTerms;i++) {
			Object term = termIDToTerm.remove(new Integer(i));
			if (term == null) {
				System.err.println("tried to delete term id " + i + " but its null!");
			}
			// remove the terms in the id map
			termToTermID.remove(term);
		}
	}

}
