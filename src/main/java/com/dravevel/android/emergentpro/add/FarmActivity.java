/*
 * Shows a paged list of venues of the kind picked in a two-button RadioGroup, fetched with
 * RequestData.getFarmData using the current page and the selected type string. getDataAndShow asks
 * for the page held in page. Its callback either switches the ViewAnimator to an empty or error
 * child or passes the rows to showList, which appends them to dataSource, advances page and
 * creates or notifies the adapter. Reaching the last item and pull-up ask for the next page;
 * pull-down, the no-data tip and a type change restart at page 1 and replace the rows.
 */
package com.dravevel.android.emergentpro.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class FarmActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgType;
    private RadioButton rbtnType1, rbtnType2;
    private ImageView ivBack;
    private ViewAnimator animator;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private PullToRefreshListView mListView;
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * Sent with every request; onCheckedChanged swaps it and reloads from page 1, so a type change
     * replaces the list instead of adding to it.
     */
    private String type = "ruraltourismType1";//农家乐类型
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses setContentView with no setBaseInfo call, so the screen's back action comes from the
        // layout's iv_back view through onClick.
        setContentView(R.layout.activity_farm);
        initView();
    }

    public void initView() {
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rbtnType1 = (RadioButton) findViewById(R.id.rbtn_type1);
        rbtnType2 = (RadioButton) findViewById(R.id.rbtn_type2);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // The activity itself listens for both, so back taps reach onClick and type changes reach
        // onCheckedChanged.
        rgType.setOnCheckedChangeListener(this);

        // Child 0 holds the list; child 1 shows for an empty result or failure code 3, and child 2
        // for failure code 2.
        animator = (ViewAnimator) findViewById(R.id.animator_farm);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.farm_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Loads more only when the row count is a whole multiple of 20. For example, 20
                // rows request page 2, while 47 rows show the finished message.
                if (size >= 20 && size % 20 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        // The first load uses the default type and page 1; an empty reply still shows child 1
        // because dataSource is empty.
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
        // type is read when the request is sent, so the reply is for whichever type was selected
        // at that moment.
        RequestData.getFarmData(this, page, type, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
                // Stops the pull indicator on every failure. A failed load-more leaves page as it
                // was, so the next attempt asks for the same page.
                mListView.onRefreshComplete();
                // A failed refresh or type switch has already set page back to 1, so the old rows
                // go as well.
                if (isRefreash) {
                    dataSource.clear();
                    if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                // The rows entry is cast to a list of row maps; when the parsed map has no rows
                // entry, get returns null and the branch below treats it as empty.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // Empty or missing rows skip showList, so neither page nor the rows already listed
                // change. Child 1 shows for a refresh or an empty list, not past the last page.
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
        // Repeats the caller's check so page cannot move on an empty batch.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Example: after a type switch resets page to 1, a batch of 20 rows makes page 2 for the
        // next load-more.
        page++;
        if (needRefreash) {
            // A refresh drops the old rows only when the replacement rows are in hand.
            dataSource.clear();
        }
        dataSource.addAll(datas);
        // Created once over dataSource; later batches, including those after a type change, only
        // notify it.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(FarmActivity.this, dataSource, R.layout.item_farm) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {
                    holder.setText(R.id.tv_farm_name,
                            HelpUtils.isnotNull(t.get("name")) ? t.get("name") +"" : "暂无");
                    holder.setText(R.id.tv_farm_level,
                            HelpUtils.isnotNull(t.get("levelName")) ? t.get("levelName") +"" : "暂无");
                    // The manager value fills the contact field; every field falls back to 暂无 when
                    // HelpUtils.isnotNull returns false.
                    holder.setText(R.id.tv_farm_contact,
                            HelpUtils.isnotNull(t.get("manager")) ? t.get("manager") +"" : "暂无");
                    holder.setText(R.id.tv_farm_phone,
                            HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") +"" : "暂无");
                    holder.setText(R.id.tv_farm_address,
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching neither button keeps the previous type, yet the reload below still runs.
        switch (checkedId) {
            case R.id.rbtn_type1:
                type = "ruraltourismType1";
                break;
            case R.id.rbtn_type2:
                type = "ruraltourismType2";
                break;
        }
        getDataAndShow(true);
    }
}
