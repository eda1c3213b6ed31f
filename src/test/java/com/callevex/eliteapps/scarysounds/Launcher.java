package com.callevex.eliteapps.scarysounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.callevex.eliteapps.scarysounds.util.HelpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app under Robolectric, which stands in for the device: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static final int SOUND_MS = 1000;

    /** The device's part: its media player knows each of the app's sounds, a second long. */
    public static void registerSounds() {
        for (ScarySounds sound : HelpUtil.getScarySounds()) {
            ShadowMediaPlayer.addMediaInfo(dataSource(sound.getSound()), new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        }
    }

    /** How the media player names a raw sound, whether opened by MediaPlayer.create or by its uri. */
    public static DataSource dataSource(int rawId) {
        return DataSource.toDataSource("android.resource://com.callevex.eliteapps.scarysounds/" + rawId);
    }

    @Test
    public void start() throws Exception {
        registerSounds();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Sound on screen: " + ((TextView) activity.findViewById(R.id.soundText)).getText());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
