/*
 * Annotation holding one int, retained at runtime so reflection can read it.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayout {

    int value();
}
