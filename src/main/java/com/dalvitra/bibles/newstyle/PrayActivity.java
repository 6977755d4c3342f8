/*
 * Empty activity that adds nothing to AppCompatActivity's defaults.
 */
package com.dalvitra.bibles.newstyle;

import androidx.appcompat.app.AppCompatActivity;

public class PrayActivity extends AppCompatActivity {

}
