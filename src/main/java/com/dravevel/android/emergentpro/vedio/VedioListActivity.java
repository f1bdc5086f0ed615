/*
 * Lists the monitoring video sources in a pull-down-to-refresh list and opens a player when a row
 * is tapped. getDataAndShow fetches the full list, with no page parameter, on creation and on
 * every pull-down. Its UI-thread callbacks either fill the list or switch the ViewAnimator to a
 * tip panel. onItemClick picks the player from the row's fields. A row with a videoPath goes to
 * VitamioVideoPlayer, and any other row goes to VideoActivity with its mediaUrl, name and isDirect
 * flag.
 */
package com.dravevel.android.emergentpro.vedio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 视频监控列表，下拉刷新第一页；点击摄像头播放实时视频，点击视频流用 Vitamio 播放
 */
public class VedioListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private ViewAnimator animator;
    private PullToRefreshListView mListView;
    /**
     * Given to the adapter when it is first built, so each reload refills this same list in place.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the medical list layout, so the view ids below carry the medical names.
        setContent(R.layout.activity_medical);
        setBaseInfo("视频监控", true, "", null);
        initView();
    }

    public void initView() {
        animator = (ViewAnimator) findViewById(R.id.animator_medical);
        mListView = (PullToRefreshListView) findViewById(R.id.medical_list);
        // 只有下拉刷新，没有加载更多
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
        // Taps on rows go to onItemClick below.
        mListView.setOnItemClickListener(this);
        getDataAndShow();
    }

    /**
     * 请求第一页数据并且进行显示
     */
    protected void getDataAndShow() {
        // The request carries no page, so every load fetches the whole list and replaces what is
        // shown.
        RequestData.getVedioData(this, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 3 (failed request or non-200 reply) shows child 1, and code 2 (no
                // connection) shows child 2.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
                // Called on failure too, so the pull-down header stops.
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // Missing rows, or an empty array, shows child 1 like a failed request.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    animator.setDisplayedChild(1);
                } else {
                    animator.setDisplayedChild(0);
                    showList(tempList);
                }
            }
        });
    }

    /**
     * 显示数据
     * @param datas
     */
    protected void showList(List<Map<String, Object>> datas) {
        dataSource.clear();
        dataSource.addAll(datas);
        // The adapter is created on the first non-empty reply only; later replies notify it.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(VedioListActivity.this, dataSource, R.layout.item_vedio) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {
                    // Each row shows only the source's name, or 暂无 when the name is missing.
                    holder.setText(R.id.tv_vedio_name,
                            HelpUtils.isnotNull(t.get("name")) ? t.get("name") +"" : "暂无");
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter view at the tapped position, not from dataSource
        // directly.
        Map<String, Object> t = (Map<String, Object>) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // A non-empty videoPath decides the player. A row that has both a videoPath and a mediaUrl
        // always goes to the stream player.
        if (HelpUtils.isnotNull(t.get("videoPath"))) {
            // 视频流地址（不带 http://）
            bundle.putString("videoPath", t.get("videoPath") + "");
            PhoneUtils.hrefActivity(this, new VitamioVideoPlayer(), bundle, 0);
        } else {
            // 视频平台的摄像头
            bundle.putString("mediaUrl", t.get("mediaUrl") + "");
            // A missing mediaUrl or name is passed on as the text "null", since the values are
            // concatenated with an empty string.
            bundle.putString("camName", t.get("name") + "");
            // True only when the value's text is exactly "true", either a Boolean true or the
            // string "true". A missing value gives false.
            bundle.putBoolean("isDirect", "true".equals(t.get("isDirect") + ""));
            PhoneUtils.hrefActivity(this, new VideoActivity(), bundle, 0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getDataAndShow();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // Reloads the whole list and records a no_data event.
                getDataAndShow();
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                // Opens the network settings and records a no_network event. The list does not
                // reload on its own afterwards.
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
            default:
                break;
        }
    }
}
