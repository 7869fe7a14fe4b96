/*
 * Records a hand-hygiene survey one observation ("moment") per screen. The user opens one of five
 * moment sections and picks a wash mode, and may also choose a work type from a popup list or take
 * a photo. saveResult writes the shared WashHandResult to the local database under recordId. To
 * advance, goNext restarts this same activity with curMoment + 1 and passes recordId, sumMoment,
 * worktype_name and selectDepName in the intent. finishSurvey marks the record UNSUBMIT and opens
 * the preview. initView must run before initData, because initPopWindow (called from initView)
 * loads workTypeList and workAdapter, and initData reads both.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.db.ImageInfoDao;
import com.melrivan.mobile.entity.ImageInfo;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.entity.WashHandResult;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.ImageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手卫生调查页面
 * 
 */
public class Qs_WashHand extends AbstractActivity implements View.OnClickListener {

	private static final String TAG = Qs_WashHand.class.getSimpleName();
	/**
	 * Request codes that onActivityResult matches on; only the camera code is sent from this
	 * class.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int GALLERY_REQUEST_CODE = 2;
	private static final int CROP_REQUEST_CODE = 3;

	private LqtDBManager dbManager = null;

	// 调查记录
	private WashHandRecord record = null;
	// 调查项
	private WashHandResult result = null;

	private Button btn_finish, btn_next;

	private TextView tv_showcount;
	private TextView tv_dep;
	private TextView tv_worktype;
	private View iv_worktype;
	private Button btn_back;

	private View iv_photo;
	private TextView tv_photo;

	private View momentLayout01;
	private View momentLayout02;
	private View momentLayout03;
	private View momentLayout04;
	private View momentLayout05;

	/**
	 * Key that ties results and photos to one survey record; it is 0 when the intent carries no
	 * "recordId".
	 */
	private Long recordId = 0L;
	private List<RadioGroup> radioGroupArray = null;
	private List<View> momentLayoutList = null;
	/**
	 * Set by any wash-mode button click; back and finish save only when it is true, and next
	 * refuses to advance without it.
	 */
	private boolean isSelected = false;
	// 页码
	private Long curMoment;
	// 总数
	private String sumMoment;
	/**
	 * Number of stored images for this record, refreshed on each resume.
	 */
	private long photoCount = 0l;

	private String selectDepName;
	private RadioGroup radioGroup01;
	private RadioGroup radioGroup02;
	private RadioGroup radioGroup03;
	private RadioGroup radioGroup04;
	private RadioGroup radioGroup05;

	// 右边详情的popwindow
	private PopupWindow resultPopWindow;

	// 检查类型菜单
	private PopupWindow vPopupWindow;
	/**
	 * The displayed work type name; saveResult maps it back to a dictionary code.
	 */
	private String worktype_name;
	private ArrayAdapter<SysDict> workAdapter;
	private RadioGroup chooseRadioGroup;
	List<SysDict> workTypeList;

