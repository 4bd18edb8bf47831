/*
 * Robolectric tests for LockerSetActivity. Each test starts the activity with a ViewInfo extra.
 * One test checks the hilocker page's background, its download or open button before and after the
 * package is installed, the finger pulse, and closing. The other checks that the preview tile's
 * two badges are placed and can be hidden and shown again without extra children. The install and
 * next-started helpers are borrowed from PromotionActivityTest.
 */
package com.bralerix.plugin.activities;

import static com.bralerix.plugin.activities.PromotionActivityTest.install;
import static com.bralerix.plugin.activities.PromotionActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.plugin.views.lock.PromotionHilockerView;
import com.bralerix.plugin.views.lock.PromotionPreviewViewSmall;
import com.bralerix.plugin.views.lock.ViewInfo;
import com.ikeyboard.theme.valerian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockerSetActivityTest {
    private ActivityController<LockerSetActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockerSetActivity.class)
                .putExtra("EXTRA_INFO", new ViewInfo("PROMOTION_PAGE", R.drawable.locker));
        // setup drives create, start, resume and visible, so views are attached and onResume has
        // run before the test looks.
        return Robolectric.buildActivity(LockerSetActivity.class, intent).setup();
    }

    private static int drawableOf(View view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so drawables are
        // compared by id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hilockerPagePromotesTheAppAndPulsesTheFinger() {
        // Frames then follow the test's own clock, so the pulse can be watched.
        ShadowChoreographer.setPaused(true);
        LockerSetActivity activity = start().get();
        // The page is reached as the parent of its bottom button.
        PromotionHilockerView page = (PromotionHilockerView) activity.findViewById(R.id.btn_bottom).getParent();
        assertEquals(R.drawable.locker, drawableOf(page.getBackgroundWallpaper()));
        assertEquals(R.drawable.hilocker, drawableOf(page.findViewById(R.id.promotion_btn_img)));
        TextView label = page.findViewById(R.id.promotion_btn_txt);
        assertEquals(activity.getString(R.string.download_hi_locker), label.getText().toString());
        page.findViewById(R.id.btn_bottom).performClick();
        // Without com.hilocker installed, the button opens that package's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.hilocker", nextStarted().getDataString());

        View finger = page.findViewById(R.id.promotion_pattern_finger);
        // Eight steps of 150 ms cover 1200 ms of main-looper time. Each step requires x and y to
        // stay equal and between 0.9 and 1, and the smallest scale seen must reach 0.9.
        float smallest = 1f;
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertTrue(finger.getScaleX() <= 1f && finger.getScaleX() >= 0.9f);
            assertEquals(finger.getScaleX(), finger.getScaleY(), 0f);
            smallest = Math.min(smallest, finger.getScaleX());
        }
        assertEquals(0.9f, smallest, 0.001f);
        // The last step must land back on exactly 1.
        assertEquals(1f, finger.getScaleX(), 0f);

        // A new activity is started after the install, so the label is read from a page created
        // with the package present.
        install("com.hilocker");
        activity = start().get();
        page = (PromotionHilockerView) activity.findViewById(R.id.btn_bottom).getParent();
        assertEquals(activity.getString(R.string.open_hi_locker),
                ((TextView) page.findViewById(R.id.promotion_btn_txt)).getText().toString());
        page.findViewById(R.id.btn_bottom).performClick();
        // Once installed, the click is expected to launch the app, with com.hilocker as the
        // started intent's package.
        assertEquals("com.hilocker", nextStarted().getPackage());
        page.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewTileBadgesShowAgainAfterBeingHidden() {
        ViewGroup content = start().get().findViewById(android.R.id.content);
        // The content's first child is the FrameLayout built in onCreate; its child 1 is the tile,
        // added after the page.
        PromotionPreviewViewSmall tile = (PromotionPreviewViewSmall) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(R.drawable.locker, drawableOf(tile.getBackgroundWallpaper()));
        // The badges are expected as the tile's children 1 and 2.
        View selected = tile.getChildAt(1);
        View lock = tile.getChildAt(2);
        assertEquals(R.drawable.icon_selected, drawableOf(selected));
        assertEquals(R.drawable.promotion_lock, drawableOf(lock));
        int[] selectedRules = ((RelativeLayout.LayoutParams) selected.getLayoutParams()).getRules();
        // Parent-alignment rules hold RelativeLayout.TRUE, which is -1, or 0. The bitwise AND is
        // nonzero only when both are set: -1 & -1 is -1, while -1 & 0 is 0.
        assertNotEquals(0, selectedRules[RelativeLayout.ALIGN_PARENT_TOP] & selectedRules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        int[] lockRules = ((RelativeLayout.LayoutParams) lock.getLayoutParams()).getRules();
        assertNotEquals(0, lockRules[RelativeLayout.ALIGN_PARENT_BOTTOM] & lockRules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertTrue(selected.isShown() && lock.isShown());
        tile.unSelect();
        tile.unLock();
        // isShown is false for a view that is gone or invisible, so both badges must be hidden.
        assertFalse(selected.isShown() || lock.isShown());
        tile.addBtnSelect();
        tile.setLock();
        assertTrue(selected.isShown() && lock.isShown());
        // Three children after re-showing means the badges were reused rather than added again.
        assertEquals(3, tile.getChildCount());
    }
}
