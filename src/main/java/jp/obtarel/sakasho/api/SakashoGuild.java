package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.GuildRequests;

/**
 * Provides methods to call Guild-related API.
 */
public class SakashoGuild {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoGuild() {
    }
    /**
     * Get guild record.
     * @param guildId guild id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildRecord(int guildId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The same apiId goes into both the returned context and the dispatcher, which ties later
        // callbacks to this context.
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        // The context is returned at once; the outcome arrives later through onSuccess or onError.
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // Both callbacks may be null; the dispatcher is handed them unchanged.
        GuildRequests.getGuild(guildId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Send guild request.
     * @param guildId guild id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext sendGuildRequest(int guildId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // As in every method here, the id is read before the request starts so that the context
        // and the dispatcher share it.
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The call context is returned whether or not the request goes on to succeed.
        GuildRequests.sendRequest(guildId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Delete guild request.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext deleteGuildRequest(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // This method takes no guild id; the request goes through GuildRequests with only the
        // dispatcher.
        GuildRequests.deleteRequest(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Create a new guild.
     * @param name guild name
     * @param description guild description
     * @param guildPolicyId guild policy id
     * @param autoAccept flag indicates guild request is auto-accepted
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext createGuild(String name, String description, int guildPolicyId, boolean autoAccept, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The name and description are passed on without checks here; null or empty values reach
        // GuildRequests as they are.
        GuildRequests.createGuild(name, description, guildPolicyId, autoAccept, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Request donatable point for guild.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext claimGuildPoint(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // No amount is sent; the request carries only the dispatcher.
        GuildRequests.claimPoint(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get guild status.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getMyGuildStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMyStatus(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get guild policies.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildPolicyRecords(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getPolicies(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get guild members records.
     * @param guildId guild id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildMembers(int guildId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMembers(guildId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Donate point to guild.
     * @param point amount of point to donate
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext donateGuildPoint(int point, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The point value is passed as given, with no check for zero or negative amounts.
        GuildRequests.donatePoint(point, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Leave from guild.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext leaveGuild(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.leaveGuild(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Set flag that indicates deny guild master transfer.
     * @param denyGuildMaster flag value
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext setDenyGuildMasterFlag(boolean denyGuildMaster, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The flag is sent on its own; updateGuild sends the same flag together with the other
        // guild fields.
        GuildRequests.setDenyGuildMasterFlag(denyGuildMaster, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Accept guild request.
     * @param playerId target player id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext acceptGuildRequest(int playerId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.acceptRequest(playerId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Reject guild request.
     * @param playerId target player id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext rejectGuildRequest(int playerId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.rejectRequest(playerId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Remove guild member.
     * @param playerId target player id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext deleteGuildMember(int playerId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.removeMember(playerId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Change ordering of members.
     * @param orderedIds player id list
     * @param order enum to specify how to order
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext arrangeGuildMemberOrder(int[] orderedIds, int order, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The orderedIds array is passed by reference. Changing it before the request reads it may
        // change what is sent. The order value is an int chosen by the caller.
        GuildRequests.orderMembers(orderedIds, order, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Update guild info.
     * @param name guild name
     * @param description guild description
     * @param guildPolicyId guild policy id
     * @param autoAccept flag indicates guild request is auto-accepted
     * @param denyGuildMaster flag indicates whether guild master is allowed to be transferred
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext updateGuild(String name, String description, int guildPolicyId, boolean autoAccept, boolean denyGuildMaster, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // Every field is sent together, so callers must pass current values for any field they do
        // not mean to change.
        GuildRequests.updateGuild(name, description, guildPolicyId, autoAccept, denyGuildMaster, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Resign guild master.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext resignGuildMaster(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.resignMaster(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Delete guild.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext deleteGuild(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.deleteGuild(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Search for guilds that match with some criteria.
     * @param criteria guild criteria to search
     * @param offset number of records to skip
     * @param limit max number of records to fetch
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext searchGuilds(SakashoGuildCriteria criteria, int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The dispatcher is built before the null check so that an argument error reaches the
        // caller's onError with the same apiId.
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, apiId);
        // A null criteria is reported as INVALID_ARGUMENT through the callback rather than thrown.
        // The context is still returned.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
        } else {
            // Criteria fields are boxed Integers, so unset ones reach GuildRequests as null;
            // offset and limit are always sent.
            GuildRequests.searchGuilds(criteria.getName(),
                    criteria.getPointFrom(),
                    criteria.getPointTo(),
                    criteria.getGuildPolicyId(),
                    criteria.getMasterPlayerId(),
                    criteria.getAutoAccept(),
                    criteria.getSortKey(),
                    criteria.getSortOrder(),
                    offset, limit,
                    callback);
        }
        // The context is returned on both paths, so the caller always gets one back.
        return context;
    }

    /**
     * Get members of own guild.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getMyGuildMembers(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMyMembers(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get own guild record.
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getMyGuildRecord(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMyGuild(new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get guild records of players.
     * @param ids player id list
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getPlayerGuildRecords(int[] ids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The ids array is passed as is; null or empty arrays are not checked here.
        GuildRequests.getPlayersGuilds(ids, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get guild request list for joining its guild.
     * @param offset number of records to skip
     * @param limit max number of records to fetch
     * @param order enum to specify how to order the result
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildRequests(int offset, int limit, int order, final SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The order is expected to be one of the RequestOrder constants, although any int is
        // passed through.
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The onSuccess parameter is declared final, but it is used here like the other callbacks.
        GuildRequests.getRequestsPage(offset, limit, order, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Store key-value pair for own guild.
     * @param key key of data to set
     * @param value data to set
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext saveGuildData(String key, String value, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The key and value go out as given; no null check is made here.
        GuildRequests.setMyData(key, value, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get key-value pair for guild.
     * @param guildId target guild id
     * @param keys key list
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildData(int guildId, String[] keys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The keys array is passed unchanged to GuildRequests.
        GuildRequests.getGuildData(guildId, keys, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Store key-value pair for own member data.
     * @param key key of data to set
     * @param value data to set
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext saveGuildMemberData(String key, String value, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.setMyMemberData(key, value, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get key-value pairs for guild member.
     * @param playerId target player id
     * @param key member data key
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildMemberData(int playerId, String key, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMemberData(playerId, key, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get multiple guild records.
     * @param ids guild id list
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getGuildRecords(int[] ids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.getMultipleGuilds(ids, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Reject multiple guild requests.
     * @param ids target player id list
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext rejectGuildRequests(int[] ids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.rejectRequests(ids, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Join guild.
     * @param targetGuildId target guild ID
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext joinGuild(int targetGuildId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        GuildRequests.joinGuild(targetGuildId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Store multiple key-value pairs for own guild.
     * @param keys keys of dataset
     * @param data json string that is in key-value pairs format
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext saveGuildDataBulk(String[] keys, String data, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The data string is expected to be JSON in key-value form; it is forwarded without
        // parsing.
        GuildRequests.setMyBulkData(keys, data, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Provides options to sort out request list for guild.
     */
    public static class RequestOrder {

        /**
         * Sort by ASC order.
         */
        public static final int ORDER_ASC = 1;

        /**
         * Sort by DESC order.
         */
        public static final int ORDER_DESC = 0;
    }
}
