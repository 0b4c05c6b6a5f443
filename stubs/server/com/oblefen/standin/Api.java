/*
 * The answers of the stand-in server (see StandIn): every URL of the app's hosts, computed from the
 * request and the state kept here. Requests are signed as api/CookieUtils signs them; a wrong
 * signature, a missing or unknown token, an unknown id, a wrong SMS code or password is answered
 * with status 0 where the caller reads status, and with an HTTP error where it reads none.
 */
package com.oblefen.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.oblefen.standin.Server.json;
import static com.oblefen.standin.Server.map;

class Api {
    private static final int PAGE = 10;
    private static final String PICS = "http://pics.example";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    static class Item {
        String id, cat, title, text;
        int w, h, up, down, clicks;
        boolean gif;
        long time;
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, text;
        Item item;
        User user;
        long time;
        int zan;
    }

    static class User {
        String id, mobile, pwd, nickname, face, area = "", openid, lastLogin = "";
        int sex, opentype;
        boolean reg;
        final List<String> favs = new ArrayList<>();
        final Set<String> ups = new HashSet<>(), downs = new HashSet<>();
    }

    /** A refusal: HTTP 200 with status 0 where the caller reads status, else the HTTP code given. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Item> items = new ArrayList<>();
    private final Map<String, Item> itemById = new HashMap<>();
    private final Map<String, Comment> commentById = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final Set<String> wechatCodes = new HashSet<>();
    private final List<String[]> notices = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private byte[] clip;
    private int serial;
    /** answerOnce: the URL part and the body of the next answer that matches it, or null. */
    private String[] once;

    Api() {
        seed();
    }

