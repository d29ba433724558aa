// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.util.MNGDisplayType;
import com.soltebex.views.MAdvertiseNativeContainer;

/** The assets of one native ad, and the network that shows it. */
public class MNGNativeObject {
    private final Context context;
    private MNGNativeObjectListener listener;
    private String title;
    private String socialContext;
    private String body;
    private String callToAction;
    private String adCoverImageUrl;
    private String adIconUrl;
    private String priceText;
    private MNGDisplayType displayType = MNGDisplayType.MNGDisplayTypeUnknown;
    private Bitmap badge;

    public MNGNativeObject(Context context, MNGNativeObjectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The "Ad" mark shown beside a native ad. */
    public static View getBadge(Context context) {
        TextView badge = new TextView(context);
        badge.setText("Ad");
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.rgb(0xF5, 0x7C, 0x00));
        return badge;
    }

    public void registerViewForInteraction(MAdvertiseNativeContainer adContainer, ViewGroup mediaContainer, ImageView icon, View adClickView) {
        if (listener != null) listener.registerViewForInteraction(adContainer, mediaContainer, icon, adClickView);
    }

    public void displayIcon(ImageView icon, String url) {
        Glide.with(context).load(url).into(icon);
    }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setSocialContext(String socialContext) { this.socialContext = socialContext; }
    public String getSocialContext() { return socialContext; }
    public void setBody(String body) { this.body = body; }
    public String getBody() { return body; }
    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }
    public String getCallToAction() { return callToAction; }
    public void setAdCoverImageUrl(String url) { adCoverImageUrl = url; }
    public String getAdCoverImageUrl() { return adCoverImageUrl; }
    public void setAdIconUrl(String url) { adIconUrl = url; }
    public String getAdIconUrl() { return adIconUrl; }
    public void setPriceText(String priceText) { this.priceText = priceText; }
    public String getPriceText() { return priceText; }
    public void setDisplayType(MNGDisplayType displayType) { this.displayType = displayType; }
    public MNGDisplayType getDisplayType() { return displayType; }
    public void setBadge(Bitmap badge) { this.badge = badge; }
    public Bitmap getBadge() { return badge; }

    public void destroy() {
        listener = null;
    }
}
