/*
 * Static About Us page shown inside MainActivity. It only inflates R.layout.about_us and sets the
 * shared toolbar title.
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
 * Settings page that describes the app.
 */
public class About_Us_Fragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on MainActivity having already bound the static mTitle, so this page must be
        // shown inside MainActivity.
        MainActivity.mTitle.setText("About Us");
        return inflater.inflate(R.layout.about_us, container, false);
    }
}
