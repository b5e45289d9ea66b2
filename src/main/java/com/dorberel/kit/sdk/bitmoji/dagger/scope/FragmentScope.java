package com.dorberel.kit.sdk.bitmoji.dagger.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks objects that live as long as the fragment that owns them.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
