/*
 * Part of the API stand-in (see ApiServer): the backend's data and rules, held in memory and
 * seeded from apistandin/data.json on the class path. Every answer is computed from this store
 * and the request. URLs stay relative ("files/...") here; ApiServer makes them absolute.
 */
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

    private final JsonObject seed;
    private final List<JsonObject> albums, audios, videos, news, positions, articles, tracks, users;
    private final List<JsonObject> buys = new ArrayList<>(), orders = new ArrayList<>();
    private final List<JsonObject> history = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>(), remind = new HashMap<>();
    private final Map<String, BigDecimal> money = new HashMap<>();
    private final Map<String, List<String>> subs = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 100;

    Store() throws IOException {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/apistandin/data.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        albums = list("albums");
        audios = list("audios");
        videos = list("videos");
        news = list("news");
        positions = list("positions");
        articles = list("articles");
        tracks = list("tracks");
        users = list("users");
        for (JsonObject u : users) {
            money.put(s(u, "id"), new BigDecimal(s(u, "user_money")));
            u.remove("user_money");
            seq = Math.max(seq, num(s(u, "id")));
        }
    }

    /** Answers one API call; route is the lower-case path after /api/ without a trailing slash. */
    synchronized JsonObject handle(String route, Map<String, String> p, Map<String, byte[]> files) {
        String id = p.get("id"), uid = p.get("user_id"), mobile = p.get("user_mobile");
        JsonObject u;
        switch (route) {
            case "audio/add_play_number": {
                JsonObject a = find(audios, "id", id);
                if (a == null) return fail("音频不存在");
                inc(a, "audio_play_number");
                inc(find(albums, "id", s(a, "album_id")), "album_play_number");
                return msg("播放次数+1");
            }
            case "video/add_play_number": {
                JsonObject v = find(videos, "id", id);
                if (v == null) return fail("视频不存在");
                inc(v, "play_number");
                return msg("播放次数+1");
            }
            case "album/get_album_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : albums) l.add(album(a));
                return pageList(l, p, "size");
            }
            case "album/show": {
                JsonObject a = find(albums, "id", id);
                if (a == null) return fail("专辑不存在");
                JsonObject o = strs(album(a));
                o.addProperty("subscribe_status", subs(uid).contains(s(a, "id")) ? "1" : "0");
                return ok(o);
            }
            case "album/get_audio_list": {
                if (find(albums, "id", id) == null) return fail("专辑不存在");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : audios) {
                    if (!s(a, "album_id").equals(id)) continue;
                    JsonObject o = strs(a);
                    o.addProperty("audo_file_size", "" + Media.mp3Size(num(s(a, "audio_hour_long"))));
                    o.addProperty("buy_status", bought(uid, s(a, "id")) ? "1" : "0");
                    l.add(o);
                }
                Comparator<JsonObject> c = Comparator.comparingInt(o -> num(s(o, "id")));
                l.sort("2".equals(p.get("sort_type")) ? c.reversed() : c);
                return pageList(l, p, "size");
            }
            case "album/subscribe":
                if (uid.isEmpty() || find(albums, "id", p.get("album_id")) == null) return fail("专辑不存在");
                if (subs(uid).contains(p.get("album_id"))) return fail("您已订阅过该专辑");
                subs(uid).add(0, p.get("album_id"));
                return msg("订阅成功");
            case "user/cannel_subscribe":
                if (!subs(uid).remove(p.get("album_id"))) return fail("您未订阅该专辑");
                return msg("已取消订阅");
            case "user/get_subscribe_list": {
                List<JsonObject> l = new ArrayList<>();
                for (String a : subs(uid)) l.add(album(find(albums, "id", a)));
                return pageList(l, p, "size");
            }
            case "video/get_video_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : videos) l.add(strs(v));
                return pageList(l, p, "size");
            }
            case "video/show": {
                JsonObject v = find(videos, "id", id);
                if (v == null) return fail("视频不存在");
                return ok(obj("id", s(v, "id"), "video_title", s(v, "video_title"), "cover_url", s(v, "cover_url"),
                        "play_number", num(s(v, "play_number")), "video_file", s(v, "video_file"), "link_url", s(v, "link_url"),
                        "video_describe", s(v, "video_describe"), "video_file_size", "" + Media.mp3Size(num(s(v, "duration")))));
            }
            case "news/get_news_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : news) {
                    l.add(obj("id", s(n, "id"), "news_title", s(n, "news_title"), "news_cover_url", s(n, "news_cover_url"),
                            "link_url", "files/html/news-" + s(n, "id") + ".html"));
                }
                return pageList(l, p, "size");
            }
            case "position/positioninfo":
                return ok(obj("adpic", obj("adfile", s(seed, "adfile")), "list", arr(page(recommend(), p, "size"))));
            case "user/addhistroyrecord": {
                String type = p.get("play_type"), play = p.get("play_id");
                if (uid.isEmpty() || find("1".equals(type) ? audios : "2".equals(type) ? videos : new ArrayList<>(), "id", play) == null) {
                    return fail("播放内容不存在");
                }
                JsonObject h = null;
                for (JsonObject o : history) {
                    if (s(o, "user_id").equals(uid) && s(o, "play_id").equals(play) && s(o, "play_type").equals(type)) h = o;
                }
                history.remove(h);
                history.add(0, obj("user_id", uid, "play_id", play, "play_type", type, "play_secord", "" + num(p.get("play_secord"))));
                return msg("播放记录已保存");
            }
            case "user/gethistroyrecord": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : history) {
                    if (!s(h, "user_id").equals(uid) || !"1".equals(s(h, "play_type"))) continue;
                    JsonObject a = find(audios, "id", s(h, "play_id"));
                    l.add(obj("audio_id", s(a, "id"), "audio_name", s(a, "audio_title"), "audio_last_play_time", s(h, "play_secord"),
                            "audio_file_url", s(a, "audio_file_url"), "album", album(find(albums, "id", s(a, "album_id")))));
                }
                return pageList(l, p, "size");
            }
            case "user/delhistroyrecord":
                history.removeIf(h -> s(h, "user_id").equals(uid));
                return msg("播放记录已清空");
            case "user/sendsms":
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if ("1".equals(p.get("type")) && find(users, "user_mobile", mobile) != null) return fail("您的手机号已被注册");
                sms.put(mobile, mobile.substring(5));
                System.out.println("apistandin: SMS code for " + mobile + " is " + mobile.substring(5));
                return msg("验证码已发送");
            case "user/regist":
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (find(users, "user_mobile", mobile) != null) return fail("您的手机号已被注册");
                if (p.get("user_password").isEmpty()) return fail("请输入密码");
                if (!code(mobile, p.get("smscode"))) return fail("验证码错误");
                u = newUser(obj("user_mobile", mobile, "password", p.get("user_password")), "用户" + mobile.substring(7));
                return ok(user(u));
            case "user/login":
                u = find(users, "user_mobile", mobile);
                if (u == null) return fail("该手机号未注册");
                if (s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(p.get("user_password"))) return fail("密码错误");
                return ok(user(u));
            case "user/quicklogin":
                if (!code(mobile, p.get("smscode"))) return fail("验证码错误");
                u = find(users, "user_mobile", mobile);
                if (u == null) u = newUser(obj("user_mobile", mobile, "password", ""), "用户" + mobile.substring(7));
                return ok(user(u));
            case "user/retrievepd":
                u = find(users, "user_mobile", mobile);
                if (u == null) return fail("该手机号未注册");
                if (p.get("new_password").isEmpty()) return fail("请输入新密码");
                if (!code(mobile, p.get("smscode"))) return fail("验证码错误");
                u.addProperty("password", p.get("new_password"));
                return ok(user(u));
            case "thirdplatform/thirdlogin": {
                String src = p.get("source"), openid = p.get("openid"), union = p.get("unionid");
                if (openid.isEmpty()) return fail("授权失败");
                u = null;
                for (JsonObject o : users) {
                    if (src.equals(s(o, "source")) && (openid.equals(s(o, "openid")) || !union.isEmpty() && union.equals(s(o, "unionid")))) u = o;
                }
                if (u == null) {
                    u = newUser(obj("user_mobile", "", "password", "", "source", src, "openid", openid, "unionid", union,
                            "headerimg_url", p.get("headerimg_url")), p.get("user_nickname"));
                }
                return ok(user(u));
            }
            case "infosetting/userinfo":
                u = find(users, "id", id);
                return u == null ? fail("用户不存在") : ok(user(u));
            case "infosetting/mdpassword":
                u = find(users, "id", id);
                if (u == null) return fail("用户不存在");
                if (!s(u, "password").equalsIgnoreCase(p.get("originalPd"))) return fail("原密码错误");
                if (p.get("newPd").isEmpty() || !p.get("newPd").equals(p.get("confirmPd"))) return fail("两次输入的新密码不一致");
                u.addProperty("password", p.get("newPd"));
                return msg("密码修改成功");
            case "infosetting/mdneckname":
                u = find(users, "id", id);
                if (u == null) return fail("用户不存在");
                if (p.get("user_nickname").trim().isEmpty()) return fail("昵称不能为空");
                u.addProperty("user_nickname", p.get("user_nickname").trim());
                return msg("修改成功");
            case "infosetting/uploadavatar":
                u = find(users, "id", id);
                if (u == null) return fail("用户不存在");
                if (files.get("avatar") == null || files.get("avatar").length == 0) return fail("请选择头像");
                return ok(obj("image_url", avatar(u, files.get("avatar")), "msg", "修改成功"));
            case "user/avatar":
                u = oldUser(p);
                if (u == null) return fail("用户名或密码错误");
                if (files.get("avatar") == null || files.get("avatar").length == 0) return fail("请选择头像");
                return obj("info", 1, "tip", "", "avatar", avatar(u, files.get("avatar")));
            case "user/selfsetting":
                u = oldUser(p);
                if (u == null) return fail("用户名或密码错误");
                if (!p.get("nick_name").trim().isEmpty()) u.addProperty("user_nickname", p.get("nick_name").trim());
                if (p.get("sex").matches("[12]")) u.addProperty("sex", p.get("sex"));
                for (String k : new String[]{"birthday", "height", "weight"}) {
                    if (!p.get(k).isEmpty()) u.addProperty(k, p.get(k));
                }
                String region = region(p.get("city_id"));
                if (region != null) {
                    u.addProperty("region_id", p.get("city_id"));
                    u.addProperty("region_name", region);
                }
                return msg("个人信息已更新");
            case "user/getcitylist": {
                JsonArray out = seed.getAsJsonArray("regions").deepCopy();
                for (JsonElement l : out) {
                    for (JsonElement c : l.getAsJsonObject().getAsJsonArray("data")) {
                        for (JsonElement d : c.getAsJsonObject().getAsJsonArray("children")) {
                            d.getAsJsonObject().addProperty("parent_id", s(c.getAsJsonObject(), "region_id"));
                        }
                    }
                }
                return obj("info", 1, "tip", "", "data", out);
            }
            case "audio/buy": {
                if (uid.isEmpty()) return fail("请先登录");
                List<JsonObject> l = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (String one : id.split(",")) {
                    JsonObject a = find(audios, "id", one.trim());
                    if (a == null) return fail("音频不存在");
                    if ("0.0".equals(s(a, "audio_point")) || bought(uid, s(a, "id")) || l.contains(a)) continue;
                    l.add(a);
                    sum = sum.add(new BigDecimal(s(a, "audio_point")));
                }
                if (l.isEmpty()) return fail("所选音频已购买或免费");
                if (money(uid).compareTo(sum) < 0) return fail("余额不足，请先充值");
                money.put(uid, money(uid).subtract(sum));
                for (JsonObject a : l) {
                    buys.add(0, obj("id", ++seq, "user_id", uid, "audio_id", s(a, "id"), "buy_money", new BigDecimal(s(a, "audio_point")), "buy_time", now()));
                }
                return ok(obj("msg", "购买成功", "user_money", fmt(money(uid))));
            }
            case "user/get_buy_record": {
                List<String> ids = new ArrayList<>();
                Map<String, Integer> count = new HashMap<>();
                for (JsonObject b : buys) {
                    if (!s(b, "user_id").equals(uid)) continue;
                    String album = s(find(audios, "id", s(b, "audio_id")), "album_id");
                    if (!ids.contains(album)) ids.add(album);
                    count.merge(album, 1, Integer::sum);
                }
                List<JsonObject> l = new ArrayList<>();
                for (String a : ids) {
                    JsonObject o = album(find(albums, "id", a));
                    o.addProperty("buy_number", count.get(a));
                    l.add(o);
                }
                return pageList(l, p, "size");
            }
            case "user/get_user_pay_record": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject b : buys) {
                    if (!s(b, "user_id").equals(uid)) continue;
                    JsonObject a = find(audios, "id", s(b, "audio_id"));
                    l.add(obj("id", b.get("id"), "buy_money", b.get("buy_money"), "buy_time", s(b, "buy_time"),
                            "audio_name", s(a, "audio_title"), "album_name", s(find(albums, "id", s(a, "album_id")), "album_title")));
                }
                return pageList(l, p, "size");
            }
            case "user/get_recharge_record": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (!s(o, "user_id").equals(uid) || !"1".equals(s(o, "status"))) continue;
                    l.add(obj("recharge_type", "2".equals(s(o, "pay_mode")) ? "微信充值" : "支付宝充值", "recharge_time", s(o, "pay_time"),
                            "recharge_money", s(o, "pay_money"), "recharge_status", "1"));
                }
                return pageList(l, p, "size");
            }
            case "order/create": {
                String mode = p.get("pay_mode");
                BigDecimal m;
                try {
                    m = new BigDecimal(p.get("pay_money"));
                } catch (NumberFormatException e) {
                    m = BigDecimal.ZERO;
                }
                if (uid.isEmpty()) return fail("请先登录");
                if (!mode.matches("[23]")) return fail("请选择支付方式");
                if (m.signum() <= 0) return fail("请选择充值金额");
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
                orders.add(0, obj("out_trade_no", no, "user_id", uid, "pay_mode", mode, "pay_money", fmt(m), "status", "0", "time", now()));
                String nonce = Integer.toHexString(new Random().nextInt());
                String sign = "out_trade_no=" + no + "&total_fee=" + fmt(m) + "&subject=余额充值";
                return ok(obj("out_trade_no", no, "sign_string", sign, "appid", "standin", "partnerid", "standin", "prepayid", no,
                        "noncestr", nonce, "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay",
                        "sign", ApiServer.md5(sign + nonce)));
            }
            case "order/order_success": {
                JsonObject o = find(orders, "out_trade_no", p.get("out_trade_no"));
                if (o == null) return fail("订单不存在");
                if (!"1".equals(s(o, "status"))) return fail("订单未支付");
                return ok(obj("msg", "充值成功", "recharge_money", s(o, "pay_money"), "user_money", fmt(money(s(o, "user_id")))));
            }
            case "thirdplatform/share": {
                JsonObject o = share(p.get("share_type"), p.get("share_id"));
                return o == null ? fail("分享内容不存在") : ok(o);
            }
            case "user/feedback":
                if (!p.get("mobile").matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (p.get("content").trim().length() < 2) return fail("请输入反馈内容");
                feedback.add(obj("mobile", p.get("mobile"), "qq", p.get("qq"), "content", p.get("content"), "time", now()));
                return msg("感谢您的反馈");
            case "user/update_remind":
                if (uid.isEmpty() || !p.get("status").matches("[12]")) return fail("参数错误");
                remind.put(uid, p.get("status"));
                return msg("设置成功");
            case "article/get_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : page(articles, p, "pagesize")) l.add(strs(a));
                return obj("rows", arr(l));
            }
            case "article/get_audio_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject t : tracks) {
                    if (!s(t, "article_id").equals(p.get("article_id"))) continue;
                    JsonObject o = strs(t);
                    o.addProperty("isDowload", 1);
                    o.addProperty("DowloadStop", 1);
                    o.addProperty("filesize", "" + Media.mp3Size(seconds(s(t, "times"))));
                    l.add(o);
                }
                l.sort(Comparator.comparingInt(o -> num(s(o, "order"))));
                return obj("rows", arr(page(l, p, "pagesize")));
            }
            default:
                return null;
        }
    }

    /** Marks an order paid as the payment provider would, crediting the balance once. */
    synchronized boolean markOrderPaid(String outTradeNo) {
        JsonObject o = find(orders, "out_trade_no", outTradeNo);
        if (o == null || "1".equals(s(o, "status"))) return false;
        o.addProperty("status", "1");
        o.addProperty("pay_time", now());
        money.put(s(o, "user_id"), money(s(o, "user_id")).add(new BigDecimal(s(o, "pay_money"))));
        return true;
    }

    synchronized void addArticle(String id, String title) {
        JsonObject a = articles.get(0).deepCopy();
        a.addProperty("article_id", id);
        a.addProperty("title", title);
        articles.add(a);
    }

    /** Length in seconds of the audio file at "files/" + name, or -1 if the data names none. */
    synchronized int fileSeconds(String name) {
        String url = "files/" + name;
        for (JsonObject a : audios) if (url.equals(s(a, "audio_file_url"))) return num(s(a, "audio_hour_long"));
        for (JsonObject v : videos) if (url.equals(s(v, "video_file"))) return num(s(v, "duration"));
        for (JsonObject t : tracks) if (url.equals(s(t, "file_url"))) return seconds(s(t, "times"));
        return -1;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The HTML page "kind-id" (news, audio, video, app) or null. */
    synchronized String page(String name) {
        int dash = name.indexOf('-');
        if (dash < 0) return null;
        String id = name.substring(dash + 1);
        JsonObject o = share(name.startsWith("news-") ? "4" : name.startsWith("audio-") ? "2" : name.startsWith("video-") ? "3"
                : name.startsWith("app-") ? "5" : "", id);
        return o == null ? null : Media.html(s(o, "share_title"), s(o, "share_describe"));
    }

    private JsonObject share(String type, String id) {
        JsonObject o;
        switch (type) {
            case "2":
                o = find(audios, "id", id);
                return o == null ? null : shareBean(s(o, "audio_title"), s(o, "introduction"), s(o, "audio_cover_url"), "audio-" + id);
            case "3":
                o = find(videos, "id", id);
                return o == null ? null : shareBean(s(o, "video_title"), s(o, "video_describe"), s(o, "cover_url"), "video-" + id);
            case "4":
                o = find(news, "id", id);
                return o == null ? null : shareBean(s(o, "news_title"), s(o, "content"), s(o, "news_cover_url"), "news-" + id);
            case "5":
                o = seed.getAsJsonObject("app");
                return shareBean(s(o, "title"), s(o, "describe"), s(o, "image"), "app-1");
            default:
                return null;
        }
    }

    private static JsonObject shareBean(String title, String text, String image, String page) {
        return obj("share_title", title, "share_describe", text, "share_image_url", image, "share_web_url", "files/html/" + page + ".html");
    }

    private List<JsonObject> recommend() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : positions) {
            JsonObject o = obj("new_id", "", "pic_title", "", "cover_thumb", "", "detail_type", s(r, "position_type"), "link_url", "",
                    "module_name", s(r, "module_name"), "position_type", num(s(r, "position_type")), "audio_id", "", "audio_title", "",
                    "audio_point", "", "audio_thumb", "", "album_id", "", "album_thumb", "", "album_title", "", "album_introduction", "",
                    "video_id", "", "video_title", "", "anchor_name", "", "audio_file_url", "");
            JsonObject a = find(audios, "id", s(r, "audio_id")), v = find(videos, "id", s(r, "video_id")), n = find(news, "id", s(r, "new_id"));
            if (a != null) {
                JsonObject al = find(albums, "id", s(a, "album_id"));
                for (String k : new String[]{"audio_title", "audio_point", "anchor_name", "audio_file_url", "album_title", "album_introduction"}) {
                    o.addProperty(k, a.has(k) ? s(a, k) : s(al, k));
                }
                o.addProperty("audio_id", s(a, "id"));
                o.addProperty("audio_thumb", s(a, "audio_cover_url"));
                o.addProperty("album_id", s(al, "id"));
                o.addProperty("album_thumb", s(al, "album_cover_url"));
            } else if (v != null) {
                o.addProperty("video_id", s(v, "id"));
                o.addProperty("video_title", s(v, "video_title"));
                o.addProperty("cover_thumb", s(v, "cover_url"));
            } else if (n != null) {
                o.addProperty("new_id", s(n, "id"));
                o.addProperty("pic_title", s(n, "news_title"));
                o.addProperty("cover_thumb", s(n, "news_cover_url"));
                o.addProperty("link_url", "files/html/news-" + s(n, "id") + ".html");
            } else {
                continue;
            }
            l.add(o);
        }
        return l;
    }

    private JsonObject newUser(JsonObject u, String nickname) {
        u.addProperty("id", "" + (++seq));
        u.addProperty("user_nickname", nickname);
        if (s(u, "headerimg_url").isEmpty()) u.addProperty("headerimg_url", "files/img/avatar-" + seq + ".png");
        users.add(u);
        return u;
    }

    /** The user as login answers carry it: the fields of both app generations. */
    private JsonObject user(JsonObject u) {
        String id = s(u, "id"), m = s(u, "user_mobile"), n = s(u, "user_nickname"), h = s(u, "headerimg_url");
        return obj("id", id, "user_id", id, "user_mobile", m, "mobile_phone", m, "user_nickname", n, "nick_name", n,
                "headerimg_url", h, "avatar", h, "user_money", fmt(money(id)), "is_exist_password", s(u, "password").isEmpty() ? "0" : "1",
                "birthday", s(u, "birthday"), "sex", u.has("sex") ? s(u, "sex") : "1", "region_id", s(u, "region_id"),
                "region_name", s(u, "region_name"), "password", s(u, "password"));
    }

    /** The older screens send the phone and the password they stored: plain text or the server's MD5. */
    private JsonObject oldUser(Map<String, String> p) {
        JsonObject u = find(users, "user_mobile", p.get("phone"));
        String pw = p.get("password");
        boolean ok = u != null && (s(u, "password").equalsIgnoreCase(pw) || !pw.isEmpty() && s(u, "password").equalsIgnoreCase(ApiServer.md5(pw)));
        return ok && !p.get("phone").isEmpty() ? u : null;
    }

    private String avatar(JsonObject u, byte[] image) {
        String name = "avatar-" + s(u, "id") + "-" + (++seq) + (image.length > 1 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 ? ".jpg" : ".png");
        uploads.put(name, image);
        u.addProperty("headerimg_url", "files/upload/" + name);
        return "files/upload/" + name;
    }

    private String region(String id) {
        for (JsonElement l : seed.getAsJsonArray("regions")) {
            for (JsonElement c : l.getAsJsonObject().getAsJsonArray("data")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("children")) {
                    if (s(d.getAsJsonObject(), "region_id").equals(id)) {
                        return s(c.getAsJsonObject(), "region_name") + "-" + s(d.getAsJsonObject(), "region_name");
                    }
                }
            }
        }
        return null;
    }

    /** An issued code is used once. */
    private boolean code(String mobile, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile))) return false;
        sms.remove(mobile);
        return true;
    }

    private boolean bought(String uid, String audioId) {
        for (JsonObject b : buys) if (s(b, "user_id").equals(uid) && s(b, "audio_id").equals(audioId)) return true;
        return false;
    }

    private List<String> subs(String uid) {
        return subs.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private BigDecimal money(String uid) {
        return money.getOrDefault(uid, BigDecimal.ZERO);
    }

    /** Album with integer id, counts and sort_type, as the list beans read it. */
    private JsonObject album(JsonObject a) {
        JsonObject o = a.deepCopy();
        int n = 0;
        for (JsonObject x : audios) if (s(x, "album_id").equals(s(a, "id"))) n++;
        o.addProperty("album_audio_number", n);
        return o;
    }

    private JsonObject pageList(List<JsonObject> l, Map<String, String> p, String sizeKey) {
        int size = num(p.get(sizeKey));
        return ok(obj("list", arr(page(l, p, sizeKey)), "total_page", "" + (size <= 0 ? 1 : (l.size() + size - 1) / size)));
    }

    /** 1-based pages; page or size 0 (or missing) means everything. */
    private static List<JsonObject> page(List<JsonObject> l, Map<String, String> p, String sizeKey) {
        int page = num(p.get("page")), size = num(p.get(sizeKey));
        if (page <= 0 || size <= 0) return l;
        int from = (int) Math.min(l.size(), (long) (page - 1) * size);
        return l.subList(from, (int) Math.min(l.size(), (long) from + size));
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v)) return o;
        return null;
    }

    private static void inc(JsonObject o, String k) {
        if (o != null) o.addProperty(k, num(s(o, k)) + 1);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "mm:ss" to seconds. */
    private static int seconds(String t) {
        String[] p = t.split(":");
        return p.length == 2 ? num(p[0]) * 60 + num(p[1]) : num(t);
    }

    /** Money as the app shows it: at least one decimal, e.g. "6.0", "12.5", "0.01". */
    private static String fmt(BigDecimal b) {
        String s = b.stripTrailingZeros().toPlainString();
        return s.contains(".") ? s : s + ".0";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy whose numbers are strings, for beans with String fields. */
    private static JsonObject strs(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue().isJsonPrimitive() ? new JsonPrimitive(e.getValue().getAsString()) : e.getValue().deepCopy());
        }
        return c;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return obj("info", 1, "tip", "", "data", data);
    }

    private static JsonObject msg(String m) {
        return ok(obj("msg", m));
    }

    static JsonObject fail(String tip) {
        return obj("info", 0, "tip", tip);
    }
}
