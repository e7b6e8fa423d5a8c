package app.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service (app.ad.AdManager) that puts a banner ad in the match screen. No ad
 * network is served, so the banner is a plain empty view of the standard banner height (50dp):
 * showBanner places it in the container, load shows it, pause takes it down until the next
 * resume and showBanner.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private View banner;
    private boolean paused;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showBanner(Activity activity, FrameLayout container) {
        removeBanner();
        if (container == null) {
            return;
        }
        banner = new View(activity);
        banner.setVisibility(View.GONE);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void load() {
        if (banner != null && !paused) {
            banner.setVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        paused = true;
        removeBanner();
    }

    public void resume() {
        paused = false;
    }

    private void removeBanner() {
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
