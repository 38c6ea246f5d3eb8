package idl.tmt.training;

import idl.tmt.representation.IndexedCollection;

import weka.core.Instances;

/**
 * All classes which build training sets for machine learning algorithms should implement this interface.  Users select
 * the documents in the collection that are most likely to provide useful input to the clustering system.  The simplest
 * implementation is the FullCollectionSelector class, which just returns all collection members.  Other
 * implementations allow users to choose random documents or documents matching a regular expression.
 * 
 *
 */
public interface TrainingSetConstructor {
	/** Return status indicated when a TrainingSetConstructor has been run */
	public static final String STATUS_COMPLETE = "Complete.";
	
	/** Return status of none indicated when a TrainingSetConstructor has not been run */
	public static final String STATUS_NONE = "Not run yet.";
	
	/**
	 * Creates a training set from a possibly larger set of instances.
	 * @return An instance set the machine learning algorithms can use to train on
	 */
	public Instances constructTrainingSet(IndexedCollection collection);	
	
	/**
	 * Returns an status on the last run of the TrainingSetConstructor
	 * @return A string containing some status about the run
	 */
	public String getStatus();

}
