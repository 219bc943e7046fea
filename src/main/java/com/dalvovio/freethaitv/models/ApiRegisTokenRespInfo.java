package com.dalvovio.freethaitv.models;

/**
 * Answer of the streaming token registration.
 */
public class ApiRegisTokenRespInfo {

    private String result;

    public String getResult() {
        return result;
    }
}
