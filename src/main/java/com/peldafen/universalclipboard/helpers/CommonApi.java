package com.peldafen.universalclipboard.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CommonApi {

	public static boolean checkLogin(String emailID, String password) {
		boolean loggedIn = false;
		try {
			String URL = Functions.SERVER_URL + "login?email=" + URLEncoder.encode(emailID, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8");

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response;

			response = httpclient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("success")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				Preferences.set(Preferences.AUTH_CODE, jsonObject.getString("authCode"));
				Preferences.set(Preferences.NAME, jsonObject.getString("name"));
				Preferences.set(Preferences.ACCOUNT_ID, jsonObject.getString("accountID"));
				Preferences.set(Preferences.EMAIL_ID, jsonObject.getString("email"));
				loggedIn = true;
			} else {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				loggedIn = false;
			}

		}catch (Exception ex) {
			Log.e(ex);
		}
		return loggedIn;
	}
	
	
	public static boolean registerUser(String name, String email, String password) {
		boolean registered = false;
		try {

			Functions.RESPONSE_MESSAGE = null;
			
			String URL = Functions.SERVER_URL + "register?name=" + URLEncoder.encode(name, "UTF-8")  + "&email=" + URLEncoder.encode(email, "UTF-8") +  "&password=" + URLEncoder.encode(password, "UTF-8");

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response;

			response = httpclient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("success")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				registered = true;
			} else if (jsonObject.has("error")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				registered = false;
			}

		}catch (Exception ex) {
			Log.e(ex);
		}
		return registered;
	}
	
	
	public static boolean registerDevice(String authCode, String deviceToken, String uniqueDeviceID, String deviceType) {
		boolean registered = false;
		try {
			String URL = Functions.SERVER_URL + "registerDevice?authCode=" + authCode
					+ "&deviceID=" + uniqueDeviceID + "&deviceToken=" + deviceToken + "&deviceType=" + deviceType;

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response;

			response = httpclient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("success")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				registered = true;
			} else {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				registered = false;
			}

		}catch (Exception ex) {
			Log.e(ex);
		}
		return registered;
	}
	
	public static boolean unregisterDevice(String authCode, String device_id) {
		boolean unregistered = false;
		try {
			String URL = Functions.SERVER_URL + "unregisterDevice?authCode=" + authCode
					+ "&deviceID=" + device_id;

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response;

			response = httpclient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("success")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				unregistered = true;
			} else {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				unregistered = false;
			}

		}catch (Exception ex) {
			Log.e(ex);
		}
		return unregistered;
	}
	
	public static void updateClipboard(String authCode, String clipboardText, String device_id) {
		
		Functions.CLIPBOARD_TEXT = clipboardText;
		
		boolean failed = false;
		Exception e = null;
		int retries = 0;
		
		ConnectivityManager cm = (ConnectivityManager) Preferences.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
		
		try {
			boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			if (!isConnected) {
				return;
			}
		} catch (Exception ex) {
			failed = true;
			e = ex;
		}
		
		// only exceptions are retried, at most 10 times; any server answer ends the loop
		while (true) {
			
			if (failed) {
				Log.e(e);
				retries++;
				try {
					Log.d("Failed to update clipboard. Retrying");
					Thread.sleep(2000);
				} catch (Exception ex) {
					Log.e(ex);
				}
			}
			
			if (retries >= 10) {
				break;
			}
		
			try {
				String URL = Functions.SERVER_URL + "updateClipboard";

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(URL);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("authCode", authCode));
				nameValuePairs.add(new BasicNameValuePair("clipboardText", URLEncoder.encode(clipboardText, "UTF-8").replace("+", "%20")));
				nameValuePairs.add(new BasicNameValuePair("requestingDeviceID", device_id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity, "UTF-8");

				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("success")) {
					Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
					failed = false;
					break;
				} else {
					Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
					break;
				}
				
			}catch (Exception ex) {
				failed = true;
				e = ex;
			}
			
		}
	}

	public static String getClipText(String clipTextID) {
		
		String clipText = null;
		
		try {
			String URL = Functions.SERVER_URL + "getClipText?cliptextID=" + clipTextID;

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(URL);
			HttpResponse response;

			response = httpclient.execute(httpget);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("success")) {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
				clipText = jsonObject.optString("cliptext", null);
			} else {
				Functions.RESPONSE_MESSAGE = jsonObject.optString("message", null);
			}

		} catch (Exception ex) {
			Log.e(ex);
		}
		
		return clipText;
		
	}


}
