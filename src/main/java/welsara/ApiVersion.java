package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the version of the library API since which a member exists. */
@Retention(RetentionPolicy.CLASS)
@interface ApiVersion {
    String value();
}
