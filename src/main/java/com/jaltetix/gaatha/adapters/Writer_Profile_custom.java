/*
 * Binds a writer's audiobook posts into rows that show a title, a narrator, a played count, a
 * cover, a description icon, a sample play button and a popup menu. The list comes from setData.
 * The fields playingPosition and isPlaying are shared by every holder, and notifyDataSetChanged
 * makes onBindViewHolder redraw each play/pause icon from them. Tapping a row stops any sample and
 * hands the list and position to AudioParsing. The narrator name and the rating entry open
 * fragments on top of the host Writer_profile through replaceFragment. The favourite and playlist
 * entries post the post ID in an authorized Volley JSON request while a progress dialog shows.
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

public class Writer_Profile_custom extends RecyclerView.Adapter<Writer_Profile_custom.MyViewHolder> implements View.OnClickListener {

    Context context;
    Writer_profile writer_profile;
    /**
     * setData replaces this reference with the caller's list, and getItemCount and every click
     * handler read it at the time they run.
     */
    ArrayList<MainDataModel.DataBean> dataBeans = new ArrayList<>();
    Writer_Data writer_data = new Writer_Data();

    /**
     * -1 matches no adapter position, so until the first sample tap every row binds with the play
     * icon.
     */
    int playingPosition = -1;
    boolean isPlaying = false;

    /**
     * Both request methods assign this one field, and their callbacks dismiss whatever dialog it
     * holds when the response arrives.
     */
    private ProgressDialog PD;
    AudioParsing audioParsing;



    public Writer_Profile_custom(Context context , Writer_profile writer_profile) {
        this.context = context;
        this.writer_profile = writer_profile;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.writer_profile_recycler_custom, parent, false);
        // Each new holder replaces the instance, and row taps use whichever instance was created
        // last.
        audioParsing = new AudioParsing(context);
        return new Writer_Profile_custom.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int position) {

        viewHolder.writer_profile_txt.setText(dataBeans.get(position).getPost_title());

        // A null or empty narrator list throws here, so the row hides the narrator line instead of
        // failing the whole bind. A row with a narrator shows it again, as a recycled holder may
        // have hidden it.
        try {
            viewHolder.writer_profile_sub_txt.setText(dataBeans.get(position).getNarrator().get(0).getName());
            viewHolder.writer_profile_sub_txt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            viewHolder.writer_profile_sub_txt.setVisibility(View.GONE);
        }

        try {
            viewHolder.writer_profile_duration.setText(dataBeans.get(position).getNo_of_played());
        } catch (Exception e) {
            viewHolder.writer_profile_duration.setVisibility(View.GONE);
        }

        // notifyDataSetChanged after a play tap rebinds every row, so this check leaves at most
        // one row showing pause, and only while its sample still plays.
        if (position == playingPosition && isPlaying && SampleAudioPlayer.player != null)
            viewHolder.sample_play.setImageResource(R.drawable.ic_pause);
        else
            viewHolder.sample_play.setImageResource(R.drawable.ic_play_button);


//        Description Dialog

        final String description = dataBeans.get(position).getPost_content();


        // The first audio's description is the fallback text when the post content is empty. An
        // empty audio list gives no fallback.
        final String details = dataBeans.get(position).getAudios_url().isEmpty() ? null : dataBeans.get(position).getAudios_url().get(0).getProgression_studios_description();


        // The icon shows when either the post content or the first audio's description has text,
        // and hides when both are null or empty.
        if (description != null && !description.isEmpty() && description != ""){
            viewHolder.description_icon.setVisibility(View.VISIBLE);
        }
        else if (details != null && !details.isEmpty() && details != ""){
            viewHolder.description_icon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.description_icon.setVisibility(View.GONE);
        }

        viewHolder.description_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The texts are read again at tap time, so the dialog shows current data. Post
                // content wins over the audio description, and with neither the tap does nothing.
                final String description = dataBeans.get(position).getPost_content();
                final String details = dataBeans.get(position).getAudios_url().isEmpty() ? null : dataBeans.get(position).getAudios_url().get(0).getProgression_studios_description();

                if(description != null && !description.isEmpty() && description != ""){
                    showDialog(description);

                }
                else if (details != null && !details.isEmpty() && details != ""){
                    showDialog(details);
                }

            }
        });

