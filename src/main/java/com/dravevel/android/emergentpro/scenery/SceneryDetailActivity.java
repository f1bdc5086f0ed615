/*
 * Shows one scenic area's name, level, address and phone, looked up by the scenicCode intent
 * extra. onCreate reads the code and makes the first request. The reply's first row fills four
 * TextViews through show, which puts 暂无 in place of missing values. A ViewAnimator switches to tip
 * panels when the request fails or returns no rows, and onClick handles retry and network-settings
 * taps from those panels.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.List;
import java.util.Map;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 景区详情：按 scenicCode 显示景区的名称、等级、地址和电话
 */
public class SceneryDetailActivity extends BaseActivity {

    private ViewAnimator animator;
    private String scenicCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_scenery_detail);
        setBaseInfo("景区详情", true, "", null);
        animator = (ViewAnimator) findViewById(R.id.va_scenery_detail);
        // Without the extra this is null, and the concatenated request then carries
        // resourcecode=null.
        scenicCode = getIntent().getStringExtra("scenicCode");
        getDataAndShow();
    }

    /**
     * 请求数据并且进行显示
     */
    protected void getDataAndShow() {
        // Uses the scenicCode stored in onCreate, so a retry asks for the same area.
        RequestData.getSceneryDetail(this, scenicCode, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 3 (failed request or non-200 reply) shows child 1, and code 2 (no
                // connection) shows child 2.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
            }

            @Override
            public void returnData(String result) {
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // No rows, or an empty array, shows child 1 like a failed request.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    animator.setDisplayedChild(1);
                } else {
                    animator.setDisplayedChild(0);
                    // Only the first row is shown, and any further rows are ignored.
                    Map<String, Object> t = tempList.get(0);
                    show(R.id.tv_scenery_name, t.get("name"));
                    show(R.id.tv_scenery_level, t.get("level"));
                    show(R.id.tv_scenery_address, t.get("address"));
                    show(R.id.tv_scenery_phone, t.get("phone"));
                }
            }
        });
    }

    /**
     * A value that HelpUtils.isnotNull rejects is shown as 暂无. Anything else is shown as its
     * string form, so a number such as 5 becomes "5".
     */
    private void show(int id, Object value) {
        ((TextView) findViewById(id)).setText(HelpUtils.isnotNull(value) ? value + "" : "暂无");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // Repeats the same detail request and records a no_data event.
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
