/*
 * Shows an exit-time ad dialog built from a server JSON string, or skips straight to the exit flow
 * when there is nothing to show. The constructor pre-checks the JSON and sets noContent. show()
 * then either exits directly or shows the dialog. onInflateView parses the JSON again and picks a
 * builder by "type": 1 for one ad, 2 for up to three ads, 3 for a web page. It also saves
 * "NextTag" as "PreviousTag" in preferences, and OperationCallRequest sends that value with the
 * next request.
 */
package com.baidu.platformsdk.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platform.config.ServerConfig;
import com.baidu.platform.storage.PreferenceStore;
import com.baidu.platformsdk.image.ImageLoader;
import com.baidu.platformsdk.res.ResourceUtil;
import com.baidu.platformsdk.utils.StatLogger;
import com.baidu.platformsdk.utils.WebViewHelper;
import com.baidu.platformsdk.widget.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExitAdsDialog extends BaseDialog {
	String json;
	OnGameExitListener exitListener;
	/**
	 * Set when type 3 has no usable url, when type 1 or 2 has an empty data array, or when parsing
	 * throws. For example, {"type":1} with no "data" key makes getJSONArray throw, so it becomes
	 * true; {"type":0} leaves it false.
	 */
	boolean noContent = false;
	public ExitAdsDialog(Context context, String json, OnGameExitListener exitListener) {
		super(context);
		this.json = json;
		this.exitListener = exitListener;
		
		try {
			JSONObject contentData = new JSONObject(json);
			int type = contentData.optInt("type", 0);
			// isNull covers both a missing key and a JSON null; a literal "null" string is treated
			// the same way.
			if (type == 3 && (contentData.isNull("url") || contentData.get("url").equals("null"))) {
				noContent = true;
			}
			
			if ((type == 1 || type == 2) && contentData.getJSONArray("data") != null && contentData.getJSONArray("data").length() == 0) {
				noContent = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure also sends show() down the direct-exit path.
			noContent = true;
		}
	}

	LinearLayout contentLayout;

	@Override
	public final void show() {
		if (noContent) {
			// Skipping super.show() means the view is never inflated, so no ad is logged. exitGame
			// needs an Activity, so the context must be one.
			GameExitHelper.exitGame((Activity)context, exitListener);
			return;
		}
		
		super.show();

	}
	
	@Override
	public final View onInflateView(LayoutInflater inflater) {
		View view = inflater.inflate(ResourceUtil.getIdentifier(context, "bdp_dialog_exit_ads_parents", "layout"), null);

		contentLayout = view.findViewById(ResourceUtil.getIdentifier(context, "game_content", "id"));
		
		View btnA = view.findViewById(ResourceUtil.getIdentifier(context, "btnA", "id"));
		btnA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a listener, the dialog is dismissed before the game is notified and the SDK
				// destroyed; without one, the process is killed outright.
				if (exitListener != null) {
					ExitAdsDialog.this.dismiss();
					exitListener.onGameExit();
					BDGameSDK.destroy();
				}
				else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
				
			}
		});
		
		View btnB = view.findViewById(ResourceUtil.getIdentifier(context, "btnB", "id"));
		btnB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing only closes the dialog and leaves the game running.
				ExitAdsDialog.this.dismiss();
			}
		});
		
		View contentView = null;
		
		try {
			JSONObject contentData = new JSONObject(json);
			// optInt defaults to 0, so a missing or unknown type hits the default branch and
			// leaves contentView null.
			int type = contentData.optInt("type", 0);
			switch(type) {
			case 1:
				contentView = createSingleAdView(inflater, contentData);
				break;
			case 2:
				contentView = createThreeAdView(inflater, contentData);
				break;
			case 3:
				contentView = createWebViewView(inflater, contentData);
				break;
			default:
				break;
			}

			
			// Runs whenever the JSON parses, even if the builder returned null; a missing NextTag
			// stores an empty string.
			PreferenceStore.getInstance(context).putString("PreviousTag", contentData.optString("NextTag"));
		} catch(JSONException e) {
			e.printStackTrace();
		}

		// When no ad view could be built, the exit flow starts instead. With no listener, the
		// process is also killed right after that flow is started.
		if (contentView == null) {
			GameExitHelper.exitGame((Activity)context, exitListener);
			if (exitListener == null) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
		else {
			
			// The view event is logged only when an ad view is actually added.
			StatLogger.getInstance(getContext()).onEvent("adsdialog_view");
			
			contentLayout.addView(contentView);
		}

		return view;
		
	}
	
	/**
	 * Builds the type 3 view; an empty url returns null, which makes onInflateView fall back to
	 * the exit flow.
	 */
	private View createWebViewView(LayoutInflater inflater, JSONObject data) {

		WebView webView = new WebView(context);

		String url = data.optString("url");
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		

        // Shadows the context field with an Activity cast, which the JS bridge and view client
        // both take.
        Activity context = (Activity)this.context;

        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
        String userAgent = settings.getUserAgentString();
        
        // Appends the SDK marker to the device's default user agent so the page can recognise the
        // SDK.
        settings.setUserAgentString(userAgent + " BaiduMgame/1.4.2");
        
        // Exposes the bridge object to page scripts under this name; JavaScript must be on for it
        // to be reachable.
        webView.addJavascriptInterface(new WebViewHelper.JsBridge(webView, context), "BaiduMobileGameJsBridge");

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
		try { 
			Map<String, String> headers = new HashMap<String, String>();	
			// Sends the configured web URL as the Referer; a load failure is only logged and the
			// WebView is still returned.
			headers.put("Referer", ServerConfig.instance.webUrl);
			webView.loadUrl(url, headers);
		} catch(Exception e) {
			e.printStackTrace();
		}
        
        webView.setWebChromeClient(new WebViewHelper.ChromeClient());
        webView.setWebViewClient(new WebViewHelper.ViewClient(context));
		

		return webView;
	}

	/**
	 * Opens the link with ACTION_VIEW through a chooser using the given title, then logs a
	 * download event.
	 */
	public final void openDownloadUrl(String downUrl) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(downUrl));

        this.getContext().startActivity(Intent.createChooser(browserIntent, "请选择浏览器"));
        StatLogger.getInstance(getContext()).onEvent("adsdialog_download");
	}
	
	/**
	 * Builds the type 1 view from the first array element only. It returns null when downloadUrl
	 * is empty or when any lookup throws, for example if that element is not an object.
	 */
	private View createSingleAdView(LayoutInflater inflater, JSONObject typeData) {
		try {
			JSONArray dataArray = typeData.getJSONArray("data");
			if (dataArray == null || dataArray.length() == 0) {
				return null;
			}
			
			View contentView = inflater.inflate(ResourceUtil.getIdentifier(context, "bdp_dialog_exit_ads_single", "layout"), null);
			
			
			// The image here comes from "videoPoster", while the three-item view uses "icon".
			String icon = dataArray.getJSONObject(0).optString("videoPoster");
			String name = dataArray.getJSONObject(0).optString("appName");
			String desc = dataArray.getJSONObject(0).optString("gameDesc");
			final String downUrl = dataArray.getJSONObject(0).optString("downloadUrl");
			

			if (TextUtils.isEmpty(downUrl)) {
				return null;
			}
			
			
			ImageView iconView = contentView.findViewById(ResourceUtil.getIdentifier(context, "game_image", "id"));


            // init is called before every getInstance in this class.
            ImageLoader.init(getContext());
			ImageLoader.getInstance().displayImage(icon, iconView);
			
			((TextView)contentView.findViewById(ResourceUtil.getIdentifier(context, "game_name", "id"))).setText(name);
			
			((TextView)contentView.findViewById(ResourceUtil.getIdentifier(context, "game_desc", "id"))).setText(desc);
			

			View downloadButton = contentView.findViewById(ResourceUtil.getIdentifier(context, "game_download", "id"));
			

			downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDownloadUrl(downUrl);
				}
			});
			
			return contentView;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the type 2 view by filling slots item1 to item3 from the first three elements.
	 * Elements past the third are ignored, and unlike the single view an empty downloadUrl is not
	 * rejected.
	 */
	private View createThreeAdView(LayoutInflater inflater, JSONObject typeData) {
		try {
			JSONArray dataArray = typeData.getJSONArray("data");
			if (dataArray == null || dataArray.length() == 0) {
				return null;
			}
			
			View contentView = inflater.inflate(ResourceUtil.getIdentifier(context, "bdp_dialog_exit_ads_three", "layout"), null);
			
			
			// Example: with two elements, slots 1 and 2 are filled; slot 3 is skipped because 2 >=
			// 3 is false, so it keeps its layout defaults.
			for(int i = 1; i <= 3; i++) {
				View sub = contentView.findViewById(ResourceUtil.getIdentifier(context, "item" + i, "id"));
				
				if (dataArray.length() >= i) {
					JSONObject subData = dataArray.getJSONObject(i - 1);
					String icon = subData.optString("icon");
					String name = subData.optString("appName");
					String desc = subData.optString("gameDesc");
					final String downUrl = subData.optString("downloadUrl");
					
					ImageView iconView = sub.findViewById(ResourceUtil.getIdentifier(context, "game_icon", "id"));


                    ImageLoader.init(getContext());
					ImageLoader.getInstance().displayImage(icon, iconView);
					
					((TextView)sub.findViewById(ResourceUtil.getIdentifier(context, "game_name", "id"))).setText(name);
					
					((TextView)sub.findViewById(ResourceUtil.getIdentifier(context, "game_desc", "id"))).setText(desc);
					

					View downloadButton = sub.findViewById(ResourceUtil.getIdentifier(context, "game_download", "id"));
					

					downloadButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openDownloadUrl(downUrl);
						}
					});
					

				}
			}
			
			return contentView;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

}
