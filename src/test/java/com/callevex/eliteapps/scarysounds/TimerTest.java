/*
 * Follows the timer from the alarms SettingsActivity schedules to SoundService playback under
 * Robolectric. Each sound is registered as one second long, so advancing the main looper's clock
 * by that much lets a sound finish and the service go on; every MediaPlayer created is recorded in
 * order. play seeds the selection, runs the service until it stops itself and returns the sources
 * heard. Other tests check the early alarms and wake lock, the phone-call pause and snoozing.
 */
package com.callevex.eliteapps.scarysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.callevex.eliteapps.scarysounds.util.SoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Launcher.registerSounds();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Reuses SettingsTest.setTime for 07:30, then starts the timer so its alarms are scheduled.
     */
    private void startTimer() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsTest.setTime(settings, 7, 30);
        settings.findViewById(R.id.settingSetTimer).performClick();
    }

    /**
     * Fires the alarm's PendingIntent and idles the main looper so whatever it delivered has run.
     */
    private void deliver(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service until it stops itself and returns what it played, in order. */
    private List<DataSource> play(String selected) {
        // players.get(0) below assumes this service makes the test's first player and plays every
        // sound through it, so a test calling play twice must clear the list in between.
        prefs.edit().putString("SELECTED_SOUNDS", selected).commit();
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        List<DataSource> played = new ArrayList<>();
        // Each step records what is playing and advances one sound length; the cap of 20 ends a
        // service that never stops, and the assert after the loop then fails.
        for (int i = 0; i < 20 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            MediaPlayer player = players.get(0);
            assertTrue(player.isPlaying());
            played.add(shadowOf(player).getDataSource());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SOUND_MS));
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return played;
    }

    @Test
    public void timerAlarmStartsTheSoundService() throws Exception {
        startTimer();
        deliver(SettingsTest.timerAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SoundService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void extraWakeUpAlarmsComeEachSecondOfTheTenBeforeTheTimerAndTakeAWakeLock() throws Exception {
        startTimer();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm timerAlarm = SettingsTest.timerAlarm();
        List<Long> early = new ArrayList<>();
        // Every other scheduled alarm is measured against the timer alarm and delivered, and each
        // delivery must leave a wake lock held.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm != timerAlarm) {
                early.add(timerAlarm.triggerAtTime - alarm.triggerAtTime);
                deliver(alarm);
                assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            }
        }
        Collections.sort(early);
        // The sorted gaps must be exactly 1000 to 10000 ms in steps of 1000: ten alarms, one per
        // second before the timer.
        assertEquals(LongStream.rangeClosed(1, 10).map(i -> i * 1000).boxed().collect(Collectors.toList()), early);
        // None of these early alarms may start the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceLoopsTheSelectedSoundsThenClearsTheTimerAndStops() {
        prefs.edit().putBoolean("ISTIMERSTART", true).putBoolean("ISLOOP", true).putInt("LOOP_TIMES", 2).commit();
        DataSource coffin = Launcher.dataSource(R.raw.coffin_opening);
        DataSource kookaburra = Launcher.dataSource(R.raw.kookaburra_bird);
        // With ISLOOP on and LOOP_TIMES 2, the selection false,true,true plays sounds 1 and 2 in
        // order, twice.
        assertEquals(Arrays.asList(coffin, kookaburra, coffin, kookaburra), play("false,true,true"));
        // Finishing clears ISTIMERSTART and releases the wake lock.
        assertFalse(prefs.getBoolean("ISTIMERSTART", true));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void serviceWithNothingSelectedStopsAndLetsTheDeviceSleep() {
        prefs.edit().putBoolean("ISTIMERSTART", true).commit();
        // With no saved selection the service stops itself at once.
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // destroy is called explicitly, since stopping itself does not run the service's teardown
        // under Robolectric.
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(prefs.getBoolean("ISTIMERSTART", true));
    }

    @Test
    public void passesFollowIsLoopAndLoopTimes() {
        DataSource anim = Launcher.dataSource(R.raw.animal_sounds);
        // Without ISLOOP the sound plays once; with ISLOOP and no LOOP_TIMES saved it plays three
        // times, the same 3 the settings dialog shows when nothing is saved.
        assertEquals(Arrays.asList(anim), play("true"));
        // Cleared so the next play finds its own service's player at index 0.
        players.clear();
        prefs.edit().putBoolean("ISLOOP", true).commit();
        assertEquals(Arrays.asList(anim, anim, anim), play("true"));
    }

    @Test
    public void aPhoneCallPausesThePlayAndItResumesAfter() {
        prefs.edit().putString("SELECTED_SOUNDS", "true").commit();
        Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Each call-state change is followed by an idle so anything it posted has run before the
        // player is checked.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(players.get(0).isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void snoozeCancelsTheTimerAlarm() {
        startTimer();
        assertNotNull(SettingsTest.timerAlarm());
        // Merely opening the SnoozeSound screen must cancel the timer alarm and show the cancel
        // toast.
        Robolectric.buildActivity(SnoozeSound.class).setup();
        assertNull(SettingsTest.timerAlarm());
        assertEquals("Timer is cancelled.", ShadowToast.getTextOfLatestToast());
    }
}
