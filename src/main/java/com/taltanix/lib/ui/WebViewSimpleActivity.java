/*
 * Shows the page at the URL passed as an Intent extra, inside an AgentWeb-hosted WebView under a
 * small toolbar. Other extras set a fixed title, force portrait orientation, or expose a
 * JavaScript bridge. The back arrow and divider are hidden on the starting URL and shown on any
 * other page, so back steps through page history and then closes the activity. Pause, resume and
 * destroy are forwarded to AgentWeb's lifecycle.
 */
package com.taltanix.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.lib.core.R;
import com.taltanix.lib.device.ActivityRotationController;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * 显示网页
 * url:要访问的网址
 * title：标题
 *
 * 功能：
 * 支持网址跳转（有title）
 * 支持JS交互
 * 支持动态横竖屏
 *
 */
public class WebViewSimpleActivity extends Activity {
	/**
	 * Intent extra keys; all four values are read as strings.
	 */
	public static final String WEB_URL = "url";
	public static final String WEB_TITLE = "title";
	public static final String WEB_ENABLE_JS = "enableJS";
	public static final String WEB_ORIENTATION = "orientation";
	/**
	 * Created near the end of onCreate; the click, key and lifecycle handlers all assume it is
	 * set.
	 */
	protected AgentWeb mAgentWeb;
	private ImageView mBackImageView;
	private View mLineView;
	private TextView mTitleTextView;

	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		LinearLayout container = findViewById(R.id.container);
		mTitleTextView = findViewById(R.id.toolbar_title);
		mBackImageView = findViewById(R.id.iv_back);
		mLineView = findViewById(R.id.view_line);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When back returns false the activity finishes instead.
				if (!mAgentWeb.back()) {
					getActivity().finish();
				}
			}
		});
		findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		findViewById(R.id.iv_more).setVisibility(View.GONE);

		// Hidden at first because the first page is the starting URL; onPageStarted shows the
		// arrow for any other URL.
		pageNavigator(View.GONE);

		//获取传参数
		Intent intent = getIntent();
		String title = intent.getStringExtra(WEB_TITLE);
		if (!TextUtils.isEmpty(title)) {
			mTitleTextView.setText(title);
			// Clearing the reference stops onReceivedTitle from replacing the title given by the
			// caller with the page's own title.
			mTitleTextView = null;
		}
		//屏幕方向
		String orientation = intent.getStringExtra(WEB_ORIENTATION);
		// Only the exact value "portrait" has an effect; any other value leaves the orientation
		// alone.
		if (!TextUtils.isEmpty(orientation) && orientation.equals("portrait")) {
			ActivityRotationController controller = new ActivityRotationController(this);
			if (controller.getActivityOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//切换竖屏
				controller.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// getSettings is applied to the WebView during this chain, before go loads the URL from
		// the extras.
		mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
			.setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
			.useDefaultIndicator()// 使用默认进度条
			.setAgentWebWebSettings(getSettings())//设置 AgentWebSettings
			.setWebChromeClient(mWebChromeClient) //WebChromeClient
			.setWebViewClient(mWebViewClient) //WebViewClient
			.setMainFrameErrorView(R.layout.agentweb_error_page, -1)
			.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
			.useMiddlewareWebChrome(getMiddlewareWebChrome())//设置WebChromeClient中间件
			.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
			.interceptUnkownUrl() //拦截找不到相关页面的Scheme
			.createAgentWeb()//创建AgentWeb
			.ready()//设置 WebSettings
			.go(getUrl());

		//增加JS交互接口
		String enableJS = getIntent().getStringExtra(WEB_ENABLE_JS);
		// Any non-empty value enables the bridge: the object from getJavascriptInterface is
		// exposed to page scripts as NativeCall.
		if (!TextUtils.isEmpty(enableJS)) {
			getWebView().addJavascriptInterface(getJavascriptInterface(), "NativeCall");
		}
	}

	public IAgentWebSettings getSettings() {
		return new AbsAgentWebSettings() {
			@Override
			protected void bindAgentWebSupport(AgentWeb agentWeb) {

			}

			@Override
			public IAgentWebSettings toSetting(WebView webView) {
				// The default agent is read first so the suffix is appended once, turning "X" into
				// "X;LKCZ/Android".
				String rawUserAgent = webView.getSettings().getUserAgentString();
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUserAgentString(rawUserAgent + ";LKCZ/Android");
				//设置支持解析 HTML 的 file 文件
				webView.getSettings().setAllowFileAccess(true);
				//设置是否显示缩放控件
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setSupportMultipleWindows(true);
				//不使用缓存
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				//打开浏览器端的定位服务
				webView.getSettings().setGeolocationEnabled(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(false);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Mixed content can only be configured from API 21 on; HTTP resources on HTTPS
					// pages are then blocked.
					webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				}
				return this;
			}
		};
	}

	/**
	 * 设置WebViewClient
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("Info", "BaseWebActivity onPageStarted");

			// Uses an exact string match, so a redirect or an added query string on the starting
			// page also shows the back arrow.
			if (url.equals(getUrl())) {
				pageNavigator(View.GONE);
			} else {
				pageNavigator(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	};

	/**
	 * 设置WebChromeClient
	 */
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (mTitleTextView != null) {
				// Titles longer than 10 characters are cut: a 14-character title becomes its first
				// 10 characters plus "...", 13 characters in all.
				if (title.length() > 10) {
					mTitleTextView.setText(title.substring(0, 10).concat("..."));
				} else {
					mTitleTextView.setText(title);
				}
			}
		}
	};


	/**
	 * 设置WebChromeClient中间件
	 */
	private MiddlewareWebChromeBase getMiddlewareWebChrome() {
		return new MiddlewareWebChromeBase() {
		};
	}


	/**
	 * 获取WebView
	 */
	protected WebView getWebView() {
		// Valid only after createAgentWeb has run in onCreate.
		return mAgentWeb.getWebCreator().getWebView();
	}

	/**
	 * 获取js交互接口，可以覆盖此方法需要增加js接口
	 */
	protected Object getJavascriptInterface() {
		// Subclasses override this to supply the object exposed as NativeCall.
		return null;
	}

	/**
	 * 获取http网址
	 */
	private String getUrl() {
		return getIntent().getStringExtra(WEB_URL);
	}


	/**
	 * Shows or hides the back arrow and the divider line together.
	 */
	private void pageNavigator(int visibility) {
		mBackImageView.setVisibility(visibility);
		mLineView.setVisibility(visibility);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If AgentWeb consumes the key, the activity's default handling, such as finishing on
		// back, is skipped.
		if (mAgentWeb.handleKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The web view is paused before the activity's own pause handling.
		mAgentWeb.getWebLifeCycle().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The web view is resumed before the activity's own resume handling.
		mAgentWeb.getWebLifeCycle().onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is destroyed after the activity's own destroy handling.
		mAgentWeb.getWebLifeCycle().onDestroy();
	}

	Activity getActivity() {
		// Gives the anonymous click listeners a short way to reach this activity.
		return this;
	}

}
