/*
 * Placeholder screen that shows a "开发中" title and a back button that closes it; the other setup
 * hooks are empty.
 */
package com.melrivan.mobile.activity;

import android.view.View;
import android.widget.TextView;

import com.melrivan.mobile.R;

public class Devloping extends AbstractActivity  {

	@Override
	protected void setLayout() {
		setContentView(R.layout.developing);
		// Set up inside setLayout right after the content view, because the other hooks do nothing
		// here.
		InitTopView();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}
	
	private void InitTopView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("开发中");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Devloping.this.finish();
			}
		});
	}
	

}
