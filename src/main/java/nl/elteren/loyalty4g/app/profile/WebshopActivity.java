/*
 * Shows the client's webshop in a WebView. It requests the client information with a forced
 * refresh and loads its webshopURL once the callback reports the update, with JavaScript enabled;
 * on error nothing is loaded.
 */
package nl.elteren.loyalty4g.app.profile;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;

public class WebshopActivity extends LoyaltyActivity {

    public static final String URL = "url";
    
    private ClientInformation clientInformation;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webshop);
        
        final Comm comm = Comm.getInstance(this);
        comm.getClientConfigurations();
        comm.getApplicationStrings();

        getSupportActionBar().setTitle(getString("WEBSHOP_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        final WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // With a WebViewClient set, link clicks load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        
        // The callback reads the field assigned from this call's return value.
        clientInformation = Comm.getInstance(this).getClientInformation(true, new Comm.UpdateListener() {

            @Override
            public void onUpdated() {
                webView.loadUrl(clientInformation.webshopURL);
            }

            @Override
            public void onError(String message) {
            }});
    }
}
