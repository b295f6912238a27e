/*
 * Package-private class that adds no members beyond those it inherits from FindHelper.
 */
package welsara;

class WelsaRaBase extends FindHelper
{
}
