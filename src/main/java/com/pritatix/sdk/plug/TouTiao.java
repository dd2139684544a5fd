/*
 * Forwards account, payment and activity lifecycle events to the TeaAgent and EventUtils analytics
 * library as one SDK plug. init reads the "toutiao" appName and appId from the server plug config
 * and registers this object for activity callbacks. When the device is online and the phone-state
 * permission is granted, it initializes TeaAgent and sets isInit. register, pay, onResume and
 * onPause all check isInit, so events sent before a successful init are dropped. They also use the
 * mContext saved in init, so init must run first.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.plug.base.MonitorPlug;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.NetUtil;
import com.pritatix.sdk.util.PermissionUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.util.Map;

import org.json.JSONObject;

public class TouTiao extends MonitorPlug implements PlugManager.IActivityActionListener {

    public static String TAG = "com.pritatix.sdk.TouTiao";
    private Context mContext;
    /**
     * Stays false until TeaAgent.init succeeds inside the permission callback, and is set back to
     * false if that call throws.
     */
    private boolean isInit = false;
    @Override
    public void login(String loginInfo) {
    }

    @Override
    public void init(final Activity context) {
        mContext = context;
        Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getPlugConfig("toutiao");
        final String appName = String.valueOf(plugConfig.get("appName"));
        final String appId = String.valueOf(plugConfig.get("appId"));
        // Registration happens before the config check, so lifecycle callbacks still arrive when
        // the config is missing; they do nothing because isInit stays false.
        PlugManager.getInstance().registerActivityActionListener(this);
        // String.valueOf turns a missing map entry into the text "null", which is why that literal
        // is rejected along with empty values.
        if (StringUtil.isEmpty(appName) || "null".equals(appName) || StringUtil.isEmpty(appId) || "null".equals(appId)) {
            isInit = false;
            BaseUtil.logDebugMsg(TAG,"服务器没有头条配置");

            return;
        }
        final String chanelId = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        // When offline, neither the permission request nor TeaAgent.init runs, and nothing shown
        // here tries again later.
        if(NetUtil.isConnected(context)){
            PermissionUtil.requestPermission(
                    context,
                    PermissionUtil.CODE_READ_PHONE_STATE,
                    ResUtil.getString(context, "lt_request_permission_msg"),
                    new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            try {
                                // Integer.parseInt throws for a non-numeric appId such as "abc";
                                // the catch below then leaves isInit false.
                                TeaAgent.init(TeaConfigBuilder.create(mContext).setAppName(appName).setChannel(chanelId)
                                        .setAid(Integer.parseInt(appId)).createTeaConfig());
                                isInit = true;

                                // report the resume once the SDK has been initialized
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                },1000);

                                BaseUtil.logDebugMsg(TAG,"toutiao init 完成");
                            }catch (Exception e){
                                isInit = false;

                                BaseUtil.logDebugMsg(TAG,"toutiao init 报错");
                            }
                        }
                    });
        }
    }
    @Override
    public void register(String registerInfo) {

        try {
            // Needs both a connection and a finished init; registerInfo is only logged and is not
            // parsed.
            if(NetUtil.isConnected(mContext)&&isInit){
                EventUtils.setRegister("mobile", true);
                BaseUtil.logDebugMsg(TAG,"toutiao register 完成"+registerInfo);
            }
        }catch (Exception e){
            BaseUtil.logDebugMsg(TAG,"toutiao register 报错");
        }
    }

    @Override
    public void pay(String payInfo) {
        BaseUtil.logDebugMsg(TAG, "toutiao payInfo =" + payInfo);
        try {
            if (NetUtil.isConnected(mContext)&& isInit) {
                // Malformed payInfo JSON throws here and is caught below, so no purchase event is
                // sent.
                JSONObject mJsonObject = new JSONObject(payInfo);
                String pritatixNo = mJsonObject.optString("pritatixNo", "1");
                String productName = mJsonObject.optString("productName", "钻石");
                String productId = mJsonObject.optString("productId", "1");
                int count = mJsonObject.optInt("count", 1);
                // Maps the numeric code to a channel name: a missing field defaults to "2" and
                // becomes "aliPay", "3" becomes "wechatPay", and any other value, such as "5",
                // becomes "unionPay".
                String payChannel = mJsonObject.optString("payChannel", "2");
                if ("2".equals(payChannel)) {
                    payChannel = "aliPay";
                } else if ("3".equals(payChannel)) {
                    payChannel = "wechatPay";
                } else { //2和3支付方式都不是，就定义为银联支付
                    payChannel = "unionPay";
                }
                // optString returns a present but blank or "null" value unchanged, so these lines
                // apply the same defaults a missing field would get.
                productName = StringUtil.isEmpty(productName) || "null".equals(productName) ? "钻石" : productName;
                productId = StringUtil.isEmpty(productId) || "null".equals(productId) ?  "1" : productId;
                // count comes straight from payInfo, defaulting to 1, and the currency is the
                // shared CNY constant; the last two arguments are fixed for every call.
                EventUtils.setPurchase(pritatixNo,
                        productName,
                        productId,
                        count,
                        payChannel,
                        BaseConstantUtil.MONEY_CNY,
                        true,
                        1);
            }
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG,"toutiao pay 报错");
        }
    }

    @Override
    public void onResume() {

        // Before init, or after a failed init, the resume event is skipped.
        if(isInit){
            TeaAgent.onResume(mContext);
            BaseUtil.logDebugMsg(TAG,"toutiao onResume");
        }
    }

    @Override
    public void onPause() {
        // Guarded the same way as onResume, so every pause and resume reaches TeaAgent only after
        // init.
        if(isInit){
            TeaAgent.onPause(mContext);
            BaseUtil.logDebugMsg(TAG,"toutiao onPause");
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // Returns false, meaning this plug does not consume the intent.
        return false;
    }
}
