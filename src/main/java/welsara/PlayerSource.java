package welsara;

/** The online players of the host's platform. */
interface PlayerSource {
    int countPlayers();

    CommandSender2[] getPlayerWrappers();
}
