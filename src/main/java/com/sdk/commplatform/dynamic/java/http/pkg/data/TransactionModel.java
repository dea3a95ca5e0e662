package com.sdk.commplatform.dynamic.java.http.pkg.data;

/**
 * One order of the transaction states reply.
 */
public class TransactionModel {
    public String transactionSN;
    public String state;
}
