// Stand-in for the host's raw result: the answer's result as JSON text.
package com.fenvolin.jalbelor.network.parser;

public class ResultValue {
    private final String value;

    public ResultValue(String value) {
        this.value = value;
    }

    public String getStringValue() {
        return value;
    }
}
