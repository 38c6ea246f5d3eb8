/*
 * Builds a TaskManager from an XML configuration file by registering Commons Digester rules keyed
 * on element paths. The root config element creates the TaskManager. Each index, cluster and
 * analysis child creates a task whose XML attributes become bean properties. Nested elements with
 * a class-name attribute are instantiated by GenericClassnameFactory, configured through param
 * children, and attached to their enclosing task when their element closes; tasks reach the
 * TaskManager the same way. Any parsing failure surfaces as a ConfigurationException.
 */
package idl.tmt;

import idl.tmt.classification.ClassificationBuilder;
import idl.tmt.documentparsing.filters.Filter;
import idl.tmt.representation.RepresentationBuilder;
import idl.tmt.representation.transformations.CollectionTransformation;
import idl.tmt.tasks.AnalysisTask;
import idl.tmt.tasks.ClusteringTask;
import idl.tmt.tasks.IndexingTask;
import idl.tmt.tasks.TaskManager;
import idl.tmt.training.TrainingSetConstructor;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Jdk14Logger;
import org.xml.sax.Attributes;

import weka.clusterers.Clusterer;

/**
 * Parses the XML configuration files for this toolkit.
 * Will create and configure the necessary objects to set up
 * inverted index, cluster, and analyze tasks.
 */
public class ConfigurationDigester {

	/**
	 * Digests the given configuration file, which can specify
	 * to build an inverted index, cluster documents,
	 * and analyze clustering results.
	 */
	public static TaskManager digestConfiguration(String fileName)
		throws ConfigurationException {

		Digester digester = new Digester();
		// No DTD or schema is checked, so only the rule patterns below give the document its
		// shape; elements that match no pattern fire no rule and are skipped.
		digester.setValidating(false);

		// set up logging
		Logger logger = ((Jdk14Logger)digester.getLogger()).getLogger();

		// Digester logging goes to standard error through this console handler; the cast above
		// assumes commons-logging is backed by java.util.logging.
		ConsoleHandler ch = new ConsoleHandler();
		logger.addHandler(ch);

		// TaskManager is root element
		// The object pushed for "config" is the bottom of the stack and is what parse returns, so
		// the cast to TaskManager at the end depends on this rule.
		digester.addObjectCreate("config",TaskManager.class);
		// Each call maps one hyphenated XML attribute onto a camel-case property of the object on
		// top of the stack, here the TaskManager.
		digester.addSetProperties("config","output-dir","outputDir");
		digester.addSetProperties("config","log-file","logFile");
		

		digester.addObjectCreate("config/index",IndexingTask.class);
		digester.addSetProperties("config/index","collection-name","collectionName");
		digester.addSetProperties("config/index","input-file","inputFileName");
		digester.addSetProperties("config/index","input-dir","inputDirName");
		digester.addSetProperties("config/index","save-to-file","saveToFile");

		// The class-name attribute picks the implementation, e.g.
		// class-name="idl.tmt.classification.HTMLMetricsClassifier", and the created object is
		// pushed so the param rule below configures it.
		digester.addFactoryCreate("config/index/classifier", 
				new GenericClassnameFactory(ClassificationBuilder.class));
		// Each param element sets one property on the newly created object: name="indexThreshold"
		// value="0.4" calls setIndexThreshold(0.4) on that classifier.
		digester.addSetProperty("config/index/classifier/param","name","value");
		// When the classifier element closes, the object is passed to addClassifier on the
		// IndexingTask just beneath it on the stack.
		digester.addSetNext("config/index/classifier","addClassifier");

		
		digester.addFactoryCreate("config/index/parse-filters/filter", 
				new GenericClassnameFactory(Filter.class));
		digester.addSetProperty("config/index/parse-filters/filter/param","name","value");
		digester.addSetNext("config/index/parse-filters/filter","addParseFilter");



		digester.addFactoryCreate("config/index/representation/builder",
				new GenericClassnameFactory(RepresentationBuilder.class));
		// Unlike the other pluggable objects, a representation builder is configured through
		// attributes on its own element rather than param children.
		digester.addSetProperties("config/index/representation/builder",
				"binarize","binarize");
		digester.addSetProperties("config/index/representation/builder",
				"weight","weight");
		digester.addSetProperties("config/index/representation/builder",
				"share-termlist","shareTermlist");
		digester.addSetProperties("config/index/representation/builder",
				"debug","debug");
		digester.addSetNext("config/index/representation/builder",
				"addRepresentationBuilder");


		digester.addFactoryCreate("config/index/transformations/transform",
				new GenericClassnameFactory(CollectionTransformation.class));
		digester.addSetProperty("config/index/transformations/transform/param",
				"name","value");
		digester.addSetNext("config/index/transformations/transform",
				"addTransformation");
		// This is registered after every other rule on config/index because Digester runs
		// end-of-element rules in reverse registration order. It therefore fires before the task
		// is popped, after all nested children are attached.
		digester.addSetNext("config/index","addTask");

		digester.addObjectCreate("config/cluster",ClusteringTask.class);
		digester.addSetProperties("config/cluster","use-collection","collectionName");
		digester.addSetProperties("config/cluster","name","name");
		digester.addSetProperties("config/cluster","save-to-file","saveToFile");

		digester.addFactoryCreate("config/cluster/clusterer", 
				new GenericClassnameFactory(Clusterer.class));
		digester.addSetProperty("config/cluster/clusterer/param","name","value");
		digester.addSetNext("config/cluster/clusterer","setClusterer");


		digester.addFactoryCreate("config/cluster/transformations/transform",
				new GenericClassnameFactory(CollectionTransformation.class));
		digester.addSetProperty("config/cluster/transformations/transform/param",
				"name","value");
		digester.addSetNext("config/cluster/transformations/transform",
				"addTransformation");

		

		digester.addFactoryCreate("config/cluster/training-sets/set",
				new GenericClassnameFactory(TrainingSetConstructor.class));
		digester.addSetProperty("config/cluster/training-sets/set/param",
				"name","value");
		digester.addSetNext("config/cluster/training-sets/set","addTrainingSet");
		
		digester.addSetNext("config/cluster","addTask");


		digester.addObjectCreate("config/analysis",AnalysisTask.class);
		digester.addSetProperties("config/analysis","use-collection","collectionName");
		digester.addSetProperties("config/analysis","use-clusterer","clustererName");
		digester.addSetProperties("config/analysis","name","name");
		digester.addSetProperties("config/analysis","type","type");
		digester.addSetProperties("config/analysis","save-to-file","saveToFile");
		// The text content of the analysis element, not an attribute, is passed to the task's
		// config property as a string.
		digester.addBeanPropertySetter("config/analysis","config");
		digester.addSetNext("config/analysis","addTask");

		File input = new File(fileName);
		try {
			// The TaskManager created for config is the first object pushed, so it is what parse
			// returns.
			return (TaskManager)digester.parse(input);
		}
		catch(Exception e) {
			// Errors from XML reading, reflection, property conversion or the factory type check
			// all land here and are rethrown with the file name.
			throw new ConfigurationException("Error parsing config file: " + fileName,e);
		}

	}

