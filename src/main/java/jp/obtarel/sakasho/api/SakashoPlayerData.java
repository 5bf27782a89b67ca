package jp.obtarel.sakasho.api;

import java.util.EnumSet;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.PlayerDataApi;

/**
 * プレイヤーデータをサーバに保存するためのAPIがまとまっている静的クラス。
 */
public class SakashoPlayerData {

    /**
     * デフォルトのデータ名
     */
    public static final String DEFAULT_PLAYER_DATA_NAME = "base";

    /**
     * デフォルトのデータ名のみを含む配列
     */
    public static final String[] DEFAULT_PLAYER_DATA_NAMES = {SakashoPlayerData.DEFAULT_PLAYER_DATA_NAME};

    /**
     * Private so the class cannot be instantiated; all methods are static.
     */
    private SakashoPlayerData() {
    }

    /**
     * 自分のプレイヤーデータを取得する。
     *
     * @param dataNames データ名
     * @param force     force
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError   API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext loadPlayerData(String[] dataNames, boolean force, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PlayerDataApi.loadPlayerData(dataNames, force, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 自分のプレイヤーデータを取得する。force は false として扱う。
     *
     * @param dataNames データ名
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError   API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext loadPlayerData(String[] dataNames, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Sends force as false.
        return loadPlayerData(dataNames, false, onSuccess, onError);
    }

    /**
     * プレイヤーデータの保存を行う。
     *
     * @param dataNames         データの名前
     * @param conflictKeys      conflictKeys
     * @param normal            normal
     * @param versionValues     バージョン値
     * @param values            values
     * @param onSuccess         API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError           API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext savePlayerData(String[] dataNames, String conflictKeys, boolean normal, long[] versionValues,
                                                       String values, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PlayerDataApi.savePlayerData(dataNames, conflictKeys, normal, versionValues, values, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーデータの保存を行う。values は null として扱う。
     *
     * @param dataNames     データの名前
     * @param conflictKeys  conflictKeys
     * @param normal        normal
     * @param versionValues バージョン値
     * @param onSuccess     API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError       API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext savePlayerData(String[] dataNames, String conflictKeys, boolean normal, long[] versionValues,
                                                       SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Sends values as null.
        return savePlayerData(dataNames, conflictKeys, normal, versionValues, null, onSuccess, onError);
    }

    /**
     * {@link SakashoPlayerCriteria}の条件に当てはまるプレイヤーを検索する。
     * criteria が null の場合はエラーを通知する。
     *
     * @param criteria  検索条件
     * @param cachedKeys データ名
     * @param searchOrder 検索結果の並び順条件を指定する。
     * @param maxCount  取得する最大プレイヤー数
     * @param offset    取得開始位置
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError   API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext searchForPlayer(SakashoPlayerCriteria criteria, String[] cachedKeys,
                                                        EnumSet<SearchOrder> searchOrder, int maxCount, int offset,
                                                        SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);

        // A null criteria is reported as INVALID_ARGUMENT and no request is sent.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return apiCallContext;
        }
        // searchOrder is turned into a bit mask; null or empty becomes 0.
        PlayerDataApi.searchForPlayer(criteria.getKey(), criteria.getEqualTo(), criteria.getNumberFrom(), criteria.getNumberTo(),
                criteria.getStringStartsWith(), criteria.getOnlyFriends(), criteria.getExcludeAccountBan(), cachedKeys, SearchOrder.asInt(searchOrder),
                maxCount, offset, callback);
        return apiCallContext;
    }


    /**
     * プレイヤーID指定でのプレイヤーデータの取得を行う。
     *
     * @param playerIds 操作対象のプレイヤーID
     * @param dataNames データ名
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError   API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPlayerData(int[] playerIds, String[] dataNames,
                                                      SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PlayerDataApi.getPlayerData(playerIds, dataNames, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーデータの削除を行う。
     *
     * @param dataNames データ名（配列）
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError   API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext deletePlayerData(String[] dataNames,
                                                         SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PlayerDataApi.deletePlayerData(dataNames, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }


    /**
     * プレイヤー検索の並び順指定用のenum。ビットフラグとして組み合わせて指定できる。
     */
    public enum SearchOrder {
        /**
         * NONE is 0, so it contributes nothing when OR-ed into a mask.
         */
        NONE(0),
        /**
         * The flags take separate bits: 1, 2, 4, 8. The code allows ASC and DESC together, for
         * example 1|2 = 3.
         */
        KEY_ASC         (1  << 0),
        KEY_DESC        (1  << 1),
        UPDATED_AT_ASC  (1  << 2),
        UPDATED_AT_DESC (1  << 3);


        private int bitMask;

        SearchOrder(int bitMask){
            this.bitMask = bitMask;
        }

        public final int asInt(){
            return bitMask;
        }

        /**
         * NONE is never added because 0 & value is 0. A negative value also sets no flags and
         * yields an empty set. Example: 5 gives {KEY_ASC, UPDATED_AT_ASC}.
         */
        public static EnumSet<SearchOrder> enumSetOf(int value){
            EnumSet<SearchOrder> ret = EnumSet.noneOf(SearchOrder.class);
            for (SearchOrder elem : SearchOrder.values()) {
                // Bits that match no flag are ignored.
                if ((elem.asInt() & value) > 0) ret.add(elem);
            }
            return ret;
        }

        /**
         * EnumSetをビットフラグのint値に変換する。
         * @param modes 並び順条件。null または空の場合は NONE の値を返す。
         * @return ビットフラグのint値
         */
        public static int asInt(EnumSet<SearchOrder> modes){
            int ret = 0;
            if (modes == null || modes.isEmpty()) return SearchOrder.NONE.asInt();
            // OR-ing makes repeated flags harmless; {KEY_DESC, UPDATED_AT_DESC} gives 2|8 = 10.
            for (SearchOrder mode : modes) ret |= mode.asInt();
            return ret;
        }
    }
}
