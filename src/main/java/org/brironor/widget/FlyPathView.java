/*
 * Animates scaled copies of a bitmap flying outward from the view's centre toward 23 fixed grid
 * targets plus ten random ones, fading over the second half of each flight. Call setBitmap and
 * attachAt before prepare, because prepare reads sourceBitmap and the layout params. prepare
 * builds the grid, the cells and one FlyPath per cell on its first call only, rescales the bitmaps
 * if the id changed, and starts the run. onDraw advances every path one frame per redraw,
 * invalidates until the paths end, then calls the listener.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 从中心沿曲线飞出的图片动画
 */
public final class FlyPathView extends View {

	//网格点位置坐标
	private float[][][] gridPoints;
	private Vector<GridCell> cells = new Vector<GridCell>();
	private Random random = new Random();
	private List<PointF> points = new ArrayList<PointF>();
	private Bitmap sourceBitmap;

	private boolean animating = false;
	/**
	 * The two ids start out different, so the first prepare after setBitmap rescales the bitmaps
	 * for any id except -1.
	 */
	private int currentId = -1;
	private int previousId = -2;
	private Bitmap largeBitmap;
	private Bitmap smallBitmap;
	private FlyPathListener listener;
	
	public FlyPathView(Context context) {
		super(context);
	}

	public final void prepare() {
		if (paths.size() == 0) {
			gridPoints = new float[19][19][2];
			for (int j = 0; j < gridPoints.length; j++) {
				// The division is done in ints before scaling: a height of 500 gives 500/19 = 26,
				// so j = 0..18 yields y = 26..494. The first index selects x and the second
				// selects y.
				float t = getLayoutParams().height / gridPoints.length * (j + 1);
				for (int i = 0; i < gridPoints[0].length; i++) {
					float tt = getLayoutParams().width / gridPoints[0].length * (i + 1);
					gridPoints[i][j][0] = tt;
					gridPoints[i][j][1] = t;
				}
			}
			// A width of 500 gives 55 and 27. These values only offset the targets, because the
			// drawn bitmaps are scaled separately further down.
			int diameter = (int) (getLayoutParams().width / 9F);
			int smallDiameter = (int) (getLayoutParams().width / 18F);

			//特殊的目标点
			cells.add(new GridCell(this, diameter, 1, 9, false));
			cells.add(new GridCell(this, diameter, 17, 9, false));

			// 大尺寸
			cells.add(new GridCell(this, diameter, 3, 3, false)); // 左上角
			cells.add(new GridCell(this, diameter, 7, 3, false));
			cells.add(new GridCell(this, diameter, 11, 3, false));
			cells.add(new GridCell(this, diameter, 15, 3, false)); // 右上角
			cells.add(new GridCell(this, diameter, 3, 7, false)); // 左
			cells.add(new GridCell(this, diameter, 15, 7, false)); // 右
			cells.add(new GridCell(this, diameter, 3, 11, false));
			cells.add(new GridCell(this, diameter, 15, 11, false));
			cells.add(new GridCell(this, diameter, 3, 15, false)); // 左下角
			cells.add(new GridCell(this, diameter, 15, 15, false)); // 右下角
			cells.add(new GridCell(this, diameter, 7, 15, false)); // 左下角
			cells.add(new GridCell(this, diameter, 11, 15, false));// 右下角
			cells.add(new GridCell(this, diameter, 9, 14, false)); // 下
			cells.add(new GridCell(this, diameter, 9, 16, false));

			// 小尺寸
			cells.add(new GridCell(this, smallDiameter, 6, 6, true)); // 左间
			cells.add(new GridCell(this, smallDiameter, 13, 6, true)); // 右间
			cells.add(new GridCell(this, smallDiameter, 5, 9, true)); // 左
			cells.add(new GridCell(this, smallDiameter, 14, 9, true)); // 右
			cells.add(new GridCell(this, smallDiameter, 6, 12, true)); // 左间
			cells.add(new GridCell(this, smallDiameter, 13, 12, true)); // 右间

			cells.add(new GridCell(this, diameter, 9, 7, false)); // 中间
			// The random indices fall in 0–17 and each gets a random bitmap flag, for 33 cells in
			// all, fixed after the first prepare.
			for (int i = 0; i < 10; i++) {
				cells.add(new GridCell(this, diameter, random.nextInt(18), random.nextInt(18), random
						.nextBoolean()));
			}

			// Each path runs from the centre toward a point at 1.7 times the vector to the target
			// minus half its size. The single quadTo uses the start as its control point and ends
			// halfway, so the path is a straight line. Example with a 500×500 view and cell (3,3)
			// of size 55: 104-27-250 = -173, (int)(1.7×-173) = -294, so p2 is (-44,-44) and the
			// path ends at (103,103).
			for (int i = 0; i < cells.size(); i++) {
				GridCell cell = cells.get(i);
				FlyPath path = new FlyPath(this);
				path.path = new Path();

				this.points = new ArrayList<PointF>();
				PointF p1 = new PointF(getLayoutParams().width / 2,
						getLayoutParams().height / 2);
				this.points.add(p1);

				float[] sp = gridPoints[cell.row][cell.column];
				int offx = (int) (1.7F * (sp[0] - cell.size / 2 - p1.x));
				int offy = (int) (1.7F * (sp[1] - cell.size / 2 - p1.y));
				// offy is added like offx, so a target below the centre stays below it.
				PointF p2 = new PointF(offx + p1.x, p1.y + offy);
				this.points.add(p2);

				PointF start = this.points.get(0);
				path.path.moveTo(start.x, start.y);
				for (int k = 0; k < this.points.size() - 1; k++) {
					PointF a2 = this.points.get(k);
					PointF b2 = this.points.get(k + 1);
					path.path.quadTo(a2.x, a2.y, (b2.x + a2.x) / 2, (b2.y + a2.y) / 2);
				}
				path.pathMeasure = new PathMeasure(path.path, false);
				// The 208-pixel example path over 50 frames advances 4.16 per frame.
				path.step = path.pathMeasure.getLength() / path.duration;
				path.cell = cell;
				paths.add(path);
			}
		}
		// If the same id is passed again along with a new bitmap, the old scaled copies are kept.
		if (this.previousId != this.currentId) {
			float diameter = getLayoutParams().width / 9F;
			float smallDiameter = getLayoutParams().width / 18F;
			Matrix matrix = new Matrix();
			// Both axes scale by the source width, which keeps the aspect ratio and makes the copy
			// exactly diameter wide.
			matrix.setScale(diameter / sourceBitmap.getWidth(), diameter / sourceBitmap.getWidth());
			largeBitmap = Bitmap.createBitmap(
					this.sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					matrix, true);
			matrix.setScale(smallDiameter / sourceBitmap.getWidth(), smallDiameter / sourceBitmap.getWidth());
			smallBitmap = Bitmap.createBitmap(
					this.sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					matrix, true);
		}
		animating = true;
		invalidate();
	}

