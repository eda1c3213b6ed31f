/*
 * Helps keep the device awake around an alarm: one method holds a timed partial CPU wake lock, and
 * the other schedules ten wake-up broadcasts to AlarmReceiver in the seconds just before a given
 * time.
 */
package com.callevex.eliteapps.scarysounds.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.callevex.eliteapps.scarysounds.AlarmReceiver;

public class ExtraWakeUpUtil {
    /**
     * The lock is not stored anywhere, so only its timeout ends it: (mAlarmTime + 1) seconds, e.g.
     * mAlarmTime 5 holds it for 6000 ms.
     */
    public static void acquireWakeLock(Context context,int mAlarmTime){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "AlarmClock");
        mWakeLock.acquire((mAlarmTime+1)*1000);
    }

    public static void setExtraAdditionalWakeupAlarms(long timeToAlarm,Context context,AlarmManager alarmManager) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra(IConstant.TIMER_ALARM,0);
            // Targets run from 1 to 10 seconds before timeToAlarm, e.g. i = 3 sets timeToAlarm -
            // 3000. Each has its own request code, so each stands with its own ALARM_SECONDS.
            for (int i = 1; i <= 10; i++) {
                intent.putExtra(IConstant.ALARM_SECONDS,i);
                // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code,
                // so calling this again replaces the ten alarms instead of adding more.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 18564 + i,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarm - (i * 1000), pendingIntent);
            }
        }catch (Exception e){}
    }
}
