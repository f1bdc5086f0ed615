/*
 * Shows a paged list of emergency vehicles fetched with RequestData.getEmergentCarData, with
 * pull-to-refresh and more rows loaded at the list's end. getDataAndShow asks for the page held in
 * page. Its callback either switches the ViewAnimator to an empty or error child or passes the
 * parsed rows to showList, which appends them to dataSource, advances page and creates or notifies
 * the adapter. Pull-down and the no-data tip restart at page 1 and replace the rows, while every
 * other load appends the next page.
 */
package com.dravevel.android.emergentpro.add;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class EmergentCarActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Child 0 holds the list; child 1 is shown for an empty result or failure code 3, and child 2
     * for failure code 2.
     */
    private ViewAnimator animator;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private PullToRefreshListView mListView;
    /**
     * Every row loaded so far, in arrival order; the adapter draws it and the last-item check
     * counts it.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * Next page to request, starting at 1; showList raises it after each non-empty batch, so after
     * two full loads it is 3.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_medical);
        setBaseInfo("应急车辆", true, "", null);
        initView();
    }

    public void initView() {
        animator = (ViewAnimator) findViewById(R.id.animator_medical);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.medical_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Asks for the next page only when the list holds whole pages of 20. For example,
                // 20 rows fetch page 2, while 35 rows show the finished message.
                if (size >= 20 && size % 20 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        // The first load passes false, but with page at 1 and dataSource empty, an empty reply
        // still shows child 1 through the isEmpty check.
        getDataAndShow(false);
    }

    /**
     * 请求数据并且进行显示
     * @param isRefreash 是否是刷新
     */
    protected void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        RequestData.getEmergentCarData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Only codes 3 and 2 switch the animator; any other code keeps the current child.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
                // Runs on every failure so the pull indicator stops. After a failed load-more page
                // is unchanged, so the next pull-up asks for the same page again.
                mListView.onRefreshComplete();
                // A failed refresh has already set page back to 1, so the old rows go as well.
                if (isRefreash) {
                    dataSource.clear();
                    if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                // If the parsed map has no rows entry, get returns null, which the next check
                // handles like an empty array.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // An empty or missing rows array skips showList, so page and the current rows stay
                // unchanged. Child 1 shows for a refresh or an empty list, not past the last page.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    if (isRefreash || dataSource.isEmpty()) animator.setDisplayedChild(1);
                } else {
                    animator.setDisplayedChild(0);
                    showList(tempList, isRefreash);
                }
            }
        });
    }

    /**
     * 显示数据
     * @param datas
     * @param needRefreash
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // Repeats the caller's check so page cannot advance on an empty batch.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Example: a refresh returning 20 rows leaves page at 2, the page the next load-more
        // requests.
        page++;
        if (needRefreash) {
            // A refresh clears the list only once its new rows have arrived.
            dataSource.clear();
        }
        dataSource.addAll(datas);
        // The adapter is built once, over dataSource, on the first batch; later batches only call
        // notifyDataSetChanged.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(EmergentCarActivity.this, dataSource, R.layout.item_emergent_car) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {
                    // Each of the five fields shows its value as text, or 暂无 when
                    // HelpUtils.isnotNull returns false for it.
                    holder.setText(R.id.tv_car_busnum,
                            HelpUtils.isnotNull(t.get("busnum")) ? t.get("busnum") +"" : "暂无");
                    holder.setText(R.id.tv_car_people,
                            HelpUtils.isnotNull(t.get("peoples")) ? t.get("peoples") +"" : "暂无");
                    holder.setText(R.id.tv_car_contact,
                            HelpUtils.isnotNull(t.get("contact")) ? t.get("contact") +"" : "暂无");
                    holder.setText(R.id.tv_car_phone,
                            HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") +"" : "暂无");
                    holder.setText(R.id.tv_car_company,
                            HelpUtils.isnotNull(t.get("company")) ? t.get("company") +"" : "暂无");
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points to the next page after each successful load
        getDataAndShow(false);
    }

    /**
     * The no-data tip reloads from page 1 and the no-network tip calls PhoneUtils.href2Setting;
     * each also records a StatService event under its own id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getDataAndShow(true);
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
