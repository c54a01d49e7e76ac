// Stand-in for the loyalty backend: an in-memory HTTP server on loopback that serves the app's calls from catalogue.json.
package loyaltyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Keeps accounts, tokens, points, coupons, polls and the wall in memory; every instance starts
 * from the catalogue again. Start with new LoyaltyServer().start(port), or run main.
 */
public class LoyaltyServer implements HttpHandler
{
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final Pattern NUMERIC_DATE = Pattern.compile("(\\d{1,2})([-/])(\\d{1,2})\\2(\\d{4})");
    private static final String[] DENSITIES = {"default", "default2x", "universal", "ldpi", "mdpi", "hdpi", "xhdpi"};
    private static final String[] TEXT_FIELDS = {"name", "gender", "date_of_birth", "hometown", "zip_code", "address",
            "addressNumber", "country", "countryCode", "phoneNumber", "companyName", "licensePlate", "status"};
    private static final List<String> CONSUMER_GROUPS = Arrays.asList("CONSUMER", "SHOP_CONSUMER", "SHOP_RESELLER", "SHOP_OWNER");
    private static final List<String> NETWORKS = Arrays.asList("facebook", "twitter", "push-android", "push-ios", "chat-id", "retailer-pos");

    private final JsonObject cat = load("catalogue.json");
    private final JsonObject strings = load("strings.json");
    private final Map<String, JsonObject> tasks = new LinkedHashMap<String, JsonObject>();
    private final Map<String, User> accounts = new HashMap<String, User>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<Integer, UserCoupon> coupons = new LinkedHashMap<Integer, UserCoupon>();
    private final Map<Integer, List<JsonObject>> reviews = new HashMap<Integer, List<JsonObject>>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Set<String> receipts = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;
    private HttpServer server;
    private ExecutorService executor;

    // The request being answered; handle() serves one request at a time.
    private HttpExchange exchange;
    private JsonObject body;
    private Map<String, String> query;
    private String request;
    private String base;

    private static class User
    {
        int id, favorite, lastStore;
        String password, picture, lastCheckIn, lastPurchase;
        JsonObject p = new JsonObject();
        JsonObject log = new JsonObject();
        JsonObject pending;
        Map<String, Integer> done = new HashMap<String, Integer>();
        Map<String, String> days = new HashMap<String, String>();
        Map<String, String> nets = new LinkedHashMap<String, String>();
        Set<String> marks = new HashSet<String>();
        Set<Integer> tags = new HashSet<Integer>();
        List<Integer> stores = new ArrayList<Integer>();
    }

    private static class UserCoupon
    {
        int id, store = -1;
        User owner;
        JsonObject coupon, reward;
        String code, created, status = "active";
    }

    private static class Failure extends RuntimeException
    {
        final int http;
        final JsonObject body;

        Failure(int http, String error, String description)
        {
            super(error);
            this.http = http;
            body = obj("error", error, "error_description", description);
        }
    }

