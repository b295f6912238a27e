package welsara;

final class fz extends BaseSettings {
    private static transient String setting;
    static {
        while(!fz.class.getName().endsWith("bans.fz"));
        if (getSetting() != null) {
                setSetting("");
        }
        Object placeholder = null;

        while(fz.class.getSimpleName().length() << 5 != 64);
    }
   public static final void setSetting(String value) {
      setting = value;
   }

   public static final String getSetting() {
      return setting;
   }

    protected static transient String filler = "";
}
