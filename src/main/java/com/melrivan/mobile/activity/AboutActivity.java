/*
 * Shows a static about screen with a titled top bar whose back button closes the activity; the
 * body text is made link-aware.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melrivan.mobile.R;

public class AboutActivity extends Activity {
	
	TextView tv_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		InitTopView();
		
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Without a LinkMovementMethod, link spans in the layout text would display but not
		// respond to taps.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void InitTopView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("关于我们");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}
	
}
