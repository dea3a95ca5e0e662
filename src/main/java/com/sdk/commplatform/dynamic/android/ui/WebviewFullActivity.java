/*
 * Runs a full-screen web page for login and payment inside a host proxy activity, and bridges the
 * page's JavaScript to native payment SDKs, statistics and the caller's callback. onCreate
 * inflates the layout, reads the launch bundle in initData, finds views in initView, wires buttons
 * and WebView clients in initListener, then loadWebView registers WebViewCallbackInterface and
 * loads the URL. The page calls that interface to report data, start a third-party payment, check
 * an order or pick a contact. Payment results arrive in handlePayResult, handleUtilsPayResult or
 * handleMMResult. Each either tells the page through notifyPayResult when isSubmitPayRes is set,
 * or reports to the static mcallback and closes the activity. Activity calls go through the "that"
 * field, which setProxy points at the given proxy activity.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyCheckPayService;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.android.sms.SmsSendObserver;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.OrderInfo;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewFullActivity
  extends BaseWebViewActivity
{
  /**
   * Log calls below repeat the literal "WebviewActivity" instead of using this constant, so
   * renaming it changes nothing in the logs.
   */
  protected static final String TAG = "WebviewActivity";
  /**
   * Static, so it is shared by every instance and outlives each activity. setNdCommCallback fills
   * it, and the result handlers report to it when the page has not asked for results itself.
   */
  protected static OperationCallback mcallback;
  /**
   * Static; initData overwrites it from the bundle's "projectid" on every launch that carries a
   * bundle.
   */
  protected static String projectId;
  protected FastWebView mWebView;
  protected LoadingProgressDialog mLoadingDialog;
  protected LoadingProgressDialog mStartLoadingDialog;
  protected final int PAY_IDEL = 0;
  protected final int PAY_PENDING = 1;
  protected ImageView ivBack;
  protected ImageView ivClose;
  private boolean isLoadFinished;
  /**
   * Set only by onPayNotified when the page reports "1".
   */
  boolean isPayRetry;
  boolean isPayStarted;
  boolean isPayFinished;
  boolean isLoading = false;
  String pendingUrl;
  String pendingData;
  boolean isPayProcessing;
  protected String mOrder;
  protected String mid;
  protected int minputtype;
  /**
   * Becomes true once checkPayOrder has queued an order and started the checker service.
   */
  protected boolean isCheckOrder = false;
  /**
   * Handed to ProxyCheckPayService under the "extra.class" extra when checkPayOrder starts it.
   */
  private String checkPayServiceClassName = "com.sdk.commplatform.dynamic.android.service.CheckPayResultService";
  protected CallbackListener<OrderInfo> mOrderInfoListener;
  protected CallbackListener<String> mthirdPayResultListener;
  
  /**
   * CookieSyncManager.createInstance must run before getInstance, which throws
   * IllegalStateException otherwise. sync then pushes the removal of every WebView cookie to
   * storage.
   */
  final void clearCookies()
  {
    CookieSyncManager.createInstance(that.getApplicationContext());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookie();
    CookieSyncManager.getInstance().sync();
  }
  
  /**
   * Copies each "dimensionN" key found in the page's JSON into the matching DataReportUtils
   * setter; keys that are absent leave the current value alone. For example {"dimension2":"x"}
   * changes only the channel. Null or empty input does nothing, and malformed JSON is logged and
   * sets nothing.
   */
  private void reportDimensions(String dimensions)
  {
    if (!StringUtil.isEmpty(dimensions)) {
      try
      {
        JSONObject jo = new JSONObject(dimensions);
        if (jo.has("dimension1")) {
          DataReportUtils.setMemoryInfo(jo.getString("dimension1"));
        }
        if (jo.has("dimension2")) {
          DataReportUtils.setChannel(jo.getString("dimension2"));
        }
        if (jo.has("dimension3")) {
          DataReportUtils.setSDKVersion(jo.getString("dimension3"));
        }
        if (jo.has("dimension4")) {
          DataReportUtils.setNetworkType(jo.getString("dimension4"));
        }
        if (jo.has("dimension5")) {
          DataReportUtils.setBrand(jo.getString("dimension5"));
        }
        if (jo.has("dimension6")) {
          DataReportUtils.setAccountType(jo.getString("dimension6"));
        }
        if (jo.has("dimension7")) {
          DataReportUtils.setSubscribe(jo.getString("dimension7"));
        }
        if (jo.has("dimension8")) {
          DataReportUtils.setAppID(jo.getString("dimension8"));
        }
      }
      catch (JSONException e)
      {
        Logger.e("WebviewActivity", "Json2Dimensions | Exception = " + e.getMessage());
      }
    }
  }
  
  /**
   * Works like reportDimensions for the four "metricN" keys: only keys that are present are passed
   * on, and unparsable JSON is logged and dropped.
   */
  private void reportMetrics(String metrics)
  {
    if (!StringUtil.isEmpty(metrics)) {
      try
      {
        JSONObject jo = new JSONObject(metrics);
        if (jo.has("metric1")) {
          DataReportUtils.setMetric1(jo.getString("metric1"));
        }
        if (jo.has("metric2")) {
          DataReportUtils.setMetric2(jo.getString("metric2"));
        }
        if (jo.has("metric3")) {
          DataReportUtils.setMetric3(jo.getString("metric3"));
        }
        if (jo.has("metric4")) {
          DataReportUtils.setMetric4(jo.getString("metric4"));
        }
      }
      catch (JSONException e)
      {
        Logger.e("WebviewActivity", "Json2Metrics | Exception = " + e.getMessage());
      }
    }
  }
  
  /**
   * Logs in through Commplatform with the page's Facebook id and token, and sends the outcome back
   * to the page with updateFacebookResult. The page gets 0 on success, the error code on failure,
   * and -25 when the login only ends.
   */
  final void loginWithFacebook(String facebookId, String accessToken)
  {
    final long start = System.currentTimeMillis();
    Commplatform.getInstance().fbLogin(that, facebookId, accessToken, new FacebookCallbackListener()
    {
      public void operationSuccess(String response, boolean loginOrreg, int code)
      {
        long end = System.currentTimeMillis();
        // Clamps a negative elapsed time to zero. For example, start 1000 and end 900 logs 0, not
        // -100.
        long loginDelay = end - start <= 0L ? 0L : end - start;
        
        Logger.e("WebviewActivity", "login delay = " + loginDelay);
        
        // A successful login clears any pending pay state, the same value finish leaves behind.
        payStatus = 0;
        Logger.d("WebviewActivity", "payStatus == " + payStatus);
        webViewInterface.updateFacebookResult(0);
      }
      
      public void onThirdSdkFailed(int errCode)
      {
        Logger.e("WebviewActivity", "errcode = " + errCode);
        webViewInterface.updateFacebookResult(errCode);
      }
      
      public void operationEnd()
      {
        Logger.e("WebviewActivity", "operationEnd");
        webViewInterface.updateFacebookResult(-25);
      }
      
      public void operationError(int errCode, boolean netError)
      {
        Logger.e("WebviewActivity", "onError errCode:" + errCode);
        webViewInterface.updateFacebookResult(errCode);
      }
    });
  }
  
  /**
   * Stores a page-reported operation record in the local activity table. Only JSON whose "method"
   * is "usrOprInfo" is stored; any other method, a missing method or a null object is logged or
   * ignored.
   */
  private void recordOprStatics(JSONObject json)
  {
    if (json == null) {
      return;
    }
    OprStaticsModel record = new OprStaticsModel();
    try
    {
      if (json.has("method"))
      {
        Logger.d("WebviewActivity", "Json2OprStaticsModel: method start");
        if (!"usrOprInfo".equals(json.getString("method")))
        {
          Logger.d("WebviewActivity", "Json2OprStaticsModel: method end");
        }
        else
        {
          if (json.has("oprID")) {
            record.oprID = json.getString("oprID");
          }
          if (json.has("resultCode")) {
            record.resultCode = json.getString("resultCode");
          }
          // The delay comes in as text and is parsed to a long. A non-numeric delay is logged,
          // this code leaves the field unset, and the record is still inserted.
          if (json.has("delay")) {
            try
            {
              record.delay = Long.parseLong(json.getString("delay"));
            }
            catch (NumberFormatException e)
            {
              Logger.e("WebviewActivity", "Json2OprStaticsModel | NumberFormatException:" + e.getMessage());
            }
          }
          // The timestamp is stored in whole seconds as text, so 1700000000999 ms becomes
          // "1700000000".
          record.updateTime = (System.currentTimeMillis() / 1000L + "");
          ActiveRecordTableAdapter.insert(that.getApplicationContext(), record);
          Logger.d("WebviewActivity", "jsReport + recordModle");
        }
      }
      else
      {
        Logger.d("WebviewActivity", "Json2OprStaticsModel: no method");
      }
    }
    catch (JSONException e)
    {
      Logger.e("WebviewActivity", "Json2OprStaticsModel | Exception" + e.getMessage());
    }
  }
  
  /**
   * Maps the page's short keys to a RecordModel2: "d" is the period, "o" the operation name, "r"
   * the result and "v" the webview name. Missing keys leave the model's own value, and the record
   * is still reported. A JSON error skips the report.
   */
  private void reportWebOperation(JSONObject json)
  {
    if (json == null) {
      return;
    }
    RecordModel2 model2 = new RecordModel2();
    try
    {
      Logger.d("WebviewActivity", "Json2OprStaticsModel: begin start");
      if (json.has("d")) {
        model2.operationPeriod = json.getString("d");
      }
      if (json.has("o")) {
        model2.operationName = json.getString("o");
      }
      if (json.has("r")) {
        model2.operationResult = json.getString("r");
      }
      if (json.has("v")) {
        model2.webviewName = json.getString("v");
      }
      RecordDataUtil.reportData(that, model2.webviewName, model2.operationName, model2.operationPeriod, model2.operationResult);
      Logger.d("WebviewActivity", "jsReport + RecordModel2");
    }
    catch (JSONException e)
    {
      Logger.e("WebviewActivity", "Json2OprStaticsModel | e = " + e.getMessage());
    }
    return;
  }
  
  /**
   * Takes the numeric result text from the page. "100001" and "100002" are first folded into 901.
   * Any other non-numeric text makes Integer.parseInt throw before anything is reported.
   */
  private void handlePayResult(String result, Object obj)
  {
    Logger.d("WebviewActivity", "GameInterface.doBilling | onResult, resultCode=" + result);
    if (("100001".equals(result)) || ("100002".equals(result))) {
      result = "901";
    }
    int errCode = Integer.parseInt(result);
    // With pay recording on, every code except 901 is written as a number-7 record for the current
    // order.
    if ((isPayRecord) && (errCode != 901)) {
      RecordDataExUtils.recordNumber7(that, String.valueOf(errCode), this.orderid);
    }
    // When the page supplied extended pay data, the result goes back to the page and the activity
    // stays open. Otherwise it goes to mcallback and the activity finishes.
    if (isSubmitPayRes)
    {
      payStatus = 1;
      // Page mapping: 1 is success ("0") unless obj is "10", which sends "99910". 127 sends "001",
      // 901 sends "901", 3 is a cancel ("-1"), and any other code is sent as "999" plus the code,
      // so 42 sends "99942".
      switch (errCode)
      {
      case 1: 
        if ("10".equals(obj.toString()))
        {
          payResult = this.PAY_FAILED;
          submitExtSDKPayResult("999" + obj.toString(), this.extPaymentData.oriderid);
        }
        else
        {
          payResult = this.PAY_SUCCESS;
          submitExtSDKPayResult("0", this.extPaymentData.oriderid);
        }
        break;
      case 127: 
        payResult = this.PAY_FAILED;
        submitExtSDKPayResult("001", this.extPaymentData.oriderid);
        break;
      case 901: 
        payResult = this.PAY_FAILED;
        submitExtSDKPayResult("901", this.extPaymentData.oriderid);
        break;
      case 3: 
        payResult = this.PAY_CANCEL;
        submitExtSDKPayResult("-1", this.extPaymentData.oriderid);
        break;
      default: 
        payResult = this.PAY_FAILED;
        submitExtSDKPayResult("999" + errCode, this.extPaymentData.oriderid);
      }
    }
    else
    {
      // Callback mapping: 1 gives success 0, or -23002 after reporting "999" when obj is "10". 127
      // gives 1, 901 gives 901, 3 ends the operation, and other codes are reported as "999"+code
      // and passed through unchanged.
      switch (errCode)
      {
      case 1: 
        if ("10".equals(obj.toString()))
        {
          Commplatform.getInstance().sendRptPayResultReq("999", this.orderid, that);
          mcallback.operationSuccess(null, null, -23002);
        }
        else
        {
          mcallback.operationSuccess(null, null, 0);
        }
        break;
      case 127: 
        Commplatform.getInstance().sendRptPayResultReq("001", this.orderid, that);
        
        mcallback.operationSuccess(null, null, 1);
        break;
      case 901: 
        Commplatform.getInstance().sendRptPayResultReq("901", this.orderid, that);
        
        mcallback.operationSuccess(null, null, 901);
        break;
      case 3: 
        Commplatform.getInstance().sendRptPayResultReq("-1", this.orderid, that);
        
        mcallback.operationEnd();
        break;
      default: 
        Commplatform.getInstance().sendRptPayResultReq("999" + errCode, this.orderid, that);
        
        mcallback.operationSuccess(null, null, errCode);
      }
      that.finish();
    }
  }
  
  /**
   * Called from the JavaScript bridge thread, so the work is posted to the UI thread. providerId
   * is stored even when it matches none of "ydmm", "xwkj" or "migu", in which case no payment
   * starts.
   */
  private void payForThirdSDK(final String providerId, final String payParams)
  {
    Logger.d("WebviewActivity", "payForThirdSDK providerId = " + providerId);
    that.runOnUiThread(new Runnable()
    {
      public void run()
      {
        WebviewFullActivity.this.providerId = providerId;
        if ("ydmm".equals(providerId)) {
          doMMPay(payParams);
        } else if ("xwkj".equals(providerId)) {
          payWithXwkj(payParams);
        } else if ("migu".equals(providerId)) {
          payWithMigu(payParams);
        }
      }
    });
  }
  
  /**
   * Must be set before a payment result arrives; the callback-mode handlers call mcallback, and
   * only handleUtilsPayResult and handleMMResult check it for null.
   */
  public static void setNdCommCallback(OperationCallback callback)
  {
    Logger.d("WebviewActivity", "setNdCommCallback");
    mcallback = callback;
  }
  
  private static final String userTraceActivityName = "com.sdk.commplatform.dynamic.android.ui.UserTraceActivity";
  /**
   * Broadcast action that ShowLoadingReceiver answers by opening the loading dialog, while the
   * activity is between onResume and onPause.
   */
  public static final String SHOWLOADING_ACTION = "showLoading_action";
  /**
   * Read from the bundle's "ispayrecord" in initData. It gates every RecordDataExUtils call in
   * this class.
   */
  boolean isPayRecord;
  
  /**
   * Builds an ExtPaymentData from the page's JSON, copying only the keys that are present. It
   * returns null for a null object or on any JSONException, and the caller uses that null to turn
   * page-result mode off.
   */
  private ExtPaymentData parseExtPaymentData(JSONObject json)
  {
    if (json == null) {
      return null;
    }
    ExtPaymentData extData = new ExtPaymentData();
    try
    {
      if (json.has("payCode")) {
        extData.payCode = json.getString("payCode");
      }
      if (json.has("orderCount")) {
        // org.json's getInt also accepts numeric text such as "3", but "abc" throws, so the whole
        // parse returns null.
        extData.orderCount = json.getInt("orderCount");
      }
      if (json.has("data")) {
        extData.data = json.getString("data");
      }
      if (json.has("appid")) {
        extData.appid = json.getString("appid");
      }
      if (json.has("cpid")) {
        extData.cpid = json.getString("cpid");
      }
      if (json.has("channelid")) {
        extData.channelid = json.getString("channelid");
      }
      if (json.has("gamename")) {
        extData.gamename = json.getString("gamename");
      }
      if (json.has("vaccode")) {
        extData.vaccode = json.getString("vaccode");
      }
      if (json.has("props")) {
        extData.props = json.getString("props");
      }
      if (json.has("money")) {
        extData.money = json.getString("money");
      }
      // The key is spelled "oriderid". This value is what the result handlers pass to the page as
      // the pay channel id.
      if (json.has("oriderid")) {
        extData.oriderid = json.getString("oriderid");
      }
    }
    catch (JSONException e)
    {
      Logger.e("WebviewActivity", "Json2ExtPaymentData | Exception = " + e.getMessage());
      return null;
    }
    return extData;
  }
  
  /**
   * Queues the order with CheckPayResultService, in the normal list if Commplatform's pay map
   * holds it, or in the extended list if the ext map does. An id in neither map is not queued, but
   * the service is still started. An empty id stops before anything happens.
   */
  private void checkPayOrder(String orderid)
  {
    Logger.d("WebviewActivity", "start Check order");
    if (StringUtil.isEmpty(orderid)) {
      return;
    }
    if (Commplatform.getInstance().getPayMap().containsKey(orderid)) {
      CheckPayResultService.addCheckOrder(orderid);
    } else if (Commplatform.getInstance().getPayExtMap().containsKey(orderid)) {
      CheckPayResultService.addCheckOrderExt(orderid);
    }
    this.isCheckOrder = true;
    Intent intent = new Intent();
    // The checker is started through ProxyCheckPayService, which receives the real service's class
    // name in "extra.class".
    intent.setClass(that, ProxyCheckPayService.class);
    intent.putExtra("extra.class", this.checkPayServiceClassName);
    that.startService(intent);
  }
  
  /**
   * Clears the load and processing flags. Only the value "1" sets the retry flag, reports "801"
   * and writes an H record. Any value then closes the activity; finish is posted because this can
   * run on the bridge thread.
   */
  final void onPayNotified(String payResult)
  {
    this.isLoadFinished = false;
    this.isPayProcessing = false;
    if ("1".equals(payResult))
    {
      this.isPayRetry = true;
      Commplatform.getInstance().sendRptPayResultReq("801", this.orderid, that);
      if (isPayRecord) {
        RecordDataExUtils.recordNumberH(that, "1", this.orderid);
      }
    }
    that.runOnUiThread(new Runnable()
    {
      public void run()
      {
        that.finish();
      }
    });
  }
  
  /**
   * Returns -1 for null, empty or non-numeric text, and for values that overflow an int. For
   * example "2008" gives 2008, "abc" gives -1 and "99999999999" gives -1.
   */
  final int parseIntOrDefault(String str)
  {
    int value = -1;
    if (!StringUtil.isEmpty(str)) {
      try
      {
        value = Integer.parseInt(str);
      }
      catch (NumberFormatException numberFormatException) {}
    }
    return value;
  }
  
  /**
   * Starts the "xwkj" partner payment. Result -1 becomes callback success 0, and 0 becomes
   * operationError(-25). Any other code is reported as "999"+code and passed to the callback. The
   * activity closes in every case.
   */
  final void payWithXwkj(String direct_pay_params)
  {
    Map<String, Object> parameters = new HashMap();
    parameters.put("gamesdk_activity", that);
    parameters.put("direct_pay_params", direct_pay_params);
    PartnerSDKFacadeImpl.PartnerPayCallbackListener callbackListener = new PartnerSDKFacadeImpl.PartnerPayCallbackListener()
    {
      public void onPayCompleted(int resultCode, Map<String, String> data)
      {
        switch (resultCode)
        {
        case -1: 
          mcallback.operationSuccess(null, null, 0);
          break;
        case 0: 
          mcallback.operationError(-25, false);
          break;
        default: 
          Commplatform.getInstance().sendRptPayResultReq("999" + resultCode, orderid, that);
          mcallback.operationSuccess(null, null, resultCode);
          break;
        }
        that.finish();
      }
    };
    PartnerSDKFacadeImpl.getInstance(that).invokeAPI(PartnerSDKFacadeImpl.API_DIRECT_PAY, "xwkj", parameters, callbackListener);
  }
  
  final void handleUtilsPayResult(String result)
  {
    Logger.d("WebviewActivity", "Utils.getInstances() PayResult = " + result);
    if (("100001".equals(result)) || ("100002".equals(result))) {
      result = "907";
    }
    int payResult = Integer.parseInt(result);
    if ((isPayRecord) && (payResult != 907)) {
      RecordDataExUtils.recordNumber7(that, String.valueOf(payResult), this.orderid);
    }
    if (isSubmitPayRes)
    {
      payStatus = 1;
      if (payResult == 1)
      {
        this.payResult = this.PAY_SUCCESS;
        submitExtSDKPayResult("0", this.extPaymentData.oriderid);
      }
      else if (payResult == 1601)
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("001", this.extPaymentData.oriderid);
      }
      else if (payResult == 3)
      {
        this.payResult = this.PAY_CANCEL;
        submitExtSDKPayResult("-1", this.extPaymentData.oriderid);
      }
      else if (payResult == 907)
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("901", this.extPaymentData.oriderid);
      }
      else
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("999" + payResult, this.extPaymentData.oriderid);
      }
    }
    else
    {
      if (mcallback != null) {
        if (payResult == 1)
        {
          mcallback.operationSuccess(null, null, 0);
        }
        else if (payResult == 1601)
        {
          Commplatform.getInstance().sendRptPayResultReq("001", this.orderid, that);
          
          mcallback.operationSuccess(null, null, 1);
        }
        else if (payResult == 3)
        {
          Commplatform.getInstance().sendRptPayResultReq("-1", this.orderid, that);
          
          mcallback.operationEnd();
        }
        else if (payResult == 907)
        {
          Commplatform.getInstance().sendRptPayResultReq("901", this.orderid, that);
          
          mcallback.operationSuccess(null, null, 901);
        }
        else
        {
          Commplatform.getInstance().sendRptPayResultReq("999" + payResult, this.orderid, that);
          
          mcallback.operationSuccess(null, null, payResult);
        }
      }
      that.finish();
    }
  }
  
  public static int getNavigationBarHeight(Activity activity)
  {
    Resources resources = activity.getResources();
    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    
    int height = resources.getDimensionPixelSize(resourceId);
    return height;
  }
  
  /**
   * Starts the "migu" partner payment. The activity closes as soon as the result arrives. 8101
   * stops there; any other code goes to onPayNotified, where only "1" is reported as a retry.
   */
  final void payWithMigu(String direct_pay_params)
  {
    Map<String, Object> parameters = new HashMap();
    parameters.put("gamesdk_activity", that);
    parameters.put("direct_pay_params", direct_pay_params);
    PartnerSDKFacadeImpl.PartnerPayCallbackListener callbackListener = new PartnerSDKFacadeImpl.PartnerPayCallbackListener()
    {
      public void onPayCompleted(int resultCode, Map<String, String> map)
      {
        finish();
        if (resultCode == 8101) {
          return;
        }
        onPayNotified(String.valueOf(resultCode));
      }
    };
    PartnerSDKFacadeImpl.getInstance(that).invokeAPI(PartnerSDKFacadeImpl.API_DIRECT_PAY, "migu", parameters, callbackListener);
  }
  
  /**
   * Starts the "ydmm" partner payment with the current order id. The integer result is turned into
   * text and handed to handleMMResult.
   */
  public void doMMPay(String direct_pay_params)
  {
    Map<String, Object> parameters = new HashMap();
    parameters.put("gamesdk_activity", that);
    parameters.put("direct_pay_params", direct_pay_params);
    parameters.put("direct_pay_orderid", this.orderid);
    PartnerSDKFacadeImpl.PartnerPayCallbackListener callbackListener = new PartnerSDKFacadeImpl.PartnerPayCallbackListener()
    {
      public void onPayCompleted(int resultCode, Map<String, String> data)
      {
        handleMMResult(String.valueOf(resultCode));
      }
    };
    PartnerSDKFacadeImpl.getInstance(that).invokeAPI(PartnerSDKFacadeImpl.API_DIRECT_PAY, "ydmm", parameters, callbackListener);
  }
  
  /**
   * When a pay flow started and no end time is set yet, the elapsed time is written as operation
   * "10001" with result "-1". startTime is then zeroed, so a second finish or PayTimeoutTask does
   * not record it again.
   */
  public void finish()
  {
    Logger.d("WebviewActivity", "finish");
    if ((this.isPay) && (0L != this.startTime) && (0L == this.endTime))
    {
      this.endTime = System.currentTimeMillis();
      if ((0L != this.startTime) && (0L != this.endTime))
      {
        OprStaticsModel record = new OprStaticsModel();
        record.oprID = "10001";
        record.resultCode = "-1";
        
        // Clamps a negative duration to zero. For example, start 5000 and end 7500 stores 2500,
        // while end 4000 stores 0.
        record.delay = (this.endTime - this.startTime <= 0L ? 0L : this.endTime - this.startTime);
        record.updateTime = (System.currentTimeMillis() / 1000L + "");
        
        ActiveRecordTableAdapter.insert(that.getApplicationContext(), record);
        Logger.d("WebviewActivity", "finish + recordModle:");
      }
      this.startTime = 0L;
    }
    // Clearing the saved URL makes any later rebuild load mUrl again.
    this.tempPayUrl = "";
    if (this.mWebView != null) {
      // Loading a blank page stops the current page and its scripts before the window goes away.
      this.mWebView.loadUrl("about:blank");
    }
    if (this.mObserver != null) {
      that.getContentResolver().unregisterContentObserver(this.mObserver);
    }
    this.payStatus = 0;
    // Closing the dialog and the real Activity.finish must happen on the UI thread, and finish is
    // reached from bridge and timer threads.
    that.runOnUiThread(new Runnable()
    {
      public void run()
      {
        closeLoadingProgressDialog();
        WebviewFullActivity.super.finish();
      }
    });
  }
  
  /**
   * Returns the part of the URL from "/tpf/i/" through the end of the first "action". For example
   * "h/tpf/i/pay/index.action?x=1" gives "/tpf/i/pay/index.action". It returns null when the URL
   * is null or lacks either marker.
   */
  protected String getAction(String url)
  {
    String result = null;
    if (url != null)
    {
      int indexstart = url.indexOf("/tpf/i/");
      int indexaction = url.indexOf("action");
      if ((indexstart != -1) && (indexaction != -1)) {
        result = url.substring(indexstart, indexaction + "action".length());
      }
      Logger.d("WebviewActivity", "indexstart subString = " + result);
    }
    return result;
  }
  
  public FastWebView getFastWebView()
  {
    return this.mWebView;
  }
  
  public OperationCallback getOperationCallback()
  {
    return mcallback;
  }
  
  /**
   * Inflates with dynamicContext, which setDynamicContext supplies, so it must be set first. The
   * view goes to the base class's setContentView.
   */
  public void init()
  {
    Logger.d("WebviewActivity", "setContentView");
    
    LayoutInflater inflater = LayoutInflater.from(this.dynamicContext);
    View view = inflater.inflate(R.layout.fullscreenwebview, null);
    super.setContentView(view);
  }
  
  /**
   * Synchronized with showLoadingProgressDialog so the dialog field is not swapped between the
   * check and the dismiss. It is nulled so the next show builds a new dialog. A dialog that exists
   * but is not showing is left in place.
   */
  protected synchronized void closeLoadingProgressDialog()
  {
    if ((this.mLoadingDialog != null) && (this.mLoadingDialog.isShowing()))
    {
      Logger.d("WebviewActivity", "closeLoadingProgressDialog");
      this.mLoadingDialog.dismiss();
      this.mLoadingDialog = null;
    }
  }
  
  /**
   * A new instance is registered in each onResume and unregistered in onPause, so it fires only
   * while the activity is in front.
   */
  protected class ShowLoadingReceiver
    extends BroadcastReceiver
  {
    protected ShowLoadingReceiver() {}
    
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      Logger.d("WebviewActivity", "onReceive action = " + action);
      if (SHOWLOADING_ACTION.equals(action)) {
        showWelcomeView();
      }
    }
  }
  
  protected ShowLoadingReceiver showLoadingReceiver;
  /**
   * Cancelled and purged by PayTimeoutTask once that task has run.
   */
  protected Timer timer;
  /**
   * Recreated for each two-second delay; TwoSecondsTask cancels it after firing.
   */
  protected Timer twoSecondsTimer;
  protected Timer jumpPageTimer;
  protected long pageStartTime;
  /**
   * Millisecond timestamps of the pay flow; 0 means unset. initData sets the start, and finish or
   * PayTimeoutTask set the end once.
   */
  protected long startTime;
  protected long endTime;
  /**
   * When the trimmed text of either field reaches four characters, its content is handed to the
   * page through doCmdInput.
   */
  protected EditText input;
  protected EditText input2;
  protected String appid;
  protected String orderid;
  protected String resultCode;
  protected RelativeLayout rlWelcomeToPay;
  /**
   * True until the first page reaches 100% progress; onCreate resets it.
   */
  protected boolean isWelcomeShowing = true;
  /**
   * Set after the two-second delay, or by a later full load. Once true, a finished page is shown
   * at once instead of after another delay.
   */
  protected boolean isOver2Seconds = false;
  protected RelativeLayout rlError;
  protected RelativeLayout webLayout;
  /**
   * The last URL passed to loadURL, the page left by the back button, or a failing URL. onCreate
   * and onConfigurationChanged reload it in place of mUrl when it is not empty.
   */
  protected String tempPayUrl = "";
  protected boolean loginForPay;
  protected boolean isPay;
  protected String orderID;
  /**
   * The object the page reaches as window.WebViewCallbackInterface once loadWebView registers it.
   */
  protected WebViewCallbackInterface webViewInterface = new WebViewCallbackInterface() {};
  protected ArrayList<String> taskIdList = new ArrayList();
  /**
   * Becomes 1 once a result is handed back to the page; finish and a successful Facebook login
   * reset it to 0.
   */
  protected int payStatus = 0;
  
  /**
   * Handles the "ydmm" result code as text. With pay recording on, every code except "100001" and
   * "100002" is written as a number-7 record first.
   */
  public void handleMMResult(String MmResult)
  {
    if ((isPayRecord) && (!"100001".equals(MmResult)) && (!"100002".equals(MmResult))) {
      RecordDataExUtils.recordNumber7(that, MmResult, this.orderid);
    }
    if (isSubmitPayRes)
    {
      this.payStatus = 1;
      // Page mapping: "1030000", "1020000" and "1090003" are success "0", and "1030008" is a
      // cancel "-1". "2008", "2026", "2027" and "2029" send "001", "100001" and "100002" send
      // "901", and anything else is sent as "999" plus the code.
      if (("1030000".equalsIgnoreCase(MmResult)) || ("1020000".equalsIgnoreCase(MmResult)) || ("1090003".equalsIgnoreCase(MmResult)))
      {
        this.payResult = this.PAY_SUCCESS;
        submitExtSDKPayResult("0", this.extPaymentData.oriderid);
      }
      else if ("1030008".equalsIgnoreCase(MmResult))
      {
        this.payResult = this.PAY_CANCEL;
        submitExtSDKPayResult("-1", this.extPaymentData.oriderid);
      }
      else if (("2008".equalsIgnoreCase(MmResult)) || ("2026".equalsIgnoreCase(MmResult)) || ("2027".equalsIgnoreCase(MmResult)) || ("2029".equalsIgnoreCase(MmResult)))
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("001", this.extPaymentData.oriderid);
      }
      else if (("100001".equals(MmResult)) || ("100002".equals(MmResult)))
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("901", this.extPaymentData.oriderid);
      }
      else
      {
        this.payResult = this.PAY_FAILED;
        submitExtSDKPayResult("999" + MmResult, this.extPaymentData.oriderid);
      }
    }
    else
    {
      // The callback is posted to the UI thread, while that.finish runs on the calling thread. On
      // the UI thread the callback runs first; from any other thread it may run after finish has
      // started.
      that.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (mcallback == null) {
            return;
          }
          if (("1030000".equalsIgnoreCase(MmResult)) || ("1020000".equalsIgnoreCase(MmResult)) || ("1090003".equalsIgnoreCase(MmResult)))
          {
            mcallback.operationSuccess(null, null, 0);
          }
          else if ("1030008".equalsIgnoreCase(MmResult))
          {
            Commplatform.getInstance().sendRptPayResultReq("-1", orderid, that);
            mcallback.operationEnd();
          }
          else if (("2008".equalsIgnoreCase(MmResult)) || ("2026".equalsIgnoreCase(MmResult)) || ("2027".equalsIgnoreCase(MmResult)) || ("2029".equalsIgnoreCase(MmResult)))
          {
            Commplatform.getInstance().sendRptPayResultReq("001", orderid, that);
            mcallback.operationSuccess(null, null, 1);
          }
          else if (("100001".equals(MmResult)) || ("100002".equals(MmResult)))
          {
            Commplatform.getInstance().sendRptPayResultReq("901", orderid, that);
            mcallback.operationSuccess(null, null, 901);
          }
          else
          {
            Commplatform.getInstance().sendRptPayResultReq("999" + MmResult, orderid, that);
            // Unmapped codes are reported to the server as "999"+text, but the callback gets
            // parseIntOrDefault of the text. So "abc" is reported as "999abc" and delivered as -1.
            mcallback.operationSuccess(null, null, parseIntOrDefault(MmResult));
          }
        }
      });
      that.finish();
    }
  }
  
  /**
   * Parses the URL with the rule as a java.text.MessageFormat pattern and returns argument 0,
   * trimmed. For example, rule "code={0};" on "code= 1234 ;" gives "1234". A null rule or a text
   * that does not match gives "".
   */
  protected String getCode(String url, String rule)
  {
    String code = "";
    SafeLog.printSafeLog("WebviewActivity", "content= " + url + " rule = " + rule, FilterMode.STRING);
    if (rule != null)
    {
      MessageFormat mf = new MessageFormat(rule);
      try
      {
        Object[] objs = mf.parse(url);
        code = (String)objs[0];
      }
      catch (ParseException e)
      {
        Logger.e("WebviewActivity", "getCode | parer e = " + e.getMessage());
      }
    }
    Logger.d("WebviewActivity", "getCode = " + code.trim());
    return code.trim();
  }
  
  /**
   * Calls the page's notifyPayResultEx with all four values escaped, after writing a number-8
   * record when pay recording is on.
   */
  protected void submitNotifyPayResultEx(String code, String paychannelid, String projectId, String appId)
  {
    Logger.d("WebviewActivity", "submitExtSDKPayResult2 code = " + code + " payid = " + paychannelid + " projectid = " + projectId + " appid = " + appId);
    if (this.isPayRecord) {
      RecordDataExUtils.recordNumber8(that, this.orderid);
    }
    mWebView.loadUrl("javascript: notifyPayResultEx('" + jsStringContent(code) + "', '" + jsStringContent(paychannelid) + "', '" + jsStringContent(projectId) + "', '" + jsStringContent(appId) + "')");
  }
  
  private static String jsStringContent(String value)
  {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || (c == ' ')) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", Integer.valueOf(c)));
      }
    }
    return sb.toString();
  }
  
  /**
   * Any code other than "0" is also reported to the server for the current order before the page's
   * notifyPayResult is called. The WebView call must run on the UI thread, which all callers here
   * provide.
   */
  protected void submitExtSDKPayResult(String resCode, String paychannelid)
  {
    Logger.d("WebviewActivity", "submitExtSDKPayResult code = " + resCode + " payid = " + paychannelid);
    if (!"0".equalsIgnoreCase(resCode)) {
      Commplatform.getInstance().sendRptPayResultReq(resCode, this.orderid, that);
    }
    if (this.isPayRecord) {
      RecordDataExUtils.recordNumber8(that, this.orderid);
    }
    mWebView.loadUrl("javascript: notifyPayResult('" + jsStringContent(resCode) + "', '" + jsStringContent(paychannelid) + "')");
  }
  
  protected void submitSetParam(int key, String value, String param1, String param2)
  {
    // The key is an int, so it goes in unescaped; the three text values are escaped.
    mWebView.loadUrl("javascript: setParam('" + key + "', '" + jsStringContent(value) + "', '" + jsStringContent(param1) + "', '" + jsStringContent(param2) + "')");
    
    RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.javascript.setParam type=" + key, null, null);
  }
  
  /**
   * Posted to the UI thread because the close button, the back key and the bridge thread all call
   * it.
   */
  protected void close()
  {
    Logger.d("WebviewActivity", "close");
    that.runOnUiThread(new Runnable()
    {
      public void run()
      {
        that.finish();
      }
    });
  }
  
  protected void hideKeyboard()
  {
    InputMethodManager inputManager = (InputMethodManager)
      that.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hiding needs a window token; the decor view's works whichever field has focus.
    View v = that.getWindow().getDecorView();
    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }
  
  /**
   * Closes the same loading dialog that showWelcomeView opens.
   */
  public void dismissWelcomeView()
  {
    Logger.d("WebviewActivity", "dismissWelcomeView");
    that.runOnUiThread(new Runnable()
    {
      public void run()
      {
        closeLoadingProgressDialog();
      }
    });
  }
  
  /**
   * A NullPointerException thrown while the framework dispatches the key is swallowed, and the
   * event counts as not handled.
   */
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean result = false;
    try
    {
      result = super.dispatchKeyEvent(event);
    }
    catch (NullPointerException e) {}
    return result;
  }
  
  /**
   * The launch values sit in a nested bundle under "extra.bundle". The caller must pass a non-null
   * bundle, and mUrl must be non-null by the orientation step.
   */
  protected void initData(Bundle savedInstanceState)
  {
    Bundle bundle = savedInstanceState.getBundle("extra.bundle");
    if (bundle != null)
    {
      this.mUrl = bundle.getString("url");
      this.resultCode = bundle.getString("mmpayresult");
      this.orderid = bundle.getString("orderid");
      projectId = bundle.getString("projectid");
      this.appid = bundle.getString("appid");
      this.isPayRecord = bundle.getBoolean("ispayrecord");
    }
    SafeLog.printSafeLog("WebviewActivity", "initData resultCode = " + this.resultCode + ", orderID= " + this.orderid + ", projectId = " + projectId + ", appid = " + this.appid + ", payStatus = " + this.payStatus + ", isPayRecord = " + this.isPayRecord, FilterMode.STRING);
    if (this.isPayRecord) {
      RecordDataExUtils.recordNumber2(that, this.orderid);
    }
    // Adds the orientation, 0 for portrait and 1 otherwise, unless the URL contains "loadPage". It
    // adds with "&", so the URL should already have a query; for example "p?a=1" becomes
    // "p?a=1&orientation=0".
    if (!this.mUrl.contains("loadPage")) {
      if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        this.mUrl = (this.mUrl + "&orientation=" + 0);
      } else {
        this.mUrl = (this.mUrl + "&orientation=" + 1);
      }
    }
    if (bundle != null)
    {
      this.loginForPay = bundle.getBoolean("loginForPay", false);
      this.isPay = bundle.getBoolean("isPay", false);
    }
    // The start time begins the pay-duration measurement that finish or PayTimeoutTask later
    // closes.
    if (this.isPay) {
      this.startTime = System.currentTimeMillis();
    }
    SafeLog.printSafeLog("WebviewActivity", "initData url = " + this.mUrl, FilterMode.STRING);
    Logger.d("WebviewActivity", " loginForPay = " + this.loginForPay + " isPay = " + this.isPay);
  }
  
  /**
   * Must run after initView, because it uses the buttons and WebView that initView finds.
   */
  protected void initListener()
  {
    this.ivClose.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        close();
      }
    });
    this.ivBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Saves the page being left, so a rotation that follows reloads it.
        tempPayUrl = mWebView.getUrl();
        that.runOnUiThread(new Runnable()
        {
          public void run()
          {
            // If the previous history entry is an "index.action" page, the page's own goBack()
            // handles the step instead of WebView history. With no history left, the activity
            // closes.
            if (mWebView.canGoBack())
            {
              WebBackForwardList bf = mWebView.copyBackForwardList();
              String url = bf.getItemAtIndex(bf.getCurrentIndex() - 1).getUrl();
              if (url.contains("index.action")) {
                webViewInterface.goBack();
              } else {
                mWebView.goBack();
              }
            }
            else
            {
              close();
            }
          }
        });
      }
    });
    this.mWebView.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View v)
      {
        // Returning false lets the WebView's normal long-press handling run.
        return false;
      }
    });
    this.mWebView.setWebChromeClient(new WebChromeClient()
    {
      public void onReceivedTitle(WebView view, String title)
      {
        Logger.d("WebviewActivity", "onReceivedTitle");
      }
      
      public void onProgressChanged(WebView view, int newProgress)
      {
        Logger.d("WebviewActivity", "newProgress = " + newProgress);
        if (newProgress == 100)
        {
          Logger.d("WebviewActivity", "isWelcomeShowing = " + isWelcomeShowing);
          // The first full load, and every full load in a pay flow, reveals the layout and
          // restarts the two-second timer. Later loads outside a pay flow mark the delay as over
          // and close the loading dialog.
          if ((isWelcomeShowing) || (isPay))
          {
            isWelcomeShowing = false;
            that.runOnUiThread(new Runnable()
            {
              public void run()
              {
                if (rlWelcomeToPay != null) {
                  webLayout.setVisibility(View.VISIBLE);
                }
              }
            });
            twoSecondsTimer = new Timer();
            twoSecondsTimer.schedule(new TwoSecondsTask(), 2000L);
          }
          else
          {
            isOver2Seconds = true;
            that.runOnUiThread(new Runnable()
            {
              public void run()
              {
                closeLoadingProgressDialog();
              }
            });
          }
        }
        super.onProgressChanged(view, newProgress);
      }
    });
    this.mWebView.setWebViewClient(new WebViewClient()
    {
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        Logger.d("WebviewActivity", "url = " + url);
        // Returning false lets the WebView itself load every link the page opens.
        return false;
      }
      
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        // The layout stays hidden from the start of each page until onPageFinished or
        // TwoSecondsTask shows it.
        isPageStart = true;
        Logger.d("WebviewActivity", "onPageStarted url = " + url);
        webLayout.setVisibility(View.INVISIBLE);
        super.onPageStarted(view, url, favicon);
      }
      
      public void onPageFinished(WebView view, String url)
      {
        Logger.d("WebviewActivity", "onPageFinished: url=" + url + ",isError=" + isError + ", isPageStart=" + isPageStart);
        if ((webLayout == null) || (view == null)) {
          return;
        }
        Logger.d("WebviewActivity", "loadAll | web is show");
        // The back icon is shown only while the WebView has history to go back to.
        if (view.canGoBack()) {
          ivBack.setVisibility(View.VISIBLE);
        } else {
          ivBack.setVisibility(View.INVISIBLE);
        }
        Logger.d("WebviewActivity", "isOver2Secends = " + isOver2Seconds);
        // After an error the layout stays hidden behind the error view. Otherwise it shows at once
        // when the delay is over, or when a new two-second timer fires.
        if (!isError) {
          if (isOver2Seconds) {
            that.runOnUiThread(new Runnable()
            {
              public void run()
              {
                webLayout.setVisibility(View.VISIBLE);
              }
            });
          } else {
            twoSecondsTimer = new Timer();
            twoSecondsTimer.schedule(new TwoSecondsTask(), 2000L);
          }
        }
        hasLoadAll = true;
        isPageStart = false;
        super.onPageFinished(view, url);
      }
      
      public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl)
      {
        // Errors count only while a page is starting. The failing URL is saved so a rebuild tries
        // it again, and the error view is shown.
        if (isPageStart)
        {
          Logger.d("WebviewActivity", "onReceivedError isPageStart = " + isPageStart);
          isError = true;
          tempPayUrl = failingUrl;
          that.runOnUiThread(new Runnable()
          {
            public void run()
            {
              rlError.setVisibility(View.VISIBLE);
            }
          });
        }
      }
    });
  }
  
  /**
   * Sizes the root layout to the display metrics, then finds the views. In a pay flow the web and
   * welcome layouts start hidden. Both branches end with the loading dialog open, since on the UI
   * thread dismissWelcomeView's close runs before the new dialog is shown.
   */
  @SuppressLint({"NewApi"})
  protected void initView()
  {
    Display display = that.getWindowManager().getDefaultDisplay();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getMetrics(realMetrics);
    Logger.d("WebviewActivity", "realMetrics HIGHT = " + realMetrics.heightPixels);
    RelativeLayout webTopLayout = findViewById(R.id.fullweb_main);
    ViewGroup.LayoutParams layoutParams = webTopLayout.getLayoutParams();
    layoutParams.width = realMetrics.widthPixels;
    layoutParams.height = realMetrics.heightPixels;
    webTopLayout.setLayoutParams(layoutParams);
    
    // fullweb_main is the same view just resized; it is the layout that page loading hides and
    // shows.
    this.webLayout = findViewById(R.id.fullweb_main);
    this.mWebView = findViewById(R.id.fullwebview);
    this.mWebView.setBackgroundColor(Color.TRANSPARENT);
    Logger.d("WebviewActivity", "mWebView.getHeight() =" + this.mWebView.getHeight());
    this.rlWelcomeToPay = findViewById(R.id.full_welcome_to_pay);
    if (this.isPay)
    {
      this.webLayout.setVisibility(View.INVISIBLE);
      this.rlWelcomeToPay.setVisibility(View.INVISIBLE);
    }
    this.rlError = findViewById(R.id.full_error);
    this.ivBack = findViewById(R.id.full_iv_back);
    this.ivClose = findViewById(R.id.full_iv_close);
    this.input = findViewById(R.id.fullinput);
    this.input2 = findViewById(R.id.fullinput2);
    
    this.input.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Fires on every change that leaves four trimmed characters, not only on the change that
        // reaches four, so editing a four-character code sends it again.
        if (input.getText().toString().trim().length() == 4) {
          webViewInterface.doCmdInput(1);
        }
      }
      
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void afterTextChanged(Editable s) {}
    });
    this.input2.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if (input2.getText().toString().trim().length() == 4) {
          webViewInterface.doCmdInput(2);
        }
      }
      
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void afterTextChanged(Editable s) {}
    });
    if (this.isPay)
    {
      showWelcomeView();
    }
    else
    {
      Logger.d("WebviewActivity", "initView");
      dismissWelcomeView();
      showLoadingProgressDialog(that, true);
    }
  }
  
  protected void showKeyboard1()
  {
    InputMethodManager inputManager = (InputMethodManager)
      that.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(this.input, 0);
  }
  
  protected void showKeyboard2()
  {
    InputMethodManager inputManager = (InputMethodManager)
      that.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(this.input2, 0);
  }
  
  /**
   * Calls the page's inputOnBlur; the int index goes in unescaped and the two text values are
   * escaped.
   */
  protected void submitInputOnFocus(String inputId, int index, String action)
  {
    mWebView.loadUrl("javascript: inputOnBlur('" + jsStringContent(inputId) + "', '" + index + "', '" + jsStringContent(action) + "')");
  }
  
  /**
   * Loads a URL into the WebView already set up by loadWebView, applying only the basic settings.
   * The URL gets the same orientation suffix as in initData, and is recorded in tempPayUrl so a
   * rebuild reloads it.
   */
  @SuppressLint({"NewApi"})
  public void loadURL(String url)
  {
    if (!url.contains("loadPage")) {
      if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        url = url + "&orientation=" + 0;
      } else {
        url = url + "&orientation=" + 1;
      }
    }
    this.tempPayUrl = url;
    SafeLog.printSafeLog("WebviewActivity", "url = " + url, FilterMode.STRING);
    if (this.mWebView != null)
    {
      WebSettings settings = this.mWebView.getSettings();
      
      settings.setJavaScriptEnabled(true);
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }
      settings.setNeedInitialFocus(false);
      settings.setDefaultTextEncodingName("utf-8");
      Map<String, String> map = getHttpHead(url);
      this.mWebView.loadUrl(url, map);
    }
  }
  
  /**
   * Full WebView setup for the first load. hasLoadAll stays false until onPageFinished. Zoom
   * follows density: low gives CLOSE, medium gives MEDIUM, and high, xhigh and xxhigh give FAR.
   * Other densities, such as 640, keep MEDIUM.
   */
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
  protected void loadWebView(String url)
  {
    this.hasLoadAll = false;
    Logger.d("WebviewActivity", "loadWebView hasLoadAll = " + this.hasLoadAll);
    SafeLog.printSafeLog("WebviewActivity", "loadWebView url = " + url, FilterMode.STRING);
    this.webSettings = this.mWebView.getSettings();
    this.webSettings.setSavePassword(false);
    this.webSettings.setUseWideViewPort(true);
    
    this.webSettings.setLoadWithOverviewMode(true);
    Logger.d("WebviewActivity", "getUseWideViewPort = " + this.webSettings.getUseWideViewPort());
    Logger.d("WebviewActivity", "getLoadWithOverviewMode = " + this.webSettings.getLoadWithOverviewMode());
    
    int screenDensity = that.getResources().getDisplayMetrics().densityDpi;
    Logger.d("WebviewActivity", "screenDensity = " + screenDensity);
    WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
    
    switch (screenDensity)
    {
    case DisplayMetrics.DENSITY_LOW: 
      zoomDensity = ZoomDensity.CLOSE;
      break;
    case DisplayMetrics.DENSITY_MEDIUM: 
      zoomDensity = ZoomDensity.MEDIUM;
      break;
    case DisplayMetrics.DENSITY_HIGH: 
    case DisplayMetrics.DENSITY_XHIGH: 
    case DisplayMetrics.DENSITY_XXHIGH: 
      zoomDensity = ZoomDensity.FAR;
      break;
    default: 
      Logger.d("WebviewActivity", "screenDensity, default case");
    }
    this.webSettings.setDefaultZoom(zoomDensity);
    Logger.d("WebviewActivity", "webSettings.getDefaultZoom = " + this.webSettings.getDefaultZoom());
    
    this.webSettings.setJavaScriptEnabled(true);
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    Logger.d("WebviewActivity", "webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)");
    Logger.d("WebviewActivity", "webSettings.setAppCacheEnabled(true)");
    this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    this.webSettings.setNeedInitialFocus(false);
    this.webSettings.setDefaultTextEncodingName("utf-8");
    // Registered before the load, so the first page can already call it. From API 17 only the
    // methods marked @JavascriptInterface are visible to the page.
    this.mWebView.addJavascriptInterface(this.webViewInterface, "WebViewCallbackInterface");
    Map<String, String> map = getHttpHead(url);
    this.mWebView.loadUrl(url, map);
  }
  
  /**
   * Every activity result goes to the Facebook partner API first. Request 1 is the contact pick
   * started by the page's contacts() call. Its phone number is read from the "data1" column, the
   * old "number" column before Eclair, and handed to the page as setParam key 1. A cancelled pick
   * does nothing more.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Map<String, Object> extraValues = new HashMap();
    extraValues.put("gamesdk_activity", that);
    extraValues.put("request_code", Integer.valueOf(requestCode));
    extraValues.put("result_code", Integer.valueOf(resultCode));
    extraValues.put("facebook_data", data);
    PartnerSDKFacadeImpl.getInstance(that).invokeAPI(PartnerSDKFacadeImpl.API_FACEBOOK_ON_ACTIVITY_RESULT, "facebook", extraValues, null);
    if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (data != null))
    {
      Uri result = data.getData();
      
      Cursor c = that.getContentResolver().query(result, null, null, null, null);
      c.moveToFirst();
      String number = null;
      int index;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
      {
        index = c.getColumnIndexOrThrow("number");
        number = c.getString(index);
      }
      else
      {
        index = c.getColumnIndexOrThrow("data1");
        number = c.getString(index);
      }
      c.close();
      submitSetParam(1, number, "", "");
    }
  }
  
  /**
   * Rebuilds only while the activity is in front (isBack false) and the orientation really
   * changed. It swaps in the login_land or login layout, finds the views again, rewires the
   * listeners and reloads the saved URL or mUrl. mOrientation is updated last.
   */
  public void onConfigurationChanged(Configuration newConfig)
  {
    Logger.d("WebviewActivity", "newConfig orientation = " + newConfig.orientation);
    Logger.d("WebviewActivity", "isBack = " + this.isBack);
    if (!this.isBack)
    {
      Logger.d("WebviewActivity", "mOrientation = " + this.mOrientation);
      if (this.mOrientation != newConfig.orientation) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
          super.setContentView(LayoutInflater.from(this.dynamicContext)
            .inflate(R.layout.login_land, null));
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
          super.setContentView(LayoutInflater.from(this.dynamicContext)
            .inflate(R.layout.login, null));
        }
        initView();
        initListener();
        if (this.tempPayUrl.equals(""))
        {
          Logger.d("WebviewActivity", "tempPayUrl==nul");
          loadWebView(this.mUrl);
        }
        else
        {
          Logger.d("WebviewActivity", "tempPayUrl==" + this.tempPayUrl);
          loadWebView(this.tempPayUrl);
        }
        this.mOrientation = newConfig.orientation;
      }
    }
  }
  
  /**
   * The order matters: initData sets isPay and mUrl, which initView and the load read;
   * initListener needs the views; loadWebView needs both. Without a bundle, super.onCreate and
   * initData are skipped.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    if (savedInstanceState != null) {
      super.onCreate(savedInstanceState);
    }
    this.isWelcomeShowing = true;
    init();
    if (savedInstanceState != null) {
      initData(savedInstanceState);
    }
    initView();
    initListener();
    // tempPayUrl starts empty on a new instance, so the first load normally uses mUrl.
    if (this.tempPayUrl.equals(""))
    {
      Logger.d("WebviewActivity", "tempPayUrl==nul");
      loadWebView(this.mUrl);
    }
    else
    {
      Logger.d("WebviewActivity", "tempPayUrl==" + this.tempPayUrl);
      loadWebView(this.tempPayUrl);
    }
    RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.onCreate", null, null);
  }
  
  protected void onDestroy()
  {
    // The loading dialog is closed after the activity is destroyed, so its window does not stay
    // attached.
    super.onDestroy();
    RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.onDestory", null, null);
    this.isLoading = false;
    closeLoadingProgressDialog();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Logger.d("WebviewActivity", "onKeyDown");
    // Back closes the whole activity instead of stepping through web history, and is reported
    // first. Every other key returns false and is left unhandled here.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.onKeyDown KeyEvent.KEYCODE_BACK", null, null);
      close();
      return true;
    }
    return false;
  }
  
  public void onPause()
  {
    super.onPause();
    // isBack blocks onConfigurationChanged from rebuilding while the activity is not in front.
    this.isBack = true;
    Logger.d("WebviewActivity", "onPause isBack = " + this.isBack);
    RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.onPause", null, null);
    Logger.d("WebviewActivity", "unregisterReceiver");
    // This pairs with the registration in onResume; unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    that.unregisterReceiver(this.showLoadingReceiver);
  }
  
  public void onResume()
  {
    super.onResume();
    this.isBack = false;
    Logger.d("WebviewActivity", "onResume isBack = " + this.isBack);
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction(SHOWLOADING_ACTION);
    this.showLoadingReceiver = new ShowLoadingReceiver();
    that.registerReceiver(this.showLoadingReceiver, myIntentFilter);
    
    RecordDataUtil.reportData(that, getAction(this.mUrl), "WebviewActivity.onResume", null, null);
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  /**
   * Builds a new dialog only when none is showing, so repeated calls do not stack dialogs.
   * canCancel lets the back key dismiss it; touches outside never do.
   */
  protected synchronized void showLoadingProgressDialog(Activity activity, boolean canCancel)
  {
    if ((this.mLoadingDialog == null) || (!this.mLoadingDialog.isShowing()))
    {
      LayoutInflater inflater = LayoutInflater.from(this.dynamicContext);
      View loadingView = inflater.inflate(R.layout.loading_progress_dialog, null);
      this.mLoadingDialog = new LoadingProgressDialog(activity, this.dynamicContext, false, loadingView, null);
      
      this.mLoadingDialog.setCanceledOnTouchOutside(false);
      this.mLoadingDialog.setCancelable(canCancel);
      this.mLoadingDialog.show();
    }
  }
  
  public void onStop()
  {
    super.onStop();
    this.isBack = true;
    Logger.d("WebviewActivity", "onStop isBack = " + this.isBack);
  }
  
  /**
   * Must be called before init and showLoadingProgressDialog, which inflate their layouts with
   * this context.
   */
  public void setDynamicContext(Context dynamicContext)
  {
    Logger.d("WebviewActivity", "setDynamicContext");
    this.dynamicContext = dynamicContext;
  }
  
  public void setOrderInfoListener(CallbackListener<OrderInfo> mOrderInfoListener)
  {
    Logger.d("WebviewActivity", "setOrderInfoListener");
    this.mOrderInfoListener = mOrderInfoListener;
  }
  
  /**
   * From here on every "that." call in this class goes to the proxy activity instead of this
   * object.
   */
  public void setProxy(Activity proxyActivity, String dexPath)
  {
    Logger.d("WebviewActivity", "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
    this.mProxyActivity = proxyActivity;
    that = this.mProxyActivity;
    this.mDexPath = dexPath;
  }
  
  public void setThirdPayResultListener(CallbackListener<String> mthirdPayResultListener)
  {
    Logger.d("WebviewActivity", "setThirdPayResultListener");
    this.mthirdPayResultListener = mthirdPayResultListener;
  }
  
  public void showWelcomeView()
  {
    showLoadingProgressDialog(that, true);
  }
  
  /**
   * Runs on the Timer thread. It writes the same "10001" record as finish under the same guard,
   * zeroes startTime so finish does not write it again, then stops its timer.
   */
  protected class PayTimeoutTask
    extends TimerTask
  {
    protected PayTimeoutTask() {}
    
    public void run()
    {
      that.runOnUiThread(new Runnable()
      {
        public void run() {}
      });
      if ((isPay) && (0L != startTime) && (0L == endTime))
      {
        endTime = System.currentTimeMillis();
        if ((0L != startTime) && (0L != endTime))
        {
          OprStaticsModel record = new OprStaticsModel();
          record.oprID = "10001";
          record.resultCode = "-1";
          
          record.delay = (endTime - startTime <= 0L ? 0L : endTime - startTime);
          record.updateTime = (System.currentTimeMillis() / 1000L + "");
          
          ActiveRecordTableAdapter.insert(that.getApplicationContext(), record);
          Logger.d("WebviewActivity", "Time out + recordModle:");
        }
        startTime = 0L;
      }
      if (timer != null)
      {
        timer.cancel();
        timer.purge();
      }
    }
  }
  
  /**
   * Runs on the Timer thread two seconds after scheduling. It marks the delay as over, shows the
   * layout on the UI thread, and cancels its own timer; a Timer cancelled from inside a task lets
   * that run finish.
   */
  protected class TwoSecondsTask
    extends TimerTask
  {
    protected TwoSecondsTask() {}
    
    public void run()
    {
      Logger.d("WebviewActivity", "twoSecendsTimeTask");
      isOver2Seconds = true;
      that.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (rlWelcomeToPay != null) {
            webLayout.setVisibility(View.VISIBLE);
          }
        }
      });
      if (twoSecondsTimer != null)
      {
        twoSecondsTimer.cancel();
        twoSecondsTimer.purge();
      }
    }
  }
  
  protected int PAY_SUCCESS = 0;
  protected int PAY_FAILED = 1;
  protected int PAY_CANCEL = 2;
  /**
   * The last pay outcome handed to the page: PAY_SUCCESS, PAY_FAILED or PAY_CANCEL. It starts as a
   * cancel.
   */
  protected int payResult = this.PAY_CANCEL;
  /**
   * Switched on or off only when the page sends its extended pay data; true means results go back
   * to the page.
   */
  protected boolean isSubmitPayRes = false;
  protected String providerId = "";
  protected ExtPaymentData extPaymentData = null;
  protected SmsSendObserver smsSendObserver;
  protected Handler mHandler = new Handler();
  
  protected boolean isBack = false;
  /**
   * True from onPageStarted until onPageFinished; only errors inside that window show the error
   * view.
   */
  protected Boolean isPageStart = false;
  protected WebSettings webSettings;
  protected boolean hasLoadAll = false;
  protected boolean isError = false;
  protected boolean isSendSmsInSysterm = false;
  protected Map<String, String> smsReciverTaskSenderMap = new HashMap();
  protected Map<String, String> smsReciverTaskRuleMap = new HashMap();
  protected Map<String, String> smsReciverTaskCallbackMap = new HashMap();
  /**
   * finish unregisters it when it is set.
   */
  protected ContentObserver mObserver = null;
  protected Runnable smsrun = null;
  
  /**
   * The page's JavaScript interface ("WebViewCallbackInterface"): the page's way into the
   * handlers above, each run on the UI thread; goBack, doCmdInput and updateFacebookResult call
   * the page's JavaScript.
   */
  protected class WebViewCallbackInterface
  {
    /**
     * Bridge methods are called on the WebView's JavaScript thread, so UI and WebView work is
     * posted here.
     */
    private void onUi(Runnable runnable)
    {
      that.runOnUiThread(runnable);
    }
    
    /**
     * Returns null for text that is not JSON; recordOprStatics, reportWebOperation and
     * parseExtPaymentData each treat null as nothing to do.
     */
    private JSONObject json(String json)
    {
      try
      {
        return new JSONObject(json);
      }
      catch (JSONException e)
      {
        Logger.e("WebviewActivity", "WebViewCallbackInterface | not JSON: " + e.getMessage());
        return null;
      }
    }
    
    /**
     * WebView.loadUrl has to be called on the UI thread, so page calls are posted too.
     */
    private void javascript(final String call)
    {
      onUi(() -> mWebView.loadUrl("javascript: " + call));
    }
    
    @JavascriptInterface
    public void reportDimensions(String dimensions)
    {
      onUi(() -> WebviewFullActivity.this.reportDimensions(dimensions));
    }
    
    @JavascriptInterface
    public void reportMetrics(String metrics)
    {
      onUi(() -> WebviewFullActivity.this.reportMetrics(metrics));
    }
    
    @JavascriptInterface
    public void recordOprStatics(String record)
    {
      onUi(() -> WebviewFullActivity.this.recordOprStatics(json(record)));
    }
    
    @JavascriptInterface
    public void reportWebOperation(String operation)
    {
      onUi(() -> WebviewFullActivity.this.reportWebOperation(json(operation)));
    }
    
    /** The page's third-party pay data: its pay results are told to the page from now on. */
    @JavascriptInterface
    public void parseExtPaymentData(String data)
    {
      // Both fields are set together on the UI thread. Unparsable data switches page-result mode
      // off again.
      onUi(() -> {
        extPaymentData = WebviewFullActivity.this.parseExtPaymentData(json(data));
        isSubmitPayRes = extPaymentData != null;
      });
    }
    
    @JavascriptInterface
    public void payForThirdSDK(String providerId, String payParams)
    {
      // Not wrapped, because payForThirdSDK posts its own work to the UI thread.
      WebviewFullActivity.this.payForThirdSDK(providerId, payParams);
    }
    
    @JavascriptInterface
    public void handlePayResult(String result, String data)
    {
      // data arrives as a String and handlePayResult reads it through toString; it must not be
      // null when the code is 1.
      onUi(() -> WebviewFullActivity.this.handlePayResult(result, data));
    }
    
    @JavascriptInterface
    public void handleUtilsPayResult(String result)
    {
      onUi(() -> WebviewFullActivity.this.handleUtilsPayResult(result));
    }
    
    @JavascriptInterface
    public void onPayNotified(String payResult)
    {
      // Runs on the bridge thread; onPayNotified posts only the finish to the UI thread.
      WebviewFullActivity.this.onPayNotified(payResult);
    }
    
    @JavascriptInterface
    public void checkPayOrder(String orderid)
    {
      onUi(() -> WebviewFullActivity.this.checkPayOrder(orderid));
    }
    
    @JavascriptInterface
    public void loginWithFacebook(String facebookId, String accessToken)
    {
      onUi(() -> WebviewFullActivity.this.loginWithFacebook(facebookId, accessToken));
    }
    
    @JavascriptInterface
    public void close()
    {
      WebviewFullActivity.this.close();
    }
    
    /** Shows the keyboard for input 1 or 2; any other value hides it. */
    @JavascriptInterface
    public void keyboard(int input)
    {
      onUi(() -> {
        if (input == 1) {
          showKeyboard1();
        } else if (input == 2) {
          showKeyboard2();
        } else {
          hideKeyboard();
        }
      });
    }
    
    /** Lets the player pick a phone number; onActivityResult hands it to the page (setParam 1). */
    @JavascriptInterface
    public void contacts()
    {
      // Request code 1 is what onActivityResult checks to read the chosen number.
      onUi(() -> that.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1));
    }
    
    public void goBack()
    {
      javascript("goBack()");
    }
    
    /** Hands the page the code typed in input 1 or 2. */
    public void doCmdInput(int index)
    {
      // Any index other than 1 reads the second field.
      EditText field = index == 1 ? input : input2;
      javascript("doCmdInput('" + index + "', '" + jsStringContent(field.getText().toString().trim()) + "')");
    }
    
    /**
     * Reports the Facebook login outcome to the page: 0 on success, -25 when the login ends,
     * otherwise the error code.
     */
    public void updateFacebookResult(int code)
    {
      javascript("updateFacebookResult('" + code + "')");
    }
  }
}
