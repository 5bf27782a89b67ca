package jp.obtarel.sakasho.api;

/**
 * The id of one API call, as returned to the game, which may pass it to
 * SakashoSystem.cancelAPICall.
 */
public class SakashoAPICallContext {

    /**
     * Fixed at construction. It is the number the game passes back to cancel the call.
     */
    private final int id;

    public SakashoAPICallContext(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
