package welsara;

abstract class SecureTable {
   protected final transient short[] header;
   protected final transient short[][] tableA;
   protected final transient short[][] tableB;
   protected final transient short[] table;
   protected final transient AbstractDecoder context;
   protected static transient String tagText = "15473";

   SecureTable(AbstractDecoder context) {
      this.context = context;
      this.header = new short[2];
      this.tableA = new short[16][8];
      this.tableB = new short[16][8];
      this.table = new short[256];
   }

   final void reset() {
      StringArrayHolder.fillShorts(this.header);

      for(int i = 0; i < this.tableA.length; ++i) {
         StringArrayHolder.fillShorts(this.tableA[i]);
      }

      // Both tables have the same number of rows
      for(int i = 0; i < this.tableA.length; ++i) {
         StringArrayHolder.fillShorts(this.tableB[i]);
      }

      StringArrayHolder.fillShorts(this.table);
   }
}
