/*
 * Plays sounds from the list returned by HelpUtil.getScarySounds, picked by an index saved in
 * shared preferences under LAST_POS. Swipes on the background move that index with wrap-around and
 * change the caption and background image to match. Pressing the background plays the current
 * sound until the finger lifts, and the loop button turns continuous playback on and off.
 * startPlay and stopPlay manage the single MediaPlayer field, and a full wake lock is held between
 * onResume and onPause.
 */
package com.callevex.eliteapps.scarysounds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.callevex.eliteapps.scarysounds.util.HelpUtil;

public class ScarySoundsActivity extends Activity implements View.OnClickListener, View.OnTouchListener{

	private SharedPreferences prefs = null;
	private ImageView loopBtn;
	private TextView soundText;
	private MediaPlayer _mediaPlayer;
	private AudioManager audioManager = null;
	/**
	 * Keeps the screen on while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wl = null;
	/**
	 * True while loop mode is on and the loop button shows the stop icon.
	 */
	private boolean isLoop = false; 
	private ImageView timerBtn;
    private AdView adView;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private RelativeLayout addbannerRelative;
    private RelativeLayout BackgroundImage;
    
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initializeElements();
	}

	private void initializeElements() {
		wl = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");		
		loopBtn = (ImageView)this.findViewById(R.id.loopBtn);
		timerBtn = (ImageView)this.findViewById(R.id.timerBtn);
		loopBtn.setOnClickListener(this);
		timerBtn.setOnClickListener(this);
		soundText = (TextView)this.findViewById(R.id.soundText);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		addbannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// get shared prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		Typeface cFont = Typeface.createFromAsset(getAssets(), "fonts/creepsville.ttf");
		soundText.setTypeface(cFont);
		soundText.setTextScaleX(1.7f);
		soundText.setTextColor(Color.parseColor("#4ece2e"));
		// LAST_POS defaults to 0, so the first launch shows the first sound, and the same index
		// picks the background below.
		soundText.setText(HelpUtil.getScarySounds().get(prefs.getInt("LAST_POS", 0)).getSoundName());
		
    	// show advertisment
    	showAdmobAdvertisement();
    	
    	
    	BackgroundImage = (RelativeLayout)this.findViewById(R.id.background);
    	
    	BackgroundImage.setBackgroundResource(HelpUtil.getScarySounds().get(prefs.getInt("LAST_POS",0)).getImage());
    	
    	Toast toast = Toast.makeText(this, "Swipe left or right to navigate.", Toast.LENGTH_LONG);
  	    toast.show();
  	    
    	// Swipes change LAST_POS through getNextSoundName first. Only then is the background read
    	// back from the updated position.
    	BackgroundImage.setOnTouchListener( new OnSwipeTouchListener() {
             // Runs the activity's press-and-hold playback first, then passes the same event to
             // the swipe detector, whose result is returned.
             public boolean onTouch(View v, MotionEvent event) {
            	 ScarySoundsActivity.this.onTouch(v, event);
            	 return super.onTouch(v, event);
             }
             // A right swipe steps back one sound (incr -1), and a left swipe steps forward (incr
             // 1).
             public void onSwipeRight() {
            	 soundText.setText(getNextSoundName(-1));
            	 BackgroundImage.setBackgroundResource(HelpUtil.getScarySounds().get(prefs.getInt("LAST_POS",0)).getImage());      	 
             }
             public void onSwipeLeft() {
            	 soundText.setText(getNextSoundName(1));
            	 BackgroundImage.setBackgroundResource(HelpUtil.getScarySounds().get(prefs.getInt("LAST_POS",0)).getImage());
             }
             
         });
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		// stop the sound
		stopPlay();
		
		try{
	    	wl.release();
		}catch(Exception e){
			
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        try{
	       // The lock is taken here and released in onPause, so the screen stays on only while the
	       // activity is visible; exceptions in either step are swallowed.
	       wl.acquire();
        }catch(Exception e){
			
		}
        
        // onPause already stopped playback, so the loop flag and icon are reset to match an idle
        // player.
        loopBtn = (ImageView)this.findViewById(R.id.loopBtn);  
        loopBtn.setImageResource(R.drawable.play);
        isLoop = false;
	}
	
	@Override
	public void onBackPressed(){
		// Finishes only after confirmation; the No button has no listener and only dismisses the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
	    .setMessage("Are you sure you want to exit?")
	    .setCancelable(false)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int whichButton) {
	    	    ScarySoundsActivity.this.finish();
	        }
	    })
	    .setNegativeButton("No", null)
	    .show();
	}
	
	/**
	 * Stops any sound and leaves loop mode, moves LAST_POS by incr with wrap-around, commits it
	 * and returns the new item's toString. With 5 sounds: 0 with -1 gives 4, 4 with +1 gives 0,
	 * and 2 with +1 gives 3.
	 */
	private String getNextSoundName(int incr) {
		stopPlay();
		isLoop = false;
	    loopBtn = (ImageView)this.findViewById(R.id.loopBtn);
	    loopBtn.setImageResource(R.drawable.play);
	    
	    String soundName = "";
		if((prefs.getInt("LAST_POS", 0) == 0) && incr == -1){
			prefs.edit().putInt("LAST_POS", HelpUtil.getScarySounds().size() - 1).commit();
			soundName = HelpUtil.getScarySounds().get(HelpUtil.getScarySounds().size() - 1).toString();
		}else if((prefs.getInt("LAST_POS", 0) + incr) > (HelpUtil.getScarySounds().size() - 1)){
			prefs.edit().putInt("LAST_POS", 0).commit();
			soundName = HelpUtil.getScarySounds().get(0).toString();
		}else{
			// The new index is stored before the next line reads it back.
			prefs.edit().putInt("LAST_POS", prefs.getInt("LAST_POS", 0) + incr).commit();
			soundName = HelpUtil.getScarySounds().get(prefs.getInt("LAST_POS", 0)).toString();
		}
		return soundName;
	}
	
	 private void showAdmobAdvertisement(){
	    	adRequest = new AdRequest.Builder().build();
	    	adView = new AdView(this);
	    	adView.setAdSize(AdSize.SMART_BANNER);
	    	adView.setAdUnitId(getString(R.string.Banner_unit_id));
	    	// Clears the container first, so repeated calls leave a single banner.
	    	addbannerRelative.removeAllViews();
	    	addbannerRelative.addView(adView);
	        adView.loadAd(adRequest);
	    }
	    
	    private void showInterstitialAd(){
	    	AdRequest adRequestInter = new AdRequest.Builder().build();
	    	interstitial = new InterstitialAd(this);
	    	interstitial.setAdUnitId(getString(R.string.Interstitial_unit_id));
	    	interstitial.loadAd(adRequestInter);
	    	
	    	// The ad is shown from onAdLoaded, so it appears only once loading has finished.
	    	interstitial.setAdListener(new AdListener() {
	    	  public void onAdLoaded() {
	    	    if (interstitial.isLoaded()) {
	    	      interstitial.show();
	    	    }
	    	  }
	    	});
	    }
	    
	    private void startPlay() {
	    	int lastVal = prefs.getInt("LAST_POS", 0);
	    	// Builds a fresh player for the sound at LAST_POS, set to loop so that a held press or
	    	// loop mode keeps playing until stopPlay.
	    	_mediaPlayer = MediaPlayer.create(getApplicationContext(),HelpUtil.getScarySounds().get(lastVal).getSound());
	    	_mediaPlayer.setLooping(true);
	    	_mediaPlayer.setVolume(1, 1);	    	 
	        _mediaPlayer.start();
	    }
	    
	    private void stopPlay() {
	    	// Only a player that is playing is reset, released and set to null; otherwise the
	    	// field keeps its value.
	    	if (_mediaPlayer != null) {
	            if (_mediaPlayer.isPlaying()){
	                _mediaPlayer.reset();
	                _mediaPlayer.release();
	                _mediaPlayer = null;
				}    
			}
	    }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only touches on the background view play sounds, and this method always returns
			// false.
			if(v == BackgroundImage){
			switch ( event.getAction() ) 
		    {
		        // A press while a sound plays cancels loop mode and stops it; because isLoop is
		        // then false, the current sound starts again and lasts until ACTION_UP.
		        case MotionEvent.ACTION_DOWN:
		        	if(_mediaPlayer != null && _mediaPlayer.isPlaying()){
		    			isLoop = false;
		    		    loopBtn = (ImageView)this.findViewById(R.id.loopBtn);
		    		    loopBtn.setImageResource(R.drawable.play);
		    			stopPlay();
		    		}
		        	if(!isLoop){
						startPlay();			  
					}
		            break;
		        // Lifting the finger stops the sound, whether the press or loop mode started it.
		        case MotionEvent.ACTION_UP:
		            stopPlay();
		            break;
		    }
		    
		}
			return false;
		}
		
		@Override
		public void onDestroy(){
			super.onDestroy();
			stopPlay();
		}
	    

		@Override
		public void onClick(View v) {
			if(v == loopBtn){
				handleLoop(isLoop);
			}else if(v == timerBtn){
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			}		
		}

		/**
		 * Toggles using the current flag passed in: off to on restarts the current sound looping
		 * and shows the stop icon, while on to off stops it and shows the play icon.
		 */
		private void handleLoop(boolean isLoop) {
			if(!isLoop){
				this.isLoop = true;
				loopBtn = (ImageView)this.findViewById(R.id.loopBtn);
				loopBtn.setImageResource(R.drawable.stop_1);
				stopPlay();
				//loop
				startPlay();
				
			}else{
				this.isLoop = false;
				loopBtn = (ImageView)this.findViewById(R.id.loopBtn);
				loopBtn.setImageResource(R.drawable.play);
				stopPlay();
			}
		}  
}
