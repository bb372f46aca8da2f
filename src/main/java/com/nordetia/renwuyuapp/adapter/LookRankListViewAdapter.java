/*
 * Shows a ranking list where each row has an avatar, a nickname and a score, and tapping the
 * avatar opens OtherInformationActivity for that entry's uid. Avatars load through xUtils
 * BitmapUtils from the fixed host prefix plus the entry's avatar path. Rows are recycled through a
 * ViewHolder kept in the view tag, so every bind sets each view again. The context and list come
 * from the constructor and are kept for the adapter's whole life.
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
import com.nordetia.renwuyuapp.entity.RankingListInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 查看排行榜
 */
public class LookRankListViewAdapter extends BIBaseAdapter {

    /**
     * Same list reference handed to the base adapter; rows are read from it by position.
     */
    private List<RankingListInfo> mList = null;
    private Context mContext = null;
    /** 图片显示 */
    private BitmapUtils mBitmapUtils = null;

    public LookRankListViewAdapter(WeakReference<Context> context, List<RankingListInfo> list) {
        super(context, list);

        // Taken out of the weak reference once and held strongly, because the click listener needs
        // it later to start the profile activity; it is null if the reference was already cleared.
        mContext = context.get();
        mList = list;
        mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
    }

    @Override
    public View getadapterViewPosition(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // 声明
        ViewHolder mHolder = null;

        // 定义
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters in look_rank_item are not
            // applied.
            convertView = inflater.inflate(R.layout.look_rank_item, null, false);

            mHolder.iv_head = (BICircleImageView) convertView.findViewById(R.id.look_rank_item_head_image);
            mHolder.tv_nickname = (TextView) convertView.findViewById(R.id.look_rank_item_nickname);
            mHolder.tv_experience = (TextView) convertView.findViewById(R.id.look_rank_item_experience);

            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 默认显示
        final RankingListInfo mInfo = mList.get(position);
        // A null entry skips binding entirely.
        if (mInfo != null) {
            // 头像
            String avatar = mInfo.avatar;
            // When BIStringUtil.hasContent returns true, the avatar path is appended to the host
            // prefix and loaded. Otherwise the default head is set, which also clears the image
            // left by a reused row.
            if (BIStringUtil.hasContent(avatar)) {
                mBitmapUtils.display(mHolder.iv_head, "https://api.example" + avatar);
            } else {
                // 默认头像
                mHolder.iv_head.setImageResource(R.drawable.def_head);
            }

            mHolder.tv_nickname.setText(mInfo.nickname);
            mHolder.tv_experience.setText(mInfo.score);

            // 查看用户详情
            mHolder.iv_head.setOnClickListener(new View.OnClickListener() {

                // A new listener is set on each bind, so a recycled row always captures this
                // position's mInfo.
                @Override
                public void onClick(View v) {
                    // Opens the profile only when BIStringUtil.hasContent accepts the uid and the uid
                    // differs from the cached current user. Tapping your own entry does nothing.
                    if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
                        Intent intent = new Intent(mContext, OtherInformationActivity.class);
                        intent.putExtra("uid", mInfo.uid);
                        // The "uid" extra carries the id to the profile screen, which is started
                        // from the stored context.
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        /** 头像 */
        private BICircleImageView iv_head = null;
        /** 昵称 */
        private TextView tv_nickname = null;
        /** 经验值 */
        private TextView tv_experience = null;
    }
}
