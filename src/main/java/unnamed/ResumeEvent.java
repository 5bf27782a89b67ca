package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app was resumed; it goes through the same JSON-RPC call as a launch.
 */
public class ResumeEvent extends AnalyticsEvent {

    public ResumeEvent() {
        super("resume");
    }

    /**
     * For events rebuilt from JSON; any JSONException passes to the caller.
     */
    public ResumeEvent(JSONObject json) throws JSONException {
        super(json);
    }

}
