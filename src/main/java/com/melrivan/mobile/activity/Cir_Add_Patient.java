/*
 * Form screen for creating or editing a CirPatient. initData switches to edit mode when the intent
 * carries a positive "id" and fills the fields from the database. Picker rows open showDialog,
 * which writes the chosen dictionary name into a TextView. savaPatient reads the fields back from
 * those views. The submit button saves with SUBMIT status, uploads the same patient in an
 * LqtAsynTask and opens the patient list. The unsubmit button only saves locally with UNSUBMIT
 * status.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.entity.CirPatient;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Cir_Add_Patient extends AbstractActivity implements
		View.OnClickListener {

	/**
	 * Overrides the inherited per-class TAG, so logs from this screen use this fixed string.
	 */
	private static final String TAG = "PatientFragment";
	private RadioGroup rg_sex;
	private Button btn_submit, btn_top_back, btn_unsubmit;
	private View layout_endinfo, layout_virus,layout_part, layout_ptype ,iv_ageunit;

	private EditText et_name, et_age, et_disease, et_patient_id;
	private TextView tv_top_title, tv_virus,tv_part, tv_patient_type,tv_ageunit;
	/**
	 * Null in add mode until the first successful save; after that, later saves on this screen
	 * reuse and update the same object.
	 */
	private CirPatient patient;
	private LqtDBManager dbManager;
	private PopupWindow vPopupWindow;

	private View fragmentView;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.cir_add_patient);
	}

	@Override
	protected void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_top_back = (Button) findViewById(R.id.btn_top_back);
		btn_unsubmit = (Button) findViewById(R.id.btn_unsubmit);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_age = (EditText) findViewById(R.id.et_age);
		et_disease = (EditText) findViewById(R.id.et_disease);
		et_patient_id = (EditText) findViewById(R.id.et_patient_id);
		
		layout_virus = findViewById(R.id.layout_virus);
		layout_part = findViewById(R.id.layout_part);
		layout_ptype = findViewById(R.id.layout_ptype);
		
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_virus = (TextView) findViewById(R.id.tv_virus);
		tv_part = (TextView) findViewById(R.id.tv_part);
		tv_patient_type = (TextView) findViewById(R.id.tv_patient_type);
		tv_ageunit = (TextView) findViewById(R.id.tv_ageunit);
		iv_ageunit = findViewById(R.id.iv_ageunit);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
	}

	@Override
	protected void initData() {
		dbManager = new LqtDBManager(this); 
		// A missing extra yields 0, which selects add mode; a database id is expected to be
		// positive.
		Long id = getIntent().getLongExtra("id", 0);
		
		if(id > 0){
			tv_top_title.setText("修改患者");
			patient = dbManager.getCirPatientDao().getById(id);
			et_patient_id.setText(patient.getPatientId());
			et_name.setText(patient.getName());
			et_disease.setText(patient.getDisease());
			et_age.setText(patient.getAge());
			tv_ageunit.setText(patient.getAgeUnit());
			// Only "女" is mapped to the woman button; any other stored value leaves the group at
			// its layout default.
			if("女".equals(patient.getSex())){
				rg_sex.check(R.id.radio_woman);
			}
			tv_patient_type.setText(patient.getpType());
			tv_virus.setText(patient.getVirus());
			tv_part.setText(patient.getInfectPart());
			
		}else{
			tv_top_title.setText("添加患者");
		}
		
	}

	@Override
	protected void setListener() {
		btn_top_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this); 
		layout_virus.setOnClickListener(this);
		layout_part.setOnClickListener(this);
		tv_ageunit.setOnClickListener(this);
		iv_ageunit.setOnClickListener(this);
		layout_ptype.setOnClickListener(this);
		btn_unsubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: {
			 // Validation failure returns false: nothing is saved, no upload happens and the
			 // screen stays open.
			 boolean result = savaPatient(LqtEnum.CIR_PATIENT_STATUS.SUBMIT.getCode());
			 if(result){
				 // Disabled before the upload starts so a second tap cannot launch another upload;
				 // this screen is not finished, so Back returns to it.
				 btn_submit.setEnabled(false);
				 // Task id 1 selects the upload branch in both doInBackground and onPostExecute.
				 new LqtAsynTask(1).execute();
				 Intent intent = new Intent(this, Cir_Patient_List.class);	
				 startActivity(intent);
			 }
			break;
		}
		// Age units are a fixed in-memory list rather than dictionary rows, so their dictCode tags
		// are whatever a new SysDict holds by default.
		case R.id.tv_ageunit:
		case R.id.iv_ageunit:
			SysDict year = new SysDict();
			year.setDictName("岁");
			SysDict month = new SysDict();
			month.setDictName("月");
			SysDict day = new SysDict();
			day.setDictName("天");
			
			List<SysDict> ageUnitList = new ArrayList<SysDict>();
			ageUnitList.add(year);
			ageUnitList.add(month);
			ageUnitList.add(day);
			showDialog("请选择", ageUnitList, tv_ageunit);
			break;
		case R.id.layout_ptype:
			// Each picker loads the local dictionary rows for its type code, so the options depend
			// on what has been synced into the database.
			List<SysDict> typeList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.CIR_PTYPE.getCode());
			showDialog("请选择", typeList, tv_patient_type);
			break;
		case R.id.layout_part:
			List<SysDict> partList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.CIR_INFECT_PART.getCode());
			showDialog("请选择", partList, tv_part);
			break;
		case R.id.layout_virus:
			List<SysDict> dictList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.CIR_VIRUS.getCode());
			showDialog("请选择", dictList, tv_virus);
			break;
		case R.id.btn_unsubmit: {
			// Same local save as submit, but with UNSUBMIT status and no upload.
			boolean result2 = savaPatient(LqtEnum.CIR_PATIENT_STATUS.UNSUBMIT.getCode());
			if(result2){
				Intent intent = new Intent(this, Cir_Patient_List.class);	
				startActivity(intent);
			}
			break;
		}
		case R.id.btn_top_back:		
			this.finish();
			break;
		}
	}
	
	/**
	 * Requires a non-empty name and infection part, checked in that order, and shows a toast on
	 * the first missing one. On success, copies every field into patient, persists it with
	 * saveOrUpdate and returns true. Optional fields are stored as entered, empty strings
	 * included.
	 */
	private boolean savaPatient(String status){
		boolean result = false;
		
		String name = et_name.getText().toString();
		if(LqtCommonUtil.isEmpty(name)){
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return result;
		}
		
		String infectPart = tv_part.getText().toString();
		if(LqtCommonUtil.isEmpty(infectPart)){
			Toast.makeText(this, "请选择感染部位", Toast.LENGTH_SHORT).show();
			return result;
		}
		String sex = "男";
		if (rg_sex.getCheckedRadioButtonId() == R.id.radio_woman) {
			sex = "女";
		}
		
		String age = et_age.getText().toString();
		String ageUnit = tv_ageunit.getText().toString();
		String disease = et_disease.getText().toString();
		
		// Creation and infection times plus unit and user ids are set only when the record is
		// first created, so later edits keep the original values.
		if (patient == null) {
			patient = new CirPatient();
			patient.setCreateTime(new Date());
			patient.setInfectTime(new Date());
			patient.setUnitId(ApplicationManager.getUserInfo().getUnitId());
			patient.setCreateUserId(ApplicationManager.getUserInfo().getUserId());
		}
		//如果之前已经上报了，那么再次编辑就不能修改状态了
		if(!LqtEnum.CIR_PATIENT_STATUS.SUBMIT.getCode().equals(patient.getStatus())){
			patient.setStatus(status);
		}
			
		patient.setPatientId(et_patient_id.getText().toString());
		patient.setName(name);
		patient.setSex(sex);
		patient.setAge(age);
		patient.setAgeUnit(ageUnit);
		patient.setDisease(disease);
		
		String pType = tv_patient_type.getText().toString();
		String virus = tv_virus.getText().toString();
			
		patient.setpType(pType);
		patient.setVirus(virus);
		patient.setInfectPart(infectPart);
		// One call covers both insert in add mode and update in edit mode.
		dbManager.getCirPatientDao().saveOrUpdate(patient);
		
		result = true;
		return result;
	}

	/**
	 * 弹出Dialog列表
	 * @param messageInfo 提示信息
	 * @param dictList 列表数目
	 * @param showView 返回显示的TextView
	 */
	private void showDialog(String messageInfo,final List<SysDict> dictList,final TextView showView) {
		// The dialog is shown first, and then its window content is replaced by the custom list
		// layout, whose views are looked up from that window.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_list);
		TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
		tv_info.setText(messageInfo);
		ListView lv_listview = (ListView) window.findViewById(R.id.listview);
		LqtDialogListAdapter<SysDict> adapter = new  LqtDialogListAdapter<SysDict>(this, dictList);
		lv_listview.setAdapter(adapter);
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// The display name goes into the text and the dictionary code into the tag, so
					// callers can read either one back from the same view.
					SysDict dict = dictList.get(position);
					showView.setText(dict.getDictName());
					showView.setTag(dict.getDictCode());
					dlg.cancel();
			}
		});
		
		// Tapping the prompt text clears the target view's text and tag, which lets the user
		// remove an earlier choice.
		tv_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showView.setText("");
				showView.setTag(null);
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Runs a background operation chosen by taskid. result carries the outcome from doInBackground
	 * to onPostExecute, which reports it with a toast.
	 */
	private class LqtAsynTask extends AbstractAsynTask{
		
		private int taskid;
		private boolean result;
		LqtAsynTask(int taskid){
			this.taskid = taskid;
		}
		@Override
		protected void doInBackground(String... params) {
			switch(taskid){
			case 1: 
				// Uploads the activity's patient field, which is the object savaPatient has just
				// stored.
				result = LqtApiManager.submitCirPatient(patient);
				break;
			}
			
		}
		@Override
		protected void onPostExecute() {
			switch(taskid){
			case 1: 
				if(result){
					Toast.makeText(Cir_Add_Patient.this, "提交成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Cir_Add_Patient.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
		}
	}
	

}
