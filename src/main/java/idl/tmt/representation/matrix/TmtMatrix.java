package idl.tmt.representation.matrix;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.Statistic;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.SingularValueDecomposition;
import cern.jet.math.Functions;
import cern.jet.math.Mult;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SparseInstance;

/**
 * Class for handling matrix computations. Wraps a matrix type as defined
 * in colt's jar file. Sample constructor calls: TmtMatrix m = new
 * TmtMatrix("myvector2dmatrix.numbers",305,89, true); or: TmtMatrix m = new
 * TmtMatrix("myvector2dmatrix.numbers",true); These constructors indicate the
 * name of the file containing the data, AND the size and whether or not you
 * want the matrix to be sparse.
 * 
 * Leaving out the rows and columns parameter, lets the matrix represented by
 * the file determine the rows and columns of the matrix. These constructors are
 * thus more flexible.
 * 
 * 
 */
public class TmtMatrix implements Serializable {

	protected DoubleMatrix2D theMatrix;

	private SingularValueDecomposition mySVD;

	private boolean isSparse = false;

	/**
	 * Constructor that creates an empty matrix of the given size and
	 * sparsity.
	 * 
	 */
	public TmtMatrix(int rows, int cols, boolean sparse) {
		isSparse = sparse;
		if (sparse) {
			theMatrix = new SparseDoubleMatrix2D(rows, cols);
		} else {
			theMatrix = new DenseDoubleMatrix2D(rows, cols);
		}
	}

	
	/**
	 * Constructor that simply wraps a new TmtMatrix object around an existing (dense) matrix. 
	 */
	public TmtMatrix (double denseMatrix[][]) {
		theMatrix = new DenseDoubleMatrix2D(denseMatrix);
		isSparse = false;
	}
	
	/**
	 * Given a list of rowindicies, colindicies, and values, all of which must contain
	 * the same number of elements, this constructor creates a new sparse TmtMatrix.
	 * @param rows
	 * @param cols
	 * @param rowInd
	 * @param colInd
	 * @param values
	 */
	@SuppressWarnings("unchecked")
	public TmtMatrix (int rows, int cols, ArrayList rowInd, ArrayList colInd, ArrayList values) throws BadDimensionException{
		// All three lists must be the same length; duplicate (row, col) pairs keep the last value.
		if (rowInd.size() != values.size() || colInd.size() != values.size())
			throw new BadDimensionException();
		else {
			isSparse = true;
			theMatrix = new SparseDoubleMatrix2D(rows, cols);
			Iterator vit = values.iterator();
			Iterator rit = rowInd.iterator();
			Iterator cit = colInd.iterator();
			while(vit.hasNext()) {
				// setQuick skips bounds checks, so indices outside rows or cols go unchecked here.
				theMatrix.setQuick((Integer)rit.next(), (Integer)cit.next(), (Double)vit.next());
			}
		}
		
	}
	
	/**
	 * Constructor Sets the size of the matrix, the sparsity of the matrix, and
	 * indicates the file containing the data. Remember, since the matrix object
	 * handles file contents of any type, you need to know the format of the
	 * data. You also have to know in advance the dimensions of the file.
	 * 
	 */
	public TmtMatrix(String fileName, int rows, int cols, boolean sparse) throws FileNotFoundException {
		isSparse = sparse;
		if (sparse) {
			SparseMatrixReader smr = new SparseMatrixReader();
			theMatrix = smr.readMatrix(fileName, rows, cols);
		} else {
			DenseMatrixReader dmr = new DenseMatrixReader();
			theMatrix = dmr.readMatrix(fileName, rows, cols);
		}
	}