//        Narrator Profile

        viewHolder.writer_profile_sub_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The narrator's term ID goes to Narrator_profile as a string under "narrator_id".
                // Only the first narrator in the list is used.
                bundle.putString("narrator_id",""+dataBeans.get(position).getNarrator().get(0).getTerm_id());
                Narrator_profile narrator_profile = new Narrator_profile();
                narrator_profile.setArguments(bundle);
                replaceFragment(narrator_profile);


            }
        });

//        Image bookcover

        String image = dataBeans.get(position).getImage();

        // A missing image loads the bundled default cover, so a recycled holder never keeps the
        // previous row's picture.
        if (image == null || image.equals("") || image.equals(false)) {
            Picasso.with(context).load(R.drawable.gaatha_default).into(viewHolder.writer_profile_img);
        } else {
            Picasso.with(context).load(image).into(viewHolder.writer_profile_img);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops any running sample before full playback starts. The rows are rebound, so
                // none keeps the pause icon.
                if (SampleAudioPlayer.player != null) {
                    SampleAudioPlayer.stopAudio();
                    viewHolder.sample_play.setImageResource(R.drawable.ic_play_button);
                    isPlaying = false;
                    notifyDataSetChanged();
                }
                // AudioParsing receives the whole list plus the index rather than a single post.
                audioParsing.audioParsingNarrator(dataBeans, position);

            }
        });

        viewHolder.menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, viewHolder.menu_button);
                popupMenu.inflate(R.menu.pop_narrator_menu);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each entry acts on the post at the position captured when this row was
                        // bound.
                        switch (item.getItemId()) {

                            case R.id.add_favourite:
                                addFavourite(dataBeans.get(position).getID());
                                break;

                            case R.id.add_playlist:
                                addPlaylist(dataBeans.get(position).getID());
                                break;

                            case R.id.rating:
                                Fragment fragment = new Review_Rating_Fragment();
                                Bundle bundle = new Bundle();
                                // The rating screen gets the post's review list and the whole post
                                // as serializable arguments.
                                bundle.putSerializable("review_list", dataBeans.get(position).getReview_rating());
                                bundle.putSerializable("trending", dataBeans.get(position));
                                fragment.setArguments(bundle);
                                replaceFragment(fragment);
                                break;

                            case R.id.share:
                                // The shared text is the post name plus the first audio's
                                // description, none when there is no audio entry.
                                CommonUtils.shareText(context,dataBeans.get(position).getPost_name(),dataBeans.get(position).getAudios_url().isEmpty() ? null : dataBeans.get(position).getAudios_url().get(0).getProgression_studios_description());
                                break;
                        }

                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
            }
        });

    }

