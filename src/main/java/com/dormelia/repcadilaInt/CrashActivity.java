/*
 * Shows a restart prompt over the main1 layout; tapping OK closes the dialog and shuts the app
 * down through Utility.destroy_app.
 */
package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class CrashActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		setContentView(R.layout.main1);
		AlertDialog.Builder bulider = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it; OK is the
		// only way out.
		bulider.setCancelable(false);
		bulider.setMessage("Please Restart the application").setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		        Utility.destroy_app(CrashActivity.this, 1);	                    	  
		    }
		});
		bulider.create();
		bulider.show();
	}
}
