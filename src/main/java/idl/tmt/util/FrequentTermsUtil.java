/*
 * Counts, for each cluster, how many of the n documents with the highest probability on that
 * cluster contain each term, and prints the terms grouped by that count. The soft clustering is
 * converted to Weka instances once in the constructor. Each per-cluster call re-sorts those shared
 * instances in place by that cluster's attribute. Column 0 of each instance is taken as the
 * document ID passed to the collection.
 */
package idl.tmt.util;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TmtClustering;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import weka.core.Instances;

/**
 * A Utility for finding the most frequently occurring terms in a document subset
 */
public class FrequentTermsUtil {

	IndexedCollection myCollection;
	TmtClustering myClustering;
	Instances myInstances;
	
	public FrequentTermsUtil(IndexedCollection col, TmtClustering tc){
		myCollection = col;
		myClustering = tc;
		myInstances = myClustering.SoftClustersInWekaForm();
		System.out.println("constructed");
	}
	
	public void listNTopTerms(int n){
		for (int k = 0; k < myClustering.getNumClusters(); k++){
			listNTopTermsForCluster(n,k);
		}
	}
	

	public void listNTopTermsForCluster(int n, int k){
		// set up a Map - maps from a string to a freq
		TreeMap termCounts = new TreeMap();
		
		// sort - so that highest prob instances are at the end
		myInstances.sort(k+1);
		int lastDoc = myInstances.numInstances();
		int thisDoc = lastDoc;
		// Post-decrement visits indices lastDoc-1 down to lastDoc-n; with 10 instances and n = 3
		// that is 9, 8 and 7. n must be at most the number of instances.
		while (thisDoc-- > lastDoc - n){
			double[] row = myInstances.instance(thisDoc).toDoubleArray();
			ArrayList terms = myCollection.getDocTerms((int)row[0]);
			Iterator it = terms.iterator();
			while (it.hasNext()){
				String term = (String) it.next();
				// Each element of each document's term list adds one to that term's count.
				if (termCounts.get(term)==null){
					termCounts.put(term, new Integer(1));
				}
				else{
					int oldCount = ((Integer)(termCounts.get(term))).intValue();
					oldCount++;
					termCounts.put(term, new Integer(oldCount));
				}
			}
		}
		// Inverts the counts into a map from count to the set of terms with that count; as a
		// TreeMap keyed by Integer, it prints in ascending count order, so the most frequent terms
		// appear last.
		TreeMap backMap = new TreeMap();
		Set s = termCounts.keySet();
		Iterator it = s.iterator();
		while (it.hasNext()){
			String term = (String) it.next();
			Integer count = (Integer)(termCounts.get(term));
			if (!(backMap.containsKey(count))){
				HashSet terms = new HashSet(1);
				terms.add(term);
				backMap.put(count,terms);
			}
			else{
				((HashSet)backMap.get(count)).add(term);
			}			
		}
		System.out.println(backMap);
	}
}
