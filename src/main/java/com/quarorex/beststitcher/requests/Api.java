package com.quarorex.beststitcher.requests;

/**
 * Server addresses. client_base_url has no trailing slash: callers append paths such as
 * "/picstitcher/phone/upgrade".
 */
public class Api {
    public static String client_base_url = "https://api.example";
}
