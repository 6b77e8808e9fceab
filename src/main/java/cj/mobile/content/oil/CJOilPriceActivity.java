/*
 * Shows the oil price list. onCreate wires the list to an adapter and starts the price request,
 * whose callback fills prices and sends message 1 to the main-thread handler. It also loads an
 * interstitial when one is configured. A tap on the reward view shows a spinner and loads the
 * reward video, whose listener, OilRewardListener, receives this activity.
 */
package cj.mobile.content.oil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import cj.mobile.CJInterstitial;
import cj.mobile.CJRewardVideo;
import cj.mobile.R;
import cj.mobile.common.AdReporter;
import cj.mobile.dialog.LoadingDialog;
import cj.mobile.oilprice.OilInterstitialListener;
import cj.mobile.oilprice.OilPrice;
import cj.mobile.oilprice.OilPriceAdapter;
import cj.mobile.oilprice.OilPriceCallback;
import cj.mobile.oilprice.OilRewardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日油价: the price list, an interstitial shown once it loads, and a gate over the list that a
 * reward video opens. Started with the ad slot ids as the extras EXTRA_INTERSTITIAL_ID and
 * EXTRA_REWARD_ID.
 */
public class CJOilPriceActivity extends Activity {
    public static final String EXTRA_INTERSTITIAL_ID = "interstitialId";
    public static final String EXTRA_REWARD_ID = "rewardId";

    /** Filled by OilPriceCallback off the main thread; the list shows a copy taken at message 1. */
    public List<OilPrice> prices = new ArrayList<>();
    public OilPriceAdapter adapter = new OilPriceAdapter(new ArrayList<OilPrice>());
    /**
     * Bound to the main looper, so the adapter is only touched on the UI thread, whatever thread
     * sends message 1; other message codes are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // The adapter gets a copy, so later additions to prices on the worker thread do
                // not change the list it is drawing until the next message 1.
                adapter.prices = new ArrayList<>(prices);
                adapter.notifyDataSetChanged();
            }
        }
    };
    public CJInterstitial interstitial = new CJInterstitial();
    public CJRewardVideo rewardVideo;
    public boolean adReady;
    public LoadingDialog loadingDialog;
    public View rewardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_oil_price);
        ((ListView) findViewById(R.id.lv_oil_price)).setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
        rewardVideo = new CJRewardVideo().setMainActivity(this).setListener(new OilRewardListener(this));
        rewardView = findViewById(R.id.tv_oil_reward);
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // adReady is set on every tap, before the load begins; the spinner stays up until
                // other code dismisses it, since LoadingDialog cannot be cancelled.
                adReady = true;
                rewardVideo.loadAd(getIntent().getStringExtra(EXTRA_REWARD_ID));
            }
        });
        AdReporter.request("https://user.adsdk.example/data/oil", new OilPriceCallback(this));
        String interstitialId = getIntent().getStringExtra(EXTRA_INTERSTITIAL_ID);
        // An absent or empty id skips the interstitial; the list and the reward gate work without
        // it.
        if (interstitialId != null && !interstitialId.equals("")) {
            interstitial.loadAd(this, interstitialId, new OilInterstitialListener(this));
        }
    }
}
