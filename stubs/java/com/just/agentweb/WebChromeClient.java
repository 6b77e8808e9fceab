// Stand-in for AgentWeb's (com.just.agentweb) WebChromeClient: the page's permission requests go through the PermissionInterceptor.
package com.just.agentweb;

import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

public class WebChromeClient extends android.webkit.WebChromeClient {
    PermissionInterceptor permissionInterceptor;

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (refused(String.valueOf(request.getOrigin()), request.getResources(), "onPermissionRequest")) {
            request.deny();
        } else {
            request.grant(request.getResources());
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, !refused(origin, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                "onGeolocationPermissionsShowPrompt"), false);
    }

    private boolean refused(String url, String[] permissions, String action) {
        return permissionInterceptor != null && permissionInterceptor.intercept(url, permissions, action);
    }
}
