/*
 * Clusters a collection's document matrix with Weka EM by trying every cluster count in a range,
 * with several seeds each, and keeping the run with the highest log-likelihood. buildClusters
 * converts the matrix to Weka instances and stores both the data and the winning clusterer.
 * hardCluster, TmtClusterInstance, softCluster, SoftClustersInWekaForm and getPrior then read
 * them. The range, seed count and minimum standard deviation are read only by buildClusters, so
 * they must be set before it. Models and hard assignments are saved to and reloaded from files
 * named after the collection.
 */
package idl.tmt.representation;

import idl.tmt.clusterers.EnhancedEM;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import weka.clusterers.EM;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * This class uses weka's implementation of expectation maximization,
 * but provides some extra methods, and some type-safety.
 *
 */

public class TmtClustering {

	IndexedCollection myCollection;

	Instances data;

	EnhancedEM myClusterer;

	int clusterAssignments[];

	String collectionName;

	/**
	 * Number of seeds tried for each cluster count, seeds 0 to maxIterations-1; with these
	 * defaults, 10 seeds times k=1..20 gives 200 EM builds.
	 */
	int maxIterations = 10;

	int minClusters = 1;

	int maxClusters = 20;

	public TmtClustering(String colName, IndexedCollection col) {
		collectionName = colName;
		myCollection = col;
		myClusterer = new EnhancedEM();
	}

