/*
 * Renders a soft clustering as linked HTML pages: an index page with collection stats and top-term
 * tables per cluster, and one page per cluster with its top terms and the documents ranked on it.
 * The constructor derives a hard clustering from the soft one. The hard clustering supplies
 * document counts, term rankings and each document's assigned cluster, while probabilities and
 * priors come from the soft clusters. The index links to cluster pages by the same name pattern
 * writeHTMLClusterPages creates, so the two methods can run in either order.
 */
package idl.tmt.util;

import idl.tmt.representation.HardCluster;
import idl.tmt.representation.HardClustering;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.SoftCluster;
import idl.tmt.representation.SoftClustering;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HTMLOutputUtil {

    String prefix;
    File outputDir;
    /**
     * Shared formatter for every number written on the pages.
     */
    DecimalFormat df;

    IndexedCollection ic;
    SoftClustering softC;
    HardClustering hardC;

    public HTMLOutputUtil(IndexedCollection i, SoftClustering clustering, String p, String outputDir) {
        ic = i;
        softC = clustering;
        // Derived once here and reused by both writers for sizes, term rankings and assigned
        // clusters.
        hardC = softC.toHardClustering();
        prefix = p;
        this.outputDir = new File(outputDir);
        // A path that does not exist, or is a file, falls back to the working directory rather
        // than failing.
        if (!this.outputDir.isDirectory()){
        	System.out.println("output dir specified "+outputDir+" is not a directory!  Using current directory");
        	this.outputDir = new File(".");
        }
        // Pattern "##.####" keeps at most four decimals, so 0.123456 prints as 0.1235 and 2.0 as
        // 2; the decimal separator follows the default locale.
        df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("##.####");
    }

    public void writeHTMLIndexPage() {
        try {
            // For example, prefix "news" gives news.index.html inside the output directory.
            File theFile = new File(outputDir, prefix+".index.html");
            System.out.println("writing file: "+theFile);
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(theFile)));
            writer.println("<html><head><title>Cluster Output for Collection: "+prefix+"</title></head>");
            writer.println("<body>");
            writer.println("<h1>Cluster Output for Collection: <em>" + prefix + "</em></h1>");
            writer.println("</hr>");
            writer.println("<h2>Basic Stats</h2>");
            writer.println("Number of Docs: " + ic.getNumDocs()+"</br>");
            writer.println("Number of Terms: " + ic.getNumTerms()+"</br>");
            writer.println("Number of Clusters: " + softC.getNumClusters()+"</br>");
            writer.println("</br><h2>Detailed Synopses</h2>");
            writer.println("<ul>");
            for (int c = 0; c < softC.getNumClusters(); c++) {
                // This href must match the file name writeHTMLClusterPages builds,
                // <prefix>.<c>.cluster.html, or the link breaks.
                writer.print("<li><a href=\"./"+prefix+"."+c+".cluster.html\">Cluster "+c+"</a>");
                // The document count comes from the hard cluster and the prior from the soft
                // cluster.
                writer.println(" ("+((HardCluster) hardC.getCluster(c)).getNumDocuments()+" documents, prior = "+df.format(softC.getCluster(c).getPrior())+")");
            }
            writer.println("</ul>");
            writer.println("</br><h2>Overview: Highest log-odds terms for each cluster</h2>");
            for (int c = 0; c < softC.getNumClusters(); c++) {
                writer.println("</br><h3>cluster " + c + "</h3>");

                HardCluster cluster = (HardCluster) hardC.getCluster(c);

                writer.println("<table width=\"65%\"><tr><td align=\"left\">");
                writer.println("<table cellpadding=\"5\">");
                writer.println("<th align\"left\">Term</th>");
                writer.println("<th align\"left\">LOR</th>");
                // Ranks 0 to 9 are requested for each cluster, whatever number of terms it has.
                for (int x = 0; x < 10; x++) {
                    int termID = cluster.getTermIDByLORRank(x);
                    writer.println("<tr>");
                    // Term text is written into the HTML as is, with no escaping.
                    writer.println("<td>" + ic.getTerm(termID) + "</td>  <td>" + df.format(cluster.getTermLogOddsRatio(termID)) + "</td>");
                    writer.println("</tr>");
                }
                writer.println("</table>");
                writer.println("</td><td align=\"right\">");
                writer.println("<table cellpadding=\"5\">");
                writer.println("<th align\"left\">Term</th>");
                writer.println("<th align\"left\">Frequency</th>");
                for (int x = 0; x < 10; x++) {
                    // The right-hand table ranks terms by document frequency instead of log-odds.
                    int termID = cluster.getTermIDByDocFreqency(x);
                    writer.println("<tr>");
                    writer.println("<td>" + ic.getTerm(termID) + "</td>  <td>" + df.format(cluster.getTermDocFrequency(termID)) + "</td>");
                    writer.println("</tr>");
                }
                writer.println("</table>");
                writer.println("</td></tr></table>");
            }

            // Closing flushes the buffered writer; an exception above is only printed.
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeHTMLClusterPages() {
        // Each cluster has its own file and try block, so a failure on one cluster is printed and
        // the loop moves on to the next.
        for (int c = 0; c < softC.getNumClusters(); c++) {
            SoftCluster sCluster = (SoftCluster) softC.getCluster(c);
            HardCluster hCluster = (HardCluster) hardC.getCluster(c);
            try {
                File theFile = new File(outputDir, prefix+"."+c+".cluster.html");
                System.out.println("writing file "+theFile);
                PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(theFile)));
                writer.println("<html><head><title>cluster "+c+"</title></head>");
                writer.println("<body>");
                writer.println("<a href=\"./"+prefix+".index.html\">index</a>");
                writer.println("<h2>Results for Cluster " + c + "</h2>");
                writer.println("<h2/>");
                writer.println("<h3>Terms with highest log-odds</h3>");
                writer.println("<table width=\"65%\"><tr><td align=\"left\">");
                writer.println("<table cellpadding=\"5\">");
                writer.println("<th align\"left\">Term</th>");
                writer.println("<th align\"left\">LOR</th>");
                // Unlike the index page, this table asks for the top 15 terms and follows the
                // returned array's length.
                int[] termIDs = hCluster.getTopNLogOddsTerms(15);
                for (int x = 0; x < termIDs.length; x++) {
                    int termID = termIDs[x];
                    writer.println("<tr>");
                    writer.println("<td>" + ic.getTerm(termID) + "</td>  <td>" + df.format(hCluster.getTermLogOddsRatio(termID)) + "</td>");
                    writer.println("</tr>");
                }
                writer.println("</table>");
                writer.println("</td><td align=\"right\">");
                writer.println("<table cellpadding=\"5\">");
                writer.println("<th align\"left\">Term</th>");
                writer.println("<th align\"left\">Frequency</th>");
                termIDs = hCluster.getTopNFrequentTerms(15);
                for (int x = 0; x < termIDs.length; x++) {
                    int termID = termIDs[x];
                    writer.println("<tr>");
                    writer.println("<td>" + ic.getTerm(termID) + "</td>  <td>" + df.format(hCluster.getTermDocFrequency(termID)) + "</td>");
                    writer.println("</tr>");
                }
                writer.println("</table>");
                writer.println("</td></tr></table>");
                writer.println("</p><h3>Documents ordered by probability on this cluster</h3>");
                writer.println("<table cellpadding=\"5\">");
                writer.println("<th align=\"left\">Document</th>");
                writer.println("<th align=\"left\"><font color=\"green\">C</font></th>");
                // One header column per cluster, matching the probability cells each row prints.
                for (int x=0; x < softC.getNumClusters(); x++ ){
                	writer.println("<th align=\"left\">C"+x+"</th>");
                }

                // Reads documents by rank from 0 and stops at the first whose probability on this
                // cluster is below 0.01; later ranks are not checked, so probabilities 0.9, 0.3
                // and 0.008 by rank give two rows.
                for (int docRank = 0; docRank < ic.getNumDocs(); docRank++) {
                    int docID = sCluster.getDocumentIDByRank(docRank);
                    if (sCluster.getProbabilityForDocID(docID) < .01) {
                        break;
                    }
                    writer.println("<tr>");
                    // The collection's remote URL for the document's file is used as both the link
                    // target and its text.
                    String pathName = ic.getRemoteURL(ic.getDocFile(docID)).toString();
                    writer.println("<td valign=\"top\">");
                    writer.println("<a href=\"" + pathName + "\">" + pathName + "</a>");
                    // Shows the document ID followed by the string form of its term list.
                    writer.println("</br>" + docID + ":" + ic.getDocTerms(docID));
                    writer.print("</td>");
                    writer.println("<td valign=\"top\">");
                    // The green column is the cluster number the hard clustering assigns.
                    writer.println("<font color=\"green\">" + hardC.getClusterMembership(docID) + "</font></td>");

                    for (int i=0; i < softC.getNumClusters(); i++ ){
                    	// Highlights in red the probability for the hard-assigned cluster; all
                    	// other clusters print plain.
                    	if (hardC.getClusterMembership(docID) == i){
                    		writer.print("<td valign=\"top\"><font color=\"red\">"+df.format(((SoftCluster)(softC.getCluster(i))).getProbabilityForDocID(docID))+"</font></td>");
                    	}
                    	else{
                    		writer.print("<td valign=\"top\">"+df.format(((SoftCluster)(softC.getCluster(i))).getProbabilityForDocID(docID))+"</td>");
                    	}
                    }


                    writer.print("</tr>\n");
                }
                writer.println("</table></body></html>");
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
