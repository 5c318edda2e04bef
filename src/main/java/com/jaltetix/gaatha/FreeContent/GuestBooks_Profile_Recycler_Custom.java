/*
 * Shows a single row for the selected book. Tapping the row or its play button switches the shared
 * GuestUser panels to the collapsed player, fills them from the book and starts
 * GuestAudioPlayerService with this track and every track after it. setData must run before the
 * row binds, because binding and playback read the trending item and the service list it stores.
 * The url, song_id and artwrkurl fields carry values from a bind or tap into playAudio. The
 * download button only shows a toast. The playlist button opens a login dialog.
 */
package com.jaltetix.gaatha.FreeContent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetix.gaatha.Model_Json.MainDataModel;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.utility.TinyDB;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GuestBooks_Profile_Recycler_Custom extends RecyclerView.Adapter<GuestBooks_Profile_Recycler_Custom.MyViewHolder> implements View.OnClickListener {
    Context context;
    MainDataModel.DataBean trending;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_service;
    /**
     * Hold the buttons of the most recently created row; each created row registers this adapter
     * as their click listener.
     */
    ImageButton download,playlist;
    GuestBooks_Profile books_profile;
    ProgressDialog PD;
    /**
     * The most recently inflated row; showDialog inflates the dialog with this view's context.
     */
    View rootView;
    /**
     * Audio link of the tapped item, set just before playAudio and sent to the service as
     * audioLink.
     */
    String url = "";
    /**
     * Image URL copied from trending at bind time; playAudio loads the default drawable when it is
     * null or empty.
     */
    String artwrkurl;
    /**
     * ID of the tapped item; playAudio uses it to find where the queue starts and passes it to the
     * service.
     */
    int song_id;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList= new ArrayList<>(10);
    private boolean isOnline;
    LinearLayout linearLayout;
    TinyDB tinyDB;
    ArrayList<MainDataModel.DataBean> dataBeanArrayList_pass = new ArrayList<>();
    public GuestBooks_Profile_Recycler_Custom(Context context, GuestBooks_Profile books_profile) {
        this.context=context;
        this.books_profile=books_profile;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_profile_recycler_custom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(rootView);
        tinyDB=new TinyDB(context);
        download=rootView.findViewById(R.id.book_profile_download_button);
        // Both buttons go to onClick below, which tells them apart by view id.
        download.setOnClickListener(this);
        playlist=rootView.findViewById(R.id.book_profile_playlist_button);
        playlist.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Every row shows the same trending item, so only the number changes with position;
        // position 0 reads "1. <title> - <duration>".
        holder.books_profile_chapter_name_text.setText((position+1)+". "+trending.getPost_title()+" - "+trending.getDuration());
        holder.books_profile_chapter_duration_text.setText(" "+trending.getDuration());
        artwrkurl = trending.getImage();
        // Tapping the row and tapping the play button do the same thing: record the item's link
        // and ID, then play.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                url=trending.getAudio_url();
                song_id=trending.getID();
                playAudio();
            }
        });
        holder.book_profile_play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                url=trending.getAudio_url();
                song_id=trending.getID();
                playAudio();
            }
        });
    }



    /**
     * Stores the item to show and the full list it came from; playAudio later cuts this list to
     * build the play queue, and notifyDataSetChanged redraws the row.
     */
    public void setData(MainDataModel.DataBean trending, ArrayList<MainDataModel.DataBean> dataBeanArrayList_service)
    {
        this.trending=trending;
        this.dataBeanArrayList_service=dataBeanArrayList_service;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in onCreateViewHolder reach here; any other id does
        // nothing.
        switch (view.getId())
        {
            case R.id.book_profile_download_button:
                toast_msg("Downloaded");
                break;
            case R.id.book_profile_playlist_button:
                showDialog();
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView books_profile_chapter_name_text,books_profile_chapter_duration_text;
        ImageButton book_profile_play_button;

        public MyViewHolder(View itemView) {
            super(itemView);
            books_profile_chapter_name_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_name_text);
            books_profile_chapter_name_text.setSelected(true);
            books_profile_chapter_duration_text = (TextView) itemView.findViewById(R.id.books_profile_chapter_duration_text);
            book_profile_play_button = (ImageButton) itemView.findViewById(R.id.book_profile_play_button);
        }
    }


    /**
     * Always one row, which is why binding reads trending instead of a list.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Centers the toast and uses the profile fragment's activity as its context.
     */
    public void toast_msg(String msg) {
        Toast toast = Toast.makeText(books_profile.getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adds the new fragment on top and hides the profile instead of replacing it, so back pops
     * this transaction and shows the profile again.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = books_profile.getFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, someFragment); // give your fragment container id in first parameter
        transaction.hide(books_profile);
        transaction.addToBackStack(null);  // if written, this transaction will be added to backstack
        transaction.commit();
    }

    /**
     * Writes directly to static views in GuestUser, so that screen's views must already exist when
     * a row is tapped.
     */
    private void playAudio()
    {
        // Shows the first sheet collapsed, hides the second sheet, and hides the arrows and the
        // parts used only when expanded.
        GuestUser.bottomSheet.setVisibility(View.VISIBLE);
        GuestUser.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        GuestUser.bottomSheet2.setVisibility(View.GONE);
        GuestUser.mBottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
        GuestUser.relativeLayout_hide.setVisibility(View.GONE);
        GuestUser.music_skin_card_collapse_image.setVisibility(View.VISIBLE);
        GuestUser.up_arrow.setVisibility(View.GONE);
        GuestUser.down_arrow.setVisibility(View.GONE);
        GuestUser.start_end.setVisibility(View.GONE);

        // Converts 65 dp to pixels, rounding to nearest: at density 2.0, 65 * 2.0 + 0.5 = 130.5,
        // cast to 130, which becomes the frame's bottom margin under the collapsed player.
        float density =context.getResources().getDisplayMetrics().density;
        int pixels = (int)(65 * density + 0.5f);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) GuestUser.activity_frame.getLayoutParams();
        p.setMargins(0, 0, 0, pixels);
        GuestUser.activity_frame.setLayoutParams(p);

        GuestUser.mTextMessage.setText(trending.getPost_title());
        String story = trending.getPost_content();
        String narrator_story="";
        // Post content comes first; the first narrator's description is shown only when the
        // content is empty and the description is not. The narrator is read before the check, so
        // if that read throws, story_content is not set even when the content is non-empty.
        try {
            narrator_story = trending.getNarrator().get(0).getDescription();
            if(story.equals(""))
            {
                if(!narrator_story.equals(""))
                    GuestUser.story_content.setText(narrator_story);
            }
            else
                GuestUser.story_content.setText(story);

        }
        catch (Exception e){}



        int rating = trending.getAvg_rating();
        GuestUser.music_skin_rating.setText("Rating - "+rating);

        // If no first narrator can be read, the previous narrator name stays on screen.
        try {
            GuestUser.music_skin_narrator_name.setText(trending.getNarrator().get(0).getName());
        }
        catch (Exception e){}


        // The sheet image and the player control image always get the same picture.
        if(artwrkurl!=null && !artwrkurl.equals("")) {
            Picasso.with(context).load(artwrkurl).into(GuestUser.imageView);
            Picasso.with(context).load(artwrkurl).into(GuestUser.player_control_image);
        } else {
            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.imageView);
            Picasso.with(context).load(R.drawable.gaatha_default).into(GuestUser.player_control_image);
        }

        // queue the selected track and everything after it
        boolean flag = false;
        // Once the selected id is matched, that item and every later item are appended. If the id
        // is not in the list, nothing is appended. Each call starts a new list.
        dataBeanArrayList_pass = new ArrayList<>();
        // For IDs [4, 7, 9] and song_id 7 the queue is [7, 9]; for song_id 4 it is the whole list.
        for(int i=0;i<dataBeanArrayList_service.size();i++)
        {
            MainDataModel.DataBean dataBean = dataBeanArrayList_service.get(i);
            if(dataBean.getID()==song_id || flag==true) {
                dataBeanArrayList_pass.add(dataBean);
                flag = true;
            }
        }

        // Util.startForegroundService chooses startForegroundService or startService depending on
        // the API level.
        Intent serviceIntent = new Intent(context, GuestAudioPlayerService.class);
        serviceIntent.putExtra("audioLink", url);
        Log.d("bookprf_recycle",dataBeanArrayList_pass.size()+"");
        serviceIntent.putExtra("audio_list", dataBeanArrayList_pass);
        serviceIntent.putExtra("song_id", song_id);
        Util.startForegroundService(context, serviceIntent);

    }

    /**
     * Shows the login prompt; the dialog's text views are looked up, but their text is not changed
     * here.
     */
    public void showDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // Looked up in the row view and used only as the parent for inflation; with attachToRoot
        // false the dialog view is never added to it.
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.guest_login_dialog, viewGroup, false);
        TextView callText = dialogView.findViewById(R.id.dialog_desrp);
        TextView about = dialogView.findViewById(R.id.dialog_about);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageButton cancel= (ImageButton) dialogView.findViewById(R.id.dialog_cancel);



        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player yet there is nothing to pause.
                if (GuestAudioPlayerService.player != null) {
                    GuestAudioPlayerService.player.setPlayWhenReady(false);
                }
                // OK starts Login_Activity without dismissing the dialog; only cancel dismisses
                // it.
                context.startActivity(new Intent(context, Login_Activity.class));
            }
        });



    }
}
