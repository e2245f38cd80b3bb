/*
 * Wraps a response carrying a list of forwardable goods in data plus a forwardingInfoUrl string;
 * both fields are public and filled by the annotated Gson-based parser.
 */
package com.fenvolin.jalbelor.marketing.tools.model;

import com.fenvolin.jalbelor.network.annotation.HttpResponseParser;
import com.fenvolin.jalbelor.network.parser.ApiGsonParser;

import java.io.Serializable;
import java.util.List;

@HttpResponseParser(parser = ApiGsonParser.class)
public class ForwardGoodsListInfo implements Serializable {
    private static final long serialVersionUID = 6720972569272814381L;
    public List<ForwardGoods> data;
    public String forwardingInfoUrl;

}
