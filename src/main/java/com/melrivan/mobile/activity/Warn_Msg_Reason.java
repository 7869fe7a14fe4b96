/*
 * Shows the suspected-infection evidence for one inpatient. initData reads the zyid extra, shows
 * the loading view and starts a task whose doInBackground fetches the list through LqtApiManager
 * into the shared reasonList field. onPostExecute then hides the loading view and either shows the
 * no-data view or attaches a ReasonAdapter that reads reasonList. The adapter is only created
 * after the fetch has filled the field.
 */
package com.melrivan.mobile.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.WarnYsgrys;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.net.LqtApiManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 诊断依据：按住院ID从服务器取该病人的疑似感染依据列表
 */
public class Warn_Msg_Reason extends AbstractActivity {

	private ListView lv_reason;
	private View layout_loading;
	private View layout_nodata;
	private String zyid;
	private List<WarnYsgrys> reasonList;

	@Override
	protected void setLayout() {
		setContentView(R.layout.warn_ysgr_reason);
	}

	@Override
	protected void initView() {
		lv_reason = (ListView) findViewById(R.id.listview);
		layout_loading = findViewById(R.id.layout_loading);
		layout_nodata = findViewById(R.id.layout_nodata);
		((TextView) findViewById(R.id.tv_top_title)).setText("诊断依据");
	}

	@Override
	protected void initData() {
		// If the extra is missing, zyid is null and is passed on to the request unchanged.
		zyid = getIntent().getStringExtra("zyid");
		layout_loading.setVisibility(View.VISIBLE);
		new LqtAsynTask().execute();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class LqtAsynTask extends AbstractAsynTask {
		@Override
		protected void doInBackground(String... params) {
			// The two trailing parameters are passed as null; a null result is handled in
			// onPostExecute.
			reasonList = LqtApiManager.getWarnYsgrysList(Warn_Msg_Reason.this, zyid, null, null);
		}

		@Override
		protected void onPostExecute() {
			layout_loading.setVisibility(View.GONE);
			// Null and empty lists both count as no data; in that case the list view gets no
			// adapter.
			if (reasonList == null || reasonList.size() == 0) {
				layout_nodata.setVisibility(View.VISIBLE);
			} else {
				lv_reason.setAdapter(new ReasonAdapter());
			}
		}
	}

	private class ReasonAdapter extends BaseAdapter {
		/**
		 * Date-only pattern, so the time of day of a check is dropped.
		 */
		private SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");

		@Override
		public int getCount() {
			return reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// inflater comes from the superclass. Because rows are recycled, every text below
				// is set again on each call.
				convertView = inflater.inflate(R.layout.warn_reason_item, null);
			}
			WarnYsgrys ys = reasonList.get(position);
			((TextView) convertView.findViewById(R.id.tv_seq)).setText(String.valueOf(position + 1));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(ys.getYsName());
			((TextView) convertView.findViewById(R.id.tv_info)).setText(ys.getYsValue());
			((TextView) convertView.findViewById(R.id.tv_date)).setText(
					ys.getCheckTime() == null ? "" : formate.format(ys.getCheckTime()));
			return convertView;
		}
	}
}
