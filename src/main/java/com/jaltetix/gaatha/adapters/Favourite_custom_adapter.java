/*
 * Shows the user's favourite stories as a list and lets each row be removed from favourites or
 * opened. Rows are bound from a list supplied through setData. Each row's menu sends a POST
 * removal request through the shared request queue. On success the adapter rebinds the list and
 * rebuilds the owning favourites fragment. Tapping a row opens either a multi-part listing or a
 * single-story profile on top of the favourites fragment, which is hidden rather than replaced.
 * The context and fragment given to the constructor are used for dialogs, toasts, image loading
 * and every fragment transaction.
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

import androidx.annotation.NonNull;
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
import com.jaltetix.gaatha.fragments.Favourite_Fragment;
import com.jaltetix.gaatha.fragments.SubcategoryFragment;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Favourite_custom_adapter extends RecyclerView.Adapter<Favourite_custom_adapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called. setData swaps in the
     * caller's list reference rather than copying its items.
     */
    ArrayList<MainDataModel.DataBean> trendings = new ArrayList<>();
    Context context;
    Favourite_Fragment favourite_fragment;
    /**
     * Holds the progress dialog of the latest removal request. The response and error callbacks
     * dismiss whatever dialog this field holds at the moment they run.
     */
    private ProgressDialog PD;

    public Favourite_custom_adapter(Context context, Favourite_Fragment favourite_fragment) {
        this.favourite_fragment = favourite_fragment;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.palylist_custom,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,final int position) {
        holder.books_see_text.setText(trendings.get(position).getPost_title());

        try {
            // Any exception here, such as a missing or empty narrator list, falls back to the
            // title. A story with no narrators shows "Album - " followed by its title.
            holder.books_see_subTxt.setText("Narrator - " + trendings.get(position).getNarrator().get(0).getName());
        }catch (Exception e){
            holder.books_see_subTxt.setText("Album - " + trendings.get(position).getPost_title());
        }

        try {
            // Same fallback pattern: with no writer the row shows how many audio URLs the item
            // has, so an item with three URLs reads "Total Content - 3".
            holder.search_writer_name.setText("Writer - " + trendings.get(position).getWriter().get(0).getName());
        }catch (Exception e){
            holder.search_writer_name.setText("Total Content - " + trendings.get(position).getAudios_url().size());
        }

        String gaatha_image = trendings.get(position).getImage();
        // A null or empty image string loads the bundled default drawable instead of a URL.
        if(gaatha_image==null||gaatha_image.equals("")||gaatha_image.equals(false)){
            Picasso.with(context).load(R.drawable.gaatha_default).into(holder.books_see_img);
        }else {
            Picasso.with(context).load(gaatha_image).into(holder.books_see_img);
        }

        holder.playlist_menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.playlist_menu_button);
                popupMenu.inflate(R.menu.pop_fav_menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.remove_fav:
                                // position is captured when the row is bound, so the id comes from
                                // the list entry at that bound position when the menu item is
                                // chosen.
                                int post_id = trendings.get(position).getID();
                                PD = new ProgressDialog(context);
                                PD.setMessage("Please Wait...");
                                PD.setCancelable(true);
                                // The dialog is cancelable, so the user can dismiss it while the
                                // request keeps running; the callbacks still call dismiss on it
                                // afterwards.
                                PD.show();

                                JSONObject detailsJsonObject = new JSONObject();
                                try {
                                    // The request body is a single field, for example {"post_id":
                                    // 42} for the story whose id is 42.
                                    detailsJsonObject.put("post_id", post_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://audio-stories.example/wp-json/gathaa/v1/remove-to-favourite", detailsJsonObject, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        PD.dismiss();
                                        // The local list is not altered here. The rows are rebound
                                        // from the same list, and refreshFragmentUI then rebuilds
                                        // the favourites fragment's view.
                                        notifyDataSetChanged();
                                        toast_msg("Removed from Favourite");
                                        refreshFragmentUI(favourite_fragment);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        PD.dismiss();
                                        // On failure nothing is rebound, so the row stays where it
                                        // was.
                                        toast_msg("Server Error...try after few minutes");
                                        error.printStackTrace();
                                    }
                                }) {
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<>();
                                        // The stored auth token is sent as a bearer header on each
                                        // removal, and the body is declared as UTF-8 JSON.
                                        headers.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                                        headers.put("Content-Type", "application/json; charset=UTF-8");
                                        return headers;
                                    }
                                };
                                CustomRequest.getInstance(context).addToRequestQue(jsonObjectRequest);

                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The target fragment receives the tapped item, the whole list and the tapped
                // index, so it has the neighbouring items as well.
                args.putSerializable("trending",  trendings.get(position));
                args.putSerializable("databean_arraylist", trendings);
                args.putInt("clickposition", position);
                args.putString("title", "Playlist");
                Fragment fragment;
                // Items with more than one audio URL open the multi-part listing, and the rest
                // open the profile. For example, 2 URLs lead to SubcategoryFragment and 1 URL
                // leads to Books_Profile.
                if(trendings.get(position).getAudios_url().size()>1){
                   fragment = new SubcategoryFragment();
                }else {
                   fragment = new Books_Profile();
                }
                fragment.setArguments(args);
                replaceFragment(fragment);
            }
        });
    }

    public void setData(ArrayList<MainDataModel.DataBean> favourites) {

        // Notifying after the swap makes the RecyclerView rebind every row from the new list; the
        // log records its size.
        trendings = favourites;
        notifyDataSetChanged();
        Log.d("size_custompl_databean", "" + favourites.size());
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView books_see_text, books_see_subTxt, search_writer_name;
        ImageButton playlist_menu_button;
        ImageView books_see_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            books_see_text = itemView.findViewById(R.id.playlist_story_name);
            playlist_menu_button = itemView.findViewById(R.id.playlist_menu_button);
            books_see_subTxt = itemView.findViewById(R.id.playlist_narrator_name);
            search_writer_name = itemView.findViewById(R.id.playlist_writer_name);
            books_see_img = itemView.findViewById(R.id.playlist_image);
        }
    }

    public void replaceFragment(Fragment fragment) {
        // Hides the favourites fragment and adds the new one to the same container instead of
        // replacing it, so the favourites view is kept. The back stack entry lets the back button
        // undo both steps and show it again.
        FragmentTransaction transaction = favourite_fragment.getFragmentManager().beginTransaction();
        transaction.hide(favourite_fragment);
        transaction.add(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void refreshFragmentUI(Fragment fragment){
        FragmentTransaction ft = favourite_fragment.getFragmentManager().beginTransaction();
        // Detaching and then attaching the same fragment in one transaction makes it tear down and
        // recreate its view, which runs its view setup again.
        ft.detach(fragment).attach(fragment).commit();
    }

    public void toast_msg(String msg){
        // Toasts are short and centred on screen.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
