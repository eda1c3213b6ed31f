/*
 * Holds shared constants: numeric IDs, build flags, button labels, the keys for SharedPreferences
 * values and Intent extras, and for each sound a raw resource ID paired with the uppercase name
 * shown to the user. HelpUtil reads the sound pairs to build its catalogue, and SoundService and
 * ExtraWakeUpUtil use the keys. Changing a key's string therefore loses values saved under the old
 * one.
 */
package com.callevex.eliteapps.scarysounds.util;

import com.callevex.eliteapps.scarysounds.R;

public class IConstant {
    public  static final int ALARM_ID = 564456445;
    /**
     * Of the four FROM_ flags only FROM_SAMSUNG is true here; as compile-time constants, their
     * values are inlined into any code that reads them.
     */
    public  static final boolean FROM_GOOGLE = false;

    public  static final boolean FROM_SAMSUNG = true;
    public  static final boolean FROM_AMAZON = false;
    public  static final boolean FROM_LG = false;

    public  static final String TURN_ON = "Turn Random On";
    public  static final String TURN_OFF = "Turn Random Off";
    public  static final int EXTRA_ALARM = 8565;
    /**
     * Extra holding the offset of 1 to 10 seconds that ExtraWakeUpUtil puts on each early wake-up
     * alarm.
     */
    public  static final String ALARM_SECONDS = "ALARM_SECONDS";
    /**
     * Preference holding a comma-separated list read by SoundService, in which the text "true"
     * (any case) at position n selects entry n of HelpUtil.getScarySounds().
     */
    public  static final String SELECTED_SOUNDS = "SELECTED_SOUNDS";
    /**
     * SoundService resets this to false when playback finishes or the service is destroyed.
     */
    public static final String ISTIMERSTART ="ISTIMERSTART";
    public static final String TIMER_SETTIME= "TIMER_SETTIME";
    /**
     * Number of passes through the playlist when ISLOOP is on; SoundService defaults it to 3.
     */
    public static final String LOOP_TIMES   = "LOOP_TIMES";
    public static final String ISLOOP       = "ISLOOP";
    /**
     * ExtraWakeUpUtil sets this extra to 0 on its early wake-up intents.
     */
    public static final String TIMER_ALARM  = "TIMER_ALARM";
    public static final String TIMER_TIME = "TIMER_TIME";

    /**
     * Each sound pairs a raw resource ID, which SoundService plays through an android.resource
     * URI, with a display name that CustomComparator sorts on.
     */
    public  static final int ANIMAL_SOUND =  R.raw.animal_sounds;
    public  static final String ANIMAL_SOUND_NAME = "ANIMALS HOWLING";

    public  static final int COFFIN_SOUND =  R.raw.coffin_opening;
    public  static final String COFFIN_SOUND_NAME = "COFFIN OPENING";

    public  static final int DOOR_SOUND =  R.raw.door_creaks;
    public  static final String DOOR_CREAKING_SOUND_NAME = "DOOR CREAKING";

    public  static final int FOOT_SOUND =  R.raw.footsteps;
    public  static final String FOOTSTEPS_SOUND_NAME = "FOOTSTEPS";

    public  static final int GLASS_SOUND =  R.raw.glass_breaking;
    public  static final String GLASS_SOUND_NAME = "GLASS BREAKING";

    public  static final int GHOSTLY_SOUND =  R.raw.ghostly;
    public  static final String GHOSTLY_SOUND_NAME = "GHOSTLY THEME";

    public  static final int KOOKABURA_SOUND =  R.raw.kookaburra_bird;
    public  static final String KOOKABURA_SOUND_NAME = "KOOKABURRA BIRD";

    public  static final int HOUNDS_OF_HELL_SOUND =  R.raw.hounds_of_hell;
    public  static final String HOUNDS_OF_HELL_SOUND_NAME = "HOUNDS OF HELL";

    public  static final int HOWLING_AT_MOON_SOUND =  R.raw.howling_at_moon;
    public  static final String HOWLING_AT_MOON_SOUND_NAME = "HOWLING AT MOON";

    public  static final int MONSTER_LAUGH_SOUND =  R.raw.monster_laugh;
    public  static final String MONSTER_LAUGH_SOUND_NAME = "MONSTER LAUGH";

    public  static final int MONSTER_ROAR_SOUND =  R.raw.monster_roar;
    public  static final String MONSTER_ROAR_SOUND_NAME = "MONSTER ROAR";

    public  static final int POLTERGEIST_SOUND =  R.raw.poltergeist;
    public  static final String POLTERGEIST_SOUND_NAME = "POLTERGEIST";

    public  static final int SCREAMS_MALE_SOUND =  R.raw.screams_male;
    public  static final String SCREAMS_MALE_SOUND_NAME = "MAN SCREAMS";

    public  static final int SCREAMS_WOMAN_SOUND =  R.raw.screams_woman;
    public  static final String SCREAMS_WOMAN_SOUND_NAME = "WOMAN SCREAMS";

    public  static final int  SINISTER_LAUGHS_MALE_SOUND =  R.raw. sinister_laughs_male;
    public  static final String  SINISTER_LAUGH_SOUND_NAME = "SINISTER LAUGHS";

    public  static final int RATTLESNAKE_SOUND =  R.raw.rattlesnake;
    public  static final String RATTLESNAKE_SOUND_NAME = "RATTLESNAKE";

    public  static final int TRANSYLVANIA_FROGS_SOUND =  R.raw.transylvania_frogs;
    public  static final String TRANSYLVANIA_FROGS_SOUND_NAME = "TRANSYLVANIA FROGS";

    public  static final int TRANSYLVANIA_OWL_SOUND =  R.raw.transylvania_owl;
    public  static final String TRANSYLVANIA_OWL_SOUND_NAME = "TRANSYLVANIA OWL";

    public  static final int VAN_DE_SOUND =  R.raw.van_de_graf_wend;
    public  static final String VAN_DE_SOUND_NAME = "VANDE GRAF MACHINE";

    public  static final int WATER_SOUND =  R.raw.water_dripping;
    public  static final String WATER_SOUND_NAME = "WATER DRIPPING";

    public  static final int  WITCH_CACKLE_SOUND =  R.raw.witch_cackle;
    public  static final String WITCH_CACKLE_SOUND_NAME = "WITCHES CACKLE";

}
