/*
 * Shows a patient's invasive-procedure record as a set of check boxes, loads it from the database
 * when the view is built, and writes it back when savePatientExp is called. onCreateView resolves
 * the patient, inflates the layout, then runs initView, initData and setListener in that order.
 * That order binds the widget fields before data fills them and attaches listeners only after
 * loading. Four of the boxes each control the visibility of a follow-up panel holding a second
 * check box, and onCheckedChanged keeps that pairing while the user edits.
 */
package com.melrivan.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.PrPatientExp;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

/**
 * Acts as its own listener for the check boxes; the id switch in onCheckedChanged decides which
 * box drives which panel.
 */
public class InvasiveFragment extends Fragment  implements CompoundButton.OnCheckedChangeListener
{
	private final static String TAG="InvasiveFragment";
	/**
	 * Created when the fragment object is constructed, before onCreateView runs, and used by both
	 * the load and the save path.
	 */
	private LqtDBManager dbManager=new LqtDBManager(getActivity());
	private View fragmentView;
	/**
	 * Supplied by the one-argument constructor or, when null, read from the host activity in
	 * onCreateView; its brid keys both loading and saving.
	 */
	private PrPatient patient;
	private CheckBox cb_qgcg;
	private CheckBox cb_qgqk;
	private CheckBox cb_djmcg;
	private CheckBox cb_mndcg;
	private CheckBox cb_syhxj;
	private CheckBox cb_ywmndcg;
	private CheckBox cb_ywdjmcg;
	private CheckBox cb_ywsyychxj;
	private CheckBox cb_ywqgqqg;
	
	private View layout_ywmndcg;
	private View layout_ywdjmcg;
	private View layout_ywsyychxj;
	private View layout_ywqgqqg;
	/**
	 * Holds the record read in initData; savePatientExp builds a fresh object instead of updating
	 * this one.
	 */
	private PrPatientExp patientExp;

	/**
	 * Leaves patient null so onCreateView falls back to the activity's patient.
	 */
	public InvasiveFragment()
	{
		this(null);
	}

	public InvasiveFragment(PrPatient patient)
	{
		super();
		this.patient = patient;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The cast expects the host activity to be Pr_Prevalence_Rate whenever no patient was
		// passed in.
		if(patient==null) patient=((Pr_Prevalence_Rate) getActivity()).getPatient();
		fragmentView = inflater.inflate(R.layout.fr_pr_invasive, container, false);
		initView();
		initData();
		setListener();
		return fragmentView;
	}

	private void initView()
	{
		cb_qgcg=(CheckBox) fragmentView.findViewById(R.id.cb_qgcg);
		cb_qgqk=(CheckBox) fragmentView.findViewById(R.id.cb_qgqk);
		cb_djmcg=(CheckBox) fragmentView.findViewById(R.id.cb_djmcg);
		cb_mndcg=(CheckBox) fragmentView.findViewById(R.id.cb_mndcg);
		cb_syhxj=(CheckBox) fragmentView.findViewById(R.id.cb_syhxj);
		cb_ywmndcg=(CheckBox) fragmentView.findViewById(R.id.cb_ywmndcg);
		cb_ywdjmcg=(CheckBox) fragmentView.findViewById(R.id.cb_ywdjmcg);
		cb_ywsyychxj=(CheckBox) fragmentView.findViewById(R.id.cb_ywsyychxj);
		cb_ywqgqqg=(CheckBox) fragmentView.findViewById(R.id.cb_ywqgqqg);
		layout_ywmndcg=fragmentView.findViewById(R.id.layout_ywmndcg);
		layout_ywdjmcg=fragmentView.findViewById(R.id.layout_ywdjmcg);
		layout_ywsyychxj=fragmentView.findViewById(R.id.layout_ywsyychxj);
		layout_ywqgqqg=fragmentView.findViewById(R.id.layout_ywqgqqg);
	}
	
