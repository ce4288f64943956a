/*
 * Shows every user of UserDat.lstUser in one of two modes, chosen by the "ModeSelect" extra. In
 * select mode, a tap stores the user in UserDat.SelectedUser and returns RESULT_OK at once. In
 * edit mode, a tap opens a rename/remove dialog, the add item appends a user, and the OK item
 * writes the list through MainActivity.usermain and returns RESULT_OK. The photo item starts the
 * camera in both modes, and the returned thumbnail goes to the tapped user.
 */
package at.spiegel1.lib.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import at.spiegel1.jass_tafel.MainActivity;
import at.spiegel1.jass_tafel.R;

public class UserlisteActivity extends AppCompatActivity  {

    /**
     * onActivityResult matches this request code to the camera result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView mImageView;
    int selectedUserIdx;

    boolean modusIsSelectUser;

    UsersDatAdapter useradapter = null;
    Bitmap imageBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userliste);
        Bundle extras = this.getIntent().getExtras();

        // Without any extras the screen is in edit mode. Extras without the key mean select mode,
        // because getBoolean then returns its default of true.
        modusIsSelectUser=false;
        if (extras != null) {
            modusIsSelectUser = extras.getBoolean("ModeSelect", true);
        }

        setResult(RESULT_CANCELED);
        // A user picked earlier is not this screen's tapped row, so it gets no photo here.
        UserDat.SelectedUser = null;

        setTitle("Spielerliste");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setSubtitle(modusIsSelectUser? "auswählen":"bearbeiten");

        ListView lv = (ListView) findViewById(R.id.list);

        if (useradapter==null)
            useradapter = new UsersDatAdapter(this, UserDat.lstUser);

        lv.setAdapter(useradapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // selectedUserIdx tells the camera result which row gets the picture. If no row
                // was tapped yet it is 0, the first user, if there is one.
                selectedUserIdx = position;
                // In select mode this static field is the only result, since no data Intent is
                // set.
                UserDat.SelectedUser = useradapter.getItem(position);

                if (modusIsSelectUser){
                    setResult(RESULT_OK);
                    finish();
                } else
                ShowEditOneUser(position);

            }
        });




    }   //onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_usermain, menu);


        // Select mode hides add and OK, so picking a user cannot also change the list. The photo
        // item stays visible.
        if (modusIsSelectUser){
            for (int i=0; i<menu.size(); i++){
                MenuItem m = menu.getItem(i);
                if (m.getItemId() == R.id.menu_userAdd || m.getItemId() == R.id.menu_userOk)
                    m.setVisible(false);

            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval=true;
        int id = item.getItemId();

        if (id == R.id.menu_userAdd) {
            ShowAddOneUser();
        } else if (id== R.id.menu_userOk){
            // This is the only place in this screen that writes the list to file. Renames,
            // additions and removals stay in memory until it is chosen.
            useradapter.notifyDataSetChanged();
            MainActivity.usermain.saveUserlistToFile(this);
            setResult(RESULT_OK);
            finish();


        } else if (id == R.id.menu_userFoto){
            dispatchTakePictureIntent();

        }else
            retval= super.onOptionsItemSelected(item);

        return retval;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output location the camera app returns a small thumbnail under the "data"
        // extra, and that thumbnail is what gets stored.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {
            imageBitmap=((Bitmap)data.getExtras().get("data"));
            if (UserDat.SelectedUser !=null) {
                UserDat.SelectedUser.userBitmap=imageBitmap;
            }
            // The index check covers an empty list, or one shortened by a removal since the tap.
            if (selectedUserIdx < useradapter.getCount())
                useradapter.getItem(selectedUserIdx).userBitmap=imageBitmap;

            useradapter.notifyDataSetChanged();
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles ACTION_IMAGE_CAPTURE, the photo item does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * The user is taken from the adapter when the dialog opens. OK renames that object in place
     * only when the text is not empty and chkdblName returns false for this name and user. Remove
     * drops the user through the adapter, which refreshes the list.
     */
    private void ShowEditOneUser(int listIndx){
        final UserDat.Usr u = useradapter.getItem(listIndx);
        final AlertDialog.Builder aldlg = new AlertDialog.Builder(this);
        aldlg.setTitle("Name bearbeiten/löschen");
        aldlg.setMessage("Name:"+u.userName);
        aldlg.setIcon(R.drawable.ic_person_white_24dp);

        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        input.setLayoutParams(lp);
        input.setText(u.userName);
        // The tag carries the edited user into the OK handler.
        input.setTag(u);
        aldlg.setView(input);

        aldlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String s = input.getText().toString();
                Object u = input.getTag();
                if (s.length() > 0 && u!=null)
                {
                    if (!UserDat.Usr.chkdblName(s,(UserDat.Usr)u )) {
                        ((UserDat.Usr) u).userName = s;

                        dialog.dismiss();
                    }
                }
            }
        });

            aldlg.setNeutralButton("zurück",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });
            aldlg.setNegativeButton("entfernen",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    useradapter.remove(u);
                    // The next photo goes to the first user, as before any tap.
                    selectedUserIdx = 0;
                    dialog.dismiss();
                }
            });

            AlertDialog aldlgOb = aldlg.create();

            aldlgOb.show();


    }


    /**
     * A user is added only when the name is not empty and chkdblName returns false for it. Adding
     * through the adapter refreshes the list, but the list is written to file only by the OK item.
     */
    private void ShowAddOneUser(){
        AlertDialog.Builder aldlg = new AlertDialog.Builder(this);
        aldlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        aldlg.setTitle("Name hinzufügen");
        aldlg.setIcon(R.drawable.ic_person_add_white_24dp);

        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        input.setLayoutParams(lp);
        input.setText("");
        aldlg.setView(input);

        aldlg.setPositiveButton("Neu",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    String s= input.getText().toString();

                    if (s.length()>0 ){
                        if (!UserDat.Usr.chkdblName(s)) {

                            useradapter.add(new UserDat.Usr(0, s));
                            dialog.dismiss();
                        }
                    }
               }
            });

        aldlg.setNeutralButton("zurück",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
             }
        });


        AlertDialog aldlgOb = aldlg.create();

        aldlgOb.show();

   }



}   //class UserlisteActivity
