// Stand-in for the app's backend (see stubs/README.md): the in-memory state, seeded from
// stubs/backend/data.json, and the work behind every endpoint the app calls.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

final class Backend {

    /** A failure the app reads: HTTP 401 or 500 with an APIError body. */
    static final class Fail extends RuntimeException {
        final int http, code;
        final String title;

        Fail(int http, int code, String title, String description) {
            super(description);
            this.http = http;
            this.code = code;
            this.title = title;
        }
    }

    /** One request: query, form and multipart text fields in p, a JSON body, uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject body = new JsonObject();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static final String[] MEDIA = {"Id", "Volume", "ContentType", "LanguageId", "Category", "Timestamp",
            "First100byte", "Image", "Title", "Creator", "MediaType", "HitCount", "RecTime", "ContentTerm", "SeriesId"};
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    Backend(JsonObject data) {
        db = data;
        for (String k : new String[]{"orders", "links", "uploads"}) if (!db.has(k)) db.add(k, new JsonArray());
        if (!db.has("otps")) db.add("otps", new JsonObject());
    }

    JsonObject api(String path, Req r) {
        switch (path) {
            case "provision": return provision(r.body);
            case "provision/handshake": return handshake(r.body);
            case "metadata/categories": return collection("Categories", all("categories"));
            case "metadata/payterm": return collection("ContentTerms", all("terms"));
            case "provision/user/privacy": return obj("Document", db.get("privacy").getAsString());
            default:
        }
        device(r.s("apiKey"));
        switch (path) {
            case "mediacontents": return contents(r, false, false, false, "Id");
            case "mediacontents/category": return contents(r, false, false, true, "Id");
            case "mediacontents/premium": return contents(r, false, true, false, "Id");
            case "mediacontents/premiumcategory": return contents(r, false, true, true, "Id");
            case "recommendation": return contents(r, false, false, false, "RecTime");
            case "recommendation/category": return contents(r, false, false, true, "RecTime");
            case "recommendation/premium": return contents(r, false, true, false, "RecTime");
            case "recommendation/premiumcategory": return contents(r, false, true, true, "RecTime");
            case "recommendation/playlist": return contents(r, true, false, false, "RecTime");
            case "mediacontents/favourite": return favourites(r);
            case "mediacontents/episode": return episodes(r);
            case "search/home": case "search/media": return search(r, path.endsWith("media"));
            case "mediacontentinfo": case "mediacontentinfoEx": return contentInfo(r);
            case "home/get": return homeScreens(r);
            case "home/card/get": return homeCards(r);
            case "homeinfo/content/get": return homeContent(r.s("CardId"));
            case "adservice/get": return advert(r);
            case "link/getEx": return shortLink("ContentId", content(r.s("contentId")));
            case "link/leme/get": return shortLink("VideoId", video(r.s("videoId")));
            case "link": return collection("Contents", Stream.of(media(content(link(r.s("s"), "ContentId")))));
            case "link/leme": return collection("LeMeVideos", Stream.of(videoView(video(link(r.s("s"), "VideoId")), r.s("email"))));
            case "provision/user/login": return userInfo(login(r.s("email"), r.s("password")));
            case "provision/user/register": return register(r);
            case "provision/user/logout": return userInfo(known(r.s("email")));
            case "provision/user/validate": known(r.s("email")); return new JsonObject();
            case "provision/user/resetpassword": return resetPassword(r);
            case "provision/content/accountinfo": return account(login(r.s("email"), r.s("password")));
            case "provision/content/redeem": {
                JsonObject u = login(r.s("email"), r.s("password"));
                redeem(u, r.s("voucher"));
                return account(u);
            }
            case "provision/user/subscription/get": {
                JsonObject u = known(r.s("email"));
                return obj("UserEmail", s(u, "Email"), "Subscription", s(u, "Subscription"));
            }
            case "provision/user/subscription/save": {
                JsonObject u = known(r.s("email"));
                jsonArray(r.s("subscription"));
                u.addProperty("Subscription", r.s("subscription"));
                return new JsonObject();
            }
            case "provision/user/contestant": return contestant(known(r.s("contestantId")), r.s("email"));
            case "provision/user/addcontestant": return addContestant(r);
            case "provision/user/follow": return follow(r);
            case "metadata/imageupload": return uploadAvatar(r);
            case "provision/user/updateavatar": {
                JsonObject u = known(r.s("email"));
                if (!files.containsKey(r.s("fileName"))) throw new Fail(500, 1074, "Unknown file", "Upload the image first.");
                u.addProperty("Avatar", r.s("fileName"));
                return new JsonObject();
            }
            case "leme/contest/get": return contests(r);
            case "leme/contest/hit": {
                JsonObject v = video(r.s("videoId"));
                v.addProperty("HitCount", n(v, "HitCount") + 1);
                return new JsonObject();
            }
            case "leme/video/get": return videos(r, false);
            case "leme/video/myvideos": return videos(r, true);
            case "leme/video/like": return like(r);
            case "leme/video/comment": return comments(r);
            case "leme/video/addcomment": return addComment(r);
            case "leme/video/removecomment": return removeComment(r);
            case "app/contest/uploadvideo": return uploadVideo(r);
            case "provision/paytm/init/transaction": return initTransaction(r);
            case "provision/paytm/validate/transaction": return validateTransaction(r.s("orderId"));
            default: throw new Fail(404, 0, "Not found", "No such endpoint: " + path);
        }
    }

    // ---- devices, handshake ----

    private JsonObject provision(JsonObject reg) {
        checkVersion(reg);
        JsonObject d = obj("APIKey", UUID.randomUUID().toString().replace("-", ""),
                "DeviceId", "device-" + (db.getAsJsonArray("devices").size() + 1), "Info", s(reg, "Info"));
        db.getAsJsonArray("devices").add(d);
        JsonObject out = obj("DeviceId", s(d, "DeviceId"), "UserId", "", "APIKey", s(d, "APIKey"));
        out.add("Version", db.get("version"));
        return out;
    }

    private JsonObject handshake(JsonObject h) {
        checkVersion(h);
        JsonObject out = new JsonObject();
        out.add("Volume", db.get("volume"));
        out.add("Version", db.get("version"));
        return out;
    }

    private void checkVersion(JsonObject body) {
        if (d(body, "Version") + 1e-6 < db.get("version").getAsDouble())
            throw new Fail(401, 1010, "Update required", "This version of the app is no longer supported.");
    }

    /** The app sends the API key it was provisioned with (one screen sends the device id). */
    private void device(String key) {
        if (key.isEmpty() || all("devices").noneMatch(d -> key.equals(s(d, "APIKey")) || key.equals(s(d, "DeviceId"))))
            throw new Fail(401, 1001, "Device not registered", "Restart the app to register this device.");
    }

