/*
 * Loads the first page of tour groups and shows each group's name, agency, guide and head count in
 * a pull-down-to-refresh list. initView wires the list and triggers the first request, and every
 * pull-down repeats it through getDataAndShow, whose callbacks arrive on the UI thread. A
 * ViewAnimator switches between the list (child 0) and two tip panels, chosen by the failure code
 * or an empty result. Taps on those panels reach onClick, which retries or opens network settings.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.view.View;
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
 * 旅游团列表，下拉刷新第一页
 */
public class TourTeamListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private ViewAnimator animator;
    private PullToRefreshListView mListView;
    /**
     * Passed to the adapter when the adapter is first built, so later loads refill this same list
     * in place.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the medical list layout, so the view ids below have the medical names.
        setContent(R.layout.activity_medical);
        setBaseInfo("旅游团", true, "", null);
        initView();
    }

    public void initView() {
        animator = (ViewAnimator) findViewById(R.id.animator_medical);
        mListView = (PullToRefreshListView) findViewById(R.id.medical_list);
        // 只有下拉刷新，没有加载更多
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
        getDataAndShow();
    }

    /**
     * 请求第一页数据并且进行显示
     */
    protected void getDataAndShow() {
        // Always page 1 with at most 20 rows, so a refresh replaces what is shown rather than
        // adding to it.
        RequestData.getTourTeamData(this, 1, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 3 (failed request or non-200 reply) shows child 1, and code 2 (no
                // connection) shows child 2.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
                // Stops the pull-down header on failure too, otherwise it would keep spinning.
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // Missing rows, or an empty array, shows child 1 as for a failed request.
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
        // The adapter is built once, on the first non-empty reply. Later replies only call
        // notifyDataSetChanged.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(TourTeamListActivity.this, dataSource, R.layout.item_tour_team) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {
                    holder.setText(R.id.tv_team_name,
                            HelpUtils.isnotNull(t.get("name")) ? t.get("name") +"" : "暂无");
                    holder.setText(R.id.tv_team_agency,
                            HelpUtils.isnotNull(t.get("agency")) ? t.get("agency") +"" : "暂无");
                    holder.setText(R.id.tv_team_guide,
                            HelpUtils.isnotNull(t.get("guide")) ? t.get("guide") +"" : "暂无");
                    // peoples is shown as its string form, so a number such as 30 appears as "30".
                    // A missing value shows 暂无.
                    holder.setText(R.id.tv_team_peoples,
                            HelpUtils.isnotNull(t.get("peoples")) ? t.get("peoples") +"" : "暂无");
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getDataAndShow();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // Runs the first-page request again and records a no_data event.
                getDataAndShow();
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
            default:
                break;
        }
    }
}
