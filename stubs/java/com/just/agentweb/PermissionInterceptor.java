// Stand-in for AgentWeb's (com.just.agentweb) PermissionInterceptor: true = the page's permission request is refused.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
