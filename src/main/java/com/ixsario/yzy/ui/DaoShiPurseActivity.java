/*
 * Shows a teacher's wallet: summary totals at the top and a paged list of wallet records below,
 * both fetched with signed HTTP requests. At startup the wallet summary is requested, and its
 * successful reply fills the four totals and then requests the current record page. Pulling up
 * fetches the next page and appends it. Pulling down becomes available once every record is
 * loaded, and it resets to page 1 and repeats the summary-then-records sequence. Both replies come
 * back through successCallback or errorCallback, told apart by the request tag.
 */
package com.ixsario.yzy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.adapter.RecordAdapter;
import com.ixsario.yzy.command.YZYApplication;
import com.ixsario.yzy.entity.RecordEntity;
import com.ixsario.yzy.utils.HttpUtilHelper;
import com.ixsario.yzy.utils.MD5Utils;
import com.ixsario.yzy.utils.SystemBarTintManager;
import com.ixsario.yzy.utils.UtilJSONHelper;
import com.ixsario.yzy.utils.Utils;
import com.ixsario.yzy.widget.LoadingDialog;
import com.ixsario.yzy.widget.PullToRefreshBase;
import com.ixsario.yzy.widget.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaoShiPurseActivity extends Activity implements HttpUtilHelper.HttpUtilHelperCallback {

    /**
     * Backing list shared with recordAdapter; records are appended to this same instance and the
     * adapter is notified, so the list must not be replaced with a new one.
     */
    private List<RecordEntity>                        recordEntities = new ArrayList<RecordEntity>();
    private RecordAdapter                             recordAdapter;
    @ViewInject(R.id.prlv_dspurse_mingxi)
    private PullToRefreshListView                     prlv;
    @ViewInject(R.id.tv_ds_balance)
    private TextView                                  tv_ds_balance;                                  // 余额
    @ViewInject(R.id.tv_ds_ywcddhe)
    private TextView                                  tv_ds_ywcddhe;                                  // 已完成订单金额合计：
    @ViewInject(R.id.tv_ds_qbrzje)
    private TextView                                  tv_ds_qbrzje;                                   // 钱包入账金额合计：
    @ViewInject(R.id.tv_ds_ytxje)
    private TextView                                  tv_ds_ytxje;                                    // 已提现金额合计：
    @ViewInject(R.id.tv_dspurse_tx)
    private TextView                                  tv_dspurse_tx;                                  // 下划线
    private HttpUtilHelper                            helper;
    private LoadingDialog                             loadingDialog;
    private RequestParams                             params;
    /**
     * Scratch list of name+value strings used to build the request signature; both request
     * builders share it and clear it first.
     */
    private List<String>                              list           = new ArrayList<String>();
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2;
    /**
     * 1-based number of the last requested record page; it is raised before a pull-up request and
     * rolled back if that request fails.
     */
    private int                                       index          = 1;
    private int                                       pageSize       = 10;
    /**
     * Total record count reported by the server with each record page; compared with the number
     * loaded to decide whether more pages remain.
     */
    private int                                       total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dspurse);
        YZYApplication.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set status bar tint drawable
        tintManager.setStatusBarTintResource(R.drawable.dr_topbg);
        initView();
    }

    private void initView() {
        ViewUtils.inject(this);
        helper = new HttpUtilHelper(this, this);
        loadingDialog = new LoadingDialog(this);
        tv_dspurse_tx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Starts in pull-up-only mode so the first available gesture loads more records;
        // successCallback switches the mode once all records are loaded.
        prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Without a user pin no request is sent, the page stays empty and only a toast is shown.
        if (Utils.isNotEmpty(YZYApplication.userPin)) {
            userWalletIndex(YZYApplication.userPin);
        } else {
            Utils.showToast(this, "获取钱包信息失败");
        }
        onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified at once so stale rows vanish; the
                // summary request then chains back into a request for page 1.
                index = 1;
                recordEntities.clear();
                recordAdapter.notifyDataSetChanged();
                userWalletIndex(YZYApplication.userPin);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; errorCallback and a non-zero reply code
                // undo this so that a retry asks for the same page, e.g. a failing index 3 falls
                // back to 2.
                index = index + 1;
                userWalletRecord(YZYApplication.userPin, index, pageSize, true);
            }
        };
        prlv.setOnRefreshListener(onRefreshListener2);
        recordAdapter = new RecordAdapter(this, recordEntities);
        prlv.setAdapter(recordAdapter);
    }

    /**
     * Handles the back button and the underlined withdrawal-notice link, which opens
     * WebViewActivity with only a title extra.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_purse_back:
            finish();
            break;
        case R.id.tv_dspurse_tx:
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("strTitle", "提现须知");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Request tags passed to doCommandHttpJson and handed back to the callbacks so the two kinds
     * of reply can be told apart.
     */
    private static final int URL_USER_WALLET_INDEX  = 0;
    private static final int URL_USER_WALLET_RECORD = 1;

    /****************************************** 获取老师的钱包情况 **************************************************************/
    private void userWalletIndex(String teacherUserPin) {
        // The same name/value pairs go into the request body and, joined as name+value, into list
        // for the signature.
        list.clear();
        params = new RequestParams();
        //        api=user.wallet.index&timestamp=20140904176110&teacherUserPin=用户编号&sign=加密串
        String timestamp = Utils.getData();
        params.addBodyParameter("api", Utils.URLDecoderdecode("user.wallet.index"));
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
        //排序
        list.add("api" + "user.wallet.index");
        list.add("timestamp" + timestamp);
        list.add("teacherUserPin" + teacherUserPin);
        // sign is the MD5 of the spellComparator result with a fixed suffix appended; it covers
        // exactly the pairs added to list, so a new body field must be added to both.
        String slStr = Utils.spellComparator(list);
        slStr += "YOUR_API_SALT";
        String md5Val = MD5Utils.MD5(slStr);

        params.addBodyParameter("sign", md5Val);
        loadingDialog.show();
        helper.doCommandHttpJson(params, URL_USER_WALLET_INDEX);
    }

    /****************************************** 获取老师的钱包明细 **************************************************************/
    private void userWalletRecord(String teacherUserPin, int index, int pageSize, boolean isShow) {
        list.clear();
        params = new RequestParams();
        //        api=user.wallet.record&timestamp= 20140904176110&teacherUserPin=用户编号&index=1&pageSize=10&sign=加密串
        String timestamp = Utils.getData();
        params.addBodyParameter("api", Utils.URLDecoderdecode("user.wallet.record"));
        params.addBodyParameter("timestamp", Utils.URLDecoderdecode(timestamp));
        params.addBodyParameter("teacherUserPin", Utils.URLDecoderdecode(teacherUserPin));
        params.addBodyParameter("index", Utils.URLDecoderdecode(index + ""));
        params.addBodyParameter("pageSize", Utils.URLDecoderdecode(pageSize + ""));
        //排序
        list.add("api" + "user.wallet.record");
        list.add("timestamp" + timestamp);
        list.add("teacherUserPin" + teacherUserPin);
        // For example, index 2 and pageSize 10 add "index2" and "pageSize10" to the signature
        // list.
        list.add("index" + index);
        list.add("pageSize" + pageSize);
        String slStr = Utils.spellComparator(list);
        slStr += "YOUR_API_SALT";
        String md5Val = MD5Utils.MD5(slStr);

        params.addBodyParameter("sign", md5Val);
        if (isShow) {
            loadingDialog.show();
        }
        helper.doCommandHttpJson(params, URL_USER_WALLET_RECORD);
    }

    @Override
    public void successCallback(int tag, String result) {
        // The dialog and the refresh spinner are closed before parsing, so they close even if the
        // reply cannot be parsed.
        Utils.closeDialog(loadingDialog);
        prlv.onRefreshComplete();
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 0) {
                int size;
                switch (tag) {
                case URL_USER_WALLET_INDEX:
                    // The summary fills four TextViews and then requests the page at the current
                    // index, which is page 1 at startup and after a pull-down.
                    JSONObject data = json.getJSONObject("data");
                    tv_ds_balance.setText(data.getString("balance"));
                    tv_ds_ywcddhe.setText("已完成订单金额合计 : " + data.getString("orderAmount"));
                    tv_ds_qbrzje.setText("钱包入账金额合计 : " + data.getString("walletAmount"));
                    tv_ds_ytxje.setText("已提现金额合计 : " + data.getString("cashAmount"));
                    userWalletRecord(YZYApplication.userPin, index, pageSize, true);
                    break;
                case URL_USER_WALLET_RECORD:
                    JSONArray array = json.getJSONArray("data");
                    // With total 23 and pageSize 10, pages 1 and 2 bring the list to 10 and then
                    // 20 records, both below 23, so pull-up stays; page 3 brings 23 and the list
                    // switches to pull-down, which reloads from scratch.
                    total = json.getInt("total");
                    for (int i = 0; i < array.length(); i++) {
                        // Null parse results are skipped, so the loaded count can be lower than
                        // the number of items sent.
                        RecordEntity recordEntity = UtilJSONHelper.getSingleBean(array.getString(i), RecordEntity.class);
                        if (recordEntity != null) {
                            recordEntities.add(recordEntity);
                        }
                    }
                    size = recordEntities.size();
                    if (size > 0) {
                        recordAdapter.notifyDataSetChanged();
                    }
                    if (recordEntities.size() < total) {
                        prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
                }
            } else {
                // A failed page reply rolls index back the same way errorCallback does; page 1 is
                // never decremented, so index stays at least 1.
                if (tag == URL_USER_WALLET_RECORD && index > 1) {
                    index = index - 1;
                }
                Utils.showToast(this, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorCallback(int tag) {
        // A failed page request rolls index back as a failed page reply does; then the spinner and
        // dialog are closed and a network-error toast is shown.
        if (tag == URL_USER_WALLET_RECORD && index > 1) {
            index = index - 1;
        }
        prlv.onRefreshComplete();
        Utils.showToast(this, "服务器连接异常，请检查网络是否连接正常");
        Utils.closeDialog(loadingDialog);
    }
}
