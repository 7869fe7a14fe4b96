/*
 * Shows one patient record as an editable form for the Pr_Prevalence_Rate host and writes the
 * edits back to the database. onCreateView resolves the patient, inflates the form, then runs
 * initView, initData, initPopWindow and setListener in that order. The age-unit popup and the
 * incision dialog change only the widgets. savePatient later copies the widget values into the
 * same PrPatient object and updates it through the patient DAO. The next button only asks the host
 * to switch to tab 1.
 */
package com.melrivan.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;

/**
 * Screen for one PrPatient: fills the form from it, and savePatient writes the edited fields back
 * to the database. The patient comes in through the constructor instead of fragment arguments,
 * which is why this lint check is suppressed; a fragment the system recreates takes the activity's.
 */
@SuppressLint("ValidFragment")
public class PatientFragment extends Fragment {

	private static final String TAG = "PatientFragment";
	/**
	 * Record read by initData and written back by savePatient, so edits land on this same object
	 * before the update.
	 */
	private PrPatient patient;
	
	private View fragmentView;
	private Button btn_next;
	private EditText et_hospno,et_name,et_age,et_bedno,et_disease;
	private TextView tv_ageunit,tv_incision;
	private RadioGroup rg_sex;
	private View iv_ageunit,layout_incision,layout_pop,layout_disease;
	private CheckBox cb_oper,cb_pop;
	/**
	 * Age-unit popup, built once in initPopWindow; the tv_ageunit click listener toggles it.
	 */
	private PopupWindow vPopupWindow;

	private View layout_endinfo; // 结束任务时展示
	
	/**
	 * Created in the constructor; savePatient and the disease dialog use it.
	 */
	private LqtDBManager dbManager;
	
	public PatientFragment() {
		this(null);
	}

