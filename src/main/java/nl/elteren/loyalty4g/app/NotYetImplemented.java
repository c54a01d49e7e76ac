/*
 * Placeholder screen that shows the string passed in the intent's "text" extra in its single
 * TextView.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NotYetImplemented extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_yet_implemented);
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setText( getIntent().getStringExtra("text"));
    }
}
