/*
 * Shows a contact list that pages in through RequestData.getAddressData and fills a
 * pull-to-refresh list inside a ViewAnimator. Child 0 of the animator holds the list and child 1
 * the no-data tip. A refresh resets page to 1 and replaces the rows, and a load-more appends to
 * them; showList advances page after every batch it shows. If a refresh fails, two built-in
 * offline contacts are shown and type drops to 0. In that mode rows hide unit and department. The
 * tips either retry a refresh or open system settings.
 */
package com.dravevel.android.emergentpro.add;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 通讯录.
 */
public class AddressActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshListView mListView;
    private LinearLayout llNoData, llNoNetwork;
    private ViewAnimator viewAnimator;
    private int TOTAL = 0;
    /**
     * The next page to request. A refresh shows page 1 and leaves this at 2, so the next load-more
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Created on the first showList over dataSource itself. Later changes to dataSource need only
     * notifyDataSetChanged.
     */
    private CommonAdapter<Map<String, Object>> commonAdapter = null;
    private List<Map<String, Object>> dataSource = new ArrayList<>();
    //0 离线数据  1 网络数据
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_address);
        initView();
        getData(true);
    }

    public void initView() {
        setBaseInfo("通讯录", true, "", null);

        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_address);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_address);

        mListView.setOnRefreshListener(this);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Pages hold 20 rows: another load is attempted only for whole pages, e.g. 20 or
                // 40 rows load more, 35 means the last page came back short.
                int size = dataSource.size();
                if (size >= 20 && size != TOTAL) {
                    if (size % 20 == 0) {
                        getData(false);
                    } else ShowToast.showText("数据加载完毕");
                } else ShowToast.showText("数据加载完毕");
            }
        });

    }

    /**
     * isfresh decides both the page requested and, in showList, whether the old rows are cleared.
     */
    public void getData(boolean isfresh) {
        if (isfresh)//根据是否下拉刷新   设置page
            page = 1;
        RequestData.getAddressData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {//加载成功
                mListView.onRefreshComplete();
                // The "rows" value is cast unchecked to a list of maps. A missing key yields null,
                // handled just below.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                Log.e(String.valueOf(tempList));
                // An empty or missing result leaves the list and page unchanged; the no-data child
                // shows for a refresh or an empty list, not past the last page.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    if (isfresh || dataSource.isEmpty()) viewAnimator.setDisplayedChild(1);
                } else {
                    // Set before showList so every row binds in the full network layout.
                    type = 1;
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, isfresh);
                }
            }
            @Override
            public void returnFailer(int codeId) {
                mListView.onRefreshComplete();
                // A failed load-more keeps the rows already shown; only a refresh falls back to
                // the offline numbers.
                if (!isfresh) return;
                // Offline mode: rows hide unit and department, and a pull-up reloads from page 1.
                type = 0;
                viewAnimator.setDisplayedChild(0);
                List<Map<String,Object>> tempList = new ArrayList<Map<String, Object>>();
                HashMap<String,Object> data = new HashMap<>();
                data.put("name","示例县旅游投诉电话");
                data.put("phone","0800-5550100");
                data.put("unit","");
                data.put("department","");
                tempList.add(data);
                HashMap<String,Object> data1 = new HashMap<>();
                data1.put("name","示例县旅游咨询电话");
                data1.put("phone","0800-5550101");
                data1.put("unit","");
                data1.put("department","");
                tempList.add(data1);
                showList(tempList,isfresh);
            }
        });
    }

    /**
     * page is advanced even for the offline list. That is why pull-up turns back into a refresh
     * while type is 0.
     */
    public void showList(List<Map<String, Object>> datas, boolean isfresh) {
        if (isfresh) //根据是否下拉刷新  如果刷新  清理数据源数据
            this.dataSource.clear();
        this.dataSource.addAll(datas);
        page +=1;
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_list_address) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> m) {
                    // type is read on every bind, not stored per row. A change of mode re-renders
                    // all rows, older batches included, in the new mode.
                    if (type == 1) { //加载的是网络数据
                        holder.getView(R.id.ll_unit).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_department).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_address_name, HelpUtils.isnotNull(m.get("name")) ? m.get("name") + "" : "暂无");
                        holder.setText(R.id.tv_address_unit, HelpUtils.isnotNull(m.get("unit")) ? m.get("unit") + "" : "暂无");
                        holder.setText(R.id.tv_address_department, HelpUtils.isnotNull(m.get("department")) ? m.get("department") + "" : "暂无");
                        holder.setText(R.id.tv_address_tel, HelpUtils.isnotNull(m.get("phone")) ? m.get("phone") + "" : "暂无");
                    } else if (type == 0) {//加载的是离线数据  只显示 姓名  电话
                        holder.getView(R.id.ll_unit).setVisibility(View.GONE);
                        holder.getView(R.id.ll_department).setVisibility(View.GONE);
                        holder.setText(R.id.tv_address_name, HelpUtils.isnotNull(m.get("name")) ? m.get("name") + "" : "暂无");
                        holder.setText(R.id.tv_address_tel, HelpUtils.isnotNull(m.get("phone")) ? m.get("phone") + "" : "暂无");
                    }

                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉//page为1                    true
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉  page已在showList中递增           false
        // Pull-up requests the current value of page, already advanced by showList. Over the
        // offline numbers it reloads from page 1 instead.
        getData(type == 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The no-data tip retries a refresh from page 1.
            case R.id.ll_tip_no_data:
                getData(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }
}
