/*
 * Shows a paged list of medical rescue entries fetched with RequestData.getMedicalData, with
 * pull-to-refresh and more rows loaded when the last row comes into view. getDataAndShow requests
 * the page held in page. Its callback either shows an empty or error child of the ViewAnimator or
 * passes the rows to showList, which appends to dataSource, advances page and creates or notifies
 * the adapter. Pull-down and the no-data tip start over at page 1 and replace the rows; every
 * other load appends.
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

public class MedicalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Child 0 is the list; child 1 appears on an empty result or failure code 3, and child 2 on
     * failure code 2.
     */
    private ViewAnimator animator;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private PullToRefreshListView mListView;
    /**
     * All rows loaded so far; the last-item check uses its size to decide whether to request
     * another page.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * Next page to request; it starts at 1 and grows by one per non-empty batch.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_medical);
        setBaseInfo("医疗救援", true, "", null);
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
                // Requests another page only for whole pages of 20. For example, 20 rows fetch
                // page 2, while 33 rows show the finished message.
                if (size >= 20 && size % 20 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        // With page at 1 and no rows yet, this first load behaves like a refresh; an empty reply
        // shows child 1.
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
        RequestData.getMedicalData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Any code besides 3 and 2 leaves the animator unchanged.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
                // Ends the pull state on failure too. A failed load-more leaves page as it was, so
                // the next try requests the same page.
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
                // A reply whose map lacks rows gives null here, which the next check treats like
                // an empty array.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // Empty or missing rows skip showList, leaving page and the listed rows unchanged.
                // Child 1 shows for a refresh or an empty list, not past the last page.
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
        // Repeats the caller's check so page never advances on an empty batch.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Example: with 40 rows loaded and page at 3, a third batch of 20 makes 60 rows and page
        // 4.
        page++;
        if (needRefreash) {
        // A refresh clears the list only once its new rows have arrived.
        dataSource.clear();
        }
        dataSource.addAll(datas);
        // The adapter is made on the first batch and reused afterwards, so later batches only need
        // to notify it.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(MedicalActivity.this, dataSource, R.layout.item_medical) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {
                    // Three fields are drawn, each falling back to 暂无 when HelpUtils.isnotNull
                    // returns false for the value.
                    holder.setText(R.id.tv_medical_name,
                            HelpUtils.isnotNull(t.get("name")) ? t.get("name") +"" : "暂无");
                    holder.setText(R.id.tv_medical_phone,
                            HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") +"" : "暂无");
                    holder.setText(R.id.tv_medical_address,
                            HelpUtils.isnotNull(t.get("address")) ? t.get("address") +"" : "暂无");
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
     * both record a StatService event.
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
