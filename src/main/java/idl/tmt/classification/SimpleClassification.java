package idl.tmt.classification;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A very simple document classification method.
 * A document can be associated with any number of classes,
 * and classes are maintained by unique integral IDs.  If
 * classes are specified by string name than an internal
 * map ensures each string class name is given a unique id.
 * 
 */
public class SimpleClassification implements DocumentClassification {

	private HashMap classNames;

	private HashMap classifications;

	private String name;
	

	public SimpleClassification() {
		
		this.classNames = new HashMap();
		this.classifications = new HashMap();
		this.name = "SimpleClassification";
	}

	/**
	 * Classifies a document.
	 */
	public void classifyDoc(int docID, int classID) {

		// Each doc keeps an int[] of class ids; a repeated classification appends a duplicate id
		// instead of ignoring it.
		Integer docIdInt = new Integer(docID);
		int[] classes = (int[])this.classifications.get(docIdInt);
		if (classes == null) {
			// first time doc seen
			classes = new int[1];
			classes[0] = classID;
			this.classifications.put(docIdInt,classes);
		}
		else {
			// doc already classified, grow new classes array
			// and recopy
			int[] newClasses = new int[classes.length + 1];
			// Grows the array by one per call, copying each time; fine for a few classes per
			// document.
			System.arraycopy(classes,0,newClasses,0,classes.length);
			newClasses[classes.length] = classID;

			this.classifications.put(docIdInt,newClasses);		
		}
	}

	/**
	 * Classifies a document.
	 */
	public void classifyDoc(int docID, String className) {

		Integer classID = (Integer)this.classNames.get(className);
		if (classID == null) {
			// Ids are assigned in first-seen order starting at 0, so "index", "table", "content"
			// get 0, 1, 2 if first seen in that order.
			classID = new Integer(this.classNames.size());
			this.classNames.put(className,classID);
		}

		this.classifyDoc(docID,classID.intValue());
	}

	/**
	 * Returns array of class ids to which the given docID has been classified.
	 * If there is no information for this document, it returns null.
	 */
	public int[] getClasses(int docID) {

		return (int[])this.classifications.get(new Integer(docID));

	}

	/**
	 * Returns the original class name for the given class id.
	 * 
	 */
	public String getClassName(int classID) {
		
		String nextName = null;
		// Reverse lookup by linear scan over names; ids are unique because they come from an
		// increasing counter.
		Iterator names = this.classNames.keySet().iterator();
		while(names.hasNext()) {
			nextName = (String)names.next();
			if (((Integer)this.classNames.get(nextName)).intValue() == classID)
				return nextName;
		}
		return null;
	}

	/**
	 * Sets the name that's used to identify this classification system.
	 */
	public void setName(String name) {

		this.name = name;
	}

	/**
	 * Returns name used to identify this classification system.
	 */
	public String getName() {

		return this.name;
	}

	/**
	 * Returns the number of classes used by this classification system.
	 */
	public int getNumClasses() {

		return this.classNames.size();
	}


}
