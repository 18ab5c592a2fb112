/**
 * A rectangle by its top-left corner and size, as drawLoading lays out the progress bar and the
 * sound prompt's buttons.
 */
public class Rect {
    int x;
    int y;
    int width;
    int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
