/*
 * Shows a paged list of parking lots fetched with RequestData.getParkData, passing the page number
 * and searchKey. getData requests the page held in page. Its callback either shows an empty or
 * error child of the ViewAnimator or passes the rows to showList, which appends to dataSource,
 * advances page and creates or notifies the adapter. onCreate runs initView before getData(true),
 * because the callback uses mListView and viewAnimator. Pull-down and the no-data tip reload from
 * page 1, while reaching the last item and pull-up append the next page.
 */
package com.dravevel.android.emergentpro.add;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class ParkActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Child 0 holds the list; child 1 shows for an empty result or failure code 3, and child 2 for
     * failure code 2.
     */
    private ViewAnimator viewAnimator;
    private PullToRefreshListView mListView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    /**
     * Next page to request, from 1; showList adds one after each non-empty batch.
     */
    private int page = 1;
    /**
     * Passed with every request; nothing in this class changes it.
     */
    private String searchKey = "";//查询的关键字
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_park);
        initView();
        // Unlike a load-more, this first load is a refresh, so page is forced to 1 and the rows
        // are replaced.
        getData(true);
    }

    public void initView() {
        setBaseInfo("停车场", true, "", null);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_service_park);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_park);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetWork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Loads more only for whole pages of 20. For example, 20 rows request page 2,
                // while 25 rows show the finished message.
                if (size >= 20 && size % 20 == 0) {
                    getData(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        // The tips get this activity as their click listener, so their taps reach onClick.
        llNoNetWork.setOnClickListener(this);
        llNoData.setOnClickListener(this);
    }

    /**
     * 获取数据
     * @param isfresh 是否是刷新
     */
    public void getData(final boolean isfresh) {
        if (isfresh) {
            page = 1;
        }
        RequestData.getParkData(this, page, searchKey, new RequestData.RequestInterface() {

            @Override
            public void returnData(String result) {
                // Writes the whole raw reply to the log before parsing.
                Log.e(result);
                mListView.onRefreshComplete();
                // A reply whose map has no rows entry gives null here, which the check below
                // treats like an empty array.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                if (tempList == null || "[]".equals(tempList.toString())) {//没有数据
                    // Skipping showList leaves page and the listed rows unchanged. Child 1 shows
                    // for a refresh or an empty list, not past the last page.
                    if (isfresh || dataSource.isEmpty()) viewAnimator.setDisplayedChild(1);
                } else {//有数据
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, isfresh);
                }
            }

            @Override
            public void returnFailer(int codeId) {
                if (codeId == 3) {
                    viewAnimator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    viewAnimator.setDisplayedChild(2);
                }
                // Stops the pull state on failure; a failed load-more leaves page unchanged, so
                // the next try asks for the same page.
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
     * Has no empty check of its own and raises page unconditionally, so callers must pass a
     * non-empty list, as getData does.
     */
    public void showList(List<Map<String, Object>> list, boolean isfresh) {
        // Example: a first refresh of 20 rows takes page from 1 to 2, and the next 20 rows take it
        // to 3 with 40 rows listed.
        page++;
        if (isfresh) {
            // A refresh clears the old rows only once new rows arrive.
            dataSource.clear();
        }
        dataSource.addAll(list);
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_park) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> m) {
                    // The name falls back to 暂无名称 and the two counts fall back to 暂无; counts that
                    // pass the check get 个 appended.
                    holder.setText(R.id.tv_park_name, HelpUtils.isnotNull(m.get("name") + "") ? m.get("name") + "" : "暂无名称");
                    holder.setText(R.id.tv_park_num, HelpUtils.isnotNull(m.get("total") + "") ? m.get("total") + "个" : "暂无");
                    holder.setText(R.id.tv_park_use, HelpUtils.isnotNull(m.get("surplus") + "") ? m.get("surplus") + "个" : "暂无");
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    //列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down replaces the list from page 1 once the reply arrives.
        page = 1;
        getData(true);
    }

    /**
     * 上拉加载
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page already points to the next page after each successful load
        getData(false);
    }

    @Override
    public void onClick(View v) {
        // The no-data tip reloads from page 1; the no-network tip calls PhoneUtils.href2Setting.
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getData(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:break;
        }
    }

}
