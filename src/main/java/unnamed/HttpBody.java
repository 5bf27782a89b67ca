/*
 * Payload bytes plus the Content-Type used by post and put.
 */
package unnamed;

public interface HttpBody {
    byte[] getBody();

    byte[] getRawBody();

    String getContentType();
}
