package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member that inlined code of other classes calls. */
@Retention(RetentionPolicy.CLASS)
@interface ExposedApi {
}
