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
 * Settings page with the password fields. No server endpoint takes a new password, so nothing is sent.
 */
public class Change_Pasword_Fragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.mTitle.setText("Change Password");
        return inflater.inflate(R.layout.change_password, container, false);
    }
}
