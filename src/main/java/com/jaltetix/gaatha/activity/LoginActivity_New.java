/*
 * Shows the login_dialog_new layout as a screen and adds no behavior of its own beyond that.
 */
package com.jaltetix.gaatha.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetix.gaatha.R;

public class LoginActivity_New extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_new);
    }

}