	/**
	 * Constructor Sets the sparsity of the matrix, and
	 * indicates the file containing the data. Remember, since the matrix object
	 * handles file contents of any type, you need to know the format of the
	 * data. You do not have to know in advance the dimensions of the file.
	 * 
	 */
	public TmtMatrix(String fileName, boolean sparse) throws FileNotFoundException {
		isSparse = sparse;
		if (sparse) {
			SparseMatrixReader smr = new SparseMatrixReader();
			theMatrix = smr.readMatrix(fileName);
		} else {
			DenseMatrixReader dmr = new DenseMatrixReader();
			theMatrix = dmr.readMatrix(fileName);
		}
	}

	public TmtMatrix(DoubleMatrix2D newMatrix) {
		theMatrix = newMatrix;
		// Sparsity is inferred from the class, so views returned by viewPart or transpose are
		// treated as dense.
		isSparse = theMatrix instanceof SparseDoubleMatrix2D;
	}

	public TmtMatrix(TmtMatrix m) {
		// Deep copy, so later changes to m leave this matrix as it was.
		theMatrix = m.theMatrix.copy();
		isSparse = theMatrix instanceof SparseDoubleMatrix2D;
	}

	/**
	 * Prints a matrix to standard output.
	 * 
	 */
	public void showMatrix() {
		System.out.println(theMatrix);
	}

	/**
	 * Returns the number of rows in the matrix
	 * 
	 */

	public int rowCount() {
		return theMatrix.rows();

	}

	/**
	 * Returns the number of columns in the matrix
	 * 
	 */

	public int columnCount() {
		return theMatrix.columns();
	}

	/**
	 * Returns the transpose of a matrix. Note: does not modify the transposed
	 * matrix; it creates a new one.
	 * 
	 */
	public TmtMatrix transpose() {
		return new TmtMatrix(Algebra.DEFAULT.transpose(theMatrix));
	}

	/**
	 * Returns the i'th column as a TmtVector object.
	 * 
	 */
	public TmtVector getColumn(int i) {
		return new TmtVector(theMatrix.viewColumn(i));
	}

	/**
	 * Returns the i'th row as a TmtVector object.
	 * 
	 */
	public TmtVector getRow(int i) {
		return new TmtVector(theMatrix.viewRow(i));
	}

	/**
	 * Returns the double at position row, column in the matrix.
	 */
	public double getValue(int row, int column) {
		// No bounds check.
		return theMatrix.getQuick(row, column);
	}

	/**
	 * Returns a new matrix containing only the columns specified.
	 * Index of columns start with 0. Does not duplicate memory !
	 * 
	 * 
	 */
	public TmtMatrix getColumns(int start, int end) {
		// end is inclusive. Example: start=2, end=4 gives 3 columns that share storage with this
		// matrix, so writing to the result writes here too.
		return new TmtMatrix(theMatrix.viewPart(0, start,
				theMatrix.rows(), end - start + 1));
	}

	/**
	 * Returns a new matrix containing only the rows specified.
	 * Index of rows start with 0. Does not duplicate memory !
	 * 
	 */
	public TmtMatrix getRows(int start, int end) {
		// end is inclusive; the result is a view sharing storage with this matrix.
		return new TmtMatrix(theMatrix.viewPart(start, 0, end - start + 1,
				theMatrix.columns()));
	}

	/**
	 * Returns a new matrix with columns centered around their
	 * respective means. this does not affect the original matrix. 
	 */
	public TmtMatrix getColumnCentered() {
		return new TmtMatrix(new MatrixNormalizer(theMatrix).center());
	}

	/**
	 * Returns a new matrix with columns normalized. this does not
	 * affect the original matrix. 
	 */
	public TmtMatrix getColumnNormalized() {
		return new TmtMatrix(new MatrixNormalizer(theMatrix).normalize());
	}

	/**
	 * Returns the sum of all entries in this matrix.
	 */
	public double zSum() {
		return theMatrix.zSum();
	}
	
	/**
	 * A method to convert these wrappers back to a simple DoubleMatrix2D object.
	 * @return the wrapped matrix
	 */
	public DoubleMatrix2D getMatrix() {
		return theMatrix;
	}
	
	/**
	 * Matrix Addition. Returns the result. Neither matrix changes.
	 * 
	 */

