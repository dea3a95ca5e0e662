/*
 * Declares the success method of the transaction states request, which hands over the orders with
 * their states as one Vector; failures arrive through the methods inherited from IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.TransactionModel;

import java.util.Vector;

/**
 * The result of getTransactionStates; errors come as IRequestCallBack's.
 */
public interface GetTransactionStatesCallback extends IRequestCallBack {
    void onGetTransactionStatesSuccess(Vector<TransactionModel> transactions);
}
