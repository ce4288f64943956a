package at.spiegel1.jass_tafel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SpielConfigActivityTest extends AppTest {

    MainActivity main;
    SpielConfigActivity editor;
    ListView list;

    @Before
    public void openEditor() {
        writeJassarten("1\t" + R.drawable.ch_eichel + "\tEichel\tEichle;2\t" + R.drawable.ch_rosen
                + "\tRosen\tRose;3\t" + R.drawable.ch_schelle + "\tSchellen\tSchelle;");
        main = startMain();
        editor = open(main, R.id.menu_jassart, SpielConfigActivity.class);
        list = editor.findViewById(R.id.listview);
    }

    String names() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.secondLine)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.firstLine)).getText()).append(i + 1 < list.getAdapter().getCount() ? "," : "");
        }
        return s.toString();
    }

    void tap(int position) {
        shadowOf(list).performItemClick(position);
    }

    void menu(int id) {
        shadowOf(editor).clickMenuItem(id);
    }

    static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsAllButTheFixedEntryAndTapFillsEditor() {
        assertEquals("1 Eichel,2 Rosen,3 Schellen", names());
        assertEquals(R.drawable.ch_rosen, imageOf(list.getAdapter().getView(1, null, list).findViewById(R.id.icon)));

        tap(1);

        assertEquals("Rosen", ((EditText) editor.findViewById(R.id.edJassArtName)).getText().toString());
        assertEquals("Rose", ((EditText) editor.findViewById(R.id.edJassArtNameSprechtext)).getText().toString());
        assertEquals(R.drawable.ch_rosen, imageOf(editor.findViewById(R.id.edJassArtImage)));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edJassArtImage).getVisibility());
    }

    @Test
    public void editAndPictureAreWrittenByOkButton() {
        tap(1);
        editor.findViewById(R.id.edJassArtImage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(4);
        ((EditText) editor.findViewById(R.id.edJassArtName)).setText("Herz");
        ((EditText) editor.findViewById(R.id.edJassArtNameSprechtext)).setText("Härz");
        assertEquals(R.drawable.v_schellen, imageOf(editor.findViewById(R.id.edJassArtImage)));

        editor.findViewById(R.id.bteditOK).performClick();

        assertEquals("1 Eichel,2 Herz,3 Schellen", names());
        Dat.JassArt ja = MainActivity.dat.lstJassart.get(1);
        assertEquals("Härz", ja.ArtTextsprechen);
        assertEquals(R.drawable.v_schellen, ja.Imageid);
    }

    @Test
    public void okButtonWithoutChosenEntryChangesNothing() {
        ((EditText) editor.findViewById(R.id.edJassArtName)).setText("Herz");
        editor.findViewById(R.id.bteditOK).performClick();
        assertEquals("1 Eichel,2 Rosen,3 Schellen", names());
    }

    @Test
    public void speakButtonSpeaksTheSpeechText() {
        tap(2);
        editor.findViewById(R.id.imgBtSpreak).performClick();
        assertEquals("Schelle ", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void addDeleteAndMoveChangeTheList() {
        tap(1);
        menu(R.id.menu_jassartAdd);
        assertEquals("1 Eichel,2 jassFarbe/Art,3 Rosen,4 Schellen", names());

        // Rosen stays chosen: moves and delete act on it
        menu(R.id.menu_jassartDown);
        assertEquals("1 Eichel,2 jassFarbe/Art,3 Schellen,4 Rosen", names());
        menu(R.id.menu_jassartup);
        menu(R.id.menu_jassartup);
        menu(R.id.menu_jassartup);
        assertEquals("1 Rosen,2 Eichel,3 jassFarbe/Art,4 Schellen", names());

        menu(R.id.menu_jassartDel);
        assertEquals("1 Eichel,2 jassFarbe/Art,3 Schellen", names());
        assertEquals("", ((EditText) editor.findViewById(R.id.edJassArtName)).getText().toString());
        assertEquals("0", ((TextView) editor.findViewById(R.id.edJassArtFaktor)).getText().toString());

        tap(2);
        menu(R.id.menu_jassartDel);
        menu(R.id.menu_jassartup);
        assertEquals("1 Eichel,2 jassFarbe/Art", names());
    }

    @Test
    public void okSavesTheListForMainAndTheNextStart() {
        tap(0);
        menu(R.id.menu_jassartDel);
        menu(R.id.menu_jassartOk);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertEquals("1\t" + R.drawable.ch_rosen + "\tRosen\tRose;2\t" + R.drawable.ch_schelle + "\tSchellen\tSchelle;",
                savedJassarten());
        returnResult(main, editor);
        assertEquals(3, MainActivity.dat.lstJassart.size());
        assertEquals("Rosen", MainActivity.dat.lstJassart.get(0).ArtText);

        // saving again after a new start keeps both entries and the fixed last one
        main = startMain();
        editor = open(main, R.id.menu_jassart, SpielConfigActivity.class);
        list = editor.findViewById(R.id.listview);
        assertEquals("1 Rosen,2 Schellen", names());
        menu(R.id.menu_jassartOk);
        returnResult(main, editor);
        assertEquals(3, MainActivity.dat.lstJassart.size());
        assertEquals("", MainActivity.dat.lstJassart.get(2).ArtText);
    }

    @Test
    public void upLeavesWithoutSaving() {
        tap(0);
        menu(R.id.menu_jassartDel);
        // Up goes to the parent that the manifest names; Android finishes the editor there.
        assertTrue(shadowOf(editor).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), editor.getSupportParentActivityIntent().getComponent().getClassName());
        assertTrue(savedJassarten().startsWith("1\t" + R.drawable.ch_eichel + "\tEichel"));
    }

    @Test
    public void loaderKeepsEmptyTextsAndAddsTheFixedEntry() {
        writeJassarten("");
        MainActivity.dat.loadJassartListe(main);
        assertEquals(1, MainActivity.dat.lstJassart.size());
        assertEquals(R.drawable.leer, MainActivity.dat.lstJassart.get(0).Imageid);

        writeJassarten("1\t" + R.drawable.leer + "\tSlalom\t;2\t" + R.drawable.leer + "\t\t;");
        MainActivity.dat.loadJassartListe(main);
        assertEquals(3, MainActivity.dat.lstJassart.size());
        assertEquals("Slalom", MainActivity.dat.lstJassart.get(0).ArtText);
        assertEquals("", MainActivity.dat.lstJassart.get(0).ArtTextsprechen);
        assertEquals(2, MainActivity.dat.lstJassart.get(1).Faktor);
    }

    @Test
    public void addWithoutChoiceGoesToTheTop() {
        menu(R.id.menu_jassartAdd);
        assertEquals("1 jassFarbe/Art,2 Eichel,3 Rosen,4 Schellen", names());
    }

    @Test
    public void deleteWithoutChoiceDoesNothing() {
        menu(R.id.menu_jassartDel);
        assertEquals("1 Eichel,2 Rosen,3 Schellen", names());
    }

    @Test
    public void moveStopsAtTheEndsAndSelectionFollows() {
        tap(0);
        menu(R.id.menu_jassartup);
        assertEquals("1 Eichel,2 Rosen,3 Schellen", names());

        tap(2);
        menu(R.id.menu_jassartDown);
        assertEquals("1 Eichel,2 Rosen,3 Schellen", names());

        // the moved entry stays chosen: OK and delete act on it
        menu(R.id.menu_jassartup);
        ((EditText) editor.findViewById(R.id.edJassArtName)).setText("Schelle");
        editor.findViewById(R.id.bteditOK).performClick();
        assertEquals("1 Eichel,2 Schelle,3 Rosen", names());
        menu(R.id.menu_jassartDel);
        assertEquals("1 Eichel,2 Rosen", names());
        assertNull(editor.selectedJassArt);
    }
}
