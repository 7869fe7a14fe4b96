/*
 * Records one hand-hygiene observation ("moment") of a survey. The user picks a work type, a
 * moment and one of seven wash-mode tiles, and may take photos; the choice is written as a
 * WashHandResult under the record id passed in the intent. initView gathers the tiles into
 * layout_modeList, initData reads recordId, curMoment and sumMoment from the intent and decides
 * whether this is the last moment, and setListener wires every click. Each click path either saves
 * through saveResult and then restarts this activity for the next moment via goNext, or closes the
 * survey with finishSurvey, which opens the preview. Camera photos are saved to storage, logged as
 * ImageInfo rows tied to the record, and shown in the gallery through ImageAdapter.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Qs_WashHand_Doing extends AbstractActivity implements View.OnClickListener{
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int GALLERY_REQUEST_CODE = 2;
	private static final int CROP_REQUEST_CODE = 3;
	private static final String TAG = Qs_WashHand_Doing.class.getSimpleName();
	private LqtDBManager dbManager=null; 

	private Button btn_back;
	private Button btn_top_right;
	private Button btn_next;
	private TextView tv_top_title;
	private RadioGroup rg_mode;
	private RadioGroup rg_moment;
	private String selectDepName;
	private Gallery gallery;
	private RadioGroup rg_worktype;
	/**
	 * The currently selected wash-mode tile, null until the user taps one; isSelectAll,
	 * getToastStr and saveResult all depend on it.
	 */
	private RelativeLayout selectLayout;
	
	private RelativeLayout layout_mode01;
	private RelativeLayout layout_mode02;
	private RelativeLayout layout_mode03;
	private RelativeLayout layout_mode04;
	private RelativeLayout layout_mode05;
	private RelativeLayout layout_mode06;
	private RelativeLayout layout_mode07;
	private WashHandRecord record=null;
	/**
	 * One result object per screen, reused by every saveResult call; its rid is set once in
	 * initData.
	 */
	private WashHandResult result=null;
	/**
	 * Id of the survey record that every saved result and image row is tied to; 0 when the intent
	 * carries none.
	 */
	private Long recordId=0L;
	/**
	 * 1-based number of the moment being recorded; goNext hands curMoment+1 to the next screen.
	 */
	private Long curMoment;
	/**
	 * Total number of moments as text, possibly null or empty; it is compared as a string with
	 * curMoment to detect the last moment.
	 */
	private String sumMoment;
	private boolean isLast;
	private String worktype_name;
	/**
	 * The seven wash-mode tiles in order 01 to 07, filled by initView and walked by setListener to
	 * attach the single-selection listener.
	 */
	private List<RelativeLayout> layout_modeList = new ArrayList<RelativeLayout>();
	/**
	 * URIs of the photos taken on this screen, which back ImageAdapter.
	 */
	private List<Uri> imageUriList = new ArrayList<Uri>();
	List<SysDict> workTypeList;
	private ImageAdapter imageAdapter;
	private View iv_photo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_washhand_doing);
	}

	@Override
	protected void initView() {
		btn_top_right = (Button)findViewById(R.id.btn_top_right);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_back = (Button)findViewById(R.id.btn_top_back);
		tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		rg_mode = (RadioGroup)findViewById(R.id.rg_mode);
		rg_moment = (RadioGroup)findViewById(R.id.rg_moment);
		rg_worktype = (RadioGroup)findViewById(R.id.rg_worktype);
		gallery = (Gallery) findViewById(R.id.gallery);
		iv_photo = findViewById(R.id.iv_photo) ;
		layout_mode01 = (RelativeLayout)findViewById(R.id.layout_mode01);
		layout_mode02 = (RelativeLayout)findViewById(R.id.layout_mode02);
		layout_mode03 = (RelativeLayout)findViewById(R.id.layout_mode03);
		layout_mode04 = (RelativeLayout)findViewById(R.id.layout_mode04);
		layout_mode05 = (RelativeLayout)findViewById(R.id.layout_mode05);
		layout_mode06 = (RelativeLayout)findViewById(R.id.layout_mode06);
		layout_mode07 = (RelativeLayout)findViewById(R.id.layout_mode07);
		// setListener walks this list in this order, but saveResult maps tiles by view id, not by
		// position.
		layout_modeList.add(layout_mode01);
		layout_modeList.add(layout_mode02);
		layout_modeList.add(layout_mode03);
		layout_modeList.add(layout_mode04);
		layout_modeList.add(layout_mode05);
		layout_modeList.add(layout_mode06);
		layout_modeList.add(layout_mode07);
	}

	@Override
	protected void initData() {
		dbManager = new LqtDBManager(this);
		
		imageAdapter = new ImageAdapter();
		gallery.setAdapter(this.imageAdapter);
		
		// A missing curMoment defaults to 1, so a screen opened without extras acts as the first
		// moment.
		recordId =this.getIntent().getLongExtra("recordId", 0L);
		curMoment =this.getIntent().getLongExtra("curMoment", 1L);
		sumMoment =this.getIntent().getStringExtra("sumMoment");
		selectDepName =this.getIntent().getStringExtra("selectDepName");
		if(selectDepName!=null&&!"".equals(selectDepName)){
			tv_top_title.setText(selectDepName);
		}else{
			tv_top_title.setText("手卫生调查");
		}
		record=new WashHandRecord();
		result=new WashHandResult();
		result.setRid(recordId);
		// This is a string comparison: curMoment 3 with sumMoment "3" makes this the last moment.
		// A null or empty sumMoment never matches, so isLast stays false.
		if((String.valueOf(curMoment)).equals(sumMoment)){
			isLast=true;
			btn_top_right.setText("继续");
		}else{
			btn_top_right.setText("结束");
		}
		// Without a total, only the current number is shown. Otherwise curMoment 2 and sumMoment
		// "5" gives "2/5" plus the next-moment label, or the finish label when isLast.
		if(LqtCommonUtil.isEmpty(sumMoment)){
			btn_next.setText(curMoment+"   下一时机");
		}else{
			if(isLast){
				btn_next.setText(curMoment+"/"+sumMoment+"   结束");
			}else{
				btn_next.setText(curMoment+"/"+sumMoment+"   下一时机");
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void setListener() {
		btn_top_right.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		
		// Enforces a single selection across the tiles. A new tile clears the previous one's
		// selected state, the very first tap enables btn_next, and tapping the tile already
		// selected does nothing.
		for(final RelativeLayout layout:layout_modeList){
			layout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(selectLayout!=v){
						if(selectLayout!=null){
							selectLayout.setSelected(false);
						}else{
						btn_next.setEnabled(true);
						}
					layout.setSelected(true);
					selectLayout=layout;
					}
				}
			});
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			// Back saves only a complete selection; an incomplete one is dropped without a
			// message.
			if(isSelectAll()){
				saveResult();
			}
			finish();
			break;
		case R.id.btn_top_right:
			if(isSelectAll()){
				saveResult();
			}
			// isLast leads to goNext and otherwise to finishSurvey; initData labels this button to
			// match that pairing.
			if(isLast){
				goNext();
			}else{
				finishSurvey();
			}
			break;
		case R.id.btn_next:
			// btn_next will not move on until all three choices exist, and the toast names the
			// first missing one.
			if(!isSelectAll()){
				Toast.makeText(this, getToastStr(), Toast.LENGTH_SHORT).show();
				break;
			}
			saveResult();
			if(isLast){
				finishSurvey();
			}else{
				goNext();
			}
			break;

		case R.id.tv_photo:
			Intent imageGridIntent = new Intent(Qs_WashHand_Doing.this,
					ImageGridActivity.class);
			imageGridIntent.putExtra("referTable", ImageInfoDao.TableName_WashHand);
			imageGridIntent.putExtra("pkId", ""+recordId);
			startActivity(imageGridIntent);
			break;
		case R.id.iv_photo:
			// The camera intent has no output URI, so the camera returns only a small bitmap in
			// the "data" extra, which is handled under CAMERA_REQUEST_CODE.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	        startActivityForResult(intent, CAMERA_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	       super.onActivityResult(requestCode, resultCode, data);  
	       if (requestCode == CAMERA_REQUEST_CODE) {  
	           // 照相获取图片  
	           if (data != null && data.getExtras()!= null) {  
	        	   // The thumbnail is saved by ImageUtil. Its URI goes into result's ext1, so a
	        	   // later photo replaces an earlier one there, and is also recorded as an
	        	   // ImageInfo row and appended to the gallery.
	        	   Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
	               Uri uri = ImageUtil.saveBitmap(bm);
	               Log.i(TAG, "uri:-----"+uri.toString());
	               this.result.setExt1(uri.toString());
	               this.saveImageInfo(uri);
	               imageUriList.add(uri);
	               this.imageAdapter.notifyDataSetChanged();
	               // Centres the gallery on the middle item: with 3 photos, position 1 is
	               // selected.
	               this.gallery.setSelection(imageUriList.size()/2);
	           }  
	      } else if (requestCode == GALLERY_REQUEST_CODE) {  
	           // 选择相册  
	           if (data != null) {  
	               Uri uri = data.getData();  
	           }  
	       } else if (requestCode == CROP_REQUEST_CODE) {  
	           // 裁剪图片  
	           if (data != null) {  
	               Bundle extras = data.getExtras();  
	               if (extras != null) {  
	                   Bitmap photo = (Bitmap) extras.getParcelable("data");  
	               }  
	           }  
	       }  
	   }
		/**
		 * Returns true only when a work type, a moment and a wash-mode tile are all chosen.
		 * saveResult relies on this, because an unchecked group reports -1, which has no
		 * RadioButton to read a tag from.
		 */
		private boolean isSelectAll(){
			if(rg_worktype.getCheckedRadioButtonId()!=-1&&rg_moment.getCheckedRadioButtonId()!=-1&&selectLayout!=null){
				return true;
			}
			return false;
		}
		/**
		 * Checks in the same order as isSelectAll and returns the message for the first missing
		 * choice, or an empty string when nothing is missing.
		 */
		private String getToastStr(){
			if(rg_worktype.getCheckedRadioButtonId()==-1){
				return "请选择专业类别";
			}else if(rg_moment.getCheckedRadioButtonId()==-1){
				return "时机";
			}else if(selectLayout==null){
				return "选手方式";
			}
			return "";
		}
		/**
		 * 结束本次调查。
		 * 设置结果为未提交，并跳转到查看调查结果。
		 */
		private void finishSurvey() { 
			// Sets the record to the UNSUBMIT task status code, then opens the preview for the
			// same record and closes this screen.
			new LqtDBManager(this).getWashHandDao().updateRecordStatus(recordId,LqtEnum.TASK_STATUS.UNSUBMIT.getCode());
			Intent i=new Intent(this,Qs_WashHand_Preview.class);
			i.putExtra("recordId", recordId);
			i.putExtra("selectDepName", selectDepName);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left); 
			finish();
		}
		/**
		 * 跳到下一时机调查
		 * recordId为主表id
		 * curMoment为当前时机的数字
		 * sumMoment为当前调查的总时机数
		 */
		private void goNext(){
			// Starts a fresh instance of this activity for curMoment+1 with the same record, total
			// and department, then finishes the current one.
			Intent intent = new Intent(this, Qs_WashHand_Doing.class);
			intent.putExtra("recordId", recordId);
			intent.putExtra("curMoment", curMoment+1);
			intent.putExtra("sumMoment", sumMoment);
			intent.putExtra("worktype_name", worktype_name);
			intent.putExtra("selectDepName", selectDepName);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left); 
		}
		/**
		 * 保存调查结果到手卫生从表
		 */
		private boolean saveResult(){
			// Choices are stored through their RadioButton tags, which LqtEnum's getCodeByName
			// turns into codes. Callers must have checked isSelectAll first.
			String worktype=(String) ((RadioButton)findViewById(rg_worktype.getCheckedRadioButtonId())).getTag();
			result.setWorkType(LqtEnum.WORK_TYPE.DOCTOR.getCodeByName(worktype));
			String moment=(String) ((RadioButton)findViewById(rg_moment.getCheckedRadioButtonId())).getTag();
			result.setWsMoment(LqtEnum.WASH_MOMENT.JCBRH.getCodeByName(moment));
			// Tiles 01 to 06 come in pairs per wash model (water, fluid, glove): the odd tile
			// records isright YES and the even tile NO. Tile 07 sets model NO and leaves isright
			// untouched.
			switch (selectLayout.getId()) {
			case R.id.layout_mode01:
				result.setWsModel(LqtEnum.WASH_MODEL.WATER.getCode());
				result.setIsright(LqtEnum.YESORNO.YES.getCode());
				break;
			case R.id.layout_mode02:
				result.setWsModel(LqtEnum.WASH_MODEL.WATER.getCode());
				result.setIsright(LqtEnum.YESORNO.NO.getCode());
				break;
			case R.id.layout_mode03:
				result.setWsModel(LqtEnum.WASH_MODEL.FLUID.getCode());
				result.setIsright(LqtEnum.YESORNO.YES.getCode());
				break;
			case R.id.layout_mode04:
				result.setWsModel(LqtEnum.WASH_MODEL.FLUID.getCode());
				result.setIsright(LqtEnum.YESORNO.NO.getCode());
				break;
			case R.id.layout_mode05:
				result.setWsModel(LqtEnum.WASH_MODEL.GLOVE.getCode());
				result.setIsright(LqtEnum.YESORNO.YES.getCode());
				break;
			case R.id.layout_mode06:
				result.setWsModel(LqtEnum.WASH_MODEL.GLOVE.getCode());
				result.setIsright(LqtEnum.YESORNO.NO.getCode());
				break;
			case R.id.layout_mode07:
				result.setWsModel(LqtEnum.WASH_MODEL.NO.getCode());
				break;
			default:
				break;
			}
			// The unit id is copied only when the user has one; otherwise the result keeps
			// whatever value it already held.
			if(ApplicationManager.getUserInfo(this).getUnitId()!=null){
				result.setUnitId(ApplicationManager.getUserInfo(this).getUnitId());
			}
			// Each save stamps the current time, the user id and status "0" before writing through
			// the wash-hand DAO. Saving twice from one screen writes the same result object again.
			result.setSurveyTime(new Date());
			result.setUserId(ApplicationManager.getUserInfo(this).getUserId());
			result.setStatus("0");
			dbManager.getWashHandDao().saveResult(result);
			return true;
		}
		/**
		 * Confirm finishes the survey. Continue moves on only when a wash model has already been
		 * set on result.
		 */
		private void showDialog(String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setTitle("提示");
			builder.setPositiveButton("确认完成", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishSurvey();
				}
			});
			builder.setNegativeButton("继续调查",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							if(result.getWsModel()!=null && result.getWsModel()!="") {
								goNext();
							}
						}
					});
			builder.show();
		}
	/**
	 * Builds the name parts from the URI path: "/a/b/x.jpg" gives suffix "jpg" and name "x.jpg",
	 * while a path with no dot gives the whole path as suffix. The row is tied to this record
	 * through the wash-hand refer table and recordId.
	 */
	private void saveImageInfo(Uri uri){
		ImageInfo imageInfo =new ImageInfo();
        String path=uri.getPath();
		imageInfo.setImageUri(uri.toString());
        imageInfo.setSuffix(path.substring(path.lastIndexOf(".")+1));//jpg
		imageInfo.setImageName(path.substring(path.lastIndexOf("/")+1));//name
		imageInfo.setReferTable(ImageInfoDao.TableName_WashHand);
		imageInfo.setReferPk(String.valueOf(recordId));
		imageInfo.setStatus("0");
		imageInfo.setCreateTime(new Date());
		dbManager.getImageInfoDao().saveImageInfo(imageInfo);
	}
	
	
	/**
	 * Feeds imageUriList to the gallery. getItem and getItemId carry no data, so only the position
	 * matters.
	 */
	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return imageUriList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on every call without using convertView. The view is square,
			// two pixels shorter than the gallery's measured height, and stretched to fill.
			ImageView iv=new ImageView(Qs_WashHand_Doing.this);
			iv.setImageURI(imageUriList.get(position));
			int size=gallery.getMeasuredHeight()-2;
			iv.setLayoutParams(new Gallery.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			return iv;
		}
	}
	
}