//    Description Dialog

    public void showDialog(String description){

        // Builds a cancellable dialog with no title. Its window background is transparent, so only
        // the layout's own background shows. The close button and a back press both dismiss it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_subcategory);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView dialog_text = dialog.findViewById(R.id.text);
        dialog_text.setText(description);
        final Button close = dialog.findViewById(R.id.btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

//    Add to Favourite Method

    public void addFavourite(int id_fav){


        // Shows a cancellable progress dialog, then posts {"post_id": id} as JSON. Success toasts
        // "Added to Favourite" and failure toasts "Try again", and both paths dismiss PD first.
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject object = new JSONObject();
        try {
            object.put("post_id", id_fav);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audiobooks.example/wp-json/audiobooks/v1/add-to-favourite", object, new Response.Listener<JSONObject>() {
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
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                header.put("Content-Type", "application/json; charset=UTF-8");
                return header;
            }
        };

        // The request goes on the app-wide queue from CustomRequest. Volley delivers both
        // listeners on the main thread, so they may touch the dialog and show toasts.
        CustomRequest.getInstance(context).addToRequestQue(request);

    }

//    Add to Playlist Method
    public void addPlaylist(int id_pl){


        // Works like addFavourite with the same JSON body and headers. It only differs in the
        // endpoint path and the success toast.
        PD = new ProgressDialog(context);
        PD.setMessage("Please Wait...");
        PD.setCancelable(true);
        PD.show();

        JSONObject object = new JSONObject();
        try {
            object.put("post_id", id_pl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("object_favourite", "object_favourite...." + object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://audiobooks.example/wp-json/audiobooks/v1/add-to-playlist", object, new Response.Listener<JSONObject>() {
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
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                header.put("Content-Type", "application/json; charset=UTF-8");
                return header;
            }
        };

        CustomRequest.getInstance(context).addToRequestQue(request);

    }

    /**
     * Short toast centred on screen, used for the outcome of both requests.
     */
    public void toast_msg(String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * This does not notify the RecyclerView, so the new list only appears after a later notify or
     * the first layout.
     */
    public void setData(ArrayList<MainDataModel.DataBean> dataBeans) {

        this.dataBeans = dataBeans;

    }

    public void AddData(ArrayList<MainDataModel.DataBean> dataBeans) {


        for (MainDataModel.DataBean dataBean : dataBeans) {

        }

        notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Views are looked up once per holder. The play listener is set here rather than in
     * onBindViewHolder, so it reads getAdapterPosition at tap time and stays correct after
     * recycling.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView writer_profile_txt;
        TextView writer_profile_sub_txt;
        TextView writer_profile_duration;
        ImageButton sample_play;
        ImageView writer_profile_img;
        ImageButton menu_button;
        ImageButton description_icon;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            writer_profile_txt = itemView.findViewById(R.id.writer_profile_txt);
            writer_profile_sub_txt = itemView.findViewById(R.id.writer_profile_sub_txt);
            writer_profile_img = itemView.findViewById(R.id.writer_profile_img);
            writer_profile_duration = itemView.findViewById(R.id.writer_profile_duration);
            menu_button = itemView.findViewById(R.id.menu_button);
            description_icon = itemView.findViewById(R.id.description_icon);

            sample_play = itemView.findViewById(R.id.play_icon);
            sample_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Three cases. Tapping the row that plays stops it in place. Tapping the same
                    // row when it is stopped starts it again. Tapping any other row starts that
                    // row's sample. Example: row 2 plays and row 5 is tapped, so playingPosition
                    // becomes 5, and the rebind turns row 2 back to play and row 5 to pause.
                    if (getAdapterPosition() == playingPosition) {
                        if (isPlaying && SampleAudioPlayer.player != null) {
                            SampleAudioPlayer.stopAudio();
                            // Only this holder's icon changes here with no rebind. That is enough
                            // because only the playing row shows pause.
                            sample_play.setImageResource(R.drawable.ic_play_button);
                            isPlaying = false;
                        } else {
                            isPlaying = true;
                            playingPosition = getAdapterPosition();
                            // The sample URL is the post's own audio URL, not one of its
                            // audios_url entries.
                            SampleAudioPlayer.PlayAudio(dataBeans.get(playingPosition).getAudio_url(), context);
                            // After a 9000 ms delay, if the player has been cleared, this holder's
                            // icon is reset to play.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SampleAudioPlayer.player == null)
                                        sample_play.setImageResource(R.drawable.ic_play_button);
                                }
                            }, 9000);
                            notifyDataSetChanged();
                        }
                    } else {
                        isPlaying = true;
                        playingPosition = getAdapterPosition();
                        SampleAudioPlayer.PlayAudio(dataBeans.get(playingPosition).getAudio_url(), context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SampleAudioPlayer.player == null)
                                    sample_play.setImageResource(R.drawable.ic_play_button);
                            }
                        }, 9000);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void replaceFragment(Fragment fragment) {

        // The host fragment is hidden rather than removed, and the new one is added into
        // R.id.frameLayout. The transaction goes on the back stack, so Back removes the new
        // fragment and shows the host again with its state intact.
        FragmentTransaction transaction = writer_profile.getFragmentManager().beginTransaction();
        transaction.hide(writer_profile);
        transaction.add(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
