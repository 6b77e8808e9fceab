// Stand-in for AgentWeb (com.just.agentweb): a real android.webkit.WebView in the given parent, built by the same builder chain.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

public final class AgentWeb {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript", "blob");

    private final Activity activity;
    private final FrameLayout parentLayout;
    private final WebView webView;
    private final CommonBuilder builder;
    private View errorView;

    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.builder = builder;
        webView = new WebView(activity);
        parentLayout = new FrameLayout(activity);
        parentLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.parent != null) {
            builder.parent.addView(parentLayout, builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        WebChromeClient chrome = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        chrome.permissionInterceptor = builder.permissionInterceptor;
        webView.setWebChromeClient(chrome);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }

            @Override
            public FrameLayout getWebParentLayout() {
                return parentLayout;
            }
        };
    }

    @SuppressWarnings("rawtypes")
    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                // strict check: no Java objects on WebViews that expose every public method (before 4.2)
                if (builder.securityType != SecurityType.STRICT_CHECK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(object, name);
                }
                return this;
            }
        };
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void callJs(String js, ValueCallback<String> callback) {
                webView.post(() -> webView.evaluateJavascript(js, callback));
            }

            @Override
            public void quickCallJs(String method, String... params) {
                StringBuilder js = new StringBuilder(method).append('(');
                for (int i = 0; params != null && i < params.length; i++) {
                    js.append(i > 0 ? "," : "").append('\'')
                            .append(String.valueOf(params[i]).replace("\\", "\\\\").replace("'", "\\'")).append('\'');
                }
                callJs(js.append(')').toString(), null);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (parentLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) parentLayout.getParent()).removeView(parentLayout);
                }
                parentLayout.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Steps the page back; false when it has no history. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /** A link the WebView can't load: opened in another app as set, or dropped. True = not loaded here. */
    boolean handleOtherPage(Uri uri) {
        if (uri == null || WEB_SCHEMES.contains(String.valueOf(uri.getScheme()).toLowerCase())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean resolvable = intent.resolveActivity(activity.getPackageManager()) != null;
        if (resolvable && builder.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DERECT) {
            activity.startActivity(intent);
            return true;
        }
        if (resolvable && builder.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否前往其他应用打开？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return builder.interceptUnknownUrl;
    }

    /** Shows (over the WebView) or hides the main frame error view; a click on it reloads. */
    void showErrorPage(boolean show) {
        if (!show) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        // With no layout set, no error view ever appears here, while the real AgentWeb falls back
        // to its own built-in error page when the main frame fails.
        if (builder.errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, parentLayout, false);
            parentLayout.addView(errorView);
            View retry = builder.errorClickId == View.NO_ID ? errorView : errorView.findViewById(builder.errorClickId);
            if (retry != null) {
                retry.setOnClickListener(v -> {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                });
            }
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public interface WebCreator {
        WebView getWebView();

        FrameLayout getWebParentLayout();
    }

    public interface IAgentWebSettings<T extends WebSettings> {
        T getWebSettings();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObject(String name, Object object);
    }

    public interface JsAccessEntrace {
        void callJs(String js, ValueCallback<String> callback);

        /** Calls the page's function method('param', ...). */
        void quickCallJs(String method, String... params);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public static final class AgentBuilder {
        private final CommonBuilder builder = new CommonBuilder();

        AgentBuilder(Activity activity) {
            builder.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            builder.parent = parent;
            builder.layoutParams = lp;
            return new IndicatorBuilder(builder);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** No progress bar over the page. */
        public CommonBuilder closeIndicator() {
            return builder;
        }
    }

    public static final class CommonBuilder {
        private Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private int errorLayout;
        private int errorClickId = View.NO_ID;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** layout shown when the main frame fails; a click on clickId (View.NO_ID, i.e. -1: anywhere) reloads. */
        public CommonBuilder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links of a scheme no app handles are dropped instead of loaded. */
        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads url (nothing when it is empty). */
        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
