/*
 * Chat list adapter with two row layouts. getItemViewType compares the signed-in user's id from
 * ApplicationManager with each message's sender id and returns 1 for the user's own messages, 0
 * otherwise. getView uses that type to choose the right- or left-aligned layout when it inflates a
 * new row. It refills the time, sender name and content on every call.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.MsgMessage;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;

/**
 * 聊天消息适配器：自己发的在右边，对方的在左边
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private List<MsgMessage> dataList;
	private LayoutInflater inflater;

	public ChatMsgViewAdapter(Context context, List<MsgMessage> dataList) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType returns, so recycled rows keep the matching
		// layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Long selfId = ApplicationManager.getUserInfo().getUserId();
		// A null user id puts every message on the left (type 0). For example, user 7 with sender
		// 7 gives type 1.
		return selfId != null && selfId.equals(dataList.get(position).getFromUserId()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(getItemViewType(position) == 1
					? R.layout.chatting_item_msg_text_right : R.layout.chatting_item_msg_text_left, null);
		}
		MsgMessage msg = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(LqtCommonUtil.showFormateMsgDate(msg.getMsgTime()));
		((TextView) convertView.findViewById(R.id.tv_username)).setText(msg.getFromUserName());
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(msg.getMsgContent());
		return convertView;
	}
}
