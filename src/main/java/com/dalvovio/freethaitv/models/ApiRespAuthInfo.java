package com.dalvovio.freethaitv.models;

/**
 * The API token, sent afterwards in the x-access-token header.
 */
public class ApiRespAuthInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
