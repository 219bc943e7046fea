package com.dalvovio.freethaitv.models;

/**
 * Answer of a view log stamp. The app looks only at the HTTP code.
 */
public class ApiRespLogInfo {

    private String result;
}
