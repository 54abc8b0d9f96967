package com.soldelio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): the shop under v1/shop. Goods (function licences
 * with a price per duration), orders placed on them, and the WeChat pay stand-in, which hands out
 * a pre-order and answers unpaid: only a test's own markPaid call marks an order paid. Order
 * status codes are the app's trade.OrderStatus values.
 */
public final class Shop {
    static final int ALL = -2, CLOSED = 0, WAIT_FOR_PAY = 1, PAID = 2, WAIT_FOR_DELIVER = 3, WAIT_FOR_CONFIRM = 4, WAIT_FOR_RATING = 5, COMPLETE = 9;

    private final Store store;
    private final Accounts accounts;

    Shop(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("v1/shop/goods/self/goods_sn", r -> {
            JsonObject goods = store.first("goods", "goods_sn", r.required("goods_sn"));
            return goods == null ? "-1" : Store.text(goods, "id");
        });
        server.route("v1/shop/goods/self/detail", r -> Reply.bare(goodsOf(r.required("id"))));
        server.route("v1/shop/order/direct", this::add);
        server.route("v1/shop/order", r -> "DELETE".equals(r.method) ? byStatus(r, this::delete) : Store.page(listed(r), r.header("next-page-token")));
        server.route("v1/shop/order/detail", r -> detail(ownOrder(r)));
        server.route("v1/shop/order/count", r -> Reply.bare(waitPayCount(r)));
        server.route("v1/shop/order/cancel", r -> byStatus(r, q -> move(q, CLOSED, WAIT_FOR_PAY)));
        server.route("v1/shop/order/confirm", r -> byStatus(r, q -> move(q, WAIT_FOR_RATING, WAIT_FOR_CONFIRM)));
        server.route("v1/shop/order/remind_send", r -> byStatus(r, q -> {
            JsonObject order = ownOrder(r);
            if (order.get("status").getAsInt() != PAID && order.get("status").getAsInt() != WAIT_FOR_DELIVER) throw new ApiError(400, "订单状态不可提醒发货");
            order.addProperty("reminded", order.has("reminded") ? order.get("reminded").getAsInt() + 1 : 1);
            return null;
        }));
        server.route("v1/shop/pay/wechat/check_pay", r -> Reply.bare(paid(ownOrder(r))));
        server.route("v1/shop/pay/wechat/pre_order", this::preOrder);
    }

    /** Puts goods on sale: attrs are pairs of duration and price in fen. Gives its id. */
    public static String addGoods(Store store, String goodsSn, String name, Object... attrs) {
        JsonObject goods = new JsonObject();
        goods.addProperty("id", UUID.randomUUID().toString());
        goods.addProperty("goods_sn", goodsSn);
        goods.addProperty("goods_name", name);
        JsonArray list = new JsonArray();
        for (int i = 0; i < attrs.length; i += 2) {
            JsonObject attr = new JsonObject();
            attr.addProperty("attr_id", String.valueOf(i / 2 + 1));
            attr.addProperty("attr_value", (String) attrs[i]);
            attr.addProperty("attr_price", ((Number) attrs[i + 1]).longValue());
            list.add(attr);
        }
        goods.add("goods_attr_list", list);
        store.add("goods", goods);
        return Store.text(goods, "id");
    }

    /** What the pay provider's notice would do: marks the order paid. Only tests call it. */
    public static void markPaid(Store store, String orderId) {
        store.first("orders", "id", orderId).addProperty("status", WAIT_FOR_DELIVER);
    }

    private JsonObject goodsOf(String id) throws ApiError {
        JsonObject goods = store.first("goods", "id", id);
        if (goods == null) throw new ApiError(404, "商品不存在");
        return goods;
    }

