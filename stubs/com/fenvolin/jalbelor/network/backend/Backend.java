// Stand-in for the marketing back end, in-process: one method per call, state in memory, started
// from seed.json on the class path (or the file named by the system property
// "marketing.backend.seed") and started afresh for each new application or seed file. Every answer is computed
// from the state; a missing or malformed parameter or a refused action answers an error status.
// "Now" is new Date(), the wall clock (Robolectric turns System.currentTimeMillis into its own clock).
package com.fenvolin.jalbelor.network.backend;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualator.framework.Framework;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Backend {
    private static final String SEED = "com/fenvolin/jalbelor/network/backend/seed.json";
    private static final String H5 = "https://h5.marketing.example/";
    private static final String SHOP = "https://shop.example/";
    private static final String CDN = "https://cdn.shop.example/";

    private static List<Object> loadedFrom;
    private static JSONObject state;
    private static int serial;
    private static final Set<Integer> bought = new HashSet<>();

    private Backend() {
    }

    /** Answers {"status":{"code","message","description"},"result"} as JSON text. */
    public static synchronized String request(String path, String version, String params) {
        start();
        return answer(path, version, JSON.parseObject(params)).toJSONString();
    }

    /** A test's own purchase: tools of that type answer status 1 until the back end starts afresh. */
    public static synchronized void markBought(int toolType) {
        start();
        bought.add(toolType);
    }

    private static void start() {
        List<Object> source = Arrays.asList(Framework.appContext(), System.getProperty("marketing.backend.seed"));
        if (state == null || !source.equals(loadedFrom)) {
            state = JSON.parseObject(readSeed());
            loadedFrom = source;
            serial = 9000;
            bought.clear();
        }
    }

    /** A state that cannot answer (e.g. a seed without that part) answers a server error. */
    private static JSONObject answer(String path, String version, JSONObject params) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", call(path, version, params));
            answer.put("status", status(0, "OK", ""));
        } catch (Refusal r) {
            answer.put("status", status(r.code, r.getMessage(), r.description));
        } catch (RuntimeException e) {
            answer.put("status", status(500, "服务器错误", String.valueOf(e)));
        }
        return answer;
    }

    private static Object call(String path, String version, JSONObject p) {
        if (p == null) {
            p = new JSONObject();
        }
        switch (path) {
            case "wdmerge/popularization.home":
                return merge(p);
            case "pbserver/popularization.getConf":
                return "2.0".equals(version) ? confV2() : confV1(version);
            case "pbserver/popularization.recordVisit":
                return recordVisit(p);
            case "market/getToolStatus":
                return toolStatus(p);
            case "wdadplan/user.getBalance":
            case "mclaren/user.getBalance":
                return obj("balance", state.getString("adBalance"));
            case "promotionarena/secret.getSecretPromotion":
                return getPromotions(p);
            case "promotionarena/secret.addSecretPromotion":
                return addPromotion(p);
            case "promotionarena/secret.delSecretPromotion":
                return delPromotion(p);
            case "wdpoint/rp.queryPointBalance":
                return obj("pointBalance", state.getIntValue("pointBalance"));
            case "wdpoint/rp.createRp":
                return createRp(p);
            case "wditem/itemSearch.getPointPriceItemCount":
                return pointPriceItemCount();
            case "wdappser/jf.getShareConfig":
                return state.getJSONObject("shareConfig");
            case "wd/market/discount/getActiveSeckillItem4Wd":
                return getDiscounts(p);
            case "wd/market/discount/setSeckillItem4Wd":
                return setDiscount(p);
            case "wd/market/discount/deleteSeckillItem4Wd":
                return delDiscount(p);
            case "wd/seller/forwardingInto/getList":
                return forwardGoods(p);
            default:
                throw new Refusal(404, "接口不存在", path);
        }
    }

    // ---- tools home ----

    /** Runs each source API (version 1.0) and answers each under its apiName. */
    private static JSONObject merge(JSONObject p) {
        JSONArray apis = p.getJSONArray("sourceApis");
        if (apis == null || apis.isEmpty()) {
            throw bad("sourceApis");
        }
        JSONObject out = new JSONObject();
        for (int i = 0; i < apis.size(); i++) {
            JSONObject api = apis.getJSONObject(i);
            String name = api == null ? null : api.getString("apiName");
            if (name == null || name.startsWith("wdmerge/")) {
                throw bad("sourceApis[" + i + "].apiName");
            }
            out.put(name, answer(name, "1.0", api.getJSONObject("param")));
        }
        return out;
    }

    private static JSONObject confV1(String version) {
        if (!"1.0".equals(version)) {
            throw bad("version");
        }
        return obj("modules", withTools(state.getJSONArray("modules"), "services"));
    }

    private static JSONObject confV2() {
        JSONObject conf = state.getJSONObject("conf");
        JSONObject out = new JSONObject();
        out.put("banners", conf.get("banners"));
        out.put("sphere", conf.get("sphere"));
        out.put("tips", conf.get("tips"));
        out.put("recommendCardList", withTools(conf.getJSONArray("recommendCardList"), "popularizationList"));
        out.put("recommendCategory", withTools(conf.getJSONObject("recommendCategory"), "popularizationList"));
        out.put("categoryList", withTools(conf.getJSONArray("categoryList"), "popularizationList"));
        JSONArray latest = new JSONArray();
        for (Object id : state.getJSONArray("visits")) {
            latest.add(tool((Integer) id));
        }
        out.put("latestUsedList", latest);
        return out;
    }

    /** Puts the visited tool first in the visits (most recent first, at most 8). */
    private static boolean recordVisit(JSONObject p) {
        int id = intParam(p, "id", 0);
        if (tool(id) == null) {
            throw new Refusal(404, "工具不存在", "没有编号为" + id + "的工具");
        }
        JSONArray visits = state.getJSONArray("visits");
        visits.remove(Integer.valueOf(id));
        visits.add(0, id);
        while (visits.size() > 8) {
            visits.remove(8);
        }
        return true;
    }

    private static JSONObject toolStatus(JSONObject p) {
        int type = intParam(p, "type", 0);
        if (find(state.getJSONArray("tools"), "toolType", String.valueOf(type)) == null) {
            throw new Refusal(404, "工具不存在", "没有类型为" + type + "的工具");
        }
        return obj("status", bought.contains(type) ? 1 : 0);
    }

    /** Each card with its tools under key; a conf without these cards answers without them. */
    private static JSONArray withTools(JSONArray cards, String key) {
        if (cards == null) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (Object c : cards) {
            out.add(withTools((JSONObject) c, key));
        }
        return out;
    }

    /** A copy of the card with the tool ids under key (if any) replaced by the tools. */
    private static JSONObject withTools(JSONObject card, String key) {
        if (card == null || card.getJSONArray(key) == null) {
            return card;
        }
        JSONObject out = (JSONObject) card.clone();
        JSONArray tools = new JSONArray();
        for (Object id : card.getJSONArray(key)) {
            tools.add(tool((Integer) id));
        }
        out.put(key, tools);
        return out;
    }

    /** The tool with its links: url (web page), bridgeUse / bridgePay (encoded bridge links). */
    private static JSONObject tool(int id) {
        JSONObject t = find(state.getJSONArray("tools"), "id", String.valueOf(id));
        if (t == null) {
            return null;
        }
        JSONObject out = (JSONObject) t.clone();
        String url = H5 + "tools/" + id;
        out.put("url", url);
        out.put("iconUrl", H5 + "icons/" + id + ".png");
        out.put("bridgeUse", Uri.encode(url + "?act=use"));
        out.put("bridgePay", Uri.encode(url + "?act=pay"));
        return out;
    }

    // ---- secret promotions ----

    private static JSONArray getPromotions(JSONObject p) {
        List<Object> list = new ArrayList<>();
        Date now = new Date();
        for (Object o : state.getJSONArray("promotions")) {
            JSONObject promo = (JSONObject) ((JSONObject) o).clone();
            promo.put("url", SHOP + "promotion.html?id=" + promo.getString("id"));
            promo.put("is_expire", time(promo, "end_time").before(now) ? 1 : 0);
            list.add(promo);
        }
        return page(list, p);
    }

    private static JSONObject addPromotion(JSONObject p) {
        BigDecimal info = number(p, "info");
        if (info.signum() <= 0 || info.compareTo(BigDecimal.TEN) >= 0) {
            throw new Refusal(400, "折扣不正确", "折扣须大于0且小于10，收到" + info.toPlainString());
        }
        Date begin = time(p, "begin_time");
        Date end = time(p, "end_time");
        if (begin.after(end)) {
            throw new Refusal(400, "时间不正确", "开始时间晚于结束时间");
        }
        String id = String.valueOf(++serial);
        JSONObject promo = new JSONObject(true);
        promo.put("id", id);
        promo.put("info", info.toPlainString());
        promo.put("begin_time", p.getString("begin_time"));
        promo.put("end_time", p.getString("end_time"));
        state.getJSONArray("promotions").add(0, promo);
        JSONObject out = obj("id", id);
        out.put("url", SHOP + "promotion.html?id=" + id);
        return out;
    }

    private static boolean delPromotion(JSONObject p) {
        remove(state.getJSONArray("promotions"), "id", text(p, "discountID"), "优惠不存在");
        return true;
    }

    // ---- points ----

    private static JSONObject createRp(JSONObject p) {
        int total = intParam(p, "totalPoint", 1);
        int count = intParam(p, "count", 1);
        text(p, "memo");
        int balance = state.getIntValue("pointBalance");
        if (total > balance) {
            throw new Refusal(2001, "积分不足", "红包总积分" + total + "超过可用积分" + balance);
        }
        if (total < count) {
            throw new Refusal(2002, "积分少于红包个数", "红包总积分" + total + "少于红包个数" + count + "，每个红包至少1积分");
        }
        state.put("pointBalance", balance - total);
        return obj("h5_url", "https://i.shop.example/red-packet/detail.php?id=" + (++serial));
    }

    private static JSONObject pointPriceItemCount() {
        int count = 0;
        for (Object o : state.getJSONArray("goods")) {
            count += ((JSONObject) o).getIntValue("pointPrice") > 0 ? 1 : 0;
        }
        return obj("count", count);
    }

    // ---- limited-time discounts ----

    /** Discounts not yet ended, joined with their goods; "orderby":"time" puts the latest edit first. */
    private static JSONArray getDiscounts(JSONObject p) {
        List<Object> list = new ArrayList<>();
        Date now = new Date();
        for (Object o : state.getJSONArray("discounts")) {
            JSONObject d = (JSONObject) o;
            if (time(d, "endTime").after(now)) {
                list.add(discount(d));
            }
        }
        if ("time".equals(p.getString("orderby"))) {
            Collections.sort(list, new Comparator<Object>() {
                @Override
                public int compare(Object a, Object b) {
                    return ((JSONObject) b).getString("edittime").compareTo(((JSONObject) a).getString("edittime"));
                }
            });
        }
        return page(list, p);
    }

    private static JSONObject discount(JSONObject d) {
        JSONObject goods = find(state.getJSONArray("goods"), "itemID", d.getString("itemID"));
        BigDecimal kill = d.getBigDecimal("priceKill");
        BigDecimal old = goods.getBigDecimal("price");
        JSONObject out = new JSONObject(true);
        out.put("itemID", goods.getString("itemID"));
        out.put("itemName", goods.getString("itemName"));
        out.put("img", CDN + "goods/" + goods.getString("itemID") + ".jpg");
        out.put("src_img", out.getString("img"));
        out.put("price", kill.toPlainString());
        out.put("priceKill", kill.toPlainString());
        out.put("priceOld", old.toPlainString());
        out.put("hasPrice", "1");
        out.put("discount", kill.multiply(BigDecimal.TEN).divide(old, 1, RoundingMode.HALF_UP).toPlainString());
        out.put("stock", goods.getString("stock"));
        out.put("sold", d.getString("sold"));
        out.put("isTop", "0");
        out.put("edittime", d.getString("edittime"));
        out.put("startTime", d.getString("startTime"));
        out.put("endTime", d.getString("endTime"));
        String h5 = SHOP + "item.html?itemID=" + goods.getString("itemID");
        out.put("h5url", h5);
        JSONObject share = obj("weixin", h5 + "&wfr=wx");
        share.put("weixinCircle", h5 + "&wfr=wxfriends");
        out.put("proxy_link_shareurl", share);
        return out;
    }

    /** Sets (adds, or replaces the one of the same item) a discount of a goods item. */
    private static boolean setDiscount(JSONObject p) {
        String itemID = text(p, "itemID");
        JSONObject goods = find(state.getJSONArray("goods"), "itemID", itemID);
        if (goods == null) {
            throw new Refusal(404, "商品不存在", "店铺里没有商品" + itemID);
        }
        BigDecimal price = number(p, "price");
        if (price.signum() <= 0 || price.compareTo(goods.getBigDecimal("price")) >= 0) {
            throw new Refusal(400, "折扣价不正确", "折扣价须大于0且低于原价" + goods.getString("price"));
        }
        intParam(p, "quantity", 1);
        if (!time(p, "startTime").before(time(p, "endTime"))) {
            throw new Refusal(400, "时间不正确", "开始时间须早于结束时间");
        }
        JSONArray discounts = state.getJSONArray("discounts");
        JSONObject old = find(discounts, "itemID", itemID);
        discounts.remove(old);
        JSONObject d = new JSONObject(true);
        d.put("itemID", itemID);
        d.put("priceKill", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        d.put("startTime", p.getString("startTime"));
        d.put("endTime", p.getString("endTime"));
        d.put("sold", old == null ? "0" : old.getString("sold"));
        d.put("edittime", format().format(new Date()));
        discounts.add(0, d);
        return true;
    }

    private static boolean delDiscount(JSONObject p) {
        remove(state.getJSONArray("discounts"), "itemID", text(p, "itemID"), "限时折扣不存在");
        return true;
    }

    // ---- forwarded goods ----

    private static JSONObject forwardGoods(JSONObject p) {
        List<Object> list = new ArrayList<>();
        for (Object o : state.getJSONArray("forwardGoods")) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            String url = SHOP + "item.html?itemID=" + g.getString("item_id");
            g.put("url", url);
            g.put("img", CDN + "supply/" + g.getString("item_id") + ".jpg");
            JSONObject share = obj("weixin", url + "&wfr=wx");
            share.put("weixinCircle", url + "&wfr=wxfriends");
            g.put("proxy_link_shareurl", share);
            list.add(g);
        }
        JSONObject out = obj("data", page(list, p));
        out.put("forwardingInfoUrl", state.getString("forwardingInfoUrl"));
        return out;
    }

    // ---- helpers ----

    private static JSONArray page(List<Object> all, JSONObject p) {
        long num = intParam(p, "pageNum", 0);
        long size = intParam(p, "pageSize", 1);
        JSONArray out = new JSONArray();
        for (long i = num * size; i < Math.min(all.size(), (num + 1) * size); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    private static int intParam(JSONObject p, String name, int min) {
        try {
            int v = Integer.parseInt(text(p, name).trim());
            if (v >= min) {
                return v;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw bad(name);
    }

    private static BigDecimal number(JSONObject p, String name) {
        try {
            return new BigDecimal(text(p, name).trim());
        } catch (NumberFormatException e) {
            throw bad(name);
        }
    }

    private static Date time(JSONObject p, String name) {
        try {
            return format().parse(text(p, name));
        } catch (ParseException e) {
            throw bad(name);
        }
    }

    private static String text(JSONObject p, String name) {
        String v = p.getString(name);
        if (v == null || v.isEmpty()) {
            throw bad(name);
        }
        return v;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setLenient(false);
        return f;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static void remove(JSONArray list, String key, String value, String missing) {
        if (!list.remove(find(list, key, value))) {
            throw new Refusal(404, missing, key + "=" + value);
        }
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject status(int code, String message, String description) {
        JSONObject s = obj("code", code);
        s.put("message", message);
        s.put("description", description);
        return s;
    }

    private static Refusal bad(String name) {
        return new Refusal(400, "参数错误", "参数" + name + "缺失或格式不正确");
    }

    private static String readSeed() {
        String file = System.getProperty("marketing.backend.seed");
        try (InputStream in = file != null ? new FileInputStream(file) : Backend.class.getClassLoader().getResourceAsStream(SEED)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("back-end seed not found: " + (file != null ? file : SEED), e);
        }
    }

    private static final class Refusal extends RuntimeException {
        final int code;
        final String description;

        Refusal(int code, String message, String description) {
            super(message);
            this.code = code;
            this.description = description;
        }
    }
}
