package at.spiegel1.jass_tafel;

/**
 * Allgemeine Hilfsfunktionen.
 */
public class gen {

    /**
     * Returns the text's number, or 0 where the text is no number.
     */
    public static int stringToInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
