package com.dalvovio.freethaitv.models;

/**
 * The device's public IP as the lookup service sees it.
 */
public class ApiRespIPInfo {

    private String ip;

    public String getIp() {
        return ip;
    }
}
