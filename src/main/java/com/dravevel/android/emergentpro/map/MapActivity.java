/*
 * Requests every scenic area once and hands the rows to ScenicMapView, which plots them. A
 * ViewAnimator shows the map (child 0) after a non-empty reply, and a tip panel when the request
 * fails or returns no rows. The callbacks arrive on the UI thread. onClick retries from the empty
 * panel or opens the network settings from the no-network panel.
 */
package com.dravevel.android.emergentpro.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.baidu.mobstat.StatService;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.List;
import java.util.Map;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 地图：按经纬度画出所有景区
 */
public class MapActivity extends BaseActivity {

    private ViewAnimator animator;
    private ScenicMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_map);
        setBaseInfo("地图", true, "", null);
        animator = (ViewAnimator) findViewById(R.id.animator_map);
        mapView = (ScenicMapView) findViewById(R.id.map_view);
        // The first load runs as soon as the view is found, so mapView is set before any reply can
        // arrive.
        getDataAndShow();
    }

    /**
     * 请求景区并且画在地图上
     */
    protected void getDataAndShow() {
        // No paging here: the whole scenic list comes back in one reply.
        RequestData.getScenicData(this, new RequestData.RequestInterface() {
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
                // Missing or empty rows reuse child 1, the panel shown for a failed request.
                if (tempList == null || "[]".equals(tempList.toString())) {
                    animator.setDisplayedChild(1);
                } else {
                    animator.setDisplayedChild(0);
                    // setScenics replaces the points from any earlier load and redraws.
                    mapView.setScenics(tempList);
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the scenic request again and records a no_data event.
            case R.id.ll_tip_no_data:
                getDataAndShow();
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            // Opens the system network settings and records a no_network event. No reload follows,
            // so the user has to tap the data tip afterwards.
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
            default:
                break;
        }
    }
}
