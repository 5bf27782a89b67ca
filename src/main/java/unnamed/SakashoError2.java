package unnamed;

/**
 * Exception with an extra detail string beside the message.
 */
public final class SakashoError2 extends Exception {
	String detail;

	public SakashoError2(String message, String detail) {
		super(message);
		this.detail = detail;
	}
}
