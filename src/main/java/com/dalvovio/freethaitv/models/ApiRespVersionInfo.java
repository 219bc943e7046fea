package com.dalvovio.freethaitv.models;

/**
 * The server's app version, compared for an exact match with the app's own.
 */
public class ApiRespVersionInfo {

    private int version;

    public int getVersion() {
        return version;
    }
}
