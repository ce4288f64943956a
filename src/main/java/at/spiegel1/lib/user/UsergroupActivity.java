/*
 * Lets the user put players into 4 or 6 team seats by drag and drop. Each seat is a TextView whose
 * tag is the matching UsrTeam entry of UserDat.lstTeamSpieler, so a drop edits that entry
 * directly. Users are dragged in from the list of all users, swapped between seats, or dropped on
 * the delete image, and onDrag0 handles all three. A row of seat numbers sets
 * UserDat.UserStartOffset. The OK menu item copies the seats back with setTeamDataFromGui and
 * returns RESULT_OK.
 */
package at.spiegel1.lib.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.spiegel1.jass_tafel.MainActivity;
import at.spiegel1.jass_tafel.R;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class UsergroupActivity extends AppCompatActivity {

    /**
     * Seat views in seat order. Index i belongs to team i % 2 and starts out tied to
     * UserDat.lstTeamSpieler entry i.
     */
    ArrayList<TextView> lstTeamGui;
    /**
     * initTeamUser swaps positions 2 and 3 to give tvUser0, tvUser1, tvUser3, tvUser2. With team =
     * index % 2, tvUser0 and tvUser3 are team 0, and tvUser1 and tvUser2 are team 1.
     */
    int[] tvIds = {R.id.tvUser0, R.id.tvUser1, R.id.tvUser2, R.id.tvUser3, R.id.tvUser4, R.id.tvUser5};

    /**
     * Drag source state. A long click on a list row sets usrStart and layoutStart and clears
     * vStart. A long click on a seat sets vStart and clears usrStart, so onDrag0 tells the two
     * drags apart by whether vStart is null.
     */
    LinearLayout layoutStart;
    TextView vStart;
    UserDat.Usr usrStart;


    String msg;
    int aktuserId, akttvID;
    int selItemIdx =0;

    ArrayAdapter<UserDat.Usr> user0adapter;
    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usergroup);

        setTitle("Jass-Team ");


        // Leaving by any way other than the OK menu item reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setSubtitle("bearbeiten ");

        // The count is expected to be 4 or 6, the two values the menu offers, because
        // fillUserstartoffsetToGui fills four or six seat ids.
        initTeamUser(UserDat.UserAnzahl);
        fillUserstartoffsetToGui(UserDat.UserStartOffset, UserDat.UserAnzahl);


        //*** Werte im ListView bearbeiten und Reihenfolge durch draggen:

        ListView lv = (ListView) findViewById(R.id.listViewUserGroup);

        if (user0adapter==null)
            user0adapter = new UsersDatAdapter(this, UserDat.lstUser);
        lv.setAdapter(user0adapter);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                vStart=null;
                // A drop from the list reads the user from usrStart. The row view is passed as
                // local state but is not read back.
                usrStart = (UserDat.Usr) parent.getItemAtPosition(position);
                layoutStart = (LinearLayout) view;
                // The row stays highlighted until ACTION_DRAG_ENDED resets layoutStart.
                view.setBackgroundColor(getResources().getColor(R.color.colorAccent));


                view.startDrag(null, new View.DragShadowBuilder(view) {}, view, 0);
                return true;
            }
        });



    }   //onCreate

    /**
     * The tag is the position fillUserstartoffsetToGui gave this view, so the clicked number view
     * becomes the offset and is then labelled 1. The tag only exists after that method has run.
     */
    public void onUserseqClick(View view){
        UserDat.UserStartOffset=(int)view.getTag();

        fillUserstartoffsetToGui(UserDat.UserStartOffset, UserDat.UserAnzahl);

    }

    /**
     * ids lists the seat-number views in seating order: Seq0, Seq1, Seq3, Seq2 for 4 players, and
     * Seq0, Seq1, Seq3, Seq5, Seq4, Seq2 for 6. Each view is tagged with its position, and view (i
     * + offset) % n shows i + 1. Example with 4 players and offset 1: Seq1 shows 1, Seq3 shows 2,
     * Seq2 shows 3 and Seq0 shows 4.
     */
    void fillUserstartoffsetToGui(int offset, int useranzahl) {
        int [] ids= new int[useranzahl];

        ids[0] = R.id.tvUserSeq0;
        ids[1] = R.id.tvUserSeq1;
        ids[2] = R.id.tvUserSeq3;
        ids[3] = R.id.tvUserSeq2;
        if (useranzahl == 6) {
        ids[3] = R.id.tvUserSeq5;
        ids[5] = R.id.tvUserSeq2;
        ids[4] = R.id.tvUserSeq4;
        }


        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setTag(i);
            ((TextView) findViewById(ids[(i + offset) % useranzahl])).setText("" + (i + 1));
        }
    }



    /**
     * The seat views are rebuilt only when the list is missing, has a different length, or holds a
     * different view third. Otherwise their tags, texts and listeners stay, while layout3 is shown
     * or hidden on every call.
     */
    void initTeamUser(int cnt) {
        //***** Initialisieren: *
        tvIds[2] = R.id.tvUser3;
        tvIds[3] = R.id.tvUser2;


        // This must be set before the loop below, which runs up to UserDat.UserAnzahl.
        UserDat.UserAnzahl = cnt;           //Anzahl der Spieler

        // weisen den Views die gespeicherten Daten zu.
        findViewById(R.id.layout3).setVisibility( cnt == 4 ? View.GONE : View.VISIBLE);
        if (lstTeamGui==null || cnt != lstTeamGui.size() || lstTeamGui.get(2).getId() != tvIds[2]){

            lstTeamGui = new ArrayList<TextView>();
            lstTeamGui.add(0, (TextView) findViewById(tvIds[0]));
            lstTeamGui.add(1, (TextView) findViewById(tvIds[1]));
            lstTeamGui.add(2, (TextView) findViewById(tvIds[2]));
            lstTeamGui.add(3, (TextView) findViewById(tvIds[3]));
            if (cnt == 6) {
                lstTeamGui.add(4, (TextView) findViewById(tvIds[4]));
                lstTeamGui.add(5, (TextView) findViewById(tvIds[5]));
            }

            for (int i = 0; i < UserDat.UserAnzahl; i++) {
                // This grows the shared team list so every seat has an entry. Existing entries
                // keep their user and only get their team and color reassigned.
                if (UserDat.lstTeamSpieler.size() <= i)
                    UserDat.lstTeamSpieler.add(i, new UserDat.UsrTeam(0, 0));
                TextView tv = lstTeamGui.get(i);
                UserDat.UsrTeam ut = UserDat.lstTeamSpieler.get(i);

                ut.TeamNr = i % 2;

                ut.BackColor = (ut.TeamNr == 0 ? R.color.colorAccent : R.color.colorAccentB);

                // The seat holds the very object stored in the list, so changing the tag in
                // onDrag0 changes the list entry.
                tv.setTag(ut);

                tv.setText(ut.getUserNameAndTeam());
                tv.setBackgroundColor(getResources().getColor(ut.BackColor));
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        usrStart=null; vStart= (TextView)v;
                        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                        // The seat's UsrTeam travels as local state, and a swap in onDrag0 reads
                        // it back with getLocalState.
                        v.startDrag(null, myShadow, v.getTag(), 0);
                        return true;
                    }
                });
                tv.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        return onDrag0(v, event);
                    }
                });


            }

            // The delete image shares onDrag0. No UsrTeam tag is set on it here, and
            // ACTION_DRAG_ENDED falls back to colorAccent for a view without a tag.
            View vv = findViewById(R.id.imgDelete);
            vv.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    return onDrag0(v, event);
                }
            });

        }



    }   //method


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is the user list opened from the menu. Names may have changed there, so the
        // list is redrawn and written to file.
        if (requestCode==9 && resultCode==RESULT_OK) {
            if (user0adapter==null)

                user0adapter = new UsersDatAdapter(this, UserDat.lstUser);
            user0adapter.notifyDataSetChanged();


            MainActivity.usermain.saveUserlistToFile(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_usergroup, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int id = item.getItemId();

        if (id == R.id.menu_usercnt4) {
            initTeamUser(4);
            fillUserstartoffsetToGui(UserDat.UserStartOffset, 4);
        } else if (id == R.id.menu_usercnt6) {
            initTeamUser(6);
            fillUserstartoffsetToGui(UserDat.UserStartOffset, 6);

        }
        else if (id == R.id.menu_userOk) {
            setTeamDataFromGui();
            setResult(RESULT_OK);

            finish();

        } else if (id == R.id.menu_userlist) {
            Intent intent = new Intent(this, UserlisteActivity.class);

            // false opens the list in edit mode, because UserlisteActivity treats extras without
            // this key as select mode.
            intent.putExtra("ModeSelect", false);
            startActivityForResult(intent, 9);
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }


    void setTeamDataFromGui() {
        // Seats with user id 0 keep their current entry. Every other seat's entry is replaced by a
        // new UsrTeam built from its team number and user id, after which that seat's tag no
        // longer refers to the list entry.
        for (int i=0; i<lstTeamGui.size(); i++) {
            TextView tx = lstTeamGui.get(i);
            UserDat.UsrTeam tm = (UserDat.UsrTeam) tx.getTag();
            tm.TeamNr = i% 2;
            if (tm.UserID != 0) {
                UserDat.lstTeamSpieler.set(i, new UserDat.UsrTeam(tm.TeamNr, tm.UserID));
            }
        }


    }


    /**
     * Returning true for every action, ACTION_DRAG_STARTED included, is what makes Android deliver
     * the later drop and end events to these views.
     */
    private boolean onDrag0(View v, DragEvent event){

        //*   drag the item to a dropbox
        switch (event.getAction()){
            // There is no exit case, so a view stays red until ACTION_DRAG_ENDED. Every listening
            // view receives that event and restores its team color.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (v != null)
                    v.setBackgroundColor(Color.RED);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                if (v != null)
                {
                    if (v.getTag() != null)
                        v.setBackgroundColor(getResources().getColor(((UserDat.UsrTeam) v.getTag()).BackColor));
                    else
                        v.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                }


                // This clears the list-row highlight set by the long click.
                if (layoutStart!=null)  layoutStart.setBackgroundColor(getResources().getColor(R.color.colorUnAccent));
                break;
            case DragEvent.ACTION_DROP:
                // For a drag from the user list, the seat dropped on takes the user's id. A drop
                // on the delete image changes nothing.
                if (vStart==null  ){
                    if (v!=null &&usrStart!=null) {
                        if (v.getId() != R.id.imgDelete) {
                            UserDat.UsrTeam ut = (UserDat.UsrTeam) v.getTag();
                            ut.UserID=usrStart.userID;


                            ((TextView)v).setText(ut.getUserNameAndTeam()); //Neuen Namen auf View zuweisen
                        }
                    }
                }
                else {
                    // For a drag from a seat, a drop back on the same seat changes nothing.
                    if (v.getId() != vStart.getId())    //ne andere Box
                    {
                        // The source seat is emptied and its user id set to 0, which
                        // setTeamDataFromGui then leaves out.
                        if (v.getId() == R.id.imgDelete){   //Delete
                            if (vStart != null) {
                                vStart.setText("");
                                ((UserDat.UsrTeam) vStart.getTag()).UserID = 0;

                            }
                       } else {             //Tausch
                            // Both ids are read before either is written. Example: target holds 3
                            // and source holds 7, so after the drop the target has 7 and the
                            // source has 3.
                            int UserID_1 = ((UserDat.UsrTeam) v.getTag()).UserID;
                            int UserID_2 = ((UserDat.UsrTeam) event.getLocalState()).UserID;

                            UserDat.UsrTeam ut_1 = (UserDat.UsrTeam) v.getTag();
                            UserDat.UsrTeam ut_2 = (UserDat.UsrTeam) event.getLocalState();

                            ut_1.UserID = UserID_2;
                            ut_2.UserID = UserID_1;
                            ((TextView) v).setText(ut_1.getUserNameAndTeam()); //Neuen Namen auf View zuweisen
                            vStart.setText(ut_2.getUserNameAndTeam());
                        }
                    }

                }

                break;
                default:
                    break;
        }   // switch

        return true;
    }   //method


}   //class UsergroupActivity
