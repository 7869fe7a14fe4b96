/*
 * Renders conversation rows with the peer name, avatar, last message, formatted time and unread
 * badge. Contacts are loaded from the database once in the constructor and are used to look up
 * avatar image paths by peer user id, so contacts added later are not seen until a new adapter is
 * built. Each bind inflates a fresh row and starts an asynchronous avatar load keyed by the peer
 * id.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.MsgContactor;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.ImageUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;

/**
 * 消息会话列表adapter
 */
public class Msg_ConvAdapter extends BaseAdapter {

	// Context
	private Context context;
	private List<MsgUserConversation> dataList;
	private LayoutInflater inflater;
	private  List<MsgContactor> contactorList;

	public Msg_ConvAdapter(Context context, List<MsgUserConversation> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		LqtDBManager dbManager = new LqtDBManager(context);
		// This single query serves every avatar lookup made by this adapter.
		contactorList = dbManager.getMsgContactorDao().getList();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public MsgUserConversation getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused: each call inflates a new row and fills a new holder that is
		// not stored as a tag.
		ViewHolder holder = new ViewHolder();
		MsgUserConversation 	conversation = getItem(position);	
		
		int membersNum = 0;
		// creatConvertView does not use its argument and always inflates the single-person layout.
		View view = creatConvertView(membersNum);
		
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		// The peer user id serves both to find the image path and as the key for the asynchronous
		// load; an unknown peer passes an empty path.
		ImageUtil.asynLoadImage(holder.iv_avatar,getImageUrlFromContactor(conversation.getPeerUserId()),conversation.getPeerUserId(),true);
		holder.tv_unread = (TextView) view.findViewById(R.id.tv_unread);
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holder.msgState = (ImageView) view.findViewById(R.id.msg_state);
		
		holder.tv_name.setText(conversation.getPeerName());
		holder.tv_time.setText(LqtCommonUtil.showFormateMsgDate(conversation.getLastMsgDate()));
		// A null or zero count hides the badge with INVISIBLE, which keeps its space in the row.
		if (conversation.getUnreadCount()==null ||conversation.getUnreadCount() == 0) {
			holder.tv_unread.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_unread.setVisibility(View.VISIBLE);
			holder.tv_unread.setText(conversation.getUnreadCount() + "");
		}
		holder.tv_content.setText(conversation.getLastMsgContent());
		
		return view;
	}
	
	private View creatConvertView(int size){
		
		return inflater.inflate(R.layout.msg_conv_item_single,null, false);
	}
	
	private void showUserAvatar(ImageView iamgeView, String avatar) {
	}
	
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	/**
	 * Returns an empty string for a null id or when no contact matches. Otherwise it takes the
	 * first contact with the same user id and a non-empty image path, turns its backslashes into
	 * forward slashes and appends it to the upload base path.
	 */
	private String getImageUrlFromContactor(Long userId){
		String url = "";

		if(userId == null){
			return url;
		}
		for(MsgContactor contactor:contactorList){
  		// Equality is tested by subtracting the unboxed ids, so matching ids give 0.
  		if((contactor.getUserId()-userId==0)&&LqtCommonUtil.isNotEmpty(contactor.getImageUrl())){
  			System.out.println(contactor.getImageUrl());
  			url = "http://app.example/uploadimage/"+contactor.getImageUrl().replace("\\", "/");
  			break;
  		}
  	}
		return url;
	}

	/**
	 * Holds one row's child views while getView fills them.
	 */
	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_unread;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		ImageView msgState;
	}

	
}
