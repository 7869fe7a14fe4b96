/*
 * Shows the locally stored patients and links to the add/edit form. The list is reloaded from the
 * database on every onResume, so changes saved in Cir_Add_Patient appear when the user returns.
 * Tapping a row opens the form in edit mode with the patient's id, and the top-right button opens
 * it in add mode. The database manager is created in initData during onCreate, which runs before
 * onResume.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.Cir_PatientListAdapter;
import com.melrivan.mobile.entity.CirPatient;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class Cir_Patient_List extends AbstractActivity {
	protected static final String TAG = "Cir_Patient_List";
	private ListView lv_patient;
	List<CirPatient> dataList ;
	
	private Cir_PatientListAdapter adapter;
	
	private TextView tv_top_title ;
	private TextView btn_back ;
	private Button btn_top_right;
	private Button btn_submit;
	private Button btn_add;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.cir_patient_list);
	}
	
	private LqtDBManager dbManager;
	
	@Override
	protected void initView() {
		lv_patient = (ListView) findViewById(R.id.listview);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_top_right = (Button)findViewById(R.id.btn_top_right);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_add = (Button)findViewById(R.id.btn_add);
		
		// Made visible here because it serves as this screen's add button.
		btn_top_right.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		dbManager = new LqtDBManager(this);
		
		btn_top_right.setText("添加");
		tv_top_title.setText("患者列表");
	}

	@Override
	protected void setListener() {
		lv_patient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CirPatient patient =(CirPatient) lv_patient.getAdapter().getItem(position);
				
				Intent intent = new Intent(Cir_Patient_List.this, Cir_Add_Patient.class);
				// Cir_Add_Patient treats a positive id as edit mode and loads this record.
				intent.putExtra("id", patient.getId());
				startActivity(intent);
			}
		});
		
		
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cir_Patient_List.this.finish();
			}
		});
		
		btn_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Cir_Patient_List.this, Cir_Add_Patient.class);	
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		// Builds a fresh adapter each time rather than notifying the old one, so the list always
		// matches the database.
		dataList = dbManager.getCirPatientDao().getList();
		adapter = new Cir_PatientListAdapter(context, dataList);
		lv_patient.setAdapter(adapter); 
		super.onResume();
	}

}
