package com.wangyin.wepay;

import java.io.Serializable;

/** Stand-in for the WePay SDK's payment result (the payment service can't be had here). */
public class TradeResultInfo implements Serializable {
    public String token;
}
