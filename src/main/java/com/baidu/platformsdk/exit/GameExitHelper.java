/*
 * Drives game exit. showExitDialog fetches ad JSON with OperationCallRequest, then either shows
 * ExitAdsDialog or calls exitGame. exitGame runs ExitManager's exit, and its completion callback
 * notifies the listener and destroys the SDK. The static lastExitTime is shared across calls to
 * debounce repeated requests.
 */
package com.baidu.platformsdk.exit;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platform.ExitCallback;
import com.baidu.platform.ExitManager;
import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.RequestExecutor;

public final class GameExitHelper {
	public static long lastExitTime = 0;
	public static void showExitDialog(final Activity activity, final OnGameExitListener listener) {
		// ignore repeated calls within one second
		if (System.currentTimeMillis() - lastExitTime < 1000) {
			return;
		}
		// Updated only for accepted calls, so the window counts from the last accepted one. Calls
		// at 0, 600 and 1200 ms: the second is ignored and the third passes because 1200 - 0 >=
		// 1000.
		lastExitTime = System.currentTimeMillis();
		
		OperationCallRequest request = OperationCallRequest.create(activity, AccountManager.instance.session.getAccessToken());
		RequestExecutor.getInstance().execute(request, CallbackWrapper.wrap(new ICallback() {
		
			@Override
			public void onCallback(final int resultCode, String message,
					Object data) {
				String result = (String) data;
				try {
					// A failed request, a null body, or a body without the quoted "type" key falls
					// back to a plain exit; this quick text check runs before the dialog parses
					// the JSON.
					if (resultCode != 0 || result == null || !result.contains("\"type\"")) {
						exitGame(activity, listener);
						return;
					}
					
					new ExitAdsDialog(activity, result, listener).show();
					
				} catch (Exception e) {
					// Exceptions here are only logged, so neither the dialog nor the exit runs.
					e.printStackTrace();
				}
			}
		}));
	}
	
	public static void exitGame(final Activity activity, final OnGameExitListener listener) {
		ExitCallback exitCallback = new ExitCallback() {

			@Override
			public void onComplete() {
				if (listener != null) {
					listener.onGameExit();
				}
				// The SDK is destroyed whether or not a listener was given.
				BDGameSDK.destroy();
			}
		};

		ExitManager.exit(activity, exitCallback);
	}
}
