/*
 * Lets the player edit the list of Jass game types. The entries are copied from
 * MainActivity.dat.lstJassart and shown in a ListView through JassArtAdapter. Picking a row loads
 * its text, speech text and picture into the editor fields. The toolbar menu deletes, adds and
 * moves entries, and after each change renumbers every Faktor to its 1-based row. The OK item
 * writes the list to the default SharedPreferences and finishes with RESULT_OK, while editor
 * changes reach the chosen entry only through the bteditOK button. selectedPosition and
 * selectedJassArt are shared by the click handler, the menu actions and the move methods, and a
 * TextToSpeech engine reads the speech text aloud.
 */
package at.spiegel1.jass_tafel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SpielConfigActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;

    EditText edName;
    EditText edNameSprech;
    ImageView edImage;
    /**
     * Picture shown in the editor. It starts as the clicked entry's Imageid, the picture dialog
     * can change it, and copyEditToList writes it into the entry.
     */
    int edImageID;
    /**
     * Null until a row is clicked and again after deletion; addOne and the move methods keep it
     * pointing at the object in selectedPosition.
     */
    Dat.JassArt selectedJassArt;
    ArrayList<Dat.JassArt> lstJaArt;
    /**
     * Row of the chosen entry. It stays 0 until a row is clicked, so addOne then puts the new
     * entry at the top, and deletion leaves it unchanged.
     */
    int selectedPosition;
    JassArtAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spiel_config);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The activity is its own OnInitListener; onInit ignores the status.
        tts = new TextToSpeech(this, this);

        edName = (EditText) findViewById(R.id.edJassArtName);
        edNameSprech = (EditText) findViewById(R.id.edJassArtNameSprechtext);
        edImage = (ImageView) findViewById(R.id.edJassArtImage);
        // The list is new, but its JassArt objects are the ones in MainActivity.dat.lstJassart, so
        // moving and editing here change fields on those same objects.
        lstJaArt = new ArrayList<>(MainActivity.dat.lstJassart);


        ListView lv = (ListView) findViewById(R.id.listview);
        if (adapter == null)
            adapter = new JassArtAdapter(this, this.lstJaArt);
        // letzten Eintrag der Liste nicht anzeigen
        if (adapter.getCount() > 0)
            adapter.remove(adapter.getItem(adapter.getCount() - 1));
        // JassArtAdapter hands lstJaArt to ArrayAdapter, which works on that list itself, so the
        // hidden last entry is gone from lstJaArt too and SaveJassartAdapter does not write it.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Position and object are stored together because the menu's move and delete
                // actions read both.
                selectedPosition = position;
                selectedJassArt = adapter.getItem(position);
                Dat.JassArt ja = selectedJassArt;
                edName.setText(ja.ArtText);
                edNameSprech.setText(ja.ArtTextsprechen);
                edImage.setImageResource(ja.Imageid);
                edImageID = ja.Imageid;
                edImage.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spielconfig, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_jassartDel) {
            // With no row chosen nothing happens; selectedPosition is not changed here, so the
            // next add or move starts from the deleted row's position.
            if (selectedJassArt != null) {
                adapter.remove(selectedJassArt);
                selectedJassArt = null;
                //recount
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Example: deleting the second of four rows leaves Faktor 1, 2, 3 on the
                    // remaining rows, whatever they held before.
                    adapter.getItem(i).Faktor = i + 1;
                }
                adapter.notifyDataSetChanged();
                TextView tv = (TextView) findViewById(R.id.edJassArtName);
                tv.setText("");
                tv = (TextView) findViewById(R.id.edJassArtNameSprechtext);
                tv.setText("");
                tv = (TextView) findViewById(R.id.edJassArtFaktor);
                tv.setText("0");
                findViewById(R.id.edJassArtImage).setVisibility(View.INVISIBLE);
            }

            return true;
        }
        if (id == R.id.menu_jassartAdd) {
            addOne();
            return true;
        }
        if (id == R.id.menu_jassartup) {
            moveUp(true);
            return true;
        }
        if (id == R.id.menu_jassartDown) {
            moveDown(true);
            return true;
        }
        if (id == R.id.menu_jassartOk) {
            //************************************************************************************************************
            //*****************  Ok Button Liste speichern und Dialog beenden, vorher speichern       *********************
            //************************************************************************************************************
            SaveJassartAdapter();
            // No Intent is attached; the list travels only through the preference saved just
            // before.
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes the rows in list order as one string under the key JassArtliste0. Each entry is
     * Faktor, Imageid, ArtText and ArtTextsprechen joined by tabs and closed by a semicolon, e.g.
     * Faktor 2 with texts "Obe" and "obe abe" gives "2\t<Imageid>\tObe\tobe abe;". An empty list
     * stores "", and commit() writes before returning, so the value is stored before finish()
     * runs.
     */
    void SaveJassartAdapter() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String s = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            Dat.JassArt ja = adapter.getItem(i);
            s = s + ja.Faktor + "\t" + ja.Imageid + "\t" + ja.ArtText + "\t" + ja.ArtTextsprechen + ";";
        }
        sharedPref.edit().putString("JassArtliste0", s).commit();
    }

    /**
     * Appends a placeholder entry with Faktor 1 and the empty picture, then moves it up to the
     * previously selected position. A chosen entry stays chosen.
     */
    void addOne() {

        // The recount in moveUp replaces Faktor 1 once the entry moves; it stays 1 only when no
        // move happens, as with an empty list.
        Dat.JassArt ja = MainActivity.dat.getNewJassArtItem(1, R.drawable.leer, "jassFarbe/Art", "Sprechtext");
        adapter.add(ja);
        // neuen Eintrag bis zur bisher gewählten Position nach oben schieben
        int i = selectedPosition;
        // Example: with four rows and row 1 chosen, the new entry starts at index 4 and three
        // moveUp calls bring it to 1; the chosen entry then sits at 2.
        selectedPosition = adapter.getCount() - 1;
        while (i < selectedPosition)
            moveUp(true);
        // The chosen entry, now one row lower, stays chosen.
        if (selectedJassArt != null)
            selectedJassArt = adapter.getItem(++selectedPosition);
    }

    /**
     * Exchanges the selected entry with the one above it by swapping field values, so the objects
     * keep their list slots. Nothing happens for the first entry, a position past the end (left by
     * deleting the last entry) or a one-entry list. With recount set, every Faktor is reset to its
     * 1-based position.
     */
    void moveUp(boolean recount) {
        if (selectedPosition <= 0)
            return;
        if (adapter.getCount() <= selectedPosition)
            return;

        Dat.JassArt ja1 = adapter.getItem(selectedPosition);
        Dat.JassArt ja2 = adapter.getItem(selectedPosition - 1);
        String oldtxt = ja2.ArtText;
        String oldtxtsprech = ja2.ArtTextsprechen;
        int oldfaktor = ja2.Faktor;
        int oldid = ja2.Imageid;

        //ja2 mit data1 überschreiben
        ja2.ArtTextsprechen = ja1.ArtTextsprechen;
        ja2.ArtText = ja1.ArtText;
        ja2.Faktor = ja1.Faktor;
        ja2.Imageid = ja1.Imageid;

        //alten daten von ja2 zu ja1 schreiben
        ja1.ArtTextsprechen = oldtxtsprech;
        ja1.ArtText = oldtxt;
        ja1.Faktor = oldfaktor;
        ja1.Imageid = oldid;

        selectedPosition--;
        if (selectedJassArt != null)
            selectedJassArt = adapter.getItem(selectedPosition);

        if (recount) {
            //recount
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).Faktor = i + 1;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of moveUp: swaps all four field values with the entry below and raises
     * selectedPosition by one. The first check stops at the last row and at any position past the
     * end.
     */
    void moveDown(boolean recount) {
        if (selectedPosition + 1 >= adapter.getCount())
            return;
        if (adapter.getCount() <= 1)
            return;

        Dat.JassArt ja1 = adapter.getItem(selectedPosition);
        Dat.JassArt ja2 = adapter.getItem(selectedPosition + 1);
        String oldtxtsprech = ja2.ArtTextsprechen;
        String oldtxt = ja2.ArtText;
        int oldfaktor = ja2.Faktor;
        int oldid = ja2.Imageid;

        //ja2 mit data1 überschreiben
        ja2.ArtTextsprechen = ja1.ArtTextsprechen;
        ja2.ArtText = ja1.ArtText;
        ja2.Faktor = ja1.Faktor;
        ja2.Imageid = ja1.Imageid;

        //alten daten von ja2 zu ja1 schreiben
        ja1.ArtTextsprechen = oldtxtsprech;
        ja1.ArtText = oldtxt;
        ja1.Faktor = oldfaktor;
        ja1.Imageid = oldid;

        selectedPosition++;
        if (selectedJassArt != null)
            selectedJassArt = adapter.getItem(selectedPosition);

        if (recount) {
            //recount
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).Faktor = i + 1;
            }
        }

        adapter.notifyDataSetChanged();
    }



    /**
     * Shared click handler for the editor's OK button, the picture and the speak button, told
     * apart by view id. The speech text gets a trailing space, so Speak never sees an empty string
     * and always queues instead of flushing.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.bteditOK)
        {
            copyEditToList();
        }

        if (view.getId() == R.id.edJassArtImage)
            showgetJassArtPicture();

        if (view.getId() == R.id.imgBtSpreak) {
            EditText ed = (EditText) this.findViewById(R.id.edJassArtNameSprechtext);
            Speak(ed.getText() + " ");
        }

    }




    //*****************************************************************************************************************************
    // Bild für die Jassart auswählen
    //*****************************************************************************************************************************
    public void showgetJassArtPicture()
    {

        // The dialog returns an index into this array, so its order decides which picture each
        // dialog row shows and sets. The first entry is the empty picture that addOne gives new
        // entries.
        final Integer[] ids = new Integer[]{R.drawable.leer,
                R.drawable.ch_eichel, R.drawable.v_eichel,
                R.drawable.ch_schelle, R.drawable.v_schellen,
                R.drawable.ch_schilten, R.drawable.v_laub,
                R.drawable.ch_rosen, R.drawable.v_herz,
                R.drawable.ch_unaufe, R.drawable.v_gais,
                R.drawable.ch_obaabe, R.drawable.v_bock,

                R.drawable.v_7fach, R.drawable.v_8fach,
                R.drawable.ch_slalom, R.drawable.ch_gusti, R.drawable.v_slalom
        };


        ImageListAdapter imageAdapter = new ImageListAdapter(this, ids);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);


        alert.setTitle("wähle Bild");
        alert.setAdapter(imageAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Only the editor changes here; the list entry gets the picture when
                // copyEditToList runs.
                edImageID = ids[item];
                edImage.setImageResource(edImageID);
            }
        });
        alert.show();

    }



    /**
     * The row count comes from an array of nulls as long as imgid; getView ignores those strings
     * and shows imgid[position]. Each call inflates a new row without using the recycled view.
     */
    public class ImageListAdapter extends ArrayAdapter<String> {
        private final Activity context;
        private final Integer[] imgid;

        public ImageListAdapter(Activity context, Integer[] imgid) {
            super(context, R.layout.imagelist, new String[imgid.length]);
            this.context = context;
            this.imgid = imgid;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.imagelist, null, true);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
            imageView.setImageResource(imgid[position]);

            return rowView;
        }


    }





    //****************************************************************************************
    // Copy View to Adapter und in Liste schreiben
    //****************************************************************************************
    void copyEditToList() {
        // Without a chosen entry the editor text is dropped. Faktor is not taken from the editor;
        // only the name, speech text and picture are copied.
        if (selectedJassArt == null)
            return;

        selectedJassArt.ArtText = edName.getText().toString();
        selectedJassArt.ArtTextsprechen = edNameSprech.getText().toString();
        selectedJassArt.Imageid = edImageID;
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // Releases the speech engine when the activity ends.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
    }

    /**
     * An empty string flushes the queue and cuts off speech in progress; any other text is queued
     * behind it, e.g. "Obe " waits for earlier speech to finish.
     */
    public void Speak(String text) {
        if (text.length() == 0)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);

    }





    /**
     * Shows each entry as name, Faktor and picture in a jassart_item row. ArrayAdapter's add and
     * remove change lstJaArt and refresh the view, but field edits on entries need the explicit
     * notifyDataSetChanged calls made elsewhere.
     */
    public class JassArtAdapter extends ArrayAdapter<Dat.JassArt> {
        HashMap<Dat.JassArt, Integer> mIdMap = new HashMap<Dat.JassArt, Integer>();
        LayoutInflater inflater;
        Context context;

        public JassArtAdapter(Context context, ArrayList<Dat.JassArt> jassArt) {

            super(context, R.layout.jassart_item, jassArt);
            this.context = context;

            inflater = LayoutInflater.from(context);
        }

        final class ViewHolder {
            TextView tvJassname;
            TextView tvJassFaktor;
            ImageView imJassImage;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            Dat.JassArt ja = getItem(position);

            View v = convertView;

            // A recycled row is reused; every field is set again below, so no values from its
            // earlier entry remain.
            if (convertView == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.jassart_item, parent, false);
            }

            ViewHolder vH = new ViewHolder();
            vH.tvJassname = (TextView) v.findViewById(R.id.firstLine);
            vH.tvJassname.setText(ja.ArtText);
            vH.tvJassname.setTag(position);

            vH.tvJassFaktor = (TextView) v.findViewById(R.id.secondLine);
            // Prefixing "" turns the int into text; setText with a bare int would be read as a
            // string resource id.
            vH.tvJassFaktor.setText("" + ja.Faktor);

            vH.imJassImage = (ImageView) v.findViewById(R.id.icon);
            vH.imJassImage.setImageResource(ja.Imageid);


            return v;


        }
    }



}
