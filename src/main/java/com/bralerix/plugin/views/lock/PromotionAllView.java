/*
 * Promotion page whose bottom bar offers three actions: setting a bundled drawable as the system
 * wallpaper, opening or enabling a lock screen, and opening or downloading a wallpaper app; the
 * back and close buttons hand control to the action listener. Every tap goes through the single
 * onClick. The wallpaper overlay serves two purposes: a progress and result panel for wallpaper
 * setting, and a bare spinner while the lock app opens. The back button and bottom bar slide in
 * and out using animator sets built on first layout. onResume and onPause force them shown or
 * hidden, and background taps toggle them. shouldLockScreen carries a pending lock request across
 * the overlay-permission screen so that onResume can finish it.
 */
package com.bralerix.plugin.views.lock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.promotion.PromotionUtils;
import com.ikeyboard.theme.valerian.R;
import com.bralerix.plugin.activities.LockerSetActivity;
import com.bralerix.plugin.event.PromotionEvent;
import com.bralerix.plugin.fragment.factory.PromotionFactory;
import com.bralerix.plugin.kika.utils.PackageUtil;
import com.smartcross.app.LOG;

import net.afpro.lockerbase.LockConfig;

public class PromotionAllView extends BaseView implements View.OnClickListener{
    private View mWallpaperOverlay;
    private View mWallpaperSettingProgress;
    private TextView mWallpaperSettingTxt;
    private LinearLayout mBottomView;
    /**
     * Set when a lock was requested without overlay permission; onResume enables and locks once
     * permission is present, then clears it.
     */
    private boolean shouldLockScreen;
    /**
     * Refreshed in each onResume; decides whether wallpaper_more launches the app or opens its
     * store page.
     */
    private boolean isKikaWallpaperInstalled;
    /**
     * Re-entry guard for setLocker; it is cleared on both the normal and the exception path before
     * the method returns.
     */
    private boolean isHilockerClicked;
    /**
     * True means the next onAnimationChange plays the appear set; the flag flips after every call.
     */
    private boolean isAnimate;
    private ImageView mBtnBack;
    private ImageView mBtnClose;
    /**
     * Makes onLayout build the animators and attach the background listener only on the first
     * layout pass.
     */
    private boolean isLayoutOnce;
    private ImageView mKikaWallpaper;
    private ObjectAnimator topAppearAnimation;
    private ObjectAnimator topDisappearAnimation;
    private ObjectAnimator bottomAppearAnimation;
    private ObjectAnimator bottomDisappearAnimation;
    private AnimatorSet mAppearAnimator;
    private AnimatorSet mDisappearAnimator;

    public PromotionAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionAllView(Context context) {
        super(context);
    }

