/*
 * Builds launch, resume and analytics events and stamps each with the app key and payload, plus
 * the shared user id for launch and resume. It then hands them to its AdEventReporter. Failed
 * resume and analytics sends go to AdEventReporter.queueEvent, and resendQueuedEvents later
 * replays that queue and requeues results that carry an error. A successful launch can open the
 * returned tracking URL in a browser. jp.appAdForce.android.AdManager is reached only through
 * reflection, and any failure there, including a missing class, is caught and logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * AdTrackerクラスは、ユーザーアクションをトラッキングするためのクラスです。
 * 
 */
public final class AdTracker {
	
    /**
     * Shared by every instance and accessed through the class-locked setUserId and getUserId. It
     * starts as "" and is never set to null.
     */
    private static String userId;
    
    static {
        userId = "";
    }

	// リファレンス参照用の変数。弱い参照は直接持たない
	Context context = null;
	/**
	 * Reporter bound to this tracker's context. LaunchConversionTask uses it directly.
	 */
	AdEventReporter reporter = null;

	private String appKey = null;
	private Map<String, String> payloadMap = null;

	/**
	 * コンストラクタ。
	 * 
	 * @param context
	 *            リファレンス参照用のContext
	 */
	public AdTracker(Context context, String appKey) {
		this.context = context;
		this.reporter = new AdEventReporter(this.context);
		// A null appKey is stored as "", so applyCommonFields always sets one.
		if (appKey != null) {
			this.appKey = appKey;
		} else {
			this.appKey = "";
		}
	}

	public final synchronized void setPayload(HashMap<String, String> map) throws NullPointerException {

		// A null key or value is rejected before anything changes, which leaves any earlier
		// payload in place. A null map throws NullPointerException from keySet.
		boolean hasNull = false;
		for (Object key : map.keySet()) {
			if (key == null || map.get(key) == null) {
				hasNull = true;
				break;
			}
		}
		if (hasNull) {
			throw new NullPointerException("Payload cannot contain null!");
		}
		
	    payloadMap = map;
        // The entries are copied, so later edits to the caller's map do not change what events
        // receive.
        payloadMap = new HashMap<String, String>();
	    payloadMap.putAll(map);
	    
	}

	/**
	 * アプリが初回起動されたタイミングで呼び出してください。 このメソッドは「お使いのアプリへの新規ユーザの流入」を計測する用途に利用可能です。
	 * イベント送信処理は非同期で行われます。 アプリケーション起動時に実行する他の処理(画面表示のブロックなど)を阻害しません。
	 */
	 public void trackLaunch(boolean openBrowser) {

	        final LaunchEvent launchEvent = new LaunchEvent();
	        applyCommonFields(launchEvent);

	        reporter.sendLaunchEvent(launchEvent, new AdEventReporter.LaunchCallback() {
	            public void onSuccess(boolean launchBrowser, String trackingUrl) {
	                // The browser opens only when the server allows it, the caller asked for it
	                // and a URL came back. Launch failures are only logged and never queued.
	                if (launchBrowser && openBrowser && trackingUrl != null) {
	                    Intent intent = new Intent();
	                    intent.setAction(Intent.ACTION_VIEW);
	                    intent.setData(Uri.parse(trackingUrl));
	                    context.startActivity(intent);
	                } else {
	                    SakashoSystem.isLogEnabled();
	                }
	            }

	            public void onFailure(AdError error) {
	                String string = error.message;
	                SakashoSystem.isLogEnabled();
	            }
	        });
	    }

	/**
	 * アプリが再起動されたタイミングで呼び出してください。 このメソッドは「お使いのアプリの起動/再開回数」を計測する用途に利用可能です。
	 * イベント送信処理は非同期で行われます。 アプリケーション起動時に実行する他の処理(画面表示のブロックなど)を阻害しません。
	 */
	public final void trackResume() {
		final ResumeEvent resumeEvent = new ResumeEvent();
		applyCommonFields(resumeEvent);

		reporter.sendResumeEvent(resumeEvent, new AdEventReporter.EventCallback() {
			
			@Override
			public void onSuccess() {
				SakashoSystem.isLogEnabled();
			}

			@Override
			public void onFailure(AdError error) {
				SakashoSystem.isLogEnabled();
				// Any failure, not only a network error, puts the resume event into the retry
				// queue.
				AdEventReporter.queueEvent(context, resumeEvent);
			}
		});
	}

