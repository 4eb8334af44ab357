/*
 * Shows the home_new layout and creates a Pref for this activity; it starts no work of its own,
 * and onStart only calls the superclass.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Pref;

public class SplashScreen extends AppCompatActivity
{
    Pref pref;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new);
        pref=new Pref(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
