package idl.tmt;

/**
 * Thrown when a configuration file or a task set up from it is incomplete or wrong.
 */
public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}

	/**
	 * Keeps the failure that led to this one as its cause.
	 */
	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
