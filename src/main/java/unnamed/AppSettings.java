package unnamed;

/**
 * The ad app id of the clients being built, for their User-Agent.
 */
public final class AppSettings {

    /**
     * One value for the whole process, read when a client is built.
     */
    public static String appId;

    private AppSettings() {
    }

}
