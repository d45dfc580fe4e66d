/*
 * Stand-in for the Icepick annotation icepick.State (frankiesardo/icepick), which is not served by
 * the package registries. It marks a field that the generated "<Class>$$Icepick" injector saves
 * and restores.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has no value element, unlike Icepick's State, which can name a Bundler.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
