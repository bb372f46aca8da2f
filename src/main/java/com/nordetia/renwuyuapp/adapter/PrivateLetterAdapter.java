/*
 * Shows a private-message conversation as chat bubbles: messages from the cached current user use
 * the right-hand layout and all others use the left-hand one. When the adapter is built, the list
 * is sorted in place by create_time, oldest first, so the caller's list is reordered too. Each row
 * shows the sender's avatar, the message text and a time that includes the date only when
 * BITimeUtil.timeDifference between the message's day and today exceeds 1. Every bind inflates a
 * fresh view, so convertView is never reused.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 私信适配器
 */
public class PrivateLetterAdapter extends BIBaseAdapter {

    private List<PrivateLetterInfo> list = null;
    private String mUid = null;
    private BitmapUtils bitmapUtils = null;

    public PrivateLetterAdapter(WeakReference<Context> context, List<PrivateLetterInfo> list) {
        super(context, list);

        this.list = list;
        // Read once here and compared with each message's uid to pick the bubble side.
        mUid = CacheManager.getInstance().getUserId();

        // comparator is declared below, but instance field initializers run right after super(),
        // so it is already set here.
        Collections.sort(this.list, comparator);
        bitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
    }

    private Comparator<PrivateLetterInfo> comparator = new Comparator<PrivateLetterInfo>() {

        @Override
        public int compare(PrivateLetterInfo lhs, PrivateLetterInfo rhs) {
            // Compares the longs directly instead of subtracting them, so large gaps cannot
            // overflow an int result; equal times keep their order because Collections.sort is
            // stable.
            return lhs.create_time == rhs.create_time ? 0 : (lhs.create_time < rhs.create_time ? -1 : 1);
        }
    };

    @Override
    public View getadapterViewPosition(int position, View view, ViewGroup parent, LayoutInflater inflater) {
        PrivateLetterInfo mInfo = list.get(position);

        if (mInfo != null) {
            ViewHolder mHolder = null;
            // 判断是否是当前用户登陆的
            if (mInfo.uid.equals(mUid)) {
                // The view is inflated on every bind because the two layouts differ and the
                // incoming view could be of either kind.
                mHolder = new ViewHolder();
                view = View.inflate(mContext.get(), R.layout.leave_message_right_item, null);
            } else {
                mHolder = new ViewHolder();
                view = View.inflate(mContext.get(), R.layout.leave_message_left_item, null);
            }

            mHolder.mImageView = (BICircleImageView) view.findViewById(R.id.leave_msg_item_head_image);
            mHolder.mTextContent = (TextView) view.findViewById(R.id.leave_msg_item_content_text);
            mHolder.mTextTime = (TextView) view.findViewById(R.id.leave_msg_item_time_text);

            // 头像
            String avatar = mInfo.avatar;
            if (BIStringUtil.hasContent(avatar)) {
                bitmapUtils.display(mHolder.mImageView, "https://api.example" + avatar);
            } else {
                // 默认头像
                mHolder.mImageView.setImageResource(R.drawable.def_head);
            }

            // 内容
            String content = mInfo.content;
            mHolder.mTextContent.setText(content);

            // 时间
            long time = mInfo.create_time;
            // A create_time of 0 or less leaves tv_time as it was inflated.
            if (time > 0) {
                String timeStr = BITimeUtil.timeFormat(time, "yyyy/MM/dd");
                // 当前系统时间
                String current = BITimeUtil.getCurrentTime("yyyy/MM/dd");

                try {
                    // 判断时间大小
                    long tempTime = BITimeUtil.timeDifference(timeStr, current, "yyyy/MM/dd");
                    String showTime = null;
                    // Both strings are day-level, so a difference above 1 shows yyyy/MM/dd HH:mm,
                    // while 1 or less shows only HH:mm.
                    if (tempTime > 1) {
                        showTime = BITimeUtil.timeFormat(time, "yyyy/MM/dd HH:mm");
                    } else {
                        showTime = BITimeUtil.timeFormat(time, "HH:mm");
                    }

                    mHolder.mTextTime.setText(showTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null entry returns the incoming view unbound.
        return view;
    }

    /**
     * Built for every row and never stored in a tag.
     */
    private class ViewHolder {
        // 头像
        private BICircleImageView mImageView = null;
        // 显示内容
        private TextView mTextContent = null;
        // 时间
        private TextView mTextTime = null;
    }
}
