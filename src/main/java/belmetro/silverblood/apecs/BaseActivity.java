/*
 * Empty Activity subclass that MainActivity extends; it adds nothing to Activity.
 */
package belmetro.silverblood.apecs;

import android.app.Activity;

public class BaseActivity extends Activity {
}
