/*
 * Base activity: onCreate drives the subclass hooks in a fixed order, and a shared main-thread
 * handler runs delayed work tagged with the activity so it can be dropped on destroy. A lazily
 * built, non-cancelable loading dialog can be shown or hidden from any thread.
 */
package com.zenrezo.dramaad.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.action.ToastAction;

/**
 * desc   : Activity 业务基类
 */
public abstract class AppActivity extends FragmentActivity implements ToastAction {

    /**
     * One handler for all activities; each activity's runnables carry it as the token.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 加载对话框 */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so initView and initData can find their views.
        setContentView(getLayoutId());
        initOnBack();
        createStatusBarConfig().init();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 返回键处理，子类按需注册
     */
    protected void initOnBack() {
    }

    /**
     * 状态栏沉浸
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    /**
     * 获取 Intent 中的字符串参数
     */
    public String getString(String key) {
        // Returns null when the intent has no such extra.
        return getIntent().getStringExtra(key);
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    /**
     * 在主线程延迟执行，Activity 销毁时移除
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays clamp to 0, e.g. -50 runs at the current uptime; the activity token lets
        // onDestroy remove only this activity's runnables.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the task runs inline; otherwise it goes through the activity-tagged
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * 显示加载对话框，任意线程可调用
     */
    public void showDialog() {
        runOnMain(() -> {
            // Skipped when the activity is finishing or destroyed, so no dialog is attached to a
            // dead window.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Built once and reused; setCancelable(false) means back cannot dismiss it.
            if (mDialog == null) {
                mDialog = new Dialog(this);
                mDialog.setContentView(R.layout.drama_loading_dialog);
                mDialog.setCancelable(false);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        });
    }

    /**
     * 隐藏加载对话框，任意线程可调用
     */
    public void hideDialog() {
        runOnMain(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the main thread, so the dismiss happens inline before pending tasks
        // are removed.
        hideDialog();
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
