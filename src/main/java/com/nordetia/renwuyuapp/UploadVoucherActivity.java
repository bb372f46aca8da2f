/*
 * Lets the user attach up to two photos, from the camera or the gallery, plus a text description,
 * and posts them as a multipart request for the activity whose id came in the launching intent.
 * Tapping an image slot records the slot in selectImage and opens the picker popup.
 * onActivityResult then passes the returned URI to compressionUri, which decodes a downsampled
 * copy and turns it upright by its EXIF orientation. It saves a full image and a 300-pixel
 * thumbnail to the cache directory and stores both paths in that slot's ImageInfo. Submitting
 * sends the saved full images with the text, a zero status from the server closes the screen, and
 * the one BIHttpRequest is cancelled before each new upload and again on finish.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.dialog.ImageSelectPopupwindow;
import com.nordetia.renwuyuapp.entity.ImageInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIBitmapUtil;
import com.nordetia.renwuyuapp.util.BIConstant;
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
import java.io.InputStream;

/**
 * 上传活动凭证
 */
public class UploadVoucherActivity extends BIBaseActivity implements View.OnClickListener
{

    private BIBaseTitlebar titlebar;
    private EditText ed_content;
    
    /**
     * The two image slots; each shows the thumbnail saved for its ImageInfo once a photo has been
     * processed.
     */
    private ImageView iv_left;
    private ImageView iv_right;
    
    /**
     * Output file URI handed to the camera; it is set only when an SD card is present, and
     * onActivityResult reads it back to find the captured photo.
     */
    private Uri mUri = null;
    
    /**
     * Processed photos for slot one and slot two; they stay null until a pick succeeds, and only
     * non-null ones are attached to the upload.
     */
    private ImageInfo mImageInfo1 = null;
    private ImageInfo mImageInfo2 = null;
    
    /**
     * Slot the next processed image fills, 0 for iv_left and 1 for iv_right; onClick sets it
     * before the popup opens and compressionUri reads it when the result arrives.
     */
    private int selectImage = 0;
    
    private BitmapUtils mBitmapUtils = null;
    /**
     * Activity id taken from the launching intent's "id" extra and sent as the "id" body
     * parameter; it stays null when the extra is absent.
     */
    private String mId;
    
