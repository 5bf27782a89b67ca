/*
 * Static wrappers over AssetApi. Each call takes the next call id and returns a
 * SakashoAPICallContext built from it. It passes AssetApi a CallbackDispatcher carrying the same
 * id and the caller's callbacks, through which the result or error is reported.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AssetApi;
import unnamed.CallbackDispatcher;

/**
 * This class contains static methods.
 * 
 * Assetを取得するメソッドが定義されたstaticクラスです。
 */
public class SakashoAsset {
	private SakashoAsset() {
	}
	/**
	 * アセットファイル一覧を返します。
	 *
	 * @param  URLPrefix    A keyword of prefix
	 */
	public static SakashoAPICallContext getAssetList(String URLPrefix, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// URLPrefix is passed on unchanged, with no null check here.
		AssetApi.getAsset(URLPrefix, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * アセット配信のURLを返します。
	 */
	public static SakashoAPICallContext getBaseUrl(OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AssetApi.getAssetBaseUrl(new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
}
