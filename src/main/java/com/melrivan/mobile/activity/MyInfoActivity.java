/*
 * Shows the signed-in user's profile and lets each row be edited in place, writing every change
 * into the UserInfo held by ApplicationManager. onResume repaints all rows from that object, so
 * anything changed while another screen was in front shows on return. Text rows use an input
 * dialog, fixed-choice rows use a list dialog, area and hospital open SimpleListActivity, and the
 * avatar row starts a camera or gallery flow whose image is saved to a file URI. Submitting saves
 * the profile and requires a unit id. It then starts LqtAsynTask 1 to send the profile and, if the
 * image changed, task 2, which uploads the file and chains task 3 to attach it to the user.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.LqtDialogListAdapter;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.util.ImageUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;

public class MyInfoActivity extends AbstractActivity {

    /**
     * Display rows for each profile field; onResume fills them from UserInfo and the dialogs
     * overwrite them right after an edit.
     */
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_mobile;
    private TextView tv_area;
    private TextView tv_dept;
    private TextView tv_headship;
    private TextView tv_email;
    private TextView tv_weixin;
    private TextView tv_hosp;

    private ImageView iv_image;

    /**
     * Set only after a gallery pick or a finished crop in onActivityResult; submit checks it to
     * decide whether to start the upload task.
     */
    private boolean isChangeImage;// 图片是否更新过

    /**
     * Read from the intent extra in initData; when true, both back and submit open
     * MainFrameActivity before finishing.
     */
    private boolean isFromRegister;// 是否从注册页面直接跳转而来

    /**
     * 判断是否已修改个人资料
     */
    private boolean isModify;


    /**
     * Request codes that onActivityResult uses to tell the three results apart; a camera result
     * leads to a crop request, so code 1 is followed by code 3.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_myinfo);
    }

    @Override
    protected void initView() {
        // The title bar is wired first, then each profile row's TextView and the avatar ImageView
        // are looked up once and kept in fields.
        initTopView();
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_headship = (TextView) findViewById(R.id.tv_headship);
        tv_hosp = (TextView) findViewById(R.id.tv_hosp);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        iv_image = (ImageView) findViewById(R.id.iv_image);
    }

    private void initTopView() {
        TextView tv_top = (TextView) findViewById(R.id.tv_top_title);

        String doctorStatus = ApplicationManager.getUserInfo().getDoctorStatus();
        // A missing doctor status falls back to UNSUBMIT's code so the title lookup always gets a code.
        if (LqtCommonUtil.isEmpty(doctorStatus)) {
            doctorStatus = LqtEnum.DOCTOR_STATUS.UNSUBMIT.getCode();
        }
        // The title reads 个人资料(...) around the name getNameByCode returns for doctorStatus.
        tv_top.setText("个人资料(" + LqtEnum.DOCTOR_STATUS.CONFIRMED.getNameByCode(doctorStatus) + ")");
        TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Coming from registration, back opens the main screen as well, rather than
                // returning to whatever is below this one.
                if (isFromRegister) {// 直接跳回主页
                    Intent intent = new Intent(MyInfoActivity.this, MainFrameActivity.class);
                    startActivity(intent);
                }

                // The profile is saved on back only if a row was tapped; clicklayout sets isModify
                // before any editor opens.
                if (isModify) {
                    ApplicationManager.saveUserInfo(MyInfoActivity.this);
                }
                finish();
            }
        });
        Button btn_top_right = (Button) findViewById(R.id.btn_top_right);
        btn_top_right.setText("提交");
        btn_top_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saving happens before the unit check, so local edits persist even when the toast
                // blocks submission.
                ApplicationManager.saveUserInfo(MyInfoActivity.this);
                UserInfo userInfo = ApplicationManager.getUserInfo();

                // A null unit id means no hospital has been chosen; nothing is sent and the screen
                // stays open.
                if (userInfo.getUnitId() == null) {
                    Toast.makeText(context, "请选择所属机构！", Toast.LENGTH_SHORT).show();
                } else {
                    // The toast and finish() come right after starting the tasks; their outcomes
                    // are handled only in onPostExecute.
                    new LqtAsynTask(1).execute();
                    if (isChangeImage) {
                        new LqtAsynTask(2).execute();
                    }
                    Toast.makeText(context, "数据已提交！", Toast.LENGTH_SHORT).show();
                    if (isFromRegister) {// 直接跳回主页
                        Intent intent = new Intent(MyInfoActivity.this, MainFrameActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is missing, which is the case for a normal visit from
        // elsewhere in the app.
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        if (isFromRegister) {
            Toast.makeText(context, "注册成功,请完善您的个人资料！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so values set here or on the list screens are shown after
        // returning.
        UserInfo userinfo = ApplicationManager.getUserInfo(this);
        tv_name.setText(userinfo.getName());
        System.out.println("sex:" + userinfo.getSex());
        // Sex is stored as a code and shown by name; showSingleDialog maps the chosen name back
        // with getCodeByName.
        tv_sex.setText(LqtEnum.SEX.MAN.getNameByCode(userinfo.getSex()));
        tv_mobile.setText(userinfo.getPhone());
        // Area path names are comma-joined; for example "A,B,C" is shown as "A B C".
        tv_area.setText(userinfo.getAreaPathName().replace(",", " "));// 名称中间空格
        tv_headship.setText(userinfo.getHeadship());
        tv_hosp.setText(userinfo.getUnitName());
        tv_dept.setText(userinfo.getStatDepName());
        tv_weixin.setText(userinfo.getWeixin());
        tv_email.setText(userinfo.getEmail());

        // A file URI comes from a pick or crop in onActivityResult and is shown directly; an http
        // URL is loaded asynchronously with the user id passed along. Any other prefix, or an
        // empty value, leaves the image as it was.
        String imageUrl = userinfo.getImageUrl();
        if (!LqtCommonUtil.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("file")) {
                iv_image.setImageURI(Uri.parse(imageUrl));
            } else if (imageUrl.startsWith("http")) {
                ImageUtil.asynLoadImage(iv_image, ApplicationManager.getUserInfo(this).getImageUrl(), ApplicationManager.getUserInfo(this).getUserId(), true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the tapped row's id: text rows open showInputDialog seeded with the stored
     * value, fixed choices open showSingleDialog, area and hospital go to SimpleListActivity, and
     * the avatar row opens the photo dialog.
     */
    public void clicklayout(View view) {

        // Marked before the switch, so opening any editor counts as a modification even if the
        // dialog is dismissed without a change.
        isModify = true;

        switch (view.getId()) {
            case R.id.layout_image:// 更换头像
                showPhotoDialog();
                break;
            case R.id.layout_name:// 姓名
                showInputDialog(view, tv_name, "请输入您的真实姓名", ApplicationManager.getUserInfo(this).getName());
                break;
            case R.id.layout_sex:// 性别
                showSingleDialog("请选择性别", tv_sex, LqtEnum.SEX.MAN.toList());
                break;
            case R.id.layout_mobile:// 手机
                showInputDialog(view, tv_mobile, "请输入您的手机", ApplicationManager.getUserInfo(this).getPhone());
                break;
            case R.id.layout_weixin:// 微信号
                showInputDialog(view, tv_weixin, "请输入您的微信号", ApplicationManager.getUserInfo(this).getWeixin());
                break;
            case R.id.layout_email:// 邮箱
                showInputDialog(view, tv_email, "请输入您的邮箱", ApplicationManager.getUserInfo(this).getEmail());
                break;
            case R.id.layout_area:// 地区
                // The area list opens with CONTENT_AREA_PROVINCE and searchKey "1". The hospital row falls
                // back to these same extras.
                Intent intent =new Intent(this,SimpleListActivity.class);
                intent.putExtra("searchKey", "1");
                intent.putExtra("contentType",SimpleListActivity.CONTENT_AREA_PROVINCE);
               startActivity(intent);
                break;

            case R.id.layout_hosp:// 所属医院

           Intent intent1 =new Intent(this,SimpleListActivity.class);
                // The hospital list is looked up by area id (CONTENT_HOSPITAL). Without an area, the
                // user is told to pick one and the area list opens instead.
                if(LqtCommonUtil.isNotEmpty(ApplicationManager.getUserInfo().getAreaId())) {
                    intent1.putExtra("searchKey", ApplicationManager.getUserInfo().getAreaId());
                    intent1.putExtra("contentType",SimpleListActivity.CONTENT_HOSPITAL);
                    startActivity(intent1);
                }else {
                    Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show();
                    intent1.putExtra("searchKey","1");
                    intent1.putExtra("contentType",SimpleListActivity.CONTENT_AREA_PROVINCE);
                    startActivity(intent1);
                }
                break;
            case R.id.layout_dept:// 科室
                // Department names come from the dictionary table of type STATDEP through
                // LqtDBManager; the picked name is stored as StatDepName.
                List dataList = new LqtDBManager().getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.STATDEP.getCode());
                showSingleDialog("请选择科室", tv_dept, dataList);
                break;
            case R.id.layout_headship:// 职称
                // Options come from LqtEnum.HEADSHIP via toList; the chosen name is stored on
                // UserInfo unchanged.
                showSingleDialog("请选择职称", tv_headship, LqtEnum.HEADSHIP.FZRYS.toList());
                break;

        }
    }

    /**
     * Shows a one-field dialog prefilled with oldValue. On confirm the text goes to showView and
     * to the UserInfo setter chosen by the clicked row's id; dismissing the dialog changes
     * nothing.
     */
    private void showInputDialog(final View clickView, final TextView showView, String title, String oldValue) {


        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The window content is replaced after show(), because the dialog installs its own layout
        // when it is first shown and would otherwise cover dialog_input.
        dlg.show();
        // 清除标志位，使对话框中的输入框能弹出软键盘
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to open as soon as the dialog appears, so the prefilled field can
        // be edited at once.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_input);


        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        tv_info.setText(title);

        final EditText et_input = (EditText) window.findViewById(R.id.et_input);
        et_input.setText(oldValue);

        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showView.setText(et_input.getText());
                // Only these four row ids reach UserInfo; any other id updates the TextView alone.
                if (clickView.getId() == R.id.layout_name) {
                    ApplicationManager.getUserInfo().setName(et_input.getText().toString());
                } else if (clickView.getId() == R.id.layout_mobile) {

                    ApplicationManager.getUserInfo().setPhone(et_input.getText().toString());
                } else if (clickView.getId() == R.id.layout_email) {

                    ApplicationManager.getUserInfo().setEmail(et_input.getText().toString());
                } else if (clickView.getId() == R.id.layout_weixin) {

                    ApplicationManager.getUserInfo().setWeixin(et_input.getText().toString());
                }
                // cancel() closes the dialog only after both the TextView and UserInfo hold the
                // new text.
                dlg.cancel();
            }
        });
    }

    /**
     * Lists the given strings; a tap shows the name in showView and stores it on UserInfo
     * according to showView's id, converting sex names back to codes. Because the TextView id
     * picks the field, a new choice row needs its own branch here.
     */
    private void showSingleDialog(String info, final TextView showView, List<String> dialogDataList) {

        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        tv_info.setText(info);

        ListView listview = (ListView) window.findViewById(R.id.listview);
        final LqtDialogListAdapter<String> adapter = new LqtDialogListAdapter<String>(this, dialogDataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                String name = adapter.getItem(position).toString();
                showView.setText(name);
                if (showView.getId() == R.id.tv_sex) {
                    ApplicationManager.getUserInfo().setSex(LqtEnum.SEX.MAN.getCodeByName(name));
                } else if (showView.getId() == R.id.tv_headship) {
                    ApplicationManager.getUserInfo().setHeadship(name);
                } else if (showView.getId() == R.id.tv_dept) {
                    ApplicationManager.getUserInfo().setStatDepName(name);
                }
                dlg.cancel();
            }
        });
    }

    /**
     * Same list dialog as showSingleDialog, but a tap only updates the TextView; nothing is
     * written to UserInfo.
     */
    private void showListDialog(String info, final TextView showView, List<String> dialogDataList) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        tv_info.setText(info);

        ListView listview = (ListView) window.findViewById(R.id.listview);
        final LqtDialogListAdapter<String> adapter = new LqtDialogListAdapter<String>(this, dialogDataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                String name = (String) adapter.getItem(position);
                showView.setText(name);
                dlg.cancel();
            }
        });
    }

    /**
     * Offers camera or gallery; each choice starts an activity for result and closes the dialog,
     * and the outcome is handled in onActivityResult by request code.
     */
    private void showPhotoDialog() {

        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);

        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用系统的拍照功能
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册");
        tv_xiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
                dlg.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera: the bitmap in the "data" extra is saved and sent on to crop; isChangeImage stays
        // untouched until the crop returns. A result with null data or no extras is ignored.
        if (requestCode == CAMERA_REQUEST_CODE) {// 拍照
            if (data != null) {
                if (data.getExtras() != null) {
                    Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
                    Uri uri = ImageUtil.saveBitmap(bm);
                    startImageZoom(uri);
                }
            }

        } else if (requestCode == GALLERY_REQUEST_CODE) {// 相册
            if (data != null) {

                // Set before the copy, so a later submit will start the upload for this pick even
                // though the image is not cropped.
                isChangeImage = true;

                Log.i(TAG, data.getData().toString());

                Uri uri = ImageUtil.saveBitmap(this, data.getData());

                Log.i(TAG, "uri:-----" + uri.toString());

                // The file URI stored here is what onResume shows and what upload task 2 turns
                // back into a path.
                ApplicationManager.getUserInfo(this).setImageUrl(uri.toString());
                ApplicationManager.saveUserInfo(this);
                iv_image.setImageURI(uri);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    isChangeImage = true;
                    Bitmap bm = (Bitmap) extras.getParcelable("data");
                    Uri uri = ImageUtil.saveBitmap(bm);

                    Log.i(TAG, "uri:-----" + uri.toString());

                    ApplicationManager.getUserInfo(this).setImageUrl(uri.toString());
                    ApplicationManager.saveUserInfo(this);
                    iv_image.setImageURI(uri);
                }
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data makes the crop result carry the bitmap itself in the "data" extra, which the
        // CROP_REQUEST_CODE branch reads; the requested output is a square 150 by 150 image.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }


    /**
     * Runs one of three server calls chosen by taskId in doInBackground and reacts in
     * onPostExecute: 1 sends the profile, 2 uploads the avatar file, 3 links the returned file ids
     * to the user. Task 3 is started only when task 2 gets back a non-empty id string, which it
     * passes as params[0].
     */
    private class LqtAsynTask extends AbstractAsynTask {
        /**
         * Each instance serves a single taskId; call results are kept in these fields so
         * onPostExecute can read them.
         */
        private int taskId;
        private boolean result;
        private String fileIds;
        private String photePath;

        public LqtAsynTask(int taskId) {
            this.taskId = taskId;
        }

        @Override
        protected void doInBackground(String... params) {
            switch (taskId) {
                case 1:
                    result = LqtApiManager.updateUserInfo();
                    break;
                case 2:
                    String filePath = Uri.parse(ApplicationManager.getUserInfo(MyInfoActivity.this).getImageUrl()).getPath();
                    fileIds = LqtApiManager.uploadFile(LqtServerApiEnum.UPLOADIMAGE.getFullPath(), filePath);
                    break;
                case 3:
                    // params[0] is the fileIds string that task 2 handed to execute.
                    photePath = LqtApiManager.changeUserHead(ApplicationManager.getUserInfo().getUserId(), params[0]);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute() {
            switch (taskId) {
                case 1:
                    // A successful update marks the doctor status as UNCONFIRM on the in-memory
                    // UserInfo.
                    if (result) {
                        ApplicationManager.getUserInfo(MyInfoActivity.this).setDoctorStatus(LqtEnum.DOCTOR_STATUS.UNCONFIRM.getCode());
                    }
                    break;
                case 2:
                    // A null or empty id string means the upload returned nothing, so the head
                    // change is skipped.
                    if (LqtCommonUtil.isNotEmpty(fileIds)) {
                        new LqtAsynTask(3).execute(fileIds);
                    }
                    break;
                case 3:
                    // The result of task 3 is only logged; nothing on screen changes.
                    Log.i(TAG, "photePath:" + "http://app.example/uploadimage/" + photePath);
                default:
                    break;
            }
        }
    }
}
