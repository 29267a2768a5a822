// Part of the backend stand-in (see Server): the personal tab's sign-in points, notices, the points
// shop and its exchanges, and the portrait upload.
package greenhouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static greenhouse.server.Server.ok;
import static greenhouse.server.Server.param;
import static greenhouse.server.Server.pick;
import static greenhouse.server.Server.status;
import static greenhouse.server.Server.str;

class Personal {
    static final int SIGN_IN_POINTS = 5;
    static final int SHOP_PAGE_SIZE = 3;
    private final Server s;

    Personal(Server server) {
        this.s = server;
        s.route("home/sign_in", this::signIn);
        s.route("home/get_notice", this::notices);
        s.route("home/get_shop", this::shop);
        s.route("home/credits_exchange", this::exchange);
        s.route("home/record_conversion", this::exchanges);
        s.route("admin/change_portrait", this::portrait);
    }

    /** One sign-in a day, worth SIGN_IN_POINTS; answers the new point total. */
    private JsonObject signIn(Map<String, String> p) {
        JsonObject a = s.byId("accounts", param(p, "userId"));
        if (a == null) {
            return status(0, "请先登录");
        }
        if (Server.today().equals(str(a, "signed"))) {
            return status(0, "今天已签到");
        }
        a.addProperty("signed", Server.today());
        a.addProperty("point", a.get("point").getAsInt() + SIGN_IN_POINTS);
        return ok("签到成功,积分+" + SIGN_IN_POINTS, a.get("point"));
    }

    /** The notices, newest first; reading them marks them seen. */
    private JsonObject notices(Map<String, String> p) {
        JsonObject a = s.byId("accounts", param(p, "userId"));
        JsonArray all = s.db.getAsJsonArray("notices");
        if (a == null || all.size() == 0) {
            return status(0, "暂无公告");
        }
        a.addProperty("notices_seen", all.size());
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            rows.add(pick(all.get(i).getAsJsonObject(), "customer_name", "mobile", "add_time", "sign"));
        }
        return ok("", rows);
    }

    /** A page of goods; status 2 when there are no more pages. */
    private JsonObject shop(Map<String, String> p) {
        JsonArray rows = Server.page(s.all("goods"), param(p, "page"), SHOP_PAGE_SIZE, "id", "img", "goods_name", "point", "num", "desc");
        return rows.size() == 0 ? status(2, "没有更多商品了") : ok("", rows);
    }

    /** Goods for points, while the account has enough and the goods are in stock. */
    private JsonObject exchange(Map<String, String> p) {
        JsonObject a = s.byId("accounts", param(p, "userId"));
        JsonObject goods = s.byId("goods", param(p, "goodsId"));
        if (a == null || goods == null) {
            return status(0, "商品不存在");
        }
        int price = Integer.parseInt(str(goods, "point")), stock = Integer.parseInt(str(goods, "num"));
        if (stock <= 0) {
            return status(0, "商品已兑完");
        }
        if (a.get("point").getAsInt() < price) {
            return status(0, "积分不足");
        }
        a.addProperty("point", a.get("point").getAsInt() - price);
        goods.addProperty("num", String.valueOf(stock - 1));
        JsonObject record = pick(goods, "goods_name", "point");
        record.addProperty("user_id", str(a, "id"));
        record.addProperty("checked", "0");
        record.addProperty("add_time", Server.now());
        s.db.getAsJsonArray("exchanges").add(record);
        return ok("兑换成功", a.get("point"));
    }

    private JsonObject exchanges(Map<String, String> p) {
        JsonArray all = s.db.getAsJsonArray("exchanges");
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (str(e, "user_id").equals(param(p, "userId"))) {
                rows.add(pick(e, "goods_name", "point", "checked", "add_time"));
            }
        }
        return rows.size() == 0 ? status(0, "暂无兑换记录") : ok("", rows);
    }

    /** Stores the uploaded picture "img" as the account's portrait and answers its path. */
    private JsonObject portrait(Map<String, String> p) {
        JsonObject a = s.byId("accounts", param(p, "userId"));
        byte[] img = s.files.get("img");
        if (a == null) {
            return status(0, "请先登录");
        }
        if (img == null || img.length == 0) {
            return status(0, "请选择图片");
        }
        String path = "uploads/portrait/" + str(a, "id") + "-" + System.nanoTime() + ".png";
        s.uploads.put(path, img);
        a.addProperty("portrait", path);
        return ok("头像修改成功", new com.google.gson.JsonPrimitive(path));
    }
}
