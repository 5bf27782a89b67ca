/*
 * A module that keeps the SakashoLogger passed to its constructor in a private field.
 */
package unnamed;

import jp.obtarel.sakasho.api.SakashoLogger;

public final class SakashoLoggerHolder implements SakashoModule {
    private SakashoLogger logger;

    public SakashoLoggerHolder(SakashoLogger logger) {
        this.logger = logger;
    }
}
