/*
 * Confirmation screen for the record identified by brid: it either submits it through
 * UpdateDataManager or skips, and both choices return to Pr_Patient_List with CLEAR_TOP and the
 * department extras. Back instead starts Pr_Prevalence_Rate again with brid, depCode and depName,
 * so that step can be reopened for the same record.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.manager.UpdateDataManager;

/**
 * 提交页
 *
 */
public class Pr_Finish extends AbstractActivity implements View.OnClickListener{
    private final static String TAG = Pr_Finish.class.getSimpleName();
    private LqtDBManager dbManager;
    private Button btn_submit;
    private Button btn_unsubmit;
    private Button btn_top_right;
    /**
     * Extras from the incoming intent; all three are passed on to whichever screen comes next.
     */
    private String brid;
    private String depCode;
    private String depName;

    @Override
    protected void setLayout() {
        setContentView(R.layout.pr_finish);
    }

    @Override
    protected void initView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_unsubmit = (Button) findViewById(R.id.btn_unsubmit);
        // The title bar only needs views here; its back listener reads brid and the department
        // fields at click time, after initData has filled them.
        InitTopView();
    }

    @Override
    protected void initData() {
        brid = getIntent().getStringExtra("brid");
        depCode = getIntent().getStringExtra("depCode");
        depName= getIntent().getStringExtra("depName");
        dbManager = new LqtDBManager(this);

    }

    @Override
    protected void setListener() {
        btn_submit.setOnClickListener(this);
        btn_unsubmit.setOnClickListener(this);
    }

    private void InitTopView() {
        TextView tv_top = (TextView) findViewById(R.id.tv_top_title);
        tv_top.setText("提交");

        TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back starts a new Pr_Prevalence_Rate rather than relying on the back stack, so
                // that screen receives brid and the department again.
                Intent intent = new Intent(Pr_Finish.this,
                        Pr_Prevalence_Rate.class);
                intent.putExtra("brid", brid);
                intent.putExtra("depCode", depCode);
                intent.putExtra("depName", depName);
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Submission runs before navigation, and the screen leaves right after calling it.
                submit();
                Intent intent = new Intent(Pr_Finish.this, Pr_Patient_List.class);
                // CLEAR_TOP brings an existing Pr_Patient_List in the task to the front and closes
                // the screens above it, so the list is not stacked twice.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("depCode", depCode);
                intent.putExtra("depName", depName);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_unsubmit:
                // Skipping takes the same path as submit, without calling submit().
                Intent intent1 = new Intent(Pr_Finish.this, Pr_Patient_List.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("depCode", depCode);
                intent1.putExtra("depName", depName);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Only brid is handed to UpdateDataManager; the department extras serve navigation alone.
     */
    private void submit(){
        UpdateDataManager.submitPrInfo(this, brid);
    }

}