    // ---- content lists ----

    private JsonObject contents(Req r, boolean playlists, boolean premium, boolean byCategory, String cursor) {
        Set<Long> langs = langs(r.s("langId")), cats = ids(r.s("category"));
        long type = r.l("contentType"), vol = r.l("vol");
        return page("Contents", all("contents").filter(c -> c.has("Playlist") == playlists && n(c, "ContentType") == type
                && (vol == 0 || n(c, "Volume") == vol) && in(c, langs) && (!premium || paid(c))
                && (!byCategory || inCategory(c, cats))), cursor, r, this::media);
    }

    private JsonObject favourites(Req r) {
        Set<Long> types = ids(r.s("contentType")), langs = langs(r.s("languageId"));
        Set<String> creators = new HashSet<>();
        for (JsonElement e : jsonArray(r.s("creatorId"))) creators.add(e.getAsString());
        return page("Contents", media().filter(c -> (types.isEmpty() || types.contains(n(c, "ContentType")))
                && in(c, langs) && creators.contains(s(c, "Creator"))), "Id", r, this::media);
    }

    private JsonObject episodes(Req r) {
        long series = r.l("seriesId");
        Set<Long> langs = langs(r.s("langId"));
        return page("Contents", media().filter(c -> series > 0 && n(c, "SeriesId") == series && n(c, "MediaType") != 3
                && in(c, langs)), "Id", r, this::media);
    }

    private JsonObject search(Req r, boolean byType) {
        String q = r.s("searchString").toLowerCase(Locale.ROOT);
        long type = r.l("contentType"), limit = r.l("limit");
        return collection("Contents", media()
                .filter(c -> (!byType || n(c, "ContentType") == type)
                        && (s(c, "Title") + " " + s(c, "First100byte")).toLowerCase(Locale.ROOT).contains(q))
                .sorted(order("Id").reversed()).skip(Math.max(0, r.l("pageNumber")) * limit).limit(Math.max(0, limit))
                .map(this::media));
    }