	public PatientFragment(PrPatient patient) {
		super();
		this.patient = patient;
		dbManager = new LqtDBManager(getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assumes the host is Pr_Prevalence_Rate; any other activity throws ClassCastException on
		// this cast.
		if(patient==null) patient=((Pr_Prevalence_Rate) getActivity()).getPatient();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		fragmentView = inflater.inflate(R.layout.fr_pr_brxx, container, false);
		// initView must run first because initData, initPopWindow and setListener all read the
		// view fields it assigns.
		initView();
		initData();
		initPopWindow();
		setListener();
		return fragmentView;
	}

	private void initView() {

		btn_next = (Button) fragmentView.findViewById(R.id.btn_next);
		
		layout_incision = fragmentView.findViewById(R.id.layout_incision);
		layout_pop = fragmentView.findViewById(R.id.layout_pop);
		tv_incision = (TextView) fragmentView.findViewById(R.id.tv_incision_value);
		
		layout_disease = fragmentView.findViewById(R.id.layout_disease);
		et_disease = (EditText) fragmentView.findViewById(R.id.et_disease);
		
		et_hospno = (EditText) fragmentView.findViewById(R.id.et_hospno);
		et_name = (EditText) fragmentView.findViewById(R.id.et_name);
		tv_ageunit = (TextView) fragmentView.findViewById(R.id.tv_ageunit);
		et_age = (EditText) fragmentView.findViewById(R.id.et_age);
		et_bedno = (EditText) fragmentView.findViewById(R.id.et_bedno);
		
		iv_ageunit = fragmentView.findViewById(R.id.iv_ageunit);
		rg_sex = (RadioGroup) fragmentView.findViewById(R.id.rg_sex);
		
		cb_oper = (CheckBox) fragmentView.findViewById(R.id.cb_oper);
		cb_pop = (CheckBox) fragmentView.findViewById(R.id.cb_pop);
		
		// 任务已经结束,显示结束信息
		if (LqtEnum.TASK_STATUS.END.getCode().equals(patient.getStatus())) {
			layout_endinfo = fragmentView.findViewById(R.id.layout_endinfo);
			layout_endinfo.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		if(patient!=null){
			et_hospno.setText(patient.getZyid());
			et_name.setText(patient.getPatientName());
			// Once the record has a patient id, hospital number and name are locked; records
			// without one keep them editable.
			if(patient.getPatientId() != null) {
				et_hospno.setEnabled(false);
				et_name.setEnabled(false);
			}
			et_age.setText(patient.getAge());
			et_bedno.setText(patient.getBedNo());
			et_disease.setText(patient.getDiagnose());
			// The label shows the name for the stored incision code, while the code itself goes
			// into the tag that savePatient reads back.
			tv_incision.setText(LqtEnum.INCISION_TYPE.ONE.getNameByCode(patient.getIncision()));
			tv_incision.setTag(patient.getIncision());
			
			// Only an exact match on this literal checks the woman button; any other value,
			// including null, leaves the layout's default.
			if("女".equals(patient.getSex())){
				rg_sex.check(R.id.radio_woman);
			}
			
			// The cb_oper listener is not attached yet because setListener runs later, so the two
			// rows must be made visible by hand.
			if(LqtCommonUtil.str2boolean(patient.getIsOper())){
				cb_oper.setChecked(true);
				layout_incision.setVisibility(View.VISIBLE);
				layout_pop.setVisibility(View.VISIBLE);
			}
			
			// A null or empty unit keeps the label's layout text.
			if(patient.getAgeUnit()!=null&&!"".equals(patient.getAgeUnit())){
				tv_ageunit.setText(patient.getAgeUnit());
			}
			
			// These calls run before setListener, so they change no row visibility.
			cb_oper.setChecked(LqtCommonUtil.str2boolean(patient.getIsOper()));
			cb_pop.setChecked(LqtCommonUtil.str2boolean(patient.getPop()));
			
		}
		
	}
	
	private void setListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Pr_Prevalence_Rate parent = (Pr_Prevalence_Rate) getActivity();
				// Switches tabs without saving; persisting the form is left to savePatient.
				parent.switchTab(1);
			}
		});
		
		layout_incision.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		tv_ageunit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second tap on the unit label closes the popup instead of showing it again.
				if(vPopupWindow.isShowing()){
					vPopupWindow.dismiss();
				}else{
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					
					// x is 50 px left of the label; y is the label's screen top plus the popup's
					// reported height plus 50 px.
					vPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
							location[0]-50, location[1] + vPopupWindow.getHeight()+50);
				}
			}
		});
		
		cb_oper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// INVISIBLE keeps both rows' space in the layout. The incision tag is kept either
				// way, and savePatient still stores it.
				if(isChecked){
					layout_incision.setVisibility(View.VISIBLE);
					layout_pop.setVisibility(View.VISIBLE);
				}else{
					layout_incision.setVisibility(View.INVISIBLE);
					layout_pop.setVisibility(View.INVISIBLE);
				}
				
				
			}
		});
	}
	
	private void showDialog() {
		// The dialog is shown first so its window exists; setContentView then replaces the default
		// content with the list layout.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_list);
		
		TextView tv_title = (TextView) window.findViewById(R.id.tv_info);
		tv_title.setText("切口类型");
		ListView incisionList = (ListView) window.findViewById(R.id.listview);
		
		// Items are incision names, and a picked name is mapped back to its code for the tag.
		final List<String> dialogDataList = LqtEnum.INCISION_TYPE.ONE.toList();
		final LqtDialogListAdapter<String> adapter = new LqtDialogListAdapter<String>(getActivity(), dialogDataList);
		incisionList.setAdapter(adapter);
		incisionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> arg0, View arg1,final int position, long arg3) {
				String name = (String) adapter.getItem(position);
				tv_incision.setText(name);
				// Text and tag change together, so the visible name and the saved code match.
				tv_incision.setTag(LqtEnum.INCISION_TYPE.ONE.getCodeByName(name));
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Builds a picker from the infection-diagnosis dictionary entries; choosing an item only
	 * closes the dialog.
	 */
	private void showDiseaseDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_list);
		
		TextView tv_title = (TextView) window.findViewById(R.id.tv_info);
		tv_title.setText("感染诊断");
		ListView diseaseList = (ListView) window.findViewById(R.id.listview);
		// The dictionary is queried again each time the dialog opens.
		final List<SysDict> dialogDataList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.GRZD.getCode());
		final LqtDialogListAdapter<SysDict> adapter = new LqtDialogListAdapter<SysDict>(getActivity(), dialogDataList);
		diseaseList.setAdapter(adapter);
		diseaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position,
					long arg3) {
				
				dlg.cancel();
			}
		});
	}
	
	private void initPopWindow() {
		vPopupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_worktype, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_poplist);
		// Lists every AGE_UNIT value. Each row shows the value's toString in tv_title, while a
		// pick puts getName on the label.
		final ArrayAdapter<LqtEnum.AGE_UNIT> ageUnitdapter = new ArrayAdapter<LqtEnum.AGE_UNIT>(getActivity(),R.layout.pop_list_item,R.id.tv_title,LqtEnum.AGE_UNIT.values());
		lv_list.setAdapter(ageUnitdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Dismisses first, then writes the chosen unit's name to the label.
				if (vPopupWindow.isShowing()) {
					vPopupWindow.dismiss();
				}
				LqtEnum.AGE_UNIT ageUnit = ageUnitdapter.getItem(position);
				tv_ageunit.setText(ageUnit.getName());
			}
		});
		vPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, so back closes it.
		vPopupWindow.setFocusable(true); 
		// A background must be set for an outside tap to dismiss the popup; this one is fully
		// transparent.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT); 
		vPopupWindow.setBackgroundDrawable(cd); 
	}
	
	/**
	 * Returns without saving before the view exists or while the name is empty. Age is copied only
	 * when non-empty, so an empty box keeps the stored age. Every other field is copied as shown,
	 * including empty strings.
	 */
	public void savePatient(){
		if(fragmentView == null||LqtCommonUtil.isEmpty(et_name.getText().toString()) ){
			return;
		}
		
		if(et_age.getText() != null && et_age.getText().length()>0)
			patient.setAge(et_age.getText().toString());
		if(et_age.getText() != null && et_age.getText().length()>0)
			patient.setAge(et_age.getText().toString());
		patient.setPatientName(et_name.getText().toString());
		patient.setZyid(et_hospno.getText().toString());
		patient.setAgeUnit(tv_ageunit.getText().toString());
		patient.setBedNo(et_bedno.getText().toString());
		patient.setDiagnose(et_disease.getText().toString());
		
		// Stores the checked button's label text, or an empty string when none is checked.
		patient.setSex(getCheckName(rg_sex));
		
		patient.setIsOper(LqtCommonUtil.boolean2Str(cb_oper.isChecked()));
		// The tag holds the code set by initData or the dialog; it is null if the record had no
		// incision and none was picked.
		patient.setIncision((String) tv_incision.getTag());
		patient.setPop(LqtCommonUtil.boolean2Str(cb_pop.isChecked()));
		
		// Updates the same PrPatient instance that initData read.
		dbManager.getPrPatientDao().updatePatient(patient);
	}

	/**
	 * Every child of the group must be a RadioButton, or the cast throws. The first checked button
	 * wins.
	 */
	private String getCheckName(RadioGroup group){
		String s = "";
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton view = (RadioButton) group.getChildAt(i);
			if (view.isChecked()) {
				s = view.getText().toString();
				break;
			}
		}
		return s;
	}
	
}
