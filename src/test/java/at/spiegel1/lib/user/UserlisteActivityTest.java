package at.spiegel1.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.spiegel1.jass_tafel.AppTest;
import at.spiegel1.jass_tafel.MainActivity;
import at.spiegel1.jass_tafel.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class UserlisteActivityTest extends AppTest {

    MainActivity main;
    UsergroupActivity team;
    UserlisteActivity players;
    ListView list;

    @Before
    public void openPlayerList() throws Exception {
        writeUsers("3\tAnna\timageUser3.jpg", "7\tBeat\timageUser7.jpg");
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("imageUser7.jpg", 0)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        main = startMain();
        team = open(main, R.id.menu_team, UsergroupActivity.class);
        players = open(team, R.id.menu_userlist, UserlisteActivity.class);
        list = players.findViewById(R.id.list);
    }

    View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    Bitmap picture(int i) {
        return ((BitmapDrawable) ((ImageView) row(i).findViewById(R.id.icon)).getDrawable()).getBitmap();
    }

    AlertDialog tapPlayer(int i) {
        shadowOf(list).performItemClick(i);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(AlertDialog dialog, String text, int button) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    AlertDialog addDialog() {
        shadowOf(players).clickMenuItem(R.id.menu_userAdd);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    Bitmap takePhoto() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(players.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(players).clickMenuItem(R.id.menu_userFoto);
        Intent asked = shadowOf(players).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(players).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    @Test
    public void listShowsNameIdAndPicture() {
        assertEquals("Beat", ((TextView) row(1).findViewById(R.id.tvUsrname)).getText().toString());
        assertEquals("7", ((TextView) row(1).findViewById(R.id.tvUsrid)).getText().toString());
        assertNotNull(picture(1));
        assertNull(picture(0));
        Bitmap photo = takePhoto();
        assertSame(photo, picture(0));
    }

    @Test
    public void addGivesTheNextFreeIdAndRefusesEmptyOrTakenNames() {
        answer(addDialog(), "Cilli", AlertDialog.BUTTON_POSITIVE);
        assertEquals("[3  Anna, 7  Beat, 8  Cilli]", UserDat.lstUser.toString());

        answer(addDialog(), "", AlertDialog.BUTTON_POSITIVE);
        answer(addDialog(), "aNNA", AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tapDialogRenamesRemovesOrLeaves() {
        Bitmap beatsPicture = picture(1);
        AlertDialog dialog = tapPlayer(1);
        assertEquals("Beat", ((EditText) shadowOf(dialog).getView()).getText().toString());
        answer(dialog, "Bea", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bea", ((TextView) row(1).findViewById(R.id.tvUsrname)).getText().toString());
        assertSame(beatsPicture, picture(1));

        answer(tapPlayer(1), "anna", AlertDialog.BUTTON_POSITIVE);
        answer(tapPlayer(0), "Anna", AlertDialog.BUTTON_POSITIVE);
        answer(tapPlayer(0), "Xaver", AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[3  Anna, 7  Bea]", UserDat.lstUser.toString());

        answer(tapPlayer(0), "Anna", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[7  Bea]", UserDat.lstUser.toString());
    }

    @Test
    public void photoGoesToTheTappedPlayerOnlyWithACamera() {
        shadowOf(players).clickMenuItem(R.id.menu_userFoto);
        assertNull(shadowOf(players).getNextStartedActivityForResult());

        tapPlayer(1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Bitmap photo = takePhoto();
        assertSame(photo, UserDat.lstUser.get(1).userBitmap);
        assertNull(UserDat.lstUser.get(0).userBitmap);

        // with the tapped player removed, a photo goes to the first as before any tap
        answer(tapPlayer(1), "", AlertDialog.BUTTON_NEGATIVE);
        photo = takePhoto();
        assertSame(photo, UserDat.lstUser.get(0).userBitmap);
        answer(tapPlayer(0), "", AlertDialog.BUTTON_NEGATIVE);
        takePhoto();
    }

    @Test
    public void okSavesPlayersAndPicturesForTheNextStart() {
        answer(addDialog(), "Cilli", AlertDialog.BUTTON_POSITIVE);
        answer(tapPlayer(1), "Bea", AlertDialog.BUTTON_POSITIVE);
        answer(tapPlayer(0), "Anna", AlertDialog.BUTTON_NEUTRAL);
        takePhoto();
        shadowOf(players).clickMenuItem(R.id.menu_userOk);

        assertEquals(Activity.RESULT_OK, shadowOf(players).getResultCode());
        assertTrue(players.isFinishing());
        assertTrue(new File(players.getFilesDir(), "imageUser3.jpg").exists());

        UserDat.lstUser.clear();
        startMain();
        assertEquals("[3  Anna, 7  Bea, 8  Cilli]", UserDat.lstUser.toString());
        assertNotNull(UserDat.lstUser.get(0).userBitmap);
        assertNotNull(UserDat.lstUser.get(1).userBitmap);
    }

    @Test
    public void selectModeReturnsTheTappedPlayer() {
        Intent intent = new Intent(main, UserlisteActivity.class).putExtra("ModeSelect", true);
        players = Robolectric.buildActivity(UserlisteActivity.class, intent).setup().get();
        MenuBuilder menu = new MenuBuilder(players);
        players.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_userAdd).isVisible());
        assertFalse(menu.findItem(R.id.menu_userOk).isVisible());
        assertTrue(menu.findItem(R.id.menu_userFoto).isVisible());

        shadowOf((ListView) players.findViewById(R.id.list)).performItemClick(1);

        assertSame(UserDat.lstUser.get(1), UserDat.SelectedUser);
        assertEquals(Activity.RESULT_OK, shadowOf(players).getResultCode());
        assertTrue(players.isFinishing());

        // the pick is not the tapped player of a later edit screen
        players = open(team, R.id.menu_userlist, UserlisteActivity.class);
        assertNotSame(takePhoto(), UserDat.lstUser.get(1).userBitmap);
    }
}
