/**
 * Starting values shared by the screens.
 */
public final class Defaults {

    /**
     * Half the size of the main menu's opening reveal when it starts to grow.
     */
    public static final int revealWidth = 0;
    public static final int revealHeight = 0;
}
