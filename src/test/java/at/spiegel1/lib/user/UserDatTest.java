package at.spiegel1.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.spiegel1.jass_tafel.AppTest;

import org.junit.Before;
import org.junit.Test;

public class UserDatTest extends AppTest {

    @Before
    public void players() {
        UserDat.lstUser.add(new UserDat.Usr(3, "Jo"));
        UserDat.lstUser.add(new UserDat.Usr(7, "Beat"));
        UserDat.lstUser.add(new UserDat.Usr(9, "Ueli"));
    }

    @Test
    public void idAndDuplicateRules() {
        assertEquals(10, new UserDat.Usr(0, "Neu").userID);
        assertTrue(UserDat.Usr.chkdblName("jO"));
        assertFalse(UserDat.Usr.chkdblName("Cilli"));
        assertFalse(UserDat.Usr.chkdblName("JO", UserDat.lstUser.get(0)));
        assertTrue(UserDat.Usr.chkdblName("beat", UserDat.lstUser.get(0)));

        UserDat.Usr.delName(7);
        UserDat.Usr.delName(8);
        assertEquals("[3  Jo, 9  Ueli]", UserDat.lstUser.toString());
        UserDat.lstUser.clear();
        assertEquals(1, new UserDat.Usr(0, "Neu").userID);
    }

    @Test
    public void nameRules() {
        assertEquals("Beat", UserDat.Usr.getName(7));
        assertEquals("Name5", UserDat.Usr.getName(5));
        assertEquals("Beat", UserDat.Usr.getName("7"));
        assertEquals("Namex", UserDat.Usr.getName("x"));
        assertEquals("Beat", UserDat.Usr.getNameSpeak(7));
        UserDat.lstUser.get(1).userNameSpeak = "Beaat";
        assertEquals("Beaat", UserDat.Usr.getNameSpeak(7));
    }

    @Test
    public void teamRules() {
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(0, 3));
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(1, 7));
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(0, 9));
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(1, 0));
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(0, 7));

        assertEquals("", UserDat.lstTeamSpieler.get(3).getUserName());
        assertEquals("", UserDat.lstTeamSpieler.get(3).getUserNameAndTeam());
        assertEquals("Beat\nTeam 2", UserDat.lstTeamSpieler.get(1).getUserNameAndTeam());
        assertSame(UserDat.lstTeamSpieler.get(2), UserDat.UsrTeam.getUserTeamItem(1, 0));
        assertSame(UserDat.lstTeamSpieler.get(0), UserDat.UsrTeam.getUserTeamItem(-1, 0));
        assertNull(UserDat.UsrTeam.getUserTeamItem(2, 1));
        // only the first UserAnzahl seats count
        assertEquals("Jo, Ueli", UserDat.UsrTeam.getTeamUsernamen(0, ", "));
    }

    @Test
    public void loadingKeepsTheListWithoutFileAndStopsAtAShortLine() throws Exception {
        startMain();
        assertEquals("[3  Jo, 7  Beat, 9  Ueli]", UserDat.lstUser.toString());

        writeUsers("3\tAnna\timageUser3.jpg", "x\tBeat\timageUserx.jpg", "7", "8\tCilli\timageUser8.jpg");
        startMain();
        assertEquals("[3  Anna, 4  Beat]", UserDat.lstUser.toString());
    }
}
