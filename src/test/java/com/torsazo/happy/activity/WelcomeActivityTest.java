/*
 * Checks the launcher entry and the three-page guide. launch confirms the manifest resolves the
 * launcher intent to WelcomeActivity under MyApplication, then builds it with that intent. swipe
 * sends down, move and up events across a view, and assertPage reads the flipper's current child
 * and the resource behind each dot. Leftward swipes advance, rightward ones go back but not before
 * page 1, and the last page or the skip button starts InitActivity and finishes the guide.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lanvilio.umspay.other.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the three-page guide; swipes move page and dot; skip or the last swipe opens InitActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity listed for the package's MAIN/LAUNCHER intent must be
		// WelcomeActivity.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(WelcomeActivity.class.getName(), name);
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		return Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
	}

	private static int id(String type, String name) {
		// Resolves an id by type and name through the static field CommonUtil reads from the
		// resource class.
		return CommonUtil.getStaticIntField(CommonUtil.resourceClassName, type, name);
	}

	private static void swipe(View v, float fromX, float toX) {
		// All events share down time t and y 100; the move goes to the midpoint, e.g. 300, 200,
		// 100 for a leftward swipe.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Page shown and which dot is highlighted. */
	private static void assertPage(Activity a, int page) {
		ViewFlipper flipper = a.findViewById(id("id", "view_flipper"));
		assertEquals(id("id", "guide_" + page), flipper.getCurrentView().getId());
		for (int i = 1; i <= 3; i++) {
			ImageView dot = a.findViewById(id("id", "guide_dian_" + i));
			int expected = id("drawable", i == page ? "zft_guideline_dian_curent" : "zft_guideline_dian_init");
			// Compares the resource each dot's drawable was created from.
			assertEquals("dot " + i, expected, shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void swipesMovePagesAndDotsThenLastSwipeOpensInit() {
		Activity a = launch();
		View flipper = a.findViewById(id("id", "view_flipper"));
		assertPage(a, 1);
		// A rightward swipe on page 1 stays there.
		swipe(flipper, 100, 300);
		assertPage(a, 1);
		swipe(flipper, 300, 100);
		assertPage(a, 2);
		swipe(flipper, 100, 300);
		assertPage(a, 1);
		swipe(flipper, 300, 100);
		// Two leftward swipes from page 1 reach page 3.
		swipe(flipper, 300, 100);
		assertPage(a, 3);
		// A leftward swipe on page 3 leaves the guide.
		swipe(flipper, 300, 100);
		assertEquals(InitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void skipOpensInit() {
		Activity a = launch();
		a.findViewById(id("id", "jump_donghua")).performClick();
		assertEquals(InitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
