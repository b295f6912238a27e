/*
 * Empty package-private subclass of ProbeBase that declares only a no-argument constructor.
 */
package welsara;

class ClassNameProbe extends ProbeBase {
    ClassNameProbe() {
    }
}
