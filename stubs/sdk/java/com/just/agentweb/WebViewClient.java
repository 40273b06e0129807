/* Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small replacement that hosts a real android.webkit.WebView. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
