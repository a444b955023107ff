package com.pelnelix.ventures.base;

import android.support.v7.app.AppCompatActivity;

/** The base of the app's screens. */
public class TMActivity extends AppCompatActivity {
}
