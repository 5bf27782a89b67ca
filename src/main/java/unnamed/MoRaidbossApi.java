/*
 * Builds the Vgr mo raid boss requests. Every path starts from PATH. Each call first validates its
 * arguments; on failure it reports to the callback and returns without sending. Otherwise it hands
 * RequestSender a path, a method code and alternating field names and values. Ids go either into
 * the path, comma-joined and URL-encoded, or into the body as arrays.
 */
package unnamed;

/**
 * Mo raid bosses of the Vgr game, in the shape of StationaryRaidbossApi under the game's own prefix
 * /v1/vgr/mo_raidboss: attack and finish with the player's comment and save key, encounter, read,
 * and fix a result or attach its multiplay data.
 */
public final class MoRaidbossApi {

    /**
     * Shared prefix; the sub-paths /entity, /finish, /multiple, /me and /result are appended to
     * it.
     */
    private static final String PATH = "/v1/vgr/mo_raidboss";

    /**
     * Only static calls; never instantiated.
     */
    private MoRaidbossApi() {
    }

    /**
     * The megiddo and orb ids must be there without null entries; a null comment is left out.
     */
    public static void attackMoRaidbossAndSave(String raidbossId, int difficulty, int attackType, String formationId, String[] megiddoIds, String[] orbIds, String playerComment, String saveKey, boolean useBrowser, ResponseCallback callback) {
        // Body arrays may be empty, but each must exist and hold no null entry.
        try {
            ParamValidator.validateStringArray(megiddoIds);
            ParamValidator.validateStringArray(orbIds);
        } catch (IllegalArgumentException e) {
            // INVALID_PARAMETER is reported and no request is made.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // It is given the callback; when it returns false, the call ends without a request.
        if (!ContentChecks.validStrings(callback, raidbossId, formationId, saveKey)) {
            return;
        }
        // Arguments pair up as name then value; the save goes to /entity with method 2.
        RequestSender.send(PATH + "/entity", 2, callback, "raidboss_id", raidbossId, "difficulty", difficulty,
                "attack_type", attackType, "formation_id", formationId, "megiddo_ids", megiddoIds, "orb_ids", orbIds,
                "player_comment", playerComment, "save_key", saveKey, "use_browser", useBrowser);
    }

    public static void encounterMoRaidbosses(String[] raidbossIds, int[] positions, ResponseCallback callback) {
        try {
            // Both arrays need at least one entry; their lengths are not compared.
            ParamValidator.validateStrings(raidbossIds);
            ParamValidator.validateInts(positions);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        RequestSender.send(PATH, 1, callback, "raidboss_ids", raidbossIds, "positions", positions);
    }

    public static void finishMoRaidbossAndSave(String[] raidbossIds, String raidbossResultId, boolean giveUp, String playerComment, ResponseCallback callback) {
        try {
            ParamValidator.validateStrings(raidbossIds);
            // The result id must be non-empty; playerComment is not checked.
            ParamValidator.validateString(raidbossResultId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        RequestSender.send(PATH + "/finish", 1, callback, "raidboss_ids", raidbossIds, "raidboss_result_id", raidbossResultId,
                "give_up", giveUp, "player_comment", playerComment);
    }

    /**
     * GET /v1/vgr/mo_raidboss/multiple/<ids>?versions=<versions>, both comma-joined.
     */
    public static void getMoRaidbosses(String[] ids, String[] versions, ResponseCallback callback) {
        try {
            ParamValidator.validateStrings(ids);
            ParamValidator.validateStrings(versions);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // For example, ids {"7","9"} and versions {"1","2"} give
        // /v1/vgr/mo_raidboss/multiple/7,9?versions=1,2.
        RequestSender.send(PATH + "/multiple/" + EncodingUtils.joinUrlEncoded(ids, ",") + "?versions="
                + EncodingUtils.joinUrlEncoded(versions, ","), 0, callback);
    }

    public static void getMyMoRaidbosses(ResponseCallback callback) {
        RequestSender.send(PATH + "/me", 0, callback);
    }

    public static void fixResult(int raidbossResultId, ResponseCallback callback) {
        // The int id goes into the path unchecked, so -3 gives /result/-3/fix.
        RequestSender.send(PATH + "/result/" + raidbossResultId + "/fix", 1, callback);
    }

    public static void setMultiplayData(int raidbossResultId, String multiplayData, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, multiplayData)) {
            return;
        }
        // The data is the only body field, sent with method 2.
        RequestSender.send(PATH + "/result/" + raidbossResultId + "/multiplay_data", 2, callback, "multiplay_data", multiplayData);
    }
}
