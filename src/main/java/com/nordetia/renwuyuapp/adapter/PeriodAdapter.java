/*
 * Shows period names and lets the user toggle each one for a FreeTimeInfo held in CacheManager. A
 * row counts as selected when the integer before the first ":" in its name appears in mListDay,
 * and selected rows get the gray_A1 background. A tap writes that number into mListDay at the
 * row's index, or resets it to 0, then stores the info back through CacheManager at
 * WeekAdapter.getPosition() minus 1. setAdapter must be called before any tap, and setFreeTimeInfo
 * reloads the info for the week adapter's selectPosition.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.FreeTimeInfo;
import com.nordetia.renwuyuapp.util.CacheManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class PeriodAdapter extends BIBaseAdapter {

    private List<String> list = null;
    /**
     * Starts as the first cached FreeTimeInfo; setFreeTimeInfo switches it to follow the
     * WeekAdapter's selection.
     */
    private FreeTimeInfo mInfo = null;
    private WeekAdapter mAdapter = null;
    
    public PeriodAdapter(WeakReference<Context> context,List<String> list) {
        super(context, list);

        this.list = list;
        mInfo = CacheManager.getInstance().getListFreeTimeInfo().get(0);
    }
    
    public void setAdapter(WeekAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public View getadapterViewPosition(final int position, View view, ViewGroup parent, LayoutInflater inflater) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext.get()).inflate(R.layout.city_select__item, parent,false);
            mHolder.mTextView = (TextView) view.findViewById(R.id.city_select_item_name_text);
            mHolder.mLayout = (RelativeLayout)view.findViewById(R.id.item_city_select_layout);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        
        final String name = list.get(position);
        mHolder.mTextView.setText(name);
        
        mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                List<Integer> mList = mInfo.mListDay;
                // mListDay is indexed by row position, with 0 meaning unselected; tapping "8:00"
                // at position 2 while entry 2 is 0 stores 8 there, and a second tap resets it to
                // 0.
                if (mList.get(position) == 0) {
                    String sub = name.substring(0,name.indexOf(":"));
                    
                    try {
						int si = Integer.parseInt(sub);
	                    mList.set(position,si);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
                    mInfo.mListDay = mList;
                    
                } else {
                    mList.set(position,0);
                    mInfo.mListDay = (mList);
                }
                
                CacheManager.getInstance().setFreeTimeInfo((mAdapter.getPosition() - 1), mInfo);
                notifyDataSetChanged();
            }
        });

        // Selection is decided by value: the row is highlighted if its prefix number appears at
        // any index of mListDay.
        String sub = name.substring(0,name.indexOf(":"));
        boolean isHas = false;
        List<Integer> list = mInfo.mListDay;
        for (int i = 0; i < list.size(); i++) {
            if (sub.equals(String.valueOf(list.get(i)))) {
                isHas = true;
                break;
            }
        }
        
        if (isHas) {
            mHolder.mLayout.setBackgroundResource(R.color.gray_A1);
        } else {
            mHolder.mLayout.setBackgroundResource(R.color.transparent);
        }

        return view;
    }
    
    private class ViewHolder {
        // 时段名称
        private TextView mTextView = null;
        // 项选择布局
        private RelativeLayout mLayout = null;
    }
    
    public void setFreeTimeInfo() {
        // A selectPosition of 0 gives -1, which is clamped to the first cached info.
        int index = mAdapter.selectPosition - 1;
        if (index < 0) {
            index = 0;
        }
        mInfo = CacheManager.getInstance().getListFreeTimeInfo().get(index);
        notifyDataSetChanged();
    }
}
