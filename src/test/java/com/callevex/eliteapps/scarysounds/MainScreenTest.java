/*
 * Drives the main sound screen under Robolectric and checks it through its views, its media
 * players, its saved preferences and the shadows' records of toasts, dialogs and started
 * activities. setUp registers the sounds and records each MediaPlayer created, then opens the
 * activity. Helpers synthesize touches on the background view and read back which drawable
 * resource a view was built from.
 */
package com.callevex.eliteapps.scarysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Filled by the create listener in creation order, so the last entry is the player made by the
     * latest action.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<ScarySoundsActivity> controller;
    private ScarySoundsActivity activity;

    @Before
    public void setUp() {
        // Both registrations come before open, so a player the activity creates while starting
        // already has its media info and is recorded.
        Launcher.registerSounds();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open();
    }

    /**
     * Replaces both controller and activity, so a test can destroy the screen and open a fresh one
     * that must read its state back from preferences.
     */
    private void open() {
        controller = Robolectric.buildActivity(ScarySoundsActivity.class).setup();
        activity = controller.get();
    }

    private TextView name() {
        return activity.findViewById(R.id.soundText);
    }

    private int background() {
        return shadowOf(activity.findViewById(R.id.background).getBackground()).getCreatedFromResId();
    }

    private int loopImage() {
        return shadowOf(((ImageView) activity.findViewById(R.id.loopBtn)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Every event has y = 500, so no gesture here has any vertical movement.
     */
    private void touch(int action, float x) {
        activity.findViewById(R.id.background).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 500, 0));
    }

    /**
     * Down, a move to the midpoint, then up: swipe(400, 100) travels 300 pixels to the left.
     */
    private void swipe(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
        touch(MotionEvent.ACTION_UP, toX);
    }

    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    @Test
    public void openShowsTheSavedSoundWithItsPictureFontBannerAndHint() {
        assertEquals("ANIMALS HOWLING", name().getText().toString());
        assertEquals(R.drawable.anim, background());
        // Only checks that some font other than the default was applied.
        assertNotEquals(Typeface.DEFAULT, name().getTypeface());
        ViewGroup banner = activity.findViewById(R.id.addbanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("Swipe left or right to navigate.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipesMoveThroughTheSoundsAndTheAppReopensOnTheLastOne() {
        // A left swipe moves one sound forward and a right swipe one back; the second right swipe
        // passes the first sound and lands on WITCHES CACKLE.
        swipe(400, 100);
        assertEquals("COFFIN OPENING", name().getText().toString());
        assertEquals(R.drawable.coffin, background());
        swipe(100, 400);
        swipe(100, 400);
        assertEquals("WITCHES CACKLE", name().getText().toString());
        assertEquals(R.drawable.witch, background());
        // A full teardown and a new activity prove the position survives in preferences, not only
        // in the old activity's fields.
        controller.pause().stop().destroy();
        open();
        assertEquals("WITCHES CACKLE", name().getText().toString());
        assertEquals(R.drawable.witch, background());
    }

    @Test
    public void swipeLeftFromTheLastSoundWrapsToTheFirst() {
        // commit writes at once, so the value is there before the swipe. The swipe lands on the
        // first sound rather than the second, so the activity reads the position back when
        // swiping; from index 20 it wraps to 0, which is saved again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("LAST_POS", 20).commit();
        swipe(400, 100);
        assertEquals("ANIMALS HOWLING", name().getText().toString());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("LAST_POS", -1));
    }

    @Test
    public void pressAndHoldPlaysTheCurrentSoundUntilTheLift() {
        // A down with no up yet must already have started a player on the current sound, named as
        // Launcher.dataSource gives it.
        touch(MotionEvent.ACTION_DOWN, 200);
        MediaPlayer player = lastPlayer();
        assertTrue(player.isPlaying());
        assertEquals(Launcher.dataSource(R.raw.animal_sounds), shadowOf(player).getDataSource());
        touch(MotionEvent.ACTION_UP, 200);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aPressDuringTheLoopEndsItAndFreesItsPlayer() {
        // A press during the loop must release the looping player (state END), play through a new
        // one and reset the button image.
        activity.findViewById(R.id.loopBtn).performClick();
        MediaPlayer looping = lastPlayer();
        touch(MotionEvent.ACTION_DOWN, 200);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(looping).getState());
        assertTrue(lastPlayer().isPlaying());
        assertEquals(R.drawable.play, loopImage());
    }

    @Test
    public void loopButtonStartsAndStopsTheLoopAndLeavingResetsIt() {
        View loop = activity.findViewById(R.id.loopBtn);
        loop.performClick();
        MediaPlayer player = lastPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.drawable.stop_1, loopImage());
        loop.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, loopImage());

        // A third click starts a new looping player; pausing must stop it, and resuming shows the
        // play image again.
        loop.performClick();
        player = lastPlayer();
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertEquals(R.drawable.play, loopImage());
    }

    @Test
    public void timerButtonOpensTheSettings() {
        activity.findViewById(R.id.timerBtn).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // Dialog button clicks reach their listeners through a message on the main looper, so it
        // is idled before checking whether the activity is finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
