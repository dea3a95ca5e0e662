package com.sdk.commplatform.entry;

/** An order as the game's order listener receives it (WebviewFullActivity.setOrderInfoListener). */
public class OrderInfo {
}
