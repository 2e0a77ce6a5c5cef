/* Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: every load answers "no ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner. */
public class AdView extends FrameLayout {
    AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Every load answers "no ad". */
    public void loadAd(AdRequest request) {
        // Unlike the SDK's AdView, which throws when no ad size or unit ID is set, this loads
        // without them.
        AdRequest.answerNoFill(() -> listener);
    }
}
