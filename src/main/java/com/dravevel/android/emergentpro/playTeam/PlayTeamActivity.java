/*
 * Loads a paged list of performance groups from the server, with pull-down refresh and load-more.
 * getData requests the current page, parses the JSON "rows" list in its callback, and passes
 * non-empty results to showList. showList appends or replaces rows in dataSource and advances
 * page. viewAnimator switches between child 0, the list, and children 1 and 2 for the tip views.
 * page, dataSource and commonAdapter are shared across these calls, and only showList moves page
 * forward.
 */
package com.dravevel.android.emergentpro.playTeam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class PlayTeamActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout llNoData; // 没有数据
    private LinearLayout llNoNetwork;
    private ViewAnimator viewAnimator; // 切换视图

    private PullToRefreshListView mListView;

    /**
     * Compared with the row count when the last item becomes visible.
     */
    private int TOTAL = 0;
    /**
     * Next page to request. A refresh sets it to 1, and each non-empty result adds 1, so an empty
     * or failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Built on the first non-empty result and set on the list once. Later results only notify it
     * of changes to dataSource.
     */
    private CommonAdapter<Map<String, Object>> commonAdapter = null;
    private List<Map<String, Object>> dataSource = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_play_team);

        initView();
        getData(true);
    }

    public void initView() {
        setBaseInfo("演出团体", true, "", null);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_play_team);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);

        viewAnimator = (ViewAnimator) findViewById(R.id.va_play_team);
        mListView.setOnRefreshListener(this);

        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // More rows are requested only when there are at least 10 and the count is a
                // multiple of 10. For example, 20 rows fetch the next page, while 23 rows show the
                // finished toast.
                if (size >= 10 && size != TOTAL && size % 10 == 0) {
                    getData(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
    }

    /**
     * 从服务器获取数据
     *
     * @param isfresh
     */
    public void getData(final boolean isfresh) {
        if (isfresh)
            page = 1;
        RequestData.getPlayTeamData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // The refresh indicator is ended before the result is inspected, so it also stops
                // for empty results.
                mListView.onRefreshComplete();
                Map<String, Object> m = JsonParseUtil.json2Map(result);
                // The server reply is expected to hold a list of maps under "rows". Any other type
                // fails this cast.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) m.get("rows");
                Log.e(String.valueOf(tempList));
                // An empty or missing rows array returns before showList, so dataSource and page
                // are left unchanged. The no-data view shows for a refresh or an empty list, not
                // past the last page.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    if (isfresh || dataSource.isEmpty()) viewAnimator.setDisplayedChild(1);
                } else {
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, isfresh);
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 3 shows child 1, the same view used for an empty result. Code 2 shows child
                // 2. Any other code leaves the shown child as it is.
                if (3 == codeId) {
                    viewAnimator.setDisplayedChild(1);

                } else if (2 == codeId) {
                    viewAnimator.setDisplayedChild(2);

                }
                mListView.onRefreshComplete();
                // A failed refresh has already set page back to 1, so the old rows go as well.
                if (isfresh) {
                    dataSource.clear();
                    if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 显示列表
     *
     * @param datas
     * @param isfresh true:刷新 false:表示加载
     */
    public void showList(List<Map<String, Object>> datas, boolean isfresh) {
        // A refresh replaces the list with page 1. A load-more appends to what is already shown.
        if (isfresh)
            dataSource.clear();

        dataSource.addAll(datas);
        page++;

        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_play_team) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> m) {
                    // Each field falls back to "暂无" when HelpUtils.isnotNull rejects it. Prefixing
                    // "" turns any non-string value into text.
                    holder.setText(R.id.tv_play_name, HelpUtils.isnotNull(m.get("name")) ? "" + m.get("name") : "暂无");
                    holder.setText(R.id.tv_play_contacts, HelpUtils.isnotNull(m.get("contacts")) ? "" + m.get("contacts") : "暂无");
                    holder.setText(R.id.tv_play_contactPhone, HelpUtils.isnotNull(m.get("contactsPhone")) ? "" + m.get("contactsPhone") : "暂无");
                    holder.setText(R.id.tv_play_phone, HelpUtils.isnotNull(m.get("phone")) ? "" + m.get("phone") : "暂无");
                    holder.setText(R.id.tv_play_address, HelpUtils.isnotNull(m.get("address")) ? "" + m.get("address") : "暂无");
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Unlike the last-item listener, pull-up requests the next page without checking the row
        // count.
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data: // 数据为空或网络无法重新加载
                getData(true);
                break;
            case R.id.ll_tip_no_network:  //网络断开或不可用 重新连接
                PhoneUtils.href2Setting();
                break;
        }
    }
}
