package jp.obtarel.sakasho.api;

/**
 * The game's console logger, given through SakashoSystem.setLogger. While one is set, the SDK's
 * log guards are on.
 */
public interface SakashoLogger {
}
