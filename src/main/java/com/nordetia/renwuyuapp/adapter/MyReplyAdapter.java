/*
 * Lists replies as rows of avatar, nickname, content and a relative time string from
 * BITimeUtil.getTimeInfo, built over a ViewHolder kept in each recycled view's tag. Tapping an
 * avatar opens OtherInformationActivity for that reply's uid, unless it is the cached current
 * user. addItem swaps in a new list and asks for a redraw, so later binds read from it. The auth
 * badge is hidden when a row is first created, and nothing here shows it.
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
import com.nordetia.renwuyuapp.entity.PrivateLetterInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * 我的回复
 */
public class MyReplyAdapter extends BIBaseAdapter {

    /**
     * Held strongly after leaving the weak reference; used both for time formatting and for
     * starting the profile activity.
     */
    private Context mContext = null;
    /** 数据列表 */
    private List<PrivateLetterInfo> mList = null;
    /** 图片处理 */
    private BitmapUtils mBitmapUtils = null;

    public MyReplyAdapter(WeakReference<Context> context, List<PrivateLetterInfo> list) {
        super(context, list);

        // This is null if the weak reference was already cleared.
        mContext = context.get();
        mList = list;
        mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
    }

    /**
     * Replaces mList with the given list instead of adding to it, then notifies so that visible
     * rows rebind from the new list.
     */
    public void addItem(List<PrivateLetterInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getadapterViewPosition(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // 声明
        ViewHolder mHolder = null;

        // 定义
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters in item_my_reply are
            // ignored.
            convertView = inflater.inflate(R.layout.item_my_reply, null, false);

            // 头像
            mHolder.iv_head = (BICircleImageView) convertView.findViewById(R.id.item_my_reply_head_image);
            // 个人认证
            mHolder.tv_auth = (TextView) convertView.findViewById(R.id.personal_authentication_text);
            // Hidden only at creation; binds never change it, so recycled rows keep it hidden.
            mHolder.tv_auth.setVisibility(View.GONE);
            // 昵称
            mHolder.tv_nickname = (TextView) convertView.findViewById(R.id.nickname_text);
            mHolder.tv_desc = (TextView) convertView.findViewById(R.id.desc_text);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.time_text);

            // The tag carries the holder so recycled views skip the lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 默认显示
        final PrivateLetterInfo mInfo = mList.get(position);
        if (mInfo != null) {
            String avatar = mInfo.avatar;
            // When BIStringUtil.hasContent returns true, the avatar path is loaded from the host
            // prefix. Otherwise the default head replaces whatever a reused row held.
            if (BIStringUtil.hasContent(avatar)) {
                mBitmapUtils.display(mHolder.iv_head, "https://api.example" + avatar);
            } else {
                // 默认头像
                mHolder.iv_head.setImageResource(R.drawable.def_head);
            }

            mHolder.tv_nickname.setText(mInfo.nickname);
            mHolder.tv_desc.setText(mInfo.content);

            // getTimeInfo can throw ParseException; on failure the trace is printed and tv_time
            // keeps whatever text it already had.
            try {
                mHolder.tv_time.setText(BITimeUtil.getTimeInfo(mContext, mInfo.create_time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 查看用户详情
            mHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                // Set anew on each bind, so the listener captures this position's mInfo.
                @Override
                public void onClick(View v) {
                    // Opens the sender's profile only for a uid that BIStringUtil.hasContent accepts
                    // and that is not the cached current user's id.
                    if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
                        Intent intent = new Intent(mContext, OtherInformationActivity.class);
                        intent.putExtra("uid", mInfo.uid);
                        // The "uid" extra tells the profile screen which user to show.
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the views found once per inflated row.
     */
    private class ViewHolder {
        /** 头像 */
        private BICircleImageView iv_head = null;
        /** 个人认证的标志 */
        private TextView tv_auth = null;
        /** 昵称 */
        private TextView tv_nickname = null;
        /** 描述信息 */
        private TextView tv_desc = null;
        /**
         * Receives the relative time text built from create_time.
         */
        private TextView tv_time = null;
    }
}
