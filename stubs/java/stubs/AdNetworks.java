// Stand-in helper shared by the ad-network SDK stand-ins: fill look-up, main-looper posting, plain ad views.
package stubs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdNetworks {
    public static final String VERSION = "1.0.0-standin";

    public interface Fill {
        void filled(int ecpm);
    }

    public interface NoFill {
        void failed(int code, String message);
    }

    private AdNetworks() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Looks the id up in the fill table now and answers on the main looper. */
    public static void load(String id, Fill fill, NoFill noFill) {
        Integer ecpm = FillTable.ecpm(id);
        post(() -> {
            if (ecpm != null) {
                fill.filled(ecpm);
            } else {
                noFill.failed(FillTable.NO_FILL_CODE, FillTable.NO_FILL_MESSAGE);
            }
        });
    }

    /** A plain ad view: a grey frame with a label. */
    public static FrameLayout view(Context ctx, String label) {
        FrameLayout frame = new FrameLayout(ctx);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(ctx);
        text.setText(label);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /** Runs onShow once, the first time v is attached to a window. */
    public static void onFirstAttach(View v, Runnable onShow) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** Adds a small close button (tag "close") in the top-right corner that runs onClose. */
    public static void addClose(FrameLayout frame, Runnable onClose) {
        TextView close = new TextView(frame.getContext());
        close.setText("X");
        close.setTag("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> onClose.run());
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
