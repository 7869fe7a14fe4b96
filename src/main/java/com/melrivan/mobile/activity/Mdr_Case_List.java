/*
 * Shows a list of multidrug-resistant cases. onCreate inflates the layout, finds the views, shows
 * the loading view and starts a background task whose onPostExecute either reveals the no-data
 * view or binds the loaded cases to an adapter. Tapping a row opens Mdr_Case_Detail with that
 * row's patient name. The task's background step writes mdrCaseList, and both the post-execute
 * step and the row click handler read it, so row positions index straight into that list.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MdrCaseListAdapter;
import com.melrivan.mobile.entity.MdrCase;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 多重耐药病例列表
 */
public class Mdr_Case_List extends Activity {
    private final static String TAG = "Main_Message";

    /**
     * Its onReceive calls adapter.refresh(), which can only succeed once onPostExecute has built
     * an adapter.
     */
    private MessageReceiver      mReceiver   = new MessageReceiver();
    private ListView             lv_caseList;

    private MdrCaseListAdapter   adapter;


    /**
     * Assigned in the task's background step and passed as-is to the adapter, so list order is the
     * order of the rows on screen.
     */
    private List<MdrCase>        mdrCaseList;
    private LqtDBManager         dbManager;

    // loading提示
    private View                 layout_loading;

    // 没有数据提示
    private View                 layout_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mdr_case_list);
        // initView must run first: initData shows layout_loading, and the task it starts later
        // fills lv_caseList, both found there.
        this.initView();
        this.initData();
        this.setListener();
    }

    private void initView() {
        lv_caseList = (ListView) findViewById(R.id.listview);

        layout_loading = findViewById(R.id.layout_loading);
        layout_nodata = findViewById(R.id.layout_nodata);

        InitTopView();
    }

    /**
     * 初始化top
     */
    private void InitTopView() {
        ((TextView) findViewById(R.id.tv_top_title)).setText("多重耐药");

        // The back button in the top bar only closes this screen and passes no result back.
        TextView btn_back = (TextView) findViewById(R.id.btn_top_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mdr_Case_List.this.finish();
            }
        });
    }

    private void initData() {
        layout_loading.setVisibility(View.VISIBLE);
        // Task id 1 selects the case-loading branch in both doInBackground and onPostExecute; any
        // other id makes both steps do nothing.
        new LqtAsynTask(1).execute();
    }

    private void setListener() {
        lv_caseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position comes from the adapter built over this same list, so it picks out the
                // tapped case; rows exist only when the list was non-empty.
                MdrCase mdrCase = mdrCaseList.get(position);
                Intent intent = new Intent(Mdr_Case_List.this,Mdr_Case_Detail.class);
                // Only the patient name is sent, under the key "patientName", so the detail screen
                // must find the case by that name.
                intent.putExtra("patientName", mdrCase.getPatientName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class LqtAsynTask extends AbstractAsynTask {
        private int    taskid;

        LqtAsynTask(int taskid) {
            this.taskid = taskid;
        }

        @Override
        protected void doInBackground(String... params) {
            switch (taskid) {
                case 1:
                    
                    // This step only assigns the field; every view change is left to
                    // onPostExecute.
                    mdrCaseList = getTestData();
                    
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute() {
            switch (taskid) {
                case 1:
                    // The loading view is hidden in both outcomes, before the code chooses between
                    // the empty view and the list.
                    layout_loading.setVisibility(View.GONE);
                    
                    // Null and empty are handled alike: the no-data view is shown, no adapter is
                    // set, and adapter stays null.
                    if (mdrCaseList == null || mdrCaseList.size() == 0) {
                        layout_nodata.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new MdrCaseListAdapter(Mdr_Case_List.this, mdrCaseList);
                        lv_caseList.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取测试数据
     */
    private List<MdrCase> getTestData() {
        // A new list of two fixed cases is built on each call; the order they are added here is
        // the order of the rows.
        List<MdrCase> list = new ArrayList<MdrCase>();

        MdrCase mc1 = new MdrCase();
        mc1.setId("1");
        mc1.setPatientName("患者甲");
        mc1.setDepName("感染科");
        mc1.setBedNo("10");
        // Creation time is the moment the list is built, so it changes on every load.
        mc1.setCreateTime(new Date());
        mc1.setMdrType("MDR");
        list.add(mc1);

        MdrCase mc2 = new MdrCase();
        mc2.setId("1");
        mc2.setPatientName("患者乙");
        mc2.setDepName("呼吸内科");
        mc2.setBedNo("9");
        mc2.setCreateTime(new Date());
        mc2.setMdrType("MDR");
        list.add(mc2);
        
        return list;
    }


    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.i("MessageReceiver", "recieve:" + intent.getAction());
                // adapter is null until a non-empty list has been bound, so a broadcast that
                // arrives earlier throws here and the catch only prints it.
                adapter.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
