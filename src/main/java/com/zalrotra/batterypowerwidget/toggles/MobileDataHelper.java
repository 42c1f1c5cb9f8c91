/*
 * Reads and sets the mobile data switch by calling non-public ConnectivityManager methods found
 * through reflection and made accessible. Any reflection failure is swallowed: the setter only
 * prints it, and the getter reports false.
 */
package com.zalrotra.batterypowerwidget.toggles;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public final class MobileDataHelper {

    public static void setMobileData(Context pContext, boolean pBoolean) {
        try {

            final ConnectivityManager conman = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looked up on ConnectivityManager itself, so only a method declared on that class is
            // found.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true); // Make the method callable
            method.invoke(conman, pBoolean);// Set mobile data enabled
        } catch (Exception e) {
            // Some problem accessible private API
        	e.printStackTrace();
        }

    }
    
    public static boolean isMobileDataEnabled(Context pContext){
    	try {
    		com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("Checking APN status...");
    		
            final ConnectivityManager conman = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unlike the setter, this uses the runtime class of the manager, so the lookup sees
            // methods declared on that actual class.
            Class conmanClass = Class.forName(conman.getClass().getName());
            Method method = conmanClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            Object object = method.invoke(conman);
	        // A non-Boolean result falls through to false, the same as a failure.
	        if (object instanceof Boolean) {
	        	com.zalrotra.batterypowerwidget.utils.Feedback.logDebug("APN enabled is " + object);
	        	return (Boolean)object;
	        }
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return false;
    }
}
