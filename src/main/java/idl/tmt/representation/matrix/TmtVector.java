package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class used to handle vector computations.  In general, for most vector computations,  
 * the best approach with this class is to wrap the vector in the class and use the
 * built-in methods.
 *
 */
public class TmtVector {

	protected DoubleMatrix1D theVector;
	
	public TmtVector(DoubleMatrix1D v) {
		theVector = v;
	}
	
	/**
	 * Every element must be a Double, or the cast throws ClassCastException; a null element fails
	 * on unboxing.
	 */
	public TmtVector (ArrayList a) {
		theVector = new DenseDoubleMatrix1D(a.size());
		Iterator it = a.iterator();
		int i=0;
		while (it.hasNext()) {
			theVector.set(i++, (Double)it.next());
		}
	}
	
	public void showVector() {
		System.out.println(theVector);
    }
	
	public double[] toArray() {
		// Returns a copy, so changes to the array are not reflected back.
		return theVector.toArray();
	}
}
