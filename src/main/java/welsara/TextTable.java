/*
 * Renders a table as plain text lines, optionally framed with ASCII borders. getAllParts walks the
 * rows in order and collects each row's lines from getParts, placing a border from ruleLine before
 * the first row, between rows and after the last when framed. getParts joins, line by line, the
 * lines that each column supplies for that row; row size, line counts, cell lines and column
 * widths all come from the base table.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TextTable extends AbstractTable implements PartSource {
   private transient boolean framed;

   @Override
   public final String[] getAllParts() {
      List parts = new ArrayList();
      // The border is built once and reused for every place it appears; it stays null and is never
      // added when the table is unframed.
      String rule = null;
      if (this.framed) {
         rule = this.ruleLine();
         parts.add(rule);
      }

      int i = 0;

      for(int l = this.size(); i < l; ++i) {
         // Borders go only between rows, so framed rows give rows + 1 borders: two one-line rows
         // give border, row, border, row, border, five parts in all, and an empty framed table
         // gives just two borders.
         if (i > 0) {
            if (this.framed) {
               parts.add(rule);
            }
         }

         Collections.addAll(parts, this.getParts(i));
      }

      if (this.framed) {
         parts.add(rule);
      }

      return (String[])parts.toArray(new String[parts.size()]);
   }

   // Joins the pieces of every column of the row line by line, framing them with '|' when enabled.
   @Override
   public final String[] getParts(int rowIndex) {
      // rowIndex must lie in [0, size()); anything outside throws IllegalArgumentException.
      if (rowIndex < 0) {
         throw new IllegalArgumentException();
      }

      if (rowIndex >= this.size()) {
         throw new IllegalArgumentException();
      }

      int lineCount = this.lineCount(rowIndex);
      ArrayList result = new ArrayList(lineCount);

      for(int i = 0; i < lineCount; ++i) {
         StringBuilder sb = new StringBuilder();
         if (this.framed) {
            sb.append('|');
         }

         result.add(sb);
      }

      if (result.size() != lineCount) {
         throw new IllegalStateException();
      }

      int columns = this.columnCount();

      for(int column = 0; column < columns; ++column) {
         String[] cellLines = this.cellLines(rowIndex, column);
         // Every column must supply exactly lineCount lines for the row; otherwise the lines could
         // not be joined side by side, and IllegalStateException is thrown.
         if (cellLines.length != lineCount) {
            throw new IllegalStateException();
         }

         for(int i = 0; i < lineCount; ++i) {
            StringBuilder sb = (StringBuilder)result.get(i);
            // A bar goes before every column but the first; together with the leading and trailing
            // bars, cells "ab" and "c" framed give "|ab|c|", and unframed give "abc".
            if (column > 0 && this.framed) {
               sb.append('|');
            }

            sb.append(cellLines[i]);
         }
      }

      if (this.framed) {
         for(int i = 0; i < lineCount; ++i) {
            StringBuilder sb = (StringBuilder)result.get(i);
            sb.append('|');
         }
      }

      if (result.size() != lineCount) {
         throw new IllegalStateException();
      }

      List finalResult = new ArrayList(lineCount);

      for(int i = 0; i < lineCount; ++i) {
         StringBuilder sb = (StringBuilder)result.get(i);
         finalResult.add(sb.toString());
      }

      if (finalResult.size() != lineCount) {
         throw new IllegalStateException();
      }

      return (String[])finalResult.toArray(new String[finalResult.size()]);
   }

   // Builds a border line such as "+---+--+" with one dash per unit of each column's length.
   private final String ruleLine() {
      StringBuilder rule = new StringBuilder();
      rule.append('+');
      int j = 0;

      for(int k = this.columnCount(); j < k; ++j) {
         if (j > 0) {
            rule.append('+');
         }

         for(int m = 0; m < this.columnWidth(j); ++m) {
            rule.append('-');
         }
      }

      rule.append('+');
      return rule.toString();
   }

   /**
    * The no-argument constructor leaves framed false, so only this constructor turns borders on.
    */
   public TextTable(boolean framed) {
      this();
      this.framed = framed;
   }

   public TextTable() {
   }
}
