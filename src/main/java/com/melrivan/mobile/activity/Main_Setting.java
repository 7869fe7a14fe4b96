/*
 * Settings screen whose single row opens Setting_Upgrade, wired through the setLayout, initView,
 * initData and setListener hooks of AbstractActivity.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrivan.mobile.R;

public class Main_Setting extends AbstractActivity {

	private View layout_checkupdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_settings);
	}

	@Override
	protected void initView() {
		layout_checkupdate = findViewById(R.id.layout_checkupdate);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Assumes initView has already set layout_checkupdate.
	 */
	@Override
	protected void setListener() {
		layout_checkupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main_Setting.this, Setting_Upgrade.class); 
				startActivity(intent);
			}
		});
	}

}
