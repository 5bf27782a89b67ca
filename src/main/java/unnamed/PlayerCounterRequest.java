package unnamed;

/**
 * One player's counters to read: the player and the names of the counter masters.
 */
public final class PlayerCounterRequest {
    public int playerId;
    /**
     * A null array leaves the names out of this player's entry.
     */
    public String[] playerCounterMasterNames;
}
