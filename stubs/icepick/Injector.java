/*
 * Stand-in for icepick.Injector of the Icepick runtime (frankiesardo/icepick), which is not served
 * by the package registries. The generated "<Class>$$Icepick" classes extend Injector.Object and
 * store their fields through an Injector.Helper.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Map;

public class Injector {

    /**
     * Base of the generated injectors. The generated class saves its own fields after calling
     * super, so this base holds nothing of its own.
     */
    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Puts and gets values under keys prefixed with the generated class name, so that fields of
     * the same name in different classes do not clash.
     */
    public static class Helper {

        private final String baseKey;
        /**
         * Never read in this stub; Icepick's Helper uses these bundlers for fields saved with a
         * custom Bundler.
         */
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public <T extends Parcelable> T getParcelable(Bundle state, String key) {
            return state.getParcelable(baseKey + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(baseKey + key, value);
        }
    }
}
