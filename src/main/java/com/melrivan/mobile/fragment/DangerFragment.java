/*
 * Shows and saves the five risk-factor checkboxes of one patient. onCreateView inflates the
 * layout, finds the boxes and fills them from the patient's stored PrPatientExp. savePatientExp
 * reads the boxes into a new PrPatientExp, writes it through the DAO and returns it. It saves
 * nothing unless the view has been created.
 */
package com.melrivan.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.PrPatientExp;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

/**
 * @ClassName: DangerFragment
 * @Description: 病人档案-危险因素
 */

public class DangerFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "DangerFragment";
	private PrPatientExp patientExp;
	private CheckBox cb_fangliao;
	private CheckBox cb_hualiao;
	private CheckBox cb_myyzj;
	private CheckBox cb_tpzjs;
	private CheckBox cb_xytx;
	private PrPatient patient;
	//创建数据库管理对象
	private LqtDBManager dbManager= new LqtDBManager(this.getActivity());
	private View fragmentView;
	/**
	 * Leaves patient null, so onCreateView takes the patient from the host activity instead.
	 */
	public DangerFragment(){
		this(null);
	}

	public DangerFragment(PrPatient patient){
		this.patient=patient;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "DangerFragment onCreateView ");
		// The host activity must be a Pr_Prevalence_Rate, or this cast throws ClassCastException.
		if(patient==null) patient=((Pr_Prevalence_Rate) getActivity()).getPatient();
		fragmentView = inflater.inflate(R.layout.fr_pr_danger, container, false);
		initView();
		initData();
        setListener();
		return fragmentView;
	}
	

	private void initView(){
		cb_fangliao = (CheckBox) fragmentView.findViewById(R.id.cb_fangliao);
		cb_hualiao = (CheckBox) fragmentView.findViewById(R.id.cb_hualiao);
		cb_myyzj = (CheckBox) fragmentView.findViewById(R.id.cb_myyzj);
		cb_tpzjs = (CheckBox) fragmentView.findViewById(R.id.cb_tpzjs);
		cb_xytx = (CheckBox) fragmentView.findViewById(R.id.cb_xytx);
	}
	/**
	 * 刷新数据
	 */
	private void initData() {
		// The record is looked up by the patient's brid. When no record is stored, the boxes keep
		// their layout defaults.
		patientExp = dbManager.getPrPatientExpDao().getPatientExpInfo(patient.getBrid());
		if(patientExp!=null){
			// str2boolean turns each stored string field into a checked state. Here cb_hualiao is
			// paired with hxzl and cb_fangliao with fszl.
			cb_hualiao.setChecked(LqtCommonUtil.str2boolean(patientExp.getHxzl()));
			cb_fangliao.setChecked(LqtCommonUtil.str2boolean(patientExp.getFszl()));
			cb_xytx.setChecked(LqtCommonUtil.str2boolean(patientExp.getXytx()));
			cb_tpzjs.setChecked(LqtCommonUtil.str2boolean(patientExp.getTpzjs()));
			cb_myyzj.setChecked(LqtCommonUtil.str2boolean(patientExp.getMyyzj()));
		}
	}

	private void setListener(){
		
	}



	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView");
		super.onDestroyView();

	}
	
    public PrPatientExp savePatientExp(){
    	Log.i(TAG, "savePatientExp");
    	// fragmentView is set only in onCreateView. A caller that saves before the view exists
    	// gets null, and nothing is written.
    	if(fragmentView==null){
    		Log.i(TAG, "fragmentView is null---------");
    		return null;
    	}
    	
		// Only brid and the five flags are set on a fresh object. It is both persisted and
		// returned, so the caller gets exactly what was written.
		PrPatientExp prPatientExp = new PrPatientExp();
		prPatientExp.setBrid(patient.getBrid());
		prPatientExp.setTpzjs(LqtCommonUtil.boolean2Str(cb_tpzjs.isChecked()));
		prPatientExp.setHxzl(LqtCommonUtil.boolean2Str(cb_hualiao.isChecked()));
		prPatientExp.setFszl(LqtCommonUtil.boolean2Str(cb_fangliao.isChecked()));
		prPatientExp.setMyyzj(LqtCommonUtil.boolean2Str(cb_myyzj.isChecked()));
		prPatientExp.setXytx(LqtCommonUtil.boolean2Str(cb_xytx.isChecked()));

		dbManager.getPrPatientExpDao().saveOrUpdatePatientExpDanger(prPatientExp);	
        return prPatientExp;
    }

}
