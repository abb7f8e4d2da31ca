/*
 * Starts payments in two ways. weixinPay copies the server's prepared pay fields into a WeChat
 * PayReq and sends it through the WeChat SDK. getOrderInfo and getSignType build the text pieces
 * of a gateway order string, as quoted key="value" pairs joined by "&".
 */
package com.lorlano.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.data.yelj.PayIdData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {
    public static final int SDK_PAY_FLAG = 1;
    //微信支付
    public static void weixinPay(Context contenxt, MallGoodsdata netResu){
        // A null response is skipped silently, with no toast and no request.
        if(netResu!=null)
        {
            // The API is created without an app id, so registerApp must run before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(contenxt, null);
            api.registerApp(Consts.APP_ID);
            PayReq   req = new PayReq();
            // Every field, including the sign, is copied unchanged from the server response, so
            // none may be altered here.
            req.appId=netResu.getPay().getAppid();
            req.partnerId=netResu.getPay().getPartnerId();
            req.prepayId=netResu.getPay().getPrepayId();
            req.nonceStr=netResu.getPay().getNonceStr();
            req.timeStamp=netResu.getPay().getTimeStamp();
            req.packageValue=netResu.getPay().getPackageValue();
            req.sign=netResu.getPay().getSign();

            Toast.makeText(contenxt, "正前往微信支付", Toast.LENGTH_SHORT).show();
            // Hands the request to the WeChat app; this method gets no payment result back.
            api.sendReq(req);
        }
    }




    /**
     * create the order info. 创建订单信息
     *
     */
    public static String getOrderInfo(String out_trade_no, PayIdData payDatTemp, String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" +  payDatTemp.getPartnerId() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payDatTemp.getSeller() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" +  payDatTemp.getNotifyUrl() + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // For example, out_trade_no A1 and price 0.01 give
        // ...&out_trade_no="A1"...&total_fee="0.01"... Values are inserted as they are, so callers
        // must pass values free of quotes and "&".
        return orderInfo ;

    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public static String getSignType() {
        // Returns only the fragment naming RSA; no signature is computed in this class.
        return "sign_type=\"RSA\"";
    }

}
