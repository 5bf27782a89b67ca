/*
 * Holds the status and boolean outcome of one awaited operation as it moves among READY, WAITING
 * and FINISHED. Reads and writes lock on the instance, so one thread can poll isWaiting while
 * another sets the result.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class WaitState
{

    private static final String TAG = WaitState.class.getSimpleName();
    
    // 待ち受け状態の管理
    enum State
    {
        READY, // 未初期化or結果受け取り済みの状態
        WAITING, // 結果受け取り待機中
        FINISHED // 結果受け取りが終了している
    };

    /**
     * Package-visible, and WaitableRequest.startWaiting reads it directly without taking the lock.
     */
    State state = State.READY;

    // 待ち受けしたAPIの結果
    // 可変なので注意
    boolean result;

    public final boolean isWaiting ()
    {
        synchronized (this) {
            return state == State.WAITING;
        }
    }

    public final boolean getResult ()
    {
        synchronized (this) {
            return result;
        }
    }

    void setState (State state_)
    {
        synchronized (this) {
            state = state_;
        }
        SakashoSystem.isLogEnabled();
    }
}
