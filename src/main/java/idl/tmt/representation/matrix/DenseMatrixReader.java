package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.io.FileNotFoundException;
import java.util.StringTokenizer;

/***
 * Class for reading a dense matrix from a file.
 * 
 * The file should be delimited by the symbols that StringTokenizer uses by default.
 * 
 * To read a matrix, you must send the file name, the number of rows, and the number of columns.
 *
 */
public class DenseMatrixReader {

    DoubleMatrix2D matrix = null;
    /**
     * i and j are fields that each readMatrix call starts again from zero.
     */
    int i = 0,j=0;
    
    public DenseMatrixReader() {
        
    }
    
    /**
     * Reads a matrix in from a file, using the given rows and columns as dimensions.
     * For this method to work, dimensions must be right.
     * 
     * Returns a DoubleMatrix2D matrix object populated by the file.
     * @param theFile
     * @param rows
     * @param cols
     * @return DoubleMatrix2D
     */
    public DoubleMatrix2D readMatrix(String theFile, int rows, int cols) throws FileNotFoundException {
        
        GenericFileReader gfr = new GenericFileReader(theFile);
        i = 0; j = 0;
        matrix = new DenseDoubleMatrix2D(rows,cols);
        
        String text = ""; 
        StringTokenizer st = null;
        
        while (gfr.hasNext()) {
            text = gfr.next();
            st = new StringTokenizer(text);
            
            while (st.hasMoreTokens()) {
                String tok = st.nextToken().trim();
                // Throws NumberFormatException on any token that is not numeric.
                Double d = new Double(tok);
                matrix.set(i,j,d.doubleValue());
                j++;
            }
            j=0;i++;
        }        
        return matrix;
    }
    
    
    /**
     * Reads a matrix in from a file, using the number of rows and columns in the file as the number
     * of rows and columns.
     * Returns a DoubleMatrix2D matrix object populated by the file.
     * @param theFile
     * @return DoubleMatrix2D
     */
    public DoubleMatrix2D readMatrix(String theFile) throws FileNotFoundException {
        
        GenericFileReader gfr = new GenericFileReader(theFile);
        i = 0; j = 0;
        String text = ""; 
        StringTokenizer st = null;
        // This hasNext call is what loads the first line; without it, next() returns null. An
        // empty file then makes the tokenizer fail.
        gfr.hasNext(); // loads the first line
        text = gfr.next();
        st = new StringTokenizer(text);
        int cols = st.countTokens();
        int rows = 1;
        // Each hasNext call reads one line, so this loop counts the rest of the file. Example: a
        // 4-line file gives rows=4.
        while (gfr.hasNext()) {
            rows++;
        }

        DoubleMatrix2D matrix = new DenseDoubleMatrix2D(rows,cols);
        // The first reader was closed when it hit the end, so a fresh one starts over from the
        // top.
        gfr = new GenericFileReader(theFile);
                
        while (gfr.hasNext()) {
            text = gfr.next();
            st = new StringTokenizer(text);
            
            while (st.hasMoreTokens()) {
                String tok = st.nextToken().trim();
                Double d = new Double(tok);
                matrix.set(i,j,d.doubleValue());
                j++;
            }
            j=0;i++;
        }        
        return matrix;
    }

}
