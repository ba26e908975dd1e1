/**
 * One of the player's nine items, by index: 0 Crowbar, 1 Iron Pickaxe, 2 Exorcist Camera, 3
 * Still-talisman, 4 Kill-talisman, 5 Hammer, 6 Tranquilizer, 7 First Aid Sprays, 8 Medikit.
 */
public final class Slot {

    /**
     * Damage of the weapons 0-4. Each is drawn as one digit, so it stays within 0-9.
     */
    private static final int[] POWERS = {3, 5, 5, 4, 9, 0, 0, 0, 0};
    /**
     * Charges of the camera, the Kill-talisman and the two heals; the other items have none.
     */
    private static final int[] CHARGES = {0, 0, 5, 0, 9, 0, 0, 3, 2};

    public boolean collected;
    public int count;
    public int maxCount;
    public int power;
    public boolean ready;

    public Slot(int index) {
        // Only the crowbar is carried from the start.
        collected = index == 0;
        maxCount = CHARGES[index];
        count = maxCount;
        power = POWERS[index];
        ready = true;
    }
}
