/*
 * Handles identity verification: the user enters a name and document number and attaches two
 * document photos, which are shown as thumbnails and then uploaded. onCreate reads the upload
 * endpoint and a type from the intent, then getNetInfo looks up any earlier submission and, if one
 * exists, fills the form and hides the submit button. Tapping either image sets selectImage and
 * opens a camera/gallery popup. onActivityResult passes the returned image to compressionUri,
 * which downsamples, rotates, saves and stores it in the matching ImageInfo slot. loadToken checks
 * that all four inputs are present and posts them to the endpoint from the intent.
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.dialog.ImageSelectPopupwindow;
import com.nordetia.renwuyuapp.entity.ImageInfo;
import com.nordetia.renwuyuapp.entity.UserTokenInfo;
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
import java.io.InputStream;

/**
 * 实名认证
 */
public class AuthenticationActivity extends BIBaseActivity implements
		View.OnClickListener {

	/**
	 * Endpoint that loadToken posts the form to, taken from the "url" extra.
	 */
	private String httpUrl = null;
	/**
	 * Taken from the "type" extra and sent with the lookup in getNetInfo, so it must be read
	 * before that call.
	 */
	private String type = null;
	private BIBaseTitlebar mTitlebar;
	private ImageView mImageView1;
	private ImageView mImageView2;
	private EditText et_name;
	private EditText et_number;
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
	/**
	 * File the camera writes to. It is set when the camera is launched and read back in
	 * onActivityResult.
	 */
	private File tempFile = null;
	/**
	 * Processed first photo. loadToken refuses to submit while either slot is null.
	 */
	private ImageInfo mImageInfo1 = null;
	private ImageInfo mImageInfo2 = null;
	/**
	 * Slot that the next picked image fills: 0 for the first view, 1 for the second. It is set in
	 * onClick before the popup opens.
	 */
	private int selectImage = 0;
	private BitmapUtils mBitmapUtils = null;
	private BIHttpRequest request = null;
	/**
	 * Used only for the lookup of an earlier submission. onStop cancels and drops it.
	 */
	private BIHttpRequest mRequestToken = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_layout);
		initUI();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			httpUrl = mIntent.getStringExtra("url");
			type = mIntent.getStringExtra("type");
		} else {
			finish();
		}
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(
				R.drawable.photograph_icon);
		// Runs after the extras are read so the lookup carries the intent's type.
		getNetInfo();
	}

	private void initUI() {
		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText(R.string.authentication);
		mImageView1 = (ImageView) findViewById(R.id.authentication_image_1);
		mImageView2 = (ImageView) findViewById(R.id.authentication_image_2);
		et_name = (EditText) findViewById(R.id.authentication_name_edit);
		et_number = (EditText) findViewById(R.id.authentication_number_edit);
		findViewById(R.id.authentication_submit_text).setOnClickListener(this);
		mImageView1.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.authentication_image_1:
			selectImage = 0;
			selectImagePopup();
			break;
		case R.id.authentication_image_2:
			selectImage = 1;
			selectImagePopup();
			break;

		case R.id.authentication_submit_text:
			loadToken();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取
	 */
	private void getNetInfo() {
		// The progress dialog is closed in both success and getError.
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("type", type);
		// The request object is reused; a lookup still in flight is cancelled before a new one
		// starts.
		if (mRequestToken == null) {
			mRequestToken = new BIHttpRequest(this.getActivity());
		} else {
			mRequestToken.cancel();
		}
		mRequestToken.execute(params, "https://api.example/app/member/userToken",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
						dismissProgressDialog();
					}

					@Override
					public void start() {
					}

					@Override
					public void getStatus(int status, CharSequence msg) {
					}

					@Override
					public void getResult(String json) {
						BIJsonResolve jsonResolve = new BIJsonResolve();
						UserTokenInfo mInfo = jsonResolve
								.resolveSingle(json, UserTokenInfo.class);
						// A resolved record means the user has already submitted. The form is
						// filled with the stored values and images, and the submit button is
						// hidden and disabled.
						if (mInfo != null) {
							et_name.setText(mInfo.name);
							et_number.setText(mInfo.number);
							mBitmapUtils.display(mImageView1,
									"https://api.example" + mInfo.image1);
							mBitmapUtils.display(mImageView2,
									"https://api.example" + mInfo.image2);
							findViewById(R.id.authentication_submit_text)
									.setVisibility(View.GONE);
							findViewById(R.id.authentication_submit_text)
									.setEnabled(false);
						}
					}

					@Override
					public void getProgress(long total, long current) {

					}

					@Override
					public void getError() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * {选择照片对话框的初始和点击处理}
	 */
	private void selectImagePopup() {
		// Each call builds a new popup. Its two buttons start the camera or gallery activity, and
		// each closes the popup whether or not the launch worked.
		final ImageSelectPopupwindow popup = new ImageSelectPopupwindow(
				getActivity(), (int) getCurrentHeight());
		popup.createWindow(findViewById(R.id.authentication_parent_layout));
		popup.getPhotograph().setOnClickListener(new View.OnClickListener() {// 选择照相

					@Override
					public void onClick(View v) {
						// Without external storage the camera is not started, but the popup still
						// closes.
						if (BIToolsUtil.hasSdcard()) {
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							String imageName = BITimeUtil
									.getCurrentTime("'photo_'yyyyMMddHHmmssSSS")
									+ ".jpg";
							// A millisecond timestamp name gives each capture its own file, which
							// the camera writes through EXTRA_OUTPUT.
							tempFile = new File(BIConstant.CACHE_IMAGE
									+ imageName);
							Uri uri = Uri.fromFile(tempFile);
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									uri);
							try {
								startActivityForResult(intentFromCapture,
										PHOTO_REQUEST_CAREMA);
							} catch (ActivityNotFoundException e) {
								makeText("打开相机失败");
							}
						}
						popup.dismiss();
					}
				});
		popup.getAlbum().setOnClickListener(new View.OnClickListener() {// 从相册中选取
					@Override
					public void onClick(View v) {
						Intent intentFromGallery = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						try {
							startActivityForResult(intentFromGallery,
									PHOTO_REQUEST_GALLERY);
						} catch (ActivityNotFoundException e) {
							makeText("打开相册失败");
						}
						popup.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY) {// 相册
			// The gallery branch tests only for non-null data. The picked image's URI arrives in
			// getData.
			if (data != null) {
				Uri uri;
				try {
					uri = data.getData();
					compressionUri(uri, 1000);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {// 拍照
			// The camera returns no data because the image is already in tempFile, so success is
			// judged by RESULT_OK and the file reference.
			if (resultCode == RESULT_OK && BIToolsUtil.hasSdcard() && tempFile != null) {
				Uri uri = Uri.fromFile(tempFile);
				try {
					compressionUri(uri, 1000);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理照片旋转及压缩
	 * 
	 * @param uri
	 *            地址
	 * @param l
	 *            像素
	 * @throws IOException
	 */
	private void compressionUri(Uri uri, int l) throws IOException {
		// The stream is decoded twice: once for bounds only, then with sampling. Opening the URI
		// again for the second pass is required because the first stream is closed. The result
		// goes to the slot chosen by selectImage.
		ImageInfo info = new ImageInfo();
		String filePath = BIBitmapUtil.picturePath(this, uri);
		int degree = readPictureDegree(filePath);
		InputStream is = getContentResolver().openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth/outHeight without allocating pixels. Both stay -1
		// when the stream is not a decodable image, and that skips all processing below.
		options.inJustDecodeBounds = true;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(is, null, options);
		is.close();
		int mWidth = options.outWidth;
		int mHeight = options.outHeight;
		if (mWidth != -1 && mHeight != -1) {// 判断图片是可用
			int mMax = 0;
			if (mHeight > mWidth) {
				mMax = mHeight;
			} else {
				mMax = mWidth;
			}
			double i = 1;
			if (mMax > l) {
				// This is integer division before widening. For example, 3000 px / 1000 gives 3,
				// then a sample size of 2; 2500 / 1000 gives 2, then 2; 1500 / 1000 gives 1, so no
				// downsampling.
				i = mMax / l;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = getPowerOfTwoForSampleRatio(i);
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			is = getContentResolver().openInputStream(uri);
			Bitmap bitmapTmp = BitmapFactory.decodeStream(is, null, options);
			is.close();
			// 旋转图片
			bitmapTmp = rotaingImageView(degree, bitmapTmp);
			// The full-size rotated image becomes artwork, which is the file loadToken uploads.
			// width and height record its size after rotation.
			String path = saveImage(bitmapTmp);
			info.artwork = path;
			int mWidth1 = bitmapTmp.getWidth();
			int mHeight1 = bitmapTmp.getHeight();
			info.width = mWidth1;
			info.height = mHeight1;
			// 按短边压缩
			if (mWidth1 > mHeight1) {// 宽大于高
				bitmapTmp = BIBitmapUtil.compressionBitmap(bitmapTmp, 0, 200,
						200);
				Bitmap bmp = null;
				bmp = Bitmap.createBitmap(bitmapTmp, 0, 0, 200, 200);
				info.cutOut = saveImage(bmp);
				bmp.recycle();
			} else {
				bitmapTmp = BIBitmapUtil.compressionBitmap(bitmapTmp, 200, 0,
						200);
				Bitmap bmp = null;
				bmp = Bitmap.createBitmap(bitmapTmp, 0, 0, 200, 200);
				info.cutOut = saveImage(bmp);
				bmp.recycle();
			}
			bitmapTmp.recycle();
			if (selectImage == 0) {
				mImageInfo1 = info;
				mBitmapUtils.display(mImageView1, info.cutOut);
			} else if (selectImage == 1) {
				mImageInfo2 = info;
				mBitmapUtils.display(mImageView2, info.cutOut);
			}
		}
	}

	private int getPowerOfTwoForSampleRatio(double ratio) {
		// The value is rounded down to the nearest power of two, as BitmapFactory requires for
		// inSampleSize. For example, 3 gives 2, 5 gives 4 and 1 gives 1. A ratio below 1 floors to
		// 0, where highestOneBit returns 0, so 1 is used instead.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 */
	private String saveImage(Bitmap bitmap) {
		String fileName = null;
		// Returns null for a null bitmap, for a file that cannot be opened, or when memory runs
		// out during compression. A successful save returns the full path.
		if (bitmap == null) {
			return null;
		}
		// Creates the cache directory on first use so the FileOutputStream below can open.
		File file = new File(BIConstant.CACHE_IMAGE);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream out = null;
		fileName = BIConstant.CACHE_IMAGE
				+ BITimeUtil.getCurrentTime("'photo_'yyyyMMddHHmmssSSS")
				+ ".jpg";
		try {
			out = new FileOutputStream(fileName);
			// JPEG at quality 100, so this save adds only the JPEG encoding loss.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileName = null;
			makeText("保存图片失败");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			fileName = null;
		} finally {
			// The stream is flushed and closed on every path, including after an OutOfMemoryError.
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return fileName;
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped. Mirrored orientations, a missing tag
			// (read as ORIENTATION_NORMAL) and read failures all give 0.
			switch (ori) {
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

		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Passing true for filtering smooths the result. With 90 or 270 the returned bitmap has
		// width and height swapped.
		matrix.postRotate(angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 加载Token
	 */
	private void loadToken() {
		// The checks run in order (name, number, both photos), and only the first missing item is
		// reported.
		String name = et_name.getText().toString().trim();
		if (!BIStringUtil.hasContent(name)) {
			makeText("请输入昵称");
		} else {
			String number = et_number.getText().toString().trim();
			if (!BIStringUtil.hasContent(number)) {
				makeText("请输入证件号码");
			} else if (mImageInfo1 == null || mImageInfo2 == null) {
				makeText("请上传证件照片");
			} else {
				showProgressDialog(true, "上传认证...");
				RequestParams mParams = new RequestParams();
				mParams.addBodyParameter("uid", CacheManager.getInstance()
						.getUserId());
				mParams.addBodyParameter("name", name);
				mParams.addBodyParameter("number", number);
				// The full-size artwork files are uploaded, not the 200×200 thumbnails.
				mParams.addBodyParameter("image1",
						new File(mImageInfo1.artwork));
				mParams.addBodyParameter("image2",
						new File(mImageInfo2.artwork));
				// Any earlier submit still running is cancelled before the shared request is sent
				// again.
				if (request == null) {
					request = new BIHttpRequest(getActivity());
				} else {
					request.cancel();
				}
				request.execute(mParams, httpUrl, new BIHttpResultsInfo() {

					@Override
					public void success() {
						dismissProgressDialog();
					}

					@Override
					public void start() {
					}

					@Override
					public void getStatus(int status, CharSequence msg) {
						// Status 0 closes the screen. Other statuses leave the form open for
						// another try.
						if (status == 0) {
							finish();
						}
					}

					@Override
					public void getResult(String json) {
					}

					@Override
					public void getProgress(long total, long current) {
					}

					@Override
					public void getError() {
						dismissProgressDialog();
					}
				});
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRequestToken != null) {
			mRequestToken.cancel();
			mRequestToken = null;
		}
	}
}
