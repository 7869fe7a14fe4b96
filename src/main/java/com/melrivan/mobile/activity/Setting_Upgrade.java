/*
 * Shows the app version, checks the server for a newer one and can refresh local reference data.
 * initData starts task 1, which stores the server's version number and file path; if an upgrade
 * exists, the button is relabelled so that the next press opens the download address with
 * ACTION_VIEW instead of checking again. A long press on the version label asks for confirmation,
 * then updateDict opens a progress dialog and runs task 2 (dictionary). Only if task 2 succeeds
 * does it start task 3 (departments), and both tasks update and close the same dialog.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.Map;

/**
 * 
 * 软件更新
 * 
 *
 */

public class Setting_Upgrade extends AbstractActivity{
	
	private TextView tv_cur_version; 
	
	private Button btn_upgrade;
	
	private Button btn_top_right;
	
	//升级时使用
	private String filePath;
	
	/**
	 * The button's text doubles as its state: equal to this means an upgrade was found and a click
	 * opens the download, any other text means a click re-runs the version check.
	 */
	private static final String UPGRADE_STR = "升级";
	
	//更新进度条
    private ProgressDialog progressDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.setting_version);
	}
	@Override
	protected void initView() {
		tv_cur_version = (TextView)findViewById(R.id.tv_curversion);
		btn_upgrade = (Button)findViewById(R.id.btn_upgrade);
		InitTopView();
	}
	
	
	private void InitTopView() {
		
		TextView tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText("版本信息");
		TextView btn_back = (TextView)findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Setting_Upgrade.this.finish();
			}
			
		});
	}


	@Override
	protected void initData() {
		// The version check runs as task 1; the label text is set at once and does not wait for
		// it.
		new LqtAsynTask(1).execute();
		tv_cur_version.setText("当前版本：1.0.1_beta");
	}
	
	@Override
	protected void setListener() {
		btn_upgrade.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(UPGRADE_STR.equals(btn_upgrade.getText().toString())){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("http://update.example/lqtyg/"+filePath);
					intent.setData(content_url);
					startActivity(intent);
				}else{
					new LqtAsynTask(1).execute();
				}
			}
		});
		
		
		tv_cur_version.setOnLongClickListener(new View.OnLongClickListener() {
			
			public boolean onLongClick(View v) {
				showDialog();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * taskid picks the job: 1 fetches version info, 2 updates the dictionary, 3 updates
	 * departments, and any other id does nothing. doInBackground stores results in fields that
	 * onPostExecute then reads.
	 */
	private class LqtAsynTask extends AbstractAsynTask{
		private boolean updictResult;
		
		private boolean upDepResult;  
		
		private int taskid;
		
		private String newVerson_code;
		
		private String newVersion_no;
		
		
		LqtAsynTask(int taskid){
			this.taskid = taskid;
		}


		@Override
		protected void doInBackground(String... params) {
			switch(taskid){
			case 1:
				Map<String,String> respMap = LqtApiManager.getVersionInfo();
				newVerson_code = respMap.get("version_code");
				newVersion_no = respMap.get("version_no");
				filePath = respMap.get("file_path");
				break;
			case 2:
				updictResult = LqtApiManager.updateDict(Setting_Upgrade.this);
				break;
			case 3:
				upDepResult = LqtApiManager.updateOrgDep(Setting_Upgrade.this);
				break;
			}
		}

		@Override
		protected void onPostExecute() {
			switch(taskid){
			case 1:
				// A missing or empty version number gives the failure toast. "1" counts as
				// current; any other number, such as "2", reveals the button labelled UPGRADE_STR.
				// A non-numeric value makes parseInt throw NumberFormatException.
				if(LqtCommonUtil.isNotEmpty(newVersion_no)){
					if(1 == Integer.parseInt(newVersion_no)){
						Toast.makeText(Setting_Upgrade.this,"当前已是最新版本",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(Setting_Upgrade.this,"有新的版本，请升级！",Toast.LENGTH_SHORT).show();
						btn_upgrade.setVisibility(View.VISIBLE);
						btn_upgrade.setText(UPGRADE_STR);
					}
				}else{
					Toast.makeText(Setting_Upgrade.this,"获取版本信息失败！",Toast.LENGTH_SHORT).show();
				}
				break;
				//更新数据字典
			case 2:
				
				// The department update is chained only after the dictionary update succeeds; the
				// dialog stays open with a new message and is closed in case 3.
				if(updictResult){
					progressDialog.setMessage("正在更新科室信息");
					new LqtAsynTask(3).execute();
				}else{
					progressDialog.cancel();
					Toast.makeText(Setting_Upgrade.this,"更新失败，请稍候再试！",Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// The dialog is cancelable, so the user may already have dismissed it.
				if(progressDialog.isShowing())
				progressDialog.cancel();	
				if(upDepResult){
					Toast.makeText(Setting_Upgrade.this,"更新成功！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Setting_Upgrade.this,"更新失败，请稍候再试！",Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	

	/**
	 * 可以更新字典数据
	 */
    private void  updateDict(){
    	progressDialog = new ProgressDialog(Setting_Upgrade.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在更新字典信息...");
        progressDialog.setIndeterminate(false);
        // Back can dismiss the dialog while the tasks go on; their results still arrive as toasts.
        progressDialog.setCancelable(true);
        progressDialog.show();
        new LqtAsynTask(2).execute();    	    	
    	
    }
	private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您正在更新字典数据，是否确认此操作？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	updateDict();	
                    dialog.dismiss();
                }
            });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
             });
        builder.show();
}
	
	
}
