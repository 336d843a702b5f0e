/*
 * Keeps payment settings (client id, client key, build mode, region) in one lazily created
 * instance shared by the whole process. init copies them from a PayConfig and passes the log level
 * and tag on to PayLog. HttpUtils reads the key, id and region back on every request, so init
 * should run before any request.
 */
package com.norvavio.mobile.modulepay;

import com.norvavio.mobile.modulepay.log.PayLog;
import com.norvavio.mobile.modulepay.pay.GooglePay;
import com.norvavio.mobile.modulepay.pay.OvsPay;

public class PayModule {

    private String clientKey;

    private String clientId;

    private String buildMode;

    private static PayModule mPayModule;

    private String region;

    public synchronized static PayModule getPayModule(){
        // The synchronized method makes check-and-create atomic, so concurrent first callers share
        // one instance.
        if(mPayModule == null){
            mPayModule = new PayModule();
        }
        return  mPayModule;
    }

    public void init(PayConfig config){
        // Null config values leave the previous setting in place, so a second init can update
        // fields selectively.
        if(config.getClientId() != null){
            setClientId(config.getClientId());
        }

        if(config.getAppSecret() != null) {
            setClientKey(config.getAppSecret());
        }

        if(config.getBuildMode() != null){
            setBuildMode(config.getBuildMode());
        }else{
            // Build mode falls back to "debug" when the config gives none.
            setBuildMode("debug");
        }

        setLogLevel(config.getLogLevel(),config.getLogTag());
    }

    /**
     * Each call returns a new GooglePay, whether payType is "GP" or not; a null payType throws
     * NullPointerException.
     */
    public OvsPay getPayInstance(String payType){
        if(payType.equalsIgnoreCase("GP")){
            return new GooglePay();
        }

        // fallback
        return new GooglePay();
    }

    /**
     * A level of zero or below keeps PayLog's current level, and a null tag keeps its current tag.
     */
    private void setLogLevel(int logLevel,String tag){
        if(logLevel > 0){
            PayLog.setLevel(logLevel);
        }

        if(tag != null) {
            PayLog.TAG = tag;
        }
    }
    public String getClientKey() {
        return clientKey;
    }

    private void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientId() {
        return clientId;
    }

    private void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getBuildMode() {
        return buildMode;
    }

    public void setBuildMode(String buildMode) {
        this.buildMode = buildMode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
