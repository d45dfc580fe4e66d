/*
 * Stand-in for icepick.Bundler of the Icepick runtime (frankiesardo/icepick), which is not served
 * by the package registries. A custom way to put a field's value into a Bundle and read it back;
 * the generated injectors keep them in a map by field name.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
