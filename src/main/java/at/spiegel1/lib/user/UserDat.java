/*
 * Keeps the player list, team seating and table state in static fields shared across the app, with
 * helpers on Usr and UsrTeam that search those lists. Usr lookups go by userID and fall back to
 * "Name" plus the ID when nothing matches. UsrTeam entries link a team number to a user ID, where
 * 0 means an empty seat, and resolve names through Usr. The lists must be filled before the
 * lookups return real names.
 */
package at.spiegel1.lib.user;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class UserDat {
    static public class Usr {
        public int userID = 0;
        public String userName = "";
        public String userNameSpeak = "";
        public String userBitmapDateiName = "";
        public Bitmap userBitmap;

        //constructor
        public Usr() {
        }

        /**
         * A uid of 0 asks for a new ID: one more than the largest ID in lstUser, e.g. IDs 3 and 7
         * give 8, and an empty list gives 1. The new user is not added to lstUser here.
         */
        public Usr(int uid, String uname) {
            if (uid == 0) {
                //clnewID
                for (int i = 0; i < lstUser.size(); i++) {
                    Usr usr1 = lstUser.get(i);
                    if (usr1.userID > uid)
                        uid = usr1.userID;
                }
                uid++;
            }
            userID = uid;
            userName = uname;
        }

        public String getBitmapFilename() {
            // The file name comes from the ID alone, e.g. ID 3 gives imageUser3.jpg, so a renamed
            // user keeps the same file.
            return "imageUser" + userID + ".jpg";
        }


        public String toString() {
            return userID + "  " + userName;
        }

        void initData() {
        }

        /**
         * Case-insensitive duplicate test that skips every entry with u's ID, so renaming a user
         * to their own name does not count as a duplicate.
         */
        public static boolean chkdblName(String Name, Usr u) {
            for (int i = 0; i < lstUser.size(); i++) {
                Usr u2 = lstUser.get(i);
                if (u.userID != u2.userID) {
                    if (u2.userName.equalsIgnoreCase(Name))
                        return true;
                }
            }
            return false;
        }

        /**
         * The same test for a new name, run against all users.
         */
        public static boolean chkdblName(String Name) {
            for (int i = 0; i < lstUser.size(); i++) {
                Usr u2 = lstUser.get(i);
                if (u2.userName.equalsIgnoreCase(Name))
                    return true;
            }
            return false;
        }
        /**
         * Removes only the first user with this ID; with no match the list is unchanged.
         */
        public static void delName(int id) {
            for (int i = 0; i < lstUser.size(); i++) {
                Usr u2 = lstUser.get(i);
                if (u2.userID == id) {
                    lstUser.remove(i);
                    return;
                }
            }
        }




        /**
         * Text that does not parse as an int, e.g. "x", gives "Namex" instead of an exception.
         */
        public static String getName(String id){
            String s = "";
            try {
                int i = Integer.parseInt(id);
                s= getName(i);
            } catch (Exception c)
            {
                s="Name"+id;
            }
            return s;
        }


        static public String getName(int id) {
            for (int i = 0; i < lstUser.size(); i++) {
                Usr u = lstUser.get(i);
                if (u.userID == id)
                    return u.userName;
            }
            // Unknown IDs give a placeholder, e.g. 5 gives "Name5", so callers never get null.
            return "Name" + id;
        }

        static public String getNameSpeak(int id) {
            for (int i = 0; i < lstUser.size(); i++) {
                Usr u = lstUser.get(i);
                if (u.userID == id)
                    return (u.userNameSpeak == "" ? u.userName : u.userNameSpeak);
            }
            return "Name" + id;
        }

    }

    static public class UsrTeam {
        public int TeamNr;
        public int UserID;
        public int BackColor;

        //constructor
        public UsrTeam() {
        }

        public UsrTeam(int teamID, int userID) {
            TeamNr = teamID;
            UserID = userID;
        }

        public String getUserName() {
            // UserID 0 marks an empty seat and yields "" instead of the "Name0" fallback.
            return (UserID == 0 ? "" : Usr.getName(UserID));
        }

        public String getUserNameAndTeam() {
            // TeamNr is 0-based but shown 1-based, so team 0 reads "Team 1".
            return (UserID == 0 ? "" : Usr.getName(UserID) + "\nTeam " + (TeamNr+1));
        }

        public String getUserNameSpeak() {
            return (UserID == 0 ? "" : Usr.getNameSpeak(UserID));
        }

        public String toString() {
            return "team" + TeamNr + " userID" + UserID + "  " + getUserName();
        }

        /**
         * Returns the team's idx-th entry (0-based) in list order, or null if the team has fewer
         * entries. For example, idx 1 skips the first matching entry and returns the second, and
         * an idx of 0 or less gives the first.
         */
        public static UsrTeam getUserTeamItem(int idx, int team) {
            int cnt = idx;
            for (int i = 0; i < lstTeamSpieler.size(); i++) {
                UsrTeam tm = lstTeamSpieler.get(i);
                if (tm.TeamNr == team) {
                    if (cnt <= 0)
                        return tm;
                    cnt--;
                }
            }
            return null;
        }
        /**
         * Joins the names of the team's players with Trennzeichen, looking only at the first
         * UserAnzahl entries of lstTeamSpieler. For example, teams 0,1,0,1 with names A,B,C,D give
         * "A/C" for team 0 and "/".
         */
        static public String getTeamUsernamen(int team, String Trennzeichen) {
            String s = "";
            for (int i = 0; i < lstTeamSpieler.size(); i++) {
                if (UserAnzahl > i) {
                    UsrTeam tm = lstTeamSpieler.get(i);
                    if (tm.TeamNr==team){
                        if (s.length()>0)
                            s = s + Trennzeichen;
                        s = s + tm.getUserName();
                    }
                }
            }
            return s;
        }
    }

    public static int[] arrUserIDTisch = {0,0,0,0};
    static public ArrayList<UsrTeam> lstTeamSpieler = new ArrayList<>();
    static public ArrayList<Usr> lstUser = new ArrayList<>();
    static public Usr SelectedUser;
    /**
     * getTeamUsernamen ignores team entries past this count.
     */
    static public int UserAnzahl = 4;
    static public int UserStartOffset = 0;




}
