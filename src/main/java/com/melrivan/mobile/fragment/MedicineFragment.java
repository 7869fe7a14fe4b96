/*
 * Edits a patient's PrKjyw record: a main check box that reveals a panel, a grid of chosen kinds,
 * two single-choice text rows and a second check box. onCreateView resolves the patient, inflates
 * the layout, then runs initView, initData and setListener in that order. Clicking the three rows
 * opens dialogs that write either into a text view or into chooseKjywList. saveKjyw reads the
 * widgets back, turns the displayed names into codes through LqtEnum, and stores the record
 * through the DAO. chooseKjywList is shared by the grid adapter and the multi-choice dialog, so it
 * is altered in place.
 */
package com.melrivan.mobile.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.adapter.LqtDialogMultListAdapter;
import com.melrivan.mobile.entity.PrKjyw;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.SimpleDict;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicineFragment extends Fragment implements View.OnClickListener
{
	private final static String TAG = "MedicineFragment";
	private View fragmentView;
	private LqtDBManager dbManager=new LqtDBManager(getActivity());
	private PrPatient patient;
	private CheckBox cb_kjyw;
	private CheckBox cb_xjpy;
	
	private View layout_kjyw;
	private View layout_kind;
	private View layout_mudi;
	private View layout_lianyong;
	private TextView tv_kind_value;
	private TextView tv_mudi_value;
	private TextView tv_lianyong_value;
	
	private GridView gridview;
	/**
	 * This list object is the grid adapter's backing list, so the confirm handler clears and
	 * refills it rather than replacing it; a new list would leave the grid showing the old one.
	 */
	private List<SimpleDict> chooseKjywList;
	private ArrayAdapter<SimpleDict> gridviewAdapter;
	private PrKjyw prKjyw;
	public MedicineFragment()
	{
		this(null);
	}

	public MedicineFragment(PrPatient patient)
	{
		super();
		this.patient=patient;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Log.i(TAG,"MedicineFragment onCreateView ");
		// The cast expects the host activity to be Pr_Prevalence_Rate whenever no patient was
		// passed in.
		if(patient==null) patient=((Pr_Prevalence_Rate) getActivity()).getPatient();
		fragmentView = inflater.inflate(R.layout.fr_pr_kjyw,container, false);
		initView();
		initData();
		setListener();
		return fragmentView;
	}
	private void initView()
	{
		cb_kjyw=(CheckBox) fragmentView.findViewById(R.id.cb_kjyw);
		cb_xjpy=(CheckBox) fragmentView.findViewById(R.id.cb_xjpy);
		layout_kjyw=fragmentView.findViewById(R.id.layout_kjyw);
		layout_kind=fragmentView.findViewById(R.id.layout_kind);
		layout_mudi=fragmentView.findViewById(R.id.layout_mudi);
		layout_lianyong=fragmentView.findViewById(R.id.layout_lianyong);
		tv_kind_value=(TextView) fragmentView.findViewById(R.id.tv_kind_value);
		tv_mudi_value=(TextView) fragmentView.findViewById(R.id.tv_mudi_value);
		tv_lianyong_value=(TextView) fragmentView.findViewById(R.id.tv_lianyong_value);
		gridview=(GridView) fragmentView.findViewById(R.id.gridview);
		gridview.setNumColumns(4);
	}
	//按病例加载数据
	private void initData()
	{
		// If no record exists, the boxes stay at their defaults and chooseKjywList stays null
		// until an empty list replaces it below.
		prKjyw = dbManager.getPrKjywDao().getPrKjyw(patient.getBrid());
		if(prKjyw!=null)
		{
			cb_kjyw.setChecked(LqtCommonUtil.str2boolean(prKjyw.getSykjyw()));
			if(LqtCommonUtil.str2boolean(prKjyw.getSykjyw()))
			{
				layout_kjyw.setVisibility(View.VISIBLE);
			}
			chooseKjywList = prKjyw.getKjywzlList();
			// Stored codes are shown as enum display names; saveKjyw maps the shown names back
			// with getCodeByName.
			tv_mudi_value.setText(LqtEnum.MUDI.BOTH.getNameByCode(prKjyw.getYymd()));
			tv_lianyong_value.setText(LqtEnum.LIANYONG.ONE.getNameByCode(prKjyw.getLhyy()));
			cb_xjpy.setChecked(LqtCommonUtil.str2boolean(prKjyw.getZlyyspy()));
		}
		// Covers both a missing record and a record whose list is null, so the adapter is always
		// given a list.
		if(chooseKjywList==null)
		{
			chooseKjywList=new ArrayList<SimpleDict>();
		}
		gridviewAdapter = new ArrayAdapter<SimpleDict>
		(getActivity(),R.layout.simple_grid_item,R.id.tv_name,chooseKjywList);
		gridview.setAdapter(gridviewAdapter);
	}
	//设置监听器
	private void setListener()
	{
		// Checking shows the panel; unchecking uses INVISIBLE, which hides it but keeps its space
		// in the layout.
		cb_kjyw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					layout_kjyw.setVisibility(View.VISIBLE);
				}else
				{
					layout_kjyw.setVisibility(View.INVISIBLE);
				}
			}
		});
		layout_kind.setOnClickListener(this);
		layout_mudi.setOnClickListener(this);
		layout_lianyong.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// The kind row opens the multi-select dialog over dictionary entries, and the other two
		// rows open single-choice lists built from enum names.
		switch(v.getId())
		{
			case R.id.layout_kind:
				showMultListDialog(1,getKjywDictList(),tv_kind_value,"请选择");
				break;
			case R.id.layout_mudi:
				showListDialog(3,LqtEnum.MUDI.BOTH.toList(),tv_mudi_value,"请选择");
				break;
			case R.id.layout_lianyong:
				showListDialog(2,LqtEnum.LIANYONG.ONE.toList(),tv_lianyong_value,"请选择");
				break;
		}
	}
	//弹出对话框
	private void showListDialog(int contentType,List<String> dataList,final TextView showView,String title)
	{
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_list);
		TextView tv_info=(TextView) window.findViewById(R.id.tv_info);
		tv_info.setText(title);
		ListView lv_diaglogList=(ListView) window.findViewById(R.id.listview);
		final LqtDialogListAdapter<String> adapter=new LqtDialogListAdapter<String>(getActivity(), dataList);
		lv_diaglogList.setAdapter(adapter);
		lv_diaglogList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
			{
				// Picking a row writes its text straight into the target TextView and closes the
				// dialog; nothing is stored until saveKjyw.
				showView.setText((String) adapter.getItem(position));
				dlg.cancel();
			}
		});
	}
	//弹出对话框
	private void showMultListDialog(int contentType,final List<SysDict> dataList,final TextView showView,String title)
	{
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_mult_list);
		final Button btn_confirm = (Button)window.findViewById(R.id.btn_confirm);
	    Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
	    TextView tv_info=(TextView) window.findViewById(R.id.tv_info);
		tv_info.setText(title);
		
		ListView lv_diaglogList=(ListView) window.findViewById(R.id.listview);
		// The adapter gets all dictionary entries plus the current selection list; on confirm its
		// getCheckedList supplies positions into dataList.
		final LqtDialogMultListAdapter adapter=new LqtDialogMultListAdapter(getActivity(), dataList,chooseKjywList);
		lv_diaglogList.setAdapter(adapter);
		lv_diaglogList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3)
			{
				showView.setText((String) adapter.getItem(position));
				dlg.cancel();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	// Confirm rebuilds the selection from scratch: clear, then add one SimpleDict per
	        	// checked position, skipping any that contains() already finds. For example,
	        	// checked positions [0, 2] yield the code and name of dataList entries 0 and 2.
	        	// notifyDataSetChanged then redraws the grid from the same list.
	        	chooseKjywList.clear();
	        	List<Integer> checkedList = adapter.getCheckedList();
	        	if(checkedList.size()>0)
	        	{
	        		for(Integer index:checkedList)
	        		{
	        			SimpleDict simpleDict=new SimpleDict(dataList.get(index).getDictCode(),dataList.get(index).getDictName());
		        		if(!chooseKjywList.contains(simpleDict))
		        		{
		        			chooseKjywList.add(simpleDict);
		        		}
	        		}
	        	}
	        	gridviewAdapter.notifyDataSetChanged();
	            dlg.cancel();
	        }
	    });
		// Cancel closes the dialog without touching chooseKjywList.
		btn_cancel.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	dlg.cancel();
	        }
	    });
	}
	private List<SysDict> getKjywDictList()
	{
		// Queries every dictionary row of the YWZL type each time the kind row is clicked.
		return dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.YWZL.getCode());
	}
	//保存内容
	public PrKjyw saveKjyw()
	{
		// Stays null, and nothing is saved, if the view was never created.
		PrKjyw kjyw=null;
		Log.i(TAG,"saveKjyw");
		if(fragmentView==null)
		{
			Log.i(TAG,"fragmentView  is null");
		}else
		{
			kjyw=new PrKjyw();
			kjyw.setBrid(patient.getBrid());
			// When the main box is unchecked, only brid and the NO code are set on the new object.
			if(cb_kjyw.isChecked())
			{
				kjyw.setSykjyw(LqtEnum.YESORNO.YES.getCode());
				kjyw.setLhyy(LqtEnum.LIANYONG.ONE.getCodeByName(tv_lianyong_value.getText().toString()));
				kjyw.setYymd(LqtEnum.MUDI.BOTH.getCodeByName(tv_mudi_value.getText().toString()));
				// The JSON form is set only for a non-empty list; the list itself is attached
				// either way.
				if(chooseKjywList!=null&&chooseKjywList.size()>0)
				{
					kjyw.setKjywType(JsonUtil.List2json(chooseKjywList));
				}

				kjyw.setKjywzlList(chooseKjywList);
				kjyw.setZlyyspy(LqtCommonUtil.boolean2Str(cb_xjpy.isChecked()));
			}else
			{
				kjyw.setSykjyw(LqtEnum.YESORNO.NO.getCode());
			}
			Log.i(TAG,"brid"+patient.getBrid());
			// Saved through the DAO whichever branch ran.
			dbManager.getPrKjywDao().savePrPrKjyw(kjyw);
		}
		return kjyw;
	}
}
