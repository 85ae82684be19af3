/*
 * Acts as the app's main menu screen. On creation it loads saved preferences into static flags,
 * migrates the database schema step by step, and can start a background thread that fetches a
 * version feed and then starts a license check. The static upgrade flags are shared by onCreate,
 * migrateDatabases, onActivityResult and saveUpgradeState, so a step that did not finish is
 * retried on later runs. A receiver registered in onCreate is removed by exitApp or onDestroy.
 * Back calls exitApp, which backs up, stops the service and closes the database before finishing.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ListView extends Activity {
	/**
	 * onCreate replaces this with the package versionName parsed as a double, so "1.2" gives 1.2.
	 * It stays 1.0 if the name can't be read.
	 */
	public static double appVersion = 1.0;
	/**
	 * These hold defaults until onCreate overwrites both with the default display's size.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 854;
	
	/**
	 * These static flags mirror preference keys and outlive any one activity instance. An Upgraded
	 * flag marks a schema step as done, and its Backuped partner marks that a backup followed that
	 * step.
	 */
	private static boolean firstTimeUse = true;
	private static boolean db70Upgraded = false;
	private static boolean db70Backuped = false;
	private static boolean db120Upgraded = false;
	private static boolean db120Backuped = false;
	private static boolean autoStart = true;
	private static boolean autoDbBackup = false;

	private GridView gridView;
	Handler handler = new Handler();
	
	/**
	 * Handles the load-finish broadcast and is registered in onCreate.
	 */
	private BroadcastReceiver loadFinishReceiver = new ProgressDismissReceiver(this);
	
	ProgressDialog progressDialog = null;
	
	private MainMenuAdapter gridAdapter = null;
	/**
	 * Loaded from the simulation_failure preference in onCreate, where it is reset to zero once it
	 * is above 20.
	 */
	int failureCount = 0;
	
	/**
	 * Runs on a thread named Background, and only when automatic upgrade checking is enabled.
	 */
	private Runnable backgroundTask = new ListLoaderRunnable(this);
	
    /**
     * Writes the current upgrade flags and always clears firstTimeUse, so later calls to
     * migrateDatabases take the upgrade branch instead of creating tables. commit writes
     * synchronously before returning.
     */
    private void saveUpgradeState() {
    	Context context = getBaseContext();
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	SharedPreferences.Editor spe = sp.edit();
    	spe.putBoolean("firstTimeUse", false);
        spe.putBoolean("db70_upgraded", db70Upgraded);
        spe.putBoolean("db70_backuped", db70Backuped);
        spe.putBoolean("db120_upgraded", db120Upgraded);
        spe.putBoolean("db120_backuped", db120Backuped);
    	spe.commit();
    }
    
	
	/**
	 * Returns the package's versionName, or null if the package lookup fails. On null, onCreate
	 * keeps the default appVersion.
	 */
	private String getAppVersion() {
		String v = null;
		try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
    		v = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		return v;
	}

	Runnable upgradeCheckTask = new ListErrorDialogRunnable(this);
	
	Intent intent;

	/**
	 * Filled by checkForUpgrade and read by dialog 1 in onCreateDialog.
	 */
	String whatsNew;
	String newVersion;
	String upgradeLink;

	com.zensazo.android.finance.liberary.util.AppLicenseChecker licenseChecker;
	com.android.vending.licensing.LicenseCheckerCallback licenseCallback;
	
	//download the version feed, remember the latest entry and start the license check
    static void checkForUpgrade(ListView listView) {
    	HttpURLConnection connection = null;
    	try {
    		String upgradeUrl = listView.getString(R.string.upgradelink);
    		connection = (HttpURLConnection) new URL(upgradeUrl).openConnection();
    		
    		// Only a 200 response is parsed. Any other status skips both the feed and the license
    		// check.
    		if (connection.getResponseCode() == 200) {
    			InputStream in = connection.getInputStream();
    			
    			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			//refuse DTDs so the downloaded feed cannot pull in external entities
    			try {
    				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    			}
    			catch (ParserConfigurationException e) {
    				//the parser does not support this feature
    			}
    			
    			// getElementsByTagName finds entry elements at any depth under the root, in
    			// document order.
    			NodeList entries = factory.newDocumentBuilder()
    					.parse(in).getDocumentElement().getElementsByTagName("entry");
    			if (entries != null && entries.getLength() > 0) {
    				// Each entry overwrites the same three fields, so the last entry wins. For
    				// example, with entries for 1.1 and then 1.2, newVersion ends as "1.2".
    				for (int i = 0; i < entries.getLength(); i++) {
    					Element entry = (Element) entries.item(i);
    					Element ver = (Element) entry.getElementsByTagName("ver").item(0);
    					Element link = (Element) entry.getElementsByTagName("link").item(0);
    					Element update = (Element) entry.getElementsByTagName("update").item(0);
    					listView.newVersion = ver.getTextContent();
    					listView.upgradeLink = link.getFirstChild().getNodeValue();
    					listView.whatsNew = update.getFirstChild().getNodeValue();
    				}
    			}
    			
    			// The device ID goes, with the package name, into the cipher that protects the
    			// policy's cached license data.
    			String android_id = Settings.Secure.getString(listView.getContentResolver(),
    					Settings.Secure.ANDROID_ID);
    			
    			listView.licenseCallback = new LicenseCheckCallback2(listView);
    			
    			listView.licenseChecker = new com.zensazo.android.finance.liberary.util.AppLicenseChecker(
    					listView, new com.android.vending.licensing.ServerManagedPolicy(listView,
    							new com.android.vending.licensing.AESObfuscator(
    									com.android.vending.licensing.a.a.b(),
    									listView.getPackageName(),
    									android_id)),
    					com.android.vending.licensing.a.a.a());
    			// The outcome of the check is reported to licenseCallback.
    			listView.licenseChecker.checkAccess(listView.licenseCallback);
    		}
    	}
    	catch (ParserConfigurationException e) {
    		// Every failure is only logged. The version fields keep whatever values they had, and
    		// no license check starts unless it was reached before the failure.
    		e.printStackTrace();
    	}
    	catch (MalformedURLException e) {
    		e.printStackTrace();
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    	catch (SAXException e) {
    		e.printStackTrace();
    	}
    	finally {
    		// Closes the feed's stream and releases the connection, parsed or not.
    		if (connection != null)
    			connection.disconnect();
    	}
    }
	
    /**
     * Shuts down in a fixed order: the optional backup runs while the database is still open, the
     * service stops if it was started, then the database closes and the activity finishes. The
     * receiver may already be unregistered, so the IllegalArgumentException from a second
     * unregister is ignored.
     */
    public final void exitApp() {
    	if(autoDbBackup)
    		MileageTrackerPreferences.backupDatabase(getBaseContext());
    	
    	if (autoStart) {
			Intent intent = new Intent(this, com.zensazo.android.mileagetracker.NotifyingService.class);
	    	stopService(intent);
    	}

    	// Closed only after the optional backup has run.
    	DataAccess.closeDatabase();

    	try	{
    		unregisterReceiver(loadFinishReceiver);
    	} 
    	catch (IllegalArgumentException e){
    		
    	}

    	finish();
	}
    
    
    /**
     * Steps through the schema from the static flags. It does nothing when every step is done or
     * no DataAccess instance is available. On first use it creates tables and marks all steps
     * done. Otherwise it runs each missing step and its backup. For example, if only db120Upgraded
     * is false, upgradeSchema runs and a backup follows. If that backup returns an empty name, the
     * retry block below tries again in the same call, and later calls keep trying.
     */
    public final void migrateDatabases() {
    	if (!firstTimeUse && db70Upgraded && db70Backuped && db120Upgraded && db120Backuped) {
    		;
    	}
    	else if (DataAccess.getInstance(getBaseContext()) == null) {
    		;
    	}
    	else if (firstTimeUse) {
    		// A freshly created schema already has every column, so all steps are marked done
    		// without running them.
    		DataAccess.createTablesIfMissing();
    		firstTimeUse = false;
    		db70Upgraded = true;
    		db70Backuped = true;
    		db120Upgraded = true;
    		db120Backuped = true;
    		saveUpgradeState();
    	}
    	else {
    		//for old databases without the otherfees column
    		if (!db70Upgraded) {
        		// The flags and preferences change only when the column add returns true. On
        		// false, the step runs again on the next call.
        		if (DataAccess.addOtherFeesColumnIfMissing()) {
        			db70Upgraded = true;
    	
        			//do a database back up now
        			String backupfile = MileageTrackerPreferences.backupDatabase(getBaseContext());
        			// An empty file name from backupDatabase counts as a failed backup.
        			if (backupfile.length() != 0) {
        				db70Backuped = true; 
        			} 
        			else {
        				db70Backuped = false;
        			}
    	
            		saveUpgradeState();
        		}
    		}
	
    		//if the back up failed last time, try db back up when the activity comes up again
    		if (!db70Backuped) {
    			String backupfile = MileageTrackerPreferences.backupDatabase(getBaseContext());
    			if (backupfile.length() != 0) {
    				db70Backuped = true;
                    saveUpgradeState();
    			} 
    		}
	
    		//for old databases without the accountid column
    		if (!db120Upgraded) {
        		// Same pattern as the first step: the state is saved only when upgradeSchema
        		// returns true.
        		if (DataAccess.upgradeSchema()) {
        			db120Upgraded = true;
    	
        			//do a database back up now
        			String backupfile = MileageTrackerPreferences.backupDatabase(getBaseContext());
        			if (backupfile.length() != 0) {
        				db120Backuped = true; 
        			} 
        			else {
        				db120Backuped = false;
        			}
    	
            		saveUpgradeState();
        		}
    		}
	
    		//if the back up failed last time, try db back up when the activity comes up again
    		if (!db120Backuped) {
    			String backupfile = MileageTrackerPreferences.backupDatabase(getBaseContext());
    			if (backupfile.length() != 0) {
    				db120Backuped = true;
                    saveUpgradeState();
    			} 
    		}
    	}
    }
    
   	        //Auxiliary function to check if "Back" was pressed
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
		      
				//When "Back" is pressed, exit the app
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && 
							event.getAction() == KeyEvent.ACTION_DOWN) {
						// Only Back's key-down is consumed here. Returning true keeps the default
						// handling from also acting on it, while the key-up and all other keys go
						// to super.
						exitApp();

						return true;
					} 
					else  {
						return super.dispatchKeyEvent(event);
					}
			
			}

			
	@Override
	protected void onActivityResult(int requestCode, int commandResult, Intent intent) {
		// Only request code 1, the settings screen, is handled. Other codes and non-OK results
		// change nothing.
		switch(requestCode) {
			case 1: //settings
				if (commandResult == RESULT_OK) {
					if (MileageTrackerPreferences.databaseRestored) {
						//reopen the database
						DataAccess.closeDatabase();
						DataAccess.getInstance(getBaseContext());
						
						// A restored database may lack later columns. Clearing the matching flags
						// makes migrateDatabases rerun those steps and their backups on the
						// reopened database.
						if (!DataAccess.columnExists("triplog", "otherfees")) {
							db70Upgraded = false;
			    			db70Backuped = false;
						}
						
						if (!DataAccess.columnExists("triplog", "accountid")) {
							db120Upgraded = false;
			    			db120Backuped = false;
						}
						
						migrateDatabases();
					}
					
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					
					boolean newAutoStart = sp.getBoolean("checkbox_autostart", true);
					// The service is toggled only when the setting changes. It uses the old value
					// before overwriting it: true to false stops the service, false to true starts
					// it.
					if (newAutoStart != autoStart) {
						if (autoStart) {
							stopService(new Intent(this, com.zensazo.android.mileagetracker.NotifyingService.class));
						} 
						else {
							startService(new Intent(this, com.zensazo.android.mileagetracker.NotifyingService.class));
						}
						
						autoStart = newAutoStart;
					}
					
					// Defaults to false here, while onCreate defaults to true.
					firstTimeUse = sp.getBoolean("firstTimeUse", false);
					autoDbBackup = sp.getBoolean("checkbox_autodbbackup", false);
				}

				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// exitApp may have unregistered the receiver already.
		try {
			unregisterReceiver(loadFinishReceiver);
		}
		catch (IllegalArgumentException e) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        
        IntentFilter loadFinishFilter = new IntentFilter("com.zensazo.android.mileagetracker.ACTION_LOADFINISH");
        // Registered before any loading starts so the finish broadcast can't be missed. exitApp
        // unregisters it, or onDestroy when the activity goes without it.
        registerReceiver(loadFinishReceiver, loadFinishFilter);
        
        setContentView(R.layout.main_switch);
        
        gridView = (GridView) findViewById(R.id.GridView01);
        
        gridAdapter = new MainMenuAdapter(this, this);
    	gridView.setAdapter(gridAdapter);
    	
    	Display display = getWindowManager().getDefaultDisplay(); 
		ListView.screenWidth = display.getWidth();
		ListView.screenHeight = display.getHeight();
		
    	Context context = getBaseContext();
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	boolean autoCheckUpgrade = sp.getBoolean("checkbox_autocheckupgrade", true);
    	
    	failureCount = sp.getInt("simulation_failure", 0);
    	
        // A stored count above 20 is reset and saved as 0. For example, 21 becomes 0, while 20 is
        // kept.
        if (failureCount > 20) {
        	failureCount = 0;
        	SharedPreferences.Editor spe = sp.edit();
        	spe.putInt("simulation_failure", failureCount);
        	spe.commit();
        }
    	
    	autoStart = sp.getBoolean("checkbox_autostart", true);
    	
    	// These are loaded before migrateDatabases, which decides its branch from them.
    	firstTimeUse = sp.getBoolean("firstTimeUse", true);
    	autoDbBackup = sp.getBoolean("checkbox_autodbbackup", false);
    	db70Upgraded = sp.getBoolean("db70_upgraded", false);
    	db70Backuped = sp.getBoolean("db70_backuped", false);
    	db120Upgraded = sp.getBoolean("db120_upgraded", false);
    	db120Backuped = sp.getBoolean("db120_backuped", false);
    	
    	//upgrade old databases
        migrateDatabases();

        String v = getAppVersion();

        // With a null version name, appVersion keeps its earlier value.
        if (v != null)
        	appVersion = Double.parseDouble(v);
    	
    	if (autoCheckUpgrade) {
    	    //launch a thread to check the latest version
    	        try{
    	                // The feed download uses the network, so it runs on its own thread rather
    	                // than the main thread.
    	                Thread thread = new Thread(null, backgroundTask, "Background");
    	                thread.start();
    	        }
    	        catch (Exception e) {
    	            e.printStackTrace();
    	        }
    	}
    	
    	// Started only when auto-start is on, matching the stop in exitApp, which is also
    	// conditional on autoStart.
    	if (autoStart) {
			Intent intent = new Intent(this, NotifyingService.class);
			startService(intent);
    	}
	}

	/**
	 * Builds the dialog for an id passed to showDialog, and the activity reuses it for later calls
	 * with that id. Dialog 1 reads newVersion and whatsNew when it is built, so both must be set
	 * first. Dialogs 2 and 3 differ only in the title and both store the dialog in progressDialog.
	 * Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		
		switch (id) {
		case 1: //use for version upgrade
			dialog = new AlertDialog.Builder(this)
				.setTitle("New Version " + newVersion + " is ready, upgrade?")
			    .setMessage("What is New ? \n" + whatsNew)
			    .setIcon(R.drawable.icon)
			    .setPositiveButton("Yes", new UpgradeYesListener(this))
			    .setNegativeButton("No", new ListDialogCancelListener(this)).create();
			
			break;
		case 2: //progress dialog with title
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Indeterminate");
			progressDialog.setMessage(getString(R.string.load_chart_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;

			break;
		case 3: //progress dialog without title
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.load_chart_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;

			break;
		default:
			dialog = null;
		}

		return dialog;
	}
}
