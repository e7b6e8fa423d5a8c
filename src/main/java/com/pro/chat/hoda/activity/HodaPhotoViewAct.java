/*
 * Shows a swipeable full-screen gallery of the image urls passed in the intent, opening at the
 * given index. An "n/total" counter is kept in step with the pager, and each page is a PhotoView
 * that closes the activity when tapped. The window is marked secure and kept awake. A block button
 * appears only when a non-zero user id was passed, and that id also drives the unblock prompt
 * shown on each resume. Custom transitions play when the screen opens and when it finishes.
 */
package com.pro.chat.hoda.activity;

import app.garnotia.chat.core.util.track.ActivityTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;
import com.pro.chat.hoda.view.HodaHackyViewPager;

import app.ui.block.BlockUserDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HodaPhotoViewAct extends HodaBaseActivity {

    /**
     * Set from the "uid" extra in onCreate. A value of 0 means no user, which hides the block
     * button.
     */
    public long userId;

    private void onBlockClick(View v) {
        BlockUserDialog.showBlockDialog(this, userId, false, new BlockUserDialog.BlockDialogListener() {
            @Override
            public void onConfirm() {
                // The dialog callback can arrive after the activity is already closing, so the
                // delayed finish is scheduled only while the activity is still alive.
                if (!isDestroyed() && !isFinishing()) {
                    finishAfterDelay(500L);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void closeDelayed() {
        finishAfterDelay(500L);
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start the activity.
     */
    public static void start(ArrayList<String> imgUrls, int index, long userId) {
        Intent intent = new Intent(HodaApp.appContext, HodaPhotoViewAct.class)
                .putStringArrayListExtra("imgUrls", imgUrls)
                .putExtra("imgIndex", index)
                .putExtra("uid", userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HodaApp.appContext.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.ak, R.anim.an);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d6);
        overridePendingTransition(R.anim.aj, R.anim.am);

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final TextView countText = findViewById(R.id.a4v);
        HodaHackyViewPager pager = findViewById(R.id.a7r);

        final int imgIndex = getIntent().getIntExtra("imgIndex", 0);
        final List<String> urls = getIntent().getStringArrayListExtra("imgUrls");
        // The counter is 1-based: opening at index 2 of 5 urls shows "3/5".
        countText.setText(String.format(Locale.US, "%s/%s",
                imgIndex + 1, urls.size()
        ));
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        pager.setAdapter(adapter);
        // Set after the adapter so the pager opens on the requested photo. The page listener is
        // added only afterwards, which is why the initial counter text is set by hand above.
        pager.setCurrentItem(imgIndex);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                countText.setText(String.format(Locale.US, "%s/%s",
                        position + 1, urls.size()
                ));
            }
        });

        final View blockButton = findViewById(R.id.ha);
        userId = getIntent().getLongExtra("uid", 0L);
        // A missing uid extra yields 0, which leaves the button invisible but still taking its
        // space in the layout.
        if (userId == 0L) {
            blockButton.setVisibility(View.INVISIBLE);
        } else {
            blockButton.setVisibility(View.VISIBLE);
            blockButton.setOnClickListener(v -> onBlockClick(v));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.track(this);
        BlockUserDialog.showUnblockConfirm(this, userId, () -> closeDelayed());
    }

    /**
     * Each page object is the view itself: instantiateItem adds a new PhotoView to the container
     * and returns it, and destroyItem removes it again.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {
        public Activity activity;
        public List<String> urls;

        public PhotoPagerAdapter(Activity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }

        private void closeOnClick(View v) {
            activity.finish();
        }

        @Override
        public int getCount() {
            // A null url list gives an empty pager rather than an exception.
            if (urls != null) {
                return urls.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = urls.get(position);
            PhotoView photoView = new PhotoView(activity);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // CENTER_INSIDE shows the whole image at first, and zoom is capped at 2.5 times.
            photoView.setMaxScale(2.5f);
            HodaImageLoadUtil.loadImage(activity, url, photoView);
            photoView.setOnClickListener(v -> closeOnClick(v));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data-set change and
            // rebuild it.
            return POSITION_NONE;
        }
    }
}
