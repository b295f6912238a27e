package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member whose form may still change. */
@Retention(RetentionPolicy.CLASS)
@interface Experimental {
}
