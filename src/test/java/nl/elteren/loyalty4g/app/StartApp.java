package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): starts the backend replacement, the
 * application and its launcher in Robolectric, and prints the screen that opens and what it shows.
 */
public class StartApp extends AppTestCase
{
    @Test
    public void start() throws Exception
    {
        System.out.println("Backend replacement listening on port " + server.getPort());
        Intent next = startApp();
        System.out.println("SplashScreenActivity loaded its data and opened " + next.getComponent().getClassName());
        Activity screen = open(next);
        System.out.println("It shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (!(view instanceof ViewGroup) || view.getId() > 0x7f000000)
        {
            String id = view.getId() > 0x7f000000 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
            System.out.println("  " + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
