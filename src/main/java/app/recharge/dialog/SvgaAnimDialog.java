/*
 * Plays an SVGA animation from a cached file in a full-screen dialog the user cannot cancel.
 * create resolves the file under the cache's download folder and returns null when the file is
 * missing or the activity is going away. onCreate sizes the window to the display, wires the
 * finish callback, then decodes the file and starts playback. The dialog closes itself when the
 * animation finishes, when decoding fails, or when the file cannot be opened.
 */
package app.recharge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.pro.chat.hoda.R;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;

public class SvgaAnimDialog extends Dialog {

    /**
     * Absolute path of a file that existed in the cache when create ran.
     */
    public final String filePath;
    public SVGAImageView svgaImage;
    public SVGAParser svgaParser;

    public Activity activity;

    public SvgaAnimDialog(Activity activity, String filePath) {
        super(activity, R.style.gs);
        this.activity = activity;
        this.filePath = filePath;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // Returns the path of the file in the cache "download" folder, or "" if it is not there
    public static String findCachedFile(Context context, String fileName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return "";
        }

        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            return "";
        }

        String path = downloadDir.getAbsolutePath();
        String cachedPath = path + File.separator + fileName;
        File file = new File(cachedPath);
        if (file.exists()) {
            return cachedPath;
        }
        return "";
    }

    /**
     * Callers must check the result for null. create returns null when the activity is finishing
     * or destroyed, or when the file is not cached.
     */
    public static SvgaAnimDialog create(Activity activity, String fileName) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        String filePath = findCachedFile(activity, fileName);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new SvgaAnimDialog(activity, filePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fu);

        // Display metrics supply the full screen width and height in pixels, which become the
        // window size.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        // Back presses and outside taps are ignored, so only the callbacks below close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        svgaParser = new SVGAParser(activity);
        svgaImage = findViewById(R.id.a7t);

        setupCallback();
        loadAnimation();
    }

    public final void setupCallback() {
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Finishing the animation is the normal way the dialog closes.
                dismiss();
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });
    }

    public final void loadAnimation() {
        try {
            // The file may have been removed since create ran. The catch then closes the dialog
            // instead of leaving it blank.
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            // The file path also serves as the parser's cache key, and the final true has the
            // parser close the stream when decoding ends.
            svgaParser.decodeFromInputStream(inputStream, filePath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImage.setVideoItem(videoItem);
                    svgaImage.startAnimation();
                }

                @Override
                public void onError() {
                    // A decode failure closes the dialog, since nothing can play.
                    dismiss();
                }
            }, true);
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }
}
