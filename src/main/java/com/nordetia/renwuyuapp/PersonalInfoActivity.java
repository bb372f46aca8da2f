/*
 * Shows the signed-in user's cached profile, lets the user edit nickname, age, sex and city, and
 * lets them pick a new avatar. The avatar comes from the camera or the gallery, goes through the
 * system crop screen, and is saved as a local JPEG. All picker and crop screens report back
 * through onActivityResult, which routes on the request code. The `tempFile` field is shared by
 * the camera launch, the crop result, the preview handler and the upload. Saving posts the form,
 * then reloads the profile from the server, caches it and closes the screen.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.dialog.AuthenticationDialog;
import com.nordetia.renwuyuapp.dialog.ImageSelectPopupwindow;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIBitmapUtil;
import com.nordetia.renwuyuapp.util.BIConstant;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as its own click listener for the head image, credit row, city and sex views that initUI
 * registers.
 */
public class PersonalInfoActivity extends BIBaseActivity implements OnClickListener {

    /**
     * Fixed name for the camera capture target, so each new capture overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes that onActivityResult routes on; the city picker uses the literal 16, which
     * must stay distinct from these three.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    private UserInfo mUserInfo;

    private BIBaseTitlebar mTitlebar;

    private BICircleImageView iv_head;
    private TextView tv_nickname,tv_account_number,tv_sex,tv_experience,tv_credit,tv_city;
    private EditText et_nickname,et_age;

    private BitmapUtils mBitmapUtils = null;
    /**
     * Set to the camera target when the camera is launched, then replaced by the saved cropped
     * JPEG; the handler previews it and updateUserInfo uploads it, and null means no new avatar is
     * sent.
     */
    private File tempFile = null;

