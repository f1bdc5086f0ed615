/*
 * Shows a paged, pull-to-refresh list of shopping, dining or recreation venues, chosen by the
 * "type" intent extra. onCreate picks the title and request URL, and initView wires the list and
 * starts the first load. getDataAndShow requests the current page through RequestData and passes
 * non-empty rows to showList, which advances page, appends to or replaces dataSource, and creates
 * or notifies the adapter. page and dataSource are shared by all these callbacks: a refresh resets
 * page to 1 at once, but old rows are cleared only when new rows arrive or the refresh fails. A
 * ViewAnimator switches between the list (child 0) and the tip views (children 1 and 2).
 */
package com.dravevel.android.emergentpro.add;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.emergentpro.common.Constant;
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

/**
 * 购物场所
 */
public class ShoppingActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {


    // ---------------ui-----------------//

    private ViewAnimator animator;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private PullToRefreshListView mListView;


    // ---------------data-----------------//

    /**
     * list 数据源
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();

    /**
     *  // adapter
     */
    private CommonAdapter<Map<String, Object>> commonAdapter;


    /**
     * Venue category from the intent: 1 selects shopping, 2 selects dining, and onCreate sends
     * every other value to recreation.
     */
    private int type = 1;

    /**
     * Default only; onCreate always overwrites it from type before it is shown.
     */
    private String title = "购物场所";

    /**
     * Default only; onCreate replaces it with SHOPPINGURL, DINNERURL or RECREATIONURL to match
     * type.
     */
    private String url = Constant.SHOPPINGURL;


    /**
     * Next page to request. It starts at 1, showList adds one after each non-empty batch, and a
     * refresh puts it back to 1. So after the first batch page is 2, and the next load asks for
     * page 2.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shopping);
        // A missing extra gives 1, so the screen falls back to shopping.
        type = this.getIntent().getIntExtra("type",1);
        title = type == 1? "购物场所":type == 2? "餐饮场所":"娱乐场所";
        url = type == 1? Constant.SHOPPINGURL:type == 2? Constant.DINNERURL:Constant.RECREATIONURL;
        setBaseInfo(title, true, "", null);
        // Runs after the layout is set, because its findViewById lookups and the first request
        // depend on those views.
        initView();
    }


    public void initView() {
        animator = (ViewAnimator) this.findViewById(R.id.animator_shopping);
        llNoData = (LinearLayout) this.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) this.findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) this.findViewById(R.id.shopping_list);
        // This activity receives both the pull-down and the pull-up callbacks defined further
        // below.
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // More rows are requested only when the list holds whole pages of 20 rows. At 20
                // the next page loads, while at 0 or 35 the finished toast shows instead.
                if( size >= 20 && size %20 == 0){
                    getDataAndShow(false);
                }else {
                    ShowToast.showText("数据加载完毕");
                }

            }
        });

        // The first load is not a refresh, so it asks for page 1 without clearing anything.
        getDataAndShow(false);
    }


    /**
     * 获取网络数据并显示
     */
    protected void getDataAndShow(boolean isRefreash) {
        // onPullDownToRefresh has already reset page. The reset here also covers the no-data tap
        // in onClick.
        if (isRefreash){
            //设置相关参数为第一页
            page = 1;
        }
        // The outcome arrives in exactly one of the two callbacks below, and both of them stop the
        // list's refresh indicator.
        RequestData.getShoppingData(this, url,type, page ,new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Only codes 3 and 2 switch to a tip view; any other failure code leaves the
                // current child on screen.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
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

                Map<String, Object> map = JsonParseUtil.json2Map(result);
                //判断是否返回空数据
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                // An empty or missing rows array leaves dataSource and page untouched. Child 1
                // shows for a refresh or an empty list, not past the last page.
                if (tempList == null || ("[]").equals(tempList.toString())) {
                    // Passing past the last page with rows already shown keeps the list visible.
                    if (isRefreash || dataSource.isEmpty()) animator.setDisplayedChild(1);
                } else {
                    animator.setDisplayedChild(0);
                    showList(tempList, isRefreash);

                }
            }
        });

    }


    /**
     * @param datas         显示列表数据
     * @param needRefreash  是否需要刷新数据
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        //有数据时页码后移一页
        if (datas == null || datas.size() == 0){
            return;
        }
        // page advances only here, so after a failed or empty response the next load asks for the
        // same page again.
        page ++;
        //是否需要更新数据
        if (needRefreash) {
            // Rows are replaced only once the new batch has arrived, so the old rows stay visible
            // while a refresh is loading.
            dataSource.clear();
        }
        dataSource.addAll(datas);

        //是否需要新建 adapter
        if (commonAdapter == null) {
            // Created on the first non-empty batch and attached to the list; later batches only
            // notify it.
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_shopping) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {

                    // When HelpUtils.isnotNull rejects a field, the cell shows 暂无; otherwise the
                    // value is turned into text by string concatenation. The phone and address
                    // lines below follow the same rule.
                    holder.setText(R.id.tv_shopping_name,HelpUtils.isnotNull(t.get("name")) ? ""+t.get("name"):"暂无");
                    holder.setText(R.id.tv_shopping_phone, HelpUtils.isnotNull(t.get("phone")) ? "" + t.get("phone") : "暂无");
                    holder.setText(R.id.tv_shopping_address, HelpUtils.isnotNull(t.get("address")) ? "" + t.get("address") : "暂无");




                }
            };

            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Redundant with getDataAndShow(true), which resets page itself.
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //页码已在 showList 中后移
        getDataAndShow(false);
    }

    /**
     * Tapping the no-data tip reloads from page 1 as a refresh, and tapping the no-network tip
     * opens settings through PhoneUtils. Each tap also logs a StatService event.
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

        }
    }
}
