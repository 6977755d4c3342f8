package com.dalvitra.bibles;

import android.content.Intent;
import android.service.quicksettings.TileService;

import com.dalvitra.bibles.newstyle.SplashActivity;

/**
 * Quick Settings tile that opens the app's splash screen when tapped.
 */
public class MyTileService extends TileService {

    @Override
    public final void onStartListening() {
        // Called when the tile is added and starts listening
    }

    @Override
    public final void onClick() {
        // Called when the tile is tapped, launch the app
       try
       {
           Intent intent = new Intent();
           intent.setClass(this, SplashActivity.class);
           // A Service context has no task of its own, so starting an activity from it needs
           // FLAG_ACTIVITY_NEW_TASK.
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(intent);
       }catch (Exception e)
       {
           e.printStackTrace();
       }
        super.onClick();
    }//end of on click method
}
