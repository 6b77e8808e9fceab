/*
 * Hosts a full-screen AgentWeb page whose address arrives in the launching intent, and links it to
 * reward, banner and native-express ads built by EasyADController. initData needs mWebContainer,
 * so initView must have run first; initData then loads the page, exposes this activity to page
 * scripts as "android", and sends two HTTP requests whose results are kept in bannerBean and
 * nativeAd. A valid banner result starts a repeating background task that posts each banner load
 * to the main thread. The native result is read only when back is pressed with no web history,
 * which also shows the exit card. Script calls to showAd are throttled by isLoading and a
 * ten-second timer, and lifecycle callbacks are forwarded to AgentWeb.
 */
package com.zenrezo.dramaad.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.quaterex.itf.BaseEnsureListener;
import com.quaterex.utils.EAUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebViewClient;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.system.ThreadPoolManager;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.ad.EasyADController;
import com.zenrezo.dramaad.app.AppActivity;
import com.zenrezo.dramaad.http.api.GetBannerApi;
import com.zenrezo.dramaad.http.api.GetNativeApi;
import com.zenrezo.dramaad.http.api.JsBean;
import com.zenrezo.dramaad.http.model.HttpData;
import com.zenrezo.dramaad.manager.ActivityManager;
import com.zenrezo.dramaad.other.CommonWebChromeClient;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * desc   :H5
 */
public final class H5HomeActivity extends AppActivity{

    /**
     * Intent extra key written by start and read again in initData through the base class's
     * getString.
     */
    private static final String INTENT_KEY_IN_URL = "url";
    private static final int RESULT_CODE = 10086;
    /**
     * Created at the start of initData, before the page starts loading, because showAd, which page
     * scripts can call, parses its JSON argument with it.
     */
    private Gson mGson;
    /**
     * Kept only when the response has a non-blank appid and guanggaowei_id. The banner task is
     * scheduled only after this is set, so showBanner never sees it null.
     */
    private GetBannerApi.Bean bannerBean;
    private FrameLayout banner_layout;
    /**
     * Set by an accepted showAd call and cleared by its ten-second timer; any showAd call while it
     * is true gets a toast and returns.
     */
    private boolean isLoading = false;
    /**
     * Holds the showError value from the most recent script request; in this class it is only
     * written.
     */
    private int showError;
    private FrameLayout native_express_container;
    /**
     * Stays null until the native request succeeds with non-blank ids, so a back press before then
     * shows the exit card without an ad.
     */
    private GetNativeApi.Bean nativeAd;
    /**
     * Handle of the repeating banner task, kept so onDestroy can cancel it; it stays null when no
     * valid banner config arrived.
     */
    private ScheduledFuture<?> bannerTask;

    private AgentWeb mAgentWeb;

    private FrameLayout mWebContainer;

    /**
     * Exit confirmation card; its visibility also decides whether a back press loads a new native
     * ad.
     */
    private CardView exit_view;

