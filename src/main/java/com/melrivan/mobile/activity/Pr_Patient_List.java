/*
 * Shows one department's survey patients in a list that a radio group switches between unfinished
 * and finished records, reading both lists from the local database through LqtDBManager. When the
 * local unfinished list is empty at start, or when the refresh button is pressed, the department's
 * patients are fetched from the server, stored in the database and reloaded by refresh. The two
 * list fields are shared with their adapters, so every reload clears and refills the same
 * instances and then notifies. Tapping a row opens either the finish screen or the survey form. A
 * link on the finished tab submits every unsubmitted record at once.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.Pr_PatientListAdapter;
import com.melrivan.mobile.entity.AppResp;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.manager.UpdateDataManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.view.LqtDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Pr_Patient_List extends AbstractActivity {
	protected static final String TAG = "Pr_Patient_List";
	private RadioGroup radioGroup;
	private ListView lv_patient;
	private TextView btn_back;
	private Button btn_top_right;
	private RadioButton rb1;
	private RadioButton rb2;
	private Pr_PatientListAdapter unFinishAdapter;
	private Pr_PatientListAdapter finishedAdaper;
	private Button btn_add;
	private LqtDialog proDialog;
	/**
	 * Set when the add button opens a new survey form, so the next onStart reloads the lists once;
	 * onStart clears it again.
	 */
	private boolean refreshFlag = false;
	/**
	 * Both lists are passed by reference to their adapters, so reloads replace their contents
	 * rather than the references, or the adapters would keep showing stale rows.
	 */
	List<PrPatient> unFinishPatientList;
	List<PrPatient> finishedPatientList;
	private ProgressDialog progressDialog;
	private TextView tv_info;
	private TextView tv_info_sub;
	private Button btn_submit;
	private Handler handler;
	private LqtDBManager dbManager;
	private String statusFlag;
	private String depCode;
	private String depName;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pr_patient_list);
	}

	@Override
	protected void initView() {
		lv_patient = (ListView) findViewById(R.id.listview);
		btn_back = (TextView) findViewById(R.id.btn_top_back);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info_sub = (TextView) findViewById(R.id.tv_info_sub);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_top_right.setVisibility(View.VISIBLE);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	@Override
	protected void initData() {
		// Needs initView to have run first, since the branches below set the adapter on lv_patient
		// and setInfo reads rb1.
		dbManager = new LqtDBManager(this);
		statusFlag = getIntent().getStringExtra("statusFlag");
		depCode = getIntent().getStringExtra("depCode");
		depName = getIntent().getStringExtra("depName");
		// 数据库中获取未完成列表
		unFinishPatientList = dbManager.getPrPatientDao()
				.getUnfinishPatientList(depCode);
		// In this branch no adapter is set here; after the download is stored, refresh creates the
		// adapter for whichever tab is checked.
		if (unFinishPatientList == null || unFinishPatientList.size() == 0) {// 请求服务器获得数据并填充数据库中
			loadPatientList(depCode);
		} else {
			unFinishAdapter = new Pr_PatientListAdapter(this,
					unFinishPatientList);
			lv_patient.setAdapter(unFinishAdapter);
			setInfo();
		}
		btn_top_right.setText("刷新");
	}

	@Override
	protected void setListener() {
		lv_patient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from whichever adapter is attached at the moment, so one handler
				// serves both tabs.
				PrPatient patient = (PrPatient) lv_patient.getAdapter()
						.getItem(position);
				// Records already marked unsubmitted go to the finish screen; any other status
				// reopens the survey form for that brid, where an END record is shown read-only.
				if (LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(
						patient.getStatus())) {
					Intent intent = new Intent(Pr_Patient_List.this,
							Pr_Finish.class);
					intent.putExtra("brid", patient.getBrid());
					intent.putExtra("depCode", depCode);
					intent.putExtra("depName", depName);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Pr_Patient_List.this,
							Pr_Prevalence_Rate.class);
					intent.putExtra("brid", patient.getBrid());
					intent.putExtra("depCode", depCode);
					intent.putExtra("depName", depName);
					startActivity(intent);
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always goes to the server, even when local rows exist, and hands the downloaded
				// rows to the database before refresh runs.
				loadPatientList(depCode);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					if (unFinishAdapter == null)
						unFinishAdapter = new Pr_PatientListAdapter(Pr_Patient_List.this, unFinishPatientList);
					lv_patient.setAdapter(unFinishAdapter);
					setInfo();
				} else {
					// The finished list is read from the database only on the first switch to this
					// tab; later changes reach it through refresh or the submit check, which
					// refill the same list.
					if (finishedAdaper == null) {
						finishedPatientList = dbManager.getPrPatientDao()
								.getFinishedPatientList(depCode);
						finishedAdaper = new Pr_PatientListAdapter(
								Pr_Patient_List.this, finishedPatientList);
					}
					lv_patient.setAdapter(finishedAdaper);
					setInfo();
				}
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pr_Patient_List.this,
						Pr_Prevalence_Rate.class);
				// Set before leaving so that onStart on return reloads the lists and picks up
				// whatever the form saved.
				refreshFlag = true;// 刷新界面
				intent.putExtra("depCode", depCode);
				intent.putExtra("depName", depName);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onstart:" + refreshFlag);
		if (refreshFlag) {
			refreshFlag = false;
			// The form writes its data in its own onStop, which Android runs after this activity
			// has started again, so the 1000 ms delay lets that write land before the lists are
			// re-read.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refresh();// 刷新数据
				}
			}, 1 * 1000);
		}
		super.onStart();
	}

	/**
	 * dep_no is sent as deptId, but the response is stored under the depCode field; every call
	 * here passes depCode, so the two match.
	 */
	private void loadPatientList(final String dep_no) {
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		progressDialog.setTitle("提示");
		// 设置ProgressDialog 提示信息
		progressDialog.setMessage("正在加载数据,请稍候...");
		// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		progressDialog.setCancelable(true);
		// 让ProgressDialog显示
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("deptId", dep_no);
		String url = LqtServerApiEnum.GETPATIENTLIST.getFullPath();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				try {
					// The dialog is closed before parsing so it goes away even if parsing throws.
					progressDialog.cancel();
					String respStr = new String(bytes);
					Log.i(TAG, respStr);
					Gson gson = new Gson();
					// A parse failure, a null body or a missing data field lands in the catch
					// below and only shows the failure toast; when the error comes before
					// updateDepPatinet the database is not touched.
					AppResp<PrPatient> appResp = gson.fromJson(
							respStr,
							new TypeToken<AppResp<PrPatient>>() {
							}.getType());
					dbManager.getPrPatientDao().updateDepPatinet(
							appResp.getData(), depCode);
					// refresh re-reads both tabs from the database instead of using the parsed
					// list, so the screen shows exactly what was stored.
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Pr_Patient_List.this, "加载数据失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				Log.i(TAG, "-----------onFailure");
				progressDialog.cancel();
				Toast.makeText(Pr_Patient_List.this, "加载数据失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	//刷新,获得未完成,已完成数据库的条数
	private void refresh() {
		// Clearing and refilling keeps the list objects the adapters already hold, so
		// notifyDataSetChanged is enough to redraw.
		unFinishPatientList.clear();
		unFinishPatientList.addAll(dbManager.getPrPatientDao()
				.getUnfinishPatientList(depCode));
		// The finished list does not exist yet if the finished tab was never opened, so it is
		// created empty before filling.
		if (finishedPatientList == null) {
			finishedPatientList = new ArrayList<PrPatient>();
		}
		finishedPatientList.clear();
		finishedPatientList.addAll(dbManager.getPrPatientDao()
				.getFinishedPatientList(depCode));
		// Only the visible tab's adapter is created or notified; the other tab's adapter, if
		// already built, shares the refilled list and shows the new rows when the radio listener
		// attaches it again.
		if (rb1.isChecked()) {
			if (unFinishAdapter == null) {
				unFinishAdapter = new Pr_PatientListAdapter(Pr_Patient_List.this,
						unFinishPatientList);
				lv_patient.setAdapter(unFinishAdapter);
			} else {
				unFinishAdapter.notifyDataSetChanged();
			}
			setInfo();
		} else {
			if (finishedAdaper == null) {
				finishedAdaper = new Pr_PatientListAdapter(Pr_Patient_List.this,
						finishedPatientList);
				lv_patient.setAdapter(finishedAdaper);
			} else {
				finishedAdaper.notifyDataSetChanged();
			}
			setInfo();
		}
	}

	private void setInfo() {
		if (!rb1.isChecked()) {
			tv_info_sub.setVisibility(View.GONE);
			// Example: 5 finished records of which 2 have UNSUBMIT status give a header with 5 and
			// a sub line reading 其中有2人未提交，点此 followed by the clickable 全部提交.
			String info = depName + "已完成人数" + finishedPatientList.size() + "人";
			tv_info.setText(info);
			int count = 0;
			for (PrPatient patient : finishedPatientList) {
				if (LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(patient.getStatus()))
					count++;
			}
			if (count > 0) {
				tv_info_sub.setVisibility(View.VISIBLE);
				tv_info_sub.setClickable(true);
				String subinfo = "其中有" + count + "人未提交，点此";
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						showDialog();
					}
				};
				SpannableString spanableInfo = new SpannableString("全部提交");
				// The span covers indices 0 to 4, exactly the four characters of 全部提交, so only
				// those words open the confirmation dialog.
				spanableInfo.setSpan(clickableSpan, 0, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_info_sub.setText(subinfo);
				tv_info_sub.append(spanableInfo);
				tv_info_sub.append(" ");
				// LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it
				// the span never fires.
				tv_info_sub
						.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} else {
			String info = depName + "未完成人数" + unFinishPatientList.size() + "人";
			tv_info.setText(info);
			tv_info_sub.setVisibility(View.GONE);
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("数据提交后不能再修改，请确保网络可用，是否全部提交？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the whole finished list; submitPatientList itself skips records whose
				// status is not UNSUBMIT.
				submitPatientList(finishedPatientList);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 提交现患率数据
	private void submitPatientList(List<PrPatient> patientList) {
		// No result from submitPrInfo is checked in this loop; success is judged later by
		// re-reading the database.
		for (PrPatient patient : patientList) {
			if (LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(
					patient.getStatus()))
				UpdateDataManager.submitPrInfo(this, patient.getBrid());
		}
		Toast.makeText(this, "数据已提交，请及时刷新", Toast.LENGTH_SHORT).show();
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Ten seconds later the stored count of UNSUBMIT records for this department
				// decides the outcome: zero or fewer shows the completion toast, otherwise the
				// refreshed sub line still offers to submit the rest.
				long count = dbManager
						.getPrPatientDao()
						.getCount(depCode,
								LqtEnum.TASK_STATUS.UNSUBMIT.getCode());
				// 保持适配器持有的列表实例不变
				finishedPatientList.clear();
				finishedPatientList.addAll(dbManager.getPrPatientDao()
						.getFinishedPatientList(depCode));
				// finishedAdaper exists here because the submit link only appears on the finished
				// tab, and both the radio listener and refresh build that adapter before calling
				// setInfo.
				finishedAdaper.notifyDataSetChanged();
				setInfo();
				if (count <= 0)
					Toast.makeText(Pr_Patient_List.this, "提交完成",
							Toast.LENGTH_SHORT).show();
			}
		};
		// The check runs once only; if submission takes longer than 10 000 ms the list has to be
		// refreshed by hand.
		handler.postDelayed(runnable, 10 * 1000);
	}
}
