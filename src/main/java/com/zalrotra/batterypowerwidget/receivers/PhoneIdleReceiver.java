/*
 * On any broadcast it calls RadioToggles.saveState to record the radio states and turn off the
 * chosen radios, then marks power saving as active in preferences. It then starts PhoneIdleService
 * with the phone-idle action; any failure is printed and swallowed.
 */
package com.zalrotra.batterypowerwidget.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrotra.batterypowerwidget.toggles.RadioToggles;
import com.zalrotra.batterypowerwidget.utils.PrefsStore;
import com.zalrotra.batterypowerwidget.services.PhoneIdleService;

public class PhoneIdleReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {  
			
			RadioToggles.saveState(context);
			
			PrefsStore prefs = new PrefsStore(context);
			prefs.putBoolean("powerSavingActivated", true);
			
			Intent i = new Intent(context, PhoneIdleService.class);
			i.setAction("com.zalrotra.batterypowerwidget.PHONE_IDLE");	
			context.startService(i);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
