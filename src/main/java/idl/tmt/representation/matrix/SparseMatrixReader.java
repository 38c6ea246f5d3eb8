package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;

import java.io.FileNotFoundException;
import java.util.StringTokenizer;

/***
 * Class for reading a sparse matrix from a file.
 * 
 * The file should be delimited by the symbols that StringTokenizer uses by default.
 * 
 * To read a matrix, you must send the file name, the number of rows, and the number of columns.
 *
 */
public class SparseMatrixReader {

	/**
	 * i and j are reset by each readMatrix call, so an instance may read several matrices.
	 */
	DoubleMatrix2D matrix = null;

	int i = 0, j = 0;

	public SparseMatrixReader() {

	}

	/**
	 * Reads a matrix in from a file, using the given rows and columns as
	 * dimensions. For this method to work, dimensions must be right.
	 * 
	 * Returns a DoubleMatrix2D matrix object populated by the file. NOTE: You
	 * must know "in advance" the proper dimensions of the matrix.
	 * @param theFile
	 * @param rows
	 * @param cols
	 * @return DoubleMatrix2D
	 */
	public DoubleMatrix2D readMatrix(String theFile, int rows, int cols) throws FileNotFoundException {

		GenericFileReader gfr = new GenericFileReader(theFile);
		i = 0; j = 0;
		matrix = new SparseDoubleMatrix2D(rows, cols);

		String text = "";

		StringTokenizer st = null;

		// Lines past the last row, or tokens past the last column, throw IndexOutOfBounds.
		while (gfr.hasNext()) {
			text = gfr.next();
			st = new StringTokenizer(text);

			while (st.hasMoreTokens()) {
				String tok = st.nextToken().trim();
				Double d = new Double(tok);
				matrix.set(i, j, d.doubleValue());
				j++;
			}
			j = 0;
			i++;
		}
		return matrix;
	}

	/**
	 * Reads a matrix in from a file, using the number of rows and columns in
	 * the file as the number of rows and columns. Returns a DoubleMatrix2D
	 * matrix object populated by the file.
	 * @param theFile
	 * @return DoubleMatrix2D
	 */
	public DoubleMatrix2D readMatrix(String theFile) throws FileNotFoundException {

		GenericFileReader gfr = new GenericFileReader(theFile);
		i = 0; j = 0;
		String text = "";
		StringTokenizer st = null;
		// Loads the first line, whose token count fixes the column count.
		gfr.hasNext(); // loads the first line
		text = gfr.next();
		st = new StringTokenizer(text);
		int cols = st.countTokens();
		int rows = 1;
		// Counts the remaining lines; the first reader closes at end of file.
		while (gfr.hasNext()) {
			rows++;
		}

		matrix = new SparseDoubleMatrix2D(rows, cols);
		// Starts again from the top of the file for the actual read.
		gfr = new GenericFileReader(theFile);

		while (gfr.hasNext()) {
			text = gfr.next();
			st = new StringTokenizer(text);

			while (st.hasMoreTokens()) {
				String tok = st.nextToken().trim();
				Double d = new Double(tok);
				matrix.set(i, j, d.doubleValue());
				j++;
			}
			j = 0;
			i++;
		}
		return matrix;
	}
}
