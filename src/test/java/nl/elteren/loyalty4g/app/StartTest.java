package nl.elteren.loyalty4g.app;

import android.content.Intent;

import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.backend.Comm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestCase
{
    @Test
    public void withoutTokenTheSplashOpensTheTour() throws Exception
    {
        Intent next = startApp();
        assertEquals(TourAndLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Comm.getInstance(app).getApplicationConfiguration());
    }
}
