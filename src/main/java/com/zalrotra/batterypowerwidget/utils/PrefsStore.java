/*
 * Wraps the app's default SharedPreferences with typed getters and setters.
 */
package com.zalrotra.batterypowerwidget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsStore {
	SharedPreferences prefs; 
	
	Context context = null;
	
    /**
     * If loading the preferences throws, prefs stays null and the error is dropped.
     */
    public PrefsStore(Context context) {
        super();
        
        this.context = context;
        try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		} catch (Exception e) {
		
		}
    }
   
   /**
    * Each put commits synchronously and ignores any failure, so a write that doesn't happen is
    * never reported.
    */
   public void putBoolean(String key, boolean value) {
	   try {
		   SharedPreferences.Editor e = prefs.edit();
		   e.putBoolean(key, value);
		   e.commit();
	   } catch (Exception ex) {
	        
	   }
   }
   
   public void putInt(String key, int value) {
	   try {
		   SharedPreferences.Editor e = prefs.edit();
		   e.putInt(key, value);
		   e.commit();
	   } catch (Exception ex) {
	        
	   }
   }
   
   /**
    * The getters have no try, so any exception from the preferences reaches the caller.
    */
   public String getString(String key, String defValue) {
	   return prefs.getString(key, defValue);
   }
   
   public int getInt(String key, int defValue) {
	   return prefs.getInt(key, defValue);
   }
   
   public boolean getBoolean(String key, boolean defaultValue) {
	   return prefs.getBoolean(key, defaultValue);
       
   }
}
