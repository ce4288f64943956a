/*
 * Draws each Usr as a user_item row showing its name, id and photo. getView reuses convertView
 * when one is given and inflates a new row otherwise. A ViewHolder is made fresh on each call and
 * never stored on the row, so the three views are looked up every time. The name view is tagged
 * with the row position.
 */
package at.spiegel1.lib.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.spiegel1.jass_tafel.R;

import java.util.ArrayList;

public class UsersDatAdapter extends ArrayAdapter<UserDat.Usr>{

    LayoutInflater inflater;
    private Context context;

    public UsersDatAdapter(Context c, ArrayList<UserDat.Usr> users){
        super(c, R.layout.user_item, users);
        this.context=c;
        this.inflater=LayoutInflater.from(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserDat.Usr user=getItem(position);
        View v= convertView;

        if (v==null){
            v= LayoutInflater.from(getContext()).inflate(R.layout.user_item, parent, false);
        }
        ViewHolder vh= new ViewHolder();
        vh.tvUsrname=(TextView)v.findViewById(R.id.tvUsrname);
        vh.tvUsrname.setText(user.userName);
        vh.tvUsrname.setTag(position);

        vh.tvUsrid= (TextView)v.findViewById(R.id.tvUsrid);
        vh.tvUsrid.setText(""+user.userID);

        vh.imUsrImage= (ImageView)v.findViewById(R.id.icon);

        // A user without a bitmap passes null, which clears the image, so a reused row does not
        // keep the previous user's photo.
        vh.imUsrImage.setImageBitmap(user.userBitmap);



        // Return the completed view to render on screen
        return v;
    }

    private static class ViewHolder{

        TextView tvUsrname, tvUsrid;
        ImageView imUsrImage;



    }
}
