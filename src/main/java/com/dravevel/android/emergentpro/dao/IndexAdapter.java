/*
 * Shows a caller-chosen subset of a fixed icon-and-label menu in a grid. The constructor takes an
 * array of indexes and looks up each one in two parallel tables: the label string-array resource
 * and the drawable table below. It stores the results, in order, as the displayed list. getView
 * binds entry N of both lists into one row layout, reusing recycled rows through a ViewHolder kept
 * in the row's tag.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;

public class IndexAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    //原始字符串数组
    private String[] names = null;
    /**
     * Indexes into both names and images, in display order. Each value must be valid for both
     * arrays, or the constructor throws. A duplicate index shows the same entry twice.
     */
    private Integer[] mShows = null;

    //原始数据
    private Integer[] images = new Integer[]{
            R.drawable.index_people,
            R.drawable.index_vedio,
            R.drawable.index_business,
            R.drawable.index_scenery,
            R.drawable.index_hotel,
            R.drawable.index_travel,
            R.drawable.index_team,
            R.drawable.index_bus,
            R.drawable.index_guide,
            R.drawable.index_leader,
            R.drawable.index_play,
            R.drawable.index_shopping,
            R.drawable.index_agritainment,
            R.drawable.index_dinner,
            R.drawable.index_recreation,
            R.drawable.index_park,
            R.drawable.index_weather,
            R.drawable.index_map,
            R.drawable.index_collect,
            R.drawable.index_medical,
            R.drawable.index_car,
            R.drawable.index_address
    };
    //传进来的须显示数据
    private ArrayList<String> nameList = new ArrayList<>();
    /**
     * Parallel to nameList: the same position gives the icon for that name.
     */
    private ArrayList<Integer> imageList = new ArrayList<>();

    private Activity mActivity;


    /**
     * arr must not be null, because its length is read. For example, {0, 17} yields two cells:
     * label 0 with index_people and label 17 with index_map.
     */
    public IndexAdapter(Activity mActivity, Integer[] arr) {
        this.mShows = arr;
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        // The resource array must list labels in the same order as the images table, since one
        // index selects from both.
        names = mActivity.getResources().getStringArray(R.array.index_name);

        //显示的icon和名字集合

        int size = mShows.length;
        for (int i = 0; i < size; i++) {
            nameList.add(names[mShows[i]]);
            imageList.add(images[mShows[i]]);
        }
    }

    @Override
    public int getCount() {
        // nameList is never null here, so this is always the length of the array given to the
        // constructor.
        return nameList != null ? nameList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return nameList != null ? nameList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none can be recycled. A recycled row carries its holder
        // in its tag, so the two child lookups run once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_gridview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(nameList.get(position));
        holder.ivIcon.setImageResource(imageList.get(position));
        return convertView;
    }

    /**
     * Caches the label and icon views found in one inflated row.
     */
    public class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;

        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.index_tv_item_name);
            ivIcon = (ImageView) convertView.findViewById(R.id.index_iv_item_icon);
        }
    }
}
