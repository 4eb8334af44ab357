/*
 * Home screen: three buttons in home_new each start their own screen over home with an explicit
 * intent, and home itself keeps no state.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calmevik.hiddenappsdetectorspywarescanner.R;

/**
 * Home screen, opened once StartScreenFirst has loaded the apps: one button for each feature.
 */
public class HomeActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new);

        openOnClick(R.id.btn_hidden_apps, MainActivity.class);
        openOnClick(R.id.btn_system_apps, SystemApps.class);
        openOnClick(R.id.btn_user_apps, DeleteUserAppsView.class);
    }

    /**
     * The intent is explicit for a class of the app, so the harness pushes the new screen onto its
     * stack instead of treating it as a system screen.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
