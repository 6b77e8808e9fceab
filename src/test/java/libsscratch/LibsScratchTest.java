package libsscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.quaterex.core.banner.EasyAdBanner;
import com.quaterex.core.reward.EasyAdRewardVideo;
import com.quaterex.itf.EABaseListener;
import com.quaterex.itf.EARewardVideoListener;
import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;
import com.tencent.mmkv.MMKV;
import com.zenrezo.dramaad.http.api.GetNativeApi;
import com.zenrezo.dramaad.http.api.UnLockDrama;
import com.zenrezo.dramaad.http.model.HttpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import stubs.FillTable;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibsScratchTest {
    private static void waitFor(AtomicReference<?> ref) throws Exception {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void http() throws Exception {
        String base = StandInServer.start();
        StandInServer.clearRequests();
        EasyConfig.with(new OkHttpClient()).setServer(base + "/").into();
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Object> res = new AtomicReference<>();
        EasyHttp.get(act).api(new GetNativeApi()).request(new OnHttpListener<HttpData<GetNativeApi.Bean>>() {
            @Override public void onHttpSuccess(HttpData<GetNativeApi.Bean> r) { assertSame(Looper.getMainLooper(), Looper.myLooper()); res.set(r); }
            @Override public void onHttpFail(Exception e) { res.set(e); }
        });
        waitFor(res);
        assertTrue(String.valueOf(res.get()), res.get() instanceof HttpData);
        assertEquals("wm-app", ((HttpData<GetNativeApi.Bean>) res.get()).getData().getAppid());
        AtomicReference<Object> res2 = new AtomicReference<>();
        EasyHttp.post(act).api(new UnLockDrama().setDuanju("d1").setJiesuo("2")).request(new OnHttpListener<String>() {
            @Override public void onHttpSuccess(String r) { res2.set(r); }
            @Override public void onHttpFail(Exception e) { res2.set(e); }
        });
        waitFor(res2);
        AtomicReference<Object> res3 = new AtomicReference<>();
        EasyHttp.get(act).api(new UnLockDrama().setDuanju("d1")).request(new OnHttpListener<String>() {
            @Override public void onHttpSuccess(String r) { res3.set(r); }
            @Override public void onHttpFail(Exception e) { res3.set(e); }
        });
        waitFor(res3);
        System.out.println("POST -> " + res2.get() + "\nGET -> " + res3.get() + "\nrequests " + StandInServer.requests());
        assertTrue(String.valueOf(res2.get()).contains("解锁成功"));
        // failure path: 404
        AtomicReference<Object> res4 = new AtomicReference<>();
        EasyHttp.get(act).api(() -> "nope").request(new OnHttpListener<String>() {
            @Override public void onHttpSuccess(String r) { res4.set("ok " + r); }
            @Override public void onHttpFail(Exception e) { res4.set(e); }
        });
        waitFor(res4);
        assertTrue(String.valueOf(res4.get()), res4.get() instanceof Exception);
    }

    @Test
    public void mmkvAndToast() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        MMKV.defaultMMKV().encode("u", "x1");
        MMKV.defaultMMKV().encode("b", true);
        assertEquals("x1", MMKV.defaultMMKV().getString("u", "nal"));
        assertTrue(MMKV.defaultMMKV().decodeBool("b"));
        assertEquals("nal", MMKV.defaultMMKV().getString("b", "nal"));
        ToastUtils.init(app);
        ToastUtils.setInterceptor(p -> false);
        ToastUtils.show("hi");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        ToastUtils.setInterceptor(p -> true);
        ToastUtils.show("no");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agentWebAndFramework() {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(act);
        act.setContentView(container);
        AgentWeb web = AgentWeb.with(act).setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator().setWebViewClient(new WebViewClient()).setWebChromeClient(new WebChromeClient())
                .setPermissionInterceptor((u, p, a) -> false)
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK).interceptUnkownUrl()
                .createAgentWeb().ready().go("http://127.0.0.1:1/page");
        WebView wv = web.getWebCreator().getWebView();
        assertSame(container, ((ViewGroup) web.getWebCreator().getWebParentLayout()).getParent());
        assertEquals("http://127.0.0.1:1/page", shadowOf(wv).getLastLoadedUrl());
        Object js = new Object();
        web.getJsInterfaceHolder().addJavaObject("android", js);
        assertSame(js, shadowOf(wv).getJavascriptInterface("android"));
        web.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
        web.getJsAccessEntrace().quickCallJs("unlocked", "a'b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unlocked('a\\'b')", shadowOf(wv).getLastEvaluatedJavascript());
        web.getWebLifeCycle().onPause();
        web.getWebLifeCycle().onResume();

        FillTable.set("scratch-r", 100);
        List<String> ev = new ArrayList<>();
        EasyAdRewardVideo rv = new EasyAdRewardVideo(act, new EARewardVideoListener() {
            @Override public void onAdSucceed() { ev.add("succeed"); }
            @Override public void onAdExpose() { ev.add("expose"); }
            @Override public void onVideoCached() { ev.add("cached"); }
            @Override public void onVideoReward() { ev.add("reward"); }
            @Override public void onVideoComplete() { ev.add("complete"); }
            @Override public void onAdClose() { ev.add("close"); }
            @Override public void onAdFailed(EasyAdError e) { ev.add("fail " + e); }
        });
        rv.setSupplier(new SdkSupplier("ks", "a", "scratch-r", 5));
        rv.loadAndShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cached, succeed, expose, reward, complete, close]", ev.toString());
        ev.clear();
        EasyAdBanner b = new EasyAdBanner(act, container, e -> ev.add("fail " + e.getCode()));
        b.setSupplier(new SdkSupplier("csj", "a", "scratch-none", 1));
        b.loadAndShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail 20001]", ev.toString());
        ev.clear();
        FillTable.set("scratch-b", 100);
        EasyAdBanner b2 = new EasyAdBanner(act, container, e -> ev.add("fail " + e.getCode()));
        b2.setSupplier(new SdkSupplier("bd", "a", "scratch-b", 1));
        b2.loadAndShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        b2.destroy();
        assertEquals(0, container.getChildCount());
        EasyAdBanner b3 = new EasyAdBanner(act, container, e -> ev.add("fail " + e.getCode()));
        b3.setSupplier(new SdkSupplier("zz", "a", "scratch-b", 1));
        b3.loadAndShow();
        assertEquals("[fail 9904]", ev.toString());
        web.getWebLifeCycle().onDestroy();
        FillTable.reset();
    }
}