	private TranslateAnimation mShowAction, mHiddenAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_washhand);
	}

	@Override
	protected void initView() {
		btn_finish = (Button) this.findViewById(R.id.finish_btn);
		btn_next = (Button) this.findViewById(R.id.next_btn);

		tv_showcount = (TextView) this.findViewById(R.id.tv_showcount);
		tv_dep = (TextView) this.findViewById(R.id.tv_dep);
		tv_worktype = (TextView) this.findViewById(R.id.tv_worktype);
		iv_worktype = this.findViewById(R.id.iv_worktype);
		btn_back = (Button) this.findViewById(R.id.btn_top_back);

		iv_photo = this.findViewById(R.id.iv_photo);
		tv_photo = (TextView) this.findViewById(R.id.tv_photo);

		momentLayout01 = this.findViewById(R.id.layout_moment01);
		momentLayout02 = this.findViewById(R.id.layout_moment02);
		momentLayout03 = this.findViewById(R.id.layout_moment03);
		momentLayout04 = this.findViewById(R.id.layout_moment04);
		momentLayout05 = this.findViewById(R.id.layout_moment05);
		// Index i here must match index i in radioGroupArray, because unfold pairs a header with
		// its radio group by position.
		momentLayoutList = new ArrayList<View>();
		momentLayoutList.add(0, momentLayout01);
		momentLayoutList.add(1, momentLayout02);
		momentLayoutList.add(2, momentLayout03);
		momentLayoutList.add(3, momentLayout04);
		momentLayoutList.add(4, momentLayout05);

		radioGroup01 = (RadioGroup) this.findViewById(R.id.radioGroup01);
		radioGroup02 = (RadioGroup) this.findViewById(R.id.radioGroup02);
		radioGroup03 = (RadioGroup) this.findViewById(R.id.radioGroup03);
		radioGroup04 = (RadioGroup) this.findViewById(R.id.radioGroup04);
		radioGroup05 = (RadioGroup) this.findViewById(R.id.radioGroup05);
		// Each group's tag is its moment code, and the click listener copies it into result as
		// wsMoment.
		radioGroup01.setTag(LqtEnum.WASH_MOMENT.JCBRQ.getCode());
		radioGroup02.setTag(LqtEnum.WASH_MOMENT.WJCZQ.getCode());
		radioGroup03.setTag(LqtEnum.WASH_MOMENT.JCTYH.getCode());
		radioGroup04.setTag(LqtEnum.WASH_MOMENT.JCBRH.getCode());
		radioGroup05.setTag(LqtEnum.WASH_MOMENT.JCHJH.getCode());

		radioGroupArray = new ArrayList<RadioGroup>();
		radioGroupArray.add(0, radioGroup01);
		radioGroupArray.add(1, radioGroup02);
		radioGroupArray.add(2, radioGroup03);
		radioGroupArray.add(3, radioGroup04);
		radioGroupArray.add(4, radioGroup05);

		// Called here rather than in initData, because initData needs workTypeList and workAdapter
		// to exist already.
		initPopWindow();
	}

	@Override
	protected void initData() {

		recordId = getIntent().getLongExtra("recordId", 0);
		// curMoment is 1-based and defaults to 1 for the first screen of a survey.
		curMoment = getIntent().getLongExtra("curMoment", 1L);
		sumMoment = getIntent().getStringExtra("sumMoment");
		selectDepName = getIntent().getStringExtra("selectDepName");

		if (selectDepName != null && selectDepName.length() > 0)
			tv_dep.setText("调查科室： " + selectDepName);
		// 初始化记录和结果
		record = new WashHandRecord();
		result = new WashHandResult();
		// 设置结果中的调查id
		result.setRid(recordId);

		// For example, curMoment 2 and sumMoment "5" display "2/5".
		tv_showcount.setText(curMoment + "/" + sumMoment);
		worktype_name = getIntent().getStringExtra("worktype_name");
		// With no name passed in, the first dictionary entry becomes the default, so at least one
		// work type must be in the dictionary.
		if (worktype_name == null || worktype_name.length() == 0) {
			worktype_name = workTypeList.get(0).getDictName();
		}
		tv_worktype.setText(worktype_name);
		workAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	private void initPopWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		// 0/1选择窗口
		View pop_yesno = layoutInflater.inflate(R.layout.pop_yes_no, null);

		resultPopWindow = new PopupWindow(pop_yesno,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		resultPopWindow.setFocusable(true);
		// The background is fully transparent. A PopupWindow needs some background drawable to
		// close on an outside touch or the back key.
		resultPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		vPopupWindow = new PopupWindow(this);

		View ve = layoutInflater.inflate(R.layout.pop_worktype, null);
		ListView lv_worktype = (ListView) ve.findViewById(R.id.lv_poplist);
		// The database manager created here is also used by onResume, saveResult and
		// saveImageInfo.
		dbManager = new LqtDBManager(this);
		// 工作类型
		workTypeList = dbManager.getSysDictDao().getDictListByType(
				LqtEnum.DICTTYPE.WORKTYPE.getCode());
		workAdapter = new ArrayAdapter<SysDict>(this,
				R.layout.simple_list_item, workTypeList);
		lv_worktype.setAdapter(workAdapter);

		lv_worktype
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Picking a type closes the popup, shows the name and writes the code to
					// result straight away; saveResult derives the same code again from
					// worktype_name.
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if (vPopupWindow.isShowing()) {
							vPopupWindow.dismiss();
						}
						SysDict workType = workAdapter.getItem(position);
						tv_worktype.setText(workType.getDictName());
						worktype_name = workType.getDictName();
						result.setWorkType(workType.getDictCode());
					}
				});

		vPopupWindow = new PopupWindow(ve, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		vPopupWindow.setFocusable(true);
		vPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	@Override
	protected void onResume() {
		// 查看本系列调查是否已有拍照
		photoCount = dbManager.getImageInfoDao().getCountByReferTable(
				ImageInfoDao.TableName_WashHand, recordId + "");
		// With zero photos the label keeps its layout text.
		if (photoCount > 0)
			tv_photo.setText("已拍照" + photoCount + "张");
		super.onResume();
	}

	@Override
	protected void setListener() {
		btn_next.setOnClickListener(this);
		btn_finish.setOnClickListener(this);

		tv_showcount.setOnClickListener(this);
		tv_worktype.setOnClickListener(this);
		iv_worktype.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		tv_photo.setClickable(true);
		tv_photo.setOnClickListener(this);

		// Every button in every group gets its own listener, so one click records both the moment
		// (from the group's tag) and the mode (from the button's tag).
		for (final RadioGroup radioGroup : radioGroupArray) {
			for (int i = 0; i < radioGroup.getChildCount(); i++) {
				radioGroup.getChildAt(i).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								result.setWsMoment((String) radioGroup.getTag());
								result.setWsModel(LqtEnum.WASH_MODEL.WATER
										.getCodeByName((String) v.getTag()));
								isSelected = true;
								btn_next.setEnabled(true);
								// Unchecking the other four groups keeps only one moment selected,
								// matching the single wsMoment stored in result.
								clearOther(radioGroup);
							}
						});
			}
		}

		for (final View momentLayout : momentLayoutList) {
			momentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unfold(momentLayout);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			// 返回结束问卷
			if (isSelected)
				saveResult();
			finish();
			break;
		case R.id.tv_worktype:
			if (vPopupWindow.isShowing()) {
				vPopupWindow.dismiss();
			} else {
				// The -25 x offset shifts the dropdown left of the tapped view; the iv_worktype
				// case anchors it to tv_worktype instead.
				vPopupWindow.showAsDropDown(v, -25, 0);
			}
			break;
		case R.id.tv_photo:
			//照片预览
			Intent i = new Intent(this, ImageGridActivity.class);
			// These extras must match the referTable and referPk values written by saveImageInfo,
			// or the preview grid shows nothing.
			i.putExtra("referTable", ImageInfoDao.TableName_WashHand);
			i.putExtra("pkId", recordId + "");
			startActivity(i);
			break;
		case R.id.iv_photo:
			// 跳转到相机进行拍照
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// With no output URI supplied, the camera returns a small bitmap in the "data" extra,
			// which onActivityResult reads.
			startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
			break;
		case R.id.iv_worktype:
			if (vPopupWindow.isShowing()) {
				vPopupWindow.dismiss();
			} else {
				vPopupWindow.showAsDropDown(tv_worktype, -25, 0);
			}
			break;
		case R.id.finish_btn:
			if (isSelected)
				saveResult();
			// Worked cases with sumMoment "5": at curMoment 3 the difference is 2, so the dialog
			// appears. At 5 with a selection the difference is 0, so the survey finishes directly.
			// At 5 with no selection the dialog appears. At 6 the difference is negative, so it
			// finishes directly. Any selection has already been saved before the dialog opens.
			if (sumMoment != null && sumMoment.length() > 0)
				if (Long.parseLong(sumMoment) - curMoment >= 0
						&& (!isSelected || Long.parseLong(sumMoment)
								- curMoment != 0)) {
					showDialog("您还没有完成预定的时机数，是否确认完成本次调查？");
					return;
				}
			finishSurvey();
			break;
		case R.id.next_btn:
			if (!isSelected) {
				Toast.makeText(this, "请选择洗手方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// The result is saved before the last-moment check, so the answer is kept whichever
			// dialog button is pressed.
			boolean checkChoose = saveResult();
			if (sumMoment != null && sumMoment.length() > 0) {
				// For example, sumMoment "3" at curMoment 3 offers to finish instead of advancing;
				// the dialog's "continue" button can still move on to moment 4.
				if (Long.parseLong(sumMoment) - curMoment == 0) {
					showDialog("您已完成设定的时机数，是否完成本次调查");
					return;
				}
			}
			// saveResult returns true on every path, so this check passes and goNext runs.
			if (!checkChoose)// goNext已放进了确认对话框中
				return;
			goNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照等活动后返回编辑页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE) {
			if (data != null) {
				if (data.getExtras() != null) {
					// ext1 on result is stored only when saveResult runs later, for example on
					// next, finish or back.
					Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
					Uri uri=ImageUtil.saveBitmap(bm);
					Log.i(TAG, "uri:-----" + uri.toString());
					result.setExt1(uri.toString());
					// 保存图片信息
					saveImageInfo(uri);
				}

			}
		} else if (requestCode == GALLERY_REQUEST_CODE) {
			if (data != null) {
				Uri selectedImage = data.getData();
			}

		} else if (requestCode == CROP_REQUEST_CODE) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm = (Bitmap) extras.getParcelable("data");
				}
			}

		}
	}

	// 结束调查
	private void finishSurvey() {
		// A separate manager instance is used here. The status update marks the record ready for
		// submission before the preview opens, and finish removes this page from the back stack.
		LqtDBManager dbManager=new LqtDBManager(this);
		dbManager.getWashHandDao().updateRecordStatus(recordId,
				LqtEnum.TASK_STATUS.UNSUBMIT.getCode());
	    Intent i = new Intent(Qs_WashHand.this,
				Qs_WashHand_Preview.class);
		i.putExtra("recordId", recordId);
		i.putExtra("selectDepName", selectDepName);
		startActivity(i);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}

	// 调查下一个洗手时机
	private void goNext() {
		// Each moment is a new activity instance. initData creates a fresh result with the same
		// recordId, so every moment becomes its own saved row.
		Intent intent = new Intent(this, Qs_WashHand.class);
		intent.putExtra("recordId", recordId);
		intent.putExtra("curMoment", curMoment + 1);
		intent.putExtra("sumMoment", sumMoment);
		intent.putExtra("worktype_name", worktype_name);
		intent.putExtra("selectDepName", selectDepName);
		startActivity(intent);
		// finish comes before the transition override, so the slide animation applies to the new
		// activity.
		finish();
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 辅助方法，实现收缩
	private void unfold(View momentLayout) {
		// Works as an accordion. The tapped header toggles its group's parent container and flips
		// its arrow, and every other open container is collapsed with its arrow set to down.
		for (int i = 0; i < momentLayoutList.size(); i++) {
			if (momentLayoutList.get(i) == momentLayout) {
				View showView = (View) radioGroupArray.get(i).getParent();
				if (showView.getVisibility() != View.VISIBLE) {
					showView.setVisibility(View.VISIBLE);
					((ImageView) momentLayout.findViewById(R.id.iv_indictor))
							.setImageResource(R.drawable.ic_arraw_up);
				} else {
					showView.setVisibility(View.GONE);
					((ImageView) momentLayout.findViewById(R.id.iv_indictor))
							.setImageResource(R.drawable.ic_arraw_down);
				}
			}

			else {
				View view = (View) radioGroupArray.get(i).getParent();
				if (view.getVisibility() == View.VISIBLE) {
					((ImageView) momentLayoutList.get(i).findViewById(
							R.id.iv_indictor))
							.setImageResource(R.drawable.ic_arraw_down);
					view.setVisibility(View.GONE);

				}
			}
		}

	}

	/**
	 * 本地保存调查信息
	 * 
	 */
	private boolean saveResult() {
		// If no dictionary name matches worktype_name, whatever work type the popup click last set
		// on result stays in place.
		for (SysDict tempDict : workTypeList) {
			if (worktype_name.equals(tempDict.getDictName())) {
				result.setWorkType(tempDict.getDictCode());
				break;
			}
		}
		// Unit and user come from the stored login info, so a user must be signed in when this
		// runs.
		result.setUnitId(ApplicationManager.getUserInfo(this)
				.getUnitId());// 业务域
		result.setSurveyTime(new Date());
		result.setUserId(ApplicationManager.getUserInfo(this)
				.getUserId());
		// New results are stored with status "0".
		result.setStatus("0");
		dbManager.getWashHandDao().saveResult(result);
		return true;
	}

	private void clearOther(RadioGroup choosedGroup) {
		for (RadioGroup radioGroup : radioGroupArray) {
			// Compares by identity, so only the group that was just clicked keeps its check.
			if (radioGroup != choosedGroup)
				radioGroup.clearCheck();
		}
	}

	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finishSurvey();
			}
		});
		builder.setNegativeButton("继续调查", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Continuing advances only when a wash mode has been recorded; otherwise the
				// dialog closes and the user stays on this moment.
				dialog.dismiss();
				// 用户点继续前必须保存用户选择
				if (result.getWsModel() != null && result.getWsModel() != "")// 非空
					goNext();
			}

		});
		builder.show();
	}

	/**
	 * 保存图片
	 */
	private void saveImageInfo(Uri uri) {
		ImageInfo imageInfo = new ImageInfo();
		// For example, a path "/pics/IMG_1.jpg" gives suffix "jpg" and name "IMG_1.jpg". With no
		// "." in the path, lastIndexOf returns -1 and the whole path becomes the suffix.
		String path = uri.getPath();
		imageInfo.setImageUri(uri.toString());
		imageInfo.setSuffix(path.substring(path.lastIndexOf(".") + 1));
		imageInfo.setImageName(path.substring(path.lastIndexOf("/") + 1));
		imageInfo.setReferTable(ImageInfoDao.TableName_WashHand);
		// This must match the key counted in onResume and the "pkId" passed to the preview.
		imageInfo.setReferPk(String.valueOf(recordId));
		// Images start with status "0", the same value saveResult uses for results.
		imageInfo.setStatus("0");
		imageInfo.setCreateTime(new Date());
		dbManager.getImageInfoDao().saveImageInfo(imageInfo);
	}
}
