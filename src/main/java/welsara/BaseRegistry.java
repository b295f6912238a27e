/*
 * Declares a final subclass of PluginStub that adds no members of its own.
 */
package welsara;

final class BaseRegistry extends PluginStub
{
}
