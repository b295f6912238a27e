package welsara;

/** A part of the SetsKt facade chain. */
class PluginStub extends SetUtils {
}
