/*
 * Collects the setup for a new hand-hygiene survey, saves it as a new local record and opens
 * Qs_WashHand_Doing for its first moment. The department comes from a dialog listing the
 * organisation departments for the user's unit. When that list is empty, the dialog falls back to
 * dictionary entries of the STATDEP type. Its search box filters the dictionary list in memory or
 * queries the department DAO, depending on which source filled the list. When nothing matches, it
 * offers the typed text as a custom department. The moment count comes from a fixed pick list or
 * is typed directly, and saveRecord must run before the intent is sent because it produces the
 * record id.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.entity.SimpleItem;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Qs_WashHand_Start extends AbstractActivity {

	protected static final String TAG = Qs_WashHand_Start.class
			.getSimpleName();

	private LinearLayout layout;
	private Button btn_start;
	private EditText et_moment_sum;
	private PopupWindow popupWindow;
	private View iv_dep_down, iv_moment_down;
	private TextView tv_dep;
	private EditText et_dep;
	private LqtDBManager dbManager;
	private WashHandRecord record;
	/**
	 * Filled from the text field inside saveRecord and sent on as the "sumMoment" string.
	 */
	private String momentTimes;
	private String duration;
	/**
	 * Null until a dialog row is tapped. saveRecord then uses its code and name.
	 */
	private SimpleItem selectDep;
	private ArrayAdapter<OrgDep> depAdapter;
	private ListView listView;
	/**
	 * Non-null only after the dictionary fallback ran, and that decides which search path the text
	 * watcher uses.
	 */
	private List<SysDict> statDepList;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.qs_washhand_start);
	}

	@Override
	protected void initView() {
		// 初始化Top view
		InitTopView();
		et_moment_sum = (EditText) this.findViewById(R.id.et_momentsum);
		btn_start = (Button) this.findViewById(R.id.btn_start);
		iv_dep_down = this.findViewById(R.id.iv_dep_down);
		iv_moment_down = this.findViewById(R.id.iv_moment_down);
		tv_dep = (TextView) this.findViewById(R.id.tv_dep);
		et_dep = (EditText) this.findViewById(R.id.et_dep);
	}

	private void InitTopView() {
		TextView tv_top = (TextView) this.findViewById(R.id.tv_top_title);
		Button btn_top_right = (Button) this.findViewById(R.id.btn_top_right);

		btn_top_right.setText("历史记录");
		btn_top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Qs_WashHand_Start.this,
						Qs_WashHand_History.class);
				startActivity(intent);
			}
		});
		tv_top.setText("手卫生调查");

		TextView btn_back = (TextView) this.findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Qs_WashHand_Start.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		record = new WashHandRecord();
		dbManager = new LqtDBManager(this);
		ApplicationManager.getUserInfo(this).getUnitId();
	}

	@Override
	protected void setListener() {
		// The record is saved inside this click, so each tap on start inserts a new record.
		btn_start.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始调查，跳转到调查页面
				Intent intent = new Intent(Qs_WashHand_Start.this,
						Qs_WashHand_Doing.class);
				// 存储记录信息,将其主键传递到下一个界面使用
				Long recordId = saveRecord();
				// 传递recordId
				intent.putExtra("recordId", recordId);
				// 传递当前第几次时机调查
				intent.putExtra("curMoment", 1L);
				// 传递预期的调查次数
				intent.putExtra("sumMoment", momentTimes);
				// 传递调查结束时允许的持续时长
				intent.putExtra("duration", duration);
				// 传递选择科室的信息
				if (selectDep != null)
					intent.putExtra("selectDepName", selectDep.getName());

				// Finishing removes the setup screen from the back stack, so back from the survey
				// does not return here.
				Qs_WashHand_Start.this.startActivity(intent);
				Qs_WashHand_Start.this.finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		tv_dep.setClickable(true);
		tv_dep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDepListDialog();
			}
		});
		iv_dep_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDepListDialog();
			}
		});
		iv_moment_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMomenetDialog();
			}
		});
	}

	/* 存储记录信息,先设默认值,并返回recordId */
	private Long saveRecord() {
		// A visible free-text field, or no department picked from the dialog, gives depNo "0" with
		// the typed name.
		if (selectDep == null || et_dep.getVisibility() == View.VISIBLE) {
			record.setDepNo("0");
			record.setDepName(et_dep.getText().toString());
		} else {
			// A department picked from the dialog supplies both its code and its name.
			record.setDepNo(selectDep.getCode());
			record.setDepName(selectDep.getName());
		}
		// Stored as the raw text of the field; a value picked from the dialog and a typed one are
		// treated alike.
		momentTimes = et_moment_sum.getText().toString();
		record.setMomentTimes(momentTimes);
		record.setStartTime(new Date());
		record.setDuration(duration);
		record.setUserId(ApplicationManager.getUserInfo(this).getUserId());
		record.setUnitId(ApplicationManager.getUserInfo(this).getUnitId());
		// New records start at status UNFINISH. Preview treats the TASK_STATUS END code as already
		// submitted.
		record.setStatus(LqtEnum.TASK_STATUS.UNFINISH.getCode());
		// The id returned by the DAO becomes the "recordId" extra that the later screens load by.
		return dbManager.getWashHandDao().saveRecord(record);
	}

	/**
	 * 自定义对话框
	 */
	private void showMomenetDialog() {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		// The dialog is shown before its window content is replaced with the list layout.
		dlg.show();

		window.setContentView(R.layout.dialog_list);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText("请选择时机数");
		ListView listview = (ListView) window.findViewById(R.id.listview);
		// Picking an entry only writes it into the editable field, which can still be changed
		// afterwards.
		final List<String> momentList = Arrays.asList("5", "10", "15", "20",
				"30");
		LqtDialogListAdapter<String> adapter = new LqtDialogListAdapter<String>(
				this, momentList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				et_moment_sum.setText(momentList.get(position));
				dlg.cancel();
			}
		});

	}

	private void showDepListDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(Qs_WashHand_Start.this)
				.create();
		Window window = dlg.getWindow();
		dlg.show();
		// 此处为了让输入法能够显示
		dlg.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// The soft keyboard is requested so the search box can be typed into at once.
		dlg.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setContentView(R.layout.dialog_list);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		final EditText et_search = (EditText) window.findViewById(R.id.et_search);
		ListView listview = (ListView) window.findViewById(R.id.listview);
		// 设置listview高度为手机高度的3/5
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// The list is 3/5 of the screen height in integer pixels: 1920 gives 5760 / 5 = 1152.
		params.height = Math.round(getResources().getDisplayMetrics().heightPixels
				* 3 / 5);
		listview.setLayoutParams(params);

		// 若组织机构科室列表为空，则显示统计科室
		final List depList = dbManager.getOrgDepDao().getDepList(
				ApplicationManager.getUserInfo().getUnitId());
		// The fallback copies the dictionary entries into depList and keeps them in statDepList,
		// which also switches search to the in-memory filter.
		if (depList == null || depList.size() == 0) {
			statDepList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.STATDEP.getCode());
			depList.addAll(statDepList);
		}

		// 加载科室数据代码
		tv_info.setText("请选择科室");
		// The adapter wraps depList itself, so the clear and refill in the text watcher appear
		// once notifyDataSetChanged runs.
		final LqtDialogListAdapter adapter = new LqtDialogListAdapter<OrgDep>(
				this, depList);
		listview.setAdapter(adapter);
		// 为列表添加点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows are read through SimpleItem for both the code and the name.
				selectDep = (SimpleItem) adapter.getItem(position);
				tv_dep.setText(selectDep.getName());
				dlg.cancel();
			}
		});

		// 显示搜索框
		et_search.setVisibility(View.VISIBLE);
		/** 搜索框文本变化监听器 */
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 清空参部门数据
				String searchKey = et_search.getText().toString();
				// Clears the shared list before each refill, so results never pile up across
				// keystrokes.
				depList.clear();
				List<?> templist;
				if (statDepList != null && statDepList.size() > 0) {
					templist = filter(searchKey.toLowerCase());
				} else {
					templist = dbManager.getOrgDepDao().searchDep(
							searchKey.toLowerCase());
				}

				// With no match, the list holds one custom OrgDep: empty code, id 0, and the typed
				// text as its name. Typing "abc" with no match therefore offers a single row
				// "abc".
				if (templist == null || templist.size() == 0) {
					// 添加到调查部门列表中
					OrgDep diyDep = new OrgDep();
					// 将定义部门的选型都置为空，此处从返回结果的是否为空可以判断是否用户在定义科室
					diyDep.setDepCode("");
					diyDep.setDepId(0L);
					diyDep.setDepName(searchKey);
					depList.add(diyDep);
				} else
					depList.addAll(templist);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 在字典库表中搜索科室
	 */
	private List<SysDict> filter(String searchKey) {
		System.out.println("searchKey:" + searchKey);
		List<SysDict> resultList = new ArrayList<SysDict>();
		// Keeps each dictionary entry whose code contains the lowercased key as a substring. The
		// codes themselves are compared as stored.
		for (SysDict dict : statDepList) {
			if (dict.getCode().contains(searchKey))
				resultList.add(dict);
		}
		return resultList;
	}
}
