/*
 * Sends ad tracking events to the server and keeps a retry queue of events in SharedPreferences.
 * Launch and resume events go through sendInstallEvent as an app.fireInstall JSON-RPC call, and
 * the same arguments are also sent as a SakashoRequest to /v1/ad/event. Analytics events are
 * POSTed through ApiClient. Each send re-checks AppInfoProvider, runs inside a Dispatcher task and
 * reports through a callback. queueEvent stores resume, analytics and custom events as
 * {"event","type"} entries and trims the queue to the newest maxResendEvents. resendQueuedEvents
 * empties that queue, resends every entry on an AsyncTask, waits on a CountDownLatch and posts the
 * collected results to the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.HttpRequest;
import jp.obtarel.sakasho.core.ad.network.MobageHttpClient;
import jp.obtarel.sakasho.core.ad.network.MobageJsonHttpResponseHandler;
import jp.obtarel.sakasho.core.ad.network.util.JsonEntity;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdError.AdErrorType;

/**
 * 広告関連のイベント発生時に、イベントログをサーバーに対して送信するクラス。
 *
 */
public final class AdEventReporter {
	
	// 送信に失敗したイベントを保存するときに使うキーと初期値などの値。
	private static final String KEY_SENT_LAUNCH_EVENTS = "jp.obtarel.sakasho.core.ad.AdEventReporter.sentLaunchEvents";
	/**
	 * This is the name of the SharedPreferences file that holds the resend queue.
	 * KEY_RESEND_EVENTS is the key inside it, and its value is the queue as a JSON array string,
	 * read as "[]" when absent.
	 */
	private static final String KEY_RESEND_EVENT_QUEUE = "jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue";
	private static final String KEY_RESEND_EVENTS = "jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events";
	/**
	 * Stored as "type" and matched in resendQueuedEvents; "CUSTOM" entries are resent as analytics
	 * events.
	 */
	private static final String EVENT_TYPE_RESUME = "RESUME";
    private static final String EVENT_TYPE_ANALYTICS = "ANALYTICS";
    
    // 再送イベント保存の際の最大数
    private static int maxResendEvents = 100;
    
    // 再送処理の結果を呼び出し元へ配信するためのラッパクラス
    public static final class ReportResult {
        /**
         * Null on success. ReportTask.fail sets it only for errors other than NETWORK_ERROR,
         * because network failures are saved straight back to the queue instead.
         */
        AdError error;
        /**
         * Filled from the event's name.
         */
        private String source;
        AdEvent event;

        protected ReportResult(AdError error, String source,
                AdEvent event) {
            this.error = error;
            this.source = source;
            this.event = event;
        }
    }
    
    // 送信処理のタスクが終了したことを通知するための処理をまとめたクラス。
    static class ReportTask {
        protected AdEvent event = null;
        protected Context context = null;
        /**
         * latch and results are shared by every task of one resendQueuedEvents run. Each task must
         * count the latch down exactly once, either in complete or in fail.
         */
        protected CountDownLatch latch = null;
        protected List<ReportResult> results = null;

        public ReportTask(AdEvent event, Context context, CountDownLatch latch,
                List<ReportResult> results) {
            this.event = event;
            this.context = context;
            this.latch = latch;
            this.results = results;
        }

        /**
         * 送信処理タスクが完了した時に呼ばれるメソッド。
         */
        public final void complete() {
            // A success carries a null error; AdTracker.resendQueuedEvents requeues only results
            // whose error is non-null.
            ReportResult res = new ReportResult(null, event.name, event);
            results.add(res);
            latch.countDown();
        }

        /**
         * 送信処理タスクが失敗した時に呼ばれるメソッド。
         * 
         * @param error
         *            エラー
         */
        public final void fail(AdError error) {
            // ネットワークエラーの場合のみリトライ
            if (error.type == AdErrorType.NETWORK_ERROR) {
                // Network failures go straight back into the persisted queue through saveEvent,
                // without trimResendQueue, and add no ReportResult, so AdTracker does not queue
                // them a second time.
                saveEvent(context, event);
            } else {
                // Any other error, including INTERNAL_ERROR when AppInfoProvider has nothing, is
                // returned in results for the caller to handle.
                ReportResult res = new ReportResult(error, event.name, event);
                results.add(res);
            }
            // Counted down on both branches so that the await in resendInBackground can finish.
            latch.countDown();
        }
    };
    
