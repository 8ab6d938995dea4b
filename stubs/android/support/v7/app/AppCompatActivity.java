// Stand-in for appcompat-v7's AppCompatActivity, which cannot load here (its lifecycle libraries are
// not served): a plain Activity and nothing more.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
