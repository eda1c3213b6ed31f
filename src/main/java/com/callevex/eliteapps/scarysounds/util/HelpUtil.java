/*
 * Supplies the app's fixed sound catalogue and the time helpers behind alarm scheduling and its
 * messages. getScarySounds builds the catalogue once and caches it in a static field; other code
 * stores list positions, so the order matters. getCalendarTime turns a picked time of day into the
 * next epoch millisecond at that hour and minute, and getNewToastText describes the wait until
 * such a millisecond. getTimeDifference does a similar job through getDifference, which subtracts
 * clock times with borrowing, and getTimerDialogTime formats a 24-hour time in 12-hour form.
 */
package com.callevex.eliteapps.scarysounds.util;

import com.callevex.eliteapps.scarysounds.R;
import com.callevex.eliteapps.scarysounds.ScarySounds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HelpUtil {

    /**
     * Last hour and minute gap worked out by getTimeDifference; each call overwrites both static
     * fields.
     */
    private static int setHour, setMin;
    /**
     * Cache for getScarySounds; null until its first call.
     */
    private static List<ScarySounds> scarySounds = null;
    /**
     * On the first call, builds 21 entries, each pairing a raw sound resource with its display
     * name and an image; every call returns that same list object, so any change a caller makes is
     * seen by all later callers. The order of the add calls, not of construction, sets each
     * sound's index. SoundService reads the position of each SELECTED_SOUNDS flag as an index into
     * this list, so reordering or inserting entries shifts which sound a saved flag picks.
     */
    public static List<ScarySounds> getScarySounds(){
        if(scarySounds == null){
            List<ScarySounds> scaryList = new ArrayList<ScarySounds>();
            ScarySounds anim = new ScarySounds();
            anim.setSound(IConstant.ANIMAL_SOUND);
            anim.setSoundName(IConstant.ANIMAL_SOUND_NAME);
            anim.setImage(R.drawable.anim);

            ScarySounds coffin = new ScarySounds();
            coffin.setSound(IConstant.COFFIN_SOUND);
            coffin.setSoundName(IConstant.COFFIN_SOUND_NAME);
            coffin.setImage(R.drawable.coffin);

            ScarySounds door = new ScarySounds();
            door.setSound(IConstant.DOOR_SOUND);
            door.setSoundName(IConstant.DOOR_CREAKING_SOUND_NAME);
            door.setImage(R.drawable.door);

            ScarySounds footsteps = new ScarySounds();
            footsteps.setSound(IConstant.FOOT_SOUND);
            footsteps.setSoundName(IConstant.FOOTSTEPS_SOUND_NAME);
            footsteps.setImage(R.drawable.walk);

            ScarySounds glassBreaking  = new ScarySounds();
            glassBreaking.setSound(IConstant.GLASS_SOUND);
            glassBreaking.setSoundName(IConstant.GLASS_SOUND_NAME);
            glassBreaking.setImage(R.drawable.glass);

            ScarySounds ghost  = new ScarySounds();
            ghost.setSound(IConstant.GHOSTLY_SOUND);
            ghost.setSoundName(IConstant.GHOSTLY_SOUND_NAME);
            ghost.setImage(R.drawable.ghost);

            ScarySounds kookabura = new ScarySounds();
            kookabura.setSound(IConstant.KOOKABURA_SOUND);
            kookabura.setSoundName(IConstant.KOOKABURA_SOUND_NAME);
            kookabura.setImage(R.drawable.kooka_bird);

            ScarySounds hounds  = new ScarySounds();
            hounds.setSound(IConstant.HOUNDS_OF_HELL_SOUND);
            hounds.setSoundName(IConstant.HOUNDS_OF_HELL_SOUND_NAME);
            hounds.setImage(R.drawable.hounds);

            ScarySounds howling  = new ScarySounds();
            howling.setSound(IConstant.HOWLING_AT_MOON_SOUND);
            howling.setSoundName(IConstant.HOWLING_AT_MOON_SOUND_NAME);
            howling.setImage(R.drawable.wolf);

            ScarySounds monstLaugh = new ScarySounds();
            monstLaugh.setSound(IConstant.MONSTER_LAUGH_SOUND);
            monstLaugh.setSoundName(IConstant.MONSTER_LAUGH_SOUND_NAME);
            monstLaugh.setImage(R.drawable.monster_laugh);

            ScarySounds monstRoar   = new ScarySounds();
            monstRoar.setSound(IConstant.MONSTER_ROAR_SOUND);
            monstRoar.setSoundName(IConstant.MONSTER_ROAR_SOUND_NAME);
            monstRoar.setImage(R.drawable.monster_roar);

            ScarySounds polter   = new ScarySounds();
            polter.setSound(IConstant.POLTERGEIST_SOUND);
            polter.setSoundName(IConstant.POLTERGEIST_SOUND_NAME);
            polter.setImage(R.drawable.poltergeist);

            ScarySounds mansSound   = new ScarySounds();
            mansSound.setSound(IConstant.SCREAMS_MALE_SOUND);
            mansSound.setSoundName(IConstant.SCREAMS_MALE_SOUND_NAME);
            mansSound.setImage(R.drawable.man);

            ScarySounds screams   = new ScarySounds();
            screams.setSound(IConstant.SCREAMS_WOMAN_SOUND);
            screams.setSoundName(IConstant.SCREAMS_WOMAN_SOUND_NAME);
            screams.setImage(R.drawable.women);

            ScarySounds laugh   = new ScarySounds();
            laugh.setSound(IConstant.SINISTER_LAUGHS_MALE_SOUND);
            laugh.setSoundName(IConstant.SINISTER_LAUGH_SOUND_NAME);
            laugh.setImage(R.drawable.sinister);

            ScarySounds rattle   = new ScarySounds();
            rattle.setSound(IConstant.RATTLESNAKE_SOUND);
            rattle.setSoundName(IConstant.RATTLESNAKE_SOUND_NAME);
            rattle.setImage(R.drawable.rattle);

            ScarySounds frogs   = new ScarySounds();
            frogs.setSound(IConstant.TRANSYLVANIA_FROGS_SOUND);
            frogs.setSoundName(IConstant.TRANSYLVANIA_FROGS_SOUND_NAME);
            frogs.setImage(R.drawable.frog);

            ScarySounds transylvaniaOwl   = new ScarySounds();
            transylvaniaOwl.setSound(IConstant.TRANSYLVANIA_OWL_SOUND);
            transylvaniaOwl.setSoundName(IConstant.TRANSYLVANIA_OWL_SOUND_NAME);
            transylvaniaOwl.setImage(R.drawable.owl);

            ScarySounds vandyMachine   = new ScarySounds();
            vandyMachine.setSound(IConstant.VAN_DE_SOUND);
            vandyMachine.setSoundName(IConstant.VAN_DE_SOUND_NAME);
            vandyMachine.setImage(R.drawable.vande);

            ScarySounds water = new ScarySounds();
            water.setSound(IConstant.WATER_SOUND);
            water.setSoundName(IConstant.WATER_SOUND_NAME);
            water.setImage(R.drawable.water);

            ScarySounds witch= new ScarySounds();
            witch.setSound(IConstant.WITCH_CACKLE_SOUND);
            witch.setSoundName(IConstant.WITCH_CACKLE_SOUND_NAME);
            witch.setImage(R.drawable.witch);

            // Kookaburra goes third here, between coffin and door, although it is built later.
            scaryList.add(anim);
            scaryList.add(coffin);
            scaryList.add(kookabura);
            scaryList.add(door);
            scaryList.add(footsteps);
            scaryList.add(glassBreaking);
            scaryList.add(ghost);
            scaryList.add(hounds);
            scaryList.add(howling);
            scaryList.add(monstLaugh);
            scaryList.add(monstRoar);
            scaryList.add(polter);
            scaryList.add(mansSound);
            scaryList.add(screams);
            scaryList.add(laugh);
            scaryList.add(rattle);
            scaryList.add(frogs);
            scaryList.add(transylvaniaOwl);
            scaryList.add(vandyMachine);
            scaryList.add(water);
            scaryList.add(witch);

            scarySounds = scaryList;
        }
        return scarySounds;
    }

    /**
     * Turns a 24-hour hour and a minute into a zero-padded 12-hour string with an am/pm suffix and
     * no space. For example, (13, 5) gives "01:05pm", (0, 0) gives "12:00am" and (12, 30) gives
     * "12:30pm"; hours 12 and 0 both print as "12".
     */
    public static String getTimerDialogTime(int hour, int min){
        String            aMpM = "am";
        String  selHr , selMin ;
        if (hour > 11) {
            // Posting in 12 hour format
            aMpM = "pm";
            if (hour > 12) {
                int hr=hour - 12;
                if(hr < 10){
                    selHr = "0"+hr;
                } else {
                    selHr = hr+"";
                }
            }else{
                selHr = hour+"";
            }
        } else {
            aMpM = "am";
            if(hour == 0){
                hour=12;
                selHr   = hour+"";
            }else if(hour<10){
                selHr = "0" + hour;
            }else{
                selHr   = hour+"";
            }
        }
        if(min < 10){
            selMin = "0"+min;
        } else {
            selMin = min+"";
        }
        return selHr +":"+selMin +""+aMpM;
    }

    /**
     * Reduces both now and setTime to hour and minute of day, dropping the date and the seconds,
     * and has getDifference count forward from now to setTime, so a time earlier in the day counts
     * as tomorrow. For example, now 22:45 and setTime 07:10 give "8:25:0", then "8 hours and 25
     * minutes from now."
     */
    public static String getTimeDifference(Date setTime){
        Date currentDate = new Date();
        SimpleDateFormat mnFormat = new SimpleDateFormat("mm");
        SimpleDateFormat hrFormat = new SimpleDateFormat("HH");

        String currentHour = hrFormat.format(currentDate);
        String currentMin  = mnFormat.format(currentDate);

        String setHour = hrFormat.format(setTime);
        String setMin  = mnFormat.format(setTime);

        int cHr = Integer.parseInt(setHour);
        int cuHr = Integer.parseInt(currentHour);

        int cMin = Integer.parseInt(setMin);
        int cuMin = Integer.parseInt(currentMin);

        String differenceTime = HelpUtil.getDifference(cHr, cuHr, cMin, cuMin, 0, 0);
        String[] values = differenceTime.split(":");
        HelpUtil.setHour = Integer.parseInt(values[0]);
        HelpUtil.setMin  = Integer.parseInt(values[1]);

        String timeLeftToAlarm="";
        // A gap of exactly one minute is worded as less than one minute. Equal times give 0:0,
        // which is reported as 23 hours and 59 minutes.
        if(HelpUtil.setHour==0 && HelpUtil.setMin==1){
            timeLeftToAlarm = "less than 1 minute from now";
        } else if (HelpUtil.setHour==0 && HelpUtil.setMin==0) {
            HelpUtil.setHour = 23;
            HelpUtil.setMin  = 59;
            timeLeftToAlarm = HelpUtil.setHour + " hours and " + HelpUtil.setMin + " minutes from now.";
        } else {
            timeLeftToAlarm = HelpUtil.setHour + " hours and " + HelpUtil.setMin + " minutes from now.";
        }
        return timeLeftToAlarm;
    }

    /**
     * Subtracts a current clock time (cu*) from a target time (c*) as hours, minutes and seconds.
     * It borrows from the next larger unit when a part would go negative and wraps hours past
     * midnight by adding 24. The result is "h:m:s" with no zero padding.
     */
    public static String getDifference(int cHr,int cuHr,int cMin,int cuMin,int cSec,int cuSec){
        int hr =0,min=0,sec=0;

        if(cSec < cuSec) {
            sec  = cSec+60;
            sec  = sec - cuSec;
            if(cMin == 0 ) cMin  = 59;
            else cMin =cMin-1;
        } else {
            sec = cSec - cuSec;
        }
        // For example, target 07:10 and now 22:45: 10 < 45, so min = 70 - 45 = 25 and the target
        // hour drops to 6; then 6 < 22, so hr = 6 + 24 - 22 = 8.
        if(cMin < cuMin) {
            min = cMin+60;
            min = min - cuMin;
            if(cHr == 0 ) cHr = 23;
            else cHr = cHr - 1;
        } else {
            min = cMin - cuMin;
        }
        if(cHr < cuHr) {
            hr = cHr+24;
            hr = hr - cuHr;
        } else {
            hr = cHr - cuHr;
        }

        return hr+":"+min+":"+sec;
    }

    /**
     * Takes only the hour and minute from date and returns the epoch millisecond of the next
     * moment with that time of day, at second zero. The day moves forward first when that time is
     * not later than the current hour and minute: at 14:30, a date reading 14:30 gives tomorrow at
     * 14:30, while 14:31 gives today.
     */
    public static long getCalendarTime(Date date){
        SimpleDateFormat hrF   = new SimpleDateFormat("HH");
        SimpleDateFormat minF  = new SimpleDateFormat("mm");

        int hour    = Integer.parseInt(hrF.format(date));
        int minute  = Integer.parseInt(minF.format(date));

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour  = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        if (hour < nowHour  ||  hour == nowHour && minute <= nowMinute) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Describes the wait from now until date in days, hours and minutes, dropping zero parts and
     * any leftover seconds. For example, 90,060,000 ms ahead is 25 whole hours and 1501 whole
     * minutes, so day 1, hour 1 and minute 1 give "1 day and 1 hour and 1 minute".
     */
    public static String getNewToastText(long date){
        long difference = date - System.currentTimeMillis();
        long hour       = (difference / (1000 * 60 * 60));//hr
        long minute     = (difference / (1000 * 60)) % 60;//min
        // Days come from the whole hour count, before hour is cut to the 0-23 range below.
        long day        = hour / 24;

        hour = hour % 24;

        String dayS, minuteS, hourS;
        if(day == 0) {
            dayS = "";
        } else if(day == 1) {
            dayS = "1 day and ";
        } else {
            dayS = day + " days and ";
        }

        if(minute == 0){
            minuteS = "";
        } else if(minute == 1){
            minuteS = "1 minute";
        } else {
            minuteS = minute + " minutes ";
        }

        if(hour == 0) {
            hourS = "";
        } else if(hour == 1) {
            hourS = "1 hour and ";
        }else {
            hourS   = hour + " hours and ";
        }

        String toastText;
        // Under one full minute all three parts are empty, so a fixed phrase is used instead.
        if(dayS.equals("")&&minuteS.equals("")&&hourS.equals("")){
            toastText = "less than 1 minute ";
        }else{
            // With no minutes, the " and " left after the days or hours is dropped.
            toastText = (dayS+hourS+minuteS).replaceAll(" and $", "");
        }
        return toastText;
    }
}
