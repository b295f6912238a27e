package welsara;

/** The base of the opaque flag holder fz. */
class BaseSettings {
}
