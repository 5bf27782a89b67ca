/*
 * Holds the settings of one push notification as public fields with fluent accessors, so a caller
 * can fill it in one chained expression and pass it on. No method reads another field or checks
 * its input; each setter stores its argument unchanged and returns the same object. For example,
 * new SakashoFCMPushNotificationPayload().setMessage("hi").setIOSBadgeNumber(3) yields one object
 * with message "hi", badge 3 and every other field null.
 */
package jp.obtarel.sakasho.api;

public class SakashoFCMPushNotificationPayload
{
    /**
     * <p>プッシュ通知表示時の本文を設定してください。</p>
     */
    public String message;

    /**
     * <p>プッシュ通知の有効期間を設定してください。</p>
     */
    public Integer timeToLive;

    /**
     * <p>iOS の通知カテゴリを設定します。</p>
     */
    public String iOSCategory;
    /**
     * <p>プッシュ通知が届いた際にアプリアイコンに表示するバッジ番号を設定します。</p>
     */
    public Integer iOSBadgeNumber;
    /**
     * <p>設定を行うと、プッシュ通知を受け取った際のアラート音を設定することができます。</p>
     */
    public String iOSSoundPath;
    /**
     * <p>push が届いた際に添付メディアを表示できるようにします。</p>
     */
    public String iOSMediaAttachment;

    /**
     * <p>Android 端末でのタイトルを設定してください。</p>
     */
    public String androidMessageTitle;
    /**
     * <p>アプリがオフライン時に一番新しい push を受け取ります。</p>
     */
    public String androidCollapseKey;
    /**
     * <p>Android の通知アイコン名を設定します。</p>
     */
    public String androidIconName;
    /**
     * <p>Android の通知チャンネル ID を設定します。</p>
     */
    public String androidChannelId;

    /**
     * Free-form string without Javadoc; nothing in this class parses or validates it, and it
     * starts as null like every other field.
     */
    public String extras;

    public String getMessage()
    {
        return message;
    }

    /**
     * Returns this rather than void so setters can be chained; the fields are also public, so
     * assigning them directly has the same effect as calling the setter.
     */
    public SakashoFCMPushNotificationPayload setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public Integer getTimeToLive()
    {
        return this.timeToLive;
    }

    /**
     * Boxed Integer, so null is possible and is the starting value; the setter stores null, zero
     * or negative values as given.
     */
    public SakashoFCMPushNotificationPayload setTimeToLive(Integer timeToLive)
    {
        this.timeToLive = timeToLive;
        return this;
    }

    public String getIOSCategory()
    {
        return this.iOSCategory;
    }

    public SakashoFCMPushNotificationPayload setIOSCategory(String iOSCategory)
    {
        this.iOSCategory = iOSCategory;
        return this;
    }

    public Integer getIOSBadgeNumber()
    {
        return this.iOSBadgeNumber;
    }

    /**
     * Accepts any Integer, including null, zero or negative; no range is enforced here.
     */
    public SakashoFCMPushNotificationPayload setIOSBadgeNumber(Integer iOSBadgeNumber)
    {
        this.iOSBadgeNumber = iOSBadgeNumber;
        return this;
    }

    public String getIOSSoundPath()
    {
        return this.iOSSoundPath;
    }

    public SakashoFCMPushNotificationPayload setIOSSoundPath(String iOSSoundPath)
    {
        this.iOSSoundPath = iOSSoundPath;
        return this;
    }

    public String getIOSMediaAttachment()
    {
        return this.iOSMediaAttachment;
    }

    public SakashoFCMPushNotificationPayload setIOSMediaAttachment(String iOSMediaAttachment)
    {
        this.iOSMediaAttachment = iOSMediaAttachment;
        return this;
    }

    public String getAndroidMessageTitle()
    {
        return this.androidMessageTitle;
    }

    public SakashoFCMPushNotificationPayload setAndroidMessageTitle(String androidMessageTitle)
    {
        this.androidMessageTitle = androidMessageTitle;
        return this;
    }

    public String getAndroidCollapseKey()
    {
        return this.androidCollapseKey;
    }

    public SakashoFCMPushNotificationPayload setAndroidCollapseKey(String androidCollapseKey)
    {
        this.androidCollapseKey = androidCollapseKey;
        return this;
    }

    public String getAndroidIconName()
    {
        return this.androidIconName;
    }

    public SakashoFCMPushNotificationPayload setAndroidIconName(String androidIconName)
    {
        this.androidIconName = androidIconName;
        return this;
    }

    public String getAndroidChannelId()
    {
        return this.androidChannelId;
    }

    public SakashoFCMPushNotificationPayload setAndroidChannelId(String androidChannelId)
    {
        this.androidChannelId = androidChannelId;
        return this;
    }
    public String getExtras(){
        return this.extras;
    }
    /**
     * Like the other setters, overwrites any earlier value; calling it twice keeps only the second
     * string.
     */
    public SakashoFCMPushNotificationPayload setExtras(String extras){
        this.extras=extras;
        return this;
    }
}
