/*
 * Checks MainActivity's settings screen through Robolectric: stored flags in the shared
 * preferences decide whether each row shows the check or uncheck drawable, and clicking the lock
 * or sound row flips its flag and drawable. The lock row also starts or stops LockScreenService.
 * prefs() opens the same preference file the activity uses, and image() reports which drawable
 * resource a view's background came from. Robolectric gives each test a fresh application, so
 * every test starts with empty preferences.
 */
package com.galvedex.football.soccer.screen.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.galvedex.football.soccer.screen.unlock.constant.Constant;
import com.galvedex.football.soccer.screen.unlock.service.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHAREFERENCE, 0);
	}

	private int image(MainActivity activity, int id) {
		// getCreatedFromResId gives the resource id the background drawable was loaded from, so it
		// can be compared with R.drawable.check or uncheck.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsBannerAndStoredFlags() {
		// Only the sound flag is stored, so the lock row must show uncheck and the sound row
		// check.
		prefs().edit().putBoolean(Constant.SETTING_SOUND, true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The banner is expected as the first child of adlayout.
		assertTrue(((LinearLayout) activity.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		assertEquals(R.drawable.uncheck, image(activity, R.id.lockerCheckBox));
		assertEquals(R.drawable.check, image(activity, R.id.soundCheckBox));
	}

	@Test
	public void lockRowStartsThenStopsService() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = activity.findViewById(R.id.topLayout);
		// The lock flag starts unset, so the first click turns locking on and the second turns it
		// off.
		row.performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Reading with the default opposite to the expected value makes a missing key fail the
		// check; the same holds for the other flag reads below.
		assertTrue(prefs().getBoolean(Constant.SERVICE, false));
		assertEquals(R.drawable.check, image(activity, R.id.lockerCheckBox));
		row.performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs().getBoolean(Constant.SERVICE, true));
		assertEquals(R.drawable.uncheck, image(activity, R.id.lockerCheckBox));
	}

	@Test
	public void soundRowFlipsSoundFlag() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = activity.findViewById(R.id.setPatternLayout);
		// The sound flag starts unset and counts as off, so the first click turns it on.
		row.performClick();
		assertTrue(prefs().getBoolean(Constant.SETTING_SOUND, false));
		assertEquals(R.drawable.check, image(activity, R.id.soundCheckBox));
		row.performClick();
		assertFalse(prefs().getBoolean(Constant.SETTING_SOUND, true));
		assertEquals(R.drawable.uncheck, image(activity, R.id.soundCheckBox));
	}
}
