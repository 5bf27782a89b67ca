package unnamed;

/**
 * The app was launched; it is never queued for resending.
 */
public class LaunchEvent extends AnalyticsEvent {

    public LaunchEvent() {
        // The event name handed up to AnalyticsEvent for every launch.
        super("launch");
    }

}
