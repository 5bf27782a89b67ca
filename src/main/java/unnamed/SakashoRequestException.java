/*
 * Checked exception carrying a message plus a separate detail string.
 */
package unnamed;

public final class SakashoRequestException extends Exception {
	String detail;

	public SakashoRequestException(String message, String detail) {
		super(message);
		this.detail = detail;
	}
}
