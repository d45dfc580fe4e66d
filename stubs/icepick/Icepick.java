/*
 * Stand-in for the Icepick runtime (frankiesardo/icepick, icepick.Icepick), which is not served by
 * the package registries. Like the real runtime it finds the generated "<Class>$$Icepick" injector
 * of a target by name and lets it save and restore the @State fields.
 */
package icepick;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class Icepick {

    private static final Map<Class<?>, Injector.Object<?>> INJECTORS = new LinkedHashMap<>();

    /**
     * Used for targets (and their superclasses) that have no generated injector.
     */
    private static final Injector.Object<Object> NO_OP = new Injector.Object<>();

    public static <T> void saveInstanceState(T target, Bundle state) {
        getInjector(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        getInjector(target.getClass()).restore(target, state);
    }

    /**
     * Looks up "<Class>$$Icepick" for the class, then for its superclasses, up to the framework
     * classes, which have none.
     */
    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> getInjector(Class<?> cls) {
        synchronized (INJECTORS) {
            Injector.Object<?> injector = INJECTORS.get(cls);
            if (injector != null) {
                return (Injector.Object<T>) injector;
            }
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                return (Injector.Object<T>) NO_OP;
            }
            try {
                Class<?> injectorClass = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<?>) injectorClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = getInjector(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create injector for " + name, e);
            }
            INJECTORS.put(cls, injector);
            return (Injector.Object<T>) injector;
        }
    }
}
