/*
 * About screen. It shows the app name with the installed version, an author line and two links.
 * Clicks on both links and on the OK button go to one shared listener that dispatches on view id.
 */
package com.zalrotra.batterypowerwidget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class About extends Activity
{
  /**
   * One listener serves the market link, the website text and the OK button; any other id is
   * ignored.
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      switch (view.getId())
      {
      case R.id.textMarketLink:
        About.this.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("http://market.android.com/details?id=com.zalrotra.batterypowerwidget")));
        break;
      case R.id.textWebsite:
        About.this.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("http://sampledev.example")));
        break;
      // OK closes the screen by finishing the activity, returning to whichever screen started it.
      case R.id.btnOk:
        About.this.finish();
        break;
      default:
        break;
      }
    }
  };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about);
    TextView authorText = (TextView)findViewById(R.id.textAuthor);
    TextView versionText = (TextView)findViewById(R.id.textVersion);
    TextView websiteText = (TextView)findViewById(R.id.textWebsite);
    TextView marketLinkText = (TextView)findViewById(R.id.textMarketLink);
    Button okButton = (Button)findViewById(R.id.btnOk);
    marketLinkText.setOnClickListener(this.itemClickListener);
    websiteText.setOnClickListener(this.itemClickListener);
    okButton.setOnClickListener(this.itemClickListener);
    try
    {
      // The version comes from the package manager under a hard-coded package name; flag 0 asks
      // for no extra info.
      PackageInfo packageInfo = getPackageManager().getPackageInfo("com.zalrotra.batterypowerwidget", 0);
      CharSequence appName = getApplicationContext().getString(R.string.app_name);
      versionText.setText(appName + " version " + packageInfo.versionName);
      authorText.setText("developed by sampledev");
      marketLinkText.setText(appName + " on Android Market");
      websiteText.setText("sampledev homepage");
    }
    catch (Exception e)
    {
      // The lookup runs first, so a failure there skips all four texts, which keep their layout
      // defaults, and shows the exception in a long toast.
      Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
    }
  }
}
