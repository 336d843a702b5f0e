package com.norvavio.mobile.modulepay.model;

/**
 * Answer of an order creation (handler message 1 in OvsPay). Nothing in this app creates orders,
 * so it carries no fields.
 */
public class OrderResponse {
}
