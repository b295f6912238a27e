package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member with the version of the library copy that brought it. */
@Retention(RetentionPolicy.CLASS)
@interface SinceVersion {
    String version();
}