    public PromotionAllView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBottomView = findViewById(com.smartcross.app.R.id.bottom);
        mWallpaperOverlay = findViewById(R.id.wallpaper_overlay);
        mWallpaperSettingTxt = mWallpaperOverlay.findViewById(R.id.wallpaper_setting_txt);
        mWallpaperSettingProgress = mWallpaperOverlay.findViewById(R.id.wallpaper_setting_process);
        mBottomView.findViewById(R.id.wallpaper).setOnClickListener(this);
        mBottomView.findViewById(R.id.hilocker).setOnClickListener(this);
        mBottomView.findViewById(R.id.wallpaper_more).setOnClickListener(this);
        mKikaWallpaper = mBottomView.findViewById(R.id.set_wallpaper_more);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        // The overlay starts hidden and has no click listener yet; it only becomes tappable
        // through showWallpaperSettResult.
        hideWallpaperSettingOverlay();
    }
    public void hideBtnClose(){
        if(mBtnClose!=null){
            mBtnClose.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The wallpaper_overlay case is reached only after showWallpaperSettResult attaches this
        // listener; background taps arrive only after the first onLayout.
        switch (v.getId()){
            case R.id.wallpaper:
                PromotionEvent.setWallpaper(getPage());
                setWallpaper();
                break;
            case R.id.hilocker:
                setLocker();
                break;
            case R.id.wallpaper_overlay:
                hideWallpaperSettingOverlay();
                break;
            case R.id.wallpaper_more:
                setWallpaperMore();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.background:
                onAnimationChange();
                break;
            case R.id.btn_close:
                // closing also toggles the top and bottom bars
                onBackPressed();
                onAnimationChange();
                break;
            default:
                break;
        }
    }
    /**
     * If the lock app is flagged as set and is installed, it shows a spinner, opens the app and
     * hides the spinner after 2000 ms. Otherwise it either requests overlay permission and defers
     * the lock through shouldLockScreen, or enables the locker and starts LockerSetActivity with
     * this page's view info.
     */
    private void setLocker(){
        LOG.e("");

        if (isHilockerClicked) {
            return;
        }
        isHilockerClicked = true;

        try {
            boolean isHiLockerSet = LockConfig.isHilockerSet()
                    && PromotionUtils.isPackageInstalled(getContext(), "com.hilocker");
            if(isHiLockerSet){
                showHilockerOpenOverlay();
                PromotionEvent.openHilocker(getPage());
                PromotionUtils.openApp(getContext(), "com.hilocker");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWallpaperSettingOverlay();
                    }
                }, 2000);
            } else {
                boolean isCustomScreenSet = LockConfig.isLockerEnabled();
                // Permission is only checked when the locker is not already enabled; an enabled
                // locker goes straight to the set screen.
                if (!isCustomScreenSet && !PromotionUtils.checkPermission(getContext())) {
                    PromotionUtils.requestOverlayPermission(getContext());
                    shouldLockScreen = true;
                } else {
                    LockConfig.setLockerEnabled(true);
                    PromotionFactory.setLockScreenBg(getContext(), getViewInfo());
                    Intent lockScreenSet = new Intent(getContext(), LockerSetActivity.class);
                    lockScreenSet.putExtra("EXTRA_INFO", getViewInfo());
                    // NEW_TASK lets the launch work even when the view's context is not an
                    // Activity.
                    lockScreenSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LOG.e(lockScreenSet.getExtras().getParcelable("EXTRA_INFO"));
                    getContext().startActivity(lockScreenSet);
                    PromotionEvent.openLockScreen(getPage());
                }
            }
        } catch (Exception e) {
            // Clears the guard here too, so a failed attempt does not block later taps.
            e.printStackTrace();
            isHilockerClicked = false;
            return;
        }
        isHilockerClicked = false;

    }
    /**
     * The overlay is shown first and the decode-and-set is posted 500 ms later on the UI thread,
     * so the progress panel can draw before that work runs.
     */
    private void setWallpaper(){
        LOG.e("");
        showWallpaperSettingOverlay();
        mWallpaperOverlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWallpaperSettResult(setWallpaper(getContext(), R.drawable.locker));
            }
        },500);
    }

    /**
     * Uses the install flag cached at the last onResume, not a fresh check.
     */
    private void setWallpaperMore(){
        LOG.e("");
        if(isKikaWallpaperInstalled){
            PromotionEvent.openWallpaper(getPage());
            startActivity("com.kika.wallpaper");
        }else{
            PromotionEvent.downloadWallpaper(getPage());
            PackageUtil.gotoGP(getContext(), PackageUtil.getPromotionUrl("com.kika.wallpaper"));
        }
    }
    private void onBackPressed() {
        LOG.e("");
        if(mActionListener!=null){
            mActionListener.onBackPress();
        }
    }

    /**
     * Returns true only if decoding, scaling, sizing and setBitmap all finish without an
     * exception; any exception leaves the result false. Decoding uses this view's resources, not
     * the passed context's.
     */
    public boolean setWallpaper(Context context, int resId) {
        boolean result = false;
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        try {
            // Example: a 720x1280 drawable with a desired minimum of 1440x2560 is stretched to
            // 1440x2560 unfiltered, because the filter argument is false.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // A scaled copy is built at the wallpaper manager's desired minimum size, and that
            // copy is the one passed to setBitmap.
            Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, wpm.getDesiredMinimumWidth(),
                    wpm.getDesiredMinimumHeight(), false);
            wpm.suggestDesiredDimensions(wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight());
            wpm.setBitmap(resultBitmap);
            // The scaled result can be the same object as the decoded bitmap when the sizes
            // already match, so the second isRecycled check avoids recycling it twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Shows both the spinner and the text and removes the dismiss handler, so taps do nothing
     * while the wallpaper is being set.
     */
    private void showWallpaperSettingOverlay(){
        if(mWallpaperOverlay!=null){
            mWallpaperOverlay.setVisibility(VISIBLE);
            mWallpaperSettingProgress.setVisibility(VISIBLE);
            mWallpaperSettingTxt.setVisibility(VISIBLE);
            mWallpaperSettingTxt.setText(getResources().getString(R.string.wallpaper_setting));
            mWallpaperOverlay.setOnClickListener(null);
        }
    }
    private void showHilockerOpenOverlay(){
        if(mWallpaperOverlay!=null){
            mWallpaperOverlay.setVisibility(VISIBLE);
            mWallpaperSettingProgress.setVisibility(VISIBLE);
            // Only the spinner shows here; showWallpaperSettingOverlay shows the text again.
            mWallpaperSettingTxt.setVisibility(GONE);
            mWallpaperOverlay.setOnClickListener(null);
        }
    }
    public void hideWallpaperSettingOverlay(){
        if(mWallpaperOverlay!=null){
            mWallpaperOverlay.setVisibility(GONE);
        }
    }
    /**
     * Has no null checks; it is only reached from the posted runnable after the overlay views are
     * found. It hides the spinner, swaps the text and makes the overlay dismissable.
     */
    private void showWallpaperSettResult(boolean isSuccess){
        mWallpaperOverlay.setOnClickListener(this);
        mWallpaperSettingProgress.setVisibility(GONE);
        if(isSuccess){
            mWallpaperSettingTxt.setText(getContext().getString(R.string.promotion_wallpaper_set_succ));
        }else{
            mWallpaperSettingTxt.setText(getContext().getString(R.string.promotion_wallpaper_set_fail));
        }
    }

    /**
     * True while any overlay state (progress, result or lock-app spinner) is visible.
     */
    public boolean isShowOverlay() {
        return mWallpaperOverlay!=null && mWallpaperOverlay.getVisibility() == VISIBLE;
    }
    /**
     * Launches the package's launch intent; a null or empty name does nothing.
     */
    private void startActivity(String packageName){
        if(!TextUtils.isEmpty(packageName)) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Clears any view Animation on both bars before starting the animator set. Example: with
     * isAnimate true the appear set plays and the flag becomes false, so the next background tap
     * plays the disappear set. Before the sets exist, nothing plays but the flag still flips.
     */
    private void onAnimationChange() {
        if (isAnimate) {
            mBtnBack.clearAnimation();
            mBottomView.clearAnimation();
            if (null != mAppearAnimator) {
                mAppearAnimator.start();
            }
        } else {
            mBtnBack.clearAnimation();
            mBottomView.clearAnimation();
            if (null != mDisappearAnimator) {
                mDisappearAnimator.start();
            }
        }
        isAnimate = !isAnimate;
    }
    /**
     * Distances come from measured sizes, so this needs a finished layout. Example: a back button
     * with top 24 and height 48 slides from 0 to -72, fully above the view's top edge. The bottom
     * bar drops by its own height. Each 300 ms set is built only when both of its halves exist.
     */
    public void setOnWallpaperClickAnimation() {
        if (null != mBtnBack) {
            topDisappearAnimation = ObjectAnimator.ofFloat(mBtnBack, "translationY", 0, -mBtnBack.getHeight() - mBtnBack.getTop());
            topAppearAnimation = ObjectAnimator.ofFloat(mBtnBack, "translationY", -mBtnBack.getHeight() - mBtnBack.getTop(), 0);
        }

        if (null != mBottomView) {
            bottomDisappearAnimation = ObjectAnimator.ofFloat(mBottomView, "translationY", 0, mBottomView.getHeight());
            bottomAppearAnimation = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight(), 0);
        }

        if (topAppearAnimation != null && bottomAppearAnimation != null) {
            mAppearAnimator = new AnimatorSet();
            mAppearAnimator.setDuration(300L);
            mAppearAnimator.playTogether(topAppearAnimation, bottomAppearAnimation);
        }

        if (topDisappearAnimation != null && bottomDisappearAnimation != null) {
            mDisappearAnimator = new AnimatorSet();
            mDisappearAnimator.setDuration(300L);
            mDisappearAnimator.playTogether(topDisappearAnimation, bottomDisappearAnimation);
        }
    }

    @Override
    public void onResume() {
        // Forcing the flag to true makes this call always play the appear set, whatever the
        // previous toggle state.
        isAnimate=true;
        onAnimationChange();
        // Finishes a lock deferred by setLocker if permission was granted while the page was away,
        // then clears the request so it runs once.
        if (shouldLockScreen && PromotionUtils.checkPermission(getContext())) {
            LockConfig.setLockerEnabled(true);
            PromotionFactory.setLockScreenBg(getContext(), getViewInfo());
            LockConfig.locker.lock();
            shouldLockScreen = false;
            PromotionEvent.openLockScreen(getPage());
        }
        hideWallpaperSettingOverlay();
        isKikaWallpaperInstalled = PromotionUtils.isPackageInstalled(getContext(), "com.kika.wallpaper");
        if(isKikaWallpaperInstalled){
            mKikaWallpaper.setImageResource(R.drawable.btn_wallpaper_more);
        }else{
            mKikaWallpaper.setImageResource(R.drawable.btn_wallpaper_download);
        }
    }

    @Override
    public void onPause() {
        // Forcing the flag to false makes this call always play the disappear set.
        isAnimate=false;
        onAnimationChange();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Deferred to the first layout because the animator distances need real view heights.
        if (!isLayoutOnce) {
            setOnWallpaperClickAnimation();
            getBackgroundWallpaper().setOnClickListener(this);
            isLayoutOnce = true;
        }
    }
}
