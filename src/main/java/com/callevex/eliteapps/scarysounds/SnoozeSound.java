/*
 * Shows the launcher icon and a prompt, then cancels the pending timer alarm. To match the alarm
 * set by SettingsActivity, it builds an identical AlarmReceiver broadcast with the same request
 * code.
 */
package com.callevex.eliteapps.scarysounds;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.callevex.eliteapps.scarysounds.util.IConstant;

public class SnoozeSound extends Activity{

	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView image = new ImageView(this);
        image.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher));
        setContentView(image);
		
		Toast.makeText(getApplicationContext(), "Do Something NOW", Toast.LENGTH_LONG).show();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		unScheduleAlarm();
	}
	
	/**
	 * Only a PendingIntent equal to the scheduled one, same target and IConstant.ALARM_ID, lets
	 * AlarmManager.cancel find that alarm.
	 */
	private void unScheduleAlarm() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("TIMER_ALARM", 123);
		pendingIntent = PendingIntent.getBroadcast(this, IConstant.ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
		Toast.makeText(SnoozeSound.this, "Timer is cancelled.", Toast.LENGTH_LONG).show();

	}
}
