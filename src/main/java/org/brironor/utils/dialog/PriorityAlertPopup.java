/*
 * Alert popup with a title, a message, an optional row of buttons, and an icon that bounces while
 * ten scaled copies of it fly along curved paths. The constructors store the content and build the
 * ten paths up front. bindViews fills the views, takes the icon from either a supplied bitmap or
 * the alert type, and schedules a timed dismissal when a duration is set. addButton needs the
 * views to exist; each button reports to the ButtonCallback and then dismisses the alert. The
 * handler and the dismiss runnable are shared state, and any pending dismissal is removed on
 * rebinding and on dismissal.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.utils.model.TextRange;
import org.brironor.widget.CurveAnimation;
import org.brironor.widget.MarqueeText;
import org.brironor.widget.ClickAnimator;

public final class PriorityAlertPopup extends BasePopupWindow
{
	private ViewGroup buttonsContainer;
	private LayoutInflater inflater;

	/**
	 * -1 means no type, so bindViews uses iconBitmap instead of a drawable chosen by type.
	 */
	private int alertType = -1;
	private Bitmap iconBitmap;

	private String title = null;
	private String message;

	private ImageView iconView;

	/**
	 * Number of buttons added so far; it is also the insert position for the next button.
	 */
	private int buttonCount;

	/**
	 * Zero or less means the alert is never dismissed automatically.
	 */
	private long durationMillis;

	/**
	 * The pending AlertAutoDismissTask, kept so cancelDismiss can remove it from the handler.
	 */
	private Runnable dismissRunnable;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * popup.
	 */
	private Handler handler = new Handler();

	/**
	 * Protected, but read by PriorityButtonClickListener in the same package.
	 */
	protected ButtonCallback listener;
	private ImageView[] animIcons;

	private Context context3;

	/**
	 * Curve paths for the ten flying icons, keyed 0 to 9; animateIcon reads them in key order.
	 */
	private final SparseArray<MenuItemStyle> animationPoints = new SparseArray<MenuItemStyle>(10);
	
	private MarqueeText titleView;
	private TextView descriptionView;


	/**
	 * The same popup is passed both as the held alert and as the weak reference.
	 */
	private WeakReferenceHandler<PriorityAlertPopup> messageHandler = new AlertMessageHandler(this, this);

	/**
	 * Type-based constructor: iconBitmap stays null, and bindViews picks the icon from the type.
	 */
	public PriorityAlertPopup(ButtonCallback listener, String title, String message, int type, long durationMillis, DialogHost host)
	{
		super(host);
		
		this.context3 = host.getContext();
		this.listener = listener;
		this.host = host;
		this.title = title;
		this.message = message;
		this.alertType = type;
		this.durationMillis = durationMillis;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) this.context3.getSystemService("layout_inflater");

		// The paths are built here, before bindViews, so animateIcon can read them.
		this.initAnimations();
	}


	/**
	 * Bitmap constructor: alertType stays -1, so bindViews shows this bitmap through setIcon.
	 */
	public PriorityAlertPopup(ButtonCallback listener, String title, String msg, Bitmap iconBitmap, long duration, DialogHost host)
	{
		super(host);
		this.context3 = host.getContext();
		this.listener = listener;
		this.host = host;
		this.title = title;
		this.message = msg;
		this.iconBitmap = iconBitmap;
		this.durationMillis = duration;
		this.inflater = (LayoutInflater) this.context3.getSystemService("layout_inflater");
		this.initAnimations();
	}
	
	/**
	 * Starts the icon bounce and the ten flying copies. When useBitmap is false, the image comes
	 * from the iconId drawable, which must be a BitmapDrawable; otherwise bitmap is used. Nothing
	 * happens before bindViews sets iconView.
	 */
	private void animateIcon(int iconId, Bitmap bitmap, boolean useBitmap)
	{
		if (this.iconView != null)
		{
			// The icon rises by the layy50 dimension and falls back, forever: REVERSE with
			// INFINITE repeats gives 300 ms up, then 300 ms down.
			Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-this.getDimensionPixel(R.dimen.layy50)));
			animation.setDuration(300L);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new AnticipateInterpolator());
			this.iconView.startAnimation(animation);
			
			Bitmap bm;
			
			if (!useBitmap)
			{
				Drawable img = this.context3.getResources().getDrawable(iconId);
				bm = ((BitmapDrawable) img).getBitmap();
			}
			else
			{
				bm = bitmap;
			}
			
			Matrix matrix = new Matrix();
			// The copies are scaled to 40%; for example, a 100x80 icon becomes 40x32.
			matrix.setScale(0.4F, 0.4F);
			Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			ImageView[] imgs = this.animIcons;
			
			int index = 0;
			// Copy index is paired with the path at keyAt(index), so animIcons may not be longer
			// than animationPoints; both hold ten here.
			for (int count = imgs.length; index < count; ++index)
			{
				ImageView child = imgs[index];
				child.setImageBitmap(scaledBitmap);
				
				MenuItemStyle style = this.animationPoints.get(animationPoints.keyAt(index));
				AnimationSet animSet = new AnimationSet(true);
				Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
				// The fade-in and the curve each last 500 ms and repeat forever.
				alphaAnim.setRepeatCount(Animation.INFINITE);
				alphaAnim.setDuration(500L);
				animSet.addAnimation(alphaAnim);
				
				Animation moveAnim = new CurveAnimation(style.startPoint, style.midPoint, style.endPoint);
				moveAnim.setDuration(500L);
				moveAnim.setRepeatCount(Animation.INFINITE);
				animSet.addAnimation(moveAnim);
				// Start offsets stagger the copies by 100 ms each, so the tenth starts 900 ms
				// after the first.
				animSet.setStartOffset((long) (index * 100));
				
				child.setVisibility(View.VISIBLE);
				child.startAnimation(animSet);
			}
		}
	}

	/**
	 * Removes a pending auto-dismiss; it has no effect when none is scheduled.
	 */
	private void cancelDismiss()
	{
		if (this.dismissRunnable != null)
		{
			this.handler.removeCallbacks(this.dismissRunnable);
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.notify_alert_prio_layout;
	}

	/**
	 * Builds the ten curve paths as start, middle and end points for CurveAnimation, with most
	 * coordinates taken as pixel sizes from dimension resources.
	 */
	private void initAnimations()
	{
		MenuItemStyle a0 = new MenuItemStyle(new Point(0, 0), new Point(-this.getDimensionPixel(R.dimen.layy56), -this.getDimensionPixel(R.dimen.layy112)), new Point(-this.getDimensionPixel(R.dimen.layy112), this.getDimensionPixel(R.dimen.layy112)));
		this.animationPoints.put(0, a0);

		MenuItemStyle a1 = new MenuItemStyle(new Point(0, 0), new Point(this.getDimensionPixel(R.dimen.layy56), -this.getDimensionPixel(R.dimen.layy84)), new Point(this.getDimensionPixel(R.dimen.layy112), this.getDimensionPixel(R.dimen.layy112)));
		this.animationPoints.put(1, a1);
		
		MenuItemStyle a2 = new MenuItemStyle(new Point(-this.getDimensionPixel(R.dimen.layy30), -this.getDimensionPixel(R.dimen.layy25)), new Point(-this.getDimensionPixel(R.dimen.layy84), -this.getDimensionPixel(R.dimen.layy74)), new Point(-this.getDimensionPixel(R.dimen.layy140), this.getDimensionPixel(R.dimen.layy56)));
		this.animationPoints.put(2, a2);
		
		MenuItemStyle a3 = new MenuItemStyle(new Point(-this.getDimensionPixel(R.dimen.layy5), -this.getDimensionPixel(R.dimen.layy5)), new Point(this.getDimensionPixel(R.dimen.layy84), -this.getDimensionPixel(R.dimen.layy74)), new Point(this.getDimensionPixel(R.dimen.layy140), this.getDimensionPixel(R.dimen.layy56)));
		this.animationPoints.put(3, a3);
		
		MenuItemStyle a4 = new MenuItemStyle(new Point(this.getDimensionPixel(R.dimen.layy5), this.getDimensionPixel(R.dimen.layy10)), new Point(-this.getDimensionPixel(R.dimen.layy90), -this.getDimensionPixel(R.dimen.layy78)), new Point(-this.getDimensionPixel(R.dimen.layy88), this.getDimensionPixel(R.dimen.layy88)));
		this.animationPoints.put(4, a4);
		
		MenuItemStyle a5 = new MenuItemStyle(new Point(this.getDimensionPixel(R.dimen.layy5), this.getDimensionPixel(R.dimen.layy10)), new Point(this.getDimensionPixel(R.dimen.layy90), -this.getDimensionPixel(R.dimen.layy78)), new Point(this.getDimensionPixel(R.dimen.layy88), this.getDimensionPixel(R.dimen.layy88)));
		this.animationPoints.put(5, a5);
		
		MenuItemStyle a6 = new MenuItemStyle(new Point(this.getDimensionPixel(R.dimen.layy10), -this.getDimensionPixel(R.dimen.layy10)), new Point(-this.getDimensionPixel(R.dimen.layy56), -this.getDimensionPixel(R.dimen.layy28)), new Point(-this.getDimensionPixel(R.dimen.layy112), this.getDimensionPixel(R.dimen.layy84)));
		this.animationPoints.put(6, a6);
		
		MenuItemStyle a7 = new MenuItemStyle(new Point(-this.getDimensionPixel(R.dimen.layy10), this.getDimensionPixel(R.dimen.layy10)), new Point(this.getDimensionPixel(R.dimen.layy56), -this.getDimensionPixel(R.dimen.layy28)), new Point(this.getDimensionPixel(R.dimen.layy112), this.getDimensionPixel(R.dimen.layy84)));
		this.animationPoints.put(7, a7);
		
		MenuItemStyle a8 = new MenuItemStyle(new Point(-this.getDimensionPixel(R.dimen.layy25), -this.getDimensionPixel(R.dimen.layy15)), new Point(-this.getDimensionPixel(R.dimen.layy100), -this.getDimensionPixel(R.dimen.layy100)), new Point(-130, 100));
		this.animationPoints.put(8, a8);
		
		MenuItemStyle a9 = new MenuItemStyle(new Point(-this.getDimensionPixel(R.dimen.layy7), this.getDimensionPixel(R.dimen.layy7)), new Point(this.getDimensionPixel(R.dimen.layy100), -this.getDimensionPixel(R.dimen.layy100)), new Point(this.getDimensionPixel(R.dimen.layy130), this.getDimensionPixel(R.dimen.layy100)));
		this.animationPoints.put(9, a9);
	}
	
	/**
	 * The alert grows from half size to full around its center and fades from 0.2 to 1 over 500
	 * ms. The overshoot interpolator with tension 3 makes it swell past full size before settling.
	 * The caller's listener is attached to the whole set.
	 */
	@Override
	protected Animation createShowAnimation(Animation.AnimationListener listener)
	{
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new OvershootInterpolator(3.0F));
		Animation scaleAnim = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setDuration(500L);
		animationSet.addAnimation(scaleAnim);
		Animation alphaAnim = new AlphaAnimation(0.2F, 1.0F);
		alphaAnim.setDuration(500L);
		animationSet.addAnimation(alphaAnim);
		animationSet.setAnimationListener(listener);
		return animationSet;
	}

	/**
	 * A bitmap is shown and animated; null stops the bounce and hides the icon while keeping its
	 * space. Nothing happens before bindViews sets iconView.
	 */
	public final void setIcon(Bitmap iconBitmap)
	{
		if (this.iconView != null)
		{
			if (iconBitmap != null)
			{
				this.iconView.setVisibility(View.VISIBLE);
				this.iconView.setImageBitmap(iconBitmap);
				this.animateIcon(-1, iconBitmap, true);
			}
			else
			{
				this.iconView.clearAnimation();
				this.iconView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void bindViews(View host)
	{
		this.buttonsContainer = (ViewGroup) host.findViewById(R.id.buttons_container);
		this.titleView = (MarqueeText) host.findViewById(R.id.alert_title);
		this.titleView.setText(this.title);
		this.descriptionView = (TextView) host.findViewById(R.id.txt_notify_desc);
		this.descriptionView.setText(this.message);
		this.iconView = (ImageView) host.findViewById(R.id.alert_icon);
		this.animIcons = new ImageView[] {
				(ImageView) host.findViewById(R.id.tmp_1),
				(ImageView) host.findViewById(R.id.tmp_2),
				(ImageView) host.findViewById(R.id.tmp_3),
				(ImageView) host.findViewById(R.id.tmp_4),
				(ImageView) host.findViewById(R.id.tmp_5),
				(ImageView) host.findViewById(R.id.tmp_6),
				(ImageView) host.findViewById(R.id.tmp_7),
				(ImageView) host.findViewById(R.id.tmp_8),
				(ImageView) host.findViewById(R.id.tmp_9),
				(ImageView) host.findViewById(R.id.tmp_10) };
		// Posting defers the size read until the view's queue runs it, after this binding has
		// finished.
		host.findViewById(R.id.parent).post(new AlertSizeLogTask(this, host));
		int iconRes;

		// Without a type, the supplied bitmap decides the icon. With a type, 3, 4 and 5 map to
		// their drawables, and any other type hides the icon.
		if (this.alertType == -1)
		{
			this.setIcon(this.iconBitmap);
		}
		else
		{
			switch (this.alertType)
			{
				case 3:
					iconRes = R.drawable.poup_gift;
					break;
					
				case 4:
					iconRes = R.drawable.popup_nap_gold;
					break;
					
				case 5:
					iconRes = R.drawable.popup_level;
					break;
					
				default:
					iconRes = -1;
			}
			
			if (iconRes != -1)
			{
				this.iconView.setVisibility(View.VISIBLE);
				this.iconView.setImageResource(iconRes);
				this.animateIcon(iconRes, null, false);
			}
			else
			{
				this.iconView.clearAnimation();
				this.iconView.setVisibility(View.INVISIBLE);
			}
		}

		// The countdown starts at bind time; any earlier pending dismissal is removed first, so
		// only one timer is active.
		if (this.durationMillis > 0L)
		{
			this.cancelDismiss();
			this.dismissRunnable = new AlertAutoDismissTask(this);
			this.handler.postDelayed(this.dismissRunnable, this.durationMillis);
		}
	}
	

	/**
	 * Appends a button built from a TextRange: valid picks the red layout, otherwise the gray one;
	 * prefix becomes the tag and suffix the label. It must run after bindViews, which sets
	 * buttonsContainer.
	 */
	public final void addButton(TextRange data)
	{
		View view;
		
		if (data.valid)
		{
			view = this.inflater.inflate(R.layout.btn_prior_red_layout, null);
		}
		else
		{
			view = this.inflater.inflate(R.layout.btn_prior_gray_layout, null);
		}
		
		Button btn = (Button) view.findViewById(R.id.button_id);
		btn.setTag(data.prefix);
		btn.setText(data.suffix);
		// startIndex is handed to the click listener together with the item.
		int index = data.startIndex;
		ClickAnimator.bindTouchListener(btn, new PriorityButtonClickListener(this, data, index));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) this.context3.getResources().getDimension(R.dimen.layx150), (int) this.context3.getResources().getDimension(R.dimen.layy50));
		
		// Every button after the first gets a left margin of layx10.
		if (this.buttonCount != 0)
		{
			params.setMargins((int) this.context3.getResources().getDimension(R.dimen.layx10), 0, 0, 0);
		}
		
		// buttonCount++ both inserts at the end and counts the button; for example, the third call
		// inserts at index 2 and leaves the count at 3.
		this.buttonsContainer.addView(view, this.buttonCount++, params);
	}
	
	@Override
	public void onDismissed(boolean hasAnimation)
	{
		// A scheduled auto-dismiss is removed so it does not run after this dismissal.
		super.onDismissed(hasAnimation);
		this.cancelDismiss();
	}
}
