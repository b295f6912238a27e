package welsara;

/** The base of the opaque flag holder CollectionFlag. */
class BaseSettings {
}
