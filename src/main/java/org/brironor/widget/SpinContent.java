/*
 * Animates five reel columns of three card images, taken from 28 bitmaps (seven ranks by four
 * suits) loaded from assets. init must run once the view has RelativeLayout params: it loads the
 * cards, resizes the view, fixes the scale and fills the grid. startSpin gives each column a
 * target number of card shifts, clears the stop cards and starts the rolling sound;
 * configure(true, ...) then supplies the landing cards and configure(false, ...) aborts. onDraw
 * advances each column with an ease-in, ease-out step, shifts cards as they pass, and when all
 * columns rest stops the sound and calls listener.onBegin.
 */
package org.brironor.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import org.brironor.sound.SoundManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class SpinContent extends View
{
	private final Matrix matrix = new Matrix();
	private Bitmap[] cardBitmaps = new Bitmap[28];
	private Paint paint;
	Point cardSize;
	Point viewSize;
	/**
	 * Per column: vertical offset in unscaled pixels, number of card shifts wanted, and shifts
	 * done so far.
	 */
	float[] offsets = new float[5];
	int[] targets = new int[5];
	int[] counters = new int[5];
	/**
	 * Column m spins baseTarget + m shifts, so the columns stop left to right, one card apart.
	 */
	int baseTarget = 50;
	/**
	 * Largest per-frame advance, a fifth of a card height.
	 */
	float stepHeight;
	int sessionId = 0;
	/**
	 * grid[column][row]: row 1 sits at the centre, row 0 one card below, row 2 one card above;
	 * values index cardBitmaps.
	 */
	int[][] grid;
	boolean spinning = false;
	float speed = 25;
	float cardWidth;
	float scale = 1;
	boolean animating = false;
	long lastFrameTime;
	Random random = new Random();
	AnimationCallback listener;
	/**
	 * Card index each column must land on, or -1 after startSpin until configure supplies them.
	 */
	int[] stopCards = new int[5];
	int resultCode;

	public SpinContent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SpinContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SpinContent(Context context)
	{
		super(context);
	}

	private static void drawCard(Bitmap c, float cardOffsetX, float cardOffsetY, Canvas canvas, Paint paint)
	{
		// Centres the bitmap on the given point.
		canvas.drawBitmap(c, cardOffsetX - c.getWidth() / 2, cardOffsetY - c.getHeight() / 2, paint);
	}

	private Bitmap loadCard(String name)
	{
		AssetManager assetManager = getContext().getAssets();
		InputStream ims = null;
		try
		{
			ims = assetManager.open(name);
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		if (ims != null)
		{
			try
			{
				ims.close();
			} catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	// Picks a card that is neither on the board nor one of the stop cards
	private int randomCard()
	{
		boolean found = false;
		int j;
		do
		{
			// Same index layout as init: rank * 4 + suit.
			j = random.nextInt(7) * 4 + random.nextInt(4) % 4;

			found = false;
			// While init fills the grid, unfilled cells still hold 0, so index 0 is rejected then
			// as well.
			for (int m = 0; m < grid.length && !found; m++)
				for (int k = 0; k < grid[m].length && !found; k++)
					if (grid[m][k] == j)
						found = true;

			for (int m = 0; m < stopCards.length && !found; m++)
				if (stopCards[m] == j)
					found = true;
		} while (found);
		return j;
	}

	private void invalidateIfSpinning()
	{
		// onDraw sets animating only when a column moved, so this ends the redraw loop once every
		// column rests.
		if (animating)
			invalidate();
	}

	public final void init()
	{
		if (isInEditMode())
			return;
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		char[] suitnames = new char[] {'b', 't', 'r', 'c'};
		char[] ranks = new char[] {'8', '9', 'm', 'j', 'q', 'k', '1'};

		for (int k = 0; k < 7; k++)
			for (int i = 0; i < 4; i++)
			{
				String filename = String.format("cards/%c%c.png", ranks[k], suitnames[i]);
				cardBitmaps[k * 4 + i] = loadCard(filename);
			}

		float height = getContext().getResources().getDimension(R.dimen.layy278);
		// The cast needs a RelativeLayout parent, and the layout params must already be set.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.height = (int) (155.0f * height / 278.0f);
		lp.width = (int) (378.0f * getContext().getResources().getDimension(R.dimen.layy157) / 157.0f);
		lp.bottomMargin = (int) (50.0f * height / 278f + getContext().getResources().getDimension(R.dimen.layy96));
		this.setLayoutParams(lp);

		cardSize = new Point(cardBitmaps[0].getWidth(), cardBitmaps[0].getHeight());
		stepHeight = cardSize.y / 5.0f;
		cardWidth = lp.width / 5; // 5 columns
		// Scale maps one card bitmap onto a fifth of the view width: view width 500 and bitmap
		// width 80 give a column of 100 and scale 1.25. cardWidth then returns to bitmap units
		// because onDraw draws through that scale.
		this.scale = cardWidth / cardSize.x;
		cardWidth = cardSize.x;
		// The size of the view in unscaled card pixels
		viewSize = new Point((int) (lp.width / scale), (int) (lp.height / scale));

		// Filled column by column, each card distinct across the board.
		grid = new int[5][3];
		for (int x = 0; x < 5; x++)
		{
			grid[x][0] = randomCard();
			grid[x][1] = randomCard();
			grid[x][2] = randomCard();
		}
	}

	public final void setListener(AnimationCallback listener)
	{
		this.listener = listener;
	}

	public final void configure(boolean ready, String majorCards, int resultCode)
	{
		if (ready)
		{
			// Expects at most five comma-separated codes, one per column.
			String[] cards = majorCards.split(",");
			this.resultCode = resultCode;
			for (int m = 0; m < cards.length; m++)
			{
				int card = Integer.parseInt(cards[m]);
				// Tens give the rank and the last digit the suit: 123 gives rank 12 and suit 3, so
				// index (12 - 8) * 4 + 3 = 19; ranks outside 8..14 fall back to 8.
				int type = card / 10;
				int number = card % 10;

				if (type < 8 || type > 14) type = 8;

				type -= 8;
				this.stopCards[m] = type * 4 + number;
			}
		} else
		{
			// Aborting zeroes every target, so onDraw moves nothing and, with spinning false,
			// never calls onBegin.
			SoundManager.stop(sessionId);
			for (int m = 0; m < 5; m++)
			{
				targets[m] = counters[m] = 0;
				offsets[m] = 0;
			}
			spinning = false;
		}
	}

	public final int getResultCode()
	{
		return resultCode;
	}

	public final void cancel()
	{
		// Only the sound stops; the columns keep moving.
		SoundManager.stop(sessionId);
	}

	public final void finishSpin()
	{
		// Stops any sound first; the rolling loop restarts only while a spin is animating, and its
		// id goes into sessionId for later stops.
		SoundManager.stop(sessionId);
		if (animating && spinning)
			sessionId = SoundManager.playSpinRolling();
	}

	public final boolean isAnimating()
	{
		return animating;
	}

	public final void startSpin()
	{
		// animating is set before invalidateIfSpinning so the first frame is requested.
		animating = true;
		invalidateIfSpinning();
		spinning = true;
		for (int m = 0; m < 5; m++)
			targets[m] = baseTarget + m;

		for (int m = 0; m < 5; m++)
			counters[m] = 0;

		// With -1 the columns draw random cards; configure must supply real stop cards before a
		// column reaches its second-to-last shift.
		for (int m = 0; m < 5; m++)
			stopCards[m] = -1;

		finishSpin();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isInEditMode())
			return;
		long nowTime = System.currentTimeMillis();

		long delta = lastFrameTime;
		float highestStep = speed;

		canvas.save();
		matrix.reset();
		matrix.preScale(scale, scale);

		canvas.concat(matrix); // Scale the drawing.

		// Cleared each frame; any column still moving sets it again.
		animating = false;
		for (int k = 0; k < 5; k++)
		{
			float ofs = offsets[k];

			float x = viewSize.x / 2 + (k - 2) * cardWidth;
			drawCard(cardBitmaps[grid[k][0]], x, ofs + cardSize.y + viewSize.y / 2, canvas, paint);
			drawCard(cardBitmaps[grid[k][1]], x, ofs + viewSize.y / 2, canvas, paint);
			drawCard(cardBitmaps[grid[k][2]], x, ofs - cardSize.y + viewSize.y / 2, canvas, paint);

			// A column moves until it passes its target; a zero target, as after configure(false),
			// keeps it still.
			if (counters[k] <= targets[k] && targets[k] != 0)
			{
				// y is the distance travelled and estimatedFinalY the total. Card height 100 and
				// target 50 give 5000; at 1250 travelled rat is 0.5, so with stepHeight 20 the
				// column moves about 14 px. The step rises from 1 px to stepHeight at halfway,
				// then falls back.
				float y = ofs + (counters[k]) * cardSize.y;
				float estimatedFinalY = targets[k] * cardSize.y;
				if (!(y < estimatedFinalY / 2)) // past halfway, measure from the end so the column slows down
					y = estimatedFinalY - y;
				float rat = 2 * y / estimatedFinalY;

				double mult = Math.min(1.0, Math.sqrt(rat));
				double step = Math.max(1.0, stepHeight * mult);
				ofs = (float) (ofs + step);
				if (counters[k] == targets[k])
				{
					// Slow down
					if (ofs > 0)
					{
						// On the final card, once the offset crosses zero the column snaps to rest
						// and its counter passes the target so it is skipped from then on;
						// continue keeps it from setting animating.
						offsets[k] = 0;
						counters[k] = targets[k] + 1;
						continue;
					}
				} else
				{
					// Past this line the cards move down one slot: the centre card becomes the
					// lower one and a new card enters at the top.
					if (ofs > cardSize.y * 1.5f - viewSize.y / 2)
					{
						ofs -= cardSize.y;
						counters[k]++;
						grid[k][0] = grid[k][1];
						grid[k][1] = grid[k][2];

						// One shift before the target, the incoming top card becomes the stop
						// card, which reaches the centre on the final shift.
						if (counters[k] == targets[k] - 1 && stopCards[k] >= 0)
						{
							if (stopCards[k] < 0)
							{
								// Finished the spin
								setVisibility(INVISIBLE);
								listener.onEnd();
								return;
							}
							grid[k][2] = stopCards[k];
						} else
							grid[k][2] = randomCard();
					}
				}
				offsets[k] = ofs;
				animating = true;
			}

		}

		canvas.restore();
		lastFrameTime = nowTime;
		invalidateIfSpinning();
		// The first frame with no moving column ends the spin once, since spinning is cleared
		// before onBegin is called.
		if (!animating && spinning)
		{
			spinning = false;
			listener.onBegin();
			SoundManager.stop(sessionId);
		}
	}

}
