/*
 * Empty package-private subclass of CollectionUtils, adding only a no-argument constructor.
 */
package welsara;

class ClassNameChecker extends CollectionUtils {
    ClassNameChecker() {
    }
}
