/*
 * Builds a post from a title, body text and up to five local images, then uploads them in one
 * multipart request. mListPath holds the chosen image files. showImages maps that list onto five
 * fixed slots. Tapping the empty slot opens a camera-or-album chooser, and onActivityResult
 * shrinks the returned image into the cache directory through saveImage before adding its path.
 * submit checks both text fields, sends everything, and closes the screen on status 0. onStop
 * cancels any request still running.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.dialog.ImageSelectPopupwindow;
import com.nordetia.renwuyuapp.http.BIHttpConstant;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIConstant;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子：标题、内容和最多五张图片
 */
public class PublishedShareActivity extends BIProgressDialogActivity implements View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell a camera capture from an album pick.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int MAX_IMAGE = 5;

	/**
	 * The three id arrays are parallel: index i in each refers to the same slot, and onClick
	 * relies on this to map a tapped view back to its slot number.
	 */
	private static final int[] LAYOUT_IDS = {R.id.published_iamge_layout_1, R.id.published_iamge_layout_2,
			R.id.published_iamge_layout_3, R.id.published_iamge_layout_4, R.id.published_iamge_layout_5};
	private static final int[] IMAGE_IDS = {R.id.published_iamge1, R.id.published_iamge2, R.id.published_iamge3,
			R.id.published_iamge4, R.id.published_iamge5};
	private static final int[] DELETE_IDS = {R.id.published_iamge_delete_1, R.id.published_iamge_delete_2,
			R.id.published_iamge_delete_3, R.id.published_iamge_delete_4, R.id.published_iamge_delete_5};

	private EditText et_title, et_content;
	private View[] mLayouts = new View[MAX_IMAGE];
	private ImageView[] mImages = new ImageView[MAX_IMAGE];
	private View[] mDeletes = new View[MAX_IMAGE];
	/** 已选图片的本地路径 */
	private List<String> mListPath = new ArrayList<String>();
	/**
	 * File the camera writes into; it is set just before capture starts and read again when the
	 * capture result arrives.
	 */
	private File tempFile = null;
	private BitmapUtils mBitmapUtils = null;
	private BIHttpRequest mRequest = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.published_share_layout);
		// Loader whose loading and load-failed placeholder is the add-photo icon, so a slot still
		// loading looks like the empty add slot.
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.photograph_icon);
		initUI();
		// With an empty list this shows only slot 0 as the add slot and hides slots 1 to 4.
		showImages();
	}

	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("发帖");
		mTitlebar.setRightLayoutOnClickListener("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		et_title = (EditText) findViewById(R.id.published_title_edite);
		et_content = (EditText) findViewById(R.id.published_content_edite);
		for (int i = 0; i < MAX_IMAGE; i++) {
			mLayouts[i] = findViewById(LAYOUT_IDS[i]);
			mImages[i] = (ImageView) findViewById(IMAGE_IDS[i]);
			mDeletes[i] = findViewById(DELETE_IDS[i]);
			mImages[i].setOnClickListener(this);
			mDeletes[i].setOnClickListener(this);
		}
	}

	/**
	 * 已选图片依次显示并可删除，其后留一个空位用来添加
	 */
	private void showImages() {
		// Filled slots show their image with a delete button, the slot at index size becomes the
		// add slot, and later slots are hidden. Example: with 2 paths, slots 0 and 1 show images,
		// slot 2 shows the add icon, and slots 3 and 4 are gone. With 5 paths no slot index equals
		// size, so no add slot appears and no sixth image can be chosen.
		int size = mListPath.size();
		for (int i = 0; i < MAX_IMAGE; i++) {
			if (i < size) {
				mLayouts[i].setVisibility(View.VISIBLE);
				mDeletes[i].setVisibility(View.VISIBLE);
				mBitmapUtils.display(mImages[i], mListPath.get(i));
			} else if (i == size) {
				mLayouts[i].setVisibility(View.VISIBLE);
				mDeletes[i].setVisibility(View.GONE);
				mImages[i].setImageResource(R.drawable.photograph_icon);
			} else {
				mLayouts[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The first id match ends the handler, because each id belongs to exactly one slot.
		for (int i = 0; i < MAX_IMAGE; i++) {
			if (id == DELETE_IDS[i]) {
				// Removing a path shifts later paths down one place, and showImages then redraws
				// so every later image moves one slot left.
				if (i < mListPath.size()) {
					mListPath.remove(i);
					showImages();
				}
				return;
			}
			if (id == IMAGE_IDS[i]) {
				// Only the add slot opens the chooser; tapping an image that is already chosen
				// does nothing.
				if (i == mListPath.size()) {
					selectImagePopup();
				}
				return;
			}
		}
	}

	private void selectImagePopup() {
		final ImageSelectPopupwindow popup = new ImageSelectPopupwindow(getActivity(), (int) getCurrentHeight());
		popup.createWindow(findViewById(R.id.published_parent_layout));
		popup.getPhotograph().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
				// Without an SD card the camera option only closes the popup.
				if (BIToolsUtil.hasSdcard()) {
					File file = new File(BIConstant.CACHE_IMAGE);
					if (!file.exists()) {
						file.mkdirs();
					}
					// The name is fixed, so each capture overwrites the last one; saveImage copies
					// the image to a uniquely named file before the next capture can replace it.
					tempFile = new File(BIConstant.CACHE_IMAGE + "temp_photo.jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					try {
						// A device with no app that handles the intent throws
						// ActivityNotFoundException instead of opening a screen.
						startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
					} catch (ActivityNotFoundException e) {
						makeText("激活相机失败");
					}
				}
			}
		});
		popup.getAlbum().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				try {
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				} catch (ActivityNotFoundException e) {
					makeText("打开相册失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		// An album result is used whenever it carries data. A camera result needs RESULT_OK and
		// the temp file, because the camera returns the photo through that file, not through the
		// intent.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			uri = data.getData();
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK && tempFile != null) {
			uri = Uri.fromFile(tempFile);
		}
		if (uri != null) {
			// The long side is limited to about 1000 pixels, and the list grows only if the copy
			// succeeds.
			String path = saveImage(uri, 1000);
			if (path != null) {
				mListPath.add(path);
				showImages();
			} else {
				makeText("获取图片失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按比例缩小（长边不超过 size）后存为 jpg，返回文件路径
	 */
	private String saveImage(Uri uri, int size) {
		FileOutputStream fos = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image size and allocates no pixel memory.
			options.inJustDecodeBounds = true;
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			// A size of zero or less means the stream could not be decoded as an image.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int maxSize = Math.max(options.outWidth, options.outHeight);
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// The sample size is the largest power of two not above maxSize/size. Example with
			// size 1000: a 4000x3000 image gives 4 and decodes at 1000x750, but a 3000-pixel long
			// side gives 3, rounds down to 2, and decodes at 1500. The long side therefore ends
			// below twice size.
			options2.inSampleSize = maxSize > size ? Integer.highestOneBit(maxSize / size) : 1;
			is = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options2);
			is.close();
			if (bitmap == null) {
				return null;
			}
			File file = new File(BIConstant.CACHE_IMAGE);
			if (!file.exists()) {
				file.mkdirs();
			}
			// A millisecond timestamp in the name keeps repeated saves in separate files.
			String filePath = BIConstant.CACHE_IMAGE + BITimeUtil.getCurrentTime("'photo_'yyyyMMddHHmmssSSS") + ".jpg";
			fos = new FileOutputStream(filePath);
			// Once the JPEG is written, only the path is needed, so the bitmap is recycled at
			// once.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			bitmap.recycle();
			return filePath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on the success path and on both failure paths, so the output stream is
			// closed either way.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void submit() {
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		// Both fields are checked after trimming, and the first empty field stops the submit with
		// its own message.
		if (!BIStringUtil.hasContent(title)) {
			makeText("请输入标题");
			return;
		}
		if (!BIStringUtil.hasContent(content)) {
			makeText("请输入内容");
			return;
		}
		showProgressDialog(false, "发布中...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		// Images are sent as image1 through imageN in slot order.
		for (int i = 0; i < mListPath.size(); i++) {
			params.addBodyParameter("image" + (i + 1), new File(mListPath.get(i)));
		}
		// One request object is kept; a new submit cancels the previous call before sending again.
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(params, BIHttpConstant.URL_POST_SHARE, new BIHttpResultsInfo() {
			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// Only status 0 closes the screen; any other status leaves the form as it is so it
				// can be sent again.
				if (status == 0) {
					finish();
				}
			}

			@Override
			public void getResult(String json) {
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dropping the reference makes the next submit build a new request object.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}
}
