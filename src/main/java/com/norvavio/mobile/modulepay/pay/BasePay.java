package com.norvavio.mobile.modulepay.pay;

public abstract class BasePay {
}
