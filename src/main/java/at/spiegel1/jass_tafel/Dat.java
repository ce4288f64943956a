package at.spiegel1.jass_tafel;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The game types (Jassarten), each with its Faktor, picture and texts.
 */
public class Dat {

    public class JassArt {
        public int Faktor;
        public int Imageid;
        public String ArtText;
        public String ArtTextsprechen;
    }

    public ArrayList<JassArt> lstJassart = new ArrayList<>();

    public JassArt getNewJassArtItem(int faktor, int imageid, String text, String sprechtext) {
        JassArt ja = new JassArt();
        ja.Faktor = faktor;
        ja.Imageid = imageid;
        ja.ArtText = text;
        ja.ArtTextsprechen = sprechtext;
        return ja;
    }

    /**
     * Replaces the list with the entries of "JassArtliste0", as SpielConfigActivity.SaveJassartAdapter
     * writes them, and appends the fixed last entry that the editor hides and never saves.
     */
    public void loadJassartListe(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString("JassArtliste0", "");
        lstJassart.clear();
        for (String item : s.split(";")) {
            // -1 keeps empty texts at the end of an entry.
            String[] f = item.split("\t", -1);
            if (f.length == 4)
                lstJassart.add(getNewJassArtItem(gen.stringToInt(f[0]), gen.stringToInt(f[1]), f[2], f[3]));
        }
        lstJassart.add(getNewJassArtItem(0, R.drawable.leer, "", ""));
    }
}