    /** Newest first, after the cursor (less = the last Id, RecTime or CommentId seen), at most limit. */
    private JsonObject page(String key, Stream<JsonObject> items, String cursor, Req r, Function<JsonObject, JsonObject> view) {
        String less = r.s("less");
        Predicate<JsonObject> after = less.isEmpty() ? c -> true : cursor.equals("RecTime")
                ? c -> s(c, cursor).compareTo(less) < 0 : c -> num(s(c, cursor)) < num(less);
        return collection(key, items.filter(after).sorted(order(cursor).reversed()).limit(Math.max(0, r.l("limit"))).map(view));
    }

    /** A content item as the app's MediaContent: without the full text and the video URLs. */
    private JsonObject media(JsonObject c) {
        JsonObject m = new JsonObject();
        for (String k : MEDIA) if (c.has(k)) m.add(k, c.get(k));
        m.addProperty("ChannelName", all("publishers").filter(p -> s(p, "Creator").equals(s(c, "Creator")))
                .map(p -> s(p, "ChannelName")).findFirst().orElse(""));
        m.addProperty("Paid", paid(c));
        return m;
    }

    // ---- home ----

    private JsonObject homeScreens(Req r) {
        Set<Long> langs = langs(r.s("langId"));
        return collection("HomeScreens", all("homeScreens").filter(h -> in(h, langs))
                .sorted(Comparator.comparingLong(h -> n(h, "Position")))
                .skip(Math.max(0, r.l("greater"))).limit(Math.max(0, r.l("limit"))));
    }

    private JsonObject homeCards(Req r) {
        Set<Long> langs = langs(r.s("langId"));
        Set<String> screens = all("homeScreens").filter(h -> in(h, langs) && n(h, "Position") == r.l("position"))
                .map(h -> s(h, "Id")).collect(Collectors.toSet());
        return page("HomeScreenCards", all("homeCards").filter(c -> screens.contains(s(c, "ScreenId"))), "Id", r, card -> {
            JsonObject c = content(s(card, "ContentId")), out = card.deepCopy();
            out.add("Title", c.get("Title"));
            out.add("ThumbnailUrl", c.get("Image"));
            out.add("MediaType", c.get("MediaType"));
            out.addProperty("PreviewUrl", s(c, "VideoURLPreview"));
            return out;
        });
    }

    private JsonObject homeContent(String cardId) {
        JsonObject card = find("homeCards", "Id", cardId, "No such card"), out = media(content(s(card, "ContentId")));
        out.addProperty("CardId", cardId);
        out.add("ContentId", out.get("Id"));
        return out;
    }

    // ---- entitlement ----

    private JsonObject contentInfo(Req r) {
        JsonObject c = content(r.s("contentId")), term = term(c);
        c.addProperty("HitCount", n(c, "HitCount") + 1);
        double price = d(term, "Price");
        long need = n(c, "PayModel");
        String voucher = r.s("voucher");
        boolean wants = r.l("purchase") == 1 || !voucher.isEmpty(), full = true;
        JsonObject u = r.s("emailId").isEmpty() ? null : auth(r.s("emailId"), r.s("password"));
        if (paid(c)) {
            if (u == null) {
                if (wants) throw new Fail(401, 1063, "Login required", "Log in to buy this content.");
                full = false;
            } else if (need > 0) {
                if (n(u, "PayModel") < need) throw new Fail(401, 1105, s(db, "payUrl"), s(c, "VideoURLPreview"));
            } else if (!purchased(u, c)) {
                if (!voucher.isEmpty()) redeem(u, voucher);
                if (!wants) full = false;
                else if (d(u, "Credit") < price) throw new Fail(401, 1102, s(db, "payUrl"), s(c, "VideoURLPreview"));
                else {
                    u.addProperty("Credit", d(u, "Credit") - price);
                    u.getAsJsonArray("Purchases").add(s(c, "Id"));
                    u.addProperty("LastPurchase", now());
                }
            }
        }
        JsonObject out = obj("Id", s(c, "Id"), "VideoURL", full ? s(c, "VideoURL") : "",
                "VideoURLPreview", s(c, "VideoURLPreview"), "Content", full ? s(c, "Content")
                        : need > 0 ? "Subscribers watch this in full: log in to your subscription."
                        : "This costs " + s(term, "Description") + ": purchase it to read or watch it in full.");
        out.addProperty("Likes", n(c, "Likes"));
        out.addProperty("Followers", all("users").filter(x -> follows(x, s(c, "Creator"))).count());
        out.addProperty("DisplayContent", full ? 1 : 0);
        out.addProperty("Price", price);
        out.add("ContentTerm", c.get("ContentTerm"));
        return out;
    }

