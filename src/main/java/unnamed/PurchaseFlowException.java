package unnamed;

/**
 * A purchase flow that did not end with the purchase; the error was already reported to the
 * callback.
 */
public class PurchaseFlowException extends Exception {
	/**
	 * Checked, so each step of the flow must catch it or declare it.
	 */
	public PurchaseFlowException(String message) {
		super(message);
	}
}
