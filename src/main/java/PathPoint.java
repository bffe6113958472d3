/**
 * Holds one point of a track: its track id, its index and its x and y coordinates. A second
 * constructor copies all four fields from another point.
 */
public class PathPoint {

    public byte trackId;
    public byte index;
    public int x;
    public int y;

    public PathPoint(byte id, byte index, int x, int y) {
        this.trackId = id;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public PathPoint(PathPoint p) {
        this.trackId = p.trackId;
        this.index = p.index;
        this.x = p.x;
        this.y = p.y;
    }
}
