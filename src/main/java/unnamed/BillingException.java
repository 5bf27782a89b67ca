package unnamed;

/**
 * A store call that failed or could not start; the error was already reported to the callback.
 */
public class BillingException extends Exception {
	/**
	 * Carries only a message, because the callback has already been told of the error.
	 */
	public BillingException(String message) {
		super(message);
	}
}
