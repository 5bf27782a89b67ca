/*
 * Reads and writes guild scores and rankings for a custom point event. The four reads put their
 * int arguments straight into a query string and send with method code 0. The single write posts
 * event, guild and score as a JSON body with method code 1, to the same path the total-score read
 * uses. No method validates its arguments, since every one is an int, and every response goes to
 * the callback through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildScoreApi {

    public static void getGuildTotalScore(int eventId, int guildId, final ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        // Ints print as plain decimal text, so the query needs no encoding: event 12 and guild 34
        // give "?event_id=12&guild_id=34".
        request.apiPath = "/v1/straw/custom_point_event/guild_total_score?event_id=" + eventId + "&guild_id=" + guildId;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void postGuildTotalScore(int eventId, int guildId, int score, final ResponseCallback callback)
    {
        final String requestPath = "/v1/straw/custom_point_event/guild_total_score";

        // A JSONException here is the only thing that ends the call early; it reports "Can't make
        // JSON." and nothing is sent.
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("event_id", eventId);
            jsonBody.put("guild_id", guildId);
            jsonBody.put("score", score);
        }
        catch (final JSONException e)
        {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPath;
        request.httpMethod = 1;
        request.body = new CookedRequestBody(jsonBody.toString());

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getGuildRankingsTop(int eventId, int targetRank, final ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        // targetRank is sent with no range check, and unlike the guild-specific calls below, this
        // one takes no guildId.
        request.apiPath = "/v1/straw/custom_point_event/guild_rankings_top?event_id=" + eventId + "&target_rank=" + targetRank;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getGuildRankingsAround(int eventId, int guildId, int from, int to, final ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        // from and to are sent as given; their order is not checked here.
        request.apiPath = "/v1/straw/custom_point_event/guild_rankings_around?event_id=" + eventId + "&guild_id=" + guildId + "&from=" + from + "&to=" + to;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getGuildRealtimeRanking(int eventId, int guildId, final ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/custom_point_event/guild_realtime_ranking?event_id=" + eventId + "&guild_id=" + guildId;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

}
