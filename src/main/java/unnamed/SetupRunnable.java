package unnamed;

/**
 * Holds the instance and callback so that billing setup can start on the UI thread.
 */
final class SetupRunnable implements Runnable {
    final
    PaymentApi2 owner;

    final
    ResponseCallback callback;

    SetupRunnable(final PaymentApi2 owner, final ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PaymentApi2.startBillingSetup(owner, callback);
    }
}