	public final void setBitmap(Bitmap sourceBitmap, int currentId) {
		this.sourceBitmap = sourceBitmap;
		this.previousId = this.currentId;
		this.currentId = currentId;
	}
	
	/**
	 *每个目标点的飞行路径
	 */
	Vector<FlyPath> paths = new Vector<FlyPath>();
	
	
	public final void attachAt(ViewGroup superView, int center_x, int center_y) {
		// The view is a square of the layx500 dimension, and the margins centre it on the given
		// point; size 500 at (400,300) gives margins 150 and 50. The parent must supply
		// MarginLayoutParams for the cast to succeed.
		int size = (int) getResources().getDimension(R.dimen.layx500);
		if(this.getParent() == null)
			superView.addView(this, size, size);
		ViewGroup.MarginLayoutParams pos = (ViewGroup.MarginLayoutParams) getLayoutParams();
		pos.leftMargin = center_x - size / 2;
		pos.topMargin = center_y - size / 2;
		setLayoutParams(pos);
	}
	
	public final void setListener(FlyPathListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		if (this.animating) {
			boolean next = false;
			for (int i = 0; i < paths.size(); i++) {
				FlyPath p = paths.get(i);
				
				//按标记选择图片
				Bitmap bitmap = largeBitmap;
				if (!p.cell.large)
					bitmap = smallBitmap;

				Matrix matrix = new Matrix();
				Paint paint = new Paint();

				// Each path draws while progress runs from 0 through duration, 51 frames at the
				// default of 50. The next frame resets progress to 0, so a later prepare starts
				// again from the centre.
				if (p.progress <= p.duration) {
					next = true;
					p.pathMeasure.getMatrix(p.step * p.progress, matrix, PathMeasure.TANGENT_MATRIX_FLAG | PathMeasure.POSITION_MATRIX_FLAG);
					matrix.preTranslate(-bitmap.getWidth() / 8, -bitmap.getHeight() / 8);
					// The fade is computed in ints from left to right: progress 25 gives
					// 25*255/50*2 = 254, and progress 50 gives 0.
					if (p.progress >= p.duration / 2)
						paint.setAlpha((p.duration - p.progress) * 255 / p.duration * 2);

					canvas.drawBitmap(bitmap, matrix, paint);
					p.progress++;
				}
				else {
					p.progress = 0;
					// Every path shares the same duration and advances together, so all of them
					// end on the same frame.
					next = false;
				}
			}
			
			//如果最后一条未结束,继续自更新
			if (next)
				invalidate();
			else{
				this.animating = false;
				if(listener != null)
					listener.onFlyFinished(this);
			}
		}
	}
}
