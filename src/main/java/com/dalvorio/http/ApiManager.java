package com.dalvorio.http;

import android.content.Context;

import com.dalvorio.module.CustomerInfo;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.module.LoginInfo;
import com.dalvorio.module.PayCode;
import com.dalvorio.module.PayInfo;
import com.dalvorio.module.VivoPayInfo;
import com.dalvorio.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {

    private static ApiManager mApiManager;

    private final String mBaseUrl;
    private final HttpManager mHttpManager = new HttpManager();

    private ApiManager(Context context) {
        mBaseUrl = Util.getMetaDataOfStringValue(context, "DALVORIO_SDK_SERVER_URL");
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (mApiManager == null) {
            mApiManager = new ApiManager(context);
        }
        return mApiManager;
    }

    private HttpParam createParam(String path, DeviceInfo deviceInfo) {
        HttpParam param = new HttpParam(mBaseUrl + path);
        param.addParam("package", deviceInfo.getPackgeName());
        param.addParam("version", deviceInfo.getVersionCode());
        param.addParam("account", deviceInfo.provideAccountId());
        param.addParam("provider", deviceInfo.getProviderId());
        return param;
    }

    private JSONObject get(HttpParam param) throws HttpRequestException {
        return parse(mHttpManager.get(param));
    }

    private JSONObject post(HttpParam param) throws HttpRequestException {
        return parse(mHttpManager.post(param));
    }

    private JSONObject parse(String response) throws HttpRequestException {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            throw new HttpRequestException("bad response: " + response, 0);
        }
    }

    public PayInfo getPayInfo(PayCode payCode, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("pay/info", deviceInfo);
        param.addParam("point", payCode.point);
        JSONObject obj = get(param);
        return new PayInfo(obj.optString("game"), obj.optString("type"), obj.optString("oid"), obj.optString("sim_type"),
                obj.has("pay_level") ? obj.optInt("pay_level") : null, obj.optString("sdk_confirm"));
    }

    public String getSensitiveParam(String province, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("pay/sensitive", deviceInfo);
        param.addParam("province", province);
        return get(param).optString("sens", "0");
    }

    public void notifyPaySuccess(PayCode payCode, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("pay/notify", deviceInfo);
        param.addParam("point", payCode.point);
        param.addParam("prop_name", payCode.propName);
        param.addParam("prop_price", payCode.propPrice);
        post(param);
    }

    public String submitLogData(String account, String logs, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("log/submit", deviceInfo);
        param.addParam("account", account);
        param.addParam("logs", logs);
        return post(param).optString("code");
    }

    public String exchange(String code, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("exchange", deviceInfo);
        param.addParam("code", code);
        return post(param).optString("reward");
    }

    public CustomerInfo getCustomerInfo(DeviceInfo deviceInfo) throws HttpRequestException {
        JSONObject obj = get(createParam("customer", deviceInfo));
        return new CustomerInfo(obj.optString("account"), obj.optString("phone"));
    }

    public VivoPayInfo getVivoPayParameter(String propName, String orderId, String nonceStr, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("vivo/pay", deviceInfo);
        param.addParam("prop_name", propName);
        param.addParam("order_id", orderId);
        param.addParam("nonce", nonceStr);
        JSONObject obj = post(param);
        return new VivoPayInfo(obj.optString("orderNumber"), obj.optString("accessKey"), obj.optString("orderAmount"));
    }

    public String getTestInfo(DeviceInfo deviceInfo) throws HttpRequestException {
        return get(createParam("test/modules", deviceInfo)).toString();
    }

    public String uploadApkTested(String configId, DeviceInfo deviceInfo) throws HttpRequestException {
        HttpParam param = createParam("test/upload", deviceInfo);
        param.addParam("config_id", configId);
        return post(param).optString("result");
    }

    public LoginInfo login(DeviceInfo deviceInfo) throws HttpRequestException {
        JSONObject obj = post(createParam("login", deviceInfo));
        return new LoginInfo(obj.optString("game"), obj.optString("is_show"), obj.optString("down_url"),
                obj.optInt("plugint", 1), obj.optInt("plugin", 9));
    }

    public void loadConfig(DeviceInfo deviceInfo) throws HttpRequestException {
        JSONObject obj = get(createParam("config", deviceInfo));
        deviceInfo.setAccountId(obj.optString("account", "null"))
                .setPaycode(obj.optString("paycode", "null"))
                .setUiPack(obj.optString("uipack", "null"))
                .setGameLog(obj.optString("gamelog", "0"))
                .setGame(obj.optString("game", "null"))
                .setTestCkpoint(obj.optString("ckpoint", "null"));
    }
}
