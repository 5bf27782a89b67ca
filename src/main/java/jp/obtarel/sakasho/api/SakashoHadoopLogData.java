package jp.obtarel.sakasho.api;

/**
 * Logging data for sendLogToHadoop.
 */
public class SakashoHadoopLogData {
    /**
     * Both fields are public and start as null; nothing here checks that they are set.
     */
    public String eventId;
    public String jsonData;
    /**
     * Getter
     * @return event id
     */
    public String getEventId() {
        return eventId;
    }
    /**
     * Setter. Specify event name that you want to track.
     * ex) "received_admin_point"
     * @param eventId event id
     * @return this instance
     */
    public SakashoHadoopLogData setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }
    /**
     * Getter
     * @return json data
     */
    public String getJsonData() {
        return jsonData;
    }
    /**
     * Setter. Specify json data of log.
     * ex) setJsonData("{'admin_point': 1000}")
     * @param jsonData log json data
     * @return this instance
     */
    public SakashoHadoopLogData setJsonData(String jsonData) {
        // The string is stored as given and is not parsed as JSON here.
        this.jsonData = jsonData;
        return this;
    }
}
