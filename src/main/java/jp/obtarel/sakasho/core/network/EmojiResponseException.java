package jp.obtarel.sakasho.core.network;

/**
 * Thrown by the native response check when a response decodes but answers another request (its
 * reqid differs): a replay. It carries the decoded body.
 */
public class EmojiResponseException extends Exception {

    /**
     * The decoded body of the mismatched response, held as the same array that was passed in.
     */
    private final byte[] cookedResponse;

    public EmojiResponseException(byte[] cookedResponse) {
        super("response reqid does not match the request");
        this.cookedResponse = cookedResponse;
    }

    /**
     * Returns that same array, so a change to it shows in the exception too.
     */
    public byte[] getCookedResponse() {
        return cookedResponse;
    }

}
