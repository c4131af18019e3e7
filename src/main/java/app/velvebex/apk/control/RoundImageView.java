/*
 * Image view that draws its picture through a BitmapShader shaped as a circle or a rounded
 * rectangle instead of the normal image drawing. The shape and corner radius come from XML
 * attributes, with a circle and a 10 dp radius as defaults. onDraw turns the drawable into a
 * bitmap, scales it to cover the view, centres it, and paints the shape with it.
 */
package app.velvebex.apk.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.velvebex.apk.R;

/**
 * An ImageView that draws its picture as a circle (type circle, the default) or with round
 * corners of the given radius (type round), from the attrs of R.styleable.RoundImageView.
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private int radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		radius = a.getDimensionPixelSize(R.styleable.RoundImageView_radius,
				(int) (10 * context.getResources().getDisplayMetrics().density));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// There is nothing to draw before layout or without a picture.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			// A drawable with no intrinsic size, such as a plain colour, falls back to normal
			// drawing without rounding.
			super.onDraw(canvas);
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Scale so that the picture covers the whole view.
		float scale = Math.max(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
		matrix.setScale(scale, scale);
		// For a 100x200 view and a 50x50 bitmap, scale = max(2, 4) = 4. The bitmap becomes 200x200
		// and is shifted by (-50, 0), so its centre meets the view's centre.
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_ROUND) {
			canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		} else {
			// The radius is half the shorter side so the circle fits; the 100x200 view gets r =
			// 50.
			float r = Math.min(width, height) / 2f;
			canvas.drawCircle(width / 2f, height / 2f, r, paint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
