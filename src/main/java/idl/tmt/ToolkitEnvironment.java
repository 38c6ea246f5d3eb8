/*
 * Process-wide registry that lets tasks share indexed collections and clusterers by name, falling
 * back to serialized copies in the working directory. It also holds the run's output directory and
 * log file settings. The single instance is created when the class loads.
 */
package idl.tmt;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.util.SerializationUtil;

import java.util.HashMap;

import weka.clusterers.Clusterer;

/**
 * Inverted Index Toolkit Environment.
 *
 * Keeps track of index collections and clusterers from this run of the toolkit.
 *
 * Singleton.
 */
public class ToolkitEnvironment {

	private HashMap collections;
	private HashMap clusterers;

	private static ToolkitEnvironment _instance = new ToolkitEnvironment();

	private String outputDir;
	private String logFile;

	private ToolkitEnvironment() {

		this.collections = new HashMap();
		this.clusterers = new HashMap();
	}

	public static ToolkitEnvironment getInstance() {

		return _instance;
	}

	//
	// IndexedCollections
	//
	public void addCollection(String collectionName, IndexedCollection ic) {

		this.collections.put(collectionName,ic);
	}

	public IndexedCollection getCollection(String collectionName) {

		IndexedCollection ic = (IndexedCollection)this.collections.get(collectionName);
		if (ic == null) {
			// try reading from file
			try {
				// A name missing from the map is looked up as a file: "news" reads
				// news.indexedCollection.dat. A loaded collection is not put into the map, and any
				// read or cast error yields null.
				ic = (IndexedCollection)SerializationUtil.readObject(collectionName + 
						".indexedCollection.dat");
			}
			catch(Exception e) {
				// not available; null is returned
			}
		}
		return ic;
	}

	//
	// Clusterers
	//
	public void addClusterer(String clustererName, Clusterer cl) {

		this.clusterers.put(clustererName, cl);
	}

	public Clusterer getClusterer(String clustererName) {

		Clusterer cl = (Clusterer)this.clusterers.get(clustererName);
		if (cl == null) {
			// try reading from file
			try {
				// Same fallback as getCollection, using the .clusterer.dat suffix.
				cl = (Clusterer)SerializationUtil.readObject(clustererName + 
						".clusterer.dat");
			}
			catch(Exception e) {
				// not available; null is returned
			}
		}
		return cl;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		// Only the header is printed; the registered collections and clusterers are not listed.
		sb.append("ToolkitEnvironment:\n");
		
		return sb.toString();
	}

	public void setOutputDir(String outputDir) {
		
		this.outputDir = outputDir;
	}

	public String getOutputDir() {
		
		return this.outputDir;
	}

	public void setLogFile(String logFile) {
		
		this.logFile = logFile;
	}

	public String getLogFile() {
		
		return this.logFile;
	}


}
