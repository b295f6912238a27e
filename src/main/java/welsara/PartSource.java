package welsara;

/** Text laid out in lines: all of it, or the lines of one row. */
interface PartSource {
    String[] getAllParts();

    String[] getParts(int rowIndex);
}
