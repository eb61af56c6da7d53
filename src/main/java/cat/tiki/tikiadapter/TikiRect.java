package cat.tiki.tikiadapter;

/**
 * 列表item的间距（px）：side 列表两侧，center 相邻两列之间，bottom item下方
 */
public class TikiRect {

    private int side;
    private int center;
    private int bottom;

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public int getCenter() {
        return center;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