    public LoyaltyServer()
    {
        for (JsonElement t : arr("tasks"))
            tasks.put(str(t.getAsJsonObject(), "storage_key"), t.getAsJsonObject());
        for (JsonElement e : arr("accounts"))
        {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(num(a, "id"), str(a, "email"), str(a, "password"), a);
            u.favorite = a.has("favoriteStore") ? num(a, "favoriteStore") : 0;
            for (String k : new String[] {"stores", "segmentation_tags", "brand_tags"})
            {
                for (JsonElement id : a.has(k) ? a.getAsJsonArray(k) : new JsonArray())
                    (k.equals("stores") ? u.stores : u.tags).add(id.getAsInt());
            }
        }
        for (JsonElement w : arr("wall"))
        {
            nextId = Math.max(nextId, num(w.getAsJsonObject(), "id") + 1);
            // Reviews the catalogue starts an item with, newest first like postReview keeps them.
            List<JsonObject> seeded = new ArrayList<JsonObject>();
            for (JsonElement r : w.getAsJsonObject().has("_reviews") ? w.getAsJsonObject().getAsJsonArray("_reviews") : new JsonArray())
                seeded.add(r.getAsJsonObject());
            if (!seeded.isEmpty())
                reviews.put(num(w.getAsJsonObject(), "id"), seeded);
        }
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new LoyaltyServer().start(port);
        System.out.println("loyaltyserver listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public synchronized LoyaltyServer start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r ->
        {
            Thread t = new Thread(r, "loyaltyserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        server.createContext("/twitter/oauth/", new twitteroauth.TwitterOAuth());
        server.start();
        return this;
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException
    {
        int http = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try
        {
            String path = ex.getRequestURI().getRawPath();
            byte[] in = readAll(ex.getRequestBody());
            synchronized (this)
            {
                if (path.startsWith("/media/"))
                {
                    // Uploaded photos are served as sent; every other name is a plain square of its own colour.
                    String name = path.substring(7);
                    out = uploads.containsKey(name) ? uploads.get(name) : square(name);
                    type = name.endsWith(".jpg") ? "image/jpeg" : "image/png";
                }
                else
                {
                    exchange = ex;
                    query = parseQuery(ex.getRequestURI().getRawQuery());
                    String text = new String(in, StandardCharsets.UTF_8).trim();
                    body = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
                    String host = ex.getRequestHeaders().getFirst("Host");
                    base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
                    out = out(route(ex.getRequestMethod(), path)).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        catch (Failure f)
        {
            http = f.http;
            out = f.body.toString().getBytes(StandardCharsets.UTF_8);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            http = 500;
            out = "{\"error\":\"server_error\"}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement route(String method, String path)
    {
        request = path.substring(1);
        if (path.equals("/oauth/v2/token") && method.equals("POST"))
            return login();
        if (!path.startsWith("/api/v2/"))
            throw new Failure(404, "not_found", path);
        request = path.substring(8);
        boolean post = method.equals("POST");
        if (post && request.matches("user/(dis)?connect/[\\w-]+\\.json"))
            return connect(request.substring(request.lastIndexOf('/') + 1).replace(".json", ""), request.startsWith("user/connect/"));
        switch ((post ? "POST " : "GET ") + request)
        {
            case "GET application/configurations.json": return ok(cat.get("configuration"));
            case "GET application/client_configurations.json": return clientConfigurations();
            case "GET application/strings.json":
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : strings.entrySet())
                    list.add(obj("token", e.getKey(), "category", "interface", "value", e.getValue()));
                return ok(list);
            case "GET loyalty/client/information.json": return clientInformation();
            case "GET user/register/token.json": return csrf();
            case "POST user/register.json": return register();
            case "POST user/get_new_password.json": return resetPassword();
            case "GET user/change_password_token.json":
                user();
                return csrf();
            case "POST user/change_password.json": return changePassword();
            case "POST user/verify_validation_code.json": return verifyValidationCode();
            case "GET user/profile.json": return profileRead();
            case "POST user/profile.json": return profileUpdate();
            case "GET coupon/types.json":
            case "GET coupon/all_coupons.json":
            case "GET coupon/with_type.json": return userCoupons();
            case "POST coupon/claim_coupon.json": return claimCoupon();
            case "POST coupon/update_coupon_status.json": return updateCouponStatus();
            case "POST coupon/validate_coupon_code.json": return validateCouponCode();
            case "GET reward/reward_list.json": return ok(arr("rewards"));
            case "POST coupon/redeem_reward.json": return redeemReward();
            case "POST reward/view_reward.json": return view("rewards");
            case "GET loyalty/user/loyalty/tasks.json": return loyaltyTasks();
            case "GET loyalty/survey.json": return survey();
            case "POST loyalty/user/survey.json": return answerSurvey();
            case "POST pos/validate_store_receipt_for_user.json": return validateReceipt();
            case "POST user/suggest_app/email.json": return suggestApp();
            case "POST loyalty/validate_store_code.json": return validateStoreCode();
            case "POST loyalty/manual_checkin.json": return manualCheckin();
            case "GET loyalty/wall/content.json":
                JsonObject env = ok(page(arr("wall"), intParam("limit", 13), optionalUser()));
                env.add("banners", cat.get("banners"));
                return env;
            case "GET loyalty/wall/content/detail.json":
                JsonObject w = find("wall", intParam("id", -1));
                return w == null ? fail(1) : ok(obj("content", wallItem(w, optionalUser())));
            case "POST loyalty/view_content.json": return view("wall");
            case "POST social/like.json": return like();
            case "POST social/post.json": return share();
            case "GET loyalty/user/reviews/for/content.json": return reviews();
            case "POST loyalty/user/review/for/content.json": return postReview();
            case "GET loyalty/partner/list.json":
                JsonObject store = "store".equals(param("type")) ? find("stores", intParam("id", -1)) : null;
                return ok(store != null ? storePartners(store) : arr("partners"));
            case "POST pos/l4g_purchase.json": return purchase();
            case "GET retailer/in/store/users.json": return customers();
            case "GET user/log.json":
                user();
                User logged = users.get(intParam("id", -1));
                return ok(logged == null ? new JsonObject() : logged.log);
            case "GET retailer/internal_feed.json":
                user();
                return ok(page(arr("internal_news"), intParam("limit", 13), null));
            case "GET retailer/fastlane_locations.json": return fastlaneLocations();
            case "GET retailer/daily_code_user_store.json": return dailyCode();
            case "POST retailer/create_content.json": return createContent();
            default:
                throw new Failure(404, "not_found", request);
        }
    }

    // ---- accounts and authentication

    private JsonObject login()
    {
        if (!str(cat, "client_id").equals(param("client_id")) || !str(cat, "client_secret").equals(param("client_secret")))
            throw new Failure(400, "invalid_client", "The client credentials are invalid");
        if (!"password".equals(param("grant_type")))
            throw new Failure(400, "unsupported_grant_type", "Only the password grant is supported");
        if ("fb-facebook".equals(param("username")))
            throw new Failure(400, "mobile_facebook_login_not_enabled", "Facebook login is not enabled");
        User u = accounts.get(text(param("username")).toLowerCase());
        if (u == null || !u.password.equals(param("password")))
            throw new Failure(400, "invalid_grant", "Invalid username and password combination");
        if ("inactive".equals(str(u.p, "status")))
            throw new Failure(400, "mobile_user_not_active", "This account is not active");
        return token(u);
    }

    private JsonObject token(User u)
    {
        String access = hex(20);
        tokens.put(access, u);
        // expires_in reports a one-hour lifetime, as OAuth 2.0 defines it, but this stub never
        // expires the access token, and the refresh token is neither kept nor accepted, since
        // login takes only the password grant.
        return obj("access_token", access, "token_type", "bearer", "expires_in", 3600, "refresh_token", hex(20),
                "scope", "consumer", "user", profile(u));
    }

    private User optionalUser()
    {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
    }

    private User user()
    {
        User u = optionalUser();
        if (u == null)
            throw new Failure(401, "invalid_grant", "The access token provided is invalid.");
        return u;
    }

    private JsonObject csrf()
    {
        String sid = hex(16);
        String csrf = hex(16);
        sessions.put(sid, csrf);
        exchange.getResponseHeaders().add("Set-Cookie", "loyalty4g_app=" + sid + "; path=/");
        return ok(new JsonPrimitive(csrf));
    }

    /** Checks a form's _token against the session named by the request's cookie; each session is used once. */
    private boolean csrfValid(JsonObject form)
    {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : cookie == null ? new String[0] : cookie.split(";"))
        {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("loyalty4g_app"))
                return str(form, "_token") != null && str(form, "_token").equals(sessions.remove(kv[1]));
        }
        return false;
    }

    private static boolean newPasswordValid(JsonObject form)
    {
        JsonObject pw = child(form, "plainPassword");
        return text(str(pw, "first")).length() >= 6 && str(pw, "first").equals(str(pw, "second"));
    }

    private JsonObject register()
    {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String client = str(cat, "client_id") + ":" + str(cat, "client_secret");
        if (auth == null || !auth.startsWith("Basic ")
                || !client.equals(new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8)))
            throw new Failure(401, "invalid_client", "The client credentials are invalid");
        JsonObject form = child(body, "fos_user_registration_form");
        String email = text(str(form, "email"));
        if (!csrfValid(form) || !email.matches(EMAIL) || !newPasswordValid(form))
            return fail(1);
        if (accounts.containsKey(email.toLowerCase()))
            return fail(2);
        User u = newUser(nextId++, email, str(child(form, "plainPassword"), "first"), obj("name", text(str(form, "username"))));
        JsonObject welcome = cat.getAsJsonObject("welcome_reward");
        u.pending = new JsonObject();
        rewardBlock(u, u.pending, num(welcome, "loyalty_points"), str(welcome, "action_text"), str(welcome, "loyalty_task_media"));
        log(u, "register", "Registration", num(welcome, "loyalty_points"));
        return ok(obj("token", token(u)));
    }

    private User newUser(int id, String email, String password, JsonObject a)
    {
        User u = new User();
        u.id = id;
        u.password = password;
        JsonArray groups = new JsonArray();
        groups.add("CONSUMER");
        u.p = obj("id", id, "email", email, "money", 0, "points", 0, "register_date", now(), "allowIndoorLocation", false,
                "allowNewsletter", true, "allowAutomaticRewarding", false, "social_register", false, "lastReadMessage", 0,
                "groups", a.has("groups") ? a.get("groups") : groups);
        for (String k : TEXT_FIELDS)
            u.p.addProperty(k, str(a, k) != null ? str(a, k) : k.equals("status") ? "active" : "");
        for (String k : new String[] {"money", "points", "social_register"})
        {
            if (a.has(k))
                u.p.add(k, a.get(k));
        }
        JsonObject n = new JsonObject();
        for (String k : "checkin gift poll newsletter promotion suggestion purchase feed messages newsflash discount".split(" "))
            n.addProperty(k, "push-only");
        u.p.add("notification", n);
        accounts.put(email.toLowerCase(), u);
        users.put(id, u);
        return u;
    }

    private JsonObject resetPassword()
    {
        User u = accounts.get(text(param("email")).toLowerCase());
        if (u == null)
            return fail(24);
        if (u.p.get("social_register").getAsBoolean())
            return fail(63);
        // Stand-in for the reset mail.
        System.out.println("loyaltyserver: password reset requested for " + str(u.p, "email"));
        return ok(new JsonObject());
    }

    private JsonObject changePassword()
    {
        User u = user();
        JsonObject form = child(body, "fos_user_change_password_form");
        if (!csrfValid(form) || !u.password.equals(str(form, "current_password")) || !newPasswordValid(form))
            return fail(23);
        u.password = str(child(form, "plainPassword"), "first");
        return ok(new JsonObject());
    }

    private JsonObject connect(String network, boolean connect)
    {
        User u = user();
        if (!connect)
            return ok(new JsonPrimitive(u.nets.remove(network) != null));
        String token = text(param("network_access_token"));
        String id = param("network_id") != null ? param("network_id") : token;
        boolean free = NETWORKS.contains(network) && !token.isEmpty();
        for (User other : users.values())
            free &= other == u || network.startsWith("push") || !id.equals(other.nets.get(network));
        if (free)
            u.nets.put(network, id);
        return ok(new JsonPrimitive(free));
    }

    private JsonObject verifyValidationCode()
    {
        User u = user();
        String code = text(param("validation_code"));
        JsonObject store = find("stores", intParam("store_id", -1));
        if (code.isEmpty())
            return fail(800);
        if (store == null)
            return fail(801);
        if (!code.equals(str(store, "_validation_code")))
            return fail(802);
        JsonArray groups = new JsonArray();
        for (JsonElement g : u.p.getAsJsonArray("groups"))
        {
            if (!g.getAsString().equals("SHOP_CONSUMER") && !g.getAsString().equals("SHOP_RESELLER"))
                groups.add(g);
        }
        groups.add("SHOP_RESELLER");
        u.p.add("groups", groups);
        return ok(new JsonObject());
    }

    // ---- profile

    private JsonObject profile(User u)
    {
        JsonObject p = (JsonObject) out(u.p);
        JsonArray nets = new JsonArray();
        for (String n : u.nets.keySet())
            nets.add(obj("name", n));
        p.add("networks", nets);
        for (String k : new String[] {"segmentation_tags", "brand_tags"})
        {
            JsonArray tags = new JsonArray();
            for (JsonElement t : cat.getAsJsonObject("configuration").getAsJsonArray(k))
            {
                if (u.tags.contains(num(t.getAsJsonObject(), "id")))
                    tags.add(t);
            }
            p.add(k, tags);
        }
        if (!u.stores.isEmpty())
        {
            JsonArray stores = new JsonArray();
            for (int id : u.stores)
                stores.add(obj("id", id, "latitude", find("stores", id).get("latitude"), "longitude", find("stores", id).get("longitude")));
            p.add("stores", stores);
            p.addProperty("storeLogoURL", base + "/media/logo.png");
        }
        if (find("stores", u.favorite) != null)
            p.add("favoriteStore", obj("id", u.favorite, "name", find("stores", u.favorite).get("name")));
        if (u.picture != null)
            p.addProperty("picture", base + "/media/" + u.picture);
        return p;
    }

    private JsonObject profileRead()
    {
        User u = user();
        JsonObject data = obj("profile", profile(u));
        if ("true".equals(param("withReward")) && u.pending != null)
        {
            for (Map.Entry<String, JsonElement> e : u.pending.entrySet())
                data.add(e.getKey(), e.getValue());
            u.pending = null;
        }
        return ok(data);
    }

    /** The update uses other key names than the profile it returns, e.g. zipCode for zip_code. */
    private JsonObject profileUpdate()
    {
        User u = user();
        JsonObject in = child(body, "profile");
        String email = str(in, "emailAddress") == null ? null : text(str(in, "emailAddress"));
        if (email != null && (!email.matches(EMAIL) || accounts.containsKey(email.toLowerCase()) && accounts.get(email.toLowerCase()) != u))
            return fail(301);
        String plate = text(str(in, "licensePlate"));
        for (User other : users.values())
        {
            if (!plate.isEmpty() && other != u && plate.equalsIgnoreCase(str(other.p, "licensePlate")))
                return fail(300);
        }
        for (String k : "name dateOfBirth gender country countryCode hometown address addressNumber zipCode phoneNumber companyName licensePlate".split(" "))
        {
            String v = text(str(in, k));
            // A date of birth sent as a device writes it in numbers (d-M-yyyy, or M/d/yyyy) is kept as yyyy-MM-dd.
            Matcher date = NUMERIC_DATE.matcher(v);
            if (date.matches() && k.equals("dateOfBirth"))
            {
                boolean slashes = date.group(2).equals("/");
                v = String.format("%s-%02d-%02d", date.group(4), Integer.parseInt(date.group(slashes ? 1 : 3)), Integer.parseInt(date.group(slashes ? 3 : 1)));
            }
            if (in.has(k))
                u.p.addProperty(k.equals("dateOfBirth") ? "date_of_birth" : k.equals("zipCode") ? "zip_code" : k, v);
        }
        for (String k : new String[] {"allowIndoorLocation", "allowNewsletter", "allowAutomaticRewarding"})
        {
            if (in.has(k))
                u.p.addProperty(k, in.get(k).getAsBoolean());
        }
        if (email != null)
        {
            accounts.remove(str(u.p, "email").toLowerCase());
            u.p.addProperty("email", email);
            accounts.put(email.toLowerCase(), u);
        }
        if (in.has("favoriteStore") && find("stores", num(in, "favoriteStore")) != null)
            u.favorite = num(in, "favoriteStore");
        if (str(in, "picture") != null)
        {
            uploads.put("avatar" + u.id + ".png", Base64.getMimeDecoder().decode(str(in, "picture")));
            u.picture = "avatar" + u.id + ".png";
        }
        for (Map.Entry<String, JsonElement> e : child(in, "notification").entrySet())
        {
            if (Arrays.asList("none", "email-only", "push-only", "all").contains(e.getValue().getAsString()))
                u.p.getAsJsonObject("notification").add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : child(in, "segmentation_tags").entrySet())
        {
            if (e.getValue().getAsString().equals("true"))
                u.tags.add(Integer.parseInt(e.getKey()));
            else
                u.tags.remove(Integer.parseInt(e.getKey()));
        }
        JsonObject data = new JsonObject();
        boolean complete = true;
        for (String k : new String[] {"name", "gender", "date_of_birth", "hometown"})
            complete &= !str(u.p, k).isEmpty();
        if (complete && !u.done.containsKey("profile"))
            reward(u, "profile", 1, data);
        if (u.p.get("allowAutomaticRewarding").getAsBoolean() && !u.done.containsKey("automaticrewarding"))
            reward(u, "automaticrewarding", 1, data);
        data.add("profile", profile(u));
        return ok(data);
    }

    // ---- points and tasks

    private void addPoints(User u, int points)
    {
        u.p.addProperty("points", num(u.p, "points") + points);
    }

    /** Adds a line to the user's log, which merchants read grouped by task. */
    private void log(User u, String key, String title, int points)
    {
        if (!u.log.has(key))
            u.log.add(key, obj("task", obj("title", title), "log", new JsonArray()));
        u.log.getAsJsonObject(key).getAsJsonArray("log").add(obj("date", now(), "points", points));
    }

    /** Gives the task's points (times the given count), counts it as completed and adds the reward block to data. */
    private JsonObject reward(User u, String key, int times, JsonObject data)
    {
        JsonObject task = tasks.get(key);
        int points = num(task, "loyalty_points") * times;
        u.done.put(key, u.done.containsKey(key) ? u.done.get(key) + 1 : 1);
        log(u, key, str(task, "title"), points);
        rewardBlock(u, data, points, str(task, "action_text"), str(task, "loyalty_task_media"));
        return data;
    }

    private void rewardBlock(User u, JsonObject data, int points, String text, String media)
    {
        addPoints(u, points);
        if (!data.has("loyalty_tasks_for_action"))
            data.add("loyalty_tasks_for_action", new JsonArray());
        data.getAsJsonArray("loyalty_tasks_for_action").add(obj("loyalty_points", points, "action_text", text, "loyalty_task_media", media));
        data.add("new_user_points", u.p.get("points"));
    }

    /** Once-a-day guard: false when key was already used today, otherwise marks it used. */
    private boolean firstToday(User u, String key)
    {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        return !today.equals(u.days.put(key, today));
    }

    private void checkIn(User u, int store)
    {
        u.lastCheckIn = now();
        u.lastStore = store;
    }

    private JsonObject loyaltyTasks()
    {
        User u = user();
        JsonObject data = obj("in-store", new JsonArray(), "off-store", new JsonArray());
        for (JsonObject t : tasks.values())
        {
            JsonObject o = (JsonObject) out(t);
            String key = str(t, "storage_key");
            o.remove("place");
            int done = u.done.containsKey(key) ? u.done.get(key) : 0;
            int todo = 0;
            if (key.equals("manualcheckin"))
                todo = LocalDate.now(ZoneOffset.UTC).toString().equals(u.days.get(key)) ? 0 : 1;
            else if (key.equals("profile") || key.equals("automaticrewarding"))
                todo = done == 0 ? 1 : 0;
            else if (key.equals("poll"))
            {
                o.add("extra_task_data", pollData(u));
                todo = o.getAsJsonObject("extra_task_data").getAsJsonArray("allUserPollsToAnswer").size();
            }
            o.addProperty("completed_count", done);
            o.addProperty("to_do_count", todo);
            o.addProperty("user_can_perform_task", todo > 0 || !Arrays.asList("manualcheckin", "profile", "automaticrewarding", "poll").contains(key));
            data.getAsJsonArray(str(t, "place")).add(o);
        }
        return ok(data);
    }

    private JsonObject validateStoreCode()
    {
        User u = user();
        String code = text(param("storeCode"));
        JsonObject store = null;
        for (JsonElement s : arr("stores"))
        {
            if (code.equals(str(s.getAsJsonObject(), "_store_code")))
                store = s.getAsJsonObject();
        }
        if (code.isEmpty())
            return fail(801);
        if (!code.startsWith("STORE-"))
            return fail(803);
        if (store == null)
            return fail(802);
        if (!firstToday(u, "checkin:" + num(store, "id")))
            return fail(804);
        checkIn(u, num(store, "id"));
        return ok(reward(u, "checkin", 1, new JsonObject()));
    }

    private JsonObject manualCheckin()
    {
        User u = user();
        String location = param("locationId");
        boolean known = false;
        for (JsonElement l : tasks.get("manualcheckin").getAsJsonArray("extra_task_data"))
            known |= str(l.getAsJsonObject(), "id").equals(location);
        if (!known)
            return fail(4);
        if (!firstToday(u, "manualcheckin"))
            return fail(200);
        if (find("stores", intOf(location)) != null)
            checkIn(u, intOf(location));
        return ok(reward(u, "manualcheckin", 1, new JsonObject()));
    }

    private JsonObject pollData(User u)
    {
        JsonArray open = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement e : arr("polls"))
        {
            JsonObject poll = e.getAsJsonObject();
            if (active(poll) && !u.marks.contains("poll:" + num(poll, "id")))
                open.add(poll.get("id"));
            if (active(poll))
                all.add(pollJson(poll));
        }
        return obj("allUserPollsToAnswer", open, "allUserPolls", all);
    }

    private JsonObject pollJson(JsonObject poll)
    {
        JsonObject o = (JsonObject) out(poll);
        for (JsonElement a : o.getAsJsonArray("answers"))
            a.getAsJsonObject().remove("count");
        return o;
    }

    private JsonObject survey()
    {
        JsonObject poll = find("polls", intParam("id", -1));
        if (poll == null)
            return fail(1);
        JsonArray responses = new JsonArray();
        for (JsonElement a : poll.getAsJsonArray("answers"))
            responses.add(obj("survey_awnswer_id", a.getAsJsonObject().get("id"), "survey_response_count", a.getAsJsonObject().get("count")));
        return ok(obj("survey", pollJson(poll), "surveyResponses", responses));
    }

    private JsonObject answerSurvey()
    {
        User u = user();
        JsonObject poll = find("polls", intParam("idSurvey", -1));
        JsonObject answer = poll == null ? null : find(poll.getAsJsonArray("answers"), intParam("surveyAnswerId", -1));
        if (answer == null || !active(poll))
            return fail(1);
        if (!u.marks.add("poll:" + num(poll, "id")))
            return fail(3);
        increment(answer, "count", 1);
        return ok(reward(u, "poll", 1, new JsonObject()));
    }

    private JsonObject validateReceipt()
    {
        User u = user();
        String receipt = intParam("storeId", -1) + "/" + text(param("receiptNumber"));
        if (!receipt.matches("\\d+/[A-Za-z0-9-]{4,40}") || find("stores", intParam("storeId", -1)) == null || intParam("userId", u.id) != u.id)
            return fail(600);
        if (receipts.contains(receipt))
            return fail(602);
        double value = amount(param("receiptValue"));
        if (value <= 0)
            return fail(605);
        receipts.add(receipt);
        u.p.addProperty("money", num(u.p, "money") + (int) Math.round(value));
        return ok(reward(u, "validatereceipt", (int) Math.floor(value), new JsonObject()));
    }

    /** Parses an amount; anything unreadable, not positive or above purchase_max_value gives -1. */
    private double amount(String text)
    {
        try
        {
            double value = Double.parseDouble(text.trim().replace(',', '.'));
            return value > 0 && value <= num(cat.getAsJsonObject("configuration"), "purchase_max_value") ? value : -1;
        }
        catch (RuntimeException e)
        {
            return -1;
        }
    }

    private JsonObject suggestApp()
    {
        User u = user();
        int sent = 0;
        JsonArray exist = new JsonArray();
        for (JsonElement e : body.has("users") ? body.getAsJsonArray("users") : new JsonArray())
        {
            String email = e.getAsString().trim().toLowerCase();
            if (accounts.containsKey(email))
                exist.add(email);
            else if (email.matches(EMAIL) && u.marks.add("invite:" + email))
                sent++;
        }
        JsonObject data = obj("sent", sent, "exist", exist);
        return ok(sent > 0 ? reward(u, "suggesttofriend", sent, data) : data);
    }

    // ---- coupons and rewards

    private String typeKey(UserCoupon c)
    {
        if (c.reward != null)
            return c.status.equals("redeemed") ? "REWARD_REDEEMED" : "REWARD_GIFT";
        return str(c.coupon, "loyalty_coupon_type");
    }

    private JsonObject userCoupon(UserCoupon c)
    {
        JsonObject src = c.reward != null ? c.reward : c.coupon;
        JsonObject store = find("stores", c.store);
        JsonObject o = obj("id", c.id, "user_coupon_type", c.reward != null ? "reward" : "discount", "redeem_code", c.code,
                "redeem_code_type", src.get("redeem_code_type"), "coupon_about", src.get("coupon_about"),
                "coupon_conditions", src.get("coupon_conditions"), "expires_at", src.get("endDate"), "createdAt", c.created,
                "status", c.status, "coupon_pickup", store == null ? "" : str(store, "name") + ", " + str(store, "address") + ", " + str(store, "city"),
                "coupon_pickup_schedule", store == null ? "" : str(store, "pretty_schedule_android"));
        JsonObject lc = (JsonObject) out(c.coupon != null ? c.coupon : new JsonObject());
        if (c.reward != null)
        {
            for (String k : "id title tagline description coupon_description coupon_conditions coupon_about startDate endDate".split(" "))
                lc.add(k, src.get(k));
            lc.addProperty("loyalty_coupon_type", typeKey(c));
            lc.add("loyalty_coupon_media", src.get("loyalty_reward_media"));
            lc.add("loyalty_coupon_icon_media", find("coupon_types", typeKey(c)).get("loyalty_coupon_icon_media"));
            o.add("loyalty_reward", out(c.reward));
        }
        lc.addProperty("loyalty_points", 0);
        o.add("loyalty_coupon", lc);
        return o;
    }

    private UserCoupon newCoupon(User u, JsonObject coupon, JsonObject reward)
    {
        UserCoupon c = new UserCoupon();
        c.id = nextId++;
        c.owner = u;
        c.coupon = coupon;
        c.reward = reward;
        c.created = now();
        // Twelve random digits and the EAN-13 check digit, so every code type can show it.
        StringBuilder code = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < 12; i++)
        {
            int d = i == 0 ? 1 + random.nextInt(9) : random.nextInt(10);
            code.append(d);
            sum += i % 2 == 0 ? d : 3 * d;
        }
        c.code = code.append((10 - sum % 10) % 10).toString();
        coupons.put(c.id, c);
        return c;
    }

    /** coupon/types.json counts, coupon/all_coupons.json groups by type, coupon/with_type.json lists one type or REDEEMED. */
    private JsonObject userCoupons()
    {
        User u = user();
        String key = param("couponTypeKey");
        JsonArray data = new JsonArray();
        for (JsonElement e : request.equals("coupon/with_type.json") ? new JsonArray() : arr("coupon_types"))
        {
            JsonObject type = (JsonObject) out(e);
            JsonArray list = new JsonArray();
            for (UserCoupon c : coupons.values())
            {
                if (c.owner == u && c.status.equals("active") && typeKey(c).equals(str(type, "storage_key")))
                    list.add(userCoupon(c));
            }
            type.addProperty("user_coupon_count_for_type", list.size());
            if (request.equals("coupon/types.json"))
                data.add(type);
            else if (list.size() > 0)
                data.add(obj("couponType", type, "userCoupons", list));
        }
        for (UserCoupon c : request.equals("coupon/with_type.json") ? coupons.values() : new ArrayList<UserCoupon>())
        {
            if (c.owner == u && ("REDEEMED".equals(key) ? c.status.equals("redeemed") : c.status.equals("active") && typeKey(c).equals(key)))
                data.add(userCoupon(c));
        }
        return ok(data);
    }

    private JsonObject claimCoupon()
    {
        User u = user();
        JsonObject coupon = find("coupons", intParam("couponId", -1));
        if (coupon == null || !active(coupon))
            return fail(37);
        if (!u.marks.add("claim:" + num(coupon, "id")))
            return fail(48);
        for (JsonElement w : arr("wall"))
        {
            if (w.getAsJsonObject().get("coupon").equals(coupon.get("id")))
                increment(w.getAsJsonObject(), "claim_count", 1);
        }
        return ok(obj("userCoupon", userCoupon(newCoupon(u, coupon, null))));
    }

    private boolean merchant(User u)
    {
        for (JsonElement g : u.p.getAsJsonArray("groups"))
        {
            if (CONSUMER_GROUPS.contains(g.getAsString()))
                return false;
        }
        return true;
    }

    private JsonObject updateCouponStatus()
    {
        User u = user();
        UserCoupon c = coupons.get(intParam("id", -1));
        String status = param("status");
        if (c == null || c.owner != u && !merchant(u) || c.status.equals("cancelled"))
            return fail(37);
        if ("redeemed".equals(status) && !c.status.equals("active"))
            return fail(36);
        JsonObject src = c.reward != null ? c.reward : c.coupon;
        if ("cancelled".equals(status) && (!c.status.equals("active") || !src.get("user_can_remove").getAsBoolean()))
            return fail(65);
        if (!"redeemed".equals(status) && !"cancelled".equals(status))
            return fail(1);
        c.status = status;
        if (status.equals("cancelled") && c.reward != null)
        {
            addPoints(c.owner, num(c.reward, "loyalty_points"));
            increment(c.reward, "claimedCount", -1);
            log(c.owner, "refund", "Returned rewards", num(c.reward, "loyalty_points"));
        }
        return ok(obj("userCoupon", userCoupon(c)));
    }

    private JsonObject validateCouponCode()
    {
        User u = user();
        boolean sales = "sales".equals(param("mode"));
        UserCoupon c = null;
        for (UserCoupon x : coupons.values())
        {
            if (x.code.equals(text(param("code"))))
                c = x;
        }
        JsonObject src = c == null ? null : c.reward != null ? c.reward : c.coupon;
        if (c == null || (sales ? !merchant(u) : c.owner != u) || c.status.equals("cancelled") || !active(src))
            return fail(37);
        if (!c.status.equals("active"))
            return fail(36);
        boolean here = !sales || c.reward == null;
        for (int store : u.stores)
            here = here || available(c.reward, store);
        if (!here)
            return fail(64);
        // The merchant confirms with loyalty_coupon.id, so it is the user coupon's id like the top-level id.
        JsonObject lc = obj("id", c.id, "createdAt", c.created, "redeem_code", c.code, "title", src.get("title"),
                "description", src.get("description"), "startDate", src.get("startDate"), "endDate", src.get("endDate"),
                "loyalty_coupon_media", src.get(c.reward != null ? "loyalty_reward_media" : "loyalty_coupon_media"));
        JsonObject data = obj("id", c.id, "loyalty_coupon", lc);
        if (c.reward != null)
            data.add("loyalty_reward", obj("startDate", src.get("startDate"), "endDate", src.get("endDate"), "title", src.get("title"),
                    "description", src.get("description"), "coupon_aditional_description", src.get("coupon_description"),
                    "loyalty_reward_media", src.get("loyalty_reward_media")));
        return ok(data);
    }

    private static boolean available(JsonObject reward, int store)
    {
        JsonArray stores = reward.getAsJsonArray("store_availability");
        boolean found = stores == null || stores.size() == 0;
        for (JsonElement s : stores == null ? new JsonArray() : stores)
            found |= num(s.getAsJsonObject(), "id") == store;
        return found;
    }

    private JsonObject redeemReward()
    {
        User u = user();
        JsonObject reward = find("rewards", intParam("id", -1));
        int store = intParam("storeId", -1);
        if (reward == null)
            return fail(1);
        if (!active(reward) || reward.get("withClaimLimit").getAsBoolean() && num(reward, "claimedCount") >= num(reward, "claimLimit"))
            return fail(6);
        if (store != -1 && !available(reward, store))
            return fail(64);
        if (num(u.p, "points") < num(reward, "loyalty_points"))
            return fail(5);
        addPoints(u, -num(reward, "loyalty_points"));
        increment(reward, "claimedCount", 1);
        log(u, "redeem", "Redeemed rewards", -num(reward, "loyalty_points"));
        UserCoupon c = newCoupon(u, null, reward);
        c.store = store;
        return ok(obj("userPoints", u.p.get("points"), "userCoupon", userCoupon(c)));
    }

    // ---- wall, reviews, likes

    private JsonObject view(String list)
    {
        JsonObject item = find(list, intParam("id", -1));
        if (item == null)
            return fail(1);
        increment(item, "view_count", 1);
        return ok(obj("view_count", item.get("view_count")));
    }

    private JsonObject wallItem(JsonObject w, User u)
    {
        JsonObject it = (JsonObject) out(w);
        int id = num(w, "id");
        JsonObject coupon = w.get("coupon").isJsonPrimitive() ? find("coupons", num(w, "coupon")) : null;
        it.remove("coupon");
        it.remove("published");
        it.add("loyalty_coupon", coupon == null ? JsonNull.INSTANCE : out(coupon));
        it.addProperty("display_coupon", coupon != null);
        if (coupon != null && str(it, "coupon_description").isEmpty())
            it.add("coupon_description", coupon.get("coupon_description"));
        String[] flags = {"user_likes", "like", "user_shared", "share", "user_tweeted", "tweet", "user_emailed", "email", "user_commented", "comment"};
        for (int i = 0; i < flags.length; i += 2)
            it.addProperty(flags[i], u != null && u.marks.contains(flags[i + 1] + ":" + id));
        it.addProperty("user_claimed", u != null && coupon != null && u.marks.contains("claim:" + num(coupon, "id")));
        return it;
    }

    /** Published, current items whose startDate is before the "index" cursor ("0": the newest), newest first. */
    private JsonArray page(JsonArray items, int limit, User u)
    {
        String index = text(param("index"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : items)
        {
            JsonObject o = e.getAsJsonObject();
            if ((!o.has("published") || o.get("published").getAsBoolean()) && active(o)
                    && (index.isEmpty() || index.equals("0") || str(o, "startDate").compareTo(index) < 0))
                list.add(o);
        }
        list.sort((a, b) -> str(b, "startDate").compareTo(str(a, "startDate")));
        JsonArray data = new JsonArray();
        for (int i = 0; i < list.size() && i < limit; i++)
            data.add(items == arr("wall") ? wallItem(list.get(i), u) : list.get(i));
        return data;
    }

    private JsonObject like()
    {
        User u = user();
        JsonObject w = find("wall", intParam("contentId", -1));
        if (w == null || !w.get("allow_liking").getAsBoolean())
            return fail(1);
        int id = num(w, "id");
        JsonObject data = new JsonObject();
        if ("true".equals(param("like")) && u.marks.add("like:" + id))
        {
            increment(w, "like_count", 1);
            if (u.marks.add("rewarded:like:" + id))
                reward(u, "likecontent", 1, data);
        }
        else if (!"true".equals(param("like")) && u.marks.remove("like:" + id))
            increment(w, "like_count", -1);
        data.add("like_count", w.get("like_count"));
        return ok(data);
    }

    private JsonObject share()
    {
        User u = user();
        JsonObject w = find("wall", intParam("contentId", -1));
        int i = Arrays.asList("facebook", "twitter", "email").indexOf(param("network"));
        if (w == null || !w.get("allow_sharing").getAsBoolean() || i < 0 || i == 2 && !text(param("emailAddresses")).contains("@"))
            return fail(22);
        int id = num(w, "id");
        increment(w, new String[] {"share_count", "tweet_count", "email_share_count"}[i], 1);
        u.marks.add(new String[] {"share", "tweet", "email"}[i] + ":" + id);
        String task = i == 1 ? "tweetcontent" : "sharecontent";
        JsonObject data = new JsonObject();
        if (u.marks.add("rewarded:" + task + ":" + id))
            reward(u, task, 1, data);
        return ok(data);
    }

    private JsonObject reviews()
    {
        String index = text(param("index"));
        JsonArray list = new JsonArray();
        for (JsonObject r : reviews.containsKey(intParam("id", -1)) ? reviews.get(intParam("id", -1)) : new ArrayList<JsonObject>())
        {
            if (list.size() < intParam("limit", 5) && (index.isEmpty() || index.equals("0") || str(r, "date").compareTo(index) < 0))
                list.add(r);
        }
        return ok(obj("userReviews", list));
    }

    private JsonObject postReview()
    {
        User u = user();
        JsonObject w = find("wall", intParam("id", -1));
        if (w == null || !w.get("allow_commenting").getAsBoolean() || text(param("reviewText")).isEmpty())
            return fail(1);
        int id = num(w, "id");
        JsonObject author = obj("id", u.id, "name", u.p.get("name"));
        if (u.picture != null)
            author.addProperty("picture", base + "/media/" + u.picture);
        if (!reviews.containsKey(id))
            reviews.put(id, new ArrayList<JsonObject>());
        reviews.get(id).add(0, obj("review_score", intParam("reviewScore", 0), "date", now(), "review_text", text(param("reviewText")),
                "review_title", text(param("reviewTitle")), "author", author));
        increment(w, "comment_count", 1);
        u.marks.add("comment:" + id);
        JsonObject data = new JsonObject();
        if (u.marks.add("rewarded:comment:" + id))
            reward(u, "commentcontent", 1, data);
        return ok(data);
    }

    // ---- client, stores, partners

    private JsonObject clientConfigurations()
    {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("colors").entrySet())
            data.add(obj("configuration_name", e.getKey(), "configuration_type", "color", "configuration_platform", "mobile",
                    "configuration_value", e.getValue()));
        for (JsonElement name : arr("galleries"))
            data.add(obj("configuration_name", name, "configuration_type", "gallery", "configuration_platform", "universal",
                    "configuration_media", name));
        return ok(data);
    }

    private JsonArray storePartners(JsonObject store)
    {
        JsonArray list = new JsonArray();
        for (JsonElement id : store.getAsJsonArray("_partners"))
            list.add(find("partners", id.getAsInt()));
        return list;
    }

    private JsonObject clientInformation()
    {
        JsonObject client = (JsonObject) out(cat.get("client"));
        JsonArray stores = new JsonArray();
        for (JsonElement s : arr("stores"))
        {
            JsonObject store = (JsonObject) out(s);
            store.add("store_partners", storePartners(s.getAsJsonObject()));
            stores.add(store);
        }
        client.add("client_stores", stores);
        return ok(client);
    }

    // ---- merchant

    private JsonObject purchase()
    {
        User m = user();
        User c = users.get(intOf(param("userId")));
        if (!merchant(m) || c == null || merchant(c))
            return fail(37);
        if (m.stores.isEmpty())
            return fail(64);
        double value = amount(param("ammount"));
        if (value <= 0)
            return fail(605);
        c.p.addProperty("money", num(c.p, "money") + (int) Math.round(value));
        c.lastPurchase = now();
        checkIn(c, m.stores.get(0));
        return ok(reward(c, "purchase", (int) Math.floor(value), new JsonObject()));
    }

    /** Customers checked in at the store within in_store_clear_threshold seconds are in-store, the others that ever checked in off-store. */
    private JsonObject customers()
    {
        User m = user();
        int store = intParam("storeId", m.stores.isEmpty() ? -1 : m.stores.get(0));
        long threshold = Long.parseLong(str(cat.getAsJsonObject("configuration"), "in_store_clear_threshold"));
        String since = DATE.format(Instant.now().minusSeconds(threshold).atOffset(ZoneOffset.UTC));
        JsonObject data = obj("in-store", new JsonArray(), "off-store", new JsonArray());
        for (User c : users.values())
        {
            if (merchant(c) || c.lastCheckIn == null)
                continue;
            JsonObject o = profile(c);
            o.add("lastCheckIn", c.lastCheckIn == null ? JsonNull.INSTANCE : new JsonPrimitive(c.lastCheckIn));
            o.add("lastPurchase", c.lastPurchase == null ? JsonNull.INSTANCE : new JsonPrimitive(c.lastPurchase));
            boolean in = c.lastStore == store && c.lastCheckIn != null && c.lastCheckIn.compareTo(since) >= 0;
            data.getAsJsonArray(in ? "in-store" : "off-store").add(o);
        }
        return ok(data);
    }

    /** The code that customers scan at the merchant's first store: the one validate_store_code accepts. */
    private JsonObject dailyCode()
    {
        User m = user();
        if (!merchant(m) || m.stores.isEmpty())
            return fail(801);
        return ok(obj("code", str(find("stores", m.stores.get(0)), "_store_code")));
    }

    private JsonObject fastlaneLocations()
    {
        user();
        JsonArray data = new JsonArray();
        for (User m : users.values())
        {
            for (int id : m.stores)
                data.add(obj("userId", m.id, "storeId", id, "storeName", find("stores", id).get("name")));
        }
        return ok(data);
    }

    private JsonObject createContent()
    {
        User m = user();
        JsonObject in = child(body, "contentData");
        byte[] photo;
        if (!merchant(m) || text(str(in, "title")).isEmpty())
            return fail(301);
        if (text(str(in, "photo")).isEmpty())
            return fail(303);
        try
        {
            photo = Base64.getMimeDecoder().decode(str(in, "photo"));
        }
        catch (IllegalArgumentException e)
        {
            return fail(304);
        }
        if (text(str(in, "description")).isEmpty())
            return fail(306);
        int id = nextId++;
        uploads.put("content" + id + ".jpg", photo);
        String start = wallDate(str(in, "startDate"), now());
        JsonObject w = obj("id", id, "type", Arrays.asList("news", "discount", "reward").contains(str(in, "type")) ? str(in, "type") : "news",
                "title", text(str(in, "title")), "description", text(str(in, "description")), "startDate", start, "date", start,
                "endDate", wallDate(str(in, "endDate"), "2099-12-31T23:59:59+0000"), "wall_content_media", "content" + id + ".jpg",
                "allow_sharing", true, "allow_liking", true, "allow_commenting", true, "coupon_description", "", "coupon", null,
                "published", !in.has("published") || in.get("published").getAsBoolean(), "_author", in.has("authorId") ? in.get("authorId") : m.id);
        for (String k : "like_count share_count tweet_count email_share_count comment_count view_count claim_count".split(" "))
            w.addProperty(k, 0);
        arr("wall").add(w);
        return ok(obj("id", id));
    }

    /** "yyyy-MM-dd HH:mm:ss" (or with T) read as UTC; anything else gives the fallback. */
    private static String wallDate(String text, String fallback)
    {
        String t = text(text);
        return t.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}:\\d{2}.*") ? t.substring(0, 10) + "T" + t.substring(11, 19) + "+0000" : fallback;
    }

    // ---- JSON and HTTP helpers

    private JsonObject ok(JsonElement data)
    {
        return envelope(0, data);
    }

    /** An error answer; its data is an empty object, the success shape of the calls that can fail. */
    private JsonObject fail(int code)
    {
        return envelope(code, new JsonObject());
    }

    private JsonObject envelope(int code, JsonElement data)
    {
        return obj("request", request, "status", code == 0 ? 1 : 0, "error_code", code,
                "error_message", code == 0 ? "" : str(cat.getAsJsonObject("error_messages"), "" + code),
                "timestamp", System.currentTimeMillis() / 1000, "ads", new JsonArray(), "data", data);
    }

    /** A JSON object from key, value pairs; values are JSON, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... kv)
    {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
        {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof String ? new JsonPrimitive((String) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : JsonNull.INSTANCE);
        }
        return o;
    }

    /**
     * Copies for output: drops keys starting with "_", turns media names into media objects that
     * point at this server, and coupon type keys into coupon types.
     */
    private JsonElement out(JsonElement in)
    {
        if (in.isJsonArray())
        {
            JsonArray a = new JsonArray();
            for (JsonElement e : in.getAsJsonArray())
                a.add(out(e));
            return a;
        }
        if (!in.isJsonObject())
            return in;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet())
        {
            String k = e.getKey();
            JsonElement v = e.getValue();
            boolean text = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString();
            if (text && (k.endsWith("_media") || k.endsWith("_picture") || k.endsWith("gallery")))
            {
                String url = base + "/media/" + v.getAsString() + (v.getAsString().contains(".") ? "" : ".png");
                v = new JsonObject();
                for (String d : DENSITIES)
                {
                    v.getAsJsonObject().add(d, new JsonArray());
                    v.getAsJsonObject().getAsJsonArray(d).add(url);
                }
            }
            else if (text && k.equals("loyalty_coupon_type"))
                v = find("coupon_types", v.getAsString());
            if (!k.startsWith("_"))
                o.add(k, out(v));
        }
        return o;
    }

    private JsonArray arr(String name)
    {
        return cat.getAsJsonArray(name);
    }

    private JsonObject find(String list, int id)
    {
        return find(arr(list), id);
    }

    private static JsonObject find(JsonArray list, int id)
    {
        for (JsonElement e : list)
        {
            if (num(e.getAsJsonObject(), "id") == id)
                return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String list, String storageKey)
    {
        for (JsonElement e : arr(list))
        {
            if (storageKey.equals(str(e.getAsJsonObject(), "storage_key")))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean active(JsonObject o)
    {
        String now = now();
        return (!o.has("startDate") || str(o, "startDate").compareTo(now) <= 0) && (!o.has("endDate") || str(o, "endDate").compareTo(now) >= 0);
    }

    private static void increment(JsonObject o, String key, int by)
    {
        o.addProperty(key, Math.max(0, (o.has(key) ? num(o, key) : 0) + by));
    }

    private static int num(JsonObject o, String key)
    {
        return o.get(key).getAsInt();
    }

    private static String str(JsonObject o, String key)
    {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String text(String s)
    {
        return s == null ? "" : s.trim();
    }

    private static JsonObject child(JsonObject o, String key)
    {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    /** A request value from the JSON body, else from the query string. */
    private String param(String key)
    {
        JsonElement e = body.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : query.get(key);
    }

    private int intParam(String key, int fallback)
    {
        return param(key) == null ? fallback : intOf(param(key));
    }

    private static int intOf(String v)
    {
        try
        {
            return (int) Double.parseDouble(v.trim());
        }
        catch (RuntimeException e)
        {
            return -1;
        }
    }

    /** Splits the raw query and decodes it as a form: %XX escapes, and '+' as a space. */
    public static Map<String, String> parseQuery(String raw)
    {
        Map<String, String> q = new HashMap<String, String>();
        for (String part : raw == null ? new String[0] : raw.split("&"))
        {
            String[] kv = part.split("=", 2);
            try
            {
                q.put(kv[0], URLDecoder.decode(kv.length == 2 ? kv[1] : "", "UTF-8"));
            }
            catch (IOException | IllegalArgumentException e)
            {
                q.put(kv[0], kv[1]);
            }
        }
        return q;
    }

    private static String now()
    {
        return DATE.format(Instant.now().atOffset(ZoneOffset.UTC));
    }

    private String hex(int bytes)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++)
            s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * A 16x16 PNG of one light colour drawn from a hash of the whole name, so that a name and its _selected
     * or state_2 form get unrelated colours; dark text stays readable on it.
     */
    private static byte[] square(String name) throws IOException
    {
        Random hash = new Random(name.hashCode());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hash.nextFloat(), 0.2f + 0.6f * hash.nextFloat(), 0.95f);
        for (int i = 0; i < 256; i++)
            image.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject load(String name)
    {
        InputStream in = LoyaltyServer.class.getResourceAsStream(name);
        if (in == null)
            throw new IllegalStateException("loyaltyserver/" + name + " is not on the class path");
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
