package jp.obtarel.sakasho.core.aoitsuru;

/**
 * The session of the logged-in player, as the player_session_id cookie gave it.
 */
public final class SakashoLogin {

    private static String sessionId = "";

    private SakashoLogin() {
    }

    public static synchronized void updateSessionId(String newSessionId) {
        // A null id is kept as the empty string, so getSessionId never returns null.
        sessionId = newSessionId != null ? newSessionId : "";
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

}
