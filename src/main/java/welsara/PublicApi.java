package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member that other code may call. */
@Retention(RetentionPolicy.CLASS)
@interface PublicApi {
}
