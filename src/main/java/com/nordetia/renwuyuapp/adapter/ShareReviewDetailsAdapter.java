/*
 * Binds a list of share replies to rows that show each reply's nickname, content and relative
 * time. A row's three text views are looked up once when the row is inflated and kept in a holder
 * on the view's tag, so recycled rows only rebind their text.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.ShareReviewDetailsInfo;
import com.nordetia.renwuyuapp.util.BITimeUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class ShareReviewDetailsAdapter extends BIBaseAdapter {
	
	private Context mContext;
	private List<ShareReviewDetailsInfo> mList = null;
	
	public ShareReviewDetailsAdapter(WeakReference<Context> context,List<ShareReviewDetailsInfo> list) {
		super(context, list);
		this.mList = list;
		// The context is read from the weak reference once, here, and kept in a plain field for
		// time formatting.
		this.mContext = context.get();
	}
	
	private class ViewHolder{
		private TextView tv_nickname;
		private TextView tv_time;
		private TextView tv_content;
	}

	@Override
	public View getadapterViewPosition(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder mHolder = null;
		// A null view means a new row is inflated; otherwise the holder stored in the recycled
		// row's tag is reused.
		if (view == null) {
			mHolder = new ViewHolder();
			view = inflater.inflate(R.layout.share_review_details_item, null, false);
			mHolder.tv_nickname = (TextView) view.findViewById(R.id.share_review_detail_nickname_text);
			mHolder.tv_content = (TextView) view.findViewById(R.id.share_review_detail_content_text);
			mHolder.tv_time = (TextView) view.findViewById(R.id.share_review_detail_time_text);
			view.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) view.getTag();
		}
		ShareReviewDetailsInfo mInfo = mList.get(position);
		if (mInfo != null) {
			mHolder.tv_nickname.setText(mInfo.nickname);
			mHolder.tv_content.setText(mInfo.content);
			// When create_time cannot be parsed, the exception is only printed and the time text
			// is left as it was.
			try {
				mHolder.tv_time.setText(BITimeUtil.getTimeInfo(mContext, mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
