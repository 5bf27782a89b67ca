// Stand-in for the game's server (not rebuilt), its player and login part: players and their user
// tokens, login answers with the player id and the player_session_id cookie, passphrases, logins
// with a social account and the authenticate URLs of the browser OAuth flows, the player status of
// a device, and the log settings that a test or the example gives.
package stubs.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.GameServerStub.Answer;
import stubs.server.GameServerStub.Recorded;

public final class LoginRoutes {

  private final Map<Integer, String> tokens = new ConcurrentHashMap<>();      // player id -> current user token
  private final Map<String, Integer> players = new ConcurrentHashMap<>();     // user token -> player id
  private final Map<String, Integer> sessions = new ConcurrentHashMap<>();    // session id -> player id
  private final Map<Integer, String> passphrases = new ConcurrentHashMap<>(); // player id -> passphrase
  private final Map<String, Integer> accounts = new ConcurrentHashMap<>();    // token path + account -> player id

  private LoginRoutes() {
  }

  static void install(GameServerStub s) {
    LoginRoutes l = new LoginRoutes();
    // a new player, named after the device model of the device data
    s.route("/v1/token", r -> l.login(r, 1000 + l.tokens.size() + 1, true));
    // a social login: a player per account, new at the account's first login; the account is the
    // one the request's token names (after a browser OAuth: the temporary token of its page)
    String[][] accountTokens = { { "/v1/token/facebook", "access_token" }, { "/v2/token/facebook", "code_hash" },
        { "/v1/token/line", "temporary_token" }, { "/v1/token/apple", "temporary_token" }, { "/v1/token/google", "id_token" } };
    for (String[] t : accountTokens) {
      s.route(t[0], r -> l.login(r, l.accounts.computeIfAbsent(t[0] + " " + new JSONObject(r.body).getString(t[1]),
          account -> 1000 + l.tokens.size() + 1), true));
    }
    // the start of a browser OAuth: a new temporary token and the OAuth page that carries it
    for (String path : new String[] { "/v2/facebook_linkage/authenticate_url", "/v1/line_linkage/authenticate_url",
        "/v1/apple_linkage/authenticate_url" }) {
      s.route(path, r -> {
        String token = UUID.randomUUID().toString();
        return Answer.json(200, r.echo().put("temporary_token", token).put("authenticate_url", "https://"
            + r.headers.get("host") + "/oauth" + r.path + "?request_type=" + r.query.get("request_type") + "&state=" + token));
      });
    }
    s.route("/v1/token/device", r -> l.loginWithToken(r, l.player(r)));
    s.route("/v1/token/switch", r -> l.loginWithToken(r, new JSONObject(r.body).getInt("player_id")));
    s.route("/v1/token/passphrase", r -> {
      JSONObject body = new JSONObject(r.body);
      int playerId = body.getInt("player_id");
      return body.getString("passphrase").equals(l.passphrases.get(playerId))
          ? l.login(r, playerId, true) : error(401, "invalid_passphrase");
    });
    // 0 not created (no or unknown user token), 1 created, 2 migrated (the player moved on to
    // another user token)
    s.route("/v1/token/status", r -> {
      Integer playerId = l.player(r);
      int status = playerId == null ? 0 : l.tokens.get(playerId).equals(userToken(r)) ? 1 : 2;
      return Answer.json(200, r.echo().put("status", status));
    });
    s.route("/v2/passphrase", r -> {
      Integer playerId = l.sessions.get(cookie(r, "player_session_id"));
      if (playerId == null) {
        return error(401, "no_session");
      }
      String passphrase = UUID.randomUUID().toString().substring(0, 8);
      l.passphrases.put(playerId, passphrase);
      return Answer.json(200, r.echo().put("passphrase", passphrase));
    });
  }

  /** Answers /v1/log/settings with the player's verbosity and the verbosity of each label. */
  public static void logSettings(GameServerStub s, int verbosity, JSONObject verbosityMap) {
    s.route("/v1/log/settings", r -> Answer.json(200,
        r.echo().put("verbosity", verbosity).put("verbosity_map", verbosityMap)));
  }

  /** A login of the player of the device's current user token only. */
  private Answer loginWithToken(Recorded r, Integer playerId) throws Exception {
    Integer own = player(r);
    if (own == null || !tokens.get(own).equals(userToken(r))) {
      return error(401, "invalid_user_token");
    }
    return tokens.containsKey(playerId) ? login(r, playerId, false) : error(404, "player_not_found");
  }

  /** The login answer; a new user token makes the player's earlier ones migrated. */
  private Answer login(Recorded r, int playerId, boolean newToken) throws Exception {
    if (newToken) {
      String token = UUID.randomUUID().toString();
      tokens.put(playerId, token);
      players.put(token, playerId);
    }
    String session = UUID.randomUUID().toString();
    sessions.put(session, playerId);
    JSONObject device = new JSONObject(new String(
        Base64.getDecoder().decode(r.headers.get("x-sakasho-device-data")), StandardCharsets.UTF_8));
    return GameServerStub.login(r.echo().put("user_token", tokens.get(playerId))
        .put("device_name", device.getString("device_model")), playerId, session);
  }

  private Integer player(Recorded r) throws Exception {
    String token = userToken(r);
    return token == null ? null : players.get(token);
  }

  private static String userToken(Recorded r) throws Exception {
    return new JSONObject(r.body).optString("user_token", null);
  }

  private static String cookie(Recorded r, String name) {
    for (String c : r.headers.getOrDefault("cookie", "").split(";")) {
      String[] pair = c.trim().split("=", 2);
      if (pair.length == 2 && pair[0].equals(name)) {
        return pair[1];
      }
    }
    return "";
  }

  private static Answer error(int status, String code) throws Exception {
    return Answer.json(status, new JSONObject().put("error_code", code));
  }
}
