/*
 * Describes the exit-ad request, which sends the access token, the matching installed packages and
 * the stored "PreviousTag". On success it hands the whole JSON response back as a string, and
 * GameExitHelper checks that string for the "type" key before showing ExitAdsDialog.
 */
package com.baidu.platformsdk.exit;

import android.content.Context;

import com.baidu.platform.storage.PreferenceStore;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.ResultHolder;
import com.baidu.platformsdk.net.SignData;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperationCallRequest extends BaseRequest<String> {

	private OperationCallRequest(Context context) {
		super(context, "https://mg.baidu.com/operation/game/call", SignData.getDefault());
	}
	
	public static OperationCallRequest create(Context context, String accessToken) {
		OperationCallRequest request = new OperationCallRequest(context);
		request.requestId = 202;
		request.setRequestType(4);
		// The token is kept here and read later in buildRequestJson, so it must be set through
		// create.
		request.accessToken = accessToken;

		return request;
	}

	private String accessToken;

	@Override
	public final JSONObject buildRequestJson(SignData signData) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("AccessToken", accessToken);
		jsonObject.put("InstalledGame", InstalledPackageScanner.getBaiduPackageNames(this.context));
		// This value is the "NextTag" that ExitAdsDialog saved from the previous response, which
		// links each request to the ad shown before it.
		jsonObject.put("PreviousTag", PreferenceStore.getInstance(context).getString("PreviousTag"));
		return jsonObject;
	}

	@Override
	public final boolean onResponse(SignData signData,
			int execResult, ResultHolder<String, String> result,
			JSONObject jsonResponse) {
		// Only execResult 0 fills in message and data. The method returns true in every case, and
		// on failure data stays unset, which sends the caller down its plain-exit path.
		super.onResponse(signData, execResult, result, jsonResponse);
		if(execResult == 0) {
			result.message = "ok";
			result.data = jsonResponse.toString();
		}
		return true;
	}
}
