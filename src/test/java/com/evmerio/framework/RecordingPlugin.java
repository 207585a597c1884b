package com.evmerio.framework;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A plugin that records each call it gets, and takes log and showAd calls when told to. */
public class RecordingPlugin extends PluginBase {
    public final List<String> calls = new ArrayList<>();
    private final boolean mTakes;

    public RecordingPlugin(boolean takes) {
        mTakes = takes;
    }

    /** How often the log has the message under the tag. */
    public static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public boolean onLog(String value) {
        calls.add("log " + value);
        return mTakes;
    }

    @Override
    public boolean onShowAd(int type) {
        calls.add("showAd " + type);
        return mTakes;
    }

    @Override
    public void onPay(String orderSerial, String productID, String price, String productName, String extInfo) {
        calls.add("pay " + orderSerial);
    }

    @Override
    public void onAcknowledgePayOrder() {
        calls.add("acknowledge");
    }
}
