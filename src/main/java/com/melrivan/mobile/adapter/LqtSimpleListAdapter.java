/*
 * Narrows LqtDialogListAdapter to SimpleItem rows and accepts lists of any SimpleItem subtype.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;

import com.melrivan.mobile.entity.SimpleItem;

import java.util.List;

/**
 * 地区、机构等简单列表适配器，每行显示名称
 */
public class LqtSimpleListAdapter extends LqtDialogListAdapter<SimpleItem> {

	@SuppressWarnings("unchecked")
	public LqtSimpleListAdapter(Context context, List<? extends SimpleItem> dataList) {
		// The cast is unchecked; the superclass only reads elements.
		super(context, (List<SimpleItem>) dataList);
	}
}
