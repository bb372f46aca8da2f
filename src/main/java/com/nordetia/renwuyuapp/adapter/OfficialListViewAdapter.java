/*
 * Lists official events: each row shows an optional background picture, a title, a description, a
 * participant count and a start date split into month and day. The picture loads through
 * BitmapUtils, and its view is hidden when the event has no image. The date comes from formatting
 * s_time as yyyy-M-d and splitting on "-". Rows reuse a ViewHolder stored in the view tag.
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
import com.nordetia.renwuyuapp.entity.OfficialEventsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.weight.BIImageView;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 官方活动适配器
 * 
 */
public class OfficialListViewAdapter extends BIBaseAdapter {

    /**
     * The same list reference the base adapter holds; rows are read from it by position.
     */
    private List<OfficialEventsInfo> mList = null;
    private BitmapUtils bitmapUtils = null;
    public OfficialListViewAdapter(WeakReference<Context> context, List<OfficialEventsInfo> list) {
        super(context, list);

        mList = list;
        // Passes img_loading to getBitmapUtils, where the avatar adapters pass def_head.
        bitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.img_loading);
    }

    @Override
    public View getadapterViewPosition(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // 声明
        ViewHolder mHolder = null;

        // 定义
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters in official_list_item are
            // ignored.
            convertView = inflater.inflate(R.layout.official_list_item, null, false);

            mHolder.iv_bg = (BIImageView) convertView.findViewById(R.id.official_list_image);
            mHolder.tv_day = (TextView) convertView.findViewById(R.id.official_list_day_text);
            mHolder.tv_month = (TextView) convertView.findViewById(R.id.official_list_month_text);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.official_list_title_text);
            mHolder.tv_content = (TextView) convertView.findViewById(R.id.official_list_content_text);
            mHolder.tv_join = (TextView) convertView.findViewById(R.id.official_list_join_text);
            mHolder.tv_count = (TextView) convertView.findViewById(R.id.official_list_count_text);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 默认显示
        OfficialEventsInfo info = mList.get(position);
        if (info != null) {
            // 显示的图片
            String image = info.image;
            // Visibility is set on both branches, so a recycled row whose last event had a picture
            // hides it when this event has none.
            if (BIStringUtil.hasContent(image)) {
                bitmapUtils.display(mHolder.iv_bg, "https://api.example" + image);
                mHolder.iv_bg.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_bg.setVisibility(View.GONE);
            }

            // 活动名称
            mHolder.tv_title.setText(info.title);
            // 活动内容
            mHolder.tv_content.setText(info.description);
            // 参与人数
            mHolder.tv_count.setText(info.user_count);

            // 日期
            String time = BITimeUtil.timeFormat(info.s_time, "yyyy-M-d");
            // When BIStringUtil.hasContent rejects the formatted string, both date views are hidden,
            // so a reused row does not show another event's date.
            if (BIStringUtil.hasContent(time)) {
                // The yyyy-M-d pattern has no leading zeros, so index 1 is the bare month and
                // index 2 the bare day; a month of 3 and day of 9 split into year, "3", "9",
                // giving 3月 and 9.
                String month = time.split("-")[1];
                String day = time.split("-")[2];

                // Each part is checked on its own, so an empty part hides only its own view.
                if (BIStringUtil.hasContent(month)) {
                    mHolder.tv_month.setText(month + "月");
                    mHolder.tv_month.setVisibility(View.VISIBLE);
                } else {
                    mHolder.tv_month.setVisibility(View.GONE);
                }

                if (BIStringUtil.hasContent(day)) {
                    mHolder.tv_day.setText(day);
                    mHolder.tv_day.setVisibility(View.VISIBLE);
                } else {
                    mHolder.tv_day.setVisibility(View.GONE);
                }
            } else {
                mHolder.tv_month.setVisibility(View.GONE);
                mHolder.tv_day.setVisibility(View.GONE);
            }
        }

        // The row is returned with all set views refreshed; a null entry leaves a recycled row's
        // views as they were.
        return convertView;
    }

    /**
     * Holds the seven views found once per inflated row.
     */
    private class ViewHolder {
        /** 背景 */
        private BIImageView iv_bg = null;
        /** 活动日期 */
        private TextView tv_day = null;
        /** 月份 */
        private TextView tv_month = null;
        /** 活动名称 */
        private TextView tv_title = null;
        /** 活动内容 */
        private TextView tv_content = null;
        /** 参与 */
        private TextView tv_join = null;
        /** 参与人数 */
        private TextView tv_count = null;
    }

}
