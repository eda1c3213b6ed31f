/*
 * Lets the user configure a timed sound alarm and keeps every choice in default SharedPreferences
 * so it survives restarts. Clicks on rows and checkboxes all go through one onClick, which toggles
 * the loop and timer flags, opens the sound, loop-count and time dialogs, or opens the info dialog
 * or store page. Picking a time stores both a display string (TIMER_SETTIME) and a parseable date
 * (TIMER_TIME); starting the timer reads TIMER_TIME back and schedules an AlarmManager broadcast
 * to AlarmReceiver. Sound choices are stored as one comma-separated list of booleans, indexed in
 * the same order as HelpUtil.getScarySounds().
 */
package com.callevex.eliteapps.scarysounds;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.callevex.eliteapps.scarysounds.util.ExtraWakeUpUtil;
import com.callevex.eliteapps.scarysounds.util.HelpUtil;
import com.callevex.eliteapps.scarysounds.util.IConstant;
import com.callevex.eliteapps.scarysounds.util.SoundService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingsActivity extends Activity implements View.OnClickListener {
	
	private AdRequest adRequest;
	private AdView adView;
	private SharedPreferences prefs = null;
	private TextView timeValText,timerStatusText,selectedSoundsText,loopTimesText;
	private RelativeLayout setTimeRelative,selectSoundsRelative,loopRelative,addbannerRelative;
	/**
	 * Display names in HelpUtil.getScarySounds() order; positions here match positions in the
	 * stored SELECTED_SOUNDS list.
	 */
	private String[] soundNames=null;
	/**
	 * seletedTempSoundVals collects dialog toggles before Ok; after Ok, selectedSounds points at
	 * the same array rather than a copy.
	 */
	private boolean[] selectedSounds,seletedTempSoundVals;
	private AlertDialog editDialog;
	private RelativeLayout loopTimesRelative, startTimerRelative, InfoabtRelative, MoreappsRelative;
	private CheckBox startTimerChkBox,loopChkBox;
	/**
	 * Rebuilt on each schedule or cancel; the field only keeps the latest instance.
	 */
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Must run before initializeSounds, because loadSelectedValues writes into
        // selectedSoundsText, which is looked up here.
        initializeElements();
        initializeSounds();
    }
	
	private void initializeElements() {		
		addbannerRelative = (RelativeLayout)findViewById(R.id.addbanner);
	     showAdmobAdvertisement();
		setTimeRelative = (RelativeLayout)findViewById(R.id.setTimeRelative);
		selectSoundsRelative = (RelativeLayout)findViewById(R.id.setSoundsRelative);
		loopRelative = (RelativeLayout)findViewById(R.id.settingLoop);
		loopTimesRelative = (RelativeLayout) findViewById(R.id.settingLoopTimes);
		startTimerRelative = (RelativeLayout) findViewById(R.id.settingSetTimer);
		timeValText = (TextView)findViewById(R.id.timeVal);
		InfoabtRelative = (RelativeLayout) findViewById(R.id.Infoabt);
		MoreappsRelative = (RelativeLayout) findViewById(R.id.MoreApps);
		setTimeRelative.setOnClickListener(this);
		selectSoundsRelative.setOnClickListener(this);
		loopRelative.setOnClickListener(this);
		loopTimesRelative.setOnClickListener(this);
		startTimerRelative.setOnClickListener(this);
		InfoabtRelative.setOnClickListener(this);
		MoreappsRelative.setOnClickListener(this);
		startTimerChkBox = (CheckBox)findViewById(R.id.timerCheckBox);
		loopChkBox = (CheckBox)findViewById(R.id.loopCheckBox);
		startTimerChkBox.setOnClickListener(this);
		loopChkBox.setOnClickListener(this);
		selectedSoundsText = (TextView) findViewById(R.id.soundsVal);
		loopTimesText = (TextView) findViewById(R.id.settingLoopTimesVal);
		timerStatusText = (TextView) findViewById(R.id.settingTimerVal);
		// Also called from onResume, so on first launch the saved state is applied twice, which is
		// harmless.
		loadResumeData();
	}

	 private void showAdmobAdvertisement()
	   { 
		  
		   adRequest = new AdRequest.Builder().build();  
		   adView = new AdView(this);
		   adView.setAdSize(AdSize.SMART_BANNER);
		   adView.setAdUnitId(getString(R.string.Banner_unit_id));
		   addbannerRelative.removeAllViews();  
		   addbannerRelative.addView(adView);
		   adView.loadAd(adRequest);
		   
	   }
	 
	private void loadResumeData() {
		if(prefs.getBoolean("ISTIMERSTART", false))
		{
			timerStatusText.setText("Timer Started");
			startTimerChkBox.setChecked(true);
		}
		else
		{
			timerStatusText.setText("Timer Not Started");
			startTimerChkBox.setChecked(false);
		}
		// When no time was ever picked, the label falls back to a placeholder instead of showing
		// null.
		if(prefs.getString("TIMER_SETTIME", null)!=null){timeValText.setText(prefs.getString("TIMER_SETTIME", null));}
		else{timeValText.setText("No Time Selected");}
		
		if(prefs.getBoolean("ISLOOP", false))
		{
			loopChkBox.setChecked(true);
		}
		else
		{
			loopChkBox.setChecked(false);
		}
		// LOOP_TIMES defaults to 3, so the label reads "3 times" until the user enters a number.
		loopTimesText.setText(prefs.getInt("LOOP_TIMES", 3)+" "+"times");
	}

	private void initializeSounds() {
		// Both arrays are sized from the same list, so a sound's index is the same in names,
		// checks and the stored list.
		soundNames = new String[HelpUtil.getScarySounds().size()];
		seletedTempSoundVals = new boolean[HelpUtil.getScarySounds().size()];
		int count = 0;
		for(ScarySounds sound : HelpUtil.getScarySounds())
		{
			soundNames[count] = sound.getSoundName();
			count++;
		}
		loadSelectedValues();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        loadResumeData();
	}


	@Override
	public void onClick(View viewClicked) {
		// Row clicks flip the checkbox by hand, while direct checkbox clicks have already been
		// flipped by the widget, so those branches only read the new state.
		if(viewClicked == loopRelative)
		{
			if(loopChkBox.isChecked())
			{
				loopChkBox.setChecked(false);
				prefs.edit().putBoolean("ISLOOP", false).commit();
				
			}
			else
			{
				loopChkBox.setChecked(true);
				prefs.edit().putBoolean("ISLOOP", true).commit();
			}
		}
		else if(viewClicked == startTimerRelative)
		{
			if(startTimerChkBox.isChecked())
			{
				startTimerChkBox.setChecked(false);
				timerStatusText.setText("Timer Not Started");
				// Turning the timer off cancels the pending alarm and also stops a SoundService
				// that may already be playing.
				unScheduleAlarm();
				stopService(new Intent(getApplicationContext(), SoundService.class));
				prefs.edit().putBoolean("ISTIMERSTART", false).commit();
			}
			else
			{
				startTimerChkBox.setChecked(true);
				timerStatusText.setText("Timer Started");
				setTimerAlarm();
				prefs.edit().putBoolean("ISTIMERSTART", true).commit();
			}
			
		}
		
		else if (viewClicked == loopChkBox) {
			if (loopChkBox.isChecked()) {
				prefs.edit().putBoolean("ISLOOP", true).commit();
			} else {
				prefs.edit().putBoolean("ISLOOP", false).commit();
			}

		} else if (viewClicked == startTimerChkBox) {
			if (startTimerChkBox.isChecked()) {
				timerStatusText.setText("Timer Started");
				prefs.edit().putBoolean("ISTIMERSTART", true).commit();
				setTimerAlarm();
			} else {
				timerStatusText.setText("Timer Not Started");
				prefs.edit().putBoolean("ISTIMERSTART", false).commit();
				unScheduleAlarm();
				stopService(new Intent(getApplicationContext(),
						SoundService.class));
			}
		}

		else if (viewClicked == selectSoundsRelative) {
			openSoundsDialog();
		} else if (viewClicked == setTimeRelative) {
			// Managed dialog: onCreateDialog builds it on first use, and the activity then reuses
			// the same instance.
			showDialog(TIME_DIALOG_ID);
		} else if (viewClicked == loopTimesRelative) {
			handleLoopTimesLabelClick();
		} else if (viewClicked == InfoabtRelative) {
			openDialog();
		} else if (viewClicked == MoreappsRelative) {
			tryOtherApps();
		}

	}

	private void openSoundsDialog() {
		// Keeps the array that was current before the dialog opened, so Cancel can put
		// selectedSounds back to it.
		final boolean[] values = selectedSounds;
		AlertDialog soundsDialog = new AlertDialog.Builder(this)
		.setTitle("Select Scary Sounds")
		.setMultiChoiceItems(soundNames, getSelectedSounds(),
				new DialogInterface.OnMultiChoiceClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog,
							int which, boolean isChecked) {
						setSelectedSound(which,isChecked);
					}
				})
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setActualSelectedVals();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						selectedSounds = values;
					}
				}).create();
				soundsDialog.show();
	}
	
	private void setSelectedSound(int position,boolean isSelected)
	{
		seletedTempSoundVals[position] = isSelected;
	}

	private void setActualSelectedVals() {
		// Builds a label from the chosen names and a comma list such as "true,false,true" for
		// SELECTED_SOUNDS. With five picks A to E the label becomes "A , B , C , D .."; the fourth
		// name and ".." are added in the same pass, and later picks add nothing.
		selectedSounds = seletedTempSoundVals;

		String text = "";
		int count = 0;
		String selectedVals = "";
		int i =0;
		for (boolean val : seletedTempSoundVals) {
			// No trailing comma after the last value, so split(",") later yields exactly one entry
			// per sound.
			if (i == seletedTempSoundVals.length - 1) {
				selectedVals += val;
			} else {
				selectedVals += val + ",";
			}
			if (val && count < 4) {
				if (count < 3) {
					text += soundNames[i] + " , ";
				} else {
					text += soundNames[i] + " ";
				}
				count++;
			}
			// count is 4 only right after the fourth name is added; bumping it to 5 keeps ".."
			// from being appended again.
			if (val && count == 4) {
				text += "..";
				count++;
			}
			i++;
		}
		if (text.equalsIgnoreCase("")) {
			text = "Nothing Selected";
		}
		selectedSoundsText.setText(text);
		prefs.edit().putString("SELECTED_SOUNDS", selectedVals).commit();

	}
	
	private void loadSelectedValues() {
		// Rebuilds the summary label from the stored list using the same four-name rule as
		// setActualSelectedVals; with nothing stored, or nothing true, the label is "Nothing
		// Selected".
		boolean[] selectedItems = new boolean[soundNames.length];
		for(int i=0;i<selectedItems.length;i++)
		{
			selectedItems[i] = false;
		}
		int i=0;
		String vals = prefs.getString("SELECTED_SOUNDS", null);
		String text = "";
		int count = 0;
		int selected = 0;
		if(vals!=null)
		{
			String[] selectedVals = vals.split(",");
			for(String s : selectedVals)
			{
				if(s.equalsIgnoreCase("true"))
				{
					selectedItems[i] = true;
					selected++;
					if (count < 4) {
						if (count < 3) {
							text += soundNames[i] + " , ";
						} else {
							text += soundNames[i] + " ";
						}
						count++;
					}
					if (count == 4) {
						text += "..";
						count++;
					}
				}
				else
				{
					selectedItems[i] = false;
				}
				i++;
			}
		}
		
		if(selected == 0 && text.equalsIgnoreCase(""))
		{
			text="Nothing Selected";
		}
		selectedSoundsText.setText(text);
	}
	
	
	
	private boolean[] getSelectedSounds() {

		// A fresh array on each dialog open, filled from the stored list, so unsaved toggles from
		// a cancelled dialog do not carry over.
		boolean[] selectedItems = new boolean[soundNames.length];
		seletedTempSoundVals = selectedItems;

		for (int i = 0; i < selectedItems.length; i++) {
			selectedItems[i] = false;
		}
		int i = 0;
		String vals = prefs.getString("SELECTED_SOUNDS", null);
		if (vals != null) {
			String[] selectedVals = vals.split(",");
			for (String s : selectedVals) {
				if (s.equalsIgnoreCase("true")) {
					selectedItems[i] = true;
				} else {
					selectedItems[i] = false;
				}
				i++;
			}
			return selectedItems;
		} else {
			return selectedItems;
		}
	}
	
	private void handleLoopTimesLabelClick() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);
		
			final TextView view = (TextView) textEntryView
			.findViewById(R.id.label_edit);
			// Prefills the field from the current label, e.g. "3 times" becomes "3".
			view.setText(loopTimesText.getText().toString().replace("times", "").trim());
			editDialog = new AlertDialog.Builder(this)
			.setTitle("Enter Loop Times")
			.setView(textEntryView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// LOOP_TIMES is stored first. An entry that does not parse as an int leaves both it
					// and the label as they were.
					try {
						prefs.edit().putInt("LOOP_TIMES", Integer.parseInt(view.getText().toString().trim())).commit();
						loopTimesText.setText(view.getText().toString().trim() + " times");
					} catch (NumberFormatException e) {}
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Noop.
				}
			}).create();		
			editDialog.show();		

	}
	
	private void setTimerAlarm() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// TIMER_TIME is only written by saveTimerTime, so starting the timer before any time is
		// picked just shows a hint.
		if(prefs.getString("TIMER_TIME", null)!=null)
		{
			try 
			{
				Date date = dateFormat.parse(prefs.getString("TIMER_TIME", null));
				// The value is handed on as an RTC_WAKEUP trigger time, i.e. wall-clock
				// milliseconds.
				long timeToAlarm = HelpUtil.getCalendarTime(date);
				scheduleAlarm(timeToAlarm);
				Toast.makeText(SettingsActivity.this, "Timer  is set for " + HelpUtil.getNewToastText(timeToAlarm)
							+ " from now.", Toast.LENGTH_LONG).show();
				
	
			} catch (Exception e) {
				// Any parse or scheduling failure is only logged; the checkbox and ISTIMERSTART
				// stay as already set.
				Log.i("exception", e.getMessage());
			}
		}
		else
		{
			Toast.makeText(SettingsActivity.this, "Timer is not set: Please set the time first.", Toast.LENGTH_LONG).show();
		}
	}

	private void scheduleAlarm(long timeToAlarm) {
        Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("TIMER_ALARM", 123);
		// Request code IConstant.ALARM_ID and the AlarmReceiver target identify this alarm.
		// Setting again with a matching PendingIntent replaces the earlier alarm instead of adding
		// one.
		pendingIntent = PendingIntent.getBroadcast(this, IConstant.ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarm, pendingIntent);
		ExtraWakeUpUtil.setExtraAdditionalWakeupAlarms(timeToAlarm, getApplicationContext(), alarmManager);
	}
     
	private void unScheduleAlarm() {
		// Rebuilds an intent matching the one from scheduleAlarm so AlarmManager can find and
		// cancel that alarm; extras play no part in the match.
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("TIMER_ALARM", 123);
		pendingIntent = PendingIntent.getBroadcast(this, IConstant.ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
		Toast.makeText(SettingsActivity.this, "Timer is cancelled.", Toast.LENGTH_LONG).show();

	}
	
	 static final int TIME_DIALOG_ID = 1;

	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog = null;

	        // Defaults to the current time, replaced by the hour and minute of TIMER_TIME when one
	        // parses; on a parse error the current time is kept.
	        Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);  
	        int minute= c.get(Calendar.MINUTE);
		    
	        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
			SimpleDateFormat minuteFormat= new SimpleDateFormat("mm");
			try{
		        if(prefs.getString("TIMER_TIME", null)!=null){
		        	Date savedDate = dateFormat.parse(prefs.getString("TIMER_TIME", null));
		        	hour = Integer.parseInt(hourFormat.format(savedDate));
				minute = Integer.parseInt(minuteFormat.format(savedDate));
	            	}
		        }
			catch(Exception e){}
	        switch(id) {
	        case TIME_DIALOG_ID:
	            // false selects a 12-hour picker.
	            dialog = new TimePickerDialog(this,mTimeSetListener, hour, minute,
	    			false);
	            break;
	            
	        }
	        return dialog;
	    }
	    
	    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                String time_selected=  HelpUtil.getTimerDialogTime(hourOfDay,minute);
	        		timeValText.setText(time_selected);
	        		saveTimerTime(time_selected);
	        		// Re-picking a time while the timer is on reschedules at once with the new
	        		// TIMER_TIME.
	        		if(startTimerChkBox.isChecked()){setTimerAlarm();}
	            }
	   };
	   
	/**
	 * Turns the picker string into "MM/dd/yyyy H:m:00" on today's date, the form setTimerAlarm
	 * parses. The code requires input like "7:05PM": split on ":" gives "7" and "05PM", characters
	 * 0-2 are minutes and 2-4 are the am/pm marker. 12am maps to hour 0 and 12pm stays 12; here
	 * 7PM becomes 19, stored as "... 19:5:00".
	 */
	private void saveTimerTime(String alarmTime) {
	
		prefs.edit().putString("TIMER_SETTIME", alarmTime).commit();
		String date = "";
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		String monthVal, dayVal;
		if (month < 10) {
			monthVal = "0" + month;
		} else {
			monthVal = month + "";
		}
		if (day < 10) {
			dayVal = "0" + day;
		} else {
			dayVal = day + "";
		}
		date = monthVal + "/" + dayVal + "/" + currentYear;
		String times[] = alarmTime.split(":");
		String hour = times[0];
		int hourVal;
		if (times[1].substring(2, 4).equalsIgnoreCase("am")) {
			hourVal = Integer.parseInt(hour);
			if(hourVal == 12)
			{
				hourVal = 0;
			}
		} else {
			if(Integer.parseInt(hour) != 12)
			{
				hourVal = Integer.parseInt(hour) + 12;
			}else{
				hourVal = 12;
			}
		}
		String min = times[1].substring(0, 2);
		// Hour and minute are not zero-padded; SimpleDateFormat still parses one-digit numeric
		// fields.
		date += " " + hourVal + ":" + Integer.parseInt(min) + ":" + "00";
		prefs.edit().putString("TIMER_TIME", date).commit();

	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common_menu, menu);
        return true;
    }


	 public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result=true;
	    switch (item.getItemId()) {
	    // The help menu entry opens the same info dialog as the Infoabt row.
	    case R.id.help:
	    	openDialog();
	      break;
	    default:
	      result=super.onOptionsItemSelected(item);
	    }	    
	    return result;
	  }
	 
	 private void openDialog() {    
		  
		    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            View layout = li.inflate(R.layout.ratedialogtext, null);
		     AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingsActivity.this)
		      .setView(layout);
		    AlertDialog dialog = alertDialog.create();
		    dialog.show();    
		  }
	 private void tryOtherApps() {
		 try{  
		   // Any failure, such as no app able to open the link, is swallowed and nothing happens.
		   String url="https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.developerID);
		   Intent i = new Intent(Intent.ACTION_VIEW); 
		   i.setData(Uri.parse(url));
		   startActivity(i);
		 	}catch (Exception e){
		 	
		 	}
		 }

}
