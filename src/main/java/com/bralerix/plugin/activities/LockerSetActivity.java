/*
 * Builds the screen shown after the lock screen is set. It reads the ViewInfo from the intent,
 * puts the hilocker page and a small preview tile into one FrameLayout, and finishes when the page
 * asks to go back or close. Only the page receives the activity's resume and pause; the tile
 * receives neither.
 */
package com.bralerix.plugin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bralerix.plugin.views.lock.BaseView;
import com.bralerix.plugin.views.lock.PromotionHilockerView;
import com.bralerix.plugin.views.lock.PromotionPreviewViewSmall;
import com.bralerix.plugin.views.lock.ViewInfo;
import com.ikeyboard.theme.valerian.R;

/**
 * Opened once the lock screen is set: the hilocker page with a preview tile of the page whose
 * view info came as "EXTRA_INFO", marked selected and locked.
 */
public class LockerSetActivity extends Activity implements BaseView.ActionListener {
    private PromotionHilockerView mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views below get this same ViewInfo, so the tile previews the page the intent names.
        ViewInfo viewInfo = getIntent().getParcelableExtra("EXTRA_INFO");
        FrameLayout root = new FrameLayout(this);
        // Inflating against root without attaching keeps the layout's own layout params from the
        // XML; addView attaches the page afterwards.
        mPage = (PromotionHilockerView) getLayoutInflater().inflate(R.layout.promotion_hilocker, root, false);
        mPage.setViewInfo(viewInfo);
        mPage.setActionListener(this);
        root.addView(mPage);
        PromotionPreviewViewSmall tile = (PromotionPreviewViewSmall) getLayoutInflater()
                .inflate(R.layout.promotion_preview_small, root, false);
        tile.setViewInfo(viewInfo);
        tile.addBtnSelect();
        tile.setLock();
        // The tile is added after the page, and a FrameLayout draws later children on top, so the
        // tile sits over the page.
        root.addView(tile);
        setContentView(root);
    }

    @Override
    public void onBackPress() {
        finish();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPage is set in onCreate, which the lifecycle always runs before onResume, so it is
        // never null here.
        mPage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPage.onPause();
    }
}
