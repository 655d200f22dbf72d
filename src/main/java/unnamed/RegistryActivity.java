/*
 * An Activity holding a private map keyed by class objects.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

public class RegistryActivity extends Activity
{
    private ArrayMap<Class<? extends Object>, Object> registry = new ArrayMap<>();
}
