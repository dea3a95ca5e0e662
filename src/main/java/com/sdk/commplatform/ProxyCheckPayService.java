package com.sdk.commplatform;

/**
 * The static shell's service for the pay-result check: runs the dynamic service named by the
 * Intent's extra.class (CheckPayResultService) as ProxyService does.
 */
public class ProxyCheckPayService extends ProxyService {
}
