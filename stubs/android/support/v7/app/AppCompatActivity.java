// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// only the members this app calls, done through the framework's own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Framework ActionBar, not support's.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
