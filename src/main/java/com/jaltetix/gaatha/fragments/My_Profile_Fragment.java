/*
 * Shows the signed-in user's profile screen. It first renders the user cached in TinyDB under
 * "user", then refreshes it with a GET keyed by the user's uid and writes the result back to the
 * cache. An edit mode lets the user change the displayed name through a dialog and pick a gallery
 * picture after a storage permission check. Submitting posts the name and any picture as one
 * multipart request with a bearer token. Other rows open the password-change and about screens,
 * the store page or a share chooser, or log out by clearing the token and opening the login
 * screen. The action bar is hidden while the fragment is resumed and shown again on stop.
 */
package com.jaltetix.gaatha.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jaltetix.gaatha.Model_Json.Constants;
import com.jaltetix.gaatha.Model_Json.MyProfile_data;
import com.jaltetix.gaatha.Model_Json.User;
import com.jaltetix.gaatha.Model_Json.UserResponse;
import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.Login_Activity;
import com.jaltetix.gaatha.activity.MainActivity;
import com.jaltetix.gaatha.utility.CustomRequest;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;
import com.jaltetix.gaatha.utility.VolleyMultipartRequest;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Profile_Fragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Request code passed to startActivityForResult for the gallery picker; onActivityResult
     * accepts a result only when Gallery_Request holds the same value.
     */
    private static final int IMAGE_REQUEST = 1;
    /**
     * Picture chosen in the gallery, kept until submit; it stays null when none was picked, and
     * then the upload carries only the name.
     */
    private Bitmap bitmap;
    Button setting_logout,profile_edit, profile_Submit;
    RelativeLayout change_psw_setting,share,About_us, rate_us;
    TextView version, my_profile_name, my_profile_member, my_profile_username,
            my_profile_your_stats_favourite_count, my_profile_your_stats_playlist_count,
            my_profile_your_stats_ratings_count;
    ImageButton img_edit, my_profile_name_edit_button ;
    /**
     * A fresh queue is built for each upload, while the profile fetch goes through the
     * CustomRequest singleton instead.
     */
    private RequestQueue rQueue;
    /**
     * Created in profUpdate before the upload starts; both upload listeners dismiss it.
     */
    private ProgressDialog PD;
    CircleImageView imageview_account_profile;
    Context context;
    AVLoadingIndicatorView avi;
    private WebView simpleWebView;
    MyProfile_data model;
    /**
     * Base path for the profile fetch; the user's uid is appended directly, with no separator
     * added here.
     */
    String url = Constants.Get_User;
    /**
     * Target of the multipart POST that updates the name and picture.
     */
    String upload_url = "https://audiostories.example/wp-json/gathaa/v1/profile-edit";
    /**
     * Local store holding the serialized User under the key "user"; it is read on create and
     * rewritten after each successful fetch.
     */
    TinyDB tinyDB;
    User user;
    String TAG = "myProfile";
    int Gallery_Request = 0; // becomes IMAGE_REQUEST once storage permission is granted


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        view = inflater.inflate(R.layout.settings_fragments_new, container, false);
        // Sets a static title view on the host activity, so MainActivity must have initialised it
        // before this fragment is shown.
        MainActivity.mTitle.setText("Profile");

        // Taken from the container, so the fragment must be inflated into a non-null parent;
        // toasts, dialogs, Picasso and TinyDB all reuse this context.
        context = container.getContext();
        tinyDB = new TinyDB(context);

        // The cached user must exist, because its toString is logged and its uid builds the fetch
        // URL; a null here fails before any view is shown.
        user = tinyDB.getObject("user", User.class);
        Log.d("profile", user.toString());


        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        simpleWebView = (WebView) view.findViewById(R.id.web_view_logout);


        my_profile_name_edit_button = (ImageButton) view.findViewById(R.id.my_profile_name_edit_button);
        my_profile_name_edit_button.setOnClickListener(this);

        my_profile_name = (TextView) view.findViewById(R.id.my_profile_name);
        my_profile_member = (TextView) view.findViewById(R.id.my_profile_member);
        my_profile_username = (TextView) view.findViewById(R.id.my_profile_username);

        my_profile_your_stats_favourite_count = (TextView) view.findViewById(R.id.my_profile_your_stats_favourite_count);
        my_profile_your_stats_playlist_count = (TextView) view.findViewById(R.id.my_profile_your_stats_playlist_count);
        my_profile_your_stats_ratings_count = (TextView) view.findViewById(R.id.my_profile_your_stats_ratings_count);

        imageview_account_profile = (CircleImageView) view.findViewById(R.id.imageview_account_profile);
        img_edit = (ImageButton) view.findViewById(R.id.img_edit);
        img_edit.setOnClickListener(this);

        change_psw_setting = (RelativeLayout) view.findViewById(R.id.change_password_settings);
        change_psw_setting.setOnClickListener(this);

        setting_logout = (Button) view.findViewById(R.id.setting_logout);
        setting_logout.setOnClickListener(this);
        About_us=(RelativeLayout)view.findViewById(R.id.aboutus_settings);
        About_us.setOnClickListener(this);

        rate_us=(RelativeLayout)view.findViewById(R.id.rate_settings);
        rate_us.setOnClickListener(this);
        share=(RelativeLayout)view.findViewById(R.id.share_settings);
        share.setOnClickListener(this);

        version = (TextView) view.findViewById(R.id.version);
        version.setText("Version - 3.7.2");

        // Picture editing stays hidden until the edit button switches the screen into edit mode.
        img_edit.setVisibility(View.GONE);
        profile_edit = (Button) view.findViewById(R.id.profile_edit);
        profile_edit.setOnClickListener(this);
        profile_Submit = (Button) view.findViewById(R.id.profile_submit);
        profile_Submit.setOnClickListener(this);

        // Cached data is drawn first so the screen fills at once; the network call may overwrite
        // it later when its response arrives.
        initUser(user);
        profileNetworkCall();

        return view;
    }

    /**
     * Copies a User onto the header and stats views. It is called for the cached user and again
     * for each fresh response, and the name must be non-null because it is upper-cased.
     */
    public void initUser(User data) {
        my_profile_name.setText(data.getName().toUpperCase());
        my_profile_member.setText("Since- " + data.getCreatedOn());
        my_profile_username.setText(data.getUsername());

        my_profile_your_stats_favourite_count.setText("" + data.getTotalLikes());
        my_profile_your_stats_playlist_count.setText("" + data.getTotalPlaylist());
        my_profile_your_stats_ratings_count.setText("" + data.getTotalLikes());

        if (data.getImage_url() != null && !data.getImage_url().equals("")) {
            String url = data.getImage_url();
            // Removes every slash-backslash pair from the server value, so "a/\b" becomes "ab".
            // The image loads only when the field is non-empty; otherwise the layout's default
            // picture stays.
            url = url.replace("/\\", "");
            Log.d("myprof", url);
            // Picasso shows a plain colour while loading and a default user image if the load
            // fails.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.color.alice_blue)
                    .error(R.drawable.userpng)
                    .into(imageview_account_profile);
        }
    }

    /**
     * Fetches the latest profile when connectivity is reported and shows the loading indicator;
     * without connectivity only the network dialog appears.
     */
    private void profileNetworkCall() {
        if (MainActivity.checkConnectivity()) {
            avi.setVisibility(View.VISIBLE);
            avi.show();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url + user.getUid(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            avi.hide();
                            Log.d("my profile", "response = " + response);
                            try {

                                // The body carries its own status field. Only 200 counts as
                                // success, and any other value leaves the screen as it was.
                                int status = response.getInt("status");
                                if (status == 200) {
                                    Gson gson = new Gson();
                                    // The whole response is mapped onto UserResponse, and its data
                                    // then replaces the user field, the cache and the views, in
                                    // that order.
                                    UserResponse model = gson.fromJson(response.toString(), UserResponse.class);
                                    user = model.getData();
                                    tinyDB.putObject("user", user);
                                    initUser(user);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // A 403 means the stored token is no longer accepted, so it is removed and the
                    // login screen is started; other failures are only printed.
                    if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        SharedPref.getInstance().removeToken(context);
                        Toast.makeText(context, "Session Expire. Login Again", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(context, Login_Activity.class);
                        startActivity(intent);
                    }
                }
            }) {

            };
            // Each attempt times out after 12 seconds, with Volley's default retry count and
            // backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            CustomRequest.getInstance(getActivity()).addToRequestQue(jsonObjectRequest);
        } else {
            network_dialog();
        }
    }

    /**
     * Short toast centred on the screen, used for the upload results.
     */
    public void toast_msg(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //selecting image from gallery
    private void selectImage() {
        // The first call goes to the permission check instead; on grant, that check sets
        // Gallery_Request and calls back here to launch the picker.
        if (Gallery_Request == IMAGE_REQUEST) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGE_REQUEST);
        } else {
            requestMultiplePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code that selectImage used once permission was granted.
        if (requestCode == Gallery_Request) { //image from gallery
            if (resultCode == getActivity().RESULT_OK && data != null) {
                Uri picUri = data.getData();
                Log.d("picUri", picUri.toString());
                try {

                    // The picked image is only kept and previewed here. profUpdate uploads it when
                    // the user submits.
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), picUri);
                    imageview_account_profile.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG into memory; the returned bytes become the profile_pic file part.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 7, byteArrayOutputStream);// low quality keeps the upload small
        return byteArrayOutputStream.toByteArray();
    }

    //upload the profile picture and name to the server
    private void uploadImage(final Bitmap bitmap, final String name_param) {
        // Sends full_name as a form field and, when a picture exists, the picture as a file part,
        // with the stored auth token as bearer; any JSON reply counts as success.
        Log.d(TAG, "upload image name param = " + name_param);
        Log.d(TAG, "upload_image bitmap = " + bitmap);
        if (MainActivity.checkConnectivity()) {
            VolleyMultipartRequest volleyMultipartRequest =  new VolleyMultipartRequest(Request.Method.POST, upload_url,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            PD.dismiss();
                            Log.d(TAG, "upload_image Response = " + new String(response.data));
                            try {
                                // A reply that is not JSON throws here, so the dialog is dismissed
                                // but no toast is shown.
                                JSONObject jsonObject = new JSONObject(new String(response.data));
                                toast_msg("Updated");
                                String imagePath = jsonObject.toString();
                                imagePath = imagePath.replace("\\\\", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PD.dismiss();
                    toast_msg("Not updated");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Form field the server receives as the display name; it is sent on every
                    // submit, even when the name is unchanged.
                    Map<String, String> param = new HashMap<>();
                    param.put("full_name", name_param);
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls this when it sends the request, so the token is read from
                    // SharedPref at send time rather than when the request object is built.
                    params.put("Authorization", "Bearer " + SharedPref.getInstance().getAuthToken(context));
                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    // file is named after the current time
                    long imagename = System.currentTimeMillis();
                    // The file part is named with the current time in milliseconds plus .jpeg, for
                    // example 1234567890123.jpeg; with no picture picked the map stays empty and
                    // only the name is posted.
                    if (bitmap != null) {
                        params.put("profile_pic", new VolleyMultipartRequest.DataPart(imagename + ".jpeg", getFileDataFromDrawable(bitmap)));
                    }
                    return params;
                }
            };

            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //adding the request to volley
            rQueue = Volley.newRequestQueue(context);
            rQueue.add(volleyMultipartRequest);

        } else {
            network_dialog();
        }
    }

    //checking the permission
    private void requestMultiplePermissions() {
        // Asks for storage read access through Dexter. On grant the picker opens via selectImage,
        // on permanent denial a toast appears, and a plain denial does nothing.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Gallery_Request = IMAGE_REQUEST;
                            selectImage();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(context, "permission Denied by user", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                }).
                onSameThread()
                .check();
    }

    /**
     * Shows a custom dialog saying there is no connection; its OK text closes the dialog.
     */
    public void network_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.network_dialog, viewGroup, false);
        TextView ok = (TextView) dialogView.findViewById(R.id.network_ok);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view registered in onCreateView by its id.
        switch (v.getId()) {
            case R.id.profile_edit:
                Log.d(TAG, "profile edit");
                // Edit mode shows the picture edit button and submit and hides the edit button;
                // submit reverses this.
                img_edit.setVisibility(View.VISIBLE);
                profile_Submit.setVisibility(View.VISIBLE);
                profile_edit.setVisibility(View.GONE);
                break;

            case R.id.profile_submit:
                Log.d(TAG, "profile submit");
                img_edit.setVisibility(View.GONE);
                profile_Submit.setVisibility(View.GONE);
                profile_edit.setVisibility(View.VISIBLE);
                // Sends the currently shown name and any picked picture.
                profUpdate();
                break;

            case R.id.setting_logout:
                Log.d(TAG, "logout");
                // JavaScript is enabled and links stay inside this WebView while the site's logout
                // page loads, and the local token is cleared right after without waiting for the
                // page to finish.
                simpleWebView.setWebViewClient(new MyWebViewClient());
                simpleWebView.getSettings().setJavaScriptEnabled(true);
                simpleWebView.loadUrl("https://audiostories.example/wp-login.php?action=logout");
                login_logout_resolver();
                break;


            case R.id.img_edit:
                Log.d(TAG, "img edit");
                requestMultiplePermissions();
                break;


            case R.id.my_profile_name_edit_button:
                Log.d(TAG, "prof name edit");
                nameEdit();
                break;


            case R.id.change_password_settings:
                Log.d(TAG, "chnage pswd");
                replaceFragment(new Change_Pasword_Fragment());
                break;

            case R.id.aboutus_settings:
                replaceFragment(new About_Us_Fragment());
                break;

            case R.id.rate_settings:
                rateApp();
                 break;
            case R.id.share_settings:
                shareApp();
                break;

            default:
                break;

        }
    }

    /**
     * Offers a plain-text message with a subject and the store link through the system chooser.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);


// Add data to the intent, the receiving app will decide
// what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Gaatha and Listen Unlimited Stories");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jaltetix.gaatha&hl=en_IN");

        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share Gaatha"));
    }

    public void rateApp() {

        // Tries the store app's own scheme first and falls back to the web page when no app
        // handles that scheme.
        try {
            startActivity(rateIntentForUrl("market://details"));

        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Builds base?id=package; for example, base "B" and package "p.q" give the URI "B?id=p.q".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, context.getPackageName())));
        // No-history keeps the store out of this app's back stack, and multiple-task lets the
        // store open as its own task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // The new-document flag exists from API 21; older versions get the clear-when-task-reset
        // flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Name-editing dialog, recreated on every nameEdit call.
     */
    Dialog dialog;

    /**
     * Opens a dialog prefilled with the displayed name, which initUser already upper-cased. Only
     * the label changes here; the server receives the name on submit.
     */
    public void nameEdit() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.edit_name_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Button edit_button = (Button) dialog.findViewById(R.id.edit_button);
        final EditText name = (EditText) dialog.findViewById(R.id.name_edit);
        name.setText(my_profile_name.getText());

        edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String st_text = name.getText().toString();
                st_text = st_text.trim();

                // Blank or whitespace-only input leaves the current name unchanged.
                if (st_text != null && !st_text.isEmpty())
                    my_profile_name.setText(st_text);
            }
        });

    }

    /**
     * Submitting sends the name, and the picture only when one was picked.
     */
    public void profUpdate() {
        // Created before the upload so its listeners can dismiss it; it cannot be cancelled, so
        // the user waits for a reply.
        PD = new ProgressDialog(getActivity());
        PD.setMessage("Updating...");
        PD.setCancelable(false);
        PD.show();
        String textName = my_profile_name.getText().toString();
        uploadImage(bitmap, textName);
    }

    /**
     * Replaces the host's frameLayout container and adds the transaction to the back stack, so
     * Back returns to this profile.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    //webview for Logout
    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the URL in the same view keeps redirects inside the WebView
         * instead of handing them to a browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("url_detect", url);
            return true;
        }
    }

    /**
     * Clears the stored token and opens the login screen; this fragment itself is left in place.
     */
    private void login_logout_resolver() {
        SharedPref.getInstance().removeToken(context);

        startActivity(new Intent(getActivity(), Login_Activity.class));



    }
  /**
   * Hides the host's action bar while this screen is visible, and onStop shows it again; the host
   * must be an AppCompatActivity with a support action bar.
   */
  @Override
    public void onResume() {
        (( AppCompatActivity) getActivity()).getSupportActionBar().hide();
        super.onResume();

    }
    @Override
       public void onStop() {
        super.onStop();
        (( AppCompatActivity) getActivity()).getSupportActionBar().show();
    }
}
