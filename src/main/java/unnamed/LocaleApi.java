/*
 * Both calls use /v1/locale: setLocale sends language and country as body fields with method 2,
 * and getLocale sends no body with method 0.
 */
package unnamed;

/**
 * The player's locale: language and country, under /v1/locale.
 */
public final class LocaleApi {

    public static void setLocale(String language, String country, ResponseCallback callback) {
        RequestSender.send("/v1/locale", 2, callback, "language", language, "country", country);
    }

    public static void getLocale(ResponseCallback callback) {
        RequestSender.send("/v1/locale", 0, callback);
    }

}
