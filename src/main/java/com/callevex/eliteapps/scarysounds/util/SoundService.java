/*
 * Background service that plays the user's selected sounds one after another, optionally repeating
 * the whole list, while holding a partial wake lock so the CPU stays on. onStartCommand reads
 * preferences, takes the wake lock and builds the playlist. The completion listener then advances
 * through the list; after the last pass it releases the player and the lock, clears ISTIMERSTART
 * and stops the service. A phone-state listener registered in onCreate pauses playback during
 * calls and resumes it afterwards. onDestroy undoes all of this, so stopping the service at any
 * point frees the player and the lock.
 */
package com.callevex.eliteapps.scarysounds.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.callevex.eliteapps.scarysounds.ScarySounds;

import java.util.ArrayList;
import java.util.List;

public class SoundService extends Service {
    private AudioManager audioManager           = null;
    private SharedPreferences   prefs           = null;
    private TelephonyManager   mTelephonyManager= null;

    /**
     * Music stream volume read at start, which is written straight back unchanged.
     */
    private int currentMediaVolume   = 0;
    private MediaPlayer mediaPlayer  = null;
    /**
     * Position in the playlist; the completion listener advances it and sets it back to 0 at the
     * start of each repeat.
     */
    private int currentIndex         = 0;

    /**
     * Repeats done so far, compared against loopIndex, the LOOP_TIMES preference.
     */
    private int currentLoopIndex     = 0;
    private int loopIndex            = 0;

    PowerManager.WakeLock sCpuWakeLock  =null;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // Any failure here is swallowed, so the service still starts, only without call
            // handling.
            mTelephonyManager = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }catch (Exception e){}
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            if(mTelephonyManager!=null) {
                switch (state) {
                    // Playback resumes after a call; ringing or off-hook pauses it.
                    case TelephonyManager.CALL_STATE_IDLE: {
                        Log.i("message", "set call active false");
                        if(mediaPlayer != null && !mediaPlayer.isPlaying()){
                            mediaPlayer.start();
                        }
                        break;
                    }
                    default: {
                        if(mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }
                    }
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loopIndex = prefs.getInt(IConstant.LOOP_TIMES,3);
        PowerManager  pm = (PowerManager)getSystemService(POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "AlarmClock");
        // Acquired with no timeout, so the lock stays held until the completion listener or
        // onDestroy releases it.
        sCpuWakeLock.acquire();

        try {
            startMediaPlayer();
        } catch (Exception e) {}
        // With nothing to play, stop now; onDestroy releases the wake lock.
        if (mediaPlayer == null) {
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void startMediaPlayer() throws Exception{
        currentMediaVolume     = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentMediaVolume, 0);
        List<Integer> playList = new ArrayList<>();

        // For example, "true,false,TRUE" picks catalogue indexes 0 and 2, the animal and
        // kookaburra sounds, in that order. A missing preference leaves the playlist empty, so no
        // player is made.
        final String vals = prefs.getString(IConstant.SELECTED_SOUNDS,null);
        if(vals != null) {
            final String[]  selectedVals = vals.split(",");
            int index = 0;
            for (final String selectedVal : selectedVals) {
                if (selectedVal.equalsIgnoreCase("true")) {
                    playList.add(HelpUtil.getScarySounds().get(index).getSound());
                }
                index++;
            }
        }

        if(playList.size() > 0) {
            mediaPlayer = new MediaPlayer();
            // The resource is found by its numeric raw ID under the app's package name.
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://com.callevex.eliteapps.scarysounds/" + String.valueOf(playList.get(currentIndex))));
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentIndex++;
                    if (currentIndex < playList.size()) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://com.callevex.eliteapps.scarysounds/" + String.valueOf(playList.get(currentIndex))));
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {}
                    } else {
                        // The first pass is not counted, so with loopIndex 3 the list restarts
                        // while currentLoopIndex is 0 and then 1, giving three passes in all; with
                        // ISLOOP off the list plays once.
                        if(prefs.getBoolean(IConstant.ISLOOP,false) && currentLoopIndex < (loopIndex-1)) {
                            currentIndex = 0;
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://com.callevex.eliteapps.scarysounds/" + String.valueOf(playList.get(currentIndex))));
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (Exception e) {}
                            currentLoopIndex++;
                        } else {
                            mediaPlayer.release();
                            mediaPlayer = null;

                            // commit writes synchronously, so ISTIMERSTART is false in storage
                            // before the service stops.
                            prefs.edit().putBoolean(IConstant.ISTIMERSTART,false).commit();

                            if(sCpuWakeLock != null && sCpuWakeLock.isHeld()){
                                sCpuWakeLock.release();
                            }
                            stopSelf();
                        }
                    }
                }
            });
            mediaPlayer.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if(mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(sCpuWakeLock != null && sCpuWakeLock.isHeld()){
            sCpuWakeLock.release();
        }
        prefs.edit().putBoolean(IConstant.ISTIMERSTART,false).commit();
    }
}
