package com.dalvovio.freethaitv.models;

/**
 * Body of a view log stamp: which device watched which channel.
 */
public class ApiReqLogInfo {

    private String DEVICE_NAME;
    private String CHANNEL_ID;

    public ApiReqLogInfo(String deviceName, String channelId) {
        this.DEVICE_NAME = deviceName;
        this.CHANNEL_ID = channelId;
    }
}
