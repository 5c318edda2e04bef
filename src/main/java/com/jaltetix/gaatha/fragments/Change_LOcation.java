/*
 * Shows the change-location page: each time its view is created it writes its heading into
 * MainActivity's static title, then inflates change_location.
 */
package com.jaltetix.gaatha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltetix.gaatha.R;
import com.jaltetix.gaatha.activity.MainActivity;

/**
 * Settings page with a location field. No setting reads it.
 */
public class Change_LOcation extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.mTitle.setText("Change Location");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.change_location, container, false);
    }
}