    /** Places an order for one duration of the goods, at the price the goods give for it. */
    private Object add(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        JsonObject goods = goodsOf(r.required("goods_id"));
        JsonObject attr = null;
        for (JsonElement e : goods.getAsJsonArray("goods_attr_list")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.text(a, "attr_value").equals(r.param("attr")) || goods.getAsJsonArray("goods_attr_list").size() == 1) attr = a;
        }
        if (attr == null) throw new ApiError(400, "请选择购买时长");
        if (!Store.text(attr, "attr_price").equals(r.required("price"))) throw new ApiError(400, "价格不符");
        JsonObject order = new JsonObject();
        order.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("user_id", Store.text(user, "id"));
        order.addProperty("goods_id", Store.text(goods, "id"));
        order.addProperty("goods_name", Store.text(goods, "goods_name"));
        order.addProperty("attr", Store.text(attr, "attr_value"));
        order.addProperty("price", attr.get("attr_price").getAsLong());
        order.addProperty("status", WAIT_FOR_PAY);
        order.addProperty("create_time", System.currentTimeMillis());
        store.add("orders", order);
        return Reply.bare(Store.text(order, "id"));
    }

    /** The WeChat pre-order for an unpaid order: the fields the app hands to the WeChat SDK. */
    private Object preOrder(Request r) throws Exception {
        JsonObject order = ownOrder(r);
        if (order.get("status").getAsInt() != WAIT_FOR_PAY) throw new ApiError(400, "订单状态不可支付");
        JsonObject pay = new JsonObject();
        pay.addProperty("app_id", "wx-stand-in");
        pay.addProperty("partner_id", "stand-in-partner");
        pay.addProperty("pre_pay_id", "wx" + Store.text(order, "id"));
        pay.addProperty("package_name", "Sign=WXPay");
        pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(pay.toString().getBytes("UTF-8"))) hex.append(String.format("%02X", b));
        pay.addProperty("sign", hex.toString());
        return Reply.bare(pay);
    }

    /** The user's orders with the asked status (all of them for ALL), newest first, as the list reads them. */
    private List<JsonObject> listed(Request r) throws ApiError {
        String userId = Store.text(accounts.userOf(r), "id");
        String status = r.param("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : store.find("orders", o -> userId.equals(Store.text(o, "user_id"))
                && (status == null || Integer.parseInt(status) == ALL || status.equals(Store.text(o, "status")))))
            list.add(0, detail(order));
        return list;
    }

    /** One order as the app's order DTO: the order, its seller and its one goods line. */
    private static JsonObject detail(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("id", Store.text(order, "id"));
        info.addProperty("order_no", Store.text(order, "id"));
        info.addProperty("status", order.get("status").getAsInt());
        info.addProperty("quantity", 1);
        info.addProperty("goods_count", 1);
        info.addProperty("price", order.get("price").getAsLong());
        info.addProperty("real_pay", order.get("price").getAsLong());
        info.addProperty("total_fee", order.get("price").getAsLong());
        info.addProperty("title", Store.text(order, "goods_name"));
        info.addProperty("create_time", order.get("create_time").getAsLong());
        JsonObject seller = new JsonObject();
        seller.addProperty("name", "shop");
        JsonObject item = new JsonObject();
        item.addProperty("item_id", Store.text(order, "goods_id"));
        item.addProperty("title", Store.text(order, "goods_name") + " " + Store.text(order, "attr"));
        item.addProperty("quantity", 1);
        item.addProperty("price", order.get("price").getAsLong());
        item.addProperty("real_pay", order.get("price").getAsLong());
        item.addProperty("status", order.get("status").getAsInt());
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject dto = new JsonObject();
        dto.add("order", info);
        dto.add("seller", seller);
        dto.add("order_items", items);
        return dto;
    }

    private JsonObject waitPayCount(Request r) throws ApiError {
        String userId = Store.text(accounts.userOf(r), "id");
        JsonObject count = new JsonObject();
        count.addProperty("wait_for_pay", store.find("orders", o -> userId.equals(Store.text(o, "user_id")) && o.get("status").getAsInt() == WAIT_FOR_PAY).size());
        return count;
    }

    /**
     * The order actions (cancel, confirm, remind, delete) are bare Call<Void> calls whose client
     * reads only the HTTP status: their refusals go out under the refusal's code as the status,
     * with the same envelope as the body.
     */
    private static Object byStatus(Request r, Handler action) throws Exception {
        try {
            return action.handle(r);
        } catch (ApiError e) {
            throw new ApiError(e.code, e.getMessage(), e.code);
        }
    }

    /** Moves the order from one status to the next; any other status refuses. */
    private Object move(Request r, int to, int from) throws ApiError {
        JsonObject order = ownOrder(r);
        if (order.get("status").getAsInt() != from) throw new ApiError(400, "订单状态不可操作");
        order.addProperty("status", to);
        return null;
    }

    /** Only a closed or completed order may be deleted. */
    private Object delete(Request r) throws ApiError {
        JsonObject order = ownOrder(r);
        int status = order.get("status").getAsInt();
        if (status != CLOSED && status != COMPLETE) throw new ApiError(400, "订单不可删除");
        store.remove("orders", o -> o == order);
        return null;
    }

    JsonObject ownOrder(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        JsonObject order = store.first("orders", "id", r.required("order_id"));
        if (order == null || !Store.text(user, "id").equals(Store.text(order, "user_id"))) throw new ApiError(404, "订单不存在");
        return order;
    }

    static boolean paid(JsonObject order) {
        return order.get("status").getAsInt() >= 2;
    }
}
