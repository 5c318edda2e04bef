/*
 * Shows the id string extra from the launching intent in deepLinkText; a missing extra gives null,
 * which leaves the text view empty.
 */
package com.jaltetix.gaatha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetix.gaatha.R;

public class Deep_Link extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Deep lnkng","called");
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById below cannot find deepLinkText.
        setContentView(R.layout.activity_deep__link);
        Intent intent = getIntent();

        if(intent!=null)
        {
            String id = intent.getStringExtra("id");
            Log.d("Deep lnkng", "" + id);
            TextView textView = findViewById(R.id.deepLinkText);
            textView.setText(id);

        }
    }
}
