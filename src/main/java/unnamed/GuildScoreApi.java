package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildScoreApi {

    public static void getGuildTotalScore(int mEvent_id, int mGuild_id, final ResponseCallback mCallback)
    {
        // There is no parameter check; the int arguments go straight into the query and need no
        // encoding.
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/custom_point_event/guild_total_score?event_id=" + mEvent_id + "&guild_id=" + mGuild_id;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void postGuildTotalScore(int mEvent_id, int mGuild_id, int mScore, final ResponseCallback mCallback)
    {
        final String requestPath = "/v1/straw/custom_point_event/guild_total_score";

        // The same ids as the GET form, plus the score, sent as a JSON body.
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("event_id", mEvent_id);
            jsonBody.put("guild_id", mGuild_id);
            jsonBody.put("score", mScore);
        }
        catch (final JSONException e)
        {
            ErrorNotifier.notifyError(mCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPath;
        // Set to 1 with a body, where the reads in this class use 0.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(jsonBody.toString());

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void getGuildRankingsTop(int mEvent_id, int mTarget_rank, final ResponseCallback mCallback)
    {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/custom_point_event/guild_rankings_top?event_id=" + mEvent_id + "&target_rank=" + mTarget_rank;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void getGuildRankingsAround(int mEvent_id, int mGuild_id, int mFrom, int mTo, final ResponseCallback mCallback)
    {
        SakashoRequest request = new SakashoRequest();
        // mFrom and mTo are sent as given; their order is not checked here.
        request.apiPath = "/v1/straw/custom_point_event/guild_rankings_around?event_id=" + mEvent_id + "&guild_id=" + mGuild_id + "&from=" + mFrom + "&to=" + mTo;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void getGuildRealtimeRanking(int mEvent_id, int mGuild_id, final ResponseCallback mCallback)
    {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/custom_point_event/guild_realtime_ranking?event_id=" + mEvent_id + "&guild_id=" + mGuild_id;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

}
