/*
 * Appointment screen with a titled top bar and link-aware body text. initView binds the views and
 * the back button. initData then appends a four-character clickable span to tv_weixin; tapping it
 * starts an ACTION_VIEW intent for a fixed web page, which the system hands to a browser.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melrivan.mobile.R;

public class GuahaoActivity extends Activity {
	
	TextView tv_content;
	private TextView tv_weixin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao);
		initView();
		initData();
	}
	
	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		TextView tv_top = (TextView) findViewById(R.id.tv_top_title);
		
		tv_weixin =(TextView) findViewById(R.id.tv_weixin);
		
		tv_top.setText("预约挂号");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuahaoActivity.this.finish();
			}
		});
	}
	
	private void initData() {
		tv_weixin.setClickable(true);
		ClickableSpan clickableSpan = new ClickableSpan() {
		    @Override    
		     public void onClick(View widget) { 
		        Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  Uri content_url = Uri.parse("http://weixin.91160.com/index.php");
				  intent.setData(content_url);
				  startActivity(intent);
		    }
		};
		
		SpannableString spanableInfo = new SpannableString("现在就去");
		// The range 0 to 4 covers the whole four-character string. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge out of the link.
		spanableInfo.setSpan(clickableSpan, 0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		// append keeps any text tv_weixin already has from the layout and puts the link after it.
		tv_weixin.append(spanableInfo);
		// ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
		tv_weixin.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
