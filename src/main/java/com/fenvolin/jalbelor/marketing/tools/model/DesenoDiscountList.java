/*
 * Wraps a server response whose result key holds a list of discount entries, parsed by the
 * Gson-based parser named in the annotation.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.fenvolin.jalbelor.network.annotation.HttpResponseParser;
import com.fenvolin.jalbelor.network.parser.ApiGsonParser;

import java.io.Serializable;
import java.util.List;

@HttpResponseParser(parser = ApiGsonParser.class)
public class DesenoDiscountList implements Serializable {
    private static final long serialVersionUID = 3194953695724277433L;
    private List<DesenoDiscount> result;
}
