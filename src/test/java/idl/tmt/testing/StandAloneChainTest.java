/*
 * Runs the stand-alone programs in a fixed order on the example crawl, passing the same prefix so
 * each step reads what the earlier steps wrote under target/chain. After each run, its output is
 * checked: the index's document and term counts, the saved model's cluster count, the HTML pages,
 * the RBdata lines with and without a cluster mapping, and the complete reindex's terms and
 * titles.
 */
package idl.tmt.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TmtClustering;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The stand-alone programs run one after another on the example crawl, as the README
 * shows, writing under target/chain.
 */
public class StandAloneChainTest {

    private static final String DIR = "target/chain/";

    private static final String PREFIX = DIR + "ex";


    /** The cluster numbers of a line of an RBdata file. */
    private static String clustersOf(String line) {
        // Keeps the cells at odd positions, so "a\t0\tb\t2\tc" gives "0 2 ".
        String[] cells = line.split("\t");
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < cells.length; i += 2) {
            sb.append(cells[i]).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void indexClusterReportAndReindex() throws Exception {
        // The programs write under this folder, so it must exist before the first one runs.
        new File(DIR).mkdirs();
        StandAloneIndexer.main(new String[] {PREFIX, "example/wget.log", "example/crawl"});
        IndexedCollection ic = new IndexedCollection(PREFIX);
        assertEquals(30, ic.getNumDocs());
        assertEquals(ic.getNumTerms(), ic.getTermList().size());
        // term i names column i: a topic's own words occur in that topic's pages only
        for (Iterator it = ic.getTermDocs(ic.getTermList().getTermID("telescope")).iterator(); it.hasNext();) {
            int docID = ((Integer) it.next()).intValue();
            assertTrue(ic.getDocFile(docID).getPath().indexOf("www.stars.example") > 0);
        }
        assertEquals(10, ic.getTermDocs(ic.getTermList().getTermID("garden")).size());

        StandAloneClusterer.main(new String[] {PREFIX, PREFIX, "3", "0.1", "2"});
        TmtClustering tc = new TmtClustering(PREFIX, ic);
        assertEquals(3, tc.readSerializedModel().numberOfClusters());

        // Writes an index page plus one page for each of clusters 0, 1 and 2.
        HTMLClusterEvaluator.main(new String[] {PREFIX, PREFIX, PREFIX});
        assertTrue(new File(PREFIX + ".index.html").length() > 0);
        for (int c = 0; c < 3; c++) {
            assertTrue(new File(PREFIX + "." + c + ".cluster.html").length() > 0);
        }

        StandaloneRBInputGenerator.main(new String[] {PREFIX, PREFIX, PREFIX});
        // The "0=1,1=0" mapping swaps clusters 0 and 1, so each line of the -eq output must match
        // the plain one with those two numbers exchanged.
        StandaloneRBInputGenerator.main(new String[] {"0=1,1=0", PREFIX, PREFIX, PREFIX + "-eq"});
        List plain = Files.readAllLines(Paths.get(PREFIX + ".RBdata"));
        List swapped = Files.readAllLines(Paths.get(PREFIX + "-eq.RBdata"));
        assertEquals(30, plain.size());
        assertEquals(30, swapped.size());
        for (int i = 0; i < plain.size(); i++) {
            String clusters = clustersOf((String) plain.get(i));
            assertTrue(clusters.length() > 0);
            // Using x as a placeholder swaps the two digits, so "0 2 1 " becomes "1 2 0 ".
            assertEquals(clusters.replace('0', 'x').replace('1', '0').replace('x', '1'),
                    clustersOf((String) swapped.get(i)));
        }

        StandAloneCompleteIndexer.main(new String[] {PREFIX, PREFIX + "-all", "example/wget.log",
                "example/crawl"});
        IndexedCollection all = new IndexedCollection(PREFIX + "-all");
        // Indexing again under a new prefix must keep the term count of the first index.
        assertEquals(ic.getNumTerms(), all.getNumTerms());
        List titles = Files.readAllLines(Paths.get(PREFIX + "-all.titles.txt"));
        assertEquals(30, titles.size());
        assertTrue(titles.contains("0|Astronomy Club Home"));
    }
}