    private boolean paid(JsonObject c) {
        return d(term(c), "Price") > 0 || n(c, "PayModel") > 0;
    }

    private boolean purchased(JsonObject u, JsonObject c) {
        return u.getAsJsonArray("Purchases").contains(c.get("Id"));
    }

    private boolean follows(JsonObject u, String creator) {
        for (JsonElement e : jsonArray(s(u, "Subscription")))
            if (e.isJsonObject() && creator.equals(s(e.getAsJsonObject(), "Creator"))) return true;
        return false;
    }

    private void redeem(JsonObject u, String code) {
        JsonObject v = all("vouchers").filter(x -> s(x, "Code").equalsIgnoreCase(code.trim()) && !x.get("Used").getAsBoolean())
                .findFirst().orElseThrow(() -> new Fail(500, 1103, "Invalid coupon", "This coupon code is not valid or was used already."));
        v.addProperty("Used", true);
        v.addProperty("RedeemedBy", s(u, "Email"));
        u.addProperty("Credit", d(u, "Credit") + d(v, "Value"));
    }

    private JsonObject account(JsonObject u) {
        JsonObject out = obj("User", s(u, "Email"), "LastPurchase", s(u, "LastPurchase"));
        out.addProperty("ContentCount", u.getAsJsonArray("Purchases").size());
        out.add("PayModel", u.get("PayModel"));
        out.add("Credit", u.get("Credit"));
        return out;
    }

    // ---- users ----

    private JsonObject user(String emailOrId) {
        return all("users").filter(u -> s(u, "Email").equalsIgnoreCase(emailOrId) || s(u, "UserId").equals(emailOrId))
                .findFirst().orElse(null);
    }

    private JsonObject known(String email) {
        JsonObject u = email.isEmpty() ? null : user(email);
        if (u == null) throw new Fail(401, 1062, "Unknown user", "There is no account for " + email + ".");
        return u;
    }

    /** Passwords are compared as the app sends them (its hash of what the user typed). */
    private JsonObject auth(String email, String password) {
        JsonObject u = email.isEmpty() ? null : user(email);
        return u != null && !password.isEmpty() && s(u, "Password").equals(password) ? u : null;
    }

    private JsonObject login(String email, String password) {
        JsonObject u = auth(email, password);
        if (u == null) throw new Fail(401, 1061, "Login failed", "Wrong email or password.");
        return u;
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject out = obj("Name", s(u, "Name"), "Avatar", s(u, "Avatar"), "Paymodel", s(u, "PayModel"),
                "Email", s(u, "Email"), "UserId", s(u, "UserId"));
        out.add("UserType", u.get("UserType"));
        return out;
    }

