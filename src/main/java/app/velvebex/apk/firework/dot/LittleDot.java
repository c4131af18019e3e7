/*
 * Moves a coloured dot by a per-step velocity: one setPace overload sets the velocity directly,
 * the other aims it away from a given point with a random boost. setPlace then applies that
 * velocity and slows it. Callers set a pace first, then call setPlace once per step.
 */
package app.velvebex.apk.firework.dot;

public class LittleDot {
    int x = 0, y = 0, horizontal = 0, plumb = 0, color;

    public LittleDot(int x, int y, int col) {
        this.x = x;
        this.y = y;
        this.color = col;
    }

    public void setPlace() {
        x += horizontal;
        y += plumb;

        // Only speeds above 3 either way decay, by 2 per step towards 0.
        if (Math.abs(horizontal) > 3)
            horizontal -= 2 * Integer.signum(horizontal);
        if (Math.abs(plumb) > 3)
            plumb -= 2 * Integer.signum(plumb);
    }

    public void setPace(int wallop, int pointX, int pointY) {
        // The speed splits along the axes by distance ratios. For example, a dot at (3,4) pushed
        // from (0,0) with wallop 10 gets 6 and 8, plus 0–9 random each, both positive so it moves
        // away. On the point itself, the hypotenuse is 0 and the casts of NaN give 0.
        double hypotenuse = Math.hypot(Math.abs(y * 1.0 - pointY), Math.abs(x * 1.0 - pointX));
        horizontal = (int)(Math.abs(x * 1.0 - pointX) / hypotenuse * wallop) + (int)(Math.random() * 10);
        plumb = (int)(Math.abs(y * 1.0 - pointY) / hypotenuse * wallop) + (int)(Math.random() * 10);

        if (x < pointX)
            horizontal *= -1;

        if (y < pointY)
            plumb *= -1;
    }

    public void setPace(int paceX, int paceY) {
        horizontal = paceX;
        plumb = paceY;
    }
}
