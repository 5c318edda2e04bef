/*
 * Shows the notification screen. It sets the shared MainActivity title to "Notification" and
 * inflates the notification layout without attaching it to the container, leaving that to the
 * fragment framework. No data is loaded or bound.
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

public class Notification_Fragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.mTitle.setText("Notification");
        View view = inflater.inflate(R.layout.notification, container, false);


        return view;
    }
}