    private JsonObject register(Req r) {
        String email = r.s("email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+") || r.s("password").isEmpty() || r.s("name").isEmpty())
            throw new Fail(500, 1070, "Registration failed", "Name, a valid email and a password are needed.");
        if (user(email) != null) throw new Fail(500, 1071, "Already registered", email + " has an account: log in.");
        JsonObject u = obj("UserId", String.valueOf(next("users", "UserId")), "Name", r.s("name"), "Email", email,
                "Password", r.s("password"), "Avatar", "", "LastPurchase", now(), "Subscription", "[]");
        u.addProperty("UserType", 1);
        u.addProperty("PayModel", 1);
        u.addProperty("Credit", 0.0);
        u.add("Purchases", new JsonArray());
        db.getAsJsonArray("users").add(u);
        return userInfo(u);
    }

    private JsonObject resetPassword(Req r) {
        JsonObject u = user(r.s("email"));
        if (u == null) throw new Fail(500, 1091, "Unknown email", "There is no account for " + r.s("email") + ".");
        JsonObject otps = db.getAsJsonObject("otps");
        String email = s(u, "Email");
        if (r.s("otp").isEmpty()) {
            otps.addProperty(email, String.format("%06d", random.nextInt(1000000)));
            throw new Fail(401, 1092, "OTP sent", "A one-time password was sent to " + email + ".");
        }
        if (!r.s("otp").equals(s(otps, email))) throw new Fail(401, 1093, "Wrong OTP", "The one-time password does not match.");
        if (r.s("newPassword").isEmpty()) throw new Fail(500, 1094, "No password", "Enter a new password.");
        u.addProperty("Password", r.s("newPassword"));
        otps.remove(email);
        return new JsonObject();
    }

    // ---- LeMe contestants ----

    private JsonObject contestant(JsonObject u, String viewer) {
        JsonObject p = u.getAsJsonObject("Contestant");
        if (p == null) throw new Fail(500, 1080, "Not a contestant", s(u, "Name") + " has not joined the contest.");
        String email = s(u, "Email");
        JsonObject out = obj("Avatar", s(u, "Avatar"), "Bio", s(p, "Bio"), "DisplayName", s(u, "Name"), "Email", email,
                "FirstName", s(p, "FirstName"), "LastName", s(p, "LastName"), "Phone", s(p, "Phone"));
        out.addProperty("BonusPoint", all("likes").filter(l -> email.equals(s(video(s(l, "VideoId")), "UserId"))).count());
        out.addProperty("Follow", all("follows").anyMatch(f -> s(f, "Email").equalsIgnoreCase(viewer) && s(f, "Target").equals(email)));
        out.addProperty("Followers", all("follows").filter(f -> s(f, "Target").equals(email)).count());
        out.addProperty("Following", all("follows").filter(f -> s(f, "Email").equals(email)).count());
        out.add("Gender", p.get("Gender"));
        return out;
    }

    /** Makes the user a contestant, or updates the contestant fields sent. */
    private JsonObject addContestant(Req r) {
        JsonObject u = login(r.s("email"), r.s("password"));
        if (!u.has("Contestant")) u.add("Contestant", obj("FirstName", "", "LastName", "", "Phone", "", "Bio", ""));
        JsonObject p = u.getAsJsonObject("Contestant");
        for (String k : new String[]{"FirstName", "LastName", "Phone", "Bio"}) {
            String v = r.p.get(Character.toLowerCase(k.charAt(0)) + k.substring(1));
            if (v != null) p.addProperty(k, v.trim());
        }
        p.addProperty("Gender", r.l("gender") == 2 ? 2 : 1);
        return contestant(u, s(u, "Email"));
    }

    /** The app sends its own email as userId, the followed user's id as password, "1"/"0" as voucher. */
    private JsonObject follow(Req r) {
        String me = s(known(r.s("userId")), "Email"), target = s(known(r.s("password")), "Email");
        JsonArray follows = db.getAsJsonArray("follows");
        JsonObject f = obj("Email", me, "Target", target);
        if (me.equals(target)) throw new Fail(500, 1082, "Not allowed", "You cannot follow yourself.");
        if (r.s("voucher").equals("1")) {
            if (!follows.contains(f)) follows.add(f);
        } else follows.remove(f);
        return new JsonObject();
    }

    // ---- LeMe contest, videos, comments ----

    private JsonObject contests(Req r) {
        Set<Long> langs = langs(r.s("langId"));
        String now = now();
        return collection("ContestInfos", all("contests").filter(c -> in(c, langs) && s(c, "Timestamp").compareTo(now) > 0));
    }

    private JsonObject videos(Req r, boolean mine) {
        Set<Long> langs = langs(r.s("langId"));
        long contest = r.l("ContestNumber");
        String email = r.s("email");
        JsonObject page = page("LeMeVideos", all("videos").filter(v -> (contest == 0 || n(v, "ContestNumber") == contest) && in(v, langs)
                && (mine ? s(v, "UserId").equalsIgnoreCase(email)
                : !v.get("Private").getAsBoolean() || s(v, "UserId").equalsIgnoreCase(email))), "Id", r,
                v -> videoView(v, email));
        return mine ? page : withAdPages(page, langs);
    }

    /**
     * The contest feed carries ad pages: after every FeedEvery videos of a page (when more follow) a
     * row with LanguageId -1, whose page the app fills with the ad it got from adservice/get.
     */
    private JsonObject withAdPages(JsonObject page, Set<Long> langs) {
        JsonObject ad = all("ads").filter(a -> n(a, "FeedEvery") > 0 && (n(a, "LanguageId") == 0 || in(a, langs)))
                .findFirst().orElse(null);
        if (ad == null) return page;
        JsonArray videos = page.getAsJsonArray("LeMeVideos");
        Stream.Builder<JsonObject> rows = Stream.builder();
        for (int i = 0; i < videos.size(); i++) {
            rows.add(videos.get(i).getAsJsonObject());
            if ((i + 1) % n(ad, "FeedEvery") == 0 && i + 1 < videos.size()) {
                JsonObject row = obj("Id", s(ad, "AdvertisementId"), "UserId", "", "UserName", "", "UserImage", "",
                        "Description", "", "Thumbnail", "", "Url", "", "SoundId", "");
                row.addProperty("LanguageId", -1);
                rows.add(row);
            }
        }
        return collection("LeMeVideos", rows.build());
    }

    private JsonObject videoView(JsonObject v, String viewer) {
        JsonObject out = v.deepCopy(), u = user(s(v, "UserId"));
        String id = s(v, "Id");
        out.addProperty("UserName", u == null ? "" : s(u, "Name"));
        out.addProperty("UserImage", u == null ? "" : s(u, "Avatar"));
        out.addProperty("LikeCount", all("likes").filter(l -> s(l, "VideoId").equals(id)).count());
        out.addProperty("CommentCount", all("comments").filter(c -> s(c, "VideoId").equals(id)).count());
        out.addProperty("Liked", db.getAsJsonArray("likes").contains(obj("Email", viewer.toLowerCase(Locale.ROOT), "VideoId", id)));
        return out;
    }

    private JsonObject like(Req r) {
        JsonObject u = login(r.s("email"), r.s("password")), v = video(r.s("videoId"));
        JsonObject l = obj("Email", s(u, "Email"), "VideoId", s(v, "Id"));
        JsonArray likes = db.getAsJsonArray("likes");
        if (r.l("like") != 0) {
            if (!likes.contains(l)) likes.add(l);
        } else likes.remove(l);
        return videoView(v, s(u, "Email"));
    }

    private JsonObject comments(Req r) {
        String id = s(video(r.s("videoId")), "Id");
        return page("Comments", all("comments").filter(c -> s(c, "VideoId").equals(id)), "CommentId", r, this::commentView);
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject out = c.deepCopy(), u = user(s(c, "UserId"));
        out.addProperty("UserName", u == null ? "" : s(u, "Name"));
        out.addProperty("Avatar", u == null ? "" : s(u, "Avatar"));
        return out;
    }

    private JsonObject addComment(Req r) {
        JsonObject u = login(r.s("userId"), r.s("password")), v = video(r.s("videoId"));
        if (!v.get("Comment").getAsBoolean()) throw new Fail(500, 1085, "Comments off", "Comments are turned off for this video.");
        if (r.s("comment").isEmpty()) throw new Fail(500, 1086, "Empty comment", "Write something first.");
        JsonObject c = obj("CommentId", String.valueOf(next("comments", "CommentId")), "VideoId", s(v, "Id"),
                "UserId", s(u, "Email"), "Comment", r.s("comment"), "Timestamp", now());
        db.getAsJsonArray("comments").add(c);
        return commentView(c);
    }

    private JsonObject removeComment(Req r) {
        JsonObject u = login(r.s("userId"), r.s("password"));
        JsonObject c = all("comments").filter(x -> s(x, "CommentId").equals(r.s("commentId")) && s(x, "VideoId").equals(r.s("videoId")))
                .findFirst().orElseThrow(() -> new Fail(500, 1087, "No such comment", "The comment was removed already."));
        if (!s(c, "UserId").equals(s(u, "Email"))) throw new Fail(401, 1088, "Not yours", "Only its author can delete a comment.");
        db.getAsJsonArray("comments").remove(c);
        return new JsonObject();
    }

    // ---- uploads ----

    private JsonObject uploadAvatar(Req r) {
        JsonObject u = known(r.s("email"));
        byte[] image = r.files.get("uploadFile");
        if (image == null || !s(u, "UserId").equals(r.s("userId"))) throw new Fail(500, 1073, "Upload failed", "No image for this user.");
        String name = s(u, "UserId") + ".jpg";
        store(name, image, "avatar", s(u, "Email"));
        return obj("FileName", name);
    }

    private JsonObject uploadVideo(Req r) {
        JsonObject u = login(r.s("userId"), r.s("password"));
        long contest = r.l("contestNumber");
        byte[] video = r.files.get("Video");
        if (video == null || all("contests").noneMatch(c -> n(c, "ContestNumber") == contest))
            throw new Fail(500, 1075, "Upload failed", "A video for a running contest is needed.");
        String id = String.valueOf(next("videos", "Id"));
        store(id + ".mp4", video, "video", s(u, "Email"));
        String sound = "";
        if (r.files.containsKey("Audio")) store(sound = id + "-sound", r.files.get("Audio"), "audio", s(u, "Email"));
        JsonObject v = obj("Id", id, "UserId", s(u, "Email"), "Description", r.s("description"), "Thumbnail", id + ".jpg",
                "Url", "https://api.media.example/leme/video/" + id + ".mp4", "SoundId", sound);
        v.addProperty("ContestNumber", contest);
        v.addProperty("LanguageId", r.l("languageId"));
        v.addProperty("HitCount", 0);
        v.addProperty("Private", r.s("private").equalsIgnoreCase("Private"));
        v.addProperty("Comment", !r.s("comment").equalsIgnoreCase("false"));
        db.getAsJsonArray("videos").add(v);
        return videoView(v, s(u, "Email"));
    }

    private void store(String name, byte[] bytes, String kind, String email) {
        files.put(name, bytes);
        JsonObject up = obj("Name", name, "Kind", kind, "Email", email);
        up.addProperty("Size", bytes.length);
        db.getAsJsonArray("uploads").add(up);
    }

    // ---- Paytm (not rebuilt: orders stay pending until a test calls BackendServer.markPaid) ----

    private JsonObject initTransaction(Req r) {
        long count = r.l("voucherCount"), amount = r.l("txnAmt");
        if (amount <= 0 || count < 0 || count > 0 && count * r.l("voucherPrice") != amount)
            throw new Fail(500, 1200, "Invalid amount", "The amount does not match the order.");
        if (count == 0) known(r.s("email"));
        JsonObject o = obj("OrderId", "ORD" + (db.getAsJsonArray("orders").size() + 1), "TxnToken", UUID.randomUUID().toString(),
                "Email", r.s("email"), "Status", "PENDING", "Date", now());
        o.addProperty("Amount", amount);
        o.addProperty("VoucherCount", count);
        o.addProperty("VoucherPrice", r.l("voucherPrice"));
        db.getAsJsonArray("orders").add(o);
        return obj("txnToken", s(o, "TxnToken"), "orderID", s(o, "OrderId"), "txnAmount", String.format(Locale.ROOT, "%.2f", (double) amount));
    }

    private JsonObject validateTransaction(String orderId) {
        JsonObject o = find("orders", "OrderId", orderId, "No such order");
        boolean paid = s(o, "Status").equals("PAID");
        JsonObject out = obj("orderId", orderId, "gatewayName", "", "paymentMode", "", "bankTxnId", "", "mid", "",
                "txnType", "SALE", "bankName", "", "txnAmount", String.format(Locale.ROOT, "%.2f", d(o, "Amount")),
                "txnDate", s(o, "Date"), "txnId", paid ? "TXN" + orderId : "", "refundAmt", "0.00");
        out.add("resultInfo", paid ? obj("resultStatus", "TXN_SUCCESS", "resultCode", "01", "resultMsg", "Txn Success")
                : obj("resultStatus", "PENDING", "resultCode", "294", "resultMsg", "Transaction is pending"));
        return out;
    }

    /** Acts as Paytm: the order is paid; the wallet is credited or the vouchers issued, once. */
    boolean markPaid(String orderId) {
        JsonObject o = find("orders", "OrderId", orderId, "No such order");
        if (!s(o, "Status").equals("PENDING")) return false;
        o.addProperty("Status", "PAID");
        long count = n(o, "VoucherCount");
        if (count == 0) {
            JsonObject u = known(s(o, "Email"));
            u.addProperty("Credit", d(u, "Credit") + d(o, "Amount"));
        }
        for (int i = 0; i < count; i++) {
            StringBuilder code = new StringBuilder();
            for (int k = 0; k < 9; k++) code.append(k % 3 == 0 && k > 0 ? "-" : "").append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            JsonObject v = obj("Code", code.toString(), "Email", s(o, "Email"), "OrderId", orderId);
            v.addProperty("Value", n(o, "VoucherPrice"));
            v.addProperty("Used", false);
            db.getAsJsonArray("vouchers").add(v);
        }
        return true;
    }

    // ---- ads and short links ----

    private JsonObject advert(Req r) {
        return all("ads").filter(a -> (s(a, "Creator").isEmpty() || s(a, "Creator").equals(r.s("creatorid")))
                && (n(a, "ContentType") == 0 || n(a, "ContentType") == r.l("contenttype"))
                && (n(a, "LanguageId") == 0 || n(a, "LanguageId") == r.l("languageid"))
                && (n(a, "Category") == 0 || n(a, "Category") == r.l("categoryid")))
                .map(a -> obj("AdvertisementId", s(a, "AdvertisementId"), "InvocationCode", s(a, "InvocationCode")))
                .findFirst().orElseThrow(() -> new Fail(500, 1040, "No advertisement", "No advertisement fits this page."));
    }

    /** One short link per item: https://api.videohub.example/s/<key>. */
    private JsonObject shortLink(String kind, JsonObject item) {
        String id = s(item, "Id");
        JsonObject l = all("links").filter(x -> s(x, kind).equals(id)).findFirst().orElse(null);
        if (l == null) db.getAsJsonArray("links").add(l = obj("Key", Long.toString(random.nextLong() & Long.MAX_VALUE, 36), kind, id));
        JsonObject out = obj("Link", "https://api.videohub.example/s/" + s(l, "Key"));
        out.addProperty("Status", 0);
        return out;
    }

    /** The key, or a whole short link whose last path segment is the key. */
    private String link(String s, String kind) {
        String key = s.substring(s.lastIndexOf('/') + 1);
        return all("links").filter(x -> s(x, "Key").equals(key) && x.has(kind)).map(x -> s(x, kind)).findFirst()
                .orElseThrow(() -> new Fail(500, 1050, "Link not found", "This link does not lead anywhere."));
    }

    // ---- helpers ----

    private Stream<JsonObject> media() {
        return all("contents").filter(c -> !c.has("Playlist"));
    }

    private JsonObject content(String id) {
        return find("contents", "Id", id, "No such content");
    }

    private JsonObject video(String id) {
        return find("videos", "Id", id, "No such video");
    }

    private JsonObject term(JsonObject c) {
        return find("terms", "Term", s(c, "ContentTerm"), "No such price term");
    }

    private JsonObject find(String table, String key, String value, String missing) {
        return all(table).filter(x -> s(x, key).equals(value)).findFirst()
                .orElseThrow(() -> new Fail(500, 1060, missing, missing + ": " + value));
    }

    Stream<JsonObject> all(String table) {
        return StreamSupport.stream(db.getAsJsonArray(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private long next(String table, String key) {
        return all(table).mapToLong(x -> num(s(x, key))).filter(i -> i != Long.MAX_VALUE).max().orElse(0) + 1;
    }

    private JsonObject collection(String key, Stream<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("Status", 0);
        out.addProperty("Count", list.size());
        out.add(key, list);
        return out;
    }

    /** Language parameters come as "1", "[1,2]" or empty (all); ids must be known languages. */
    private Set<Long> langs(String v) {
        Set<Long> langs = ids(v);
        for (long l : langs)
            if (all("languages").noneMatch(x -> n(x, "Id") == l)) throw new Fail(500, 1020, "Unknown language", "Language " + l);
        return langs;
    }

    private static boolean in(JsonObject o, Set<Long> langs) {
        return langs.isEmpty() || langs.contains(n(o, "LanguageId"));
    }

    /** Category ids are type * 1000000000 + n; type * 1000000000 itself means all of that type. */
    private static boolean inCategory(JsonObject c, Set<Long> cats) {
        long cat = n(c, "Category");
        return cats.stream().anyMatch(x -> x == cat || x % 1000000000L == 0 && x / 1000000000L == cat / 1000000000L);
    }

    private static Set<Long> ids(String v) {
        Set<Long> out = new HashSet<>();
        Matcher m = Pattern.compile("\\d+").matcher(v);
        while (m.find()) out.add(Long.parseLong(m.group()));
        return out;
    }

    private static JsonArray jsonArray(String v) {
        try {
            return JsonParser.parseString(v.isEmpty() ? "[]" : v).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(500, 1030, "Bad request", "Expected a JSON array: " + v);
        }
    }

    private static Comparator<JsonObject> order(String key) {
        return key.equals("RecTime") ? Comparator.comparing(c -> s(c, key)) : Comparator.comparingLong(c -> num(s(c, key)));
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String k) {
        return (long) d(o, k);
    }

    private static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String now() {
        return ISO.format(Instant.now());
    }
}
