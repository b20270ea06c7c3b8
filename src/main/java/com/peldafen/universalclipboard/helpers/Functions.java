package com.peldafen.universalclipboard.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class Functions {
	
	public static final int NOTIFICATION_ID = 2000;
	
	public static final boolean IS_DEVELOPMENT = true;
	
	public static final int APP_VERSION = 1;

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String SERVER_URL = System.getProperty("uniclip.server.url", "http://clipboard-sync.example:3000/");
	public static String RESPONSE_MESSAGE = null;
	public static volatile String CLIPBOARD_TEXT = null;
	public static boolean UPDATED_BY_APP = false;
    
	public static boolean isConnectedToInternet() {
	    ConnectivityManager connectivity = (ConnectivityManager)Preferences.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null)
	            for (int i = 0; i < info.length; i++)
	                if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                {
	                    return true;
	                }
	    }
	    return false;
	}
	
	
	
	/**
	 * returns a unique ID for the device
	 */
	public static String getDeviceID() {
		
		String uniqueDeviceId = Preferences.get(Preferences.DEVICE_ID);
		
		if (Preferences.get(Preferences.DEVICE_ID) == null) {
			uniqueDeviceId = UUID.randomUUID().toString();
			Preferences.set(Preferences.DEVICE_ID, uniqueDeviceId);
		}
		
		return uniqueDeviceId;
	}


	/**
	 * @return app version code
	 */
	public static int getAppVersion() {
		return APP_VERSION;
	}

}
