/*
 * Shows a full-screen overlay above the keyguard that is dismissed by dragging an image from one
 * layout onto another. onCreate adds the inflated layout straight to the WindowManager, wires the
 * touch, drag and click listeners, and starts listening for call state so an off-hook call closes
 * the screen. onResume starts LockScreenService, registers the minute-tick receiver and fills in
 * the clock. onPause unregisters the receiver, and onDestroy releases the sound, stops the phone
 * listener and removes the overlay. After enough finished drags an unlock image appears, and
 * tapping it also closes the screen.
 */
package com.galvedex.football.soccer.screen.unlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvedex.football.soccer.screen.unlock.constant.Constant;
import com.galvedex.football.soccer.screen.unlock.service.LockScreenService;
import com.galvedex.football.soccer.screen.unlock.service.TimeAndDateSetter;
import com.galvedex.football.soccer.screen.unlock.service.TimeChangeReceiver;

@SuppressLint("NewApi")
public class LockScreenActivity extends Activity implements View.OnTouchListener, View.OnDragListener, View.OnClickListener {
	
	private final static String LOGCAT = null;
	
	/**
	 * Views
	 * **/
	public RelativeLayout wrapperView;
	private TextView timeTxt, dateTxt;
	private View dollarView, handView;
	private ImageView unLock;
	
	/**
	 * Built once in onCreate; onResume registers it and onPause unregisters it, while
	 * isTimeReceiverRegistered tells onDestroy whether an unregister is still owed.
	 */
	private TimeChangeReceiver timeChangeReceiver;
	private SharedPreferences prefs;
	private MediaPlayer soundClick;
	private IntentFilter timeTickFilter;
	private boolean isTimeReceiverRegistered;
	int signalValue;
	
	public WindowManager winMan;
	
	/**
	 * Counts ended drags, whether or not they were dropped on a target; it is reset in onDestroy.
	 */
	private int dragCount = 0;
	private StateListener phoneStateListener;
	
	/**
	 * Ends the activity when a call goes off-hook (answered or dialled); every other call state is
	 * ignored.
	 */
	class StateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A system-alert window type that shows over the keyguard, dismisses a non-secure keyguard
		// and is full screen; the same params go to the activity window and to the overlay view.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
		winMan = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		wrapperView  = new RelativeLayout(getBaseContext());
		getWindow().setAttributes(layoutParams);
		
		View.inflate(this, R.layout.activity_main, wrapperView);
		// The UI lives in wrapperView attached to the window manager rather than set as content,
		// so every lookup goes through wrapperView and onDestroy must remove it or it stays on
		// screen.
		winMan.addView(wrapperView, layoutParams);
		
		// Create the ad.
	    LinearLayout adLayout = (LinearLayout) wrapperView.findViewById(R.id.adlayout);
	    AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    adLayout.addView(adView);
	    //  Request for ad.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    adView.loadAd(adRequest);
	    
		prefs = getSharedPreferences(Constant.SHAREFERENCE, MODE_PRIVATE);
		timeTxt = (TextView) wrapperView.findViewById(R.id.timeTxt);
		dateTxt = (TextView) wrapperView.findViewById(R.id.dateTxt);
		ImageView dollarImg = (ImageView) wrapperView.findViewById(R.id.dollarImg);
		// Only this image starts drags; the two layouts below only receive drag events.
		dollarImg.setOnTouchListener(this);
		
		unLock = (ImageView) wrapperView.findViewById(R.id.unLock);
		unLock.setOnClickListener(this);
		
		dollarView = wrapperView.findViewById(R.id.dollarLayout);
		dollarView.setOnDragListener(this);
		
		handView = wrapperView.findViewById(R.id.handLayout);
		handView.setOnDragListener(this);
		
		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager = 
		          (TelephonyManager)
		              getSystemService(Context.TELEPHONY_SERVICE);
		  // Paired with the LISTEN_NONE call in onDestroy.
		  telephonyManager.listen(phoneStateListener,
		      PhoneStateListener.LISTEN_CALL_STATE);
		
		timeTickFilter = new IntentFilter();
	    timeTickFilter.addAction("android.intent.action.TIME_TICK");
	    timeChangeReceiver = new TimeChangeReceiver(timeTxt, dateTxt);
	    soundClick = MediaPlayer.create(this, R.raw.sound);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean start = false;
		  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

