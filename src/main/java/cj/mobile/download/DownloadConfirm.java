/*
 * A shared DownloadConfirmListener for the ad SDK: when an ad wants to start a download, it shows
 * a dialog with the info url and runs the SDK's confirm callback only if the user taps 下载.
 */
package cj.mobile.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before an ad starts an app download; the download goes on only after "下载".
 */
public class DownloadConfirm {
    public static final DownloadConfirmListener LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String infoUrl, final Runnable confirm) {
            new AlertDialog.Builder(activity)
                    .setTitle("确认下载")
                    .setMessage(infoUrl)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download continues only through this call; tapping 取消 or
                            // otherwise closing the dialog leaves confirm unrun.
                            confirm.run();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    };
}
