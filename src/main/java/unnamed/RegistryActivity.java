package unnamed;

import android.app.Activity;

public class RegistryActivity extends Activity
{
    /**
     * A new instance is created with each activity object, so its contents never outlive that
     * activity.
     */
    private ew<Class<? extends Object>, Object> registry = new ew<>();
}
