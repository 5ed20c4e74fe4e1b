package net.evrelia.jbadboyrun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * <b>Request rate class.</b>
 * <p>
 * This activity shows a dialog to the user.<br>
 * Asks the user to give us feedback by reviewing this app in the market.
 */
public class RateThis extends Activity {

	// AnalyticTracker
	private GoogleAnalyticsTracker ga;
	
	
	/** Dialog asking the user to rate the app. */
	private Dialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent window background, so only the dialog shows over whatever lies beneath this
		// activity.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before any content is set on the window, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Bad Boy Run: Temple Escape");
		builder.setMessage("Select  \u201cYes\u201d if you would like to give us your comment "
				+ "or feedback on this game..");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=net.evrelia.jbadboyrun"));
							// Opens the market page in its own task, apart from this activity's
							// task.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							finish();
						} catch (Exception e) {
							Log.e("Rate", ""+e.getMessage());
							finish();
						}
					}
				});
		builder.setNegativeButton("Later",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							finish();
								
						} catch (Exception e) {
							Log.e("Rate", ""+e.getMessage());
						}
						// finish() only schedules the close, so the dialog is dismissed here as
						// well.
						dialog.cancel();
					}
				});
		// The back key cannot dismiss the dialog, so only the two buttons answer it.
		builder.setCancelable(false);
		alertDialog = builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		alertDialog.dismiss();
	}
	
	
	
	
	/** Return the application version name
	 *           
	 * @return The application version name, or an empty string if the
	 *         package cannot be found
	 */
	public String getApplicationVersionName() {
		String versionName = "";
		Application app = getApplication();
		String applicationPackageName = app.getPackageName();
		PackageInfo pi;
		try {
			pi = app.getPackageManager().getPackageInfo(
					applicationPackageName, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}


	
	
	// Handlers and Thread for Analytics close
		public final Handler handlerCloseAnalytics = new Handler();
		public Runnable runAutoCloseAnalytics = new Runnable( ) {
			@Override
			public void run() {
				ga.dispatch();
				ga.stop();
			}
		};
		
		@Override
	    protected void onStart() {
	        super.onStart();
	        // Create tracker object
			ga = GoogleAnalyticsTracker.getInstance(); 
	         
	        // Start tracker with the web property id
			ga.start("UA-00000000-0", this); 
	         
			// Track page view
			ga.trackPageView("/Bad Boy Run: Temple Escape/Rate this v"+getApplicationVersionName());
		}
	

		@Override
	    protected void onStop() {
	        super.onStop();
			// dispatch and stop the tracker two minutes after the activity stops
			handlerCloseAnalytics.postDelayed(runAutoCloseAnalytics, 120000);
		}
	
}
