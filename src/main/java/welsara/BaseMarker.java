package welsara;

/** Marks the lambda classes (the base of ContextMarker). */
interface BaseMarker {
}
