package platform;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bbpos.cswiper.CSwiperController;
import com.lanvilio.umspay.other.AppGlobals;
import com.lanvilio.umspay.other.CommonUtil;
import com.lanvilio.umspay.other.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app under Robolectric, its host here, as a user would meet it. Not a test (the suite does not
 * run it) and it asserts nothing: it starts the stand-in platform server, points the app's settings at it, plugs in
 * the stand-in card reader, opens the launcher activity the manifest names, shows the guide, taps skip, lets the app
 * initialise the terminal by itself (printing each message its wait dialog shows) and ends at the login screen.
 * Each screen's text is printed and drawn to target/start/N-name.png.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final File dir = new File("target/start");

	@Test
	public void start() throws Exception {
		PlatformServer server = PlatformServer.start();
		try {
			AppGlobals.serverUrl = server.url();
			AppGlobals.publicKey = server.publicKey();
			CSwiperController.ksn = "FFFF9876543210E00001";
			CSwiperController.plugged = true;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			dir.mkdirs();
			for (File f : dir.listFiles())
				f.delete();
			System.out.println("Stand-in platform server at " + server.url() + ", reader KSN " + CSwiperController.ksn);

			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			main.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0).get(0).activityInfo.name);
			Activity guide = open("1-guide", main);

			System.out.println("\n-- tap \"" + ((TextView) find(guide, "jump_donghua")).getText() + "\"");
			tap(find(guide, "jump_donghua"));
			Activity init = open("2-init", shadowOf(guide).getNextStartedActivity());

			long end = System.currentTimeMillis() + 60000;
			Intent next;
			while ((next = shadowOf(init).getNextStartedActivity()) == null) {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				if (alert != null && alert.isShowing())
					throw new IllegalStateException("the app shows: " + shadowOf(alert).getMessage());
				if (System.currentTimeMillis() > end)
					throw new IllegalStateException("the terminal initialisation did not finish");
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			open("3-login", next);
		} finally {
			server.stop();
		}
	}

	/** Opens the screen an intent names, prints its text and what its wait dialog shows as that changes, and draws it. */
	private Activity open(String name, Intent intent) throws Exception {
		ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
		Activity a = c.get();
		System.out.println("\n== " + name + " (" + a.getClass().getSimpleName() + ")");
		print(a.getWindow().getDecorView(), "   ");
		if (DialogHelper.waitDialog != null) {
			TextView message = DialogHelper.waitDialog.findViewById(id("message"));
			System.out.println("   [wait] " + message.getText());
			message.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					System.out.println("   [wait] " + s);
					// the screen as it looks at the latest message
					if (DialogHelper.waitDialog != null && DialogHelper.waitDialog.isShowing())
						draw(name, a, DialogHelper.waitDialog);
				}
			});
		}
		c.start().postCreate(null).resume().visible();
		if (!new File(dir, name + ".png").exists())
			draw(name, a, null);
		return a;
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof EditText && ((EditText) v).getText().length() == 0)
			System.out.println(indent + "[" + ((EditText) v).getHint() + "]");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + (v.isClickable() ? "<" + ((TextView) v).getText() + ">" : ((TextView) v).getText()));
		else if (v instanceof TextView && ((TextView) v).getHint() != null)
			System.out.println(indent + "<" + ((TextView) v).getHint() + ">");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}

	/** The screen, dimmed under the dialog on top of it if any, to dir/name.png. */
	private void draw(String name, Activity a, Dialog dialog) {
		View screen = a.getWindow().getDecorView();
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null) {
			View box = dialog.getWindow().getDecorView();
			box.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
			canvas.drawColor(0x99000000);
			canvas.translate((w - box.getMeasuredWidth()) / 2f, (h - box.getMeasuredHeight()) / 2f);
			box.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger down and up in the middle of the view. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(Activity a, String name) {
		return a.findViewById(id(name));
	}

	private static int id(String name) {
		return CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", name);
	}
}
