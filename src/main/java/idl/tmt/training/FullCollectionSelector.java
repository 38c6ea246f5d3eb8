/*
 * Turns the whole indexed collection's matrix into Weka instances with no selection, and reports
 * completion once that has been called at least once.
 */
package idl.tmt.training;

import idl.tmt.representation.IndexedCollection;

import weka.core.Instances;

/**
 * TrainingSetConstructor that returns every member of the collection.
 * 
 *
 */
public class FullCollectionSelector implements TrainingSetConstructor {
	private boolean hasBeenRun = false;
	
	public Instances constructTrainingSet(IndexedCollection collection) {
		hasBeenRun = true;	
		return collection.getMatrix().toWekaInstances();		
	}

	/**
	 * @see idl.tmt.training.TrainingSetConstructor#getStatus()
	 */
	public String getStatus() {
		// Nothing resets the flag, so status stays complete after the first call.
		if(hasBeenRun) {
			return STATUS_COMPLETE;
		} else {
			return STATUS_NONE;
		}
	}

}
