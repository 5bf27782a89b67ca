package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Runs ad tasks on the SDK's worker thread, and keeps the FOX conversion key.
 */
public final class Dispatcher {

    public interface Task {
        void execute();
    }

    /**
     * Null until something in this package sets it.
     */
    static String conversionKey;

    private Dispatcher() {
    }

    /**
     * Returns at once. The task runs later on the worker thread, so its effects are not visible on
     * return.
     */
    public static void dispatch(final Task task) {
        SakashoSystem.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public static String getConversionKey() {
        return conversionKey;
    }

}
