/*
 * Dialog whose content view is inflated in the constructor, so callers can find and wire its views
 * before it is shown, as DialogHelper does. onCreate attaches that view either as it is or sized
 * to the full screen. The choice depends on fullScreen, which must be set before the first show to
 * matter.
 */
package app.recharge.dialog;

import app.garnotia.util.screen.ScreenUtil;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


public class LayoutDialog extends Dialog {

    public boolean fullScreen = false;

    public Context context;

    public View contentView;

    public LayoutDialog(Context context, int layoutId, int themeId) {
        super(context, themeId);
        this.context = context;
        // Inflated with a null parent, so the root's own layout params are dropped. onCreate
        // supplies sizing only in full-screen mode.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public View findViewById(int id){
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When fullScreen is true, the content gets explicit width and height from ScreenUtil
        // instead of the layout's own size.
        if (fullScreen == false) {
            setContentView(contentView);
        }else{
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
            setContentView(contentView, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
