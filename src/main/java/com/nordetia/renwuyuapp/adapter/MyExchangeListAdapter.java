/*
 * Lists exchange history: each row shows the exchanged item's picture, name, description and
 * creation date. Pictures load through BitmapUtils from the fixed host prefix plus the item's
 * image path. Rows reuse a ViewHolder kept in the view tag, and each bind overwrites all four
 * views.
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
import com.nordetia.renwuyuapp.entity.MyExchangeInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 兑换历史
 */
public class MyExchangeListAdapter extends BIBaseAdapter {

    /** 数据信息 */
    private List<MyExchangeInfo> mList = null;

    /** 图片处理 */
    private BitmapUtils mBitmapUtils = null;

    public MyExchangeListAdapter(WeakReference<Context> context, List<MyExchangeInfo> list) {
        super(context, list);

        // Read by position on each bind; the base adapter received the same list reference.
        mList = list;
        // getBitmapUtils is given def_head, the same drawable that is set when an item has no
        // image.
        mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
    }

    @Override
    public View getadapterViewPosition(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // 声明
        ViewHolder mHolder = null;

        // 定义
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters in my_exchange_list_item
            // are ignored.
            convertView = inflater.inflate(R.layout.my_exchange_list_item, null, false);
            mHolder = new ViewHolder();

            mHolder.iv_head = (BICircleImageView) convertView.findViewById(R.id.my_exchange_item_head_image);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.my_exchange_item_title_text);
            mHolder.tv_content = (TextView) convertView.findViewById(R.id.my_exchange_item_info_text);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.my_exchange_item_time_text);

            // The tag carries the holder so later binds of this view skip the lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 默认显示
        MyExchangeInfo mInfo = mList.get(position);
        // A null entry skips binding entirely.
        if (mInfo != null) {
            // 兑换头像
            String image = mInfo.image;
            // When BIStringUtil.hasContent returns true, the image path is loaded from the host
            // prefix. Otherwise the default head is set, so a reused row never keeps an old
            // picture.
            if (BIStringUtil.hasContent(image)) {
                mBitmapUtils.display(mHolder.iv_head, "https://api.example" + image);
            } else {
                // 默认头像
                mHolder.iv_head.setImageResource(R.drawable.def_head);
            }

            mHolder.tv_title.setText(mInfo.name);
            // After the description, the creation time is formatted with yyyy/M/dd, where the
            // month has no leading zero but the day always has two digits.
            mHolder.tv_content.setText(mInfo.description);

            // 兑换时间
            mHolder.tv_time.setText(BITimeUtil.timeFormat(mInfo.create_time, "yyyy/M/dd"));
        }

        return convertView;
    }

    /**
     * Non-static inner class, so each holder keeps an implicit reference to the adapter.
     */
    private class ViewHolder {
        /** 兑换的头像 */
        private BICircleImageView iv_head = null;
        /** 兑换名称 */
        private TextView tv_title = null;
        /** 兑换的信息 */
        private TextView tv_content = null;
        /** 兑换的时间 */
        private TextView tv_time = null;
    }
}
