/*
 * Robolectric tests for PromotionActivity. Before each test the in-memory lock flags are reset and
 * SET_WALLPAPER is granted; then the test clicks views and advances the main looper's clock. They
 * cover setting the wallpaper, the hilocker button, more wallpapers, the sliding bars and the back
 * page. Results are read from the activity starts the application recorded, from the wallpaper
 * manager's shadow, and from PromotionEvent lines captured by ShadowLog.
 */
package com.bralerix.plugin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.views.lock.PromotionAllView;
import com.bralerix.plugin.views.lock.PromotionLockView;
import com.bralerix.plugin.views.lock.ViewInfo;
import com.ikeyboard.theme.valerian.R;

import net.afpro.lockerbase.LockConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    private ActivityController<PromotionActivity> controller;
    private PromotionActivity activity;

    @Before
    public void setUp() {
        // LockConfig keeps static state. Both flags are reset here, but the lock count is not, so
        // tests read the count first and compare the difference.
        LockConfig.setLockerEnabled(false);
        LockConfig.setHilockerSet(false);
        // ShadowDeviceWallpaperManager throws when this permission is missing, so it is granted by
        // default and the failure test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        controller = Robolectric.buildActivity(PromotionActivity.class).setup();
        activity = controller.get();
    }

    /** Installs an app with a launcher activity, as the launch intents need. */
    static void install(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        // The activity and a MAIN/LAUNCHER filter are both registered, since
        // PromotionUtils.openApp starts nothing when the package has no launch intent.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the message is kept, for example setWallpaper PROMOTION_PAGE, so tests compare
        // exact lists in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PromotionEvent")) {
            events.add(item.msg);
        }
        return events;
    }

    static Intent nextStarted() {
        // Each call takes the earliest recorded start not read yet, so successive calls see starts
        // in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View overlay() {
        return activity.findViewById(R.id.wallpaper_overlay);
    }

    private TextView overlayText() {
        return activity.findViewById(R.id.wallpaper_setting_txt);
    }

    @Test
    public void startsOnThePromotionPageWithItsThreeButtons() {
        // The current page is identified as the parent of the background ImageView that BaseView
        // fills.
        assertTrue(activity.findViewById(R.id.background).getParent() instanceof PromotionAllView);
        for (int id : new int[]{R.id.wallpaper, R.id.hilocker, R.id.wallpaper_more}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertFalse(overlay().isShown());
    }

    @Test
    public void setsTheScaledWallpaperAndShowsTheResult() {
        // Right after the click, before any time passes, the overlay shows the progress view and
        // the setting text.
        click(R.id.wallpaper);
        assertTrue(overlay().isShown());
        assertTrue(activity.findViewById(R.id.wallpaper_setting_process).isShown());
        assertEquals(activity.getString(R.string.wallpaper_setting), overlayText().getText().toString());
        // 500 ms lets the set finish. The stored bitmap must match the desired minimum size, which
        // the shadow reports as the screen's size.
        idle(500);
        WallpaperManager wpm = WallpaperManager.getInstance(activity);
        Bitmap wallpaper = shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wpm.getDesiredMinimumWidth(), wallpaper.getWidth());
        assertEquals(wpm.getDesiredMinimumHeight(), wallpaper.getHeight());
        assertFalse(activity.findViewById(R.id.wallpaper_setting_process).isShown());
        assertEquals(activity.getString(R.string.promotion_wallpaper_set_succ), overlayText().getText().toString());
        overlay().performClick();
        assertFalse(overlay().isShown());
        // Exactly one event, named with the promotion page, is expected.
        assertEquals(List.of("setWallpaper PROMOTION_PAGE"), events());
    }

    @Test
    public void showsTheFailureWhenTheWallpaperCannotBeSet() {
        // With the permission denied, the shadow's setBitmap throws a SecurityException, and the
        // page must show the failure text.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.SET_WALLPAPER);
        click(R.id.wallpaper);
        idle(500);
        assertEquals(activity.getString(R.string.promotion_wallpaper_set_fail), overlayText().getText().toString());
    }

    @Test
    public void opensHilockerWhenSetAndInstalledThenTheWallpaperTextShowsAgain() {
        // With hilocker set and installed, the click launches the app, and the overlay shows only
        // the progress without text.
        LockConfig.setHilockerSet(true);
        install("com.hilocker");
        click(R.id.hilocker);
        assertTrue(activity.findViewById(R.id.wallpaper_setting_process).isShown());
        assertFalse(overlayText().isShown());
        assertEquals("com.hilocker", nextStarted().getPackage());
        assertEquals(List.of("openHilocker PROMOTION_PAGE"), events());
        // After 2000 ms the overlay is gone, and a later wallpaper click shows its text again, so
        // hiding the text does not persist.
        idle(2000);
        assertFalse(overlay().isShown());
        click(R.id.wallpaper);
        assertTrue(overlayText().isShown());
    }

    @Test
    public void asksForOverlayPermissionThenLocksOnceOnResume() {
        // The count is read first because it carries over from earlier tests.
        int locks = LockConfig.locker.getLockCount();
        click(R.id.hilocker);
        // Without overlay permission, the click opens the system permission screen and leaves the
        // locker off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertFalse(LockConfig.isLockerEnabled());
        ShadowSettings.setCanDrawOverlays(true);
        // Two pause-resume cycles after permission is granted must enable the locker, lock exactly
        // once and set the locker drawable as a resource wallpaper.
        controller.pause().resume().pause().resume();
        assertTrue(LockConfig.isLockerEnabled());
        assertEquals(locks + 1, LockConfig.locker.getLockCount());
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.locker));
        // The two resumes still produce a single event.
        assertEquals(List.of("openLockScreen PROMOTION_PAGE"), events());
    }

    @Test
    public void enablesTheLockScreenAndOpensLockerSet() {
        // With permission already granted, the click enables the locker at once and starts
        // LockerSetActivity with the page's ViewInfo in EXTRA_INFO.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.hilocker);
        assertTrue(LockConfig.isLockerEnabled());
        Intent started = nextStarted();
        assertEquals(LockerSetActivity.class.getName(), started.getComponent().getClassName());
        ViewInfo info = started.getParcelableExtra("EXTRA_INFO");
        assertEquals("PROMOTION_PAGE", info.getPage());
        // A wallpaper id above zero for FLAG_LOCK shows a lock-screen wallpaper was stored.
        assertTrue(WallpaperManager.getInstance(activity).getWallpaperId(WallpaperManager.FLAG_LOCK) > 0);
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.locker));
        assertEquals(List.of("openLockScreen PROMOTION_PAGE"), events());
    }

    @Test
    public void moreWallpapersFollowsTheInstall() {
        ImageView more = activity.findViewById(R.id.set_wallpaper_more);
        // Before the install, the icon is the download drawable and the click opens the store
        // page.
        assertEquals(R.drawable.btn_wallpaper_download, shadowOf(more.getDrawable()).getCreatedFromResId());
        click(R.id.wallpaper_more);
        assertEquals("https://play.google.com/store/apps/details?id=com.kika.wallpaper",
                nextStarted().getDataString());
        install("com.kika.wallpaper");
        // The icon is expected to change after a pause and resume once the package is installed.
        controller.pause().resume();
        assertEquals(R.drawable.btn_wallpaper_more, shadowOf(more.getDrawable()).getCreatedFromResId());
        click(R.id.wallpaper_more);
        assertEquals("com.kika.wallpaper", nextStarted().getPackage());
        // Store, then launch, log download and then open, in that order.
        assertEquals(List.of("downloadWallpaper PROMOTION_PAGE", "openWallpaper PROMOTION_PAGE"), events());
    }

    @Test
    public void backgroundTapsSlideTheBarsOutAndBack() {
        View back = activity.findViewById(R.id.btn_back);
        View bottom = activity.findViewById(R.id.bottom);
        // A background tap slides the back button up and the bottom bar down within 300 ms. With a
        // back height of 100 and a top of 40, the translation is -140, which puts the button's
        // bottom edge at its parent's top.
        click(R.id.background);
        idle(300);
        assertEquals(-back.getHeight() - back.getTop(), back.getTranslationY(), 0.5f);
        assertEquals(bottom.getHeight(), bottom.getTranslationY(), 0.5f);
        // A second tap slides the bars back to zero. Tolerances of 0.5 allow for float rounding.
        click(R.id.background);
        idle(300);
        assertEquals(0f, back.getTranslationY(), 0.5f);
        // Pausing hides the bottom bar again, and resuming brings it back.
        controller.pause();
        idle(300);
        assertEquals(bottom.getHeight(), bottom.getTranslationY(), 0.5f);
        controller.resume();
        idle(300);
        assertEquals(0f, bottom.getTranslationY(), 0.5f);
    }

    @Test
    public void backAndCloseShowTheBackPage() {
        click(R.id.btn_back);
        assertTrue(activity.findViewById(R.id.background).getParent() instanceof PromotionLockView);
        // A fresh activity is built because the first one has already switched to the lock page.
        controller = Robolectric.buildActivity(PromotionActivity.class).setup();
        activity = controller.get();
        click(R.id.btn_close);
        assertTrue(activity.findViewById(R.id.background).getParent() instanceof PromotionLockView);
    }

    @Test
    public void deviceBackHidesTheOverlayFirst() {
        // The first device back only hides the overlay and stays on the promotion page; the second
        // switches to the lock page.
        click(R.id.wallpaper);
        activity.onBackPressed();
        assertFalse(overlay().isShown());
        assertTrue(activity.findViewById(R.id.background).getParent() instanceof PromotionAllView);
        activity.onBackPressed();
        assertTrue(activity.findViewById(R.id.background).getParent() instanceof PromotionLockView);
    }

    @Test
    public void backPageLocksFromTheWallpaperOnceAllowed() {
        // Device back from the promotion page, with no overlay, switches to the back page.
        activity.onBackPressed();
        int locks = LockConfig.locker.getLockCount();
        // Without permission, a tap on the back page's background asks for it and neither locks
        // nor finishes.
        click(R.id.background);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertFalse(activity.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(locks, LockConfig.locker.getLockCount());
        // Once permission is granted, a second tap enables the locker, locks once and finishes.
        // Both taps log an event with the back page's own name.
        click(R.id.background);
        assertTrue(LockConfig.isLockerEnabled());
        assertEquals(locks + 1, LockConfig.locker.getLockCount());
        assertTrue(activity.isFinishing());
        assertEquals(List.of("openLockScreen PROMOTION_PAGE_BACK", "openLockScreen PROMOTION_PAGE_BACK"), events());
    }

    @Test
    public void backPageCloses() {
        // Close on the back page, unlike on the promotion page, finishes the activity.
        activity.onBackPressed();
        click(R.id.btn_close);
        assertTrue(activity.isFinishing());
    }
}
