/**
 * One rectangle of a floor's map: a door (kind 1) leading to a room, or stairs (kind 2) leading
 * to another floor.
 */
public final class MapSlot {

    public int floor;
    public int kind;
    public int target;
    public int x;
    public int y;
    public int slotWidth;
    public int slotHeight;

    public MapSlot(int floor, int kind, int target, int x, int y, int slotWidth, int slotHeight) {
        this.floor = floor;
        this.kind = kind;
        this.target = target;
        this.x = x;
        this.y = y;
        this.slotWidth = slotWidth;
        this.slotHeight = slotHeight;
    }
}
