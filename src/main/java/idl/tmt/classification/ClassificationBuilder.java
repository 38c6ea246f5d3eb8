package idl.tmt.classification;

/**
 * Builds document classifications.
 *
 * The actual class instance vary depending on how classifications
 * are built.
 *
 * The method of classification is chosen in the XML config file via
 * GenericClassnameFactory, which should be a class that implements
 * this interface.
 */
public interface ClassificationBuilder {

	/**
	 * Returns the built classification object.
	 */
	public DocumentClassification getClassification();
}