    // resendをカウントダウンラッチでやるためのハンドラクラス
    static final class ReportCallbackTask extends ReportTask
            implements EventCallback {
        /**
         * Adapts the EventCallback used by sendResumeEvent and sendAnalyticsEvent to ReportTask's
         * complete and fail.
         */
        public ReportCallbackTask(AdEvent event, Context context,
                CountDownLatch latch, List<ReportResult> results) {
            super(event, context, latch, results);
        }

        @Override
        public final void onSuccess() {
            complete();
        }

        @Override
        public final void onFailure(AdError error) {
            fail(error);
        }
    }
    
    /**
     * Launc 処理の結果を受け取るコールバック。
     * 
     */
    public interface LaunchCallback {
    	/**
         * ログの送信に成功した時に呼ばれる。
         * 
         * @param launchBrowser
         *            サーバー側で起動用ブラウザを立ち上げてよいかどうかのフラグ
         */
        void onSuccess(boolean launchBrowser, String url);

        /**
         * ログの送信に失敗した時に呼ばれる。
         * 
         * @param error
         *            エラー
         */
        void onFailure(AdError error);
    }
    
    /**
     * 送信失敗したイベントをサーバー上に再送のコールバック。
     *
     */
    public interface ResendCallback {
        /**
         * Receives the collected results. The list is empty when nothing was resent.
         */
        void onResults(List<ReportResult> results);
    }
    
    
	
	/**
     * イベント送信結果を受けとるコールバック。
     *
     */
    public interface EventCallback {
        /**
         * ログの送信に成功した時に呼ばれる。
         */
        void onSuccess();

        /**
         * ログの送信に失敗した時に呼ばれる。
         * 
         * @param error
         *            エラー
         */
        void onFailure(AdError error);
    }
    
	// コンテクストの参照をメンバ変数に持つ。
	private WeakReference<Context> contextRef;
	
	/**
     * コンストラクタ。
     * 
     * @param context
     *            ActivityまたはApplicationのインスタンスを渡す。
     */
    public AdEventReporter(Context context) {
        // Only a weak reference is kept, and each send reads the Context again through
        // contextRef.get().
        contextRef = new WeakReference<Context>(context);
    }
    
