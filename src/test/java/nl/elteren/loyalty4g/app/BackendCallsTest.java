package nl.elteren.loyalty4g.app;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.authentication.LoginRequest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's own Comm (Volley) and Retrofit calls against the backend replacement. */
public class BackendCallsTest extends AppTestCase
{
    /** Records how one call ended: null while it runs, then "ok" or the error the app was given. */
    private static class Outcome implements Comm.UpdateListener
    {
        String result;

        @Override
        public void onUpdated()
        {
            result = "ok";
        }

        @Override
        public void onError(String error)
        {
            result = "error " + error;
        }
    }

    @Test
    public void splashLoadsSucceedWithoutAndWithAToken() throws Exception
    {
        Comm comm = Comm.getInstance(app);
        assertEquals("[ok, ok, ok, ok]", splashLoads(comm, false).toString());
        assertEquals(Color.parseColor("#1E88E5"), comm.getClientConfigurations().getColor("top_bar_color"));
        assertEquals("Demo Shop", comm.getClientInformation().name);
        assertEquals("Cant login", comm.getApplicationStrings().getString("CANT_LOGIN"));

        LoginRequest login = new LoginRequest(CONSUMER, CONSUMER_PASSWORD);
        assertEquals("ok", call(listener -> comm.loginWithEmail(login, listener)));
        Comm.setAccessToken(login.mAccessToken);
        assertEquals("[ok, ok, ok, ok, ok]", splashLoads(comm, true).toString());
        assertEquals(CONSUMER, comm.getProfileInfo().mEmail);
        assertEquals(120, comm.getProfileInfo().mPoints);

        // The Retrofit interface that every screen gets injected sends the same token.
        LoyaltyActivity screen = new LoyaltyActivity();
        LoyaltyApplication.getComponent().inject(screen);
        GetRewardRequest rewards = screen.loyaltyInterface.getRewards().toBlocking().single();
        assertEquals(301, rewards.items.get(0).id);
        assertEquals(50, rewards.items.get(0).loyaltyPoints);
    }

    @Test
    public void wrongPasswordGivesInvalidGrant() throws Exception
    {
        Comm comm = Comm.getInstance(app);
        LoginRequest login = new LoginRequest(CONSUMER, "welcome2");
        String result = call(listener -> comm.loginWithEmail(login, listener));
        assertTrue(result, result.startsWith("error ") && result.contains("\"invalid_grant\""));
        assertNull(login.mAccessToken);
    }

    /** Makes one call with a fresh listener and waits for its outcome. */
    private static String call(Consumer<Comm.UpdateListener> call) throws Exception
    {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        waitFor("the backend's answer", () -> outcome.result != null);
        return outcome.result;
    }

    /** The splash screen's loads, each with its own listener; the profile only with a token. */
    private static List<String> splashLoads(Comm comm, boolean withToken) throws Exception
    {
        List<Outcome> outcomes = new ArrayList<Outcome>();
        for (int i = 0; i < (withToken ? 5 : 4); i++)
        {
            outcomes.add(new Outcome());
        }
        comm.getApplicationConfiguration(true, outcomes.get(0));
        comm.getClientConfigurations(true, outcomes.get(1));
        comm.getApplicationStrings(true, outcomes.get(2));
        comm.getClientInformation(true, outcomes.get(3));
        if (withToken)
        {
            comm.getProfileInfo(true, outcomes.get(4));
        }
        List<String> results = new ArrayList<String>();
        for (Outcome outcome : outcomes)
        {
            waitFor("a splash load", () -> outcome.result != null);
            results.add(outcome.result);
        }
        return results;
    }
}
