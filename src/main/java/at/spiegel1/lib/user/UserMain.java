/*
 * Stores the user list in the private file userlist.dat and each user's picture as a JPEG named
 * after their ID, both in the app's files directory. Loading clears the adapter and refills it
 * line by line from the file, attaching any saved picture. Saving rewrites the file from
 * UserDat.lstUser and writes a picture file for each user in the same pass. The list file and
 * saved pictures use the constructor's Context, while loaded pictures use the Context passed in.
 */
package at.spiegel1.lib.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import at.spiegel1.jass_tafel.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class UserMain {
    Context context;
    String filename = "userlist.dat";
    UsersDatAdapter useradapter = null;

    public UserMain(Context context) {
        this.context = context;
        useradapter = new UsersDatAdapter(this.context, UserDat.lstUser);
    }

    public void loadUserlistFromFile(Context cont) {
        // A missing file leaves the current list untouched; clear() runs only after the file has
        // opened.
        File file = new File(context.getFilesDir().getPath() + "/" + filename);
        if (file.exists()) {
            try (InputStream instream = context.openFileInput(file.getName())) {

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                useradapter.clear();


                while ((line = buffreader.readLine()) != null) {
                    // Each line holds ID, name and picture name, split by tabs. The third field is
                    // ignored because the picture name is rebuilt from the ID. A line without a
                    // tab throws and ends loading there, keeping the users already added; any
                    // error is swallowed.
                    String[] s = line.split("\t");
                    // userNameSpeak is not in the file, so loaded users keep its default value.
                    UserDat.Usr u = new UserDat.Usr(gen.stringToInt(s[0]), s[1]);
                    u.userBitmap = loadFileToImage(cont, u.getBitmapFilename());
                    useradapter.add(u);

                }
            } catch (Exception e) {
            }
        }
    }

    public Bitmap loadFileToImage(Context cont, String filename) {
        // Stays null when the file is absent or cannot be read or decoded.
        Bitmap bitmap = null;
        File file = new File(cont.getFilesDir().getPath() + "/" + filename);

        if (file.exists()) {
            try (InputStream instream = cont.openFileInput(file.getName())) {
                bitmap = BitmapFactory.decodeStream(instream);
            } catch (Exception e) {
            }
        }

        return bitmap;
    }


    public void saveUserlistToFile(Context con) {
        try {
            // MODE_PRIVATE replaces the old file, so users no longer in lstUser drop out of it. A
            // line looks like "3\tSpieler\timageUser3.jpg".
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            for (int i = 0; i < UserDat.lstUser.size(); i++) {
                UserDat.Usr u = UserDat.lstUser.get(i);
                String s = u.userID + "\t" + u.userName + "\t" + u.getBitmapFilename() + "\n";
                outputStreamWriter.write(s);

                // A failing picture save logs its own error and does not stop the list from being
                // written.
                saveImageToFile(con, u.userBitmap, u.getBitmapFilename());
            }


            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("IO-Exception", "File write failed: " + e.toString());
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public void saveImageToFile(Context con, Bitmap bitmap, String filename) {
        // The path comes from the constructor's Context, the same files directory that
        // openFileInput reads, so loadFileToImage finds the file when given that app's Context.
        String stringPath = context.getFilesDir().getPath();
        File file = new File(stringPath + "/" + filename);

        try (OutputStream fOut = new FileOutputStream(file)) {
            // A user without a bitmap makes this throw, leaving the file empty, so a reused ID
            // shows no old picture. The catch logs it, and the list save carries on with the next
            // user.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
        } catch (IOException e) {
            Log.e("IO-Exception", "File write failed: " + e.toString());
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


}
