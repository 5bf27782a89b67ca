package unnamed;

/**
 * An event of the app's own; queued as "CUSTOM" and not sent again.
 */
public class CustomEvent extends AnalyticsEvent {

    public CustomEvent(String eventName) {
        super(eventName);
    }

}
