/*
 * Lists the contacts of the user's unit, excluding the user, and opens a chat with the tapped
 * contact. onCreateView reads the stored contacts into contactList, which backs the adapter, and
 * calls the server only when none are stored. refresh downloads the list in the background and
 * then reloads it from the database. Tapping a row finds the stored conversation for that peer, or
 * builds an unsaved one. It then hands the conversation to Msg_Chat as JSON under the key
 * conversation.
 */
package com.melrivan.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.activity.Msg_Chat;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.MsgContactor;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.ImageUtil;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：本单位的用户（不含自己），点击进入与其的会话
 */
public class ContactFragment extends Fragment {
	private ListView lv_listview;
	private View layout_loading;
	private ContactAdapter adapter;
	private LqtDBManager dbManager;
	/**
	 * One list shared by the adapter and the click handler. ListView positions index straight into
	 * it, so it must change only together with notifyDataSetChanged.
	 */
	private List<MsgContactor> contactList = new ArrayList<MsgContactor>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contactlist, container, false);
		dbManager = new LqtDBManager(getActivity());
		lv_listview = (ListView) view.findViewById(R.id.lv_listview);
		layout_loading = view.findViewById(R.id.layout_loading);
		adapter = new ContactAdapter(inflater);
		lv_listview.setAdapter(adapter);
		setListener();
		// Must run after setAdapter, because loadFromDb calls adapter.notifyDataSetChanged.
		loadFromDb();
		// 本地还没有联系人时从服务器取
		if (contactList.size() == 0) {
			refresh();
		}
		return view;
	}

	private void setListener() {
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MsgContactor contactor = contactList.get(position);
				// Reuses a stored conversation when one exists, so its cid and counters carry
				// over. Otherwise a fresh one with ctype 1, msgCount 0 and no cid is passed on
				// without being saved.
				MsgUserConversation conv = dbManager.getMsgUserConversationDao().findConversation(contactor.getUserId());
				if (conv == null) {
					conv = new MsgUserConversation();
					conv.setPeerUserId(contactor.getUserId());
					conv.setPeerName(contactor.getName());
					conv.setCtype(1L);
					conv.setMsgCount(0L);
				}
				Intent in = new Intent(getActivity(), Msg_Chat.class);
				in.putExtra("conversation", JsonUtil.Object2json(conv));
				startActivity(in);
			}
		});
	}

	private void loadFromDb() {
		contactList.clear();
		List<MsgContactor> list = dbManager.getMsgContactorDao().getList();
		Long selfId = ApplicationManager.getUserInfo().getUserId();
		if (list != null) {
			for (MsgContactor c : list) {
				// Leaves out the signed-in user, so no chat can be opened with oneself. The two
				// Long objects are compared with equals rather than by reference.
				if (!c.getUserId().equals(selfId)) {
					contactList.add(c);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 从服务器重新取联系人（GETCONTACTOR），存库后刷新列表
	 */
	public void refresh() {
		// layout_loading is assigned in onCreateView, so a call made before the view exists does
		// nothing.
		if (layout_loading == null) {
			return;
		}
		layout_loading.setVisibility(View.VISIBLE);
		new AbstractAsynTask() {
			@Override
			protected void doInBackground(String[] params) {
				LqtApiManager.getContactorList(getActivity());
			}

			@Override
			protected void onPostExecute() {
				// Runs once the download step ends. The list is rebuilt from the database, so it
				// shows whatever the API call stored, and stays the same if nothing was stored.
				layout_loading.setVisibility(View.GONE);
				loadFromDb();
			}
		}.execute();
	}

	private class ContactAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ContactAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_contact_list, null);
			}
			MsgContactor contactor = contactList.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(contactor.getName());
			// A contact without an avatar path gets an empty url. A stored path has its
			// backslashes turned into forward slashes and is appended to the server's upload-image
			// base.
			String url = LqtCommonUtil.isNotEmpty(contactor.getImageUrl())
					? "http://app.example/uploadimage/" + contactor.getImageUrl().replace("\\", "/") : "";
			ImageUtil.asynLoadImage((ImageView) convertView.findViewById(R.id.iv_avatar), url, contactor.getUserId(), true);
			return convertView;
		}
	}
}
