/*
 * Hosts a two-page ViewPager, with a conversation page and a contact page, kept in step with a
 * two-button RadioGroup: checking a button moves the pager, and selecting a page checks the
 * matching button. initView must run before initTopView and setListener, which use the views it
 * finds. The listeners read mPager and the fragments only when they fire, which is after
 * InitViewPager has set them. A receiver registered from onStart to onStop refreshes the
 * conversation page on each chat broadcast, and the top "+" button refreshes the contact page.
 */
package com.melrivan.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MyFragmentPagerAdapter;
import com.melrivan.mobile.fragment.ContactFragment;
import com.melrivan.mobile.fragment.ConvFragment;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.ArrayList;

/**
 * 消息主页
 */
public class Msg_MsgHome extends FragmentActivity {
    protected static final String TAG = "Msg_MsgHome";

    private RadioGroup            radioGroup;
    private RadioButton           rb_conv;
    private RadioButton           rb_contact;

    private LqtDBManager          dbManager;

    private int                   curIndex;

    // ViewPager
    private ViewPager             mPager;
    private ArrayList<Fragment>   fragmentList;
    private ConvFragment          convFragment;
    private ContactFragment       contactFragment;

    private MessageReceiver       mReceiver = new MessageReceiver();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setLayout();
        this.initData();
        this.initView();
        this.initTopView();
        this.InitViewPager();
        this.setListener();
    }

    /**
     * 设置page
     */
    protected void setLayout() {
        setContentView(R.layout.msg_msg_home);
    }

    /**
     * 初始化page
     */
    protected void initView() {
        rb_conv = (RadioButton) findViewById(R.id.rb1);
        rb_conv.setSelected(true);
        rb_contact = (RadioButton) findViewById(R.id.rb2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    private void initData() {
        dbManager = new LqtDBManager(this);
    }


    /**
     * 初始化top
     */
    private void initTopView() {
        TextView btn_back =  (TextView) findViewById(R.id.btn_top_back);
        Button btn_top_right =  (Button) findViewById(R.id.btn_top_right);
        btn_top_right.setText("+");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Msg_MsgHome.this.finish();
            }
        });
        
        btn_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the contact tab reacts; while the conversation tab is checked, the "+"
                // button does nothing.
                if(radioGroup.getCheckedRadioButtonId() == R.id.rb2){
                    contactFragment.refresh();
                }
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // The guard stops a loop. Swiping to page 1 calls radioGroup.check(rb2) in
                        // onPageSelected, which fires this listener, and since the current item is
                        // already 1, switchTab is skipped.
                        if (mPager.getCurrentItem() != 0) {
                            switchTab(0);
                        }
                        break;
                    case R.id.rb2:
                        if (mPager.getCurrentItem() != 1) {
                            switchTab(1);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so conversation refreshes happen only while
        // the screen is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melrivan.mobile.msg_chat");
        registerReceiver(mReceiver, filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mReceiver);
        super.onStop();
    }

    
    /**
     * 消息接收
     *
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // convFragment is created in InitViewPager during onCreate, before onStart
                // registers this receiver; any error from refresh is caught and printed.
                convFragment.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();

        convFragment = new ConvFragment();
        contactFragment = new ContactFragment();

        // Index 0 must be the conversation page and index 1 the contact page, to match rb1/rb2 in
        // setListener and the positions in onPageSelected.
        fragmentList.add(0, convFragment);
        fragmentList.add(1, contactFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        mPager.setCurrentItem(0);
        // This listener checks the radio button when the user swipes, the reverse of the
        // RadioGroup listener.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void switchTab(int postion) {
        mPager.setCurrentItem(postion);
    }

    /*
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 are mapped, one for each page in fragmentList.
            if (position == 0) {
                radioGroup.check(R.id.rb1);
            } else if (position == 1) {
                radioGroup.check(R.id.rb2);
            }
        }
    }

    /**
     * 头标点击监听
     */
    public class txListener implements View.OnClickListener {
        /**
         * The page index this listener jumps to; it is fixed when the listener is built.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moving the pager fires onPageSelected, which then checks the matching radio button.
            mPager.setCurrentItem(index);
        }
    };

    public void switchTab(View view) {
        view.getId();
    }
}
