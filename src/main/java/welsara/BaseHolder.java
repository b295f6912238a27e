/*
 * Package-private class that adds no members to what it inherits from WelsaRaBase.
 */
package welsara;

class BaseHolder extends WelsaRaBase
{
}
