package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TextTable extends AbstractTable implements PartSource {
   private transient boolean trailingSeparator;

   @Override
   public final String[] getAllParts() {
      List parts = new ArrayList();
      String markers = null;
      if (this.trailingSeparator) {
         markers = this.encodeMarkers();
         parts.add(markers);
      }

      int i = 0;

      for(int l = this.size(); i < l; ++i) {
         if (i > 0) {
            if (this.trailingSeparator) {
               parts.add(markers);
            }
         }

         Collections.addAll(parts, this.getParts(i));
      }

      if (this.trailingSeparator) {
         parts.add(markers);
      }

      return (String[])parts.toArray(new String[parts.size()]);
   }

   // Joins the pieces of every column of the row line by line, framing them with '|' when enabled.
   @Override
   public final String[] getParts(int rowIndex) {
      if (rowIndex < 0) {
         throw new IllegalArgumentException();
      }

      if (rowIndex >= this.size()) {
         throw new IllegalArgumentException();
      }

      int partPositions = this.countAt(rowIndex);
      ArrayList result = new ArrayList(partPositions);

      for(int i = 0; i < partPositions; ++i) {
         StringBuilder sb = new StringBuilder();
         if (this.trailingSeparator) {
            sb.append('|');
         }

         result.add(sb);
      }

      if (result.size() != partPositions) {
         throw new IllegalStateException();
      }

      int columns = this.countParts();

      for(int column = 0; column < columns; ++column) {
         String[] piece = this.piecesAt(rowIndex, column);
         if (piece.length != partPositions) {
            throw new IllegalStateException();
         }

         for(int i = 0; i < partPositions; ++i) {
            StringBuilder sb = (StringBuilder)result.get(i);
            if (column > 0 && this.trailingSeparator) {
               sb.append('|');
            }

            sb.append(piece[i]);
         }
      }

      if (this.trailingSeparator) {
         for(int i = 0; i < partPositions; ++i) {
            StringBuilder sb = (StringBuilder)result.get(i);
            sb.append('|');
         }
      }

      if (result.size() != partPositions) {
         throw new IllegalStateException();
      }

      List finalResult = new ArrayList(partPositions);

      for(int i = 0; i < partPositions; ++i) {
         StringBuilder sb = (StringBuilder)result.get(i);
         finalResult.add(sb.toString());
      }

      if (finalResult.size() != partPositions) {
         throw new IllegalStateException();
      }

      return (String[])finalResult.toArray(new String[finalResult.size()]);
   }

   // Builds a border line such as "+---+--+" with one dash per unit of each column's length.
   private final String encodeMarkers() {
      StringBuilder markers = new StringBuilder();
      markers.append('+');
      int j = 0;

      for(int k = this.countParts(); j < k; ++j) {
         if (j > 0) {
            markers.append('+');
         }

         for(int m = 0; m < this.lengthAt(j); ++m) {
            markers.append('-');
         }
      }

      markers.append('+');
      return markers.toString();
   }

   public TextTable(boolean includeTailMarker) {
      this();
      this.trailingSeparator = includeTailMarker;
   }

   public TextTable() {
   }
}
