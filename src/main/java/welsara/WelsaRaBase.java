package welsara;

class WelsaRaBase extends FindHelper
{
    static
    {
        Object o = null;
    }
}
