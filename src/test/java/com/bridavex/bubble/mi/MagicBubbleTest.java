/*
 * Robolectric tests that drive the MagicBubble activity through its lifecycle, key handling and
 * static JniCall entry, and check the results through shadows: logcat tags, toasts, dialogs, views
 * and audio volume. MiCommplatform answers with its static codes, and a test sets a code before
 * the call it affects. restoreStandIn puts the codes back after each test so that no test sees
 * another's values.
 */
package com.bridavex.bubble.mi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicBubbleTest {

	@After
	public void restoreStandIn() {
		// These are the values the fields start with in MiCommplatform, so each test begins with a
		// failed login and a failed payment.
		MiCommplatform.loginCode = -102;
		MiCommplatform.payCode = -18003;
	}

	/**
	 * setup() runs create, start and resume, so the returned activity already shows its game view
	 * and has already tried to log in.
	 */
	private MagicBubble start() {
		return Robolectric.buildActivity(MagicBubble.class).setup().get();
	}

	private static void jniCall(int type, int pro, String price) {
		MagicBubble.JniCall(type, pro, price);
		// Runs whatever is queued on the main looper, so work that JniCall hands to it is done
		// before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag) {
		// True if anything was logged under the tag since ShadowLog was last cleared.
		return !ShadowLog.getLogsForTag(tag).isEmpty();
	}

	@Test
	public void appStartInitialisesXiaomiPlatform() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		assertNotNull(MiCommplatform.getInstance());
	}

	@Test
	public void launcherShowsGameViewAndLogsLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bridavex.bubble.mi");
		assertEquals(MagicBubble.class.getName(), launch.getComponent().getClassName());
		MagicBubble activity = Robolectric.buildActivity(MagicBubble.class, launch).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// With loginCode -102, the login callback logs the failure tag and never the success one.
		assertTrue(logged("PAYMENT_ERROR_LOGINFAIL"));
		assertFalse(logged("PAYMENT_SUCCESS"));

		// A second activity built after setting code 0 adds the success log.
		MiCommplatform.loginCode = 0;
		start();
		assertTrue(logged("PAYMENT_SUCCESS"));
	}

	@Test
	public void pauseAndResumeReachUmeng() {
		ActivityController<MagicBubble> controller = Robolectric.buildActivity(MagicBubble.class).setup();
		// Clearing here drops the logs from creation, so index 0 is the first MobclickAgent entry
		// written by pause or resume.
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals("App resume from background", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
	}

	@Test
	public void volumeKeysMoveMusicStreamAndEveryKeyIsConsumed() {
		MagicBubble activity = start();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Starting at 5, one raise gives 6 and two lowers give 4. BACK is consumed too, but it
		// leaves the volume at 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void levelCallsReachUmengInOrder() {
		start();
		ShadowLog.clear();
		// Type 1 with pro 0, 2 and 5 writes nothing under MobclickAgent. Only pro 1, checked next,
		// gives the finish-before-start warning.
		jniCall(1, 0, "1");
		jniCall(1, 2, "1");
		jniCall(1, 5, "1");
		assertFalse(logged("MobclickAgent"));
		jniCall(1, 1, "2");
		assertEquals("finishLevel(or failLevel) called before startLevel",
				ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
	}

	@Test
	public void paidPurchaseReachesGameOthersSendNothing() {
		start();
		// payCode -18003 logs "Failed" and -18004 logs "Canceled". Neither sends the product name
		// to the game; only code 0 does.
		jniCall(7, 0, "coins100");
		assertTrue(logged("Failed"));
		MiCommplatform.payCode = -18004;
		jniCall(7, 0, "coins100");
		assertTrue(logged("Canceled"));
		assertFalse(logged("SendToGame"));

		MiCommplatform.payCode = 0;
		jniCall(7, 0, "coins100");
		assertTrue(logged("Sucess"));
		assertEquals("coins100", ShadowLog.getLogsForTag("SendToGame").get(0).msg);
	}

	@Test
	public void toasts() {
		start();
		jniCall(9, 0, "");
		assertEquals("Buy coin is free now", ShadowToast.getTextOfLatestToast());
		jniCall(11, 0, "");
		assertEquals("This is a toast", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void xiaomiExitOtherThan10001KeepsGame() {
		MagicBubble activity = start();
		// No test changes exitCode, so the exit callback gets 10002 and the activity must not
		// finish.
		jniCall(10, 0, "");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitDialogNoKeepsGame() {
		MagicBubble activity = start();
		activity.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You are sure?", shadowOf(dialog).getMessage());
		// Only the negative button is tried. It closes the dialog and must leave the activity
		// running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void purchaseHintShowsText() {
		start().PurchaseHint("coins100");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("暂不支持内购:coins100", shadowOf(dialog).getMessage());
	}
}
