package unnamed;

public final class Selection {
    public int index;
    public int offset;

    public Selection() {
        // Index -1 means nothing is selected.
        this.index = -1;
    }
}
