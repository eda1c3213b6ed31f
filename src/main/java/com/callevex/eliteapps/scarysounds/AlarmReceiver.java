/*
 * Handles an alarm broadcast by reading its extras and then either starting SoundService or taking
 * a wake lock; any exception raised inside is caught and ignored.
 */
package com.callevex.eliteapps.scarysounds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevex.eliteapps.scarysounds.util.ExtraWakeUpUtil;
import com.callevex.eliteapps.scarysounds.util.SoundService;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			Bundle bundle = intent.getExtras();
			int timerAlert = bundle.getInt("TIMER_ALARM");
			// A nonzero TIMER_ALARM starts SoundService; zero or a missing key takes the wake-lock
			// path, passing ALARM_SECONDS, which defaults to 0.
			if (timerAlert != 0){
				Intent service = new Intent(context, SoundService.class);
				context.startService(service);
			}else{
				if (bundle != null) {
			        int seconds = bundle.getInt("ALARM_SECONDS", 0);
			        ExtraWakeUpUtil.acquireWakeLock(context, seconds);
			    }
			}
		}catch(Exception e){
			
		}
	}
}
