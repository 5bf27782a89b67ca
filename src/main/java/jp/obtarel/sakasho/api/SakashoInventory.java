package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.InventoryApi;

/**
 * Provides methods to handle inventory.
 */
public class SakashoInventory {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoInventory() {
    }
    /**
     * Get multiple inventory records.
     * @param inventoryItemIds id list for inventory item
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInventoryRecords(long[] inventoryItemIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The ids are longs, unlike the int ids used by the other APIs here; the array is passed
        // unchanged.
        InventoryApi.getInventoryItems(inventoryItemIds, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Receive virtual currency from inventory items.
     * @param inventoryItemIds id list for inventory item
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext receiveVirtualCurrencyFromInventory(long[] inventoryItemIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The same id list is used here as in getInventoryRecords; the call goes to
        // InventoryApi.receiveInventoryItems.
        InventoryApi.receiveInventoryItems(inventoryItemIds, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get inventory records.
     * @param offset number of records to skip
     * @param limit max number of records to fetch
     * @param criteria criteria to get inventory record
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInventories(int offset, int limit, SakashoInventoryCriteria criteria, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The dispatcher is built before the null check so that INVALID_ARGUMENT is delivered
        // through onError.
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, apiId);
        // A null criteria is reported through the callback and no request is sent. Pass new
        // SakashoInventoryCriteria() to use the defaults.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
        } else {
            // Both type and types are sent, and how they combine is left to InventoryApi.
            InventoryApi.getInventories(offset, limit, criteria.getOnlyUnreceived(), criteria.getType(), criteria.getTypes(), callback);
        }
        return context;
    }
    /**
     * Inventory item types.
     */
    public static class InventoryType {
        /**
         * All inventory type.
         */
        public static final int ALL                        = -1;
        /**
         * Purchased item.
         */
        public static final int PURCHASED                  = 100;
        /**
         * Item that is given as a login bonus.
         */
        public static final int GIVEN_AS_LOGIN_BONUS       = 105;
        /**
         * Item given as a reward for invitation.
         */
        public static final int REWARD_FOR_INVITATION      = 106;
        /**
         * Item purchased by virtual currency.
         */
        public static final int PURCHASED_WITH_VC          = 108;
        /**
         * Item given as achievement.
         */
        public static final int GIVEN_AS_ACHIEVEMENT       = 109;
        /**
         * Item given as a CBT (closed beta test) incentive.
         */
        public static final int GIVEN_AS_CBT_INCENTIVE     = 110;
        /**
         * Item given that is awarded as a ranking reward.
         */
        public static final int GIVEN_AS_RANKING_REWARD    = 111;
        /**
         * Item given by a step-up lottery.
         */
        public static final int GIVEN_AS_STEP_UP_LOT       = 113;
    }
}
