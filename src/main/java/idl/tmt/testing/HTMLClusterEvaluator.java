/*
 * Loads a saved indexed collection and a saved EM model from their file prefixes, wraps the model
 * as a soft clustering over that collection, and writes an HTML index page and per-cluster pages.
 * The collection is read first because both the model reader and the HTML writer take it.
 */
package idl.tmt.testing;

import idl.tmt.representation.DensityBasedClustering;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.SoftClustering;
import idl.tmt.representation.TmtClustering;
import idl.tmt.util.HTMLOutputUtil;

import weka.clusterers.EM;

/**
 * Used to generate HTML output for a set of existing clusters
 */
public class HTMLClusterEvaluator {

    public static void main(String[] args) {

        // Exactly three arguments are required; any other count prints usage and exits with status
        // 1 before anything is read.
        if(args.length != 3) {
            System.out.println("usage: HTMLClusterEvaluator <collection prefix> <model prefix> <html output prefix>");
            System.exit(1);
        }

        String collectionPrefix = args[0];
        String modelPrefix = args[1];
        String outputPrefix = args[2];

        try {

            System.out.println("reading the collection from disk...");
            IndexedCollection ic = new IndexedCollection(collectionPrefix);

            System.out.println("done. \nreading the model from disk...");
            TmtClustering tc = new TmtClustering(modelPrefix,ic);
            EM model = tc.readSerializedModel();
            SoftClustering clustering = new DensityBasedClustering(model,ic);

            System.out.println("done. \nwriting HTML output...");
            HTMLOutputUtil cou = new HTMLOutputUtil(ic,clustering,outputPrefix,".");
            cou.writeHTMLIndexPage();
            cou.writeHTMLClusterPages();

            System.out.println("DONE.");

        } catch (Exception e) {
            // Any failure is only printed, and main then returns normally.
            e.printStackTrace();
        }


    }
}
