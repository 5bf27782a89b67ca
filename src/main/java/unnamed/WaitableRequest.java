/*
 * Base for requests that a caller blocks on until another thread reports completion. startWaiting
 * sets WAITING, waitForFinish loops until the state leaves WAITING, finish stores the result and
 * then sets FINISHED, and reset returns the state to READY for reuse. startWaiting must run before
 * the work is launched, or waitForFinish returns at once.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class WaitableRequest
{

    private static final String TAG = WaitableRequest.class.getSimpleName();

    // 非同期役割
    protected WaitState waitState = new WaitState();

    protected final void startWaiting ()
    {
        if (waitState.state != WaitState.State.READY)
        {
            SakashoSystem.isLogEnabled();
        }
        waitState.setState(WaitState.State.WAITING);
    }

    protected final void waitForFinish ()
    {
        SakashoSystem.isLogEnabled();
        // Busy loop with no sleep; it ends only when finish or reset moves the state off WAITING.
        while (waitState.isWaiting()) {
            // スレッド起床させるまで
        }
        SakashoSystem.isLogEnabled();
    }

    /**
     * 処理終了時の呼び出し
     */
    public final void finish (boolean result)
    {
        // Locking waitState uses the same monitor as WaitState's own methods, and the result is
        // written before FINISHED is set, so a thread that sees the wait end reads the new value
        // through getResult.
        synchronized (waitState) {
            waitState.result = result;
        }
        waitState.setState(WaitState.State.FINISHED);
    }

    /**
     * 再利用時の初期化呼び出し
     */
    protected final void reset ()
    {
        waitState.setState(WaitState.State.READY);
    }
}
