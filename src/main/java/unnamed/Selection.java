package unnamed;

public final class Selection {
    public int y;
    public int x;

    public Selection() {
        // y -1 means no point.
        this.y = -1;
    }
}
