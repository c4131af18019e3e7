package app.velvebex.apk.firework.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fireworks drawn from LittleDot particles: every burst is a ring of dots pushed away from its
 * centre (setPace) and moved one step a frame (setPlace). Lives beside LittleDot because its
 * fields are package-private.
 */
public class FireworkView extends View {

	static final int[] COLORS = { 0xffff5252, 0xffffeb3b, 0xff69f0ae, 0xff40c4ff, 0xffe040fb, 0xffffffff };
	/** Frames a burst lives, and frames between two bursts. */
	static final int LIFE = 30, EVERY = 15;

	private final List<LittleDot[]> bursts = new ArrayList<LittleDot[]>();
	private final List<Integer> ages = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private int frame = 0;

	public FireworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (frame % EVERY == 0 && getWidth() > 0 && getHeight() > 0) {
				burst(random.nextInt(getWidth()), getHeight() / 8 + random.nextInt(getHeight() / 2 + 1));
			}
			frame++;
			for (int i = bursts.size() - 1; i >= 0; i--) {
				if (ages.get(i) >= LIFE) {
					bursts.remove(i);
					ages.remove(i);
					continue;
				}
				ages.set(i, ages.get(i) + 1);
				for (LittleDot dot : bursts.get(i)) {
					dot.setPlace();
				}
			}
			invalidate();
			postDelayed(this, 40);
		}
	};

	/** One burst of 36 dots around (x, y), each of one colour. */
	void burst(int x, int y) {
		int color = COLORS[random.nextInt(COLORS.length)];
		LittleDot[] dots = new LittleDot[36];
		for (int i = 0; i < dots.length; i++) {
			double a = Math.PI * 2 * i / dots.length;
			dots[i] = new LittleDot(x + (int) (Math.cos(a) * 6), y + (int) (Math.sin(a) * 6), color);
			dots[i].setPace(12 + random.nextInt(8), x, y);
		}
		bursts.add(dots);
		ages.add(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(step);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(step);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = 3 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < bursts.size(); i++) {
			for (LittleDot dot : bursts.get(i)) {
				paint.setColor(dot.color);
				paint.setAlpha(255 - 255 * ages.get(i) / (LIFE + 1));
				canvas.drawCircle(dot.x, dot.y, r, paint);
			}
		}
	}
}
