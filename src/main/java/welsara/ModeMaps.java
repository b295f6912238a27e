package welsara;

/** The table of each punishment kind, by the table's ordinal (1 ban, 2 mute, 3 warning, 4 kick). */
final class ModeMaps {
    static final int[] $SwitchMap$welsara$c7 = new int[Flags.values().length];

    static {
        $SwitchMap$welsara$c7[Flags.BANS.ordinal()] = 1;
        $SwitchMap$welsara$c7[Flags.MUTES.ordinal()] = 2;
        $SwitchMap$welsara$c7[Flags.WARNINGS.ordinal()] = 3;
        $SwitchMap$welsara$c7[Flags.KICKS.ordinal()] = 4;
    }

    private ModeMaps() {
    }
}
