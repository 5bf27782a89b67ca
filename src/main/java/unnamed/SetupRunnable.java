/*
 * Defers PaymentFacade.startBillingSetup to the UI thread, for the owner and callback it was built
 * with.
 */
package unnamed;

final class SetupRunnable implements Runnable {
    final
    PaymentFacade owner;

    final
    ResponseCallback callback;

    SetupRunnable(final PaymentFacade owner, final ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PaymentFacade.startBillingSetup(owner, callback);
    }
}
