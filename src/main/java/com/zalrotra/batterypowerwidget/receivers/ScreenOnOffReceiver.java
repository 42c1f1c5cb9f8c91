/*
 * Forwards screen on and off broadcasts to ScreenOnOffService, passing whether the screen is off
 * as a boolean extra.
 */
package com.zalrotra.batterypowerwidget.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrotra.batterypowerwidget.services.ScreenOnOffService;

public class ScreenOnOffReceiver extends BroadcastReceiver {
	
	/**
	 * Kept on the instance, so any other action resends the last value seen here, or false if
	 * none.
	 */
	private boolean screenOff;

	@Override
	public void onReceive(Context context, Intent intent) {
		 
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOff = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOff = false;
		} 
	    
		Intent i = new Intent(context, ScreenOnOffService.class);
		i.putExtra("screen_state", screenOff);
		i.setAction("com.zalrotra.batterypowerwidget.SCREEN_ON_OFF_ACTION");
		context.startService(i);
		
	}
}
