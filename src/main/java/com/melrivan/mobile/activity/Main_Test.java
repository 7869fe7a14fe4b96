/*
 * Activity that only inflates the main_test layout; its view, data and listener hooks do nothing.
 */
package com.melrivan.mobile.activity;

import com.melrivan.mobile.R;

public class Main_Test extends AbstractActivity {

	@Override
	protected void setLayout() {
		setContentView(R.layout.main_test);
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

}
