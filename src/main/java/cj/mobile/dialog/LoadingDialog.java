/*
 * A blocking spinner dialog with no title and a ProgressBar as its content; it cannot be
 * cancelled, so it closes only when code dismisses it.
 */
package cj.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain spinner shown while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