	/**
	 * Returns the number of entries in the persisted queue. It returns 0 when the key is missing
	 * (default "[]") or the stored string does not parse. Being static synchronized, it shares the
	 * class lock with saveEvent and trimResendQueue.
	 */
	private static synchronized int countResendQueue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_RESEND_EVENT_QUEUE, Context.MODE_PRIVATE);
        String jsonQueue = prefs.getString(KEY_RESEND_EVENTS, "[]");
        JSONArray resends = null;
        try {
            resends = new JSONArray(jsonQueue);
            return resends.length();
        } catch (JSONException e) {
            // json parse error
            e.printStackTrace();
        }
        return 0;
    }
    
    // イベントを保存。
    private static synchronized void saveEvent(Context context, AdEvent event) {
        JSONObject eventJson = null;
        // A null context or event stores nothing.
        if (context == null || event == null) {
            SakashoSystem.isLogEnabled();
            return;
        }

        // Builds {"event": fillJson output, "type": tag}. The tag decides which class
        // resendQueuedEvents rebuilds the event as.
        try {
            eventJson = new JSONObject();
            JSONObject jsonEvent = new JSONObject();
            event.fillJson(jsonEvent);
            eventJson.put("event", jsonEvent);

            // イベント種別
            if (event instanceof CustomEvent) {
            	eventJson.put("type", "CUSTOM");
                
            } else if (event instanceof ResumeEvent) {
                eventJson.put("type", EVENT_TYPE_RESUME);

            } else if (event instanceof LaunchEvent) {
                // LaunchEvent はキューイングしない
                SakashoSystem.isLogEnabled();
                event.toString();
                eventJson = null;
                LaunchEvent.class.getCanonicalName();
            } else if (event instanceof AnalyticsEvent) {
                // Checked after ResumeEvent and LaunchEvent, which are AnalyticsEvent subclasses
                // (applyCommonFields accepts both), so they never fall into this branch.
                eventJson.put("type", EVENT_TYPE_ANALYTICS);

            } else {
                // 対応していないイベントが混ざってきた場合
                SakashoSystem.isLogEnabled();
                eventJson = null;
            }

        } catch (JSONException e) {
            // json parse error
            SakashoSystem.isLogEnabled();
            String eventName = event.name;
            // A fillJson or put failure also leaves nothing stored.
            eventJson = null;
        }

        if (eventJson != null) {
            // This is a read-modify-write of the whole array: parse the stored string, append, and
            // write it back with commit. The class lock keeps saveEvent and trimResendQueue calls
            // from interleaving.
            SharedPreferences prefs = context.getSharedPreferences(KEY_RESEND_EVENT_QUEUE, Context.MODE_PRIVATE);

            String jsonQueue = prefs.getString(KEY_RESEND_EVENTS, "[]");
            try {
                JSONArray resends = new JSONArray(jsonQueue);
                resends.put(eventJson);
                Editor editor = prefs.edit();
                editor.putString(KEY_RESEND_EVENTS, resends.toString());
                // commit writes synchronously and returns false on failure. In either case the
                // entry is not retried here.
                if (editor.commit()) {
                    SakashoSystem.isLogEnabled();
                    String eventName = event.name;
                } else {
                    SakashoSystem.isLogEnabled();
                    String eventName = event.name;
                }
            } catch (JSONException e) {
                // json parse error;
                SakashoSystem.isLogEnabled();
                String eventName = event.name;
            }
        }

    }
    
    // イベント保存を行う。
    public static void queueEvent(Context context, AdEvent event) {
        // Null inputs are ignored.
        if (context == null || event == null) {
            SakashoSystem.isLogEnabled();
            return;
        }
        // Launch events are never queued, so a failed launch is not resent later.
        if (event instanceof LaunchEvent) {
            SakashoSystem.isLogEnabled();
            event.toString();
            LaunchEvent.class.getCanonicalName();
            return;
        }
        
        // Unlike ReportTask.fail, which calls saveEvent alone, this path trims the queue after
        // appending.
        saveEvent(context, event);
        // 再送キューの数チェック
        trimResendQueue(context);

    }
    
    // 再送キューの数チェック処理。
    // 再送対象のイベントが多いとアプリ起動などでサーバーへの再送処理が多くなるので、
    // キューが maxResendEvents を超えた場合は、maxResendEvents 個まで絞る。
    // 発生が新しい順から maxResendEvents 個が残る。
    private static synchronized void trimResendQueue(Context context) {
        if (context == null) {
            return;
        }
        // Nothing happens until the count is above maxResendEvents. With the default of 100, a
        // queue of 100 entries is left as is, and 101 entries trigger trimming.
        int currentSize = countResendQueue(context);
        if (currentSize > maxResendEvents) {
            SharedPreferences prefs = context.getSharedPreferences(KEY_RESEND_EVENT_QUEUE, Context.MODE_PRIVATE);
            String jsonQueue = prefs.getString(KEY_RESEND_EVENTS, "[]");
            JSONArray resends = null;
            try {
                resends = new JSONArray(jsonQueue);
            } catch (JSONException e) {
                // json parse error
                SakashoSystem.isLogEnabled();
            }
            // Array items that are not JSON objects are dropped from the list here.
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (resends != null) {
                for (int i = 0; i < resends.length(); ++i) {
                    try {
                        list.add(resends.getJSONObject(i));
                    } catch (JSONException e) {
                        SakashoSystem.isLogEnabled();
                    }
                }
                // Sorts ascending by the stored event timestamp, rebuilding each AdEvent from its
                // "event" object. A pair that fails to parse compares as equal.
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject object1, JSONObject object2) {
                        int compare = 0;
                        try {
                            JSONObject json1 = object1.getJSONObject("event");
                            JSONObject json2 = object2.getJSONObject("event");
                            AdEvent event1 = new AdEvent(json1);
                            AdEvent event2 = new AdEvent(json2);
                            compare = event1.timestamp.compareTo(event2.timestamp);
                        } catch (JSONException e) {
                            // json parse error
                            SakashoSystem.isLogEnabled();
                        }
                        return compare;
                    }
                });
            }
            Editor editor = prefs.edit();
            if (list.size() > 0) {
                // Walks down from the newest end. With 101 sorted entries, indices 100 down to 1
                // are copied and index 0, the oldest, is dropped, so the rewritten array is
                // ordered newest first.
                int i = list.size() - 1;
                JSONArray trimmedQueue = new JSONArray();
                for (int c = 0; c < maxResendEvents; ++c) {
                    trimmedQueue.put(list.get(i));
                    i--;
                }
                editor.putString(KEY_RESEND_EVENTS, trimmedQueue.toString());
                if (editor.commit()) {
                    SakashoSystem.isLogEnabled();
                    trimmedQueue.toString();
                } else {
                    SakashoSystem.isLogEnabled();
                }
            } else {
                // When no entry parsed, the queue is reset to an empty array.
                editor.putString(KEY_RESEND_EVENTS, "[]");
                if (editor.commit()) {
                    SakashoSystem.isLogEnabled();
                } else {
                    SakashoSystem.isLogEnabled();
                }
            }

        }
    }
    
    /**
     * 起動ログの送信処理。結果はコールバック onSuccess, onFailure に通知される。
     * 
     * @param launchEvent
     *            送信するイベント
     * @param callback
     *            コールバック
     */
    public final void sendLaunchEvent(final LaunchEvent launchEvent,
            final LaunchCallback callback) {

        // Checked once on the caller's thread, so missing app info fails synchronously. It is
        // checked again inside the task, which runs later through Dispatcher.
        if (AppInfoProvider.get(contextRef.get()) == null) {
            AdError error = new AdError(AdErrorType.INTERNAL_ERROR);
            callback.onFailure(error);
            return;
        }
        
        Dispatcher.dispatch(new Dispatcher.Task(){
        	
        	@Override
			public final void execute() {
        		if (AppInfoProvider.get(contextRef.get()) == null) {
                     AdError error = new AdError(AdErrorType.INTERNAL_ERROR);
                     callback.onFailure(error);
                     return;
                 }
        		try {
                    // mobage-sdk-java の JSON-RPC を使って app.fireInstall を発行
                	 boolean isFirstLaunch = isFirstLaunch(contextRef.get());
                    // The launch JSON is built with a null second argument, whereas resume and
                    // analytics events pass their timestamp.
                    sendInstallEvent(isFirstLaunch,
                             launchEvent.toJson(contextRef.get(), null),
                            new LaunchResponseHandler(contextRef.get(), callback));
                	
                } catch (JSONException e) {
                	// JSON build errors map to INVALID_REQUEST and EventBuildException maps to
                	// INTERNAL_ERROR. Neither case sends anything.
                	AdError error = new AdError(AdErrorType.INVALID_REQUEST, e);
                	callback.onFailure(error);
                } catch(EventBuildException t){
                	AdError error = new AdError(AdErrorType.INTERNAL_ERROR, t);
                	callback.onFailure(error);
                }
        		
        		
        	}
        	
        	

        });
        
    }
    
    /**
     * POSTするJsonを組み立て発行し、APIサーバーへイベント送信を行う
     * 
     * @param isFirstLaunch
     *            初回起動か否か
     * @param json
     *            送信するJSON
     * @param callback
     *            コールバック
     * @throws JSONException
     * @throws EventBuildException 
     */
    private void sendInstallEvent(boolean isFirstLaunch, JSONObject json,
            MobageJsonHttpResponseHandler callback) throws JSONException, EventBuildException {

    	// appId and duid come from AppInfoProvider, which each caller checked for null inside its
    	// dispatched task just before calling here.
    	String appKey = AppInfoProvider.get(contextRef.get()).appId;
    	String duid = AppInfoProvider.get(contextRef.get()).duid;
        MobageHttpClient client = ClientFactory
                .createClient(contextRef.get(), true);
        // The same args object is sent twice. It is the params of the app.fireInstall JSON-RPC
        // call, whose outcome reaches the caller through the given handler, and it is the body of
        // the SakashoRequest below.
        JSONObject args = new JSONObject();
        args.put("appId", appKey);
        args.put("duid", duid);
        args.put("deviceType", "androidNative");
        args.put("isFirstLaunch", isFirstLaunch);
        args.put("analytics", json);
        client.sendJsonRpcRequest("app.fireInstall", args, callback);
        
        // 同じ内容を SakashoRequest でも送信する
        SakashoRequest req = new SakashoRequest();
        req.apiPath = "/v1/ad/event";
        req.httpMethod = 1;
        req.body = new CookedRequestBody(args.toString());
        // Responses and errors of this second request are not passed on. Only the JSON-RPC handler
        // reports back to the caller.
        req.sendDirect(new ResponseCallback() {
        	
        	@Override
        	public int getCallId() {
        		return 0;
        	}
        	@Override
        	public void onError(int statusCode, String errorCode, byte[] body) {
        		
        	}
        	@Override
        	public void onResponse(int statusCode, HttpHeaderPair[] headers,
        			byte[] body) {
        		
        	}
        });
    }
    
    /**
     * 
     * @param event 送信対象イベント Analytics もしくはその拡張クラスのみ送信可
     * @param callback 結果通知用のコールバック
     */
    public final void sendAnalyticsEvent(final AnalyticsEvent event,
            final EventCallback callback) {
    	
    	// ResumeEvent goes down the JSON-RPC path; it is checked before the class test below.
    	if(event instanceof ResumeEvent) {
    		sendResumeEvent((ResumeEvent) event, callback);
    		return;
    	}
    	// AnalyticsEvent のみここに来るようにする
    	if(!AnalyticsEvent.class.isAssignableFrom(event.getClass())){
    		// Thrown on the caller's thread before anything is dispatched.
    		throw new IllegalArgumentException("please call proper method: " + event.getClass().getCanonicalName());
    	}
        
        // Same two-stage AppInfoProvider check as sendLaunchEvent.
        if (AppInfoProvider.get(contextRef.get()) == null) {
            callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR));
            return;
        }
        
        Dispatcher.dispatch(new Dispatcher.Task(){
        	 
        	 @Override
			public final void execute() {
        		 if (AppInfoProvider.get(contextRef.get()) == null) {
                     callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR));
                     return;
                 }
                
                 // A missing timestamp is filled in here and kept on the event object, so a second
                 // send of the same object reuses it.
                 if (event.timestamp == null) {
                     event.timestamp = System.currentTimeMillis();
                 }
                 Context context = contextRef.get();
                 
                 ApiClient apiClient = new ApiClient();
                 final StringBuilder urlBuilder = new StringBuilder();
                 // ApiClient gets the configured base URL followed by a "/".
                 urlBuilder.append(AppInfoProvider.get(context).apiConfig.getBaseUrl());
                 urlBuilder.append("/");
                 apiClient.setBaseURL(urlBuilder.toString());
                 
                 try {
                 	 JSONObject json = event.toJson(contextRef.get(), event.timestamp);
                 	 
                     // Maps outcomes to AdError. An HttpResponseException becomes SERVER_ERROR
                     // with its status code, any other Throwable becomes NETWORK_ERROR, and an
                     // ApiError is wrapped directly. Only NETWORK_ERROR makes ReportTask.fail put
                     // a resent event back in the queue.
                     ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {
                     	
                         @Override 
                         public void onSuccess() {
                         	callback.onSuccess();
                         }

                         @Override 
                         public void onFailure(Throwable error) {
                         	if (error instanceof HttpResponseException) {
                         		HttpResponseException e = (HttpResponseException) error;
                         		int code = e.getStatusCode();
                         		String message = e.getMessage();
                         		callback.onFailure(new AdError(AdErrorType.SERVER_ERROR, code, message));
                         	} else {
                         		callback.onFailure(new AdError(AdErrorType.NETWORK_ERROR, error));
                         	}
                         }

                         @Override 
                         public void onError(ApiError error) {
                         	AdErrorType type = AdErrorType.SERVER_ERROR;
                         	callback.onFailure(new AdError(error));
                         }
                     };

                     try {
                      	HttpRequest request = new HttpRequest();
                      	request.setBody(new JsonEntity(json.toString()));
                      	request.setMethod("POST");
                         apiClient.sendRequest(request, new ApiResponseHandler(apiClient, apiCallback));
                     } catch (UnsupportedEncodingException e) {
                         // An encoding failure of the body is reported through the same
                         // ApiCallback, as a BAD_REQUEST ApiError.
                         apiCallback.onError(new ApiError(ErrorCodes.BAD_REQUEST, (byte) 0));
                     }
                 } catch (JSONException e) {
                     // A JSON failure while building the event skips the request and reports
                     // INVALID_REQUEST.
                     callback.onFailure(new AdError(AdErrorType.INVALID_REQUEST, e));
                 }
        		
        	}

        });

    }

    /**
     * 再開ログの送信処理。結果はコールバック onSuccess, onFailure に通知される。
     * 
     * @param event
     *            送信するイベント
     * @param callback
     *            コールバック
     */
    public final void sendResumeEvent(final ResumeEvent event,
            final EventCallback callback) {
    	
        // Also reached from sendAnalyticsEvent for ResumeEvent instances.
        if (AppInfoProvider.get(contextRef.get()) == null) {
        	callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR));
            return;
        }
        
        Dispatcher.dispatch(new Dispatcher.Task(){
        	 @Override
			public final void execute() {
        		 if (AppInfoProvider.get(contextRef.get()) == null) {
                     callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR));
                     return;
                 }
                 try {
                     // mobage-sdk-java の JSON-RPC を使って app.fireInstall を発行
                     if (event.timestamp == null) {
                         event.timestamp = System.currentTimeMillis();
                     }
                     // Resumes use the install call with isFirstLaunch set to false and leave the
                     // first-launch flag untouched.
                     sendInstallEvent(false,
                             event.toJson(contextRef.get(), event.timestamp),
                             new ResumeResponseHandler(callback));
                 } catch (JSONException e) {
                     callback.onFailure(new AdError(AdErrorType.INVALID_REQUEST, e));
                 } catch (EventBuildException e) {
                	 callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR, e));
                 }
        		
        		
        	}
        });
    }
    
    /**
     * Handles the app.fireInstall response for a launch event. It holds the Context so it can
     * update the first-launch flag.
     */
    static final class LaunchResponseHandler extends MobageJsonHttpResponseHandler {
    	protected Context context;
        protected LaunchCallback callback;

        public LaunchResponseHandler(Context context, LaunchCallback callback) {
        	this.context = context;
            this.callback = callback;
        }

        /**
         * The flag is cleared only after both trackingUrl and isLaunchBrowser parse. A response
         * missing either key reports INTERNAL_ERROR and leaves the next launch still marked as
         * first.
         */
        @Override public final void onSuccess(JSONObject response) {
        	String log = "sendLaunchEvent - response from server:" + response;
        	SakashoSystem.isLogEnabled();
            try {
                String trackingUrl = response.getString("trackingUrl");
                boolean isLaunchBrowser = response
                        .getBoolean("isLaunchBrowser");
                SharedPreferences prefs = context.getSharedPreferences(KEY_SENT_LAUNCH_EVENTS,
                        Context.MODE_PRIVATE);
                // A failed commit is only logged, and the callback still gets success.
                if (!prefs.edit().putBoolean("isFirstLaunch", false).commit()) {
                    SakashoSystem.isLogEnabled();
                }
                callback.onSuccess(isLaunchBrowser, trackingUrl);
            } catch (JSONException e) {
                e.getMessage();
                SakashoSystem.isLogEnabled();
                callback.onFailure(new AdError(AdErrorType.INTERNAL_ERROR, e));
            }
        }

        @Override
		public final void onFailure(Throwable exception, String responseBody) {
            exception.getMessage();
            SakashoSystem.isLogEnabled();
            // Same error mapping as sendAnalyticsEvent: HTTP status errors become SERVER_ERROR
            // with the code, and other throwables become NETWORK_ERROR.
            if (exception instanceof HttpResponseException) {
            	HttpResponseException e = (HttpResponseException) exception;
        		int code = e.getStatusCode();
        		String message = e.getMessage();
        		callback.onFailure(new AdError(AdErrorType.SERVER_ERROR, code, message));
        	} else {
        		callback.onFailure(new AdError(AdErrorType.NETWORK_ERROR, exception));
        	}
        }

        @Override public final void onError(ApiError error, JSONObject response) {
            int code = error.code;
            String message = error.message;
            SakashoSystem.isLogEnabled();
            AdErrorType type = AdErrorType.SERVER_ERROR;
            callback.onFailure(new AdError(error));
        }
    }

    /**
     * Resume counterpart of LaunchResponseHandler. Success carries no data, and errors map the
     * same way.
     */
    static final class ResumeResponseHandler extends MobageJsonHttpResponseHandler {

    	protected EventCallback callback;

        public ResumeResponseHandler(EventCallback callback) {
            this.callback = callback;
        }

        @Override public final void onSuccess(JSONObject response) {
            String log = "sendResumeEvent - response from server:" + response;
            SakashoSystem.isLogEnabled();
            callback.onSuccess();
        }

        @Override
		public final void onFailure(Throwable exception, String responseBody) {
            if (exception instanceof HttpResponseException) {
            	HttpResponseException e = (HttpResponseException) exception;
        		int code = e.getStatusCode();
        		String message = e.getMessage();
        		callback.onFailure(new AdError(AdErrorType.SERVER_ERROR, code, message));
        	} else {
        		callback.onFailure(new AdError(AdErrorType.NETWORK_ERROR, exception));
        	}
        }

        @Override public final void onError(ApiError error, JSONObject response) {
            int code = error.code;
            String message = error.message;
            SakashoSystem.isLogEnabled();
            AdErrorType type = AdErrorType.SERVER_ERROR;
            callback.onFailure(new AdError(error));
        }
    }
    
    /**
     * キューとして溜まった送信失敗イベントのうち、再送可能と思われるものを再送する。
     * 再送された後、結果をコールバック results で受けとる。
     * 
     * @param context
     *            contextのインスタンス
     * @param callback
     *            コールバック
     */
    public static void resendQueuedEvents(final Context context,
            final ResendCallback callback) {
        // With no context or an empty queue, the callback runs at once on the calling thread with
        // an empty list. Results produced later are instead posted to the main looper.
        if (context == null || countResendQueue(context) <= 0) {
            if (callback != null) {
                callback.onResults(new ArrayList<ReportResult>());
            }
            return;
        }

        if (!ClientFactory.isNetworkAvailable(context)) {
            // ネットワークが接続可能かどうかを判定
            if (callback != null) {
                callback.onResults(new ArrayList<ReportResult>());
            }
            return;
        }

        // v6より前のフォーマットの再送イベントを空にしておく
        Editor editor;
        SharedPreferences prefs;
        // This clears only the RESEND_EVENTS_KEY entry of that older preferences file. The current
        // queue lives in KEY_RESEND_EVENT_QUEUE.
        editor = context.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue",
                Context.MODE_PRIVATE).edit();
        editor.remove("RESEND_EVENTS_KEY");
        editor.commit();
        // 再送対象のイベントを取得
        prefs = context.getSharedPreferences(KEY_RESEND_EVENT_QUEUE,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        final List<ReportResult> results = new ArrayList<ReportResult>();

        String jsonQueue = prefs.getString(KEY_RESEND_EVENTS, "[]");
        JSONArray resendEvents = null;
        try {
            resendEvents = new JSONArray(jsonQueue);
        } catch (JSONException e) {
            // json parse error;
            SakashoSystem.isLogEnabled();
        }
        // 再送キューを空にする
        editor.putString(KEY_RESEND_EVENTS, "[]");
        // The stored queue is emptied before resending because saveEvent appends. Events that fail
        // again are written back by ReportTask.fail or the caller, instead of sitting beside their
        // old copies.
        if (!editor.commit()) {
            SakashoSystem.isLogEnabled();
            return;
        }
        // Also reached when the stored string failed to parse, after the reset above.
        if (resendEvents == null || resendEvents.length() <= 0) {
            // 1つも溜まっていない場合
            if (callback != null) {
                final Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        callback.onResults(results);
                    }
                });
            }
            return;
        }
        final JSONArray queuedEvents = resendEvents;

        // The resend loop blocks on the latch, so it runs on an AsyncTask worker rather than on
        // the caller's thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                return resendInBackground();
            }

            private Void resendInBackground() {
                AdEventReporter eventReporter = new AdEventReporter(context);
                // 再送キューの全イベントについて再送要求を送信
                CountDownLatch latch = new CountDownLatch(queuedEvents.length());
                for (int i = 0; i < queuedEvents.length(); ++i) {

                    try {

                        JSONObject eventJson = queuedEvents.getJSONObject(i);
                        // With a null fallback, a missing "type" yields null, which the check
                        // below treats as malformed.
                        String eventType = eventJson.optString("type", null);
                        JSONObject event = eventJson.optJSONObject("event");

                        if (eventType == null || event == null) {
                            SakashoSystem.isLogEnabled();
                            latch.countDown();
                            continue;
                        }
                        try {
                            // RESUME entries are rebuilt as ResumeEvent, while ANALYTICS and
                            // CUSTOM entries both become plain AnalyticsEvent.
                            if (eventType.equals(EVENT_TYPE_RESUME)) {
                                ResumeEvent resumeEvent = new ResumeEvent(event);
                                eventReporter.sendResumeEvent(resumeEvent,
                                        new ReportCallbackTask(resumeEvent, context, latch, results));
                            } else if (eventType.equals(EVENT_TYPE_ANALYTICS) || eventType.equals("CUSTOM")) {
                                // イベントの再送処理を開始
                                final AnalyticsEvent resendEvent = new AnalyticsEvent(event);
                                
                                eventReporter.sendAnalyticsEvent(resendEvent,
                                        new ReportCallbackTask(resendEvent, context, latch, results));
                            } else {
                                SakashoSystem.isLogEnabled();
                                latch.countDown();
                            }
                        } catch (JSONException e) {
                            SakashoSystem.isLogEnabled();
                            latch.countDown();
                        }
                    } catch (JSONException e1) {
                        SakashoSystem.isLogEnabled();
                        latch.countDown();
                    }
                }
                // Waits until every entry has counted down. If the wait is interrupted, the
                // results gathered so far are still delivered.
                try {
                    // 同期する
                    latch.await();
                } catch (InterruptedException e) {
                    SakashoSystem.isLogEnabled();
                }
                if (callback != null) {
                    // Posting to the main looper means the ResendCallback runs on the main thread
                    // on this path.
                    final Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onResults(results);
                        }
                    });
                }
                return null;
            }
        }.execute();
    }
    
    /**
     * True until LaunchResponseHandler stores false after a launch response parses. The default of
     * true covers a fresh install with no stored value.
     */
    static boolean isFirstLaunch(Context context) {
        return context.getSharedPreferences(KEY_SENT_LAUNCH_EVENTS,
                Context.MODE_PRIVATE).getBoolean("isFirstLaunch", true);
    }
    
}
