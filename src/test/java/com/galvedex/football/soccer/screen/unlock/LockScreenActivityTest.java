/*
 * Drives the lock screen and its service through Robolectric, feeding them broadcasts, touches,
 * drag events and call-state changes, then checking started activities, view visibility, finishing
 * state and window contents. The helpers chain into one flow: open() runs the activity through
 * full setup, touchBall() presses the ball and announces DRAG_STARTED from the wrapper view, and
 * dispatch() then sends DROP or DRAG_ENDED to a chosen target with the ball as local state.
 * Broadcasts only reach receivers once the main looper is idled, so each sendBroadcast here is
 * followed by an idle call.
 */
package com.galvedex.football.soccer.screen.unlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import com.galvedex.football.soccer.screen.unlock.constant.Constant;
import com.galvedex.football.soccer.screen.unlock.service.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by the create listener from withSound(), so it holds the last MediaPlayer the code under
	 * test created; it stays null in tests that never call withSound().
	 */
	private MediaPlayer player;

	/** Host set-up: Robolectric's MediaPlayer knows no media until told. */
	private void withSound() {
		// Registers the raw sound resource's URI with empty media info, so a player given that URI
		// can prepare and play instead of failing for unknown media.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound), new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	private LockScreenActivity open() {
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private View view(LockScreenActivity activity, int id) {
		// Views are looked up under wrapperView, the view the close test finds added to the window
		// manager.
		return activity.wrapperView.findViewById(id);
	}

	private void dispatch(View target, int action, View ball) {
		// Only the action and local state are set; drop targets learn which view is dragged from
		// the local state.
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(ball).build());
	}

	/** Touches the ball; the window then tells every view that the drag started. */
	private View touchBall(LockScreenActivity activity) {
		View ball = view(activity, R.id.dollarImg);
		// A bare ACTION_DOWN at (0,0); the drop test expects the ball hidden right after this
		// touch and the DRAG_STARTED below.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		dispatch(activity.wrapperView, DragEvent.ACTION_DRAG_STARTED, ball);
		return ball;
	}

	@Test
	public void screenOffOpensLockScreenOnlyWhileServiceRuns() {
		// create() alone runs onCreate, which registers the SCREEN_OFF receiver; the service is
		// never started.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
		// The lock screen is launched from a service context, so it must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Destroying the service unregisters its receiver, so the second SCREEN_OFF must start
		// nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void showsTimeAndDateAndRefreshesOnTickUntilPaused() {
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		TextView time = (TextView) view(controller.get(), R.id.timeTxt);
		TextView date = (TextView) view(controller.get(), R.id.dateTxt);
		// Opening the lock screen also starts LockScreenService.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(date.getText().length() > 0);
		// Clearing both texts makes the next checks prove that the TIME_TICK refilled them, not
		// the initial setup.
		time.setText("");
		date.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(getMainLooper()).idle();
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(date.getText().length() > 0);
		// Once paused the activity no longer hears TIME_TICK, so the cleared time must stay empty.
		controller.pause();
		time.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(getMainLooper()).idle();
		assertEquals("", time.getText().toString());
	}

	@Test
	public void ballDroppedOnHandUnlocksAtOnceWithSoundOff() {
		LockScreenActivity activity = open();
		View ball = touchBall(activity);
		assertEquals(View.INVISIBLE, ball.getVisibility());
		// Sound is off by default, so a drop on the hand finishes the activity with no delay.
		dispatch(view(activity, R.id.handLayout), DragEvent.ACTION_DROP, ball);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ballDroppedOnHandWithSoundOnPlaysClickThenUnlocks() {
		withSound();
		// commit() writes synchronously, so the sound flag is stored before the activity opens and
		// reads it.
		app.getSharedPreferences(Constant.SHAREFERENCE, 0).edit().putBoolean(Constant.SETTING_SOUND, true).commit();
		LockScreenActivity activity = open();
		dispatch(view(activity, R.id.handLayout), DragEvent.ACTION_DROP, touchBall(activity));
		assertTrue(player.isPlaying());
		// Finishing waits 1500 ms of looper time after the drop: at 1499 ms the activity is still
		// running, and one more millisecond finishes it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1499));
		assertFalse(activity.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ballDroppedOnItsOwnPlaceComesBack() {
		LockScreenActivity activity = open();
		View ball = touchBall(activity);
		View dollar = view(activity, R.id.dollarLayout);
		// A drop on the ball's own layout puts the ball back under that layout and shows it again
		// without unlocking.
		dispatch(dollar, DragEvent.ACTION_DROP, ball);
		assertSame(dollar, ball.getParent());
		assertEquals(View.VISIBLE, ball.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unlockButtonShowsAfterFourDragsAndUnlocks() {
		LockScreenActivity activity = open();
		View unLock = view(activity, R.id.unLock);
		// Each round is a touch plus DRAG_ENDED with no drop; the button is hidden before rounds 1
		// to 4 and shows only after the fourth.
		for (int drag = 1; drag <= 4; drag++) {
			assertEquals(View.INVISIBLE, unLock.getVisibility());
			View ball = touchBall(activity);
			dispatch(activity.wrapperView, DragEvent.ACTION_DRAG_ENDED, ball);
			assertEquals(View.VISIBLE, ball.getVisibility());
		}
		assertEquals(View.VISIBLE, unLock.getVisibility());
		unLock.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offHookCallClosesBackDoesNotAndCloseReleasesAll() {
		withSound();
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity activity = controller.get();
		// The shadow of the activity's window manager lists the views added to it.
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.winMan);
		assertTrue(windowManager.getViews().contains(activity.wrapperView));
		// Back is ignored while the lock screen is up.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Moving the call state to OFFHOOK must finish the lock screen, through the activity's
		// call-state listening.
		shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
		// Full teardown must remove wrapperView from the window and release the player, leaving it
		// in the END state.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idle();
		assertFalse(windowManager.getViews().contains(activity.wrapperView));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void closedLockScreenNoLongerHearsCalls() {
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
		LockScreenActivity activity = controller.get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
		controller.pause().stop().destroy();
		// After destroy the activity no longer listens for call state, so OFFHOOK leaves it
		// unfinished.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.isFinishing());
	}
}
