/*
 * Checks the settings screen under Robolectric: the time picker, sound selection, loop switches
 * and timer start and stop. Each result is read back through the visible text, the default
 * SharedPreferences and the alarms the shadow AlarmManager has on record. Clicks go through
 * helpers that idle the main looper afterwards, so dialogs, listeners and toasts a click set off
 * have run before the asserts. setTime and timerAlarm are static and shared with TimerTest, which
 * schedules the timer the same way.
 */
package com.callevex.eliteapps.scarysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevex.eliteapps.scarysounds.util.HelpUtil;
import com.callevex.eliteapps.scarysounds.util.SoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click runs whatever the click posted, such as showing a dialog or running a
     * listener, before the test reads the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the picker from its row, sets hour and minute on the 24-hour scale and confirms, then
     * idles so the picker's listener has run before returning.
     */
    static void setTime(SettingsActivity activity, int hour, int minute) {
        activity.findViewById(R.id.setTimeRelative).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The timer's own alarm, the one that starts the sounds, or null. */
    static ShadowAlarmManager.ScheduledAlarm timerAlarm() {
        AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // A missing TIMER_ALARM extra reads as 0, so only an alarm whose intent carries a
            // nonzero value counts, and the first such one is returned.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("TIMER_ALARM", 0) != 0) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void setTimeShowsAndSavesThePickedTimeAndMovesARunningTimer() {
        // The checkbox is clicked first so the timer is on when the time is picked; the picked
        // time must then also be where the alarm fires.
        click(R.id.timerCheckBox);
        setTime(activity, 19, 5);
        // The display uses a 12-hour clock with a two-digit hour and lowercase suffix, while
        // TIMER_TIME keeps the 24-hour values unpadded, so 19:05 is saved as 19:5:00 after a
        // space.
        assertEquals("07:05pm", text(R.id.timeVal));
        assertEquals("07:05pm", prefs.getString("TIMER_SETTIME", null));
        assertTrue(prefs.getString("TIMER_TIME", null).endsWith(" 19:5:00"));
        long at = timerAlarm().triggerAtTime;
        // Formatted in the default time zone the trigger must read 19:05:00 and fall within the
        // next 24 hours, so if 19:05 has already passed today it lands tomorrow.
        assertEquals("19:05:00", new SimpleDateFormat("HH:mm:ss").format(new Date(at)));
        assertTrue(at > System.currentTimeMillis() && at <= System.currentTimeMillis() + 24 * 3600 * 1000L);
    }

    @Test
    public void midnightAndNoonReadAndSaveAsTwelve() {
        // Hours 0 and 12 both show as 12, told apart only by am or pm, while the saved TIMER_TIME
        // keeps 0 and 12.
        setTime(activity, 0, 0);
        assertEquals("12:00am", text(R.id.timeVal));
        assertTrue(prefs.getString("TIMER_TIME", null).endsWith(" 0:0:00"));
        setTime(activity, 12, 30);
        assertEquals("12:30pm", text(R.id.timeVal));
        assertTrue(prefs.getString("TIMER_TIME", null).endsWith(" 12:30:00"));
    }

    @Test
    public void selectSoundsSavesTheChoiceOnOkAndKeepsItOnCancel() {
        // Items 0 and 2 are toggled on; OK saves one boolean per sound joined by commas, 21 in
        // all, and lists each chosen name followed by " , ".
        click(R.id.setSoundsRelative);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("ANIMALS HOWLING , KOOKABURRA BIRD , ", text(R.id.soundsVal));
        assertTrue(prefs.getString("SELECTED_SOUNDS", null).startsWith("true,false,true,false,"));
        assertEquals(21, prefs.getString("SELECTED_SOUNDS", null).split(",").length);

        // Toggling item 5 and then cancelling must leave the saved string as it was, with the
        // sixth entry still false.
        click(R.id.setSoundsRelative);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getString("SELECTED_SOUNDS", null).startsWith("true,false,true,false,false,false,"));
    }

    @Test
    public void selectSoundsShowsFourNamesAtMostAndNothingSelectedForNone() {
        click(R.id.setSoundsRelative);
        for (int i = 0; i < 4; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // With four names chosen the fourth ends in " .." instead of " , ".
        assertEquals("ANIMALS HOWLING , COFFIN OPENING , KOOKABURRA BIRD , DOOR CREAKING ..", text(R.id.soundsVal));

        // Clicking the same four items again unchecks them, which shows the dialog reopens with
        // the saved choice checked; an all-false choice reads Nothing Selected.
        click(R.id.setSoundsRelative);
        for (int i = 0; i < 4; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Nothing Selected", text(R.id.soundsVal));
    }

    @Test
    public void loopRowAndCheckboxTurnLoopingOnAndOff() {
        // Clicking the row toggles the checkbox as well; each getBoolean default is the opposite
        // of the expected value, so a missing key fails the check.
        click(R.id.settingLoop);
        assertTrue(((CheckBox) activity.findViewById(R.id.loopCheckBox)).isChecked());
        assertTrue(prefs.getBoolean("ISLOOP", false));
        click(R.id.loopCheckBox);
        assertFalse(prefs.getBoolean("ISLOOP", true));
    }

    @Test
    public void loopTimesDialogIsPrefilledAndSavesTheCount() {
        click(R.id.settingLoopTimes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView field = dialog.findViewById(R.id.label_edit);
        // With no LOOP_TIMES saved, the field is prefilled with 3.
        assertEquals("3", field.getText().toString());
        field.setText("5");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("5 times", text(R.id.settingLoopTimesVal));
        assertEquals(5, prefs.getInt("LOOP_TIMES", 0));

        // An empty entry confirmed with OK keeps the earlier count of 5, both on screen and in
        // preferences.
        click(R.id.settingLoopTimes);
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.label_edit)).setText("");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("5 times", text(R.id.settingLoopTimesVal));
        assertEquals(5, prefs.getInt("LOOP_TIMES", 0));
    }

    @Test
    public void startTimerSchedulesTheAlarmAndTurningItOffCancelsIt() {
        // A time is set first; without one the start is refused, as a later test shows.
        setTime(activity, 7, 30);
        click(R.id.settingSetTimer);
        assertTrue(prefs.getBoolean("ISTIMERSTART", false));
        assertEquals("Timer Started", text(R.id.settingTimerVal));
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the fixed start and end of the toast are checked, since the middle depends on how
        // far 07:30 is from now.
        assertTrue(toast, toast.startsWith("Timer  is set for ") && toast.endsWith(" from now."));
        assertEquals(AlarmManager.RTC_WAKEUP, timerAlarm().type);

        // Unchecking the timer box must clear the flag, show the cancel toast, remove the alarm
        // and ask SoundService to stop.
        click(R.id.timerCheckBox);
        assertFalse(prefs.getBoolean("ISTIMERSTART", true));
        assertEquals("Timer Not Started", text(R.id.settingTimerVal));
        assertEquals("Timer is cancelled.", ShadowToast.getTextOfLatestToast());
        assertNull(timerAlarm());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(SoundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void startTimerWithNoTimeSetAsksForATime() {
        click(R.id.settingSetTimer);
        assertEquals("Timer is not set: Please set the time first.", ShadowToast.getTextOfLatestToast());
        assertNull(timerAlarm());
    }

    @Test
    public void toastCountsDaysHoursAndMinutesOrSaysLessThanAMinute() {
        long now = System.currentTimeMillis();
        // 90,061,000 ms is 1 day (86,400,000) plus 1 hour (3,600,000), 1 minute (60,000) and 1
        // second; the spare second and 500 ms leave a margin for the time that passes between
        // reading now and the call.
        assertEquals("1 day and 1 hour and 1 minute", HelpUtil.getNewToastText(now + 90_061_000L + 500));
        // 51 h 5 min 30 s splits into 2 days, 3 hours and 5 minutes; these plural forms end with a
        // space while the all-singular text does not.
        assertEquals("2 days and 3 hours and 5 minutes ", HelpUtil.getNewToastText(now + ((51 * 60 + 5) * 60 + 30) * 1000L));
        assertEquals("less than 1 minute ", HelpUtil.getNewToastText(now + 30_000L));
    }

    @Test
    public void infoRowAndHelpItemOpenTheInfoDialog() {
        click(R.id.Infoabt);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The help menu item opens the same kind of dialog as the info row; its view is a TextView
        // whose text begins with Main screen.
        shadowOf(activity).clickMenuItem(R.id.help);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().startsWith("Main screen"));
    }

    @Test
    public void moreAppsOpensTheDevelopersStorePage() {
        click(R.id.MoreApps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the end of the link is checked: the developer id from resources after
        // developer?id=.
        assertTrue(intent.getDataString().endsWith("developer?id=" + activity.getString(R.string.developerID)));
    }

    @Test
    public void reopeningShowsTheSavedState() {
        // Values are committed before a second activity is built, so its start-up reads them; the
        // two-entry SELECTED_SOUNDS string is accepted and shows only the second sound.
        prefs.edit().putBoolean("ISTIMERSTART", true).putString("TIMER_SETTIME", "06:15am").putBoolean("ISLOOP", true)
                .putInt("LOOP_TIMES", 4).putString("SELECTED_SOUNDS", "false,true").commit();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Timer Started", text(R.id.settingTimerVal));
        assertTrue(((CheckBox) activity.findViewById(R.id.timerCheckBox)).isChecked());
        assertEquals("06:15am", text(R.id.timeVal));
        assertTrue(((CheckBox) activity.findViewById(R.id.loopCheckBox)).isChecked());
        assertEquals("4 times", text(R.id.settingLoopTimesVal));
        assertEquals("COFFIN OPENING , ", text(R.id.soundsVal));
    }
}
