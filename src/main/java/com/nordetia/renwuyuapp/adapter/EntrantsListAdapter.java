/*
 * Lists a task's participants with their avatar, level, credit, an identity badge and a status
 * button. When a type is given, the button shows each participant's progress. From status "0" the
 * poster can accept the participant after a confirmation dialog, and from status "3" can confirm
 * payment. Each action posts the participant uid together with this adapter's task id. On a server
 * status of 0 it updates the held list and redraws.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.OtherInformationActivity;
import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.dialog.TipDialog;
import com.nordetia.renwuyuapp.entity.PartnerInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class EntrantsListAdapter extends BIBaseAdapter {
	
	private List<PartnerInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Any non-empty value shows the status button on every row; empty or null hides it.
	 */
	private String mType;
	/**
	 * Task id sent with both the accept and the payment requests.
	 */
	private String taskId;
	private Context mContext;

	public EntrantsListAdapter(WeakReference<Context> context,
			List<PartnerInfo> list, String type, String taskId) {
		super(context, list);
		mContext = context.get();
		mType = type;
		mList = list;
		this.taskId = taskId;
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(final int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder = null;
		if(view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.entrants_list_item, null, false);
			holder.iv_head = (BICircleImageView) view.findViewById(R.id.entrants_item_head);
			holder.tv_accept = (TextView) view.findViewById(R.id.entrants_item_accept);
			holder.tv_name = (TextView) view.findViewById(R.id.entrants_item_name);
			holder.tv_authentication = (TextView) view.findViewById(R.id.entrants_item_authentication);
			holder.tv_lv = (TextView) view.findViewById(R.id.entrants_item_level);
			holder.tv_credit = (TextView) view.findViewById(R.id.entrants_item_xinyu);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		if(BIStringUtil.hasContent(mType)) {
			holder.tv_accept.setVisibility(View.VISIBLE);
		} else {
			holder.tv_accept.setVisibility(View.GONE);
		}
		
		final PartnerInfo mInfo = mList.get(position);
		if(mInfo != null) {
			String avatar = mInfo.avatar;
			if(BIStringUtil.hasContent(avatar)) {
				mBitmapUtils.display(holder.iv_head, "https://api.example" + avatar);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}
			holder.tv_name.setText(mInfo.nickname);
			holder.tv_lv.setText(mInfo.title);
			holder.tv_credit.setText("信用度："+ mInfo.credit);
			// The badge shows "身" for type "uid" and "学" for type "xid"; any other or empty type
			// hides it.
			String type = mInfo.type;
			if(BIStringUtil.hasContent(type)) {
				if(type.equals("uid")) {
					holder.tv_authentication.setVisibility(View.VISIBLE);
					holder.tv_authentication.setText("身");
				} else if(type.equals("xid")) {
					holder.tv_authentication.setVisibility(View.VISIBLE);
					holder.tv_authentication.setText("学");
				} else {
					holder.tv_authentication.setVisibility(View.GONE);
				}
			} else {
				holder.tv_authentication.setVisibility(View.GONE);
			}
			
			// Status codes from -1 to 4 map to button labels. The click handler below acts only on
			// "0" and "3".
			if(mInfo.status.equals("-1")) { // 任务取消
				holder.tv_accept.setText("任务取消");
			} else if(mInfo.status.equals("0")) { // 未接受
				holder.tv_accept.setText("接受");
			} else if(mInfo.status.equals("1")) { // 已接受
				holder.tv_accept.setText("等待开始");
			} else if(mInfo.status.equals("2")) { //  开始做任务
				holder.tv_accept.setText("任务进行");
			} else if(mInfo.status.equals("3")) { // 完成
				holder.tv_accept.setText("等待打款");
			} else if(mInfo.status.equals("4")) {
				holder.tv_accept.setText("已结算");
			}
			
			holder.tv_accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) { 
					// 接受
					if(mInfo.status.equals("0")) {
						new TipDialog(mContext, "确认对方来开始做你的任务吗？", new TipDialog.DialogOnClickListener() {
							@Override
							public void onClick(TipDialog dialog) { 
								// position is captured when the row is bound, so the request later
								// acts on the index this row had at that time.
								accept(mInfo,position);
							}
						}).showDialog();
					} else if(mInfo.status.equals("3")) { // 打款
						playMoney(mInfo, position);
					}
				}
			});
			
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(BIStringUtil.hasContent(mInfo.uid) && ! mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
						Intent intent = new Intent(mContext,OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});
		}
		return view;  
	}
	
	/**
	 * 接受
	 * @param mInfo
	 * @param index
	 */
	private void accept(final PartnerInfo mInfo, final int index) {
		// Sends the participant's uid and the task id; the request object is new on every call and
		// is not kept.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",mInfo.uid);
		params.addBodyParameter("id",taskId);
		BIHttpRequest request = new BIHttpRequest(mContext);
		request.execute(params, "https://api.example/app/task/allow", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
			}
			
			@Override
			public void start() { 
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) { 
				if(status == 0) {
					// A successful accept removes the participant from this list. For example,
					// accepting row 2 of 5 leaves 4 rows, and rows after it move up by one.
					mList.remove(index);
					notifyDataSetChanged();
				}
			}
			
			@Override
			public void getResult(String json) { 
			}
			
			@Override
			public void getError() { 
			}
			
			@Override
			public void getProgress(long current, long total) {
			}
		});
	}
	
	/**
	 * 打款
	 * @param mInfo
	 * @param index
	 */
	private void playMoney(final PartnerInfo mInfo, final int index) {
		// Shows a progress dialog with a payment message; it is dismissed in success or getError.
		showProgressDialog(false,"确认打款...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",mInfo.uid);
		params.addBodyParameter("id",taskId);
		BIHttpRequest request = new BIHttpRequest(mContext);
		request.execute(params, "https://api.example/app/task/confirmTask", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				dismissProgressDialog();
			}
			
			@Override
			public void start() { 
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) { 
				if(status == 0) {
					// On success the entry is moved to status "4", so after the redraw its button
					// reads "已结算" and further taps do nothing.
					mInfo.status = "4";
					mList.set(index, mInfo);
					notifyDataSetChanged();
				}
			}
			
			@Override
			public void getResult(String json) { 
			}
			
			@Override
			public void getError() { 
				dismissProgressDialog();
			}
			
			@Override
			public void getProgress(long current, long total) {
			}
		});
	}
	
	/**
	 * Cached row views, created once per inflated row and reused through the view tag.
	 */
	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_name,tv_lv,tv_authentication,tv_credit,tv_accept;
	}

}
