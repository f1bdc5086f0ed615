/*
 * Lets the user post a free-text emergency message and shows the server's message list below the
 * input. onCreate loads the list once. A button tap reaches onClick, then submit, which uploads
 * the trimmed text as a form POST. A successful upload clears the input and reloads the list, so
 * the new entry appears without a manual refresh. Both requests answer on the UI thread, so the
 * callbacks touch views directly.
 */
package com.dravevel.android.emergentpro.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;

/**
 * 信息采集：上传应急信息，下方显示信息列表（最新的在前）
 */
public class CollectActivity extends BaseActivity {

    private EditText etContent;
    private ListView lvMessage;
    /**
     * Given to the adapter on its first creation, so every reload clears and refills this list in
     * place.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_collect);
        setBaseInfo("信息采集", true, "", null);
        etContent = (EditText) findViewById(R.id.et_content);
        lvMessage = (ListView) findViewById(R.id.lv_message);
        getMessageList();
    }

    /**
     * 请求信息列表并且进行显示
     */
    protected void getMessageList() {
        RequestData.getMessageData(this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // Cleared before rows is checked, so a reply without rows empties the list on
                // screen instead of keeping the old entries.
                dataSource.clear();
                List<Map<String, Object>> rows = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                if (rows != null) dataSource.addAll(rows);
                // The adapter is created only on the first successful reply. After that,
                // notifyDataSetChanged redraws from the refilled dataSource.
                if (commonAdapter == null) {
                    commonAdapter = new CommonAdapter<Map<String, Object>>(CollectActivity.this, dataSource, R.layout.item_message) {
                        @Override
                        public void convert(ViewHolder holder, Map<String, Object> t) {
                            // Content and time each show 暂无 when missing or rejected by
                            // HelpUtils.isnotNull.
                            holder.setText(R.id.tv_message_content,
                                    HelpUtils.isnotNull(t.get("content")) ? t.get("content") + "" : "暂无");
                            holder.setText(R.id.tv_message_time,
                                    HelpUtils.isnotNull(t.get("time")) ? t.get("time") + "" : "暂无");
                        }
                    };
                    lvMessage.setAdapter(commonAdapter);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
            }

            // A failed load does nothing, so the list keeps whatever it showed before.
            @Override
            public void returnFailer(int codeId) {
            }
        });
    }

    /**
     * 上传应急信息，内容为空时只提示
     */
    protected void submit() {
        // Trimmed before the check, so input made only of spaces, such as "   ", counts as empty
        // and is never sent.
        String content = etContent.getText().toString().trim();
        if ("".equals(content)) {
            ShowToast.showText("请输入应急信息");
            return;
        }
        RequestData.uploadMessage(this, content, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                ShowToast.showText("上传成功");
                // The input is cleared only after the server confirms. On failure the text stays
                // so the user can resend it.
                etContent.setText("");
                // Reloads the whole list so the uploaded message shows up next to the older ones.
                getMessageList();
            }

            @Override
            public void returnFailer(int codeId) {
                ShowToast.showText("上传失败");
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }
}
