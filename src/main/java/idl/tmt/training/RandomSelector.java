package idl.tmt.training;

import idl.tmt.representation.IndexedCollection;

import java.util.Random;

import weka.core.Instances;

/**
 * A trainingset constructor that selects random members of the collection.
 * The number of members to select and the random seed used are configurable.
 * 
 *
 */
public class RandomSelector implements TrainingSetConstructor {
	/** Number of instances to select */ 
	private int instanceCount;
	
	/** Seed to random number generator used to select the instances.  Defaults to 0 */
	private int seed = 0;
	
	/** Flag set to true when constructTrainingSet is called */
	private boolean hasBeenRun = false;
	
	/**
	 * @see idl.tmt.training.TrainingSetConstructor#constructTrainingSet(idl.tmt.representation.IndexedCollection)
	 */
	public Instances constructTrainingSet(IndexedCollection collection) {
		//construct a collection of instances
		Instances collInst = collection.getMatrix().toWekaInstances();
		
		//construct a return instances
		Instances returnInstances = new Instances(collInst, instanceCount);
		
		//determine which instances to select
		Random r = new Random(seed);
		// Sampling without replacement: each picked instance is deleted so it cannot be picked
		// again. An instance count above the collection size makes nextInt fail once no instances
		// remain.
		for(int i=0; i<instanceCount; i++) {
			//choose a random instance, add to retun set and remove from potential 
			int nextInst = r.nextInt(collInst.numInstances());			
			returnInstances.add(collInst.instance(nextInst));
			collInst.delete(nextInst);			
		}
		
		// Set only after sampling finishes, so a failed run leaves the status as not run.
		hasBeenRun = true;
		
		//done
		return returnInstances;
	}
	
	/**
	 * @param instanceCount The instance count to set.
	 */
	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}
	/**
	 * @return Returns the instance count.
	 */
	public int getInstanceCount() {
		return instanceCount;
	}
	
	
	/**
	 * @param seed The seed to set.
	 */
	public void setSeed(int seed) {
		this.seed = seed;
	}
	/**
	 * @return Returns the seed.
	 */
	public int getSeed() {
		return seed;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("RandomSelector instanceCount=").append(instanceCount);
		sb.append(" seed=").append(seed);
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
