package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubExtCallback;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.QueryAuthSubExtCallback;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;
import com.sdk.commplatform.dynamic.java.http.gift.data.GiftModel;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.LoginExCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.RefreshSessionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayOrderCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetail;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStatesCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubscribePkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.PkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.TransactionModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordExModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedbackCallback;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribeCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyPasswordCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.entry.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import portal.PortalStandIn;

/** Each CommPlatformImpl request against the portal stand-in, and the reply at the callback. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
    /**
     * Every request in every test is sent through the instance getInstance returns.
     */
    private final CommPlatformImpl impl = CommPlatformImpl.getInstance();
    /**
     * Set in setUp before each test; its last(path) is read by query and sent to get what the
     * portal received.
     */
    private PortalStandIn portal;

    /**
     * Runs before each test method, so each test reads the portal returned by its own Portal.start
     * call.
     */
    @Before
    public void setUp() throws Exception {
        portal = Portal.start();
    }

    /**
     * T is the callback interface, so a lambda such as cb -> impl.getAds(1, cb) compiles only when
     * the impl method takes that callback type.
     */
    interface Request<T> {
        void send(T callback);
    }

    /** The first callback method called, its arguments, and how many calls came. */
    static final class Reached {
        /**
         * Keeps counting after the first call, so the error test can check later that a failure
         * was reported only once.
         */
        final AtomicInteger calls = new AtomicInteger();
        String method;
        /**
         * Starts empty rather than null, so toString prints "[]" for a callback method with no
         * arguments.
         */
        Object[] args = new Object[0];

        /**
         * The cast is unchecked: the caller's declared type decides A, and a wrong type fails with
         * ClassCastException where the result is used.
         */
        @SuppressWarnings("unchecked")
        <A> A arg(int i) {
            return (A) args[i];
        }

        @Override
        public String toString() {
            // Gives strings such as "onSubGiftSuccess[CODE-2]", which the asserts compare whole.
            return method + Arrays.toString(args);
        }
    }

    /** Sends the request with a callback of the given type and waits for its first call. */
    private <T> Reached call(Class<T> type, Request<T> request) throws Exception {
        final Reached reached = new Reached();
        final CountDownLatch done = new CountDownLatch(1);
        // A new proxy per call, so the counts and arguments of one request never mix with those of
        // another.
        request.send(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    // Only the first invocation records and releases the latch; later ones are
                    // only counted, so they cannot overwrite method or args.
                    if (reached.calls.incrementAndGet() == 1) {
                        reached.method = method.getName();
                        // Reflection passes null for a method with no parameters, which is turned
                        // into an empty array here.
                        reached.args = args == null ? new Object[0] : args;
                        done.countDown();
                    }
                    // Returning null fits the callbacks' void methods.
                    return null;
                })));
        // Waits up to 10 seconds; the test fails with "no callback" if the proxy was not invoked
        // in that time.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return reached;
    }

    /**
     * Returns the query string of the portal's last request for the action, e.g. "init" gives the
     * query sent to "/tpf/i/init.action".
     */
    private String query(String action) {
        return sent(action).query;
    }

    /**
     * Builds the same path the adapters' constants use, so "recordData2" matches
     * "/tpf/i/recordData2.action".
     */
    private PortalStandIn.Request sent(String action) {
        return portal.last("/tpf/i/" + action + ".action");
    }

    @Test
    public void initRequestSendsTheModelAndTheReplyFillsEveryField() throws Exception {
        InitModel init = new InitModel();
        init.appId = "app1";
        init.sdkVersion = "1.1.1.0";
        init.appVersion = "3";
        InitResultModel r = call(InitCallback.class, cb -> impl.initServer(init, cb)).arg(0);
        // The three set fields are expected in the query in the order appId, sdkVersion,
        // appVersion.
        assertEquals("appId=app1&sdkVersion=1.1.1.0&appVersion=3", query("init"));
        // Compares the whole toString, so any field the parser drops or misreads changes the
        // string.
        assertEquals("InitResultModel [operResultCode=0, operDesc=ok, appFile=AppFile [url=null, "
                + "patchURL=null, hash=0f1e2d, size=2048, "
                + "version=2.0, updateType=1], ad=[AD [id=ad1, imageUrl=http://127.0.0.1:18321/ads/ad1.png, "
                + "linkUrl=http://127.0.0.1:18321/tpf/ad1.html]], smsCode=[SmsCode [payCode=pc1, money=1, "
                + "smsContent=PAY1, smsPort=10086], SmsCode [payCode=pc2, money=2, smsContent=PAY2, smsPort=10086]], "
                + "sdkFile=SdkFile [sdkVersion=1.1.2.0, sdkUpdateType=1, url=http://127.0.0.1:18321/download/"
                + "gamesdk.apk, hash=a1b2c3], maxQueryInterVal=60, queryIntervals=5, smsCmd=SmsCmdModel "
                + "[smsPort=10010, smsContent=REG], serverTime=20260101120000, specialScenePolicy=2, "
                + "adTimeStamp=20260101, gstorePackageName=com.example.store, tracePeriod=30, authToken=auth-0001, "
                + "authTokenExpires=120, autoLoginFailPolicy=1, extSDKInfoList=[ExtSDKInfo [providerId=100083, "
                + "pid=edata, appid=ext-app-1]], hostingInfo=HostingInfo [clientID=client-1, spId=sp-1, "
                + "hostingUrl=http://127.0.0.1:18321/hosting], payMode=3, providerID=100083, nonce=n-42, "
                + "loginMode=2, ppdMode=1, payConfirm=1, token=tok-init, expire=30, "
                + "urlToGetMSISDN=http://127.0.0.1:18321/tpf/msisdn.html, msisdn=8613800000000]", r.toString());
        // appSecret and spPassword are not part of toString, so they are checked on their own.
        assertEquals("ext-secret-1", r.extSDKInfoList.get(0).appSecret);
        assertEquals("sp-pass", r.hostingInfo.spPassword);
    }

    @Test
    public void initReplyWithoutAnElementKeepsTheFieldsDefault() throws Exception {
        // A reply holding only the result code and the two file URLs, to see which fields keep
        // their defaults.
        portal.reply("/tpf/i/init.action", 200, "<r><operResultCode>0</operResultCode><sdkFile><url>s</url>"
                + "</sdkFile><appFile><url>a</url></appFile></r>");
        InitResultModel r = call(InitCallback.class, cb -> impl.initServer(new InitModel(), cb)).arg(0);
        // Missing elements are expected to leave tracePeriod 60, payConfirm -1, token "" and an
        // empty, non-null ad list.
        assertEquals(60, r.tracePeriod);
        assertEquals(-1, r.payConfirm);
        assertEquals("", r.token);
        assertEquals("a", r.appFile.url);
        assertEquals("s", r.sdkFile.url);
        assertEquals(0, r.ad.size());
    }

    @Test
    public void loginAndSessionRequests() throws Exception {
        // logout takes no callback; its query, "code=bye", is checked at the end, since last()
        // keeps one request per action.
        impl.logout("bye");
        // validApp's success carries no arguments, hence the empty brackets.
        assertEquals("onValidAppSuccess[]", call(ValidAppCallback.class, cb -> impl.validApp("a1", "t1", "s1", cb)).toString());
        assertEquals("appId=a1&time=t1&sign=s1", query("validApp"));
        // The reply's session id sess-0002 differs from the sess-0001 sent, so the assert shows
        // the value comes from the reply.
        assertEquals("onRefreshSessionSuccess[sess-0002]",
                call(RefreshSessionCallback.class, cb -> impl.refreshSession("sess-0001", cb)).toString());
        assertEquals("sessionId=sess-0001", query("refreshSession"));
        CheckVersionModel version = new CheckVersionModel();
        version.appId = "a1";
        version.appVersion = "1.0";
        AppFile appFile = call(CheckVersionCallback.class, cb -> impl.checkVersion(version, cb)).arg(0);
        assertEquals("2.0 http://127.0.0.1:18321/download/game.apk", appFile.version + " " + appFile.url);
        assertEquals("appId=a1&appVersion=1.0", query("checkVersion"));
        ClientLoginModel client = new ClientLoginModel();
        client.account = "player";
        client.password = "pw";
        LoginResultModel login = call(ClientLoginCallback.class, cb -> impl.clientLogin(client, cb)).arg(0);
        assertEquals("u100 tok-login sess-login", login.userId + " " + login.token + " " + login.sessionId);
        assertEquals("account=player&password=pw", query("clientLogin"));
        AutoLoginModel auto = new AutoLoginModel();
        auto.msisdn = "86138";
        auto.token = "tok-init";
        login = call(AutoLoginCallback.class, cb -> impl.autoLogin(auto, cb)).arg(0);
        assertEquals("tok-auto", login.token);
        assertEquals("msisdn=86138&token=tok-init", query("autoLogin"));
        GuestLoginModel third = new GuestLoginModel();
        third.accountType = "facebook";
        third.thirdId = "fb1";
        third.accessToken = "fbtok";
        // ndLoginEx sends the GuestLoginModel's account type, third-party id and access token to
        // the loginEx action.
        login = call(LoginExCallback.class, cb -> impl.ndLoginEx(third, cb)).arg(0);
        assertEquals("u200 sess-third", login.userId + " " + login.sessionId);
        assertEquals("accountType=facebook&thirdId=fb1&accessToken=fbtok", query("loginEx"));
        assertEquals("onValidTokenSuccess[u100]",
                call(ValidTokenCallback.class, cb -> impl.validToken("t", "s", "g", "d", cb)).toString());
        // validToken's four strings go out as token, sessionId, sig and sdkSig, in that order.
        assertEquals("token=t&sessionId=s&sig=g&sdkSig=d", query("validToken"));
        assertEquals("code=bye", query("logout"));
    }

    @Test
    public void payRequests() throws Exception {
        assertEquals("onSendSmsSuccess[T-sms-1]", call(SendSmsCallback.class, cb -> impl.sendSms("pc1", "1", 1.5, cb)).toString());
        // The double 1.5 is sent as "1.5" after the two string values.
        assertEquals("paycode=pc1&money=1&pmoney=1.5", query("sendSms"));
        CreatePayModel order = new CreatePayModel();
        order.token = "t";
        order.productId = "p1";
        order.price = "0.99";
        order.gsOrderId = "gs1";
        assertEquals("onCreatePayOrderSuccess[T-order-1, http://127.0.0.1:18321/tpf/pay.html]",
                call(CreatePayOrderCallback.class, cb -> impl.createPayOrder(order, cb)).toString());
        assertEquals("token=t&productId=p1&price=0.99&gsOrderId=gs1", query("createPayOrder"));
        UnipayExtModel direct = new UnipayExtModel();
        direct.payType = "migu";
        assertEquals("onDirectPaySuccess[T-direct-1]", call(DirectPayCallback.class, cb -> impl.directPay(direct, cb)).toString());
        // Only payType is set; the unset token, productId and price are expected as empty values
        // rather than left out.
        assertEquals("token=&productId=&price=&payType=migu", query("directPay"));
        assertEquals("onCheckPayResult[1]",
                call(CheckPaySuccessCallback.class, cb -> impl.checkPaySuccess("t", "T-order-1", "gs1", cb)).toString());
        assertEquals("token=t&transactionSN=T-order-1&gsOrderId=gs1", query("checkPaySuccess"));
        Vector<SkuDetail> skus = call(QuerySkuDetailCallback.class, cb -> impl.querySkuDetail("t", "inapp", "s", "g", cb)).arg(0);
        // Checks the second SKU, so the list order from the reply is checked too.
        assertEquals("p2 Gold 4.99", skus.get(1).productId + " " + skus.get(1).title + " " + skus.get(1).price);
        assertEquals("token=t&skuType=inapp&smsessionId=s&smsdkSig=g", query("querySkuDetail"));
        assertEquals("onGetVirtualBalanceSuccess[120]", call(GetVirtualBalanceCallback.class, cb -> impl.getVirtualBalance("t", cb)).toString());
        assertEquals("token=t", query("getVirtualBalance"));
    }

    @Test
    public void packageAndSubscriptionRequests() throws Exception {
        Vector<PkgModel> pkgs = call(GetPkgListCallback.class, cb -> impl.getPkgList("t", "s", cb)).arg(0);
        assertEquals("2 vip2 VIP year 99", pkgs.size() + " " + pkgs.get(1).pkgId + " " + pkgs.get(1).pkgName + " " + pkgs.get(1).price);
        assertEquals("token=t&sessionId=s", query("getPkgList"));
        pkgs = call(QuerySubscriptionCallback.class, cb -> impl.querySubscription(86, "t", "s", cb)).arg(0);
        assertEquals("vip1 20270131235959", pkgs.get(0).pkgId + " " + pkgs.get(0).expireTime);
        // The int 86 is sent as "regionCode=86" ahead of token and sessionId.
        assertEquals("regionCode=86&token=t&sessionId=s", query("querySubscription"));
        PkgModel pkg = call(GetPkgInfoCallback.class, cb -> impl.getPkgInfo("t", "s", cb)).arg(0);
        assertEquals("VIP month", pkg.pkgName);
        Vector<GiftModel> gifts = call(GetMyGiftCallback.class, cb -> impl.getMyGift("t", cb)).arg(0);
        assertEquals("g1 CODE-1", gifts.get(0).gid + " " + gifts.get(0).code);
        Vector<TransactionModel> states = call(GetTransactionStatesCallback.class, cb -> impl.getTransactionStates("t", cb)).arg(0);
        assertEquals("T-order-1 paid", states.get(0).transactionSN + " " + states.get(0).state);
        assertEquals("token=t", query("getTransactionStates"));
        SubPremiumPkgModel sub = new SubPremiumPkgModel();
        sub.token = "t";
        sub.sessionId = "s";
        sub.pkgId = "vip1";
        // subPremiumPkgRequest's success carries the new expiry time from the reply.
        assertEquals("onSubscribePkgSuccess[20270228235959]",
                call(SubscribePkgCallback.class, cb -> impl.subPremiumPkgRequest(sub, cb)).toString());
        assertEquals("token=t&sessionId=s&pkgId=vip1", query("subPremiumPkg"));
        assertEquals("onAuthSubscribeSuccess[20270131235959]",
                call(AuthSubscribeCallback.class, cb -> impl.authSubscribe("g1", "1", cb)).toString());
        assertEquals("gid=g1&status=1", query("authSubscribe"));
        // The int status 1 is sent as "status=1".
        assertEquals("onAuthSubExtSuccess[20270131235959]", call(AuthSubExtCallback.class, cb -> impl.authSubExt("t", 1, cb)).toString());
        assertEquals("token=t&status=1", query("authSubExt"));
        assertEquals("onQueryAuthSubExtSuccess[1, 20270131235959]",
                call(QueryAuthSubExtCallback.class, cb -> impl.queryAuthSubExt("t", 0, "s", cb)).toString());
        assertEquals("token=t&status=0&sessionId=s", query("queryAuthSubExt"));
    }

    @Test
    public void giftRequests() throws Exception {
        Reached list = call(GetGiftListCallback.class, cb -> impl.getGiftList("t", 0, 2, 1, "new", cb));
        // onGetGiftListSuccess's first argument is expected to be the total, 5, and the second the
        // page of gifts.
        assertEquals(5, (int) list.<Integer>arg(0));
        assertEquals("g2 Gold chest", list.<Vector<GiftModel>>arg(1).get(1).gid + " " + list.<Vector<GiftModel>>arg(1).get(1).name);
        assertEquals("token=t&start=0&num=2&from=1&type=new", query("getGiftList"));
        assertEquals("onSubGiftSuccess[CODE-2]", call(SubGiftCallback.class, cb -> impl.subGift("t", "g2", cb)).toString());
        assertEquals("token=t&gid=g2", query("subGift"));
        list = call(GetSubGiftListCallback.class, cb -> impl.getSubGiftList("t", 0, 10, cb));
        assertEquals("1 CODE-1", list.args[0] + " " + list.<Vector<GiftModel>>arg(1).get(0).code);
        assertEquals("token=t&start=0&num=10", query("getSubGiftList"));
    }

    @Test
    public void userRequestsAndPictureUpload() throws Exception {
        UserProfile user = call(QueryUserCallback.class, cb -> impl.queryUser("t", "1", "s", cb)).arg(0);
        assertEquals("Player One 1 19900101", user.nickName + " " + user.sex + " " + user.birthday);
        assertEquals("token=t&loginType=1&sessionId=s", query("queryUser"));
        // The & and the spaces in the new nick name test the form-encoding of the modify query.
        user.nickName = "Ann & Bo";
        assertEquals("onModifyUserSuccess[]", call(ModifyUserCallback.class, cb -> impl.modifyUser("t", "s", user, cb)).toString());
        assertEquals("token=t&sessionId=s&nickName=Ann+%26+Bo&sex=1&birthday=19900101", query("modifyUser"));
        assertEquals("onModifyPasswordSuccess[]",
                call(ModifyPasswordCallback.class, cb -> impl.modifyPassword("t", "2", "s", cb)).toString());
        assertEquals("token=t&passwordType=2&sessionId=s", query("modifyPassword"));
        // No headpic.jpg exists in the app's files yet, so the expected result is onHttpError with
        // -1 as its second argument.
        Reached noPicture = call(FileUploadCallBack.class, cb -> impl.fileUpload(RuntimeEnvironment.getApplication(), "t", cb));
        assertEquals("onHttpError -1", noPicture.method + " " + noPicture.args[1]);
        // Writes three bytes as headpic.jpg in the app's private files; the upload that follows is
        // expected to send exactly those bytes as its body.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("headpic.jpg", 0)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals("onFileUploadSuccess[http://127.0.0.1:18321/pic/u100.jpg]",
                call(FileUploadCallBack.class, cb -> impl.fileUpload(RuntimeEnvironment.getApplication(), "t", cb)).toString());
        assertEquals("token=t", query("fileUpload"));
        assertEquals("[1, 2, 3]", Arrays.toString(sent("fileUpload").body));
    }

    @Test
    public void recordsReportsAdsAndFeedback() throws Exception {
        // Only two fields are set, and operationName holds '<' and '&', to test both the leaving
        // out of null fields and the escaping.
        RecordModel2 row = new RecordModel2();
        row.webviewName = "pay";
        row.operationName = "a<b&c";
        RecordDataReqModel one = new RecordDataReqModel();
        one.records.add(row);
        RecordData2ReqModel two = new RecordData2ReqModel();
        two.records.add(row);
        RecordData3ReqModel three = new RecordData3ReqModel();
        three.records.add(row);
        // One row shared by the three operation-row requests, which are all expected to send this
        // same body.
        String rows = "<records><record><webviewName>pay</webviewName><operationName>a&lt;b&amp;c</operationName>"
                + "</record></records>";
        assertEquals("onRecordDataSuccess[]", call(RecordDataCallback.class, cb -> impl.recordData(one, cb)).toString());
        assertEquals(rows, new String(sent("recordData").body, StandardCharsets.UTF_8));
        // For the second and third models only the body is checked, not the callback method.
        call(RecordDataCallback.class, cb -> impl.recordData(two, cb));
        assertEquals(rows, new String(sent("recordData2").body, StandardCharsets.UTF_8));
        call(RecordDataCallback.class, cb -> impl.recordData(three, cb));
        assertEquals(rows, new String(sent("recordData3").body, StandardCharsets.UTF_8));
        RecordExModel step = new RecordExModel();
        step.number = "7";
        step.value = "901";
        step.orderId = "o1";
        RecordDataExReqModel ex = new RecordDataExReqModel();
        ex.records.add(step);
        assertEquals("onRecordDataSuccess[]", call(RecordDataCallback.class, cb -> impl.recordData(ex, cb)).toString());
        assertEquals("<records><record><number>7</number><value>901</value><orderId>o1</orderId></record></records>",
                new String(sent("recordDataEx").body, StandardCharsets.UTF_8));
        // delay is an int and is expected in the body as the text 250.
        OprStaticsModel opr = new OprStaticsModel();
        opr.oprID = "10001";
        opr.resultCode = "-1";
        opr.delay = 250;
        opr.updateTime = "1700000000";
        ActiveRecordModel active = new ActiveRecordModel();
        active.records.add(opr);
        assertEquals("onActiveRecordSuccess[]", call(ActiveRecordCallback.class, cb -> impl.activeRecord(active, cb)).toString());
        assertEquals("<records><oprStatics><oprID>10001</oprID><resultCode>-1</resultCode><delay>250</delay>"
                + "<updateTime>1700000000</updateTime></oprStatics></records>",
                new String(sent("activeRecord").body, StandardCharsets.UTF_8));
        RptPayResultModel pay = new RptPayResultModel();
        pay.resultCode = "901";
        pay.orderId = "o1";
        assertEquals("onRptPayResultSuccess[]", call(RptPayResultCallback.class, cb -> impl.rptPayResult(pay, cb)).toString());
        assertEquals("resultCode=901&orderId=o1", query("rptPayResult"));
        Reached ads = call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("[AD [id=ad1, imageUrl=http://127.0.0.1:18321/ads/ad1.png, linkUrl=http://127.0.0.1:18321/tpf/ad1.html]]",
                ads.args[0].toString());
        assertEquals("type=1", query("getAds"));
        assertEquals("onFeedbackSuccess[]", call(FeedbackCallback.class, cb -> impl.userFeedback("t", "86", "too slow?", cb)).toString());
        assertEquals("token=t&msisdn=86&feedback=too+slow%3F", query("feedback"));
    }

    @Test
    public void errorRepliesReachTheCallbackAsCommonErrors() throws Exception {
        // A non-zero result code, 3001, is expected to reach onCommonInterfaceError with that code
        // as its second argument.
        portal.reply("/tpf/i/getAds.action", 200, "<r><operResultCode>3001</operResultCode></r>");
        Reached error = call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("onCommonInterfaceError 3001", error.method + " " + error.args[1]);
        // An ad element without its closing tag makes the reply malformed, which is expected to
        // report -1.
        portal.reply("/tpf/i/getAds.action", 200, "<r><operResultCode>0</operResultCode><ad><id>x</ad></r>");
        error = call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("onCommonInterfaceError -1", error.method + " " + error.args[1]);
        portal.reply("/tpf/i/getAds.action", 200, "<<not xml>>");
        error = call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("onCommonInterfaceError -1", error.method + " " + error.args[1]);
        // A second request gives time for any duplicate call to the earlier callback to arrive
        // before its count is checked.
        call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("a reply that is not XML is reported once", 1, error.calls.get());
        // An empty body is expected to report -1 once, checked the same way with a following
        // request.
        portal.reply("/tpf/i/getAds.action", 200, "");
        error = call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        call(GetAdsCallback.class, cb -> impl.getAds(1, cb));
        assertEquals("an empty reply is reported once", "onCommonInterfaceError -1 1",
                error.method + " " + error.args[1] + " " + error.calls.get());
    }
}