    @Override
    public Activity getActivity() {
        return UploadVoucherActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_voucher_layout);
        initUI();
        Intent intent=getIntent();
        if (intent!=null) {
            mId=intent.getStringExtra("id");
        }
        // This loader shows the upload placeholder drawable and displays thumbnails from their
        // saved file paths.
        mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.upload_documents);
    }
    
    /**
     * 初始化界面UI
     * @method_des 
     */
    private void initUI()
    {
        titlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
        titlebar.setLeftBack();
        titlebar.setMiddleText(R.string.upload_voucher);
        ed_content = (EditText)findViewById(R.id.upload_voucher_content_edit);
        findViewById(R.id.upload_voucher_submit_text).setOnClickListener(this);
        iv_left = (ImageView)findViewById(R.id.upload_voucher_image_1);
        iv_right = (ImageView)findViewById(R.id.upload_voucher_image_2);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.upload_voucher_image_1:
                selectImage = 0;
                selectImagePopup();
                break;
            case R.id.upload_voucher_image_2:
                selectImage = 1;
                selectImagePopup();
                break;
            case R.id.upload_voucher_submit_text:
                String content = ed_content.getText().toString().trim();
                // The upload is sent only when BIStringUtil.hasContent(content) returns true;
                // otherwise the user is prompted to enter a description.
                if(BIStringUtil.hasContent(content)){
                    uploadVouch(content);
                }else{
                    makeText("请输入活动的描述或者标题");
                }
                break;

            default:
                break;
        }
    }
    
    
    /**
     * 选择图片弹出窗口
     * @method_des 
     */
    private void selectImagePopup(){
        //拍照
        final ImageSelectPopupwindow popup = new ImageSelectPopupwindow(getActivity(),(int)getCurrentHeight());
        popup.createWindow(findViewById(R.id.upload_voucher_layout));
        
        popup.getPhotograph().setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                 // With no SD card, EXTRA_OUTPUT is not set and mUri keeps its earlier value,
                 // which is why onActivityResult checks the SD card again before it uses mUri.
                 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 if(BIToolsUtil.hasSdcard()){
                     // The name comes from the current time in milliseconds, so each capture gets
                     // a new file in the external storage root.
                     String imageName = System.currentTimeMillis()+".jpg";
                     mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),imageName));
                     intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                 }
                 try {
                     startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                 } catch (ActivityNotFoundException e) {
                     makeText("打开相机失败");
                 }
                 // The popup is dismissed whether or not the picker activity could be started.
                 popup.dismiss();
            }
        });
        
        //相册
        popup.getAlbum().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try
                {
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } catch (ActivityNotFoundException e)
                {
                    makeText("打开相册失败");
                }
                popup.dismiss();
            }
        });
        
    }
    
    /**相册*/
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**摄像头*/
    private static final int PHOTO_REQUEST_CAREMA = 1;
    
    /**
     * A gallery result is used whenever data is non-null; a camera result only when it is RESULT_OK,
     * the SD card is mounted and mUri is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { 
        if(requestCode == PHOTO_REQUEST_GALLERY){
            if(data != null){
                try
                {
                    Uri uri = data.getData();
                    // 500 is the target for the longest side in pixels and is used only to choose
                    // the decode sample size.
                    compressionUri(uri,500);
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode == PHOTO_REQUEST_CAREMA){
            if(resultCode == RESULT_OK && BIToolsUtil.hasSdcard() && mUri != null){
                try
                {
                    compressionUri(mUri,500);
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        // The base class still receives every result after the photo handling has run.
        super.onActivityResult(requestCode, resultCode, data);
    }
    

    /**
     * 压缩相册和拍照的照片文件
     * @method_des 
     * @param uri  图片资源所在地
     * @param size  压缩图片的大小
     * @throws IOException 
     */
    private void compressionUri(Uri uri,int size) throws IOException{
        ImageInfo mImageInfo = new ImageInfo();
        //图片旋转的角度
        int degree = readPictureDegree(BIBitmapUtil.picturePath(this, uri));
        InputStream is = getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only fills outWidth and outHeight without allocating pixels; it consumes
        // the stream, so a fresh stream is opened for the second decode.
        options.inJustDecodeBounds = true;//只解码图片的宽高
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//decode的格式，耗内存的程度比ALPHA_8 RGB_565大
        BitmapFactory.decodeStream(is, null, options);//返回的bitmap为空，消耗内存低，只返回图片的宽高
        is.close();
        
        // When the format is not recognised, the method returns before either slot or its
        // ImageInfo is touched.
        if(options.outWidth == -1 || options.outHeight == -1)return;// 未知的图片类型...

        // Example: a 3000x4000 photo gives maxSize 4000, and 4000/500 in int arithmetic is 8, so
        // the image decodes at 375x500; for 1200x900, 1200/500 is 2, giving 600x450. A longest
        // side of 500 or less keeps ratio 1 and decodes at full size.
        int maxSize = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
        double ratio = 1d;
        if(maxSize > size){
            ratio = maxSize/size;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        is = getContentResolver().openInputStream(uri);
        Bitmap mBitmap = BitmapFactory.decodeStream(is, null, options2);//返回按照比例压缩后的原图
        is.close();
        // The width and height are read after rotation, so for 90 or 270 degrees they are swapped
        // relative to the stored file.
        mBitmap = rotaingImageView(degree, mBitmap);//bitmap旋转
        
        // saveImage returns null when writing fails, and artwork then holds null.
        String artworkPath = saveImage(mBitmap);//保存位图资源并返回路径
        mImageInfo.artwork=artworkPath;
        
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mImageInfo.width = width;
        mImageInfo.height = height;
        
        // Orientation decides which dimension is fixed at 300 in the scaling call; in both
        // branches the top-left 300x300 region of the result is saved as cutOut, the path later
        // shown in the slot.
        if(width > height){
            mBitmap = BIBitmapUtil.compressionBitmap(mBitmap,0,300,300);//按照固定大小 宽或者高为0的时候按照比例压缩
            Bitmap cutOutBitmap = Bitmap.createBitmap(mBitmap, 0, 0, 300, 300);
            String cutOutPath = saveImage(cutOutBitmap);//保存位图资源并返回路径
            mImageInfo.cutOut=cutOutPath;
            cutOutBitmap.recycle();
        }else{
            mBitmap = BIBitmapUtil.compressionBitmap(mBitmap,300,0,300);//按照固定大小 宽或者高为0的时候按照比例压缩
           Bitmap cutOutBitmap = Bitmap.createBitmap(mBitmap, 0, 0, 300, 300);
           String cutOutPath = saveImage(cutOutBitmap);//保存位图资源并返回路径
           mImageInfo.cutOut=cutOutPath;
           cutOutBitmap.recycle();
        } 
        // The scaled bitmap is released only after the full image and the thumbnail have both been
        // written; the thumbnail bitmap was released right after its save.
        mBitmap.recycle();
        // A new pick replaces any earlier ImageInfo in the same slot.
        if(selectImage==0){
            mImageInfo1 = mImageInfo;
            mBitmapUtils.display(iv_left, mImageInfo.cutOut);
        }else if(selectImage==1){
            mImageInfo2 = mImageInfo;
            mBitmapUtils.display(iv_right, mImageInfo.cutOut);
        }
        
       
    }
    
    /**
     * 取不大于比例的2的幂作为采样率，最小为1
     */
    private int getPowerOfTwoForSampleRatio(double ratio){
        // Examples: a ratio of 8.0 gives 8 and 6.0 gives highestOneBit(6) = 4; 0.5 floors to 0,
        // whose highest one bit is 0, so 1 is returned.
        int k = Integer.highestOneBit((int)Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }
    
    /**
     * 保存图片
     * @method_des 
     * @param b
     * @return
     */
    private String saveImage(Bitmap b){
        String filePath = null;
        // A null bitmap returns null without creating a file.
        if(b==null)return null;
        File mFile = new File(BIConstant.CACHE_IMAGE);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        FileOutputStream fos=null;
        // The file name is a timestamp down to milliseconds, placed in the cache image directory
        // that was created just above if it was missing.
        filePath = BIConstant.CACHE_IMAGE + BITimeUtil.getCurrentTime("'photo_'yyyyMMddHHmmssSSS") + ".jpg";
        try
        {
            fos = new FileOutputStream(filePath);
            try{
                // Quality 100 is the highest JPEG quality; an OutOfMemoryError while encoding
                // makes the method return null instead of a path.
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }catch (OutOfMemoryError e){
               e.printStackTrace(); 
               filePath=null;
            }
        } catch (FileNotFoundException e){
            e.printStackTrace();
            // A file that cannot be opened gives a toast and a null path.
            filePath=null;
            makeText("保存图片失败");
        }finally{
            // Once the stream has been opened, it is flushed and closed on every path.
            if(fos != null){
                try
                {
                    fos.flush();
                    fos.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }
    
    /**
     * 读取图片旋转属性
     * @method_des 
     * @param path
     * @return
     */
    private  int readPictureDegree(String path) {
        int degree = 0;
        try{
            ExifInterface exifInterface = new ExifInterface(path);
            // Any orientation other than the three rotations, including a missing tag, leaves 0,
            // and an IOException also gives 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return degree;
    }
    
    /*** 旋转Bitmap*/
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // For a 90 or 270 degree angle, the new bitmap has its width and height swapped.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
    
    /**
     * Kept between submits so a second tap cancels the pending upload and reuses the same object;
     * finish cancels it and clears the field.
     */
    private BIHttpRequest request = null;
    private void uploadVouch(String content)
    {
        // The dialog is closed from either the success callback or the getError callback.
        showProgressDialog(true, "上传活动凭证");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mId);
        params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
        params.addBodyParameter("content", content);
        if(mImageInfo1!=null){
            // Only the full-size artwork files are sent; the thumbnails stay on the device for
            // display.
            params.addBodyParameter("image1", new File(mImageInfo1.artwork));
        }
        if(mImageInfo2!=null){
            params.addBodyParameter("image2", new File(mImageInfo2.artwork));
        }
        
        if(request == null){
            request = new BIHttpRequest(getActivity());
        }else{
            request.cancel();
        }
        request.execute(params, "https://api001.app.example/app/act/uProve", new BIHttpResultsInfo() {
            
            @Override
            public void success(){
                dismissProgressDialog();
            }
            
            @Override
            public void getStatus(int status, CharSequence message) {
                // A zero status closes the screen, and any other status leaves it open so the user
                // can submit again.
                if(status==0){
                    finish();
                }
            }
            
            @Override
            public void getResult(String result){
                
            }
            
            
            
            @Override
            public void start()
            {
                
            }
            
            @Override
            public void getProgress(long current, long total){
                
            }
          
            
            @Override
            public void getError(){
                dismissProgressDialog();
            }
        });
    }
    
   
    
    /***页面销毁调用*/
    @Override
    public void finish()
    {
        super.finish();
        if(request != null){
            // Cancelling here also covers the case where finish is called from the status callback
            // after a successful upload.
            request.cancel();
            request=null;
        }
    }
}
