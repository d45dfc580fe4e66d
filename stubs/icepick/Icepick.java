/*
 * Stand-in for the Icepick runtime (frankiesardo/icepick, icepick.Icepick), which is not served by
 * the package registries. It finds the generated "<Class>$$Icepick" injector of a target by name
 * and lets it save and restore the @State fields.
 */
package icepick;

import android.os.Bundle;

public class Icepick {

    public static <T> void saveInstanceState(T target, Bundle state) {
        getInjector(target).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        getInjector(target).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> getInjector(T target) {
        Class<?> cls = target.getClass();
        // Unlike Icepick, this stub keeps no cache and never falls back to a superclass's or no-op
        // injector, so a missing one throws.
        try {
            return (Injector.Object<T>) Class.forName(cls.getName() + "$$Icepick", true,
                    cls.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create injector for " + cls.getName(), e);
        }
    }
}
