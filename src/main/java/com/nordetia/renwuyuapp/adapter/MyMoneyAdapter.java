/*
 * Lists money records: each row shows a reason, a signed amount, and the creation time split into
 * a yyyy-MM-dd date and an HH:mm clock time. The amount comes from tox_money when
 * BIStringUtil.hasContent accepts it, and from change otherwise. A type of "1" gives a plus sign
 * and any other type gives a minus sign. No images are loaded, and rows reuse a ViewHolder kept in
 * the view tag.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.MyMoneyInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的金额列表适配器
 */
public class MyMoneyAdapter extends BIBaseAdapter {

    /** 数据列表 */
    private List<MyMoneyInfo> mList = null;

    /**
     * The list is shared with the base adapter and read by position.
     */
    public MyMoneyAdapter(WeakReference<Context> context, List<MyMoneyInfo> list) {
        super(context, list);
        mList = list;
    }

    @Override
    public View getadapterViewPosition(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // 声明
        ViewHolder mHolder = null;

        // 创建
        if (convertView == null) {
            mHolder = new ViewHolder();

            // Inflated against parent without attaching, so the root layout parameters in
            // item_my_money are applied.
            convertView = inflater.inflate(R.layout.item_my_money, parent, false);
            mHolder.tv_desc = (TextView) convertView.findViewById(R.id.desc_text);
            mHolder.tv_period = (TextView) convertView.findViewById(R.id.period_text);
            mHolder.tv_money = (TextView) convertView.findViewById(R.id.money_text);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.time_text);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 显示
        MyMoneyInfo mInfo = mList.get(position);
        if (mInfo != null) {
            mHolder.tv_desc.setText(mInfo.reason);

            // tox_money takes precedence over change. For example, tox_money "5" with type "1"
            // shows "+5", while an empty tox_money with change "3" and type "2" shows "-3".
            if (BIStringUtil.hasContent(mInfo.tox_money)) {
                if (mInfo.type.equals("1")) {
                    mHolder.tv_money.setText("+" + mInfo.tox_money);
                } else {
                    mHolder.tv_money.setText("-" + mInfo.tox_money);
                }
            } else {
                // If BIStringUtil.hasContent rejects both amounts, tv_money is emptied.
                if (BIStringUtil.hasContent(mInfo.change)) {
                    if (mInfo.type.equals("1")) {
                        mHolder.tv_money.setText("+" + mInfo.change);
                    } else {
                        mHolder.tv_money.setText("-" + mInfo.change);
                    }
                } else {
                    mHolder.tv_money.setText("");
                }
            }

            // Both views read the same create_time and format it twice, so the date and the clock
            // time land in separate views.
            mHolder.tv_period.setText(BITimeUtil.timeFormat(mInfo.create_time,"yyyy-MM-dd"));
            mHolder.tv_time.setText(BITimeUtil.timeFormat(mInfo.create_time,"HH:mm"));
        }

        return convertView;
    }

    /**
     * Holds the four text views found once per inflated row.
     */
    private class ViewHolder {
        /** 描述信息 */
        private TextView tv_desc = null;
        /** 时间段 */
        private TextView tv_period = null;
        /** 金额 */
        private TextView tv_money = null;
        /** 时间 */
        private TextView tv_time = null;
    }
}
