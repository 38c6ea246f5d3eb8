package idl.tmt.testing;

import idl.tmt.representation.DensityBasedClustering;
import idl.tmt.representation.HardCluster;
import idl.tmt.representation.HardClustering;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.SoftClustering;
import idl.tmt.representation.TmtClustering;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.StringTokenizer;

import weka.clusterers.EM;

/**
 * Main application that reads an indexed collection and a clustering model and writes out each
 * document's URL together with its cluster memberships.
 * 
 */
public class StandaloneRBInputGenerator {
	/** mininum number of pages for a cluster to contain to be considered "real" */
	private static final int MIN_DOCS_PER_CLUSTER = 5;
	
	/** minimum probability */
	private static final double MIN_PROBABILITY = 0.10;
	
	/**
	 * Writes one tab-separated line per document: its URL, then pairs of cluster ID and membership
	 * percentage.
	 */
	public static void main(String[] args) throws Exception {	
		String equivalancies = null;
		String collectionPrefix = null;
		String modelPrefix = null;
		String outputPrefix = null;
		if(args.length==3) {
			collectionPrefix = args[0];
			modelPrefix = args[1];
			outputPrefix = args[2];
		} else if(args.length==4) {
			equivalancies = args[0];
			collectionPrefix = args[1];
			modelPrefix = args[2];
			outputPrefix = args[3];
		}else {
			System.out.println("usage: StandaloneRBInputGenerator [equivalencies, a=b,c=d] <collection prefix> <model prefix> <output file prefix>");
			System.exit(1);			
		}
		
		//set up the clustering model, read in the collection, serialized models, etc.
		System.out.println("reading the collection from disk...");
		IndexedCollection ic = new IndexedCollection(collectionPrefix);
	
		
		System.out.println("done. \nreading the model from disk...");
		TmtClustering tc = new TmtClustering(modelPrefix, ic);
		EM model = tc.readSerializedModel();
		SoftClustering clustering = new DensityBasedClustering(model, ic);
		
		System.out.println("done. \nWriting data...");
		
		
	
		
		// The hard clustering is used only to size clusters; the written memberships come from the
		// soft clustering.
		HardClustering hardCl = clustering.toHardClustering();
		
		
		//determine cluster equivalencies
		int[] equivMapping = new int[hardCl.getNumClusters()];
		//init to identity
		for(int i=0; i<equivMapping.length; i++) equivMapping[i] = i;
		
		if(equivalancies!= null) {
			StringTokenizer st = new StringTokenizer(equivalancies, ",");
			while(st.hasMoreElements()) {
				String mapping = st.nextToken();
				int indexOfEquals = mapping.indexOf("=");
				int from = Integer.parseInt(mapping.substring(0,indexOfEquals));
				int to = Integer.parseInt(mapping.substring(indexOfEquals+1));
				
				// A from index outside the cluster count throws here; entries without "=" fail in
				// parseInt.
				equivMapping[from] = to;
				
				System.out.println("Mapping cluster "+from+" to cluster "+to);
			}
		}
		
		boolean[] ignoreClusters = new boolean[hardCl.getNumClusters()];
		int[] newClusterIDs = new int[hardCl.getNumClusters()];
		
		int offset = 0;
		// Clusters with fewer than MIN_DOCS_PER_CLUSTER documents are dropped and later IDs shift
		// down; with clusters 0..3 and cluster 1 small, IDs become 0, -1, 1, 2.
		for(int clusterID = 0; clusterID<hardCl.getNumClusters(); clusterID++) {
			HardCluster hc = (HardCluster)hardCl.getCluster(clusterID);
			//now, if the number of docs in the hard cluster is less than X, ignore it
			if(hc.getNumDocuments()<MIN_DOCS_PER_CLUSTER) {
				ignoreClusters[clusterID] = true;
				newClusterIDs[clusterID] = -1;
				offset++;
			} else {
				ignoreClusters[clusterID] = false;
				newClusterIDs[clusterID] = clusterID - offset;
			}
		}
		
		
		
		//write the data out in the correct format	
		BufferedWriter out = new BufferedWriter(new FileWriter(new File(outputPrefix+".RBdata"))); 
		for(int docID = 0; docID<ic.getNumDocs(); docID++) {
			// Document IDs are assumed to run 0 to getNumDocs()-1 with a remote URL for each.
			String url = ic.getRemoteURL(ic.getDocFile(docID)).toExternalForm();
			double[] clusterMemberships = clustering.getClusterMembershipProbabilities(docID);			
			out.write(url);
			
			
			//skip writing cluster probabilities for ones below the threshold
			for(int i=0; i<clustering.getNumClusters(); i++) {
				// Probabilities must be strictly above 10 percent; the percentage is truncated, so
				// 0.257 is written as 25.
				if(clusterMemberships[i]>MIN_PROBABILITY && (!ignoreClusters[i])) {
					out.write("\t");					
					// Equivalences are looked up by the renumbered ID, not the original cluster
					// index.
					out.write(Integer.toString(equivMapping[newClusterIDs[i]]));
					out.write("\t");					
					out.write(Integer.toString((int)(clusterMemberships[i]*100)));
				}
			}
			
			out.newLine();
		}
		out.close();
		
		System.out.println("DONE.");		
	}
}
