/*
 * Shows a static help screen. onCreate puts the widget name in a title view and one long string of
 * release notes, setup steps and usage tips in a main text view, then wires two controls. The OK
 * button closes the screen, and the market-link text uses the clickListener field to open the
 * store page in whatever app handles the address.
 */
package com.zalrotra.batterypowerwidget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Information extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // set layout				
        setContentView(R.layout.information);
        
        // Both views must exist in the information layout, because findViewById returns null
        // otherwise and the setOnClickListener call that follows would throw.
        TextView textMarketLink = (TextView) findViewById(R.id.textMarketLink);
        // clickListener is an instance field that is initialized when the activity object is
        // constructed, so it is already set when onCreate attaches it here.
        textMarketLink.setOnClickListener(clickListener);		
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes only this screen and returns to whichever activity opened it.
				finish();				
			}
        });
		
        // The text is built by appending in display order, so each += adds to the bottom of what
        // the user sees. The explicit "\n" characters are the only line breaks, including the ones
        // that split sentences across lines further down.
        String mainText = "";
        
        mainText += "Thank you for installing Battery Power Widget.\n\n";
        
        mainText += "Release notes\n\n";
        
        
        // The version sections from 0.69 down to 0.64 run from newest to oldest, and each has a
        // heading, a dashed rule and entries that start with a dash.
        mainText += "Version 0.69\n";
        mainText += "---------------------------------------\n";
        mainText += "- Fixed 2G/3G toggle setting\n";
        
        mainText += "Release notes\n\n";
        
        mainText += "Version 0.68\n";
        mainText += "---------------------------------------\n";
        mainText += "- Minor bug fix\n";
        mainText += "- Changed power saving sound\n";
                
        mainText += "Release notes\n\n";
        
        mainText += "Version 0.66\n";
        mainText += "---------------------------------------\n";
        mainText += "- Bug fix in GPS toggle for Gingerbread\n";
        mainText += "- Bug fix in layout for smaller screens\n";
        mainText += "- Changes in phone settings layout\n";
        mainText += "- Increased phone idle max time to 90 minutes\n";
        mainText += "- Added option to keep screen on while charging\n";
        mainText += "\n";
        
        mainText += "Release notes\n\n";
        
        mainText += "Version 0.65\n";
        mainText += "---------------------------------------\n";
        mainText += "- More bug fixes regarding switching services on\n";
        mainText += "\n";

        mainText += "Version 0.64\n";
        mainText += "---------------------------------------\n";
        mainText += "- Fixed bug in turning off individual services (WiFi, Gps, etc)\n";
        mainText += "\n";
                
        // The setup instructions follow as plain text, with the numbered steps formatted by hand.
        mainText += "IMPORTANT NOTE:\n\n";
        mainText += "This is a widget, not an application. To use the Battery Power Widget you have to install it on your home screen.\n\n";
        mainText += "To install it do the following:\n\n";
        mainText += "1. Go to your home screen (your phone's initial screen)\n";
        mainText += "2. Click on an empty space and hold until a popup window appears\n";
        mainText += "3. Click on Widgets\n";
        mainText += "4. Locate the Battery Power Widget and click it\n\n";
        
		mainText += "You should now see the widget icon on your home screen.\n\n";	
        
		mainText += "The Battery Power Widget will now display the current level of you battery, both graphically and in text.\n\n";	
        
		mainText += "Click the widget to view detailed information about the status of your battery or access frequently used tasks";	
		mainText += " such as wifi, bluetooth, GPS, display settings and more.\n\n";	

		
		mainText += "Note about Task killers\n\n";	
		mainText += "If you have a task killer application installed on your device, exlude the Battery Power Widget";	
		mainText += " from its auto-kill list, otherwise the widget will stop working.\n\n";	
		
		
		mainText += "How to use the widget.\n\n";
		
		mainText += "The widget displays the bettery level of your phone.\n";
		mainText += "Clicking the widget will open the main application (the control panel). ";
		mainText += "From there you can turn on/off teh Wifi, Bluetooth, Gprs data, Gps, speaker, phone vibration, etc.\n";
		mainText += "To configure power savings options click the setup button. The widget is configured by default to \n";
		mainText += "turn off services 5 minutes after the phone becomes idle (the screen is off for 5 minutes). It also \n";
		mainText += "turns on any services that were turned off when the screen turns back on again.\n";
		mainText += "From the control panel you can also get quick access to the most useful settings of your phone ";
		mainText += "such as screen timeout, volume control, bluetooth, wireless etc.\n";
		mainText += "\n\n";		

		
		mainText += "Do you like the Battery Power Widget?\n";		
		mainText += "Visit Battery Power Widget in the android Market and leave a positive feedback.\n\n";	
		mainText += "How to rate Battery Power Widget:\n\n";	
		mainText += "1. Open the Android market.\n";
		mainText += "2. Click on My Apps, locate Battery Power Widget and tap it.\n";
		mainText += "3. Locate the Rating section (the stars), tap them and then tap the stars to rate the application.\n";
		mainText += "4. Once you have rated the program, you can also leave a comment.\n";
		mainText += "New in version 0.63:\n\n";	
		mainText += "- Added individual options for chosing which services to turn off (Gps, Wifi, BLuetooth and Gprs)\n";
		
		
        // The title view gets a fixed literal rather than a string resource, so it is not
        // translated along with the app's resources.
        TextView textAbout = (TextView) findViewById(R.id.textAbout);
        textAbout.setText("Battery Power Widget");
        
        TextView textMain = (TextView) findViewById(R.id.textMain);
        textMain.setText(mainText);
	}

	/**
	 * Dispatches on the id of the clicked view, and onCreate attaches it only to the market-link
	 * text.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public final void onClick(View v) {
			Uri uri = null;
			switch (v.getId()) {
			case R.id.textMarketLink:
				// A VIEW intent that carries only a URI leaves the choice of app to the system,
				// and startActivity throws ActivityNotFoundException when no installed app handles
				// it.
				uri = Uri.parse("http://market.android.com/details?id=com.zalrotra.batterypowerwidget");
				Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
				startActivity(i);
				break;
			case R.id.btnOk:
				finish();
				break;
			}
		}
	};
}
