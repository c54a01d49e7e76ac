// Stand-in for Twitter's OAuth sign-in: answers twitter4j's request token, authentication page and access token calls.
package twitteroauth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import loyaltyserver.LoyaltyServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Served where the twitter_oauth_url string resource points (LoyaltyServer adds it at /twitter/oauth/). The
 * authentication page signs a new Twitter user in at once and sends the browser to the oauth_callback given with
 * the request token; signatures are not checked.
 */
public class TwitterOAuth implements HttpHandler
{
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> callbacks = new HashMap<String, String>();
    private final Map<String, String> verifiers = new HashMap<String, String>();
    private long nextUser = 5000;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = LoyaltyServer.parseQuery(path.endsWith("/authenticate") ? ex.getRequestURI().getRawQuery()
                : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = form.get("oauth_token"), answer = null;
        if (path.endsWith("/request_token") && form.containsKey("oauth_callback"))
        {
            callbacks.put(token = newToken(), form.get("oauth_callback"));
            answer = "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true";
        }
        else if (path.endsWith("/authenticate") && callbacks.containsKey(token))
        {
            String verifier = newToken();
            verifiers.put(verifier, token);
            ex.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        else if (path.endsWith("/access_token") && (token = verifiers.remove(String.valueOf(form.get("oauth_verifier")))) != null
                && String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).contains("oauth_token=\"" + token + "\""))
        {
            callbacks.remove(token);
            // Each access token exchange creates a fresh user, numbered upward from 5000 and named
            // "user" plus that number, whereas Twitter answers with the existing account that
            // signed in on the authentication page.
            long user = nextUser++;
            answer = "oauth_token=" + user + "-" + newToken() + "&oauth_token_secret=" + newToken() + "&user_id=" + user + "&screen_name=user" + user;
        }
        byte[] bytes = (answer == null ? "Invalid request token." : answer).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(answer == null ? 401 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String newToken()
    {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
