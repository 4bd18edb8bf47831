/*
 * Back-navigation promotion: once toBackPromotion is called, tapping the background wallpaper logs
 * an event and then either requests overlay permission or enables the locker, locks immediately
 * and closes. The close button only closes, and the lifecycle hooks do nothing.
 */
package com.bralerix.plugin.views.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.common.promotion.PromotionUtils;
import com.ikeyboard.theme.valerian.R;
import com.bralerix.plugin.event.PromotionEvent;

import net.afpro.lockerbase.LockConfig;

public class PromotionLockView extends BaseView {

    public PromotionLockView(Context context) {
        super(context);
    }

    public PromotionLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Until this is called, neither the wallpaper nor the close button has a listener. The event
     * is logged on every wallpaper tap, including taps that only request permission, and in that
     * case the page stays open.
     */
    public void toBackPromotion() {
        OnClickListener onWallpaperClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                PromotionEvent.openLockScreen("PROMOTION_PAGE_BACK");
                if (!PromotionUtils.checkPermission(getContext())) {
                    PromotionUtils.requestOverlayPermission(getContext());
                } else {
                    LockConfig.setLockerEnabled(true);
                    LockConfig.locker.lock();
                    close();
                }
            }
        };
        ImageView wallpaper = getBackgroundWallpaper();
        if (wallpaper != null) {
            wallpaper.setOnClickListener(onWallpaperClickListener);
        }

        // Unlike the wallpaper, this lookup has no null check, so the layout must contain
        // btn_close.
        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Does nothing when no action listener is attached.
     */
    private void close() {
        if(mActionListener!=null){
            mActionListener.onClose();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
