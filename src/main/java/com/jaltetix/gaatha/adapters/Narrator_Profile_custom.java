/*
 * Lists a narrator's audio posts, each row showing title, writer, play count and cover. Each row
 * has a sample-play toggle, full playback through AudioParsing, a description dialog, and a popup
 * menu for share, favourite, playlist and rating. Sample state lives in playingPosition and
 * isPlaying, which the holder's play button writes and onBindViewHolder reads to redraw the icons
 * after each notifyDataSetChanged. A null SampleAudioPlayer.player counts as no sample playing.
 * Favourite and playlist send the post id as JSON with a bearer token. Writer and rating screens
 * open over the narrator profile, which is hidden rather than replaced.
 */
package com.jaltetix.gaatha.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import com.jaltetix.gaatha.Model_Json.Writer_Data;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.fragments.Narrator_profile;
import com.jaltetix.gaatha.fragments.Review_Rating_Fragment;
import com.jaltetix.gaatha.fragments.Writer_profile;
import com.jaltetix.gaatha.utility.AudioParsing;
import com.jaltetix.gaatha.utility.CommonUtils;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SampleAudioPlayer;
import com.jaltetix.gaatha.utility.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Narrator_Profile_custom extends RecyclerView.Adapter<Narrator_Profile_custom.MyViewHolder> implements View.OnClickListener{
    /**
     * Rows come from this list, which starts empty and is set by setData.
     */
    ArrayList<MainDataModel.DataBean> dataBeans = new ArrayList<>();
    Writer_Data writer_data = new Writer_Data();
    Context context;
    /**
     * Created in onCreateViewHolder, so it exists before any row can be clicked. Every row click
     * uses the latest instance.
     */
    AudioParsing audioParsing;
    /**
     * Progress dialog for the latest favourite or playlist request. It is dismissed in that
     * request's success or error callback.
     */
    private ProgressDialog PD;
    /**
     * Index into dataBeans of the row whose sample was last started, or -1 when none has been.
     */
    int playingPosition = -1;
    boolean isPlaying = false;
    /**
     * Fragment hidden by replaceFragment when a writer or rating screen is added on top of it.
     */
    Narrator_profile narratorProfile;

    public Narrator_Profile_custom(Context context,Narrator_profile narratorProfile) {
        this.context = context;
        this.narratorProfile = narratorProfile;
    }

    @NonNull
    @Override
    public Narrator_Profile_custom.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.writer_profile_recycler_custom, viewGroup, false);
        audioParsing = new AudioParsing(context);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        myViewHolder.writer_profile_txt.setText(dataBeans.get(i).getPost_title());
        try {
            // A missing or empty writer list throws here, and the writer line is then hidden. A row
            // with a writer shows it again, as a recycled holder may have hidden it.
            myViewHolder.writer_profile_sub_txt.setText(dataBeans.get(i).getWriter().get(0).getName());
            myViewHolder.writer_profile_sub_txt.setVisibility(View.VISIBLE);
        }catch (Exception e){
            myViewHolder.writer_profile_sub_txt.setVisibility(View.GONE);
        }

        // The icon follows playingPosition while its sample still plays. A rebind after
        // notifyDataSetChanged leaves at most one pause icon.
        if (i == playingPosition && isPlaying && SampleAudioPlayer.player != null) {
            myViewHolder.sample_play.setImageResource(R.drawable.ic_pause);
        } else {
            myViewHolder.sample_play.setImageResource(R.drawable.ic_play_button);
        }

        String content = dataBeans.get(i).getPost_content();
        // The first audio entry's description is the fallback text; an empty list gives none.
        String details = dataBeans.get(i).getAudios_url().isEmpty() ? null : dataBeans.get(i).getAudios_url().get(0).getProgression_studios_description();
        // Post content takes priority over the audio description. For example, empty content with
        // a description of "x" still shows the icon.
        if (content != null && !content.isEmpty() && content != "") {
            myViewHolder.description_icon.setVisibility(View.VISIBLE);
        }else if (details != null && !details.isEmpty() && details != ""){
            myViewHolder.description_icon.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.description_icon.setVisibility(View.GONE);
        }
        // The click reads both texts again at click time, following the same priority as the
        // visibility check above.
        myViewHolder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = dataBeans.get(i).getPost_content();
                String details = dataBeans.get(i).getAudios_url().isEmpty() ? null : dataBeans.get(i).getAudios_url().get(0).getProgression_studios_description();
                if (content != null && !content.isEmpty() && content != "") {
                    showDialog(content);
                }else if (details != null && !details.isEmpty() && details != ""){
                    showDialog(details);
                }
            }
        });

        myViewHolder.writer_profile_sub_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // get(0) needs a non-empty writer list, which held whenever the writer line was
                // made visible.
                bundle.putString("writer_id",""+dataBeans.get(i).getWriter().get(0).getTerm_id());
                Fragment fragments_writer = new Writer_profile();
                fragments_writer.setArguments(bundle);
                replaceFragment(fragments_writer);
            }
        });

        try {
            // If setting the play count throws, the count line is hidden for this row.
            myViewHolder.writer_profile_duration.setText(dataBeans.get(i).getNo_of_played());
        } catch (Exception e){
            myViewHolder.writer_profile_duration.setVisibility(View.GONE);
        }
        // A row without an image drops any load still running for the recycled holder and shows
        // the layout's default cover again.
        String image = dataBeans.get(i).getImage();
        if (image != null && !image.equals("") && !image.equals(false)) {
            Picasso.with(context).load(image).into(myViewHolder.writer_profile_img);
        } else {
            Picasso.with(context).cancelRequest(myViewHolder.writer_profile_img);
            myViewHolder.writer_profile_img.setImageResource(R.drawable.gaatha_default);
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running sample is stopped before full playback starts, and the rows are rebound
                // so none keeps the pause icon.
                if (SampleAudioPlayer.player != null) {
                    SampleAudioPlayer.stopAudio();
                    myViewHolder.sample_play.setImageResource(R.drawable.ic_play_button);
                    isPlaying = false;
                    notifyDataSetChanged();
                }
                // Full playback receives the whole list and the tapped index.
                audioParsing.audioParsingNarrator(dataBeans, i);
            }
        });

        myViewHolder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the row's menu button. Its item listener is set after
                // show, which works because item clicks come later.
                PopupMenu popupMenu = new PopupMenu(context,myViewHolder.menu_button);
                popupMenu.inflate(R.menu.pop_narrator_menu);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.share:
                                // The share text is the post name plus the first audio's
                                // description, none when there is no audio entry.
                                CommonUtils.shareText(context, dataBeans.get(i).getPost_name(),dataBeans.get(i).getAudios_url().isEmpty() ? null : dataBeans.get(i).getAudios_url().get(0).getProgression_studios_description());
                                break;

                            case R.id.add_favourite:
                                addFavourite(dataBeans.get(i).getID());
                                break;

                            case R.id.add_playlist:
                                addPlaylist(dataBeans.get(i).getID());
                                break;

                            case R.id.rating:
                                Fragment fragments_rate = new Review_Rating_Fragment();
                                Bundle bundle = new Bundle();
                                // Both the review list and the whole row bean go into the bundle
                                // as Serializable values for the rating screen.
                                bundle.putSerializable("review_list", dataBeans.get(i).getReview_rating());
                                bundle.putSerializable("trending", dataBeans.get(i));
                                fragments_rate.setArguments(bundle);
                                replaceFragment(fragments_rate);
                                break;
                        }
                        // Every menu item returns false.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Shows a progress dialog, then POSTs {"post_id": id} through Volley. Either callback
     * dismisses the dialog and shows a toast.
     */
    public void addFavourite(int id) {
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();
        JSONObject object = new JSONObject();
        try {
            // put with a non-null key and an int does not fail, so the body for id 15 is
            // {"post_id":15}.
            object.put("post_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + object);
        JsonObjectRequest favouriteRequest = new JsonObjectRequest(Request.Method.POST, "https://audio-app.example/wp-json/app/v1/add-to-favourite", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();
                toast_msg("Added to Favourite");
                Log.d("response_favourite", "response_favourite...." + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                toast_msg("Try again");
                Log.d("favourite_error", "response_favourite_error...." + error.toString());
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String token = SharedPref.getInstance().getAuthToken(context);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The request is queued on the queue held by the CustomRequest singleton.
        CustomRequest.getInstance(context).addToRequestQue(favouriteRequest);
    }

    /**
     * Works the same way as addFavourite but posts to the playlist endpoint. The request body is
     * logged under the favourite tag.
     */
    public void addPlaylist(int id) {
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + object);
        JsonObjectRequest playlistRequest = new JsonObjectRequest(Request.Method.POST, "https://audio-app.example/wp-json/app/v1/add-to-playlist", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PD.dismiss();
                toast_msg("Added to Playlist");
                Log.d("response_playlist", "response_playlist...." + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                toast_msg("Try again");
                Log.d("playlist_error", "response_playlist_error...." + error.toString());
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String token = SharedPref.getInstance().getAuthToken(context);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        CustomRequest.getInstance(context).addToRequestQue(playlistRequest);
    }

    public void toast_msg(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The short toast is centred on screen with zero offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Opens a cancelable dialog with no title bar and a transparent window background, so only the
     * layout's own shape shows. Its button closes it.
     */
    public void showDialog(String text) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText(text);
        Button btn = (Button) dialog.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView. AddData performs
     * the refresh.
     */
    public void setData(ArrayList<MainDataModel.DataBean> d_List) {
        dataBeans = d_List;
        Log.d("addData", "NPC set data databeans size = " + dataBeans.size());
    }

    /**
     * Rows are always read from the list given to setData. This call logs sizes and rebinds every
     * row.
     */
    public void AddData(ArrayList<MainDataModel.DataBean> dataBean) {
        Log.d("addData", dataBean.size() + "- narrator profile custom");
        Log.d("addData", "NPC databeans size after = " + dataBeans.size());
        notifyDataSetChanged();
    }

    public void replaceFragment(Fragment fragments) {
        // hide plus add, rather than replace, keeps the profile's views and state. Popping the
        // back stack removes the new fragment and shows the profile again.
        FragmentTransaction fragmentTransaction = narratorProfile.getFragmentManager().beginTransaction();
        fragmentTransaction.hide(narratorProfile);
        fragmentTransaction.add(R.id.frameLayout, fragments);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageButton sample_play;
        TextView writer_profile_duration, writer_profile_txt, writer_profile_sub_txt;
        ImageButton menu_button, description_icon;
        ImageView writer_profile_img;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            writer_profile_txt = itemView.findViewById(R.id.writer_profile_txt);
            writer_profile_sub_txt = itemView.findViewById(R.id.writer_profile_sub_txt);
            writer_profile_img = itemView.findViewById(R.id.writer_profile_img);
            writer_profile_duration = itemView.findViewById(R.id.writer_profile_duration);
            menu_button = itemView.findViewById(R.id.menu_button);
            description_icon = itemView.findViewById(R.id.description_icon);

            // The listener is set once per holder and reads getAdapterPosition at click time, not
            // a bound index. This keeps it matched to the row the holder now shows.
            sample_play = itemView.findViewById(R.id.play_icon);
            sample_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the same row, a playing sample stops. Otherwise it starts again. For
                    // example, with row 2 playing, a tap on row 2 stops it without a rebind. A
                    // later tap on row 4 goes to the outer else branch and sets playingPosition to
                    // 4. The rebind then turns row 2's icon back to play.
                    if (getAdapterPosition() == playingPosition) {
                        if (isPlaying && SampleAudioPlayer.player != null) {
                            SampleAudioPlayer.stopAudio();
                            sample_play.setImageResource(R.drawable.ic_play_button);
                            isPlaying = false;
                        } else {
                            isPlaying = true;
                            playingPosition = getAdapterPosition();
                            SampleAudioPlayer.PlayAudio(dataBeans.get(playingPosition).getAudio_url(), context);
                            // Nine seconds later, if no sample player exists, this holder's icon
                            // goes back to play. isPlaying is left as is, but onBindViewHolder
                            // also checks the player, so later rebinds match the icon.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SampleAudioPlayer.player == null) {
                                        sample_play.setImageResource(R.drawable.ic_play_button);
                                    }
                                }
                            }, 9000);
                            // Rebinding every row moves the pause icon to this row and clears it
                            // from any other row.
                            notifyDataSetChanged();
                        }

                    } else {
                        isPlaying = true;
                        playingPosition = getAdapterPosition();
                        // The sample URL comes from the row at the new playingPosition.
                        SampleAudioPlayer.PlayAudio(dataBeans.get(playingPosition).getAudio_url(), context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SampleAudioPlayer.player == null) {
                                    sample_play.setImageResource(R.drawable.ic_play_button);
                                }
                            }
                        }, 9000);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
