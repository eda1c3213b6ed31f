/*
 * Holds one sound's raw resource id, display name and image resource id, each read and set through
 * its own getter and setter, with no checks on the values.
 */
package com.callevex.eliteapps.scarysounds;

/**
 * One catalogue entry: a raw sound, its display name and its background picture.
 */
public class ScarySounds {
    private int sound;
    private String soundName;
    private int image;

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * Returns only the name, which is null until setSoundName is called.
     */
    @Override
    public String toString() {
        return soundName;
    }
}
