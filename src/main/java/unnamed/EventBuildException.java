package unnamed;

/**
 * An event cannot be sent as the app is configured.
 */
public class EventBuildException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps the cause, such as a credentials error while building the client.
     */
    public EventBuildException(Throwable cause) {
        super(cause);
    }

}
