/* Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small replacement that hosts a real android.webkit.WebView. */
package com.just.agentweb;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
