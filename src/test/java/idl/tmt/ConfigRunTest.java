/*
 * Writes an XML config into a temporary folder, has ConfigurationDigester turn it into a
 * TaskManager, runs its tasks and then checks the collections held by ToolkitEnvironment and the
 * files written to the output directory. The first test runs a whole pipeline over the example
 * crawl: index with parse filters, builders and transforms, cluster with EnhancedEM into three
 * clusters, then three analyses. The smaller tests index titles only to check raw counts and the
 * cluster pages. The last two check where a bad config fails: a missing training set when the
 * tasks run, a clusterer of the wrong type while the config is digested.
 */
package idl.tmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.tasks.TaskManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs configs through ConfigurationDigester and the TaskManager it builds, as Main does.
 */
public class ConfigRunTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared clusterer element asking EnhancedEM for three clusters; the checks on cluster pages 0
     * to 2 and on cluster numbers 0 to 2 in the rbdata rows depend on this count.
     */
    private static final String CLUSTERER =
            "<clusterer class-name=\"idl.tmt.clusterers.EnhancedEM\">"
            + "<param name=\"numClusters\" value=\"3\"/></clusterer>";

    /**
     * Wraps the body in a config element whose output-dir is the temporary root, so every output
     * file lands there. TemporaryFolder.newFile throws if config.xml already exists, so each test
     * may call this only once.
     */
    private String writeConfig(String body) throws IOException {
        File config = tmp.newFile("config.xml");
        FileWriter w = new FileWriter(config);
        w.write("<config output-dir=\"" + tmp.getRoot() + "\">" + body + "</config>");
        w.close();
        return config.getPath();
    }


    @Test
    public void indexesClustersAndAnalyses() throws Exception {
        // Relative paths such as example/wget.log, example/crawl and stopList.txt resolve against
        // the working directory, so the test must run from the project root. The RBInput body
        // holds a whitespace-only line and both a space and a tab as separators; the header
        // assertion below expects exactly the labels first, second and third from it.
        String config = writeConfig(
                "<index collection-name=\"run\" input-file=\"example/wget.log\""
                + " input-dir=\"example/crawl\" save-to-file=\"true\">"
                + "<classifier class-name=\"idl.tmt.classification.HTMLMetricsClassifier\"/>"
                + "<parse-filters>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.WordFilter\"/>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.LengthFilter\">"
                + "<param name=\"minLength\" value=\"3\"/></filter>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.LowerCaseFilter\"/>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.StopWordFilter\">"
                + "<param name=\"stopWordsFile\" value=\"stopList.txt\"/></filter>"
                + "</parse-filters><representation>"
                + "<builder class-name=\"idl.tmt.representation.TitleTextRepresentationBuilder\" weight=\"2\"/>"
                + "<builder class-name=\"idl.tmt.representation.BodyTextRepresentationBuilder\" weight=\"1\"/>"
                + "<builder class-name=\"idl.tmt.representation.MetaTextRepresentationBuilder\" weight=\"1\"/>"
                + "</representation><transformations>"
                + "<transform class-name=\"idl.tmt.representation.transformations.TermOccurrenceFilter\">"
                + "<param name=\"minOccurrences\" value=\"3\"/></transform>"
                + "<transform class-name=\"idl.tmt.representation.transformations.TfIdfWeighter\"/>"
                + "<transform class-name=\"idl.tmt.representation.transformations.MatrixRowNormalizer\"/>"
                + "</transformations></index>"
                + "<cluster name=\"run\" use-collection=\"run\" save-to-file=\"true\">" + CLUSTERER
                + "<training-sets><set class-name=\"idl.tmt.training.FullCollectionSelector\"/>"
                + "</training-sets></cluster>"
                + "<analysis type=\"HTMLAnalysis\" name=\"run\" use-collection=\"run\" use-clusterer=\"run\"/>"
                + "<analysis type=\"TermAnalysis\" name=\"terms\" use-collection=\"run\" use-clusterer=\"run\"/>"
                + "<analysis type=\"RBInput\" name=\"run\" use-collection=\"run\" use-clusterer=\"run\">"
                + "0 first\n   \n1\tsecond\n2 third</analysis>");
        // The collection and all output files are checked only after performTasks returns.
        ConfigurationDigester.digestConfiguration(config).performTasks();

        IndexedCollection ic = ToolkitEnvironment.getInstance().getCollection("run");
        // 30 documents are expected from the example crawl; the last one, ID 29, must map back to
        // a file under example/crawl.
        assertEquals(30, ic.getNumDocs());
        assertTrue(ic.getDocFile(29).getPath().startsWith("example/crawl/www."));
        File out = tmp.getRoot();
        // save-to-file on the index and the cluster tasks is expected to leave
        // name.indexedCollection.dat and name.clusterer.dat in the output directory.
        assertTrue(new File(out, "run.indexedCollection.dat").isFile());
        assertTrue(new File(out, "run.clusterer.dat").isFile());
        assertTrue(new File(out, "run.index.html").length() > 0);
        // Cluster 2 is the last of the three requested, so a non-empty page for it shows that
        // pages exist up to the end.
        assertTrue(new File(out, "run.2.cluster.html").length() > 0);

        List rows = Files.readAllLines(new File(out, "run.rbdata").toPath());
        // One header line plus one row for each of the 30 documents gives 31.
        assertEquals(31, rows.size());
        assertTrue(((String) rows.get(0)).startsWith("Document\tcluster{first,second,third}\t"
                + "SimpleClassification{"));
        for (int i = 1; i < rows.size(); i++) {
            // Each row splits into a URL, one or more comma-separated cluster numbers and one
            // classification value from 0 to 2.
            String[] cells = ((String) rows.get(i)).split("\t");
            assertEquals(3, cells.length);
            assertTrue(cells[0].startsWith("http://www."));
            assertTrue(cells[1].matches("[012](,[012])*"));
            assertTrue(cells[2].matches("[012]"));
        }
    }

    /** An index task on the example crawl with the title builder alone. */
    private static String titleIndex(String name, String builderAttributes, String transforms) {
        // Only WordFilter and LowerCaseFilter run, with no length or stop word filter, so short
        // and common title words stay. builderAttributes is pasted inside the builder tag, so it
        // must start with a space or be empty.
        return "<index collection-name=\"" + name + "\" input-file=\"example/wget.log\""
                + " input-dir=\"example/crawl\"><parse-filters>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.WordFilter\"/>"
                + "<filter class-name=\"idl.tmt.documentparsing.filters.LowerCaseFilter\"/>"
                + "</parse-filters><representation>"
                + "<builder class-name=\"idl.tmt.representation.TitleTextRepresentationBuilder\""
                + builderAttributes + "/></representation>" + transforms + "</index>";
    }

    @Test
    public void builderWithoutWeightKeepsItsCounts() throws Exception {
        // With no weight attribute and no transformations, the term's document list comes straight
        // from the title counts.
        ConfigurationDigester.digestConfiguration(writeConfig(titleIndex("plain", "", "")))
                .performTasks();
        IndexedCollection ic = ToolkitEnvironment.getInstance().getCollection("plain");
        // four titles hold "home"
        assertEquals(4, ic.getTermDocs(ic.getTermList().getTermID("home")).size());
    }

    @Test
    public void clusterPagesListEveryTermOfASmallVocabulary() throws Exception {
        // Weight 1 and a minimum of 2 occurrences are expected to leave 11 terms in the
        // vocabulary.
        ConfigurationDigester.digestConfiguration(writeConfig(titleIndex("small", " weight=\"1\"",
                "<transformations><transform class-name="
                + "\"idl.tmt.representation.transformations.TermOccurrenceFilter\">"
                + "<param name=\"minOccurrences\" value=\"2\"/></transform></transformations>")
                + "<cluster name=\"small\" use-collection=\"small\">" + CLUSTERER
                + "<training-sets><set class-name=\"idl.tmt.training.FullCollectionSelector\"/>"
                + "</training-sets></cluster>"
                + "<analysis type=\"HTMLAnalysis\" name=\"small\" use-collection=\"small\""
                + " use-clusterer=\"small\"/>")).performTasks();
        IndexedCollection ic = ToolkitEnvironment.getInstance().getCollection("small");
        assertEquals(11, ic.getNumTerms());
        for (int c = 0; c < 3; c++) {
            String page = new String(Files.readAllBytes(
                    new File(tmp.getRoot(), "small." + c + ".cluster.html").toPath()));
            // With limit -1, split keeps trailing empty pieces, so n matches give n + 1 pieces; 3
            // pieces means each term appears exactly twice on every page.
            for (int t = 0; t < ic.getNumTerms(); t++) {
                // once among the log-odds, once among the frequencies
                assertEquals(3, page.split("<td>" + ic.getTerm(t) + "</td>", -1).length);
            }
        }
    }

    @Test
    public void clusterTaskWithoutTrainingSetFails() throws Exception {
        // The config has no training-sets element, yet digesting it succeeds; the
        // ConfigurationException is expected only from performTasks.
        TaskManager tm = ConfigurationDigester.digestConfiguration(writeConfig(
                "<cluster name=\"none\" use-collection=\"none\">" + CLUSTERER + "</cluster>"));
        try {
            tm.performTasks();
            fail("clustered without a training set");
        } catch (ConfigurationException e) {
            // expected
        }
    }

    @Test
    public void classOfWrongTypeFailsTheParse() throws Exception {
        // FullCollectionSelector is given as the clusterer; the test expects the digest itself to
        // reject it, before the unknown collection "none" could matter.
        String config = writeConfig("<cluster name=\"wrong\" use-collection=\"none\">"
                + "<clusterer class-name=\"idl.tmt.training.FullCollectionSelector\"/></cluster>");
        try {
            ConfigurationDigester.digestConfiguration(config);
            fail("parsed a clusterer that is no Clusterer");
        } catch (ConfigurationException e) {
            // expected
        }
    }
}
