/*
 * Shows the change-language page: each time its view is created it writes its heading into
 * MainActivity's static title, then inflates change_language.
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
 * Settings page listing the languages. No setting reads the choice.
 */
public class Change_Language extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mTitle is static, so it must already be set when this runs, or the call throws
        // NullPointerException.
        MainActivity.mTitle.setText("Change Language");
        return inflater.inflate(R.layout.change_language, container, false);
    }
}
