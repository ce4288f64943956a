package at.spiegel1.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.spiegel1.jass_tafel.AppTest;
import at.spiegel1.jass_tafel.MainActivity;
import at.spiegel1.jass_tafel.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class UsergroupActivityTest extends AppTest {

    MainActivity main;
    UsergroupActivity team;
    ListView list;

    @Before
    public void openTeam() throws Exception {
        writeUsers("1\tAnna\timageUser1.jpg", "2\tBeat\timageUser2.jpg", "3\tCilli\timageUser3.jpg");
        UserDat.lstTeamSpieler.add(new UserDat.UsrTeam(0, 1));
        main = startMain();
        team = open(main, R.id.menu_team, UsergroupActivity.class);
        list = team.findViewById(R.id.listViewUserGroup);
        idle();
    }

    TextView view(int id) {
        return team.findViewById(id);
    }

    String text(int id) {
        return view(id).getText().toString();
    }

    int colour(int id) {
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    void drop(View target, Object localState) {
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(localState).build());
    }

    /** Drags list row i by a long press and drops it on the target. */
    void dropRow(int i, int target) {
        View row = list.getChildAt(i);
        list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        drop(team.findViewById(target), row);
    }

    /** Drags a seat by a long press and drops it on the target. */
    void dropSeat(int seat, int target) {
        assertTrue(view(seat).performLongClick());
        drop(team.findViewById(target), view(seat).getTag());
    }

    String labels(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids)
            s.append(text(id));
        return s.toString();
    }

    @Test
    public void seatsShowInTeamColoursForFourOrSix() {
        int teamA = team.getResources().getColor(R.color.colorAccent);
        int teamB = team.getResources().getColor(R.color.colorAccentB);
        assertEquals("Anna\nTeam 1", text(R.id.tvUser0));
        assertEquals("", text(R.id.tvUser1));
        assertEquals(teamA, colour(R.id.tvUser0));
        assertEquals(teamB, colour(R.id.tvUser1));
        assertEquals(teamA, colour(R.id.tvUser3));
        assertEquals(teamB, colour(R.id.tvUser2));
        assertEquals(View.GONE, team.findViewById(R.id.layout3).getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(team).clickMenuItem(R.id.menu_usercnt6);
        assertEquals(View.VISIBLE, team.findViewById(R.id.layout3).getVisibility());
        assertEquals(teamA, colour(R.id.tvUser4));
        assertEquals(teamB, colour(R.id.tvUser5));
        shadowOf(team).clickMenuItem(R.id.menu_usercnt4);
        assertEquals(View.GONE, team.findViewById(R.id.layout3).getVisibility());
    }

    @Test
    public void dropsSeatSwapAndClearPlayers() {
        dropRow(1, R.id.tvUser1);
        assertEquals("Beat\nTeam 2", text(R.id.tvUser1));

        dropSeat(R.id.tvUser0, R.id.tvUser1);
        assertEquals("Beat\nTeam 1", text(R.id.tvUser0));
        assertEquals("Anna\nTeam 2", text(R.id.tvUser1));

        dropSeat(R.id.tvUser0, R.id.imgDelete);
        assertEquals("", text(R.id.tvUser0));
        assertEquals(0, UserDat.lstTeamSpieler.get(0).UserID);

        dropRow(2, R.id.imgDelete);
        dropSeat(R.id.tvUser1, R.id.tvUser1);
        assertEquals("Anna\nTeam 2", text(R.id.tvUser1));
        assertEquals("[team0 userID0  , team1 userID1  Anna, team0 userID0  , team1 userID0  ]",
                UserDat.lstTeamSpieler.toString());
    }

    @Test
    public void numberLabelStartsTheCountRoundTheTable() {
        assertEquals("1243", labels(R.id.tvUserSeq0, R.id.tvUserSeq1, R.id.tvUserSeq2, R.id.tvUserSeq3));
        view(R.id.tvUserSeq1).performClick();
        assertEquals("4132", labels(R.id.tvUserSeq0, R.id.tvUserSeq1, R.id.tvUserSeq2, R.id.tvUserSeq3));

        shadowOf(team).clickMenuItem(R.id.menu_usercnt6);
        view(R.id.tvUserSeq5).performClick();
        assertEquals("453621", labels(R.id.tvUserSeq0, R.id.tvUserSeq1, R.id.tvUserSeq2, R.id.tvUserSeq3,
                R.id.tvUserSeq4, R.id.tvUserSeq5));
    }

    @Test
    public void playerListIsEditedRefreshedAndSaved() throws Exception {
        UserlisteActivity players = open(team, R.id.menu_userlist, UserlisteActivity.class);
        assertFalse(players.getIntent().getBooleanExtra("ModeSelect", true));
        shadowOf(players).clickMenuItem(R.id.menu_userAdd);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Dani");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(players).clickMenuItem(R.id.menu_userOk);
        new File(team.getFilesDir(), "userlist.dat").delete();

        returnResult(team, players);

        idle();
        assertEquals(4, list.getChildCount());
        assertEquals("Dani", ((TextView) list.getChildAt(3).findViewById(R.id.tvUsrname)).getText().toString());
        assertTrue(Files.readString(new File(team.getFilesDir(), "userlist.dat").toPath()).contains("4\tDani"));
    }

    @Test
    public void okWritesTheSeatsAndUpCancels() {
        dropRow(2, R.id.tvUser2);
        shadowOf(team).clickMenuItem(R.id.menu_userOk);
        assertEquals(Activity.RESULT_OK, shadowOf(team).getResultCode());
        assertTrue(team.isFinishing());
        assertEquals("[team0 userID1  Anna, team1 userID0  , team0 userID0  , team1 userID3  Cilli]",
                UserDat.lstTeamSpieler.toString());

        team = open(main, R.id.menu_team, UsergroupActivity.class);
        assertTrue(shadowOf(team).clickMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(team).getResultCode());
        assertEquals(MainActivity.class.getName(), team.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void fewerSeatsKeepTheSeatsBeyond() {
        shadowOf(team).clickMenuItem(R.id.menu_usercnt6);
        dropRow(1, R.id.tvUser5);
        shadowOf(team).clickMenuItem(R.id.menu_usercnt4);
        shadowOf(team).clickMenuItem(R.id.menu_userOk);
        assertEquals(6, UserDat.lstTeamSpieler.size());
        assertEquals("Beat", UserDat.lstTeamSpieler.get(5).getUserName());
        assertEquals(4, UserDat.UserAnzahl);
    }
}
