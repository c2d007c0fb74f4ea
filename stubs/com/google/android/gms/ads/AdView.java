/*
 * Stand-in for the mobile ads SDK's AdView (an ad service, not rebuilt here): a plain placeholder
 * banner. loadAd reaches no ad network, so it tells the listener that no ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    // The SDK's code for a request that found no ad to show.
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener;

    /**
     * Unlike the SDK's AdView, this ignores the layout's ad size and ad unit attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Answers later on the main thread, so a listener set right after this call hears it. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
