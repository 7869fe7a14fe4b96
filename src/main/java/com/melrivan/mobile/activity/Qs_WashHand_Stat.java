/*
 * Shows a chart page from the app's assets inside a WebView and serves it data through a
 * JavaScript bridge. onCreate shows a loading overlay and sets up the WebView. It registers this
 * activity under the name "JsBridge" and loads column_wh.html. The page then calls getRemoteData
 * for bar-chart data and getRemoteData2 for pie-chart data. Both build JSON arrays from fresh
 * random numbers on every call. A chrome client writes load progress into the title bar and hides
 * the overlay once loading reaches 100.
 */
package com.melrivan.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.melrivan.mobile.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Qs_WashHand_Stat extends Activity {
	
	/**
	 * Covers the page while it loads; it stays visible until the chrome client sees progress of at
	 * least 100.
	 */
	private View layout_loading;
	private static final String TAG = "Qs_WashHand_Stat";
	private WebView webView;
	private TextView tv_top_title;
	private Button btn_top_back;
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stat_common);
		
		webView = (WebView) this.findViewById(R.id.wv);
		tv_top_title = (TextView)this.findViewById(R.id.tv_top_title);
		// This text only lasts until the first progress callback replaces it with the progress
		// value.
		tv_top_title.setText("显示");
		btn_top_back = (Button)this.findViewById(R.id.btn_top_back);

		layout_loading = findViewById(R.id.layout_loading);
		layout_loading.setVisibility(View.VISIBLE);

		// JavaScript has to be enabled, or the chart page can neither run nor reach the JsBridge
		// methods.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.requestFocus();
		// The page reaches this activity through the global name "JsBridge", so renaming it breaks
		// every data call from the page.
		webView.addJavascriptInterface(this, "JsBridge");// 添加JS接口
		webView.loadUrl("file:///android_asset/column_wh.html");
		webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					tv_top_title.setText("进度："+newProgress);
					super.onProgressChanged(view, newProgress);
					// The progress text stays in the title after loading, for example it keeps
					// showing 100 once the overlay is gone.
					if (newProgress >= 100) {
						layout_loading.setVisibility(View.GONE);
					}
			}
		});
		setListener();
	}
	
	/**
	 * Only the back button is wired; it closes this screen.
	 */
	private void setListener(){
		btn_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void updateBtn(View view) {
		
	}
	
	/**
	 * 柱状图用数据
	 * @return
	 */
	@android.webkit.JavascriptInterface
	public String getRemoteData() {
		// The page calls this on a background binder thread, not the UI thread. It returns a
		// one-element array whose object holds a name, a color and a "value" array of 12 numbers.
		// It returns null if building the JSON fails.
		Log.i(TAG, "getRemoteData-------------");
		JSONArray jsonArray = null;
		try {
			JSONObject beijing = new JSONObject();
			beijing.put("name", "北京");
			beijing.put("color", "#1f7e92");
			Random random = new Random();
			JSONArray jadata = new JSONArray();
			// Each of the 12 entries is nextInt(40), so every value lies in 0..39, for example
			// [3,17,39,0,...].
			for (int i= 0; i < 12; i++) {
				jadata.put(random.nextInt(40));
			}
			beijing.put("value", jadata);
			
			jsonArray = new JSONArray();
			jsonArray.put(beijing);
			
		}catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
		// jsonArray cannot be null here, because the catch block has already returned.
		return jsonArray.toString();
	}
	
	/**
	 * 饼状图用数据
	 * @return
	 */
	@android.webkit.JavascriptInterface
	public String getRemoteData2() {
		// Builds eight objects, each with a name, the shared color "#b5bcc5" and one random value
		// in 0..39. It returns them as a JSON array string, or null if a JSONException occurs.
		Log.i(TAG, "getRemoteData2-------------");
		String json;
		try {
			JSONArray jsonArray = null;
			Random random = new Random();
			
			JSONObject renren = new JSONObject();
			renren.put("name", "Renren");
			renren.put("color", "#b5bcc5");
			renren.put("value", random.nextInt(40));
			
			JSONObject facebook = new JSONObject();
			facebook.put("name", "Facebook");
			facebook.put("color", "#b5bcc5");
			facebook.put("value", random.nextInt(40));
			
			JSONObject stumbleUpon = new JSONObject();
			stumbleUpon.put("name", "StumbleUpon");
			stumbleUpon.put("color", "#b5bcc5");
			stumbleUpon.put("value", random.nextInt(40));

			JSONObject reddit = new JSONObject();
			reddit.put("name", "reddit");
			reddit.put("color", "#b5bcc5");
			reddit.put("value", random.nextInt(40));

			JSONObject hi5 = new JSONObject();
			hi5.put("name", "Hi5");
			hi5.put("color", "#b5bcc5");
			hi5.put("value", random.nextInt(40));

			JSONObject linkedIn = new JSONObject();
			linkedIn.put("name", "LinkedIn");
			linkedIn.put("color", "#b5bcc5");
			linkedIn.put("value", random.nextInt(40));

			JSONObject twitter = new JSONObject();
			twitter.put("name", "Twitter");
			twitter.put("color", "#b5bcc5");
			twitter.put("value", random.nextInt(40));

			JSONObject other = new JSONObject();
			other.put("name", "Other");
			other.put("color", "#b5bcc5");
			other.put("value", random.nextInt(40));
			
			// The order of the puts below is the order of the slices the page receives.
			jsonArray = new JSONArray();
			jsonArray.put(renren);
			jsonArray.put(facebook);
			jsonArray.put(stumbleUpon);
			jsonArray.put(reddit);
			jsonArray.put(hi5);
			jsonArray.put(linkedIn);
			jsonArray.put(twitter);
			jsonArray.put(other);
			
			json = jsonArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
