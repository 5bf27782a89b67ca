/*
 * Carries the alternate flag and callback to the UI thread. There it runs PurchaseManager recovery
 * with the billing helper held by the current PaymentFacade instance.
 */
package unnamed;

final class RecoveryRunnable implements Runnable {
    final
    boolean alternate;

    final
    ResponseCallback callback;

    RecoveryRunnable(final boolean alternate, final ResponseCallback callback) {
        this.alternate = alternate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PurchaseManager.runRecoveryProcess(PaymentFacade.getBillingHelper(), alternate, callback);
    }
}