    /**
     * One request object is reused for both the save and the refresh calls.
     */
    private BIHttpRequest mRequest = null;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);

        // Views must be bound before anything below reads or fills them.
        initUI();

        // Must be assigned before setUserData, which displays the avatar through it; def_head is
        // passed as the default image.
        mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
        mUserInfo = CacheManager.getInstance().getUserInfo();
        // With no cached user the screen hands off to login and finishes, and setUserData is
        // skipped so the null user is never dereferenced.
        if (mUserInfo == null){
            Intent intent = new Intent(getActivity(),LoginSelectActivity.class);
            startActivity(intent);
            finish();
        }else {
            setUserData();
        }
    }

    private void initUI(){
        mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
        mTitlebar.setLeftBack();
        mTitlebar.setMiddleText(R.string.personal_info);
        mTitlebar.setRightLayoutOnClickListener(R.string.save, new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserInfo();
            }
        });

        iv_head = (BICircleImageView)findViewById(R.id.personal_info_head_image);

        tv_nickname = (TextView)findViewById(R.id.personal_info_name_text);
        tv_account_number = (TextView)findViewById(R.id.personal_info_account_number_text);

        et_nickname = (EditText)findViewById(R.id.personal_info_nickname_edit);
        tv_sex = (TextView)findViewById(R.id.personal_info_sex_edit);
        et_age = (EditText)findViewById(R.id.personal_info_age_edit);
        tv_experience = (TextView)findViewById(R.id.personal_info_experience_edit);
        tv_credit = (TextView)findViewById(R.id.personal_info_credit_edit);
        tv_city = (TextView)findViewById(R.id.personal_info_city_text);

        iv_head.setOnClickListener(this);
        findViewById(R.id.personal_info_credit_layout).setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills both the read-only header and the editable fields from mUserInfo; it runs at creation
     * and again after a successful refresh.
     */
    private void setUserData(){
        UserInfo mInfo = mUserInfo;
        // The stored avatar is a relative path appended to the service's base address.
        mBitmapUtils.display(iv_head, "https://api.service.example" + mInfo.avatar);
        tv_nickname.setText(mInfo.nickname);
        tv_account_number.setText(mInfo.username);
        et_nickname.setText(mInfo.nickname);
        // A sex value of 1 shows 男; any other value, including 0, shows 女.
        tv_sex.setText(mInfo.sex == 1 ? "男" : "女");
        et_age.setText(mInfo.age);
        tv_experience.setText(String.valueOf(mInfo.score));
        tv_credit.setText(mInfo.credit);
        // A null city leaves the layout's own text in place.
        if (mInfo.cityname != null) {
            tv_city.setText(mInfo.cityname);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personal_info_head_image:
                updateUserHeadPopup();
                break;
            case R.id.personal_info_sex_edit:
                // Item order matters: index 0 writes 男 and any other index writes 女, matching the
                // two values updateUserInfo accepts.
                final String[] sexValue = {"男","女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
                builder.setTitle("性别");
                builder.setItems(sexValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        tv_sex.setText(which == 0 ? "男" : "女");
                    }
                });
                builder.create().show();
                break;
            case R.id.personal_info_credit_layout:
                AuthenticationDialog dialog = new AuthenticationDialog(getActivity());
                dialog.showDialog();
                break;
            case R.id.personal_info_city_text:
                // The current city text goes out as currentCity, and request code 16 matches the
                // branch in onActivityResult that reads cityName back.
                String city = tv_city.getText().toString();
                Intent intent = new Intent(getActivity(),CitySelectActivity.class);
                intent.putExtra("currentCity",city);
                startActivityForResult(intent,16);
                break;
        }
    }

    private void updateUserHeadPopup() {
        // The popup offers camera and album; both choices end in startActivityForResult, so the
        // result arrives in onActivityResult.
        final ImageSelectPopupwindow popup = new ImageSelectPopupwindow(getActivity(),(int)getCurrentHeight());
        popup.createWindow(findViewById(R.id.personal_info_edit_layout));
        popup.getPhotograph().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without external storage nothing is launched, but the popup is still dismissed
                // below.
                if (BIToolsUtil.hasSdcard()){
                    File file = new File(BIConstant.CACHE_IMAGE);
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // The camera is told to write the full image to this file, so the camera
                    // result branch reads tempFile instead of the returned intent.
                    tempFile = new File(BIConstant.CACHE_IMAGE + PHOTO_FILE_NAME);
                    if (tempFile != null){
                        Uri uri = Uri.fromFile(tempFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        try {
                            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                        }catch (ActivityNotFoundException e){
                            makeText("激活相机失败");
                        }
                    }
                }
                popup.dismiss();
            }
        });
        popup.getAlbum().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before launching, so it is gone even if no gallery app
                // exists.
                popup.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
                }catch (ActivityNotFoundException e){
                    makeText("打开相册失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery returns the picked image's URI in the intent's data.
        if (requestCode == PHOTO_REQUEST_GALLERY){
            if (data != null){
                Uri uri = data.getData();
                if (uri != null){
                    crop(uri);
                }
            }
        }else if (requestCode == PHOTO_REQUEST_CAREMA){
            // The camera branch checks RESULT_OK because it relies on tempFile, not on data; the
            // gallery and crop branches only check data for null.
            if (resultCode == RESULT_OK && BIToolsUtil.hasSdcard()){
                Uri uri = Uri.fromFile(tempFile);
                if (uri != null){
                    crop(uri);
                }
            }
        }else if (requestCode == PHOTO_REQUEST_CUT){
            if (data != null){
                // The crop screen returns the bitmap itself in the "data" extra, because crop sets
                // return-data to true.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null){

                    bitmap = BIBitmapUtil.compressionBitmap(bitmap,200,200,100);
                    if (bitmap != null){
                        File file = new File(BIConstant.CACHE_IMAGE);
                        if (!file.exists()){
                            file.mkdirs();
                        }
                        // The yyyyMMddHHmmss pattern gives a 14-digit name at one-second
                        // resolution, so two crops saved within the same second reuse one path.
                        String fileName = BIConstant.CACHE_IMAGE + BITimeUtil.getCurrentTime("yyyyMMddHHmmss") + ".jpg";
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(fileName);
                            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                            // tempFile is repointed only after the stream opens, and message 0
                            // then tells the handler to show the new file as the avatar.
                            tempFile = new File(fileName);
                            handler.sendEmptyMessage(0);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            makeText("保存图片失败");
                        }finally {
                            if (outputStream != null){
                                try {
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }finally {
                                    if (bitmap != null && !bitmap.isRecycled()){
                                        bitmap.recycle();
                                    }
                                }
                            }else {
                                if (bitmap != null && !bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                }else {
                    makeText("获取图片失败");
                }
            }
        }else if (requestCode == 16 && data != null){
            // result of the city selection screen
            String cityName = data.getStringExtra("cityName");
            tv_city.setText(cityName);
        }
        // Forwarded for every request code, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop screen for a square 1:1 crop at 300 by 300, returned inline as a
     * bitmap, so the PHOTO_REQUEST_CUT branch can read it from the "data" extra.
     */
    private void crop(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded",true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the activity's
     * main thread, so handleMessage may touch views; what 0 means is shown by the single case
     * below.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (tempFile != null){
                        String url = tempFile.getPath();
                        mBitmapUtils.display(iv_head,url);
                    }
                    break;
            }
        }
    };

    /**
     * Parameters are added as they are checked, so uid, image and age are already set when a
     * failed nickname or sex check returns. That early return happens before the progress dialog
     * or any request starts. Age is sent as typed, even when empty.
     */
    private void updateUserInfo(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", mUserInfo.uid);
        if (tempFile != null){
            params.addBodyParameter("image",tempFile);
        }
        String age = et_age.getText().toString().trim();
        params.addBodyParameter("age",age);
        String nickname = et_nickname.getText().toString().trim();
        if (!BIStringUtil.hasContent(nickname)){
            makeText("请输入昵称");
            return;
        }else {
            params.addBodyParameter("nickname",nickname);
        }
        String sex = tv_sex.getText().toString().trim();
        if (!BIStringUtil.hasContent(sex)){
            makeText("请输入性别");
            return;
        }else if (!sex.equals("男") && !sex.equals("女")){
            makeText("性别只能是“男”或者“女”");
            return;
        }
        String city = tv_city.getText().toString();
        // City is sent only when the field has text, so an empty field leaves the server value
        // untouched.
        if (BIStringUtil.hasContent(city)){
            params.addBodyParameter("cityname",city);
        }
        // Encodes 男 as "1" and 女 as "2", the inverse of setUserData, where 1 displays as 男.
        params.addBodyParameter("sex",sex.equals("男") ? "1" : "2");

        // Dismissed in the getError or success callback below.
        showProgressDialog(true,"保存用户信息");

        // Created on first use; later uses cancel the previous call before executing, so this
        // field carries one call at a time.
        if (mRequest == null){
            mRequest = new BIHttpRequest(getActivity());
        }else {
            mRequest.cancel();
        }
        mRequest.execute(params, "https://api.service.example/app/member/updateUser", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getProgress(long total, long current) {

            }

            @Override
            public void getError() {
                dismissProgressDialog();
            }

            @Override
            public void getStatus(int status, CharSequence info) {

            }

            @Override
            public void getResult(String result) {
                // Chains a profile reload so the cache and screen reflect what the server stored.
                refreshUserInfo();
            }

            @Override
            public void success() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reloads the profile by the cached user id; it reuses mRequest, cancelling first as
     * updateUserInfo does.
     */
    private void refreshUserInfo(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",CacheManager.getInstance().getUserId());

        if (mRequest == null){
            mRequest = new BIHttpRequest(getActivity());
        }else {
            mRequest.cancel();
        }
        mRequest.execute(params, "https://api.service.example/app/member/userCenter", new BIHttpResultsInfo() {
            @Override
            public void start() {

            }

            @Override
            public void getProgress(long total, long current) {

            }

            @Override
            public void getError() {

            }

            @Override
            public void getStatus(int status, CharSequence info) {

            }

            @Override
            public void getResult(String result) {
                // A parsed profile replaces the field and the cache, is shown, and the screen
                // closes; if parsing yields null, nothing changes and the screen stays open.
                UserInfo mInfo = new BIJsonResolve().resolveSingle(result,UserInfo.class);
                if (mInfo != null){
                    mUserInfo = mInfo;
                    CacheManager.getInstance().setUserInfo(getActivity(),mInfo);
                    setUserData();
                    finish();
                }
            }

            @Override
            public void success() {

            }
        });
    }
}
