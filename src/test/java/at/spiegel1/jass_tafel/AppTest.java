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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared setup: the app's saved data and its start, as a user's device would have them.
 * Pictures are decoded for real (NATIVE), so an empty or broken picture file shows as none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Writes userlist.dat, lines of "id\tname\timagefile". */
    protected static void writeUsers(String... lines) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("userlist.dat", 0)) {
            out.write(String.join("\n", lines).getBytes());
        }
    }

    protected static void writeJassarten(String saved) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("JassArtliste0", saved).commit();
    }

    protected static String savedJassarten() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("JassArtliste0", null);
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses a menu item and starts the screen that it asks for, as Android would. */
    protected static <T extends Activity> T open(Activity from, int menuItem, Class<T> screen) {
        shadowOf(from).clickMenuItem(menuItem);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
