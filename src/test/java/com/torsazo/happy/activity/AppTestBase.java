/*
 * Base class for the activity tests. Before each test it starts a PlatformServer, points
 * AppGlobals at its URL and public key, sets CSwiperController to a plugged reader reporting KSN,
 * grants the permissions the app asks for and resets the static activity, dialog and
 * ServiceLocator state; after each test it stops the server. Helpers find views by resource name,
 * click them and drain the main looper, poll until a condition holds, follow the next started
 * activity and gather the text of the top dialog.
 */
package com.torsazo.happy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;
import com.lanvilio.umspay.other.ServiceLocator;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/**
 * Shared set-up for the job tests: a fresh stand-in platform server that the app's settings point at,
 * the stand-in reader plugged in with a known KSN, and the app's static state as a fresh start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Twenty upper-case hex characters; tests compare AppGlobals.ksn and the terminalId in
	 * requests against it.
	 */
	protected static final String KSN = "FFFF9876543210E00001";
	protected PlatformServer server;

	@Before
	public void startStandIns() {
		server = PlatformServer.start();
		AppGlobals.serverUrl = server.url();
		AppGlobals.publicKey = server.publicKey();
		CSwiperController.ksn = KSN;
		CSwiperController.plugged = true;
		CSwiperController.getInstance().deleteCSwiper();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
		// Static fields survive from one test to the next in the same JVM, so each one is reset
		// here.
		AppGlobals.appContext = app;
		AppGlobals.currentActivity = null;
		AppGlobals.ksn = "";
		AppGlobals.isTesting = false;
		AppGlobals.activityList.clear();
		CommonUtil.timerRunning = true;
		CommonUtil.inputDialog = null;
		DialogHelper.messageDialog = null;
		DialogHelper.loadingDialog = null;
		DialogHelper.waitDialog = null;
		DialogHelper.signatureDialog = null;
		ServiceLocator.orderInfo = null;
		ServiceLocator.merchantInfo = null;
		ServiceLocator.cardInfo = null;
		ServiceLocator.userInfo = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Resolves a resource id by type and name through CommonUtil.getStaticIntField, as the app
	 * does, e.g. id("id", "message").
	 */
	protected static int id(String type, String name) {
		return CommonUtil.getStaticIntField(CommonUtil.resourceClassName, type, name);
	}

	/**
	 * Fails the test, naming the view, when the layout lacks it; the cast to T is unchecked.
	 */
	protected static <T extends View> T view(Activity a, String name) {
		T v = a.findViewById(id("id", name));
		assertNotNull(name, v);
		return v;
	}

	protected static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	/**
	 * Idles the main looper after the click so work posted by the handler runs before the next
	 * assertion.
	 */
	protected static void click(Activity a, String name) {
		view(a, name).performClick();
		idle();
	}

	/**
	 * Runs every task already due on the paused main looper; delayed tasks stay queued until the
	 * looper clock moves.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background requests finish and their results land on the main looper, until cond holds. */
	protected static void await(String what, BooleanSupplier cond) {
		// Polls every 20 ms for up to 20 s of wall time, idling the looper first in each round so
		// results posted from real network threads get run.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when cond never held within the 20 s.
		fail("timed out waiting for " + what);
	}

	/** Builds and resumes the activity that `from` started last, asserting its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity also removes the intent from the queue, so each started activity
		// can be taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** All text shown by the dialog on top, joined. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden or gone views are skipped with all their children, and each TextView's text ends
		// with a newline, e.g. one visible message gives "text\n".
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
