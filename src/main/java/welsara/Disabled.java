package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A scanned class that the scan leaves out. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface Disabled {
}
