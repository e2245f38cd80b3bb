// Stand-in for the host's Gson response parser.
package com.fenvolin.jalbelor.network.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ApiGsonParser {
    public Object parse(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
