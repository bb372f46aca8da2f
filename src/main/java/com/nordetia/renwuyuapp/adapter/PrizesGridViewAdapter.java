/*
 * Binds a list of GiftInfo prizes to grid cells, and each cell shows only a square circular image
 * loaded from the server. The constructor splits the caller's width into five equal columns, and
 * each newly inflated cell gets that size once. Recycled cells keep their size and ViewHolder
 * through the view tag, so each bind only reloads the image for the position.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.GiftInfo;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The Class PrizesGridViewAdapter.
 */
public class PrizesGridViewAdapter extends BIBaseAdapter {
	
	private List<GiftInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	private Context mContext = null;
	private int width = 0;

	/**
	 * Instantiates a new prizes grid view adapter.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            the list
	 */
	public PrizesGridViewAdapter(WeakReference<Context> context, List<GiftInfo> list, int w) {
		super(context, list);
		mContext = context.get();
		// One fifth of the given width is used as both the width and the height of each image; for
		// example, 1080 / 5 = 216, and integer division drops any remainder.
		width = w / 5;
		mList = list;
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.prizes_grid_item,
					null, false);
			mHolder.imageView = (BICircleImageView) convertView
					.findViewById(R.id.prizes_item_image);
			mHolder.textView = (TextView) convertView
					.findViewById(R.id.prizes_item_look);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
			mHolder.imageView.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		final GiftInfo mInfo = mList.get(position);
		// A null entry leaves the cell as it was recycled, so any image it showed before stays in
		// place.
		if(mInfo != null){
			mBitmapUtils.display(mHolder.imageView, "https://api.service.example" + mInfo.image);
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		private BICircleImageView imageView;
		private TextView textView;
	}
}