    /** The accessors StandIn offers tests. */
    synchronized Object call(String command, String argument) {
        switch (command) {
            case "sms":
                return sms.get(argument);
            case "user": {
                String[] mp = argument.split("\n", 2);
                User u = userByMobile(mp[0]);
                if (u == null) u = newUser(mp[0], "用户" + mp[0].substring(Math.max(0, mp[0].length() - 4)));
                u.pwd = sha1(mp[1]);
                return signIn(u);
            }
            case "last":
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i).contains(argument)) return requests.get(i);
                }
                return null;
            case "once":
                once = argument.split("\n", 2);
                return null;
            case "reset":
                once = null;
                seed();
                return null;
            default:
                throw new IllegalArgumentException(command);
        }
    }

    private void seed() {
        items.clear();
        itemById.clear();
        commentById.clear();
        users.clear();
        byToken.clear();
        sms.clear();
        uploads.clear();
        wechatTokens.clear();
        wechatCodes.clear();
        notices.clear();
        requests.clear();
        long now = System.currentTimeMillis() / 1000;
        try (InputStream in = Api.class.getResourceAsStream("data.txt");
             InputStream video = Api.class.getResourceAsStream("clip.mp4")) {
            clip = Server.readAll(video);
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "user": {
                        User u = new User();
                        u.id = f[1];
                        u.nickname = f[2];
                        u.face = PICS + "/face/" + u.id + ".png";
                        users.put(u.id, u);
                        break;
                    }
                    case "item": {
                        Item it = new Item();
                        it.id = f[1];
                        it.cat = f[2];
                        String[] wh = f[3].split("x");
                        it.w = Integer.parseInt(wh[0]);
                        it.h = Integer.parseInt(wh[1]);
                        it.gif = "1".equals(f[4]);
                        it.up = Integer.parseInt(f[5]);
                        it.down = Integer.parseInt(f[6]);
                        it.clicks = Integer.parseInt(f[7]);
                        it.title = f[8];
                        it.text = f[9];
                        it.time = now - 3600L * (items.size() + 1);
                        items.add(it);
                        itemById.put(it.id, it);
                        break;
                    }
                    case "comment":
                        addComment(itemById.get(f[1]), users.get(f[2]), f[4], Integer.parseInt(f[3]));
                        break;
                    case "notice":
                        notices.add(new String[]{String.valueOf(now - 86400L * Integer.parseInt(f[1]) - 60), f[2]});
                        break;
                    default:
                        throw new IllegalStateException(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        serial = 1000;
    }

    synchronized Server.Res handle(Server.Req r) {
        requests.add(r.url);
        if (once != null && r.url.contains(once[0])) {
            byte[] body = once[1].getBytes(StandardCharsets.UTF_8);
            once = null;
            return new Server.Res(200, HTML, body);
        }
        try {
            switch (r.host) {
                case "app.jokes.example":
                case "app.gaoxiao.example":
                    return content(r);
                case "my.accounts.example":
                    return account(r, r.path.replace("/app/gaoxiao/", ""));
                case "api.example":
                case "ads.example":
                    if (r.path.equals("/app/gaoxiao/upface")) return account(r, "upface");
                    return ads(r);
                case "pics.example":
                    return pics(r);
                case "app.mobile.example":
                    if (r.path.equals("/agreement.html")) return agreement();
                    break;
                case "api.weixin.qq.com":
                    return wechat(r);
                case "q.qlogo.cn":
                case "qzapp.qlogo.cn":
                    // QQ's avatars, as the QQ SDK stand-in hands them out: /<app>/<appid>/<openid>/<size>
                    if (r.path.matches("/(qqapp|qzapp)/[^/]+/[^/]+/\\d{2,3}")) {
                        // The answer is a plain one-colour square of the asked size, whereas QQ's
                        // avatar host returns the account's own photo. A size of one digit or of
                        // four or more gets 404 here.
                        int size = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
                        return picture(size, size, r.path.substring(0, r.path.lastIndexOf('/')), "png");
                    }
                    break;
                default:
                    break;
            }
            throw new Fail(404, "没有这个地址");
        } catch (Fail f) {
            return res(f.code, map("status", 0, "info", f.getMessage()));
        }
    }

    // ---- content host

    private Server.Res content(Server.Req r) {
        String p = r.path;
        if (p.equals("/agreement.html")) return agreement();
        if (p.matches("/share/\\d+\\.html")) return share(item(p.substring(7, p.length() - 5), 404));
        if (!p.startsWith("/app/") || !p.endsWith(".html")) throw new Fail(404, "没有这个地址");
        String name = p.substring(5, p.length() - 5);
        String id = r.q.getOrDefault("id", "");
        int page = page(r);
        switch (name) {
            case "splash": {
                Item top = null;
                for (Item it : items) {
                    if (it.cat.equals("pic") && (top == null || it.clicks > top.clicks)) top = it;
                }
                return ok(map("status", 1, "info", "", "data",
                        map("imageLink", PICS + "/media/" + top.id + ".png", "url", shareUrl(top))));
            }
            case "hot":
            case "pic":
            case "video":
            case "word": {
                User u = signed(r, 403, "app_" + name + "_" + page + "_");
                List<Item> list = name.equals("hot") ? hot() : category(name);
                return ok(pageOf(rows(list, u), page));
            }
            case "comment": {
                signed(r, 403, "app_comment_" + id + "_" + page + "_");
                return ok(comments(item(id, 404), page));
            }
            case "ding":
            case "cai":
            case "commentzan": {
                User u = signed(r, 200, "app_" + name + "_" + id + "_");
                Comment c = commentById.get(id);
                if (!name.equals("commentzan") && itemById.containsKey(id)) {
                    // The vote is recorded, not counted: the app adds its own stored vote to the
                    // counts served, so they keep the data file's numbers.
                    boolean up = name.equals("ding");
                    if (u != null && !(up ? u.ups : u.downs).add(id)) throw new Fail(200, up ? "已经赞过了" : "已经踩过了");
                    return ok(map("status", 1, "info", up ? "赞成功" : "踩成功"));
                }
                if (c == null || name.equals("cai")) throw new Fail(200, "内容不存在");
                if (u != null && !u.ups.add("c" + id)) throw new Fail(200, "已经赞过了");
                c.zan++;
                return ok(map("status", 1, "info", "赞成功"));
            }
            case "feedback": {
                signed(r, 200, "app_feedback_" + r.q.getOrDefault("name", "") + "_");
                if (r.q.getOrDefault("content", "").trim().isEmpty()) throw new Fail(200, "反馈内容不能为空");
                return ok(map("status", 1, "info", "提交成功"));
            }
            case "user/notice": {
                signed(r, 403, "app_user_notice_" + page + "_");
                List<Object> rows = new ArrayList<>();
                for (String[] n : notices) rows.add(map("content", n[1], "publish_time", n[0]));
                return ok(pageOf(rows, page));
            }
            case "user/addfav":
            case "user/decfav": {
                User u = member(r, 200, "app_" + name.replace('/', '_') + "_" + id + "_");
                item(id, 200);
                u.favs.remove(id);
                if (name.equals("user/decfav")) return ok(map("status", 1, "info", "取消收藏成功"));
                u.favs.add(id);
                return ok(map("status", 1, "info", "收藏成功"));
            }
            case "user/fav": {
                String type = r.q.getOrDefault("type", "");
                User u = member(r, 403, "app_user_fav_" + type + "_" + page + "_");
                List<Item> list = new ArrayList<>();
                for (int i = u.favs.size() - 1; i >= 0; i--) {
                    Item it = itemById.get(u.favs.get(i));
                    if (it.cat.equals(type)) list.add(it);
                }
                return ok(pageOf(rows(list, u), page));
            }
            case "user/addcomment": {
                User u = member(r, 200, "app_user_addcomment_" + id + "_");
                Item it = item(id, 200);
                String text = r.q.getOrDefault("content", "").trim();
                if (text.isEmpty()) throw new Fail(200, "评论内容不能为空");
                Comment c = addComment(it, u, text, 0);
                return ok(map("status", 1, "info", "评论成功", "id", Integer.parseInt(c.id)));
            }
            case "user/jubao": {
                signed(r, 200, "app_user_jubao_" + id + "_");
                if (!commentById.containsKey(id) && !itemById.containsKey(id)) throw new Fail(200, "内容不存在");
                if (r.q.getOrDefault("other", "").trim().isEmpty()) throw new Fail(200, "请选择举报原因");
                return ok(map("status", 1, "info", "举报成功"));
            }
            case "user/comment": {
                User u = member(r, 403, "app_user_comment_" + page + "_");
                List<Comment> mine = new ArrayList<>();
                for (Comment c : commentById.values()) {
                    if (c.user == u) mine.add(c);
                }
                mine.sort(Comparator.comparing((Comment c) -> Integer.parseInt(c.id)).reversed());
                List<Object> rows = new ArrayList<>();
                for (Comment c : mine) {
                    rows.add(map("id", c.item.id, "title", c.item.title, "content", c.text, "time", c.time));
                }
                return ok(pageOf(rows, page));
            }
            default:
                if (name.matches("\\d+")) {
                    User u = signed(r, 403, "app_" + name + "_");
                    return ok(detail(item(name, 404), u));
                }
                throw new Fail(404, "没有这个地址");
        }
    }

    private Map<String, Object> detail(Item it, User u) {
        List<Item> list = category(it.cat);
        int i = list.indexOf(it);
        Item pre = i > 0 ? list.get(i - 1) : null;
        Item next = i + 1 < list.size() ? list.get(i + 1) : null;
        List<Object> guess = new ArrayList<>();
        List<Object> editors = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        for (int k = 1; k < list.size() && guess.size() < 4; k++) {
            Map<String, Object> row = row(list.get((i + k) % list.size()), u);
            row.remove("time");
            guess.add(row);
            recommend.add(map("category", row.get("category"), "id", row.get("id"), "title", row.get("title")));
        }
        for (Item o : hot()) {
            if (editors.size() == 3) break;
            if (o.cat.equals(it.cat)) continue;
            editors.add(map("type", "1", "title", o.title, "description", o.text, "category", o.cat, "data_id", o.id,
                    "url", "", "small_image", image(o), "big_image", image(o), "displayorder", String.valueOf(editors.size() + 1)));
        }
        editors.add(map("type", "2", "title", "推广", "description", "", "category", "ad", "data_id", "",
                "url", "http://ads.example/w/page/1.html", "small_image", "http://ads.example/w/img/1.png",
                "big_image", "http://ads.example/w/img/1.png", "displayorder", String.valueOf(editors.size() + 1)));
        return map("status", 1, "info", "",
                "fav", flag(u != null && u.favs.contains(it.id)),
                "up", flag(u != null && u.ups.contains(it.id)),
                "down", flag(u != null && u.downs.contains(it.id)),
                "preid", pre == null ? 0 : Integer.parseInt(pre.id),
                "nextid", next == null ? 0 : Integer.parseInt(next.id),
                "prefav", flag(pre != null && u != null && u.favs.contains(pre.id)),
                "nextfav", flag(next != null && u != null && u.favs.contains(next.id)),
                "data", row(it, u),
                "predata", pre == null ? null : row(pre, u),
                "nextdata", next == null ? null : row(next, u),
                "comment", comments(it, 1),
                "precomment", pre == null ? null : comments(pre, 1),
                "nextcomment", next == null ? null : comments(next, 1),
                "cainixihuan", guess, "xiaobiantuijian", editors, "recommend", recommend);
    }

    /** An item as the feed rows and detail screens read it (ModelData). */
    private Map<String, Object> row(Item it, User u) {
        String img = image(it);
        String gif = it.gif ? PICS + "/media/" + it.id + ".gif" : "";
        String word = it.cat.equals("video") ? PICS + "/media/" + it.id + ".mp4" : it.text;
        return map("id", it.id, "category", it.cat, "title", it.title, "img", img, "img_gif", gif,
                "width", it.w, "height", it.h, "word", word, "content", word,
                "imgs", img.isEmpty() ? new ArrayList<>() : Collections.singletonList(it.gif ? gif : img),
                "words", img.isEmpty() ? new ArrayList<>() : Collections.singletonList(it.text),
                "upCount", String.valueOf(it.up), "downCount", String.valueOf(it.down),
                "commentCount", String.valueOf(it.comments.size()), "clickCount", String.valueOf(it.clicks),
                "h5url", shareUrl(it), "alt", it.title,
                "intdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(it.time * 1000)),
                "addtime", date(it.time), "time", it.time,
                "fav", flag(u != null && u.favs.contains(it.id)),
                "up", flag(u != null && u.ups.contains(it.id)),
                "down", flag(u != null && u.downs.contains(it.id)));
    }

    private List<Object> rows(List<Item> list, User u) {
        List<Object> rows = new ArrayList<>();
        for (Item it : list) rows.add(row(it, u));
        return rows;
    }

    /** A page of an item's comments, newest first (DetailContentComment). */
    private Map<String, Object> comments(Item it, int page) {
        List<Comment> all = new ArrayList<>(it.comments);
        Collections.reverse(all);
        int from = Math.min((page - 1) * PAGE, all.size());
        List<Object> rows = new ArrayList<>();
        for (Comment c : all.subList(from, Math.min(from + PAGE, all.size()))) {
            rows.add(map("id", c.id, "uid", c.user.id, "data_id", it.id, "uname", c.user.nickname,
                    "avatorurl", c.user.face, "content", c.text, "content_display", c.text,
                    "add_date", date(c.time), "time", c.time, "zan", String.valueOf(c.zan), "title", it.title));
        }
        return map("total", all.size(), "has_more", from + PAGE < all.size(), "data", rows);
    }

    private Map<String, Object> pageOf(List<Object> all, int page) {
        int from = Math.min((page - 1) * PAGE, all.size());
        return map("status", 1, "info", "", "has_more", from + PAGE < all.size(), "total", all.size(),
                "datalist", all.subList(from, Math.min(from + PAGE, all.size())));
    }

    private Comment addComment(Item it, User u, String text, int zan) {
        Comment c = new Comment();
        c.id = String.valueOf(5001 + commentById.size());
        c.item = it;
        c.user = u;
        c.text = text;
        c.zan = zan;
        c.time = System.currentTimeMillis() / 1000;
        it.comments.add(c);
        commentById.put(c.id, c);
        return c;
    }

    private List<Item> hot() {
        List<Item> list = new ArrayList<>(items);
        list.sort(Comparator.comparingInt((Item it) -> it.clicks).reversed());
        return list;
    }

    private List<Item> category(String cat) {
        List<Item> list = new ArrayList<>();
        for (Item it : items) {
            if (it.cat.equals(cat)) list.add(it);
        }
        return list;
    }

    private Item item(String id, int code) {
        Item it = itemById.get(id);
        if (it == null) throw new Fail(code, "内容不存在");
        return it;
    }

    private static int page(Server.Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.q.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Checks authkey = SHA-1(before + token + "_" + time + "_ANDROID"), also with time - 1, since
     * most builders read the clock again for the time they send. Answers the token's user, or null
     * for no token.
     */
    private User signed(Server.Req r, int code, String before) {
        String token = r.q.getOrDefault("token", "");
        String time = r.q.getOrDefault("time", "");
        String key = r.q.get("authkey");
        boolean ok = false;
        if (time.matches("\\d{1,12}")) {
            long t = Long.parseLong(time);
            ok = sha1(before + token + "_" + t + "_ANDROID").equals(key)
                    || sha1(before + token + "_" + (t - 1) + "_ANDROID").equals(key);
        }
        if (!ok) throw new Fail(code, "签名错误");
        if (token.isEmpty()) return null;
        User u = byToken.get(token);
        if (u == null) throw new Fail(code, "登录已失效，请重新登录");
        return u;
    }

    private User member(Server.Req r, int code, String before) {
        User u = signed(r, code, before);
        if (u == null) throw new Fail(code, "请先登录");
        return u;
    }

    // ---- account host

    private Server.Res account(Server.Req r, String name) {
        Map<String, String> q = r.q;
        String mobile = q.getOrDefault("mobile", q.getOrDefault("username", ""));
        String code = q.getOrDefault("code", "");
        String pwd = q.getOrDefault("pwd", "");
        String token = q.getOrDefault("token", "");
        switch (name) {
            case "sendsms": {
                String type = q.getOrDefault("type", "");
                dated(q, mobile + "_" + q.get("time") + "_" + type);
                User u = mobile(mobile);
                if (type.equals("1") && u != null) throw new Fail(200, "该手机号已注册");
                if (type.equals("3") && u == null) throw new Fail(200, "该手机号未注册");
                if (!type.matches("[123]")) throw new Fail(200, "短信类型错误");
                String sent = String.format("%06d", random.nextInt(1000000));
                sms.put(mobile, sent);
                System.out.println("[stand-in] SMS code for " + mobile + ": " + sent);
                return ok(map("status", 1, "info", "发送成功"));
            }
            case "canregmobile": {
                dated(q, mobile + "_" + q.get("time"));
                boolean known = mobile(mobile) != null;
                return ok(map("status", 1, "info", known ? "该手机号已注册" : "该手机号可以注册", "data", known ? "false" : "true"));
            }
            case "smslogin": {
                dated(q, mobile + "_" + code);
                User u = mobile(mobile);
                useCode(mobile, code);
                if (u == null) {
                    u = newUser(mobile, "用户" + mobile.substring(7));
                    u.reg = true;
                }
                return ok(map("status", 1, "info", "登录成功", "data", signedIn(u)));
            }
            case "login": {
                dated(q, mobile + "_" + pwd);
                User u = userByMobile(mobile);
                if (u == null || u.pwd == null || !u.pwd.equals(pwd)) throw new Fail(200, "用户名或密码错误");
                return ok(map("status", 1, "info", "登录成功", "data", signedIn(u)));
            }
            case "reg": {
                dated(q, mobile + "_" + pwd + "_" + code);
                if (mobile(mobile) != null) throw new Fail(200, "该手机号已注册");
                if (!pwd.matches("[0-9a-f]{40}")) throw new Fail(200, "密码格式不正确");
                useCode(mobile, code);
                User u = newUser(mobile, "用户" + mobile.substring(7));
                u.pwd = pwd;
                u.reg = true;
                return ok(map("status", 1, "info", "注册成功", "data", signedIn(u)));
            }
            case "resetpwd": {
                dated(q, mobile + "_" + code + "_" + pwd);
                User u = mobile(mobile);
                if (u == null) throw new Fail(200, "该手机号未注册");
                if (!pwd.matches("[0-9a-f]{40}")) throw new Fail(200, "密码格式不正确");
                useCode(mobile, code);
                u.pwd = pwd;
                return ok(map("status", 1, "info", "密码重置成功"));
            }
            case "openlogin": {
                String openid = q.getOrDefault("openid", "");
                String type = q.getOrDefault("opentype", "");
                String nickname = q.getOrDefault("nickname", "").trim();
                dated(q, openid + "_" + type + "_" + nickname);
                if (openid.isEmpty() || !type.matches("[12]")) throw new Fail(200, "第三方登录参数错误");
                User u = null;
                for (User o : users.values()) {
                    if (openid.equals(o.openid) && o.opentype == Integer.parseInt(type)) u = o;
                }
                if (u == null) {
                    u = newUser(null, nickname.isEmpty() ? "用户" + (serial + 1) : nickname);
                    u.openid = openid;
                    u.opentype = Integer.parseInt(type);
                    if (!q.getOrDefault("face", "").isEmpty()) u.face = q.get("face");
                    u.reg = true;
                }
                return ok(map("status", 1, "info", "登录成功", "data", signedIn(u)));
            }
            case "upnickname":
            case "upsex":
            case "uparea": {
                User u = holder(token);
                String field = name.substring(2);
                String value = q.getOrDefault(field, "").trim();
                dated(q, token + "_" + q.getOrDefault(field, ""));
                if (value.isEmpty() || field.equals("sex") && !value.matches("[12]")) throw new Fail(200, "修改失败，内容不正确");
                if (field.equals("nickname")) u.nickname = value;
                else if (field.equals("sex")) u.sex = Integer.parseInt(value);
                else u.area = value;
                return ok(map("status", 1, "info", "修改成功", "data", new ArrayList<>()));
            }
            case "upface": {
                User u = holder(token);
                dated(q, token);
                byte[] picture = r.files.get("imgFile");
                if (picture == null || picture.length == 0) throw new Fail(200, "没有收到图片");
                String key = (uploads.size() + 1) + "-" + u.id;
                uploads.put(key, picture);
                u.face = PICS + "/upload/" + key + ".png";
                return ok(map("status", 1, "info", "上传成功", "data", map("imgurl", u.face)));
            }
            default:
                throw new Fail(404, "没有这个地址");
        }
    }

    /** Checks authkey = SHA-1(before + "_ANDROID_" + MMddyy) for yesterday, today or tomorrow. */
    private static void dated(Map<String, String> q, String before) {
        long day = 86400000L;
        for (long d = -day; d <= day; d += day) {
            String mdy = new SimpleDateFormat("MMddyy").format(new Date(System.currentTimeMillis() + d));
            if (sha1(before + "_ANDROID_" + mdy).equals(q.get("authkey"))) return;
        }
        throw new Fail(200, "签名错误");
    }

    /** The registered user of a valid mobile number, or null; a malformed number is refused. */
    private User mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(200, "手机号格式不正确");
        return userByMobile(mobile);
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile))) throw new Fail(200, "验证码错误");
        sms.remove(mobile);
    }

    private User holder(String token) {
        User u = byToken.get(token);
        if (u == null) throw new Fail(200, "登录已失效，请重新登录");
        return u;
    }

    private User newUser(String mobile, String nickname) {
        User u = new User();
        u.id = String.valueOf(++serial);
        u.mobile = mobile;
        u.nickname = nickname;
        u.face = PICS + "/face/" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private String signIn(User u) {
        String token = hex(24);
        byToken.put(token, u);
        return token;
    }

    private Map<String, Object> signedIn(User u) {
        Map<String, Object> data = userData(u, signIn(u));
        u.lastLogin = date(System.currentTimeMillis() / 1000);
        return data;
    }

    private Map<String, Object> userData(User u, String token) {
        return map("token", token, "id", u.id, "nickname", u.nickname, "face", u.face,
                "lastlogintime", u.lastLogin, "mobile", u.mobile == null ? "" : u.mobile, "sex", u.sex,
                "area", u.area, "reg", u.reg);
    }

    // ---- WeChat's web sign-in API

    private Server.Res wechat(Server.Req r) {
        Map<String, String> q = r.q;
        if (r.path.equals("/sns/oauth2/access_token")) {
            String code = q.getOrDefault("code", "");
            // Any non-empty appid and secret pass here. WeChat checks them against the registered
            // app and answers its own error codes for unknown or missing ones.
            if (code.isEmpty() || q.getOrDefault("appid", "").isEmpty() || q.getOrDefault("secret", "").isEmpty()
                    || !"authorization_code".equals(q.get("grant_type"))) {
                return ok(map("errcode", 40029, "errmsg", "invalid code"));
            }
            // a code signs in once, as WeChat's own
            if (!wechatCodes.add(code)) return ok(map("errcode", 40163, "errmsg", "code been used"));
            // Each new code gives a different openid here, so signing in again with WeChat leads
            // openlogin to create a new user each time. WeChat gives one user the same openid for
            // the same app on every sign-in.
            String openid = "o" + sha1(q.get("appid") + "_" + code).substring(0, 27);
            // This access token never expires, though expires_in says 7200 seconds. The
            // refresh_token is accepted by no path here, because /sns/oauth2/refresh_token falls
            // through to 404.
            String token = hex(32);
            wechatTokens.put(token, openid);
            return ok(map("access_token", token, "expires_in", 7200, "refresh_token", hex(32), "openid", openid,
                    "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1)));
        }
        if (r.path.equals("/sns/userinfo")) {
            String openid = wechatTokens.get(q.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(q.get("openid"))) {
                return ok(map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
            }
            // The nickname, sex, province, city and country are made up here, with sex always 1.
            // WeChat returns the signed-in account's own profile.
            return ok(map("openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", 1,
                    "province", "广东", "city", "深圳", "country", "中国",
                    "headimgurl", PICS + "/face/" + openid + ".png", "privilege", new ArrayList<>(),
                    "unionid", "u" + openid.substring(1)));
        }
        throw new Fail(404, "not found");
    }

    // ---- ads, pages and media

    private Server.Res ads(Server.Req r) {
        String p = r.path;
        if (p.equals("/w/api/1.0/android/1.0/jokeAd")) {
            String type = r.q.getOrDefault("type", "");
            if (!type.matches("[12]")) return ok(map("code", 1, "state", 0, "msg", "no ad"));
            return ok(map("code", 0, "state", 1, "data", map("link", "http://ads.example/w/page/" + type + ".html")));
        }
        if (p.matches("/w/page/[12]\\.html")) {
            String n = p.substring(8, 9);
            return html("推广 " + n, "<a href=\"javascript:window.Js114la.openAdWebview('" + PICS + "/m/pic.html')\">"
                    + "<img src=\"http://ads.example/w/img/" + n + ".png\" width=\"100%\"></a>");
        }
        if (p.matches("/w/img/[12]\\.png")) return picture(640, 100, p, "png");
        throw new Fail(404, "not found");
    }

    private Server.Res pics(Server.Req r) {
        String p = r.path;
        if (p.equals("/m/pic.html")) {
            StringBuilder b = new StringBuilder();
            for (Item it : category("pic")) {
                b.append("<p>").append(it.title).append("</p><img src=\"").append(image(it)).append("\" width=\"100%\">");
            }
            return html("图片", b.toString());
        }
        String[] parts = p.split("/");
        if (parts.length == 3) {
            String file = parts[2];
            String base = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
            String ext = file.substring(base.length());
            if (parts[1].equals("face") && ext.equals(".png")) return picture(120, 120, base, "png");
            if (parts[1].equals("upload") && uploads.containsKey(base)) {
                byte[] b = uploads.get(base);
                String type = null;
                try {
                    type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
                } catch (IOException ignored) {
                }
                return new Server.Res(200, type == null ? "application/octet-stream" : type, b);
            }
            Item it = itemById.get(base);
            if (parts[1].equals("media") && it != null) {
                if (ext.equals(".png") && !it.cat.equals("word")) return picture(it.w, it.h, it.id, "png");
                if (ext.equals(".gif") && it.gif) return picture(it.w, it.h, it.id, "gif");
                if (ext.equals(".mp4") && it.cat.equals("video")) return new Server.Res(200, "video/mp4", clip);
            }
        }
        throw new Fail(404, "not found");
    }

    private Server.Res share(Item it) {
        String body = it.cat.equals("video")
                ? "<video src=\"" + PICS + "/media/" + it.id + ".mp4\" poster=\"" + image(it) + "\" controls></video>"
                : it.cat.equals("pic") ? "<img src=\"" + (it.gif ? PICS + "/media/" + it.id + ".gif" : image(it)) + "\" width=\"100%\">" : "";
        return html(it.title, body + "<p>" + it.text + "</p><p>赞 " + it.up + " · 评论 " + it.comments.size() + "</p>");
    }

    private Server.Res agreement() {
        return html("用户协议", "<p>使用本应用即表示你同意：发布的内容由你负责，不发布违法、侵权或骚扰他人的内容。</p>"
                + "<p>我们只在提供服务所需的范围内使用你的手机号和昵称。</p>");
    }

    private static Server.Res html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
        return new Server.Res(200, HTML, page.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain picture in a colour of its own for the seed: PNG or GIF. */
    private static Server.Res picture(int w, int h, String seed, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, Color.HSBtoRGB((seed.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Server.Res(200, "image/" + format, b.toByteArray());
    }

    private static String image(Item it) {
        return it.cat.equals("word") ? "" : PICS + "/media/" + it.id + ".png";
    }

    private static String shareUrl(Item it) {
        return "http://app.jokes.example/share/" + it.id + ".html";
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static Server.Res ok(Object body) {
        return res(200, body);
    }

    private static Server.Res res(int code, Object body) {
        return new Server.Res(code, JSON, json(body).getBytes(StandardCharsets.UTF_8));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
