/*
 * Shows the stored conversations in a list and opens a chat screen for the one tapped.
 * onCreateView inflates the layout, loads the list from the database through getdata, gives it to
 * the adapter and registers the click handler. A tap first marks that conversation read in the
 * database, then starts Msg_Chat with the conversation passed as JSON. refresh reloads the list
 * from the database and redraws it.
 */
package com.melrivan.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Msg_Chat;
import com.melrivan.mobile.adapter.Msg_ConvAdapter;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConvFragment extends Fragment {
	private static final String TAG = "ConvFragment";
	private ListView lv_listview;
	private Msg_ConvAdapter adapter;
	private LqtDBManager dbManager= new LqtDBManager(this.getActivity());
	/**
	 * getdata assigns this field and passes the same object to the adapter. refresh then clears
	 * and refills that object instead of assigning a new one.
	 */
	List<MsgUserConversation> convList= new ArrayList<MsgUserConversation>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_msg_conv, container, false);
		lv_listview = (ListView)view.findViewById(R.id.lv_listview);
		adapter =new Msg_ConvAdapter(this.getActivity(),this.getdata());
		lv_listview.setAdapter(adapter);
		this.setListener();
		return view;
	}

	
	private void setListener(){
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int location, long arg3) {
				MsgUserConversation conv = convList.get(location);
				//更新已读计数
				dbManager.getMsgUserConversationDao().updateReadCount(conv.getCid());
				adapter.notifyDataSetChanged();
				Intent in = new Intent(ConvFragment.this.getActivity(),Msg_Chat.class);
				in.putExtra("conversation", JsonUtil.Object2json(conv));
				ConvFragment.this.startActivity(in);
			}
		});
	}
	
	private List<MsgUserConversation> getdata(){
		convList = dbManager.getMsgUserConversationDao().getList();
		return convList;
		

	}

	public void refresh(){
		convList.clear();
		convList.addAll(dbManager.getMsgUserConversationDao().getList());
		adapter.notifyDataSetChanged();
	}
}
