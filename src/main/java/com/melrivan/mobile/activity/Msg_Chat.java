/*
 * Runs one chat conversation. initData reads the conversation from the intent's JSON extra, loads
 * its stored messages by cid when it has one, and shows them scrolled to the newest. Sending adds
 * the message to the screen at once, then a background task sends it through LqtApiManager, and
 * the post-execute step saves it and updates the conversation's cid, last content, last time and
 * count. A receiver that is registered between onStart and onStop reloads the list from the
 * database on each chat broadcast.
 */
package com.melrivan.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.ChatMsgViewAdapter;
import com.melrivan.mobile.entity.MsgMessage;
import com.melrivan.mobile.entity.MsgUserConversation;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天对话界面
 */
public class Msg_Chat extends AbstractActivity implements View.OnClickListener {
	private Button mBtnBack, btn_send;
	private ListView mListView;
	private TextView tv_title;
	private EditText mEditTextContent;
	private ChatMsgViewAdapter mAdapter;
	private final String TAG = "ChatActivity";
	/**
	 * Starts empty so the adapter always has a list, even for a conversation with no cid yet;
	 * after binding, the list is only changed in place.
	 */
	private List<MsgMessage> mDataArrays = new ArrayList<MsgMessage>();
	private MessageReceiver mReceiver = new MessageReceiver();
	private LqtDBManager dbManager;
	private String name;
	private MsgUserConversation conversation;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_chattinglist);
	}

	@Override
	public void initView() {

		tv_title = (TextView) findViewById(R.id.tv_top_title);
		mListView = (ListView) findViewById(R.id.listview);
		btn_send = (Button) findViewById(R.id.btn_send);
		mBtnBack = (Button) findViewById(R.id.btn_top_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	}

	@Override
	public void initData() {

		dbManager = new LqtDBManager(this);
		// Depends on the caller putting a MsgUserConversation, as JSON, under the key
		// "conversation"; tv_title and mListView must already be set by initView.
		conversation = JsonUtil.json2Object(getIntent().getStringExtra("conversation"),
				MsgUserConversation.class);
		
		tv_title.setText(conversation.getPeerName());
		// A conversation without a cid has no stored messages, so the empty list is kept.
		if (conversation.getCid() != null) {
			
			mDataArrays = dbManager.getMsgMessageDao().getListByCid(
					conversation.getCid());
		}
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// Selecting count - 1 scrolls to the newest message at the bottom.
		mListView.setSelection(mAdapter.getCount() - 1);

	}

	@Override
	protected void setListener() {
		btn_send.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:

			// The text is trimmed only for this check, so input made only of spaces shows the
			// prompt and nothing is sent.
			if (TextUtils.isEmpty(mEditTextContent.getText().toString().trim()))
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			else {
				send();
			}
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}

	/**
	 * 消息发送
	 */
	private void send() {
		// The untrimmed text is what gets sent and stored.
		String contString = mEditTextContent.getText().toString();
		MsgMessage msg = new MsgMessage();
		// The cid can be null for a new conversation; after sending, onPostExecute copies msg's
		// cid into the conversation if the conversation still has none.
		msg.setCid(conversation.getCid());
		msg.setMsgContent(contString);
		msg.setFromUserId(ApplicationManager.getUserInfo().getUserId());
		msg.setFromUserName(ApplicationManager.getUserInfo().getName());
		msg.setToUserId(conversation.getPeerUserId());
		msg.setToUserName(conversation.getPeerName());
		
		msg.setMsgTime(new Date());
		msg.setMsgType("txt");
		// The message appears on screen before the background send runs.
		mDataArrays.add(msg);
		mAdapter.notifyDataSetChanged();
		new LqtAsynTask(1, msg).execute();
		// The input is cleared only after the message object has taken its text.
		mEditTextContent.setText("");
		mListView.setSelection(mListView.getCount() - 1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melrivan.mobile.msg_chat");
		// Register here and unregister in onStop, so broadcasts reload the list only while the
		// screen is started.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
	}

	private class LqtAsynTask extends AbstractAsynTask {
		private int taskid;
		private String newVerson_code;
		private String newVersion_no;
		private boolean upDepResult;
		private boolean updictResult;

		private Long msgId;

		private MsgMessage msg;

		LqtAsynTask(int taskid, MsgMessage msg) {
			this.taskid = taskid;
			this.msg = msg;
		}

		@Override
		protected void doInBackground(String... params) {
			switch (taskid) {
			case 1:
				LqtApiManager.sendMsg(msg);
				break;
			}
		}

		@Override
		protected void onPostExecute() {
			switch (taskid) {
			case 1:
				// The message is saved only after the send step has run; the conversation row is
				// then updated to match.
				new LqtDBManager().getMsgMessageDao().save(msg);
				
				if(conversation.getCid() == null){
					conversation.setCid(msg.getCid());
				}
				conversation.setLastMsgContent(msg.getMsgContent());
				conversation.setLastMsgDate(msg.getMsgTime());
				// The count goes up by one for each message sent, for example 4 becomes 5.
				conversation.setMsgCount(conversation.getMsgCount()+1L);
				new LqtDBManager().getMsgUserConversationDao().createOrUpdate(conversation);
				break;
			}
		}
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// clear plus addAll keeps the same list object the adapter holds; assigning a new
				// list to the field would leave the adapter showing the old one.
				mDataArrays.clear();
				mDataArrays.addAll(dbManager.getMsgMessageDao().getListByCid(
						conversation.getCid()));
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mAdapter.getCount() - 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
