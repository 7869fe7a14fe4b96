/*
 * Builds every questionnaire page up front in the constructor, one view per topic. Type "1" gets a
 * radio group with one RadioButton per option, type "2" gets CheckBoxes added to a content layout,
 * and any other or null type gets the fill-in layout. The pager then adds and removes these
 * prebuilt views by position. isViewFromObject holds because instantiateItem returns the view
 * itself. Nothing here reads answers back from the widgets.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.QsTopic;
import com.melrivan.mobile.entity.QsTopicOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷题目页：题型 1 单选、2 多选、其他 填空，每题一页
 */
public class QuestionPagerAdapter extends PagerAdapter {
	private List<View> pageList = new ArrayList<View>();

	public QuestionPagerAdapter(Context context, List<QsTopic> topicList) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (QsTopic topic : topicList) {
			View page;
			// The literal is the receiver of equals, so a null type falls through to the fill-in
			// page.
			if ("1".equals(topic.getTtype())) {
				page = inflater.inflate(R.layout.fr_qs_singlechoose, null);
				RadioGroup group = (RadioGroup) page.findViewById(R.id.radioGroup);
				// Null options leave the group empty instead of failing.
				if (topic.getOptions() != null) {
					for (QsTopicOption option : topic.getOptions()) {
						RadioButton rb = new RadioButton(context);
						rb.setText(option.getOptName());
						group.addView(rb);
					}
				}
			} else if ("2".equals(topic.getTtype())) {
				page = inflater.inflate(R.layout.fr_qs_multichoose, null);
				ViewGroup layout = (ViewGroup) page.findViewById(R.id.layout_content);
				if (topic.getOptions() != null) {
					for (QsTopicOption option : topic.getOptions()) {
						CheckBox cb = new CheckBox(context);
						cb.setText(option.getOptName());
						layout.addView(cb);
					}
				}
			} else {
				page = inflater.inflate(R.layout.fr_qs_completion, null);
			}
			pageList.add(page);
		}
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageList.get(position), 0);
		return pageList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageList.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
