/*
 * Checks that the dense and sparse matrix readers each return the second file's values when
 * reused, and that building a TmtMatrix from an absent path throws FileNotFoundException.
 */
package idl.tmt.representation.matrix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

public class MatrixReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes text to a new file in JUnit's temporary folder, which is removed after each test, and
     * returns its path.
     */
    private String write(String name, String text) throws IOException {
        File f = tmp.newFile(name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    @Test
    public void oneReaderReadsSeveralFiles() throws IOException {
        String a = write("a.txt", "1 2\n3 4\n");
        String b = write("b.txt", "5 6\n7 8\n");
        DenseMatrixReader dense = new DenseMatrixReader();
        // The first result is dropped; the second read must return b's values, so nothing kept
        // from reading a may show through.
        dense.readMatrix(a, 2, 2);
        assertEquals(new DenseDoubleMatrix2D(new double[][] {{5, 6}, {7, 8}}),
                dense.readMatrix(b, 2, 2));
        SparseMatrixReader sparse = new SparseMatrixReader();
        // Only cell (1, 0) is checked, where a holds 3 and b holds 7.
        sparse.readMatrix(a);
        assertEquals(7, sparse.readMatrix(b).get(1, 0), 0);
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileIsReportedToTheCaller() throws IOException {
        new TmtMatrix(new File(tmp.getRoot(), "missing.txt").getPath(), false);
    }
}
