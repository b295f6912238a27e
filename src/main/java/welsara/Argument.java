package welsara;

/** Something the host registers with its platform, such as a listener. */
interface Argument {
}
