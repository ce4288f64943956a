package at.spiegel1.jass_tafel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import at.spiegel1.lib.user.UserDat;
import at.spiegel1.lib.user.UsergroupActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsPlayersAndGameTypesAndMenuOpensScreens() throws Exception {
        writeUsers("1\tAnna\timageUser1.jpg", "2\tBeat\timageUser2.jpg");
        writeJassarten("1\t" + R.drawable.ch_eichel + "\tEichel\tEichle;2\t" + R.drawable.ch_rosen + "\tRosen\tRose;");

        MainActivity main = startMain();

        assertEquals("[1  Anna, 2  Beat]", UserDat.lstUser.toString());
        assertEquals(3, MainActivity.dat.lstJassart.size());
        Dat.JassArt rosen = MainActivity.dat.lstJassart.get(1);
        assertEquals(2, rosen.Faktor);
        assertEquals(R.drawable.ch_rosen, rosen.Imageid);
        assertEquals("Rosen", rosen.ArtText);
        assertEquals("Rose", rosen.ArtTextsprechen);
        assertEquals("", MainActivity.dat.lstJassart.get(2).ArtText);

        shadowOf(main).clickMenuItem(R.id.menu_jassart);
        assertEquals(SpielConfigActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_team);
        assertEquals(UsergroupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
