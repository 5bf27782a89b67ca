/*
 * Bundles a response's status code, headers and body so it can be stored and read later.
 */
package unnamed;

public final class ResponseData {
	int statusCode;
	HttpHeaderPair[] headers;
	byte[] body;

	public ResponseData(int statusCode, HttpHeaderPair[] headers, byte[] body) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.body = body;
	}
}