              View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
              view.startDrag(null, shadowBuilder, view, 0);
              view.setVisibility(View.INVISIBLE);
              start = true;
          }
		  return start;
	}

	@Override
	public boolean onDrag(View layoutview, DragEvent dragevent) {
		int action = dragevent.getAction();
	    switch (action) {
	    case DragEvent.ACTION_DRAG_STARTED:
	        Log.d(LOGCAT, "Drag event started");
	        break;

	    case DragEvent.ACTION_DRAG_ENTERED:
	    	 Log.d(LOGCAT,"Drag event entered into "+layoutview.toString());
	        break;
	    case DragEvent.ACTION_DRAG_EXITED:        
	    	 Log.d(LOGCAT,"Drag event exited from "+layoutview.toString());
	        break;
	    case DragEvent.ACTION_DROP:
	        // Dropped, reassign View to ViewGroup
	    	Log.d(LOGCAT, "Dropped");
	    	// Assumes each listening view is a RelativeLayout.
	    	RelativeLayout container = (RelativeLayout) layoutview;
		    // A drop back on dollarView moves the dragged view into that layout and shows it. A
		    // drop on any other listening view, which here is handView, closes the screen.
		    if (container == dollarView) {
		    	View view = (View) dragevent.getLocalState();
		    	ViewGroup owner = (ViewGroup) view.getParent();
		        owner.removeView(view);
		        container.addView(view);
		        view.setVisibility(View.VISIBLE);
		    } else {
		    	// With sound on (the default is off), closing waits 1500 ms so the click can play.
		    	if(prefs.getBoolean(Constant.SETTING_SOUND, false)){
		    		soundClick.start();
					new Handler().postDelayed(
							new Runnable() {							
								@Override
								public void run() {
									LockScreenActivity.this.finish();
								}
							}, 1500);
				}else{
					finish();
				}
		    }	    	
	        break;
	    case DragEvent.ACTION_DRAG_ENDED:
	    	handView = wrapperView.findViewById(R.id.handLayout);
	    	handView.invalidate();
	    	// ACTION_DRAG_ENDED reaches both listening layouts, so one drag adds 2. The count
	    	// passes 7 on the fourth drag (8 > 7).
	    	dragCount ++;
	    	// Released outside both listening views: nothing took the drop, so show the ball again.
	    	if(!dragevent.getResult()){
	    		((View) dragevent.getLocalState()).setVisibility(View.VISIBLE);
	    	}
	    	if(dragCount > 7){
	    		unLock.setVisibility(View.VISIBLE);	    		
	    	}
	    	Log.d(LOGCAT, "Drag ended");
	        break;
	   
	    }
	    return true;
	}
	
	/**
	 * Called from onResume. It marks the receiver registered, sets the asset fonts and writes the
	 * current time and date at once, because the tick receiver only updates on the next minute
	 * tick.
	 */
	private void initialValue() {
		isTimeReceiverRegistered = true;
		timeTxt = (TextView) wrapperView.findViewById(R.id.timeTxt);
		dateTxt = (TextView) wrapperView.findViewById(R.id.dateTxt);

		timeTxt.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/abc.ttf"));

		dateTxt.setTypeface(Typeface.createFromAsset(getAssets(),
		"fonts/CONSTAN.TTF"));
		new TimeAndDateSetter(timeTxt, dateTxt).setTimeAndDate();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped after onPause has already unregistered the receiver, so it is never unregistered
		// twice.
		if(isTimeReceiverRegistered == true){
			unregisterReceiver(timeChangeReceiver);			
		}
		if(soundClick != null){
			soundClick.release();
			soundClick = null;
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		
		winMan.removeView(wrapperView);
		wrapperView.removeAllViews();
		dragCount = 0;
	}

	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared first so that onDestroy does not unregister again.
		isTimeReceiverRegistered = false;
	    unregisterReceiver(timeChangeReceiver);
	}
	
	@Override
	protected void onResume() {
	    // Runs on every resume, so the service is started whenever the screen is shown.
	    startService(new Intent(this, LockScreenService.class));
	    registerReceiver(timeChangeReceiver, timeTickFilter);
	    initialValue();
	    super.onResume();
	}
	

	@Override
	public void onClick(View v) {
		finish();	
	}
}