    /**
     * AgentWeb 权限申请拦截器
     */
    private final PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            // return false ,默认会自动弹出对话框申请权限。
            // return true 不会触发自动申请
            return false;
        }
    };

    /**
     * A null or empty url returns without launching anything. A context that is not an Activity
     * has no task to start into, so NEW_TASK is added for it.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initOnBack() {
        // An enabled callback with an empty body consumes every back press sent through the
        // dispatcher, so the default finish never runs. Leaving goes only through the exit card's
        // confirm button, and onKeyDown decides when that card appears.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {

            }
        });
    }

    /**
     * Sends the task to the background first so the screen leaves at once, then asks
     * ActivityManager to finish all activities 300 ms later.
     */
    private void exitApp() {
        moveTaskToBack(false);
        postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_home;
    }

    @Override
    protected void initView() {

        initTask();

        mWebContainer = findViewById(R.id.container);
        banner_layout = findViewById(R.id.banner_layout);
        exit_view = findViewById(R.id.exit_view);
        native_express_container = findViewById(R.id.native_express_container);

        findViewById(R.id.tv_ui_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_view.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_ui_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
            }
        });
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new WebViewClient())
                .setWebChromeClient(new CommonWebChromeClient())
                .setPermissionInterceptor(mPermissionInterceptor)
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)  //严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(getString(INTENT_KEY_IN_URL));
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        //自定义下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e);
                }
            }
        });
        mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.BLACK);
        mAgentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);//让js加载视频音频
        // Page scripts reach this object as "android". Only methods marked @JavascriptInterface
        // can be called from the page, and showAd is the only such method here.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", this);
        initBanner();
        initNativeAD();
        initBus();

    }

    /**
     * Keeps the response only when appid and guanggaowei_id are both non-blank. Failures are
     * ignored and leave nativeAd null.
     */
    private void initNativeAD() {
        EasyHttp.get(this).api(new GetNativeApi()).request(new OnHttpListener<HttpData<GetNativeApi.Bean>>() {
            @Override
            public void onHttpSuccess(HttpData<GetNativeApi.Bean> data) {
                if (data != null && data.getData() != null){
                    if (!StringUtils.isEmptyTrim(data.getData().getAppid())
                            && !StringUtils.isEmptyTrim(data.getData().getGuanggaowei_id())) {
                        nativeAd = data.getData();
                    }
                }
            }

            @Override
            public void onHttpFail(Exception e) {

            }
        });
    }

    private void initBus() {
        // On the "tag" channel, "show" and "hide" open and close the loading dialog, and any other
        // string is shown as a toast. The observer is tied to this activity's lifecycle.
        LiveEventBus
                .get("tag", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        if (StringUtils.equals(event, "show")){
                            showDialog();
                        }else if (StringUtils.equals(event, "hide")){
                            hideDialog();
                        }else {
                            toast(event);
                        }
                    }
                });
    }

    /**
     * Same validity check as initNativeAD. A valid response stores bannerBean and starts the
     * repeating banner task, and each successful response starts another task.
     */
    private void initBanner() {
        EasyHttp.get(this).api(new GetBannerApi()).request(new OnHttpListener<HttpData<GetBannerApi.Bean>>() {
            @Override
            public void onHttpSuccess(HttpData<GetBannerApi.Bean> data) {
                if (data != null && data.getData() != null){
                    if (!StringUtils.isEmptyTrim(data.getData().getAppid())
                            && !StringUtils.isEmptyTrim(data.getData().getGuanggaowei_id())) {
                        bannerBean = data.getData();

                        doShowBanner();
                    }
                }
            }

            @Override
            public void onHttpFail(Exception e) {

            }
        });
    }

    /***
     * 每十分钟显示一下Banner
     */
    private void doShowBanner() {
        // The first run comes after 1 s, then 600 s after each run ends (a fixed delay, not a
        // fixed rate), so runs fall at about 1 s, 601 s and 1201 s. The task runs on a pool
        // thread, so showBanner posts the work to the main thread.
        bannerTask = ThreadPoolManager.get().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Timber.e("doShowBanner");
                showBanner();
            }
        }, 1, 600, TimeUnit.SECONDS);
    }

    /**
     * Chooses the banner source from bannerBean.getData(). "0", "1", "2", "4" and "5" each start a
     * new EasyADController that loads into banner_layout, while "3" or any other value loads
     * nothing on that tick.
     */
    private void showBanner() {
        post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.equals(bannerBean.getData(), "0")) {
                    new EasyADController(H5HomeActivity.this)
                            .loadBannerType(
                                    "csj",
                                    bannerBean.getAppid(),
                                    bannerBean.getGuanggaowei_id(),
                                    1,
                                    banner_layout);
                } else if (StringUtils.equals(bannerBean.getData(), "1")) {
                    new EasyADController(H5HomeActivity.this)
                            .loadBannerType(
                                    "ylh",
                                    bannerBean.getAppid(),
                                    bannerBean.getGuanggaowei_id(),
                                    2,
                                    banner_layout);
                } else if (StringUtils.equals(bannerBean.getData(), "2")) {
                    new EasyADController(H5HomeActivity.this)
                            .loadBannerType(
                                    "bd",
                                    bannerBean.getAppid(),
                                    bannerBean.getGuanggaowei_id(),
                                    3,
                                    banner_layout);
                } else if (StringUtils.equals(bannerBean.getData(), "3")) {

                } else if (StringUtils.equals(bannerBean.getData(), "4")) {
                    new EasyADController(H5HomeActivity.this)
                            .loadBannerType(
                                    "ks",
                                    bannerBean.getAppid(),
                                    bannerBean.getGuanggaowei_id(),
                                    4,
                                    banner_layout);
                } else if (StringUtils.equals(bannerBean.getData(), "5")) {
                    new EasyADController(H5HomeActivity.this)
                            .loadBannerType(
                                    "tobid",
                                    bannerBean.getAppid(),
                                    bannerBean.getGuanggaowei_id(),
                                    4, banner_layout);
                }
            }
        });
    }

    @JavascriptInterface
    public void showAd(String str){
        if (isLoading){
            toast("请稍后再获取");
            return;
        }
        isLoading = true;
        showDialog();
        // Hides the dialog and clears the flag after 10 s, whatever the ad does. A call at 0 s is
        // accepted, a call at 4 s is refused, and a call at 10.5 s is accepted again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                isLoading = false;
            }
        }, 10000);
        Timber.e("广告加载-----------showAd------------" + str);
        // The timer above is posted before this parse, so if the parse throws, isLoading is still
        // reset after 10 s.
        JsBean bean = mGson.fromJson(str, JsBean.class);
        MMKV.defaultMMKV().encode(AppNames.USER_ID, bean.getUserId());
        // The debug flag is stored as true only when showError equals 1; 0 or any other number
        // stores false.
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, bean.getShowError() == 1);
        showError = bean.getShowError();
        Timber.e("userId-----------showAd------------%s", MMKV.defaultMMKV().getString(AppNames.USER_ID, bean.getUserId()));
        // Maps the script's type to a reward code: "csj" 1, "ylh" 2, "bd" 3, "ks" 5 and "tobid" 6.
        // "adset" or an unknown type loads nothing, but the dialog stays up until the timer clears
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.equals(bean.getType(), "csj")) {
                    new EasyADController(H5HomeActivity.this)
                            .initRewardType(bean, 1, mAgentWeb)
                            .loadAndShow();
                } else if (StringUtils.equals(bean.getType(), "ylh")) {
                    new EasyADController(H5HomeActivity.this)
                            .initRewardType(bean, 2, mAgentWeb)
                            .loadAndShow();
                } else if (StringUtils.equals(bean.getType(), "bd")) {
                    new EasyADController(H5HomeActivity.this)
                            .initRewardType(bean, 3, mAgentWeb)
                            .loadAndShow();
                } else if (StringUtils.equals(bean.getType(), "adset")) {

                } else if (StringUtils.equals(bean.getType(), "ks")) {
                    new EasyADController(H5HomeActivity.this)
                            .initRewardType(bean, 5, mAgentWeb)
                            .loadAndShow();
                } else if (StringUtils.equals(bean.getType(), "tobid")) {
                    new EasyADController(H5HomeActivity.this)
                            .initRewardType(bean, 6, mAgentWeb)
                            .loadAndShow();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            if (exit_view.getVisibility() != View.VISIBLE) {
                exit_view.setVisibility(View.VISIBLE);

                // Null checks come before the blank checks because isEmptyTrim is applied to each
                // field.
                if (nativeAd != null
                        && nativeAd.getAppid() != null
                        && nativeAd.getGuanggaowei_id() != null
                        && nativeAd.getData() != null) {
                    if (!StringUtils.isEmptyTrim(nativeAd.getAppid())
                            && !StringUtils.isEmptyTrim(nativeAd.getData())
                            && !StringUtils.isEmptyTrim(nativeAd.getGuanggaowei_id())) {

                        EAUtil.switchMainThread(new BaseEnsureListener() {
                            @Override
                            public void ensure() {
                                // The native type code comes from nativeAd.getData(): "0"→csj 1,
                                // "1"→ylh 2, "2"→bd 3, "4"→ks 5 and "5"→tobid 6. "3" or any other
                                // value loads nothing.
                                if (StringUtils.equals(nativeAd.getData(), "0")) {
                                    new EasyADController(H5HomeActivity.this)
                                            .loadNativeExpressType("csj", 1, nativeAd, native_express_container);
                                } else if (StringUtils.equals(nativeAd.getData(), "1")) {
                                    new EasyADController(H5HomeActivity.this)
                                            .loadNativeExpressType("ylh", 2, nativeAd, native_express_container);
                                } else if (StringUtils.equals(nativeAd.getData(), "2")) {
                                    new EasyADController(H5HomeActivity.this)
                                            .loadNativeExpressType("bd", 3, nativeAd, native_express_container);
                                } else if (StringUtils.equals(nativeAd.getData(), "3")) {

                                } else if (StringUtils.equals(nativeAd.getData(), "4")) {
                                    new EasyADController(H5HomeActivity.this)
                                            .loadNativeExpressType("ks", 5, nativeAd, native_express_container);
                                } else if (StringUtils.equals(nativeAd.getData(), "5")) {
                                    new EasyADController(H5HomeActivity.this)
                                            .loadNativeExpressType("tobid", 6, nativeAd, native_express_container);
                                }
                            }
                        });
                    }
                }

            }
        }

        // Returns true only when AgentWeb handled the key and the web view still has history
        // afterwards. Otherwise the key goes to super, where a back press ends at the empty
        // callback from initOnBack.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                Timber.e("KeyEvent 1");
                return true;
            }
        }

        Timber.e("KeyEvent 2");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) lets a running tick finish but stops later ones. A banner load that is
        // already posted to the main thread can still run.
        if (bannerTask != null) {
            bannerTask.cancel(false);
        }

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, and on resume it is resumed before
        // super.onResume.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Light status-bar text and icons, chosen to suit the black background set behind the web
        // view.
        return super.createStatusBarConfig()
                // 状态栏字体和图标颜色
                .statusBarDarkFont(false);
    }

    private void initTask() {

    }
}
