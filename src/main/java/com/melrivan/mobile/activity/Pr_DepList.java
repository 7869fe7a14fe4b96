/*
 * Lists the departments of the user's unit, read through LqtDBManager by unit id, and opens
 * Pr_Patient_List for the tapped one with its code and name. A null or empty list shows a no-data
 * notice.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.DepListAdapter;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

/**
 * 科室列表
 *
 */
public class Pr_DepList extends AbstractActivity {

    /**
     * Kept as a field so the click handler can map a list position back to its OrgDep; the adapter
     * is built on the same list.
     */
    List<OrgDep> depList;

    private DepListAdapter adapter;
    private ListView lv_dep;
    private TextView tv_top;
    private TextView btn_back;
    private TextView tv_nodata;
    private View layout_nodata;

    @Override
    protected void setLayout() {
        setContentView(R.layout.pr_dep_list);
    }

    @Override
    protected void initView() {
        lv_dep = (ListView) findViewById(R.id.listview);
        tv_top = (TextView) findViewById(R.id.tv_top_title);
        btn_back = (TextView) findViewById(R.id.btn_top_back);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        layout_nodata = findViewById(R.id.layout_nodata);
    }

    @Override
    protected void initData() {
        Long unit_id = ApplicationManager.getUserInfo(this).getUnitId();
        depList = new LqtDBManager(this).getOrgDepDao().getDepList(unit_id);
        adapter = new DepListAdapter(this, depList);
        lv_dep.setAdapter(adapter);
        tv_top.setText("请选择科室");
        // The notice appears for both a null and an empty list.
        if (depList == null || depList.size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText("     您所在的医院没有开通此功能！\n 如有需要，请联系我们000-00000000");
        }
    }

    @Override
    protected void setListener() {
        lv_dep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                OrgDep dep = depList.get(position);
                // Code and name travel as extras; Pr_Finish later passes the same pair back to
                // Pr_Patient_List.
                Intent intent = new Intent(Pr_DepList.this, Pr_Patient_List.class);
                intent.putExtra("depCode", dep.getDepCode());
                intent.putExtra("depName", dep.getDepName());
                startActivity(intent);
                // Slides the new screen in from the right and this one out to the left.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pr_DepList.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
