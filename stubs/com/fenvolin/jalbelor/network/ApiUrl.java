// Stand-in for the host's API address builder; the addresses lead to the in-process back end.
package com.fenvolin.jalbelor.network;

public final class ApiUrl {
    static final String BASE = "https://api.marketing.example/";

    private ApiUrl() {
    }

    public static String createUrl(String path) {
        return BASE + path;
    }
}