	public void setNumClusters(int k) {
		try {
			// Acts only on the current clusterer; buildClusters replaces it with the best run,
			// whose k comes from the min/max range instead.
			myClusterer.setNumClusters(k);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getNumClusters() {
		return myClusterer.getNumClusters();
	}

	public void setMinNumClusters(int minClusters) {
		this.minClusters = minClusters;
	}

	public void setMaxNumClusters(int maxClusters) {
		this.maxClusters = maxClusters;
	}

	public void setMinStdDev(double s) {
		try {
			myClusterer.setMinStdDev(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMaxIterations(int m) {
		maxIterations = m;
	}

	/**
	 * Builds clusters for this DataSet using the EM Algorithm.
	 * 
	 */
	public void buildClusters() {
		data = myCollection.getMatrix().toWekaInstances();
		int goodSeed = 0;
		int goodK = minClusters;
		// The best run is kept whatever the sign of its log-likelihood; a failed run never wins.
		double maxLogLik = Double.NEGATIVE_INFINITY;
		for  (int k = minClusters; k<=maxClusters; k++) {
			for (int i = 0; i < maxIterations; i++) {
				EnhancedEM tempClusterer = new EnhancedEM();
				try {
					// The minimum standard deviation is copied from the current clusterer, and the
					// winner becomes the current one, so a value set through setMinStdDev carries
					// through the whole search.
					tempClusterer.setMinStdDev(myClusterer.getMinStdDev());
					tempClusterer.setNumClusters(k);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempClusterer.setSeed(i);
				try{
					double loglik;
					try{ 
						tempClusterer.buildClusterer(data);
						loglik = tempClusterer.getLogLikely();
					} catch (java.lang.IllegalArgumentException e) {
						System.out.println(e);
						// If every build fails this way, myClusterer stays the unbuilt instance
						// made in the constructor.
						loglik = Double.NEGATIVE_INFINITY;
					}
					// The strict comparison keeps the earlier run on a tie, so a smaller k or a
					// lower seed wins an equal score.
					if (loglik > maxLogLik) {
						maxLogLik = loglik;
						goodSeed = i;
						goodK = k;
						myClusterer = tempClusterer;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("clustered iteration " + i + " k="+ k+ " : " + tempClusterer.getLogLikely());
			}
		}
		System.out.println("Best seed=" + goodSeed
				+ " best k=" + goodK + ": " 
				+ myClusterer.getLogLikely());
		System.out.println("done!");
	}

	/**
	 * Returns a hard clustering of the documents.
	 * Optionally writes this clustering to disk.
	 */
	public int[] hardCluster(boolean writeClusters) {

		// Needs data from buildClusters or softCluster; instances are visited in order, so
		// position i holds the cluster of matrix row i.
		int clusterAssignments[] = new int[myCollection.getNumDocs()];
		try {
			int i = 0;
			Enumeration e = data.enumerateInstances();
			while (e.hasMoreElements()) {
				clusterAssignments[i] = TmtClusterInstance((Instance) e
						.nextElement());
				i++;
			}

			if (writeClusters) {
				// Saved under the collection name so that readHardClusters can load it back.
				FileOutputStream fout = new FileOutputStream(collectionName
						.concat(".hardClusters.dat"));
				ObjectOutputStream oos = new ObjectOutputStream(fout);
				oos.writeObject(clusterAssignments);
				oos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clusterAssignments;
	}

	public int TmtClusterInstance(Instance instance) {
		try {
			double values[] = myClusterer.distributionForInstance(instance);
			double maximum = 0;
			int maxIndex = 0;
			for (int i = 0; i < values.length; i++) {
				// Index 0 always seeds the maximum, and later entries replace it only when
				// strictly larger, so ties go to the lowest index: {0.2, 0.5, 0.5} gives 1.
				if (i == 0 || values[i] > maximum) {
					maxIndex = i;
					maximum = values[i];
				}
			}
			return maxIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getHardClusterForDoc(int docID) {
		// The field is set by readSerializedModel; before that every lookup returns -1.
		if (clusterAssignments != null) {
			return clusterAssignments[docID];
		}
		return -1;
	}

	/**
	 * Returns a soft clustering of the documents as a 2 dim array.
	 * 
	 */
	public double[][] softCluster() {

		double clusters[][] = new double[myCollection.getNumDocs()][myClusterer
				.getNumClusters()];
		try {
			// The data is rebuilt from the matrix here; row i becomes document i's probability for
			// each cluster.
			data = myCollection.getMatrix().toWekaInstances();
			for (int i = 0; i < myCollection.getNumDocs(); i++) {
				clusters[i] = myClusterer.distributionForInstance(data.instance(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clusters;

	}

	
	/**
	 * Returns an Instances object containing a soft clustering for this collection
	 * @return Instances object.
	 */
	public Instances SoftClustersInWekaForm() {
		double densities[][] = softCluster();
		int k = getNumClusters();
		FastVector atts = new FastVector(k+1);
		// Column 0 holds the document index and columns 1..k its cluster probabilities; with k=2,
		// document 3 at {0.7, 0.3} becomes the row [3, 0.7, 0.3].
		for (int i=0; i<k+1; i++)
			atts.addElement(new Attribute(new Integer(i).toString()));
		Instances clusters = new Instances("clusterOutput", atts, k+1);
		for (int i=0; i<myCollection.getNumDocs(); i++) {
			double theRow[] = new double[k+1];
			theRow[0] = i;
			for (int j=0; j<k; j++) {
				theRow[j+1] = densities[i][j];
			}
			Instance instance= new Instance(1, theRow);
			clusters.add(instance);
		}
		return clusters;
	}
	
	
	public void serializeModel() {

		try {
			FileOutputStream fout = new FileOutputStream(collectionName
					.concat(".em.model.dat"));
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(myClusterer);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public EM readSerializedModel() {
		try {
			FileInputStream fin = new FileInputStream(collectionName
					.concat(".em.model.dat"));
			ObjectInputStream ois = new ObjectInputStream(fin);
			myClusterer = (EnhancedEM) ois.readObject();
			ois.close();

			// Reloading the saved hard clusters lets getHardClusterForDoc answer without a new
			// clustering run.
			clusterAssignments = readHardClusters();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return myClusterer;
	}

	public int[] readHardClusters() {
		int clusterAssignments[] = new int[myCollection.getNumDocs()];
		try {
			FileInputStream fin = new FileInputStream(collectionName
					.concat(".hardClusters.dat"));
			ObjectInputStream ois = new ObjectInputStream(fin);
			clusterAssignments = (int[]) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clusterAssignments;
	}

	/**
	 * Returns the prior probability of the given cluster
	 * 
	 * @return the prior probability of the cluster
	 */
	public double getPrior(int clusterID) {
		return myClusterer.getClusterPriors()[clusterID];
	}
}
