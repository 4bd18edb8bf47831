/*
 * Hosts one promotion page at a time and swaps it by inflating a new layout as the whole content
 * view. It starts on promotion_all and switches to promotion_lock when the page asks to go back.
 * The device back key first hides the promotion page's overlay, then switches to the back page,
 * and leaves the activity only from a page that is not a PromotionAllView. Resume and pause always
 * go to whichever page is current.
 */
package com.bralerix.plugin.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bralerix.plugin.views.lock.BaseView;
import com.bralerix.plugin.views.lock.PromotionAllView;
import com.bralerix.plugin.views.lock.PromotionLockView;
import com.bralerix.plugin.views.lock.ViewInfo;
import com.ikeyboard.theme.valerian.R;

/**
 * The launcher: shows the promotion page, and its back page when the page goes back.
 */
public class PromotionActivity extends Activity implements BaseView.ActionListener {
    /**
     * One ViewInfo is handed to every page this activity inflates.
     */
    private final ViewInfo mViewInfo = new ViewInfo("PROMOTION_PAGE", R.drawable.locker);
    private BaseView mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.layout.promotion_all);
    }

    private void showPage(int layout) {
        // With a null parent the layout's root params are dropped and setContentView supplies
        // defaults; the previous page is replaced and no longer receives resume or pause.
        mPage = (BaseView) getLayoutInflater().inflate(layout, null);
        mPage.setViewInfo(mViewInfo);
        mPage.setActionListener(this);
        setContentView(mPage);
    }

    @Override
    public void onBackPress() {
        // The cast below holds only while promotion_lock inflates a PromotionLockView.
        showPage(R.layout.promotion_lock);
        ((PromotionLockView) mPage).toBackPromotion();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the lock page showing, back leaves the activity; on the promotion page with the
        // overlay up, back only hides it; otherwise back switches to the lock page.
        if (!(mPage instanceof PromotionAllView)) {
            super.onBackPressed();
        } else if (((PromotionAllView) mPage).isShowOverlay()) {
            ((PromotionAllView) mPage).hideWallpaperSettingOverlay();
        } else {
            onBackPress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPage.onPause();
    }
}
