package at.spiegel1.jass_tafel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import at.spiegel1.lib.user.UserDat;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared setup: the app's saved data and its start, as a user's device would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetUserDat() {
        // UserDat is static and outlives one test.
        UserDat.lstUser.clear();
        UserDat.lstTeamSpieler.clear();
        UserDat.SelectedUser = null;
        UserDat.UserAnzahl = 4;
        UserDat.UserStartOffset = 0;
    }

    /** Writes userlist.dat, one "id\tname\timagefile" line a player. */
    static void writeUsers(String... names) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("userlist.dat", 0)) {
            for (int i = 0; i < names.length; i++)
                out.write(((i + 1) + "\t" + names[i] + "\timageUser" + (i + 1) + ".jpg\n").getBytes());
        }
    }

    static void writeJassarten(String saved) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("JassArtliste0", saved).commit();
    }

    static String savedJassarten() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("JassArtliste0", null);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses a menu item and starts the screen that it asks for, as Android would. */
    static <T extends Activity> T open(Activity from, int menuItem, Class<T> screen) {
        shadowOf(from).clickMenuItem(menuItem);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(shadowOf(from).peekNextStartedActivity(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
