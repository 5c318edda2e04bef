/*
 * Lists playlist entries, each with a title, a narrator or album line, a writer or content-count
 * line and a cover image, and lets each entry be opened or removed. Choosing remove in the row's
 * popup posts the entry's ID with a bearer token and shows a progress dialog until the server
 * replies. On success, the playlist fragment is detached and reattached so it rebuilds. A row tap
 * opens SubcategoryFragment when the entry has more than one audio URL, and Books_Profile
 * otherwise. The entry, the whole list and the position go along, and replaceFragment hides the
 * playlist and adds the new fragment on the back stack.
 */
package com.jaltetix.gaatha.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Books_Profile;
import com.jaltetix.gaatha.fragments.Playist_Fragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PLaylist_Custom extends RecyclerView.Adapter<PLaylist_Custom.MyViewHolder> {

    /**
     * Starts empty so the count is 0 until setData supplies a list.
     */
    ArrayList<MainDataModel.DataBean> trendings = new ArrayList<>();
    Context context;
    Playist_Fragment playist_fragment;
    /**
     * One dialog field serves every row; each remove overwrites it, and the callbacks dismiss
     * whichever dialog it holds at that point.
     */
    private ProgressDialog PD;

    public PLaylist_Custom(Context context, Playist_Fragment playist_fragment) {
        this.playist_fragment=playist_fragment;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.palylist_custom, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        viewHolder.books_see_text.setText(trendings.get(position).getPost_title());

        // Any exception while reading the first narrator, such as a null or empty narrator list,
        // switches the line to "Album - " followed by the title.
        try {
            viewHolder.books_see_subTxt.setText("Narrator - " + trendings.get(position).getNarrator().get(0).getName());
            Log.d("plcustom",trendings.get(position).getPost_title()+trendings.get(position).getNarrator().get(0).getName());
        }catch (Exception e){
            viewHolder.books_see_subTxt.setText("Album - "+trendings.get(position).getPost_title());
        }
        // With no readable writer, the line shows the number of audio URLs instead, so an entry
        // with 3 URLs reads "Total Content - 3".
        try {
            viewHolder.search_writer_name.setText("Writer - " + trendings.get(position).getWriter().get(0).getName());
        }catch (Exception e){
            viewHolder.search_writer_name.setText("Total Content - "+ trendings.get(position).getAudios_url().size());
        }

        String image = trendings.get(position).getImage();
        // A null or empty image string loads the bundled default drawable; any other value is
        // loaded as a URL.
        if (image==null || image.equals("") || image.equals(false)) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(viewHolder.books_see_img);
        }else {
            Picasso.with(context).load(image).into(viewHolder.books_see_img);
        }
        viewHolder.playlist_menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to this row's menu button.
                PopupMenu menu = new PopupMenu(context,viewHolder.playlist_menu_button);
                menu.inflate(R.menu.pop_playlist_menu);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.remove_playlist){
                            // The ID is read when the menu item is clicked, using the position
                            // captured when the row was bound.
                            int id = trendings.get(position).getID();
                            PD = new ProgressDialog(context);
                            PD.setMessage("Please Wait...");
                            // The user can close the dialog while the request is still running;
                            // the callbacks still call dismiss on it.
                            PD.setCancelable(true);
                            PD.show();
                            JSONObject new_post_data = new JSONObject();
                            try {
                                new_post_data.put("post_id", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                    "https://api.example/wp-json/gathaa/v1/remove-to-playlist", new_post_data,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response_) {
                                            PD.dismiss();
                                            toast_msg("Removed from Playlist");
                                            // The adapter's list is not edited here; the row
                                            // disappears only if the fragment loads fresh data
                                            // when it is rebuilt.
                                            refreshFragmentUI(playist_fragment);
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    PD.dismiss();
                                    toast_msg("Server Error...try after few minutes");
                                    error.printStackTrace();
                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                                    // The JSON content type matches the body built from
                                    // new_post_data.
                                    params.put("Content-Type", "application/json; charset=UTF-8");
                                    return params;
                                }
                            };
                            CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);
                        }
                        // Returns false for every item, including the remove action.
                        return false;
                    }
                });
                menu.show();

            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable("trending", trendings.get(position));
                args.putSerializable("databean_arraylist", trendings);
                args.putInt("clickposition", position);
                args.putString("title","Playlist");
                Fragment fragment;
                // Two or more audio URLs open SubcategoryFragment; one or none opens
                // Books_Profile.
                if(trendings.get(position).getAudios_url().size() >1) {
                    fragment = new SubcategoryFragment();
                }else {
                    fragment = new Books_Profile();
                }
                fragment.setArguments(args);
                replaceFragment(fragment);

            }
        });
    }
    /**
     * Replaces the held list and redraws every row at once.
     */
    public void setData(final ArrayList<MainDataModel.DataBean> trendings){

        this.trendings = trendings;
        notifyDataSetChanged();
        Log.d("size_custompl_databean",""+trendings.size());
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_see_text;
        TextView books_see_subTxt;
        TextView search_writer_name;
        ImageView books_see_img;
        ImageButton playlist_menu_button;



        public MyViewHolder(View itemView) {
            super(itemView);
            books_see_text = itemView.findViewById(R.id.playlist_story_name);
            playlist_menu_button = itemView.findViewById(R.id.playlist_menu_button);
            books_see_subTxt = itemView.findViewById(R.id.playlist_narrator_name);
            search_writer_name = itemView.findViewById(R.id.playlist_writer_name);
            books_see_img = itemView.findViewById(R.id.playlist_image);

        }

    }
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = playist_fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.hide(playist_fragment);
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Detaching and then attaching in one transaction tears down and recreates the fragment's
     * view, which runs its view setup again.
     */
    public void refreshFragmentUI(Fragment fragment) {
        playist_fragment.getFragmentManager().beginTransaction()
                .detach(fragment)
                .attach(fragment)
                .commit();
    }
    /**
     * Shows a short toast centred on the screen.
     */
    public void toast_msg(String msg){
        Toast toast= Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
