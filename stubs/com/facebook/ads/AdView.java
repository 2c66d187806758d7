// Stand-in for the Facebook ads SDK: a banner view that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No ad is served in this build; the view keeps no content.
    }

    public void destroy() {
    }
}
