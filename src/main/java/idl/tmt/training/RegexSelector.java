package idl.tmt.training;

import idl.tmt.documentsource.DocumentIDMapper;
import idl.tmt.representation.IndexedCollection;

import java.util.regex.Pattern;

import weka.core.Instances;

/**
 * A trainingset constructor that selects collection instances that match a given regular expression
 * 
 *
 */
public class RegexSelector implements TrainingSetConstructor {
	/** Regular expression to filter on */
	private String regex;
	
	/** FLag set to true when constructTrainingSet() is called */
	private boolean hasBeenRun = false;
	
	
	/**
	 * @see idl.tmt.training.TrainingSetConstructor#constructTrainingSet(idl.tmt.representation.IndexedCollection)
	 */
	public weka.core.Instances constructTrainingSet(IndexedCollection collection) {
		//construct a collection of instances
		Instances collInst = collection.getMatrix().toWekaInstances();
		
		// A null regex fails here. matches() requires the whole absolute path to match, not just a
		// part of it.
		Pattern p = Pattern.compile(regex);
		DocumentIDMapper docIDMap = collection.getDocumentIDMapper();
		
		//determine which instances to select; walk backwards so deletions don't shift pending indexes
		for(int i=collection.getNumDocs()-1; i>=0; i--) {
			// Assumes instance i corresponds to document ID i in the mapper, which holds only
			// while no instance before i has been deleted.
			String nextFileStr = docIDMap.getLocalDoc(i).getAbsolutePath();
			if(!p.matcher(nextFileStr).matches()) {				
				// Non-matching documents are removed; the returned set is the collection's
				// instance set with those rows gone.
				collInst.delete(i);
			}
		}
		
		hasBeenRun = true;
				
		//done
		return collInst;
	}
	
	/**
	 * @param regex The regular expression to set.
	 */
	public void setRegex(String regex) {
		this.regex = regex;
	}
	
	
	/**
	 * @return Returns the regular expression.
	 */
	public String getRegex() {
		return regex;
	}
	
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("RegexSelectior regex=").append(regex);
		return sb.toString();
	}

	/**
	 * @see idl.tmt.training.TrainingSetConstructor#getStatus()
	 */
	public String getStatus() {
		if(hasBeenRun) {
			return STATUS_COMPLETE;
		} else {
			return STATUS_NONE;
		}
	}

}
