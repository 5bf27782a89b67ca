/*
 * Joins, reads and leaves a league grade group for the current player by building paths that end
 * in players/@me or group. Each method checks its ids with ParamValidator, reports
 * INVALID_PARAMETER to the callback on failure, and sends nothing in that case. No method here
 * sends a body.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class LeagueApi
{
    public static void postLeagueGradeGroupPlayer(String leagueId, String gradeId, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(leagueId);
            ParamValidator.validateString(gradeId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Unlike keys in the other API classes, these ids are not passed through urlEncode, so
        // they land in the path exactly as given, e.g. leagueId L1 and gradeId G2 give
        // /v1/yami/leagues/L1/grades/G2/groups/players/@me.
        final String leagueIdStr = "/" + leagueId;
        final String gradeIdStr = "/" + gradeId;
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/yami/leagues" + leagueIdStr + "/grades" + gradeIdStr + "/groups/players/@me";
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getLeagueGroup(String leagueId, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String leagueIdStr = "/" + leagueId;
        
        SakashoRequest request = new SakashoRequest();
        // This path carries no grade id, so the league id alone selects the group returned.
        request.apiPath = "/v1/yami/leagues" + leagueIdStr + "/grades/players/@me/group";
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void deleteLeagueGradeGroupPlayer(String leagueId, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String leagueIdStr = "/" + leagueId;
        
        SakashoRequest request = new SakashoRequest();
        // Unlike the join path, this one omits the grade id, so only the league id is needed here.
        request.apiPath = "/v1/yami/leagues" + leagueIdStr + "/grades/groups/players/@me";
        // This uses method code 3 on the players/@me path.
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(callback));
    }

}
