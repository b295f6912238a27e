package welsara;

import java.util.ArrayList;
import java.util.List;

/** The rows of a text table, each a list of cells; a cell may span several lines. */
abstract class AbstractTable extends ArrayList<List<String>> {
    /** Starts a new row, which {@link #current()} then fills. */
    final void newRow() {
        add(new ArrayList<>());
    }

    /** The row being filled. */
    final List<String> current() {
        return get(size() - 1);
    }

    /** The number of lines of the row: those of its tallest cell. */
    final int lineCount(int rowIndex) {
        int lines = 1;
        for (String cell : get(rowIndex)) {
            lines = Math.max(lines, lines(cell).length);
        }
        return lines;
    }

    /** The number of columns: the cells of the longest row. */
    final int columnCount() {
        int columns = 0;
        for (List<String> row : this) {
            columns = Math.max(columns, row.size());
        }
        return columns;
    }

    /** The width of the column: its longest line. */
    final int columnWidth(int column) {
        int width = 0;
        for (List<String> row : this) {
            if (column < row.size()) {
                for (String line : lines(row.get(column))) {
                    width = Math.max(width, line.length());
                }
            }
        }
        return width;
    }

    /** The lines of the cell, each padded to the column's width, as many as the row has. */
    final String[] cellLines(int rowIndex, int column) {
        List<String> row = get(rowIndex);
        String[] cell = column < row.size() ? lines(row.get(column)) : new String[0];
        String[] pieces = new String[lineCount(rowIndex)];
        int width = columnWidth(column);
        for (int i = 0; i < pieces.length; i++) {
            StringBuilder piece = new StringBuilder(i < cell.length ? cell[i] : "");
            while (piece.length() < width) {
                piece.append(' ');
            }
            pieces[i] = piece.toString();
        }
        return pieces;
    }

    private static String[] lines(String cell) {
        return String.valueOf(cell).split("\n", -1);
    }
}
