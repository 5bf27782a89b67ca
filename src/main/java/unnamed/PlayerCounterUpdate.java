package unnamed;

/**
 * One counter to change: the player, the name of the counter master and the amount to add.
 */
public final class PlayerCounterUpdate {
    public int playerId;
    public String playerCounterMasterName;
    /**
     * Added to the counter; a negative value subtracts from it.
     */
    public int countDelta;
}
