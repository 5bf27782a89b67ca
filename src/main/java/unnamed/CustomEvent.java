package unnamed;

/**
 * An event of the app's own; queued as "CUSTOM" and resent as an analytics event.
 */
public class CustomEvent extends AnalyticsEvent {

    /**
     * The name goes to AnalyticsEvent unchecked.
     */
    public CustomEvent(String eventName) {
        super(eventName);
    }

}
