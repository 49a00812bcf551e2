/*
 * Settings screen that toggles two stored flags: whether LockScreenService runs and whether a drop
 * on the lock screen plays a sound. onCreate initialises the StartApp SDK and splash, loads a
 * banner, then paints both check images from the preferences. Clicks on the two layouts flip the
 * matching flag, repaint its image and commit at once. Pause and resume are forwarded to the
 * StartApp ad.
 */
package com.galvedex.football.soccer.screen.unlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvedex.football.soccer.screen.unlock.constant.Constant;
import com.galvedex.football.soccer.screen.unlock.service.LockScreenService;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {
		
	private SharedPreferences prefs;
	private ImageView lockCheckBox, soundCheckBox;
	private RelativeLayout topLayout, setPatternLayout;
	/**
	 * Built at field initialisation with this activity.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before the layout is set and the splash is shown.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.lock_main);
		StartAppAd.showSplash(this, savedInstanceState);
		// Create the ad.
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
	    AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    adLayout.addView(adView);
	    //  Request for ad.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    adView.loadAd(adRequest);
	    
		prefs = getSharedPreferences(Constant.SHAREFERENCE, MODE_PRIVATE);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		setPatternLayout = (RelativeLayout) findViewById(R.id.setPatternLayout);
		lockCheckBox = (ImageView) findViewById(R.id.lockerCheckBox);
		soundCheckBox = (ImageView) findViewById(R.id.soundCheckBox);
		topLayout.setOnClickListener(this);
		setPatternLayout.setOnClickListener(this);
		initialValue();
	}

	/**
	 * A missing key reads as false, so on first run both boxes show unchecked.
	 */
	private void initialValue(){		
		if(prefs.getBoolean(Constant.SERVICE, false)){
			lockCheckBox.setBackgroundResource(R.drawable.check);
		}else{
			lockCheckBox.setBackgroundResource(R.drawable.uncheck);
		}
		if(prefs.getBoolean(Constant.SETTING_SOUND, false)){
			soundCheckBox.setBackgroundResource(R.drawable.check);
		}else{
			soundCheckBox.setBackgroundResource(R.drawable.uncheck);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topLayout:
			turnOnOffLockScreen();
			break;
		case R.id.setPatternLayout:
			// Flips the same key that LockScreenActivity reads when a drop lands, so the change
			// takes effect on the next unlock.
			if(!prefs.getBoolean(Constant.SETTING_SOUND, false)){
				soundCheckBox.setBackgroundResource(R.drawable.check);
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean(Constant.SETTING_SOUND, true);
				e.commit();
			}else{
				soundCheckBox.setBackgroundResource(R.drawable.uncheck);
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean(Constant.SETTING_SOUND, false);
				e.commit();
			}
			break;
		}
	}
	
	/**
	 * Reads the stored flag, not whether the service is actually running. It starts or stops
	 * LockScreenService to match the new state and commits the opposite value, so two taps return
	 * everything to where it was.
	 */
	public void turnOnOffLockScreen(){
		if(prefs.getBoolean(Constant.SERVICE, false) == false){
			lockCheckBox.setBackgroundResource(R.drawable.check);
		    startService(new Intent(this, LockScreenService.class));
		    SharedPreferences.Editor e = prefs.edit();
			e.putBoolean(Constant.SERVICE, true);
			e.commit();
		}else{
			lockCheckBox.setBackgroundResource(R.drawable.uncheck);
		    stopService(new Intent(this, LockScreenService.class));
		    SharedPreferences.Editor e = prefs.edit();
			e.putBoolean(Constant.SERVICE, false);
			e.commit();
		}
	}
	
	@Override
	public void onResume() {
		// Forwards the lifecycle to StartAppAd before the superclass call.
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();
	}
}
