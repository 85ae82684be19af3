/*
 * Controls entry to the main screen. If a license grant is stored, it goes straight to the
 * password step. Otherwise it shows the welcome layout, builds a licensing-library checker and,
 * after an optional warning dialog, starts the check with a progress dialog showing. With no
 * stored password, checkPassword opens ListView and finishes. With one, a password dialog is shown
 * and its listeners decide what happens next. onDestroy releases the checker.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class Login extends Activity
{
	/**
	 * An empty value means no password is required. It is loaded from the password preference in
	 * onCreate.
	 */
	String password = "";
	int failedAttempts = 0;	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog progressDialog;
	/**
	 * Used as the password dialog's title.
	 */
	String passwordPrompt = "Please enter your password:";
	String salt = "PASSWORD_SALT_PLACEHOLDER";
	/**
	 * Created only when no grant is stored, so it stays null on the licensed path.
	 */
	Handler handler;
	private com.android.vending.licensing.LicenseCheckerCallback licenseCallback;
	private com.android.vending.licensing.LicenseChecker licenseChecker;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	password = prefs.getString("password", "");
    	
    	prefsEditor = prefs.edit();
    	
    	// A stored grant skips the license check entirely.
    	boolean licenseGranted = prefs.getBoolean ("license_granted", false);
    	boolean licenseCheckWarningAllowd = prefs.getBoolean("license_check_warning_allowed", true);
    	
    	if (licenseGranted)
    		checkPassword();
    	else {
	        // Requested before setContentView, as the window feature rule requires.
	        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	        
	        setContentView(R.layout.welcome);
	        
	        handler = new LoginHandler(this);
	        
	        String android_id = Settings.Secure.getString(getContentResolver(),	
	    			Settings.Secure.ANDROID_ID);
	        	    			
	        licenseCallback = new LicenseCheckCallback(this);
	    			
	        licenseChecker  = new com.android.vending.licensing.LicenseChecker(
	    				  this, new com.android.vending.licensing.ServerManagedPolicy(this, 
	    			 		new com.android.vending.licensing.AESObfuscator(
	    			          com.android.vending.licensing.a.a.b(),
	    			                          getPackageName(),
	    			                          android_id)),
	    			    				com.android.vending.licensing.a.a.a());
	    	
	        // When the warning is allowed, the check starts only through the dialog's listeners.
	        // Otherwise it starts at once.
	        if (licenseCheckWarningAllowd) {
	        	Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.license_check_warning_title))
			    .setMessage(getString(R.string.license_check_warning))
			    .setIcon(R.drawable.warning)
			    .setPositiveButton("OK", new LicenseWarningOkListener(this))
			    .setNegativeButton("Don't Show Again", new LicenseWarningDontShowListener(this)).create();
	        	
	        	dialog.show();
	        } else {
	        	checkLicense();
	        }
    	}
    }
    
    /**
     * A null or empty password opens the list screen directly. finish removes Login from the back
     * stack, so Back from the list doesn't return here.
     */
    final void checkPassword() {
    	if (password == null || password.length() == 0) {
    	    Intent gotoMileage = new Intent(this, ListView.class);
    	    startActivity(gotoMileage);
    	    finish();
    	} else {
    		showPasswordDialog();
    	}	
    }
    
    /**
     * The progress dialog is shown before the check starts, so it is visible while the result is
     * pending. It can't be cancelled, so it stays up until other code dismisses it.
     */
    final void checkLicense() {
    	setProgressBarIndeterminateVisibility(true);
        showDialog(2);
        licenseChecker.checkAccess(licenseCallback); 
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        // The retry button reuses the warning's OK listener.
        case 1: //license not validated
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_button, new BuyButtonListener(this))
                .setNegativeButton(R.string.retry_button, new LicenseWarningOkListener(this))
                .create();
            break;

        case 2: //checking license
        	progressDialog = new ProgressDialog(Login.this);
        	progressDialog.setTitle(getString(R.string.checking_license));
            progressDialog.setMessage(getString(R.string.checking_license_desc));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;

        default:
            dialog = null;
            break;
        }
        return dialog;
    }
    
	public final void showPasswordDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated with no parent because the dialog becomes its container. The view is passed to
		// PasswordOkListener so the listener can read what was typed.
		final View loginView = factory.inflate(R.layout.login, null);
		
		Dialog dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(passwordPrompt)
			.setView(loginView)
			.setPositiveButton("OK", new PasswordOkListener(this, loginView))
			.setNegativeButton("Cancel", new LoginExitListener(this))
			.create();
		
		dialog.show();
	}
	
	/**
	 * The only button leads to LoginExitListener.
	 */
	public final void showAuthFailed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Authorization failed! You can't use Mileage Tracker.");
	
		builder.setNeutralButton("OK", new LoginExitListener(this));
		
		builder.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Null when a grant was stored, because the checker is built only on the unlicensed path.
		if (licenseChecker != null)
			licenseChecker.onDestroy();
	}
}
