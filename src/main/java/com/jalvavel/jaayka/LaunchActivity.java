/*
 * Shows the launch layout, then starts MainActivity and finishes itself within the same onCreate,
 * so Back from the main screen never returns to this launcher.
 */
package com.jalvavel.jaayka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvavel.jaayka.databinding.ActivityLaunchBinding;

/**
 * The launcher: shows the splash screen and opens MainActivity.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityLaunchBinding.inflate(getLayoutInflater()).getRoot());
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes this activity from the task, so MainActivity becomes the bottom screen.
        finish();
    }
}
