/*
 * Builds the help screen entirely in code, with no layout resource. A vertical LinearLayout
 * collects a blank spacer line, the app icon, a long plain-text feature description and a second
 * text view with tappable web and mail links. The layout goes inside a ScrollView so the whole
 * text can be scrolled, and that ScrollView becomes the content view. Screen size is applied
 * first, from static width and height values kept on the package's ListView class.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensazo.android.finance.liberary.util.CommonUtils;

public class MileageTrackerHelp extends Activity {
	
    @Override
    protected void onCreate(Bundle icicle) {
    	
    	super.onCreate(icicle);
		// Runs before any view is created; ListView here is the package's own class rather than
		// the widget, and its static screenWidth and screenHeight give the size.
		CommonUtils.applyScreenSize(this, ListView.screenWidth, ListView.screenHeight);

    	ImageView  imageView;
    	TextView helpView;
		ScrollView scrollView;
		LinearLayout layout;
		
    	// A ScrollView takes only one direct child, so every view goes into the vertical
    	// LinearLayout.
    	scrollView = new ScrollView(this);
    	helpView = new TextView(this);
    	layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	TextView spacerView;
    	spacerView = new TextView(this);
    	// The newline gives the spacer one line of height, which leaves a gap above the image.
    	spacerView.append("\n");
    	imageView = new ImageView(this);
    	imageView.setImageDrawable(getResources().getDrawable(R.drawable.mileagetracker));
    	layout.addView(spacerView);
    	// Children stack in the order they are added: spacer, image, then the help text and the
    	// link view below them.
    	layout.addView(imageView);
        // Every append adds to the end of the same TextView; the "\n \n" pieces separate the
        // paragraphs with a blank line.
        helpView.append("Mileage Tracker is a perfect vehicle mileage tracking solution for tax and expenses purposes.");

        
        helpView.append("\n \n");
        
        helpView.append("Two easy steps to get the job done:\n");
        helpView.append("\t--1. When trip starts, entering Vehicle, Rate, Payer information and starting odometer reading, save the mileage log.\n");
        helpView.append("\t--2. When trip ends, edit the saved mileage log to enter ending odometer reading, save the mileage log.\n");
        helpView.append("There is no need to keep your phone or application on for hours during the trip.");

        helpView.append("\n \n");
        // The version shown comes from the static appVersion on ListView, turned into text with
        // Double.toString.
        helpView.append("Version: "+Double.toString(ListView.appVersion));
        
        helpView.append("\n \n");
        helpView.append("Password Protection: User can set password to prevent unauthorized user to open Mileage Tracker.");
        
        helpView.append("\n \n");
        helpView.append("Currency: User can select one from 26 most used currencies.");

        helpView.append("\n \n");
        helpView.append("Configurable first day of the week: The default first day of week is Sunday. User has option to change it.");

        helpView.append("\n \n");
        helpView.append("Multiple vehicles: User add, delete, rename vehicle information. User defined vehicles are stored in database for future use.");
        
        helpView.append("\n \n");
        helpView.append("Multiple clients: User add, delete, rename mileage clients information. User defined clients are saved in database for future use.");
        
        helpView.append("\n \n");
        helpView.append("Multiple Accounts: User can create as many accounts as needed for multiple businesses or companies. User can select an account when entering a new or editing an existing record. If no account is selected for a record, \"Default Account\" will be used");

        helpView.append("\n \n");
        helpView.append("Duplicate record: By long tap on the selected item in Mileage Log viewer, user can have menu to duplicate the selected trip record. The duplicate record uses current time as trip starting and ending time.");

        helpView.append("\n \n");
        helpView.append("Database backup and restore: User can backup database to SD card. Also, user can restore database from the saved backup in SD card.");
        
        helpView.append("\n \n");
        helpView.append("Export report in CSV format: User can export mileage report to SD card in CSV format which can be open in Microsoft Excel or any other text file editor.");

        helpView.append("\n \n");
        helpView.append("Send report: User can send mileage report in CSV file by email attachment. Report file can also be sent to Dropbox and Google Docs, if the apps for them are installed.");

        helpView.append("\n \n");
        helpView.append("Auto Check Upgrade: User can turn on or off the feature of automatically checking whether there is a newer version of software available in Android Market.");
        
        helpView.append("\n \n");
        helpView.append("User Assistance: User can turn on or off the automatic tips on how to use Mileage Tracker.");

        helpView.append("\n \n");
        helpView.append("Auto Default Value: Previous used value will be used as default value for next time, even Mileage Tracker is restart.");
        
        helpView.append("\n \n");
        helpView.append("Install and run from SD card: For Android 2.2 and above, user can switch Mileage Tracker storage location between phone and SD card by Settings-> Applications -> Manage applications -> Mileage Tracker -> Move to SD card or Move to Phone. The feature is created to optimize memory usage.");

        helpView.append("\n \n");
        helpView.append("The system requirement for this application is: \n");
        helpView.append("   ---OS: Android v1.5 or above.\n");
        helpView.append("   ---Physical Resolution: 320x480(HVGA), 480x800(WVGA800), 480x854(WVGA854) and higher resolutions. \n");
        helpView.append("   ---Perfect for Android smart phone and tablet. \n\n");

        helpView.append("Mileage Tracker is provided by Sample Vendor.\n");
        
        TextView textView;
        textView = new TextView(this);
        // The text colour is set to black so it reads against the background drawable on the
        // ScrollView; helpView gets the same colour and size 18 further down.
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(18);
        // Html.fromHtml turns the markup into styled text with bold labels and link spans, and
        // each <br> becomes a line break.
        textView.setText(Html.fromHtml("<b>Website:</b>" +
        		"<a href=\"http://www.vendor.example/\">http://www.vendor.example/</a> ." +
        		"<br><b>Email:</b>" +
        		"<a href=\"mailto:support@vendor.example\">support@vendor.example</a> ." +
				"<br><br>"));

        // Without LinkMovementMethod the link spans would still show but would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        
    	helpView.setTextColor(Color.BLACK);
    	helpView.setTextSize(18);
    	layout.addView(helpView);
    	layout.addView(textView);
    	// The layout is filled before it is attached to the ScrollView, and setContentView runs
    	// last so the screen shows the finished view tree.
    	scrollView.addView(layout);
    	// The background is set on the ScrollView, so it sits behind every child view in the
    	// scrolling area.
    	scrollView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
    	this.setContentView(scrollView);

   }
}