	/**
	 * アプリ内の任意のタイミングで呼び出してください。 このメソッドは「お使いのアプリ内のコンバージョン」を計測する用途に利用可能です。
	 * イベントを識別するための文字列識別子と, イベント送信処理は非同期で行われます。 アプリケーション起動時に実行する他の処理(画面表示のブロックなど)を阻害しません。
	 * 
	 * @param eventName
	 *            イベントを識別するための文字列識別子
	 */
	public final void trackAnalytics(String eventName) throws IllegalArgumentException {
		final AnalyticsEvent analyticsEvent = new AnalyticsEvent(eventName);
		applyCommonFields(analyticsEvent);

		reporter.sendAnalyticsEvent(analyticsEvent, new AdEventReporter.EventCallback() {
			
			@Override
			public void onSuccess() {
				SakashoSystem.isLogEnabled();
			}

			@Override
			public void onFailure(AdError error) {
				SakashoSystem.isLogEnabled();
				// Analytics events are queued on any failure in the same way.
				AdEventReporter.queueEvent(context, analyticsEvent);
			}
		});
	}

	synchronized void applyCommonFields(AnalyticsEvent event) {
		if (event == null) {
			return;
		}

		if (appKey != null) {
			event.appKey = appKey;;
		}

		if (payloadMap != null) {
		    // Each payload entry is copied into event.payload. If anything throws, the event's
		    // payload is cleared so it never carries only part of the map.
		    try{
                for (String key : payloadMap.keySet()) {
                    
                    String value = payloadMap.get(key);
                    if(key == null){
                        throw new NullPointerException("key is null");
                    }
                    
                    if(value == null){
                        throw new NullPointerException("value is null");
                    }
    
                    event.payload.put(key, value);
                }
		    }catch(Exception e){
                event.payload.clear();
                SakashoSystem.isLogEnabled();
                StringBuilder b = new StringBuilder();
                b.append("Can't set payloadJson.");
                b.append(e.getMessage());
            }
		}

		// Only launch and resume events carry the user id. Analytics events are sent without it.
		if (event instanceof LaunchEvent || event instanceof ResumeEvent) {
            String userId = getUserId();
            if (userId != null) {
                event.userId = userId;
            } else {
                event.userId = "";
            }
        }

	}
	
    public void sendReengagement(Intent intent) {
        
        try {
            // AdManager is looked up by name and called reflectively. A missing class, constructor
            // or method throws, and the exception is caught and only logged.
            Object adManager = createAdManager();
            if(adManager != null){
                Class<?> adManagerClass = Class.forName("jp.appAdForce.android.AdManager");
                java.lang.reflect.Method sendReengagementConversionMethod = adManagerClass
                        .getMethod("sendReengagementConversion", Intent.class);
                sendReengagementConversionMethod.invoke(adManager, intent);
            }
        } catch (Exception e) {
            SakashoSystem.isLogEnabled();
        }
    }

    /**
     * Returns a new AdManager built with this tracker's context, or null when it cannot be
     * created.
     */
    public Object createAdManager() {

        Object adManager = null;

        try {

            Class<?> adManagerClass = Class.forName("jp.appAdForce.android.AdManager");
            java.lang.reflect.Constructor<?> adManagerConstructor = adManagerClass
                    .getConstructor(Context.class);
            adManager = adManagerConstructor.newInstance(context);
        } catch (Exception e) {
            SakashoSystem.isLogEnabled();
        }

        return adManager;
    }

    public synchronized static void setUserId(String userId) {

        if (userId != null) {
            AdTracker.userId = userId;
        } else {
            AdTracker.userId = "";
        }
        SakashoSystem.isLogEnabled();
    }

    private synchronized static String getUserId() {
        return AdTracker.userId;
    }
    
    public final void resendQueuedEvents() {
    	
    	// This resends queued events and requeues those that came back with a
    	// non-network error.
    	AdEventReporter.resendQueuedEvents(this.context, new AdEventReporter.ResendCallback() {

            public void onResults(final List<AdEventReporter.ReportResult> results) {
                // results can hold only non-network failures, because network failures were
                // already saved back to the queue inside AdEventReporter.
                if (results != null) {

                    for (AdEventReporter.ReportResult result : results) {
                        if (result.error != null && result.event != null) {
                            AdEventReporter.queueEvent(context, result.event);
                        }
                    }
                }
            }
        });
    	
    }
    
}
