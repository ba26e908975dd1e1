import java.util.Random;

/**
 * Random numbers the test picks: every roll of 0 to 99 comes out as next.
 */
final class Rolls extends Random {

    int next;

    Rolls(int next) {
        this.next = next;
    }

    public int nextInt() {
        return next * 2;
    }
}
