/*
 * HttpBody with no payload: both byte getters return one shared zero-length array, labelled
 * application/octet-stream.
 */
package unnamed;

public final class EmptyHttpBody implements HttpBody {

    private static final byte[] EMPTY_BYTES = new byte[0];

    public EmptyHttpBody() {
    }

    @Override
    public final byte[] getBody() {
        return EMPTY_BYTES;
    }

    @Override
    public final byte[] getRawBody() {
        return EMPTY_BYTES;
    }

    @Override
    public final String getContentType() {
        return "application/octet-stream";
    }

}
