package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.Statistic;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.EigenvalueDecomposition;
import cern.colt.matrix.linalg.SingularValueDecomposition;
import cern.jet.math.Functions;

import java.io.Serializable;

/**
 * Class for handling the creation of matrices and the acquisition of properties
 * of those matrices.
 * 
 * 
 */
public class MatrixManipulator implements Serializable {

	/**
	 * Returns the transpose of a matrix.
	 * 
	 */
	public DoubleMatrix2D transpose(DoubleMatrix2D a) {
		return Algebra.DEFAULT.transpose(a);
	}

	/**
	 * Multiplies two matrices. Returns a Double Matrix 2 D object.
	 * The matrices being multiplied must be made compatible first 
	 * using the transposition method.
	 * 
	 */
	public DoubleMatrix2D matrixMult(DoubleMatrix2D a, DoubleMatrix2D b) {
		// Inner dimensions must match: a's column count equals b's row count.
		return Algebra.DEFAULT.mult(a, b);
	}

	/**
	 * Adds two matrices and returns the DoubleMatrix2D object resulting.
	 * 
	 */
	public DoubleMatrix2D matrixSum(DoubleMatrix2D a, DoubleMatrix2D b) {
		DoubleMatrix2D newMatrix = a.copy();
		// a is copied first so that assign, which changes the matrix in place, leaves the input
		// alone.
		return newMatrix.assign(b, Functions.plus);
	}

	/**
	 * Returns the matrix multiplied by a scalar.
	 * This method does not modify the matrix sent, rather it returns 
	 * a new DoubleMatrix2D object.
	 * 
	 */
	public DoubleMatrix2D scalarMult(DoubleMatrix2D a, double lambda) {
		DoubleMatrix2D newMatrix = a.copy();
		return newMatrix.assign(Functions.mult(lambda));
	}

	/**
	 * Returns a covariance matrix in a DoubleMatrix2D object.
	 * 
	 */
	public DoubleMatrix2D cov(DoubleMatrix2D a) {
		// Covariance is taken between columns, giving a columns-by-columns result.
		return Statistic.covariance(a);
	}

	/**
	 * Returns a correlation matrix in a DoubleMatrix2D object
	 * 
	 */
	public DoubleMatrix2D cor(DoubleMatrix2D a) {
		return Statistic.correlation(Statistic.covariance(a));
	}

	/**
	 * Centers the columns around their respective means.
	 * The mean is subtracted off each element.
	 * This method will not modify the matrix sent,
	 * it will return a new matrix instead.
	 * 
	 */
	public DoubleMatrix2D centerColumns(DoubleMatrix2D a) {
		MatrixNormalizer mn = new MatrixNormalizer(a);
		return mn.center();
	}

	/**
	 * Normalizes the columns. This method will not modify the matrix sent,
	 * it will return a new matrix instead.
	 * 
	 */
	public DoubleMatrix2D normalizeColumns(DoubleMatrix2D a) {
		MatrixNormalizer mn = new MatrixNormalizer(a);
		return mn.normalize();
	}

	/**
	 * Returns an eigenvalue decomposition of the matrix.
	 * 
	 */
	public EigenvalueDecomposition getEigenvalueDecomposition(DoubleMatrix2D a){
		// Needs a square matrix.
		EigenvalueDecomposition eigen = new EigenvalueDecomposition(a);
		return eigen;		
	}
	
	/**
	 * Returns the SVD for the given matrix.
	 * Three parts:
	 * A=U*S*(V['])
	 * 
	 */
	public SingularValueDecomposition getSingularValueDecomposition(DoubleMatrix2D a) {
		SingularValueDecomposition svd = new SingularValueDecomposition(a);
		return svd;
	}
	
}
