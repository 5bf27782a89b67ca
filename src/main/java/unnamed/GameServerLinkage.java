/*
 * Requests a player token from /v1/game_server_linkage/player_token with method code 1 and hands
 * the reply to the callback. The private constructor leaves only the static entry point.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class GameServerLinkage {
    private static final String TAG = GameServerLinkage.class.getSimpleName();

	private GameServerLinkage() {}

	public static void getPlayerToken(ResponseCallback callback) {
		final String p = "/v1/game_server_linkage"
				+ "/player_token";

		final SakashoRequest r = new SakashoRequest();
		r.apiPath = p;
		r.httpMethod = 1;
		r.send(new CookedResponseDelegate(callback));
	}
}