	//按病例加载数据
	private void initData()
	{
		// When no row exists for this brid, every box keeps its layout default.
		patientExp=dbManager.getPrPatientExpDao().getPatientExpInfo(patient.getBrid());
		if(patientExp!=null)
		{
			// Listeners are not attached yet, so setChecked here does not fire onCheckedChanged,
			// and each panel is made visible by hand. cb_qgcg reveals layout_ywqgqqg, matching the
			// mapping in onCheckedChanged.
			if(LqtCommonUtil.str2boolean(patientExp.getQgcg()))
			{
				cb_qgcg.setChecked(true);
				layout_ywqgqqg.setVisibility(View.VISIBLE);
			}
			if(LqtCommonUtil.str2boolean(patientExp.getDjmcg()))
			{
				cb_djmcg.setChecked(true);
				layout_ywdjmcg.setVisibility(View.VISIBLE);
			}
			if(LqtCommonUtil.str2boolean(patientExp.getSyhxj()))
			{
				cb_syhxj.setChecked(true);
				layout_ywsyychxj.setVisibility(View.VISIBLE);
			}
			if(LqtCommonUtil.str2boolean(patientExp.getMndcg()))
			{
				cb_mndcg.setChecked(true);
				layout_ywmndcg.setVisibility(View.VISIBLE);
			}
			// These five boxes have no panel of their own, so their stored value is applied
			// directly, whether true or false.
			cb_qgqk.setChecked(LqtCommonUtil.str2boolean(patientExp.getQgqk()));
			cb_ywmndcg.setChecked(LqtCommonUtil.str2boolean(patientExp.getYwmndcg()));
			cb_ywdjmcg.setChecked(LqtCommonUtil.str2boolean(patientExp.getYwdjmcg()));
			cb_ywsyychxj.setChecked(LqtCommonUtil.str2boolean(patientExp.getYwsyychxj()));
			cb_ywqgqqg.setChecked(LqtCommonUtil.str2boolean(patientExp.getYwqgqqg()));
		}
	}

	//设置监听器
	private void setListener()
	{
		// cb_qgqk gets the listener but has no case in the switch, so toggling it changes no
		// panel; the four boxes inside the panels get no listener.
		cb_qgcg.setOnCheckedChangeListener(this);
		cb_qgqk.setOnCheckedChangeListener(this);
		cb_djmcg.setOnCheckedChangeListener(this);
		cb_mndcg.setOnCheckedChangeListener(this);
		cb_syhxj.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onDestroyView()
	{
		Log.i(TAG,"onDestroyView");
		super.onDestroyView();
	}
	
	//保存内容
	public PrPatientExp savePatientExp()
	{
		// Returns null without saving when the view was never created; otherwise every box is
		// read, including those inside hidden panels, so a follow-up box keeps its checked value
		// even when its parent box is unchecked.
		PrPatientExp prPatientExp = null;
		Log.i(TAG,"savePatientExp");
		if(fragmentView==null)
		{
			Log.i(TAG,"fragmentView is null---------");
		}else
		{
			prPatientExp = new PrPatientExp();
			prPatientExp.setBrid(patient.getBrid());
			prPatientExp.setMndcg(LqtCommonUtil.boolean2Str(cb_mndcg.isChecked()));
			prPatientExp.setSyhxj(LqtCommonUtil.boolean2Str(cb_syhxj.isChecked()));
			prPatientExp.setDjmcg(LqtCommonUtil.boolean2Str(cb_djmcg.isChecked()));
			prPatientExp.setQgcg(LqtCommonUtil.boolean2Str(cb_qgcg.isChecked()));
			prPatientExp.setQgqk(LqtCommonUtil.boolean2Str(cb_qgqk.isChecked()));
			
			prPatientExp.setYwdjmcg(LqtCommonUtil.boolean2Str(cb_ywdjmcg.isChecked()));
			prPatientExp.setYwmndcg(LqtCommonUtil.boolean2Str(cb_ywmndcg.isChecked()));
			prPatientExp.setYwsyychxj(LqtCommonUtil.boolean2Str(cb_ywsyychxj.isChecked()));
			prPatientExp.setYwqgqqg(LqtCommonUtil.boolean2Str(cb_ywqgqqg.isChecked()));
			
			// Persists through the DAO's invasive-specific save-or-update, keyed by the brid set
			// above.
			dbManager.getPrPatientExpDao().saveOrUpdatePatientExpInvasive(prPatientExp);
		}
		return prPatientExp;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// GONE collapses the panel's space; for example, unchecking cb_djmcg hides layout_ywdjmcg,
		// and checking it again shows the panel.
		switch(buttonView.getId())
		{
			case R.id.cb_mndcg:
				layout_ywmndcg.setVisibility(isChecked?View.VISIBLE:View.GONE );
				break;
			case R.id.cb_djmcg:
				layout_ywdjmcg.setVisibility(isChecked?View.VISIBLE:View.GONE );
				break;
			case R.id.cb_syhxj:
				layout_ywsyychxj.setVisibility(isChecked?View.VISIBLE:View.GONE );
				break;
			case R.id.cb_qgcg:
				layout_ywqgqqg.setVisibility(isChecked?View.VISIBLE:View.GONE );
				break;
		}
	}
}
