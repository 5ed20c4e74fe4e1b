/*
 * Stand-in for the old Google Analytics SDK's tracker, which no registry serves. It sends nothing:
 * dispatch() logs each page view tracked, with the account id, and forgets them.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	private final List<String> pageViews = new ArrayList<>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void trackPageView(String pageUrl) {
		pageViews.add(pageUrl);
	}

	public void dispatch() {
		for (String pageUrl : pageViews) {
			Log.i("GoogleAnalyticsTracker", accountId + " " + pageUrl);
		}
		pageViews.clear();
	}

	public void stop() {
		accountId = null;
	}
}
