/*
 * Shows three question pages in a swipeable pager, one for each topic type "1", "2" and "3".
 * initData builds the topic list and its QuestionPagerAdapter. setListener uses both viewPager
 * (from initView) and pagerAdapter (from initData), so it must run after those two methods.
 */
package com.melrivan.mobile.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.QuestionPagerAdapter;
import com.melrivan.mobile.entity.QsTopic;

import java.util.ArrayList;
import java.util.List;

public class Qs_Question extends AbstractActivity {

	private ViewPager viewPager = null;

	private QuestionPagerAdapter pagerAdapter = null;
	private List<QsTopic> topicList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_question);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.qs_viewpager);
	}

	@Override
	protected void initData() {
		// Each topic carries only its type, so the adapter decides from the type what each page
		// shows; list order is page order.
		topicList = new ArrayList<QsTopic>();
		QsTopic type1 = new QsTopic();
		type1.setTtype("1");
		topicList.add(type1);
		QsTopic type2 = new QsTopic();
		type2.setTtype("2");
		topicList.add(type2);
		QsTopic type3 = new QsTopic();
		type3.setTtype("3");
		topicList.add(type3);
		pagerAdapter=new QuestionPagerAdapter(this,topicList);
		
	}

	@Override
	protected void setListener() {
		viewPager.setAdapter(pagerAdapter);
		// Opens on the first page, the topic with type "1".
		viewPager.setCurrentItem(0);
	}

}
