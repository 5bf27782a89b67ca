/*
 * Holds public string fields, and most values spell their own field name, so one spelling serves
 * as a command, callback or parameter name wherever the program needs it. The exceptions are
 * ENCODING, URL_MAILTO, trueString and falseString, which carry a charset name, a URL scheme
 * prefix and the two boolean words. No field is final, so any code can reassign one at runtime.
 * They are also not compile-time constants, so they cannot be used as switch case labels.
 */
package com.obtarel.webviewplus.common;

public class Name {
    /**
     * A standard charset name in the form URLEncoder.encode accepts, like the encoding argument
     * that JSONUtil.toUrlencoded takes.
     */
    public static String ENCODING = "UTF-8";

    /**
     * Names of operations, from page loading and navigation to script evaluation, lifecycle and
     * visibility; each value matches its field name exactly, including case.
     */
    public static String LoadUrl = "LoadUrl";
    public static String LoadErrorPage = "LoadErrorPage";
    public static String CanBack = "CanBack";
    public static String GoBack = "GoBack";
    public static String Reload = "Reload";
    public static String EvaluateJS = "EvaluateJS";
    public static String OnResume = "OnResume";
    public static String OnPause = "OnPause";
    public static String Destroy = "Destroy";
    public static String DismissAlert = "DismissAlert";
    public static String SetVisible = "SetVisible";

    /**
     * Each Handle-prefixed value is the exact text of its field name, HandleOnDismis included.
     */
    public static String HandleOnDismis = "HandleOnDismis";
    public static String HandleOnPageStarted = "HandleOnPageStarted";
    public static String HandleOnPageFinished = "HandleOnPageFinished";
    public static String HandleOnReceivedError = "HandleOnReceivedError";
    public static String HandleOnShouldOverrideUrl = "HandleOnShouldOverrideUrl";

    public static String HandleOnAlertDismiss = "HandleOnAlertDismiss";
    public static String HandleOnAlertAppear = "HandleOnAlertAppear";
    
    public static String SetCookies = "SetCookies";
    public static String SyncCookies = "SyncCookies";
    public static String GetPreference = "GetPreference";
    public static String SavePreference = "SavePreference";
    public static String RemoveAllPreference = "RemoveAllPreference";
    public static String ShowAlert = "ShowAlert";
    /**
     * Unlike its neighbours, the value is a scheme prefix ending in a colon, so it lines up with a
     * startsWith test against the start of a URL.
     */
    public static String URL_MAILTO = "mailto:";

    /**
     * From here on the values are lower-camel-case parameter names, written exactly as the field
     * names.
     */
    public static String appId = "appId";
    public static String url = "url";
    public static String callerGameObjName = "callerGameObjName";
    public static String callerMethod = "callerMethod";
    public static String commandKey = "commandKey";
    public static String verifier = "verifier";
    public static String layoutBackgroundColor = "layoutBackgroundColor";
    public static String layoutBarBackgroundColor = "layoutBarBackgroundColor";
    public static String errorTitle = "errorTitle";
    public static String errorMessage = "errorMessage";
    public static String customHeaderTitle = "customHeaderTitle";
    public static String enableKeyboardAndroid = "enableKeyboardAndroid";
    public static String removeParams = "removeParams";
    public static String updateParams = "updateParams";
    public static String consumerSecret = "consumerSecret";
    public static String visibleBackButton = "visibleBackButton";
    public static String visibleReloadButton = "visibleReloadButton";
    public static String enableHTMLTitle = "enableHTMLTitle";
    public static String basicAuthURL = "basicAuthURL";
    public static String basicAuthId = "basicAuthId";
    public static String basicAuthPass = "basicAuthPass";
    public static String basicAuthRealm = "basicAuthRealm";
    public static String trackingId = "trackingId";
    public static String baseUrl = "baseUrl";
    public static String visible = "visible";
    public static String jsonparam = "jsonparam"; 
    public static String jsBridgeSchemes = "jsBridgeSchemes";

    /**
     * Position and size names: four for origin and extent, plus bottom, right and margins.
     */
    public static String left = "left";
    public static String top = "top";
    public static String width = "width";
    public static String height = "height";
    public static String frameId = "frameId";
    public static String margins = "margins";
    public static String bottom = "bottom";
    public static String right = "right";
    public static String isSyncUiThread = "isSyncUiThread";
    public static String isUiThread = "isUiThread";
    public static String fullScreen = "fullScreen";
    public static String spinnerColor = "spinnerColor";
    public static String spinnerBackgroundColor = "spinnerBackgroundColor";
    public static String showSpinner = "showSpinner";

    public static String headerTitleLabelColor = "headerTitleLabelColor";
    public static String headerTitleLabelFontSize = "headerTitleLabelFontSize";
    public static String cancelLabel = "cancelLabel";
    public static String okLabel = "okLabel";
    public static String neutralLabel = "neutralLabel";
    public static String alertTitle = "alertTitle";
    public static String alertMessage = "alertMessage";
    /**
     * Snake-case values such as debug_log and verbose_log keep their underscores; the value is the
     * field name character for character.
     */
    public static String debug_log = "debug_log";
    public static String verbose_log = "verbose_log";
    public static String defaultHeaderTitle = "defaultHeaderTitle";
    public static String destroy = "destroy";

    /** The box anchor place */
    public static String gravity = "gravity";
    public static String size = "size";
    /** Unit dip */
    public static String isUnitDip = "isUnitDip";
    /** Directly covering webview-modal */
    public static String isModalWindow = "isModalWindow";
    /**
     * isShow, startVisible and visible are three separate strings and are not interchangeable.
     */
    public static String isShow = "isShow";
    /** Is WebView to display */
    public static String startVisible = "startVisible";
    public static String timeZone = "timeZone";
    public static String model = "model";
    public static String locale = "locale";
    public static String useAdvertisingID = "useAdvertisingID";
    public static String loadAd = "loadAd";
    /**
     * The plain words true and false as text, differing from their field names; they equal the
     * strings Boolean.toString produces.
     */
    public static String trueString = "true";
    public static String falseString = "false";
    public static String disableCustomReload = "disableCustomReload";
    public static String preferenceName = "preferenceName";
    public static String backButtonOffset = "backButtonOffset";
    public static String reloadButtonOffset = "reloadButtonOffset";
    public static String additionalHttpHeaders = "additionalHttpHeaders";
    public static String bannerPosition = "bannerPosition";

    /**
     * Accept language list
     */
    public static String acceptLang = "acceptLang";

    public static String webViewRect = "webViewRect";

    public static String backToGameButtonOffset = "backToGameButtonOffset";
    
    public static String enableMixedContentAllowMode = "enableMixedContentAllowMode";
    public static String bundleId = "bundleId";
    public static String bundleVersion = "bundleVersion";
    public static String osVer = "osVer";
    public static String deviceModel = "deviceModel";
    public static String carrier = "carrier";
    public static String idfa = "idfa";
    /**
     * cookieDomain and cookies are distinct values from SetCookies and SyncCookies above, which
     * differ in case and wording.
     */
    public static String cookieDomain = "cookieDomain";
    public static String cookies = "cookies";
    public static String duid = "duid";
    public static String sdkDuid = "sdkDuid";
}
