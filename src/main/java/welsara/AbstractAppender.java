package welsara;

/** A part of the StringsKt facade chain (below MessageAppender). */
class AbstractAppender {
}
