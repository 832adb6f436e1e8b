/*
 * Hosts SettingsActivity as the only tab inside the tab_layout screen and puts an ad banner in the
 * bottom layout beneath it. onCreate must set the content view before setupAdBanner runs, since
 * the banner is added to a view found by id in that layout.
 */
package com.garlano.bubblelivepaper;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.garlano.bubblelivepaper.d.ImageUtils2;
import com.garlano.bubblelivepaper.d.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsTabActivity extends TabActivity {
	
	/**
	 * Attributes
	 */
	private static final String logTag = SettingsTabActivity.class.getSimpleName();
	
	
	/**
	 * Builds a centered smart banner, adds it to ad_layout_bottom and requests an ad with three
	 * listed test devices. For the pro package the whole layout is set to GONE after the request,
	 * so it takes no space.
	 */
	private void setupAdBanner() {
		String adUnitId = "YOUR_AD_UNIT_ID";
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		AdView adv = new AdView(this);
		adv.setAdSize(AdSize.SMART_BANNER);
		adv.setAdUnitId(adUnitId);
		
		RelativeLayout adLayout = findViewById(R.id.ad_layout_bottom);
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		adLayout.addView(adv, adLayoutParams);
		adLayout.invalidate();
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	    adv.loadAd(adRequestBuilder
	    		.addTestDevice("YOUR_TEST_DEVICE_ID_1")
	    		.addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
	    		.build());
	    
	    // hide the ads, if it is the pro version
	    if (ImageUtils2.isProPackage(this))
	    	adLayout.setVisibility(View.GONE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);
        Logger.info(logTag, "");
		
		TabHost tabHost = getTabHost();
		
		// tab content settings
		Intent settingsIntent = new Intent().setClass(this, SettingsActivity.class);
		// The tab tag and indicator label are the same literal, and the tab content is the
		// settings activity started by intent.
		TabHost.TabSpec settingsSpec = tabHost.newTabSpec("TabTitle").setContent(settingsIntent);
		settingsSpec.setIndicator("TabTitle");
		
		// set the tabs
		tabHost.addTab(settingsSpec);
		// Index 0 is the only tab added, so the settings tab is shown.
		tabHost.setCurrentTab(0);
		
		// setup the ad banner
		setupAdBanner();
	}
}