	public TmtMatrix addMatrix(TmtMatrix b) {

		DoubleMatrix2D matrixSum = theMatrix.copy();
		return new TmtMatrix(matrixSum.assign(b.theMatrix, Functions.plus));

	}

	/**
	 * Matrix Scalar Multiplication. Returns the result, does not change this
	 * instance.
	 * 
	 */
	public TmtMatrix scalarMultiply(double d) {
		DoubleMatrix2D product = theMatrix.copy();
		product.assign(Mult.mult(d));
		return new TmtMatrix(product);
	}

	/**
	 * Matrix Matrix Multiplication. Returns the result.
	 * 
	 */
	public TmtMatrix preMultiplyBy(TmtMatrix b) {
		DoubleMatrix2D bMatrix = b.theMatrix;
		// like keeps the sparse or dense kind of this matrix for the result.
		DoubleMatrix2D ret = theMatrix.like(
				bMatrix.rows(),
				theMatrix.columns());
		// Computes b times this, with shape b.rows by this.columns.
		return new TmtMatrix(bMatrix.zMult(theMatrix, ret, 1, 0, false, false));
	}

	public TmtMatrix postMultiplyBy(TmtMatrix b) {
		DoubleMatrix2D bMatrix = b.theMatrix;
		DoubleMatrix2D ret = theMatrix.like(
				theMatrix.rows(),
				bMatrix.columns());
		// Computes this times b, with shape this.rows by b.columns.
		return new TmtMatrix(theMatrix.zMult(bMatrix, ret, 1, 0, false, false));
	}

	/**
	 * Returns a correlation matrix...
	 * 
	 */
	public TmtMatrix getCorrelationMatrix() {
		// Correlation of the column covariance matrix, square in the number of columns.
		return new TmtMatrix(Statistic.correlation(Statistic.covariance(theMatrix)));
	}

	/**
	 * SVD routine.
	 * 
	 * Three parts: A=U*S*(V['])
	 * 
	 */
	public void svd() {
		// Must be called before any getter, since mySVD is null until then; it is also not
		// refreshed when the matrix changes.
		mySVD = new SingularValueDecomposition(theMatrix);

	}

	public TmtMatrix getLeftSingularVectors() {
		return new TmtMatrix(mySVD.getU());
	}

	public TmtMatrix getRightSingularVectors() {
		return new TmtMatrix(mySVD.getV());
	}

	public TmtMatrix getSingularValues() {
		return new TmtMatrix(mySVD.getS());
	}

	/**
	 * This method allows us to export our DoubleMatrix2D data as Weka instances
	 * so that we can use them with Weka routines.
	 * 
	 */
	public Instances toWekaInstances() {
		int rows = theMatrix.rows();
		int columns = theMatrix.columns();

		FastVector atts = new FastVector(columns);
		for (int i = 0; i < columns; i++) {
			atts.addElement(new Attribute(new Integer(i).toString()));
		}

		// The third argument is only an initial capacity; it does not bound the rows.
		Instances data = new Instances("TmtMatrix", atts, columns);

		for (int i = 0; i < rows; i++) {
			TmtVector theRow = getRow(i);

			// Every instance gets weight 1; the sparse path stores only the non-zero cells.
			if (isSparse == false) {
				Instance instance = new Instance(1, theRow.toArray());
				data.add(instance);
			} else {
				IntArrayList indexes = new IntArrayList();
				DoubleArrayList values = new DoubleArrayList();
				theRow.theVector.getNonZeros(indexes, values);
				// the backing arrays may be larger than the number of non-zeros
				indexes.trimToSize();
				values.trimToSize();

				// elements() returns the backing array, which holds exactly the non-zeros after
				// the trim.
				int indexArray[] = indexes.elements();
				double valuesArray[] = values.elements();

				SparseInstance instance = new SparseInstance(1, valuesArray,
						indexArray, columns);
				data.add(instance);
			}
		}

		return data;
	}


}
