/*
 * Edits one prevalence-survey patient record across five fragment pages in a ViewPager, with a
 * scrollable row of five tab labels kept in step with the visible page. onCreate runs setup in a
 * fixed order: initData loads or creates the PrPatient and decides whether it is already submitted
 * before the top bar and the fragments, which both depend on that, are built. All newly built
 * fragments receive the same patient object, and saveAll asks each of them to persist its part
 * whenever the activity stops, unless the record has END status. The finish button marks the
 * record unsubmitted and hands over to the finish screen.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MyFragmentPagerAdapter;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.fragment.DangerFragment;
import com.melrivan.mobile.fragment.InfectFragment;
import com.melrivan.mobile.fragment.InvasiveFragment;
import com.melrivan.mobile.fragment.MedicineFragment;
import com.melrivan.mobile.fragment.PatientFragment;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class Pr_Prevalence_Rate extends FragmentActivity {
	protected static final String TAG = "Qs_Prevalence_Rate";
	private TextView tv_brxx;
	private TextView tv_grxx;
	private TextView tv_kjyw;
	private TextView tv_wxys;
	private TextView tv_qxx;
	private HorizontalScrollView scrollView;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;
	private PatientFragment patientFragment;
	private InfectFragment infectFragment;
	private MedicineFragment medicineFragment;
	private DangerFragment dangerFragment;
	private InvasiveFragment invasiveFragment;
	private List<TextView> tvTabList;
	private int width;
	private int curIndex;
	private LqtDBManager dbManager;
	private PrPatient patient;
	private String depCode;
	private String depName;
	private String brid;
	/**
	 * True only for an existing record whose status is END; it hides the finish button and makes
	 * saveAll do nothing.
	 */
	private boolean isSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initData();
		initView();
		initTopView();
		InitViewPager();
	}

	protected void setLayout() {
		setContentView(R.layout.qs_prevalence_rate);
	}

	protected void initView() {
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		tvTabList = new ArrayList<TextView>();
		tv_brxx = (TextView) findViewById(R.id.tv_brxx);
		// The first tab starts selected to match page 0, since onPageSelected only fires on later
		// page changes.
		tv_brxx.setSelected(true);
		tv_wxys = (TextView) findViewById(R.id.tv_wxys);
		tv_grxx = (TextView) findViewById(R.id.tv_grxx);
		tv_kjyw = (TextView) findViewById(R.id.tv_kjyw);
		tv_qxx = (TextView) findViewById(R.id.tv_qxx);
		// These indices must match the fragment order in InitViewPager and the cases in switchTab:
		// PatientFragment, InfectFragment, MedicineFragment, DangerFragment, InvasiveFragment.
		tvTabList.add(0, tv_brxx);
		tvTabList.add(1, tv_grxx);
		tvTabList.add(2, tv_kjyw);
		tvTabList.add(3, tv_wxys);
		tvTabList.add(4, tv_qxx);

		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, used by scroll to size the tab-strip steps.
		width = wm.getDefaultDisplay().getWidth();

	}

	WindowManager wm = this.getWindowManager();

	private void initData() {
		dbManager = new LqtDBManager(this);
		depCode = this.getIntent().getStringExtra("depCode");
		depName = this.getIntent().getStringExtra("depName");
		brid = getIntent().getStringExtra("brid");
		// 新增
		if (LqtCommonUtil.isEmpty(brid)) {
			patient = new PrPatient();
			patient.setBrid(LqtCommonUtil.getUUID());
			patient.setDeptId(depCode);
			patient.setStatus(LqtEnum.TASK_STATUS.UNFINISH.getCode());
			brid = patient.getBrid();
		} else {
			// 已存在数据
			patient = dbManager.getPrPatientDao().getPatientInfo(brid);
			// Only END locks the record; any other status leaves it editable.
			if (LqtEnum.TASK_STATUS.END.getCode().equals(patient.getStatus())) {
				isSubmit = true;
			}
		}
	}

	private void initTopView() {
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("现患率调查");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_top_right = (Button) findViewById(R.id.btn_top_right);
		if (isSubmit) {
			Toast.makeText(this, "该数据已提交，修改无效", Toast.LENGTH_LONG).show();
			btn_top_right.setVisibility(View.INVISIBLE);
		} else {
			btn_top_right.setText("完成");
			btn_top_right.setVisibility(View.VISIBLE);
		}
		btn_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared patient object is updated along with the stored row so both agree
				// before saveAll runs in onStop after finish().
				patient.setStatus(LqtEnum.TASK_STATUS.UNSUBMIT.getCode());
				new LqtDBManager(Pr_Prevalence_Rate.this).getPrPatientDao().updateStatus(LqtEnum.TASK_STATUS.UNSUBMIT.getCode(), brid);
				Intent intent = new Intent(Pr_Prevalence_Rate.this,Pr_Finish.class);
				intent.putExtra("depCode", depCode);
				intent.putExtra("depName", depName);
				intent.putExtra("brid", brid);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Saving in onStop covers leaving with back or finish as well as the app going to the
		// background.
		saveAll();
		super.onStop();
	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		// After a recreation the pager shows the fragments the system restored, so those are the
		// ones saveAll must reach.
		patientFragment = (PatientFragment) restored(0, new PatientFragment(patient));// 患者
		infectFragment = (InfectFragment) restored(1, new InfectFragment(patient));// 感染
		medicineFragment = (MedicineFragment) restored(2, new MedicineFragment(patient));// 抗菌药物
		dangerFragment = (DangerFragment) restored(3, new DangerFragment(patient));// 危险因素
		invasiveFragment = (InvasiveFragment) restored(4, new InvasiveFragment(patient));// 侵袭操作

		fragmentList.add(0, patientFragment);
		fragmentList.add(1, infectFragment);
		fragmentList.add(2, medicineFragment);
		fragmentList.add(3, dangerFragment);
		fragmentList.add(4, invasiveFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		// The page listener is attached after setCurrentItem(0), so no selection event fires for
		// the starting page.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/** The fragment restored for this page (FragmentPagerAdapter's tag), else the new one. */
	private Fragment restored(int position, Fragment fragment) {
		// Example: for page 2 the tag is android:switcher: followed by the pager's view id, a
		// colon and 2; if a fragment was restored under that tag it is used and the freshly built
		// one is dropped.
		Fragment old = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return old != null ? old : fragment;
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int positon, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps up to three pages on each side alive instead of the default one, so fewer of
			// the five fragments are destroyed while swiping; it only applies from the first page
			// change onward.
			mPager.setOffscreenPageLimit(3);
			// scroll needs the previous index, so curIndex is updated only after the call.
			scroll(curIndex, position);
			curIndex = position;
			for (int i = 0; i < tvTabList.size(); i++) {
				TextView tv = tvTabList.get(i);
				if (i == curIndex) {
					tv.setSelected(true);
				} else {
					tv.setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public void switchTab(int postion) {
		mPager.setCurrentItem(postion);
	}

	/**
	 * Maps each tab label's view id to its page index, taking the clicked view.
	 */
	public void switchTab(View view) {
		switch (view.getId()) {
		case R.id.tv_brxx:
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_grxx:
			mPager.setCurrentItem(1);
			break;
		case R.id.tv_kjyw:
			mPager.setCurrentItem(2);
			break;
		case R.id.tv_wxys:
			mPager.setCurrentItem(3);
			break;
		case R.id.tv_qxx:
			mPager.setCurrentItem(4);
			break;

		}
	}

	public PrPatient getPatient() {
		return patient;
	}

	/**
	 * Each fragment persists its own part of the record; none of this runs for a submitted record.
	 */
	private void saveAll() {
		if (!isSubmit) {
			dangerFragment.savePatientExp();
			patientFragment.savePatient();
			infectFragment.saveGrInfo();
			medicineFragment.saveKjyw();
			invasiveFragment.savePatientExp();
		}
	}

	/**
	 * 根据当前索引值和目标索引值做移动
	 * 
	 * @param i
	 *            当前
	 * @param j
	 *            目标
	 */
	private void scroll(int i, int j) {
		// Nothing scrolls until all five tab labels are registered.
		if (tvTabList.size() < 5)
			return;
		// The first and last pages jump to fixed positions, 0 and the screen width, instead of
		// stepping, so the strip lines up even after a jump across several tabs.
		if (j == 0) {// 滚动到最左
			scrollView.smoothScrollTo(0, 0);
		} else if (j == tvTabList.size() - 1) {// 滚动到最右
			scrollView.smoothScrollTo(width, 0);
		} else {
			// Middle pages move the strip by an eighth of the screen width per change: on a 1080
			// px screen, going from page 1 to 2 scrolls right by 135 px and going back scrolls
			// left by 135 px.
			if (j > i) {
				scrollView.smoothScrollBy(width / 8, 0);
			} else {
				scrollView.smoothScrollBy(-width / 8, 0);
			}
		}
	}
}
