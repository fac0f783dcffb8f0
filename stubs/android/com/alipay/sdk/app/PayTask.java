// Stand-in for the Alipay SDK's PayTask, and behind it the Alipay cashier. pay() keeps the order
// string in the list orders and answers UNPAID: resultStatus 6001 (the user left the cashier) by
// default, 4000 (payment failed) for an empty order. The answer is the static field resultStatus,
// which only tests assign (9000 = paid). The answer string is
// "resultStatus={code};memo={text};result={}".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    /** The cashier's answer to the next payments; only tests assign it. */
    public static String resultStatus = "6001";
    /** Every order string given to pay(), oldest first. */
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    /** Blocks for the payment (here: returns at once) and returns the cashier's answer. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        synchronized (orders) {
            orders.add(orderInfo);
        }
        String status = resultStatus;
        String memo;
        switch (status) {
            case "9000":
                memo = "支付成功";
                break;
            case "8000":
                memo = "正在处理中";
                break;
            case "6001":
                memo = "用户中途取消";
                break;
            default:
                memo = "订单支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
