/*
 * A Dispatcher task that sends a launch event prepared by the given AdTracker. When the server
 * replies with success, it passes the tracking URL and the conversion key from Dispatcher to
 * AdManager.sendConversion through reflection. A null key is sent as "", and reflection errors and
 * send failures are only logged.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public final class LaunchConversionTask implements Dispatcher.Task {
	
	final AdTracker tracker;
	
	public LaunchConversionTask(AdTracker adTracker){
		tracker=adTracker;
	}
	
	@Override
	public final void execute() {
		// Read when the task runs, not when it is created.
		final String appKey = Dispatcher.getConversionKey();
		final LaunchEvent launchEvent = new LaunchEvent();
		tracker.applyCommonFields(launchEvent);

		tracker.reporter.sendLaunchEvent(launchEvent, new AdEventReporter.LaunchCallback() {
			public void onSuccess(boolean launchBrowser, String trackingUrl) {
				
				
				try {
	                
	                String conversionKey = appKey == null ? "" : appKey;
	                
	                Object adManager = tracker.createAdManager();
	                if(adManager != null){
	                    Class<?> adManagerClass = Class.forName("jp.appAdForce.android.AdManager");
	                    java.lang.reflect.Method sendConversionMethod = adManagerClass
	                            .getMethod("sendConversion", String.class, String.class);
	                    sendConversionMethod.invoke(adManager, trackingUrl, conversionKey);
	                }
	            } catch (Exception e) {
	                SakashoSystem.isLogEnabled();
	            }
				
			}

			public void onFailure(AdError error) {
				String string = error.message;
				SakashoSystem.isLogEnabled();
			}
		});
		
	}

}