	public static void main(String[] args) 
		throws ConfigurationException
	{
		// Expects the config path as its first argument; it only prints the parsed tasks and does
		// not run them.
		TaskManager tmgr = ConfigurationDigester.digestConfiguration(args[0]);
		System.out.println("Parsed config:");
		System.out.println(tmgr);
	}

	/**
	 * Very general class for readily creating instances of classes from XML.
	 * The class to instantiate is read from the "class-name" attribute and
	 * the created object is checked to be an instance of the required
	 * class type.
	 */
	private static class GenericClassnameFactory extends AbstractObjectCreationFactory {

		private Class classType;

		public GenericClassnameFactory(Class classType) {
			this.classType = classType;
		}

		public Object createObject( Attributes attributes ) 
			throws Exception {
			// Needs the class on the classpath and a public no-argument constructor; a missing
			// class-name attribute makes forName fail, which aborts the parse.
			Object obj =  Class.forName(attributes.getValue("class-name")).newInstance();
			Log log = super.digester.getLogger();
			if (log.isDebugEnabled())
				log.debug("Created object: " + obj.getClass().getName());
			// The type is checked only after construction, so naming a filter class under
			// classifier builds the object and then throws.
			if (this.classType.isInstance(obj))
				return obj;
			else
				throw new Exception("Incorrect class type specified.  " + 
						obj.getClass().toString() + " is not instance of " +
						this.classType.toString());
		}

	}

}
