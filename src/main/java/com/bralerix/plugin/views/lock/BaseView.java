/*
 * Base for the promotion pages. It keeps the ViewInfo and listener the host sets, shows the info's
 * background in the child with id background, and leaves resume and pause handling to each
 * subclass.
 */
package com.bralerix.plugin.views.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ikeyboard.theme.valerian.R;

/**
 * A promotion page: the host hands in its view info and action listener, and passes its own
 * onResume and onPause on.
 */
public abstract class BaseView extends RelativeLayout {
    /**
     * Protected so subclasses can report back and close requests. It stays null until
     * setActionListener is called.
     */
    protected ActionListener mActionListener;
    private ViewInfo mViewInfo;

    public interface ActionListener {
        void onBackPress();

        void onClose();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setViewInfo(ViewInfo viewInfo) {
        mViewInfo = viewInfo;
        // Requires the inflated layout to contain an ImageView with id background. Otherwise
        // findViewById returns null and this line throws, so call it only after inflation.
        getBackgroundWallpaper().setImageResource(viewInfo.getBackground());
    }

    public ViewInfo getViewInfo() {
        return mViewInfo;
    }

    public String getPage() {
        // Throws a NullPointerException if setViewInfo has not been called yet.
        return mViewInfo.getPage();
    }

    public ImageView getBackgroundWallpaper() {
        return findViewById(R.id.background);
    }

    public abstract void onResume();

    public abstract void onPause();
}
