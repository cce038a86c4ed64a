/*
 * A game-table seat widget that inflates one seat layout and then exposes setters for the
 * occupant's money, avatar, status, star rating, VIP badge, key icon and join arrows. The layout
 * comes from GameScreen.xocDiaMode or else from the sitType attribute. The grayed flag is shared
 * state: setGrayed, setAvatar, setKeyVisible and setStarRating all pass their views through
 * applyGrayState, which keeps original and grayscale bitmaps in view tags. setMessageViews
 * switches the seat into message mode for good, which changes setOccupied and getAvatarBitmap.
 * showMessage does nothing until setMessageViews has been called.
 */
package org.brironor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.anim.FlipAnimation;
import org.brironor.base.GameScreen;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;

/**
 * Control class: Each ceil user's (avartar, display money,rating....)
 * 
 */
public class UserSit extends LinearLayout {
    /**
     * The standard Android res-auto namespace URI for custom XML attributes.
     */
    public static String autoNamespace = "http://schemas.android.com/apk/res-auto";
    /**
     * The top margin that updateTopMargin applies in xoc dia mode; it is static, so every seat
     * shares one value set from outside.
     */
    public static int fixedTopMargin;
    ImageView arrowDown;
    private ImageView cycleArrow;
    public ImageView plusButton;
    /**
     * Replaced in initViews by R.string.money_point, then passed to GameUtils.formatNumber on
     * every setMoney call.
     */
    private String moneySeparator = ".";
    public TextView moneyText;
    private ImageView shadow;    
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView keyIcon;
    public ProgressWheel progressWheel;
    public TextView statusText;
    View infoBackground;
    public ImageView avatar;
    private ImageView avatarBg;
    public ImageView vipIcon;
    public View avatarFrame;
    /**
     * True when the screen size class is SMALL; it only suppresses the money pulse animation.
     */
    private boolean smallScreen = false;
    public ImageView msgButton;
    public ImageView msgIcon;
    /**
     * Set by setMessageViews and never cleared here; it gates showMessage, the message branch of
     * setOccupied and getAvatarBitmap.
     */
    private boolean msgEnabled = false;
    public TextView msgText;
    /**
     * Stays -1 unless sitType is given; setLayoutType changes only this stored value, not the
     * layout already inflated.
     */
    private int layoutType = -1;
    /**
     * The pending runnable that hides msgText, kept so the next showMessage can cancel it before
     * posting a new one.
     */
    private Runnable hideMsgTask;
    /**
     * Create default UI in java.
     * 
     * @param context
     * @param attrs
     */
    public UserSit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);        
    }

    public UserSit(Context context) {
        super(context);
        initViews(context, null);
    }

    public UserSit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Runs only outside the layout editor, so in a preview every child field stays null. The
     * setters that null-check work there, while setOccupied, setArrowVisible and getCenter
     * do not.
     */
    private void initViews(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // Masking screenLayout leaves only the size class (small, normal, large, xlarge).
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            smallScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL);
            moneySeparator = context.getResources().getString(R.string.money_point);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserSit);
            if (a != null) {
                // With no attributes, or no sitType, the default -1 applies, which later selects
                // desk_sit.
                layoutType = a.getInteger(R.styleable.UserSit_sitType, -1);
                a.recycle();
            }
            View view = null;
            // Xoc dia mode overrides sitType completely.
            if (GameScreen.xocDiaMode) {
                view = LayoutInflater.from(context).inflate(R.layout.xocdia_desk_sit, null);
            } else {
                // Types 0, 1 and 10 share desk_sit_10, 11 uses desk_sit_11, and anything else,
                // including -1, uses desk_sit.
                switch (layoutType) {
                    case 0:
                    case 1:
                    case 10: {
                        view = LayoutInflater.from(context).inflate(R.layout.desk_sit_10, null);
                    }
                        break;
                    case 11: {
                        view = LayoutInflater.from(context).inflate(R.layout.desk_sit_11, null);
                    }
                        break;
                    default: {
                        view = LayoutInflater.from(context).inflate(R.layout.desk_sit, null);
                    }
                }
            }
            // findViewById returns null for ids a layout lacks, which is why setters such as
            // setVipLevel and setKeyVisible check their view before use.
            avatar = (ImageView) view.findViewById(R.id.avatar);
            avatarBg = (ImageView) view.findViewById(R.id.v_avatar_bg);
            shadow = (ImageView) view.findViewById(R.id.shadow);
            star1 = (ImageView) view.findViewById(R.id.star1);
            star2 = (ImageView) view.findViewById(R.id.star2);
            star3 = (ImageView) view.findViewById(R.id.star3);
            star4 = (ImageView) view.findViewById(R.id.star4);
            star5 = (ImageView) view.findViewById(R.id.star5);
            avatarFrame = view.findViewById(R.id.bound_avatar_frame);
            progressWheel = (ProgressWheel) view.findViewById(R.id.cycle_progress);
            moneyText = (TextView) view.findViewById(R.id.money);
            statusText = (TextView) view.findViewById(R.id.status);
            infoBackground = view.findViewById(R.id.info_background);
            arrowDown = (ImageView) view.findViewById(R.id.arrow_down);
            plusButton = (ImageView) view.findViewById(R.id.cycle_plus);
            cycleArrow = (ImageView) view.findViewById(R.id.cycle_arrow);
            keyIcon = (ImageView) view.findViewById(R.id.key);
            vipIcon = (ImageView) view.findViewById(R.id.v_vip);
            // The view was inflated with no parent, so the fill-parent params given here decide
            // how it sits inside this LinearLayout.
            addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Set displayed money value.
     * 
     * @param money
     */
    public final void setMoney(long money) {
        // Negative balances show as 0; for example -500 is formatted as 0.
        money = money < 0 ? 0 : money;
        String moneyStr = GameUtils.formatNumber(money, moneySeparator);
        if (moneyText != null) {
            moneyText.setText(moneyStr);
            if (!smallScreen) {
                // Unless the screen is small, the text grows to 1.5 times its size about its
                // centre over 500 ms.
                ScaleAnimation anim = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                anim.setDuration((long) 500);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setInterpolator(new LinearInterpolator());
                moneyText.startAnimation(anim);
            }
        }
    }

    /**
     * Set avatar bitmap.
     * 
     * @param bitmap
     */
    public final void setAvatar(Bitmap bitmap) {
        if (avatar != null) {
            avatar.setImageBitmap(bitmap);
            // The original bitmap goes under bitmap_key, and the cached gray copy and flag are
            // cleared, so applyGrayState grays this new image rather than reusing the previous
            // avatar's gray copy.
            avatar.setTag(R.id.bitmap_key, bitmap);
            avatar.setTag(R.id.gray_key, null);
            avatar.setTag(R.id.gray_scale, null);
            applyGrayState(avatar, grayed, 0);
        }
    }

    /**
     * The current gray state; images set later are passed through applyGrayState with it so that
     * they match the rest of the seat.
     */
    boolean grayed = false;
    /**
     * Optional: Set click listener if has (click to player's shadow).
     * 
     * @param l
     */
    public final void setShadowClickListener(View.OnClickListener l) {
        if (shadow != null) {
            shadow.setOnClickListener(l);
        }
    }

    /**
     * Switches the seat into message mode. All three views must be non-null and start hidden.
     * Tapping the button shows the "chat_fix_msg" help page.
     */
    public final void setMessageViews(ImageView msgIcon, ImageView msgButton, TextView msgText) {
        msgEnabled = true;
        this.msgIcon = msgIcon;
        this.msgButton = msgButton;
        this.msgText = msgText;
        this.msgText.setVisibility(View.INVISIBLE);
        this.msgIcon.setVisibility(View.INVISIBLE);
        this.msgButton.setVisibility(View.INVISIBLE);
        msgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.showHelpUrl("", "chat_fix_msg", v.getContext(), GameScreen.current);
            }
        });
    }

    /**
     * Shows msg in the message text view for 3 seconds; it is ignored unless message mode is on
     * and msg is non-empty.
     */
    public final void showMessage(CharSequence msg) {
        if (!msgEnabled || msg == null || msg.length() == 0) {
            return;
        }
        msgText.setText(msg);
        msgText.clearAnimation();
        msgText.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.msganim);
        // A step curve: the value is 0 for the first half and 1 for the second, so the msganim
        // animation jumps to its end state at the midpoint instead of easing.
        anim.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                if (input <= 0.5f) {
                    return 0;
                } else if (input > 0.5) {
                    return 1;
                }
                return 0;
            }
        });
        // Cancels the earlier hide timer so a quick second message keeps its full time; for
        // example, messages at 0 s and 2 s stay visible until 5 s, not 3 s.
        msgText.removeCallbacks(hideMsgTask);
        hideMsgTask = new Runnable() {

            @Override
            public void run() {
                msgText.setVisibility(View.INVISIBLE);
            }
        };
        msgText.postDelayed(hideMsgTask, 3000);
        msgText.startAnimation(anim);
    }

    /**
     * Set status (ready, fold....)
     * 
     * @param status
     */
    public final void setStatus(String status) {
        if (statusText != null) {
            // Always yellow, unlike setStatusColored, which can choose white.
            statusText.setTextColor(Color.YELLOW);
            statusText.setText(status);
        }
    }

    /**
     * Switches one image between its normal and grayscale look using three tags: bitmap_key holds
     * the original bitmap, gray_key a cached gray copy, and gray_scale the state as the string
     * "true" or "false". When graying, the cached copy is used first, then a gray copy of the
     * original, then a gray copy of the current drawable. When restoring, the original is used, or
     * else the defaultResId resource is reloaded. Views that are not visible are skipped, so their
     * state catches up on a later call made after they become visible.
     */
    private void applyGrayState(ImageView imageView, boolean grayed, int defaultResId) {
        if (imageView.getVisibility() != View.VISIBLE) {
            return;
        }
        Object grayScaleTag = imageView.getTag(R.id.gray_scale);
        // A missing tag counts as not gray.
        boolean isApdkay = grayScaleTag == null ? false : Boolean.parseBoolean((String)grayScaleTag);
        // Already in the requested state, so repeated setGrayed(true) calls do not gray an already
        // gray image again.
        if (grayed == isApdkay) {
            return;
        }
        if (grayed) {
            Bitmap bitmap = (Bitmap) imageView.getTag(R.id.gray_key);
            boolean fromSource = true;
            if (bitmap == null) {
                bitmap = (Bitmap) imageView.getTag(R.id.bitmap_key);
                if (bitmap == null) {
                    // With no stored original, the bitmap shown now is grayed, which is the
                    // resource image for the key, shadow and stars.
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    fromSource = false;
                }
                if (bitmap != null) {
                    bitmap = GameUtils.toGrayscale(bitmap);
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // A gray copy made from the current drawable is cached and flagged only when a
                // resource is available to restore it; with defaultResId 0 the state tag stays
                // unset.
                if (defaultResId != 0 || fromSource) {
                    imageView.setTag(R.id.gray_key, bitmap);
                    imageView.setTag(R.id.gray_scale, Boolean.toString(true));
                }
            }
        } else {
            Bitmap bitmap = (Bitmap) imageView.getTag(R.id.bitmap_key);
            boolean fromSource = false;
            if (bitmap != null) {
                fromSource = true;
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (fromSource) {
                    imageView.setTag(R.id.bitmap_key, bitmap);
                    imageView.setTag(R.id.gray_scale, Boolean.toString(false));
                }
            } else {
                // With no stored original, the resource is reloaded; for example, the key icon
                // goes back to R.drawable.key.
                imageView.setImageDrawable(getResources().getDrawable(defaultResId));
                imageView.setTag(R.id.gray_scale, Boolean.toString(false));
            }
        }
    }

    /**
     * Set status with text color.
     * 
     * @param status
     */
    public final void setStatusColored(boolean transparent, String status) {
        if (statusText != null) {
            if (status != null) {
                // Upper-cases the text; null is passed to setText unchanged.
                status = status.toUpperCase();
            }
            statusText.setTextColor(transparent ? Color.WHITE : Color.YELLOW);
            statusText.setText(status);
        }
    }

    /**
     * Set key icon visible.
     * 
     * @param visible
     */
    public final void setKeyVisible(boolean set, boolean visible) {
        if (keyIcon != null) {
            keyIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            // Applied after the visibility change because applyGrayState skips hidden views, so a
            // newly shown key picks up the current gray state.
            applyGrayState(keyIcon, grayed, R.drawable.key);
        }
        // The whole seat is fully opaque if the key shows or set is true, and half transparent
        // otherwise; for example, set=false and visible=false gives 0.5.
        AnimCompat.setViewAlpha(this, (visible||set)?1f:0.5f);
    }

    /**
     * Set whole user sit component visible.
     * 
     * @param visible
     */
    public final void setSeatVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Show the rating stars or hide them.
     * 
     * @param visible
     */
    public final void updateStars(boolean visible, int ratings) {
        if(!visible) {
            hideStars();            
        } else {
            setStarRating(ratings);
        }
    }

    /**
     * Shows or hides the occupant parts, and dereferences shadow, avatar, avatarBg, moneyText and
     * statusText without checks. In message mode, a seat that is occupied but not seated shows the
     * info background, while any other seat hides the avatar parts and shows the message icon and
     * button instead. Outside message mode, the info background follows the status text. An
     * occupied seat hides the join arrow and plus button and, if animate is set, flips the avatar.
     */
    public final void setOccupied(boolean occupied,boolean animate, boolean seated) {
        shadow.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        avatar.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        avatarBg.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        // Only hidden here; becoming occupied leaves the progress wheel as it was.
        if (!occupied && progressWheel!=null) {
            progressWheel.setVisibility(View.INVISIBLE);
        }
        if (!occupied) {
            hideStars();
        }
        moneyText.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        if (vipIcon!=null) {
            vipIcon.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        }
        statusText.setVisibility(occupied ? View.VISIBLE : View.INVISIBLE);
        if (msgEnabled) {
            if (occupied && !seated) {
                infoBackground.setVisibility(View.VISIBLE);
                msgIcon.setVisibility(View.INVISIBLE);
                msgButton.setVisibility(View.INVISIBLE);
            } else {
                infoBackground.setVisibility(View.INVISIBLE);
                msgIcon.setVisibility(View.VISIBLE);
                msgButton.setVisibility(View.VISIBLE);
                infoBackground.setVisibility(View.INVISIBLE);
                avatarBg.setVisibility(View.INVISIBLE);
                avatar.setVisibility(View.INVISIBLE);
                shadow.setVisibility(View.INVISIBLE);
            }
        } else {
            if (infoBackground!=null) {
                infoBackground.setVisibility(statusText.getVisibility());
            }
        }
        if (occupied) {
            setArrowVisible(false);
            setPlusVisible(false);
            if (!msgEnabled && animate) {
                FlipAnimation anim = new FlipAnimation();
                avatar.startAnimation(anim);
            }
        }
    }
    
    public final boolean isMsgEnabled() {
        return msgEnabled;
    }
    
    /**
     * Get the avatar bitmap, or null when the message views are in use.
     */
    public final Bitmap getAvatarBitmap() {
        Bitmap bitmap = null;
        if (avatar != null && !msgEnabled) {
            // Returns the original stored by setAvatar, never the grayscale copy shown while
            // grayed.
            bitmap = (Bitmap) avatar.getTag(R.id.bitmap_key);
        }
        return bitmap;
    }

    public final void setStarRating(int ratings) {
        if (star1 != null) {
            // defaut: 5stars
            int starDrawable =  GameUtils.getSmallStarDrawable(ratings);
            ImageView[] visibles = new ImageView[]{star1, star2, star3, star4, star5};
            ImageView[] invisibles = new ImageView[0];
            // rotation[i] belongs to visibles[i], so each case must give both arrays the same
            // length; the default branch, for any level outside 0 to 4, shows all five stars.
            float[] rotation = new float[]{0,25,25,45,45};
            switch (GameUtils.getStarLevel(ratings)) {
                case 0: {
                    visibles = new ImageView[0];
                    invisibles = new ImageView[]{star1, star2, star3, star4, star5};
                } break;
                case 1: {
                    visibles = new ImageView[]{star1};
                    invisibles = new ImageView[]{star2, star3, star4, star5};
                    rotation = new float[]{0};
                } break;
                case 2: {
                    visibles = new ImageView[]{star2, star3};
                    invisibles = new ImageView[]{star1, star4, star5};
                    // At level 2, star2 turns 45 degrees and star3 turns 25 degrees.
                    rotation = new float[]{45,25};
                } break;
                case 3: {
                    visibles = new ImageView[]{star1, star2, star3};
                    invisibles = new ImageView[]{star4, star5};
                    rotation = new float[]{0, 25,25};
                } break;
                case 4: {
                    visibles = new ImageView[]{star2, star3, star4, star5};
                    invisibles = new ImageView[]{star1};
                    rotation = new float[]{25,25,45,45};
                } break;
            }
            for (ImageView imageView : invisibles) {
                imageView.setVisibility(View.INVISIBLE);
            }
            // star1 always carries the drawable id as a string, even when hidden at level 2 or 4,
            // because setGrayed reads it to know which resource to restore.
            star1.setTag(String.valueOf(starDrawable));
            int index = 0;
            for (ImageView imageView : visibles) {
                imageView.setImageResource(starDrawable);
                imageView.setVisibility(View.VISIBLE);
                
                float angle = rotation[index++];
                if( angle != 0) {
                    RotateAnimation animation = new RotateAnimation( 0, angle, 
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
                    // Keeps the star at its final angle after the animation ends; zero angles get
                    // no animation.
                    animation.setFillAfter(true);
                    imageView.startAnimation( animation );
                }
                imageView.setTag(String.valueOf(starDrawable));
                // Clears the gray cache so the new star drawable is grayed fresh instead of
                // showing an old copy.
                imageView.setTag(R.id.gray_key, null);
                imageView.setTag(R.id.gray_scale, null);
                applyGrayState(imageView, grayed, starDrawable);
            }
        }
    }
    
    private void hideStars() {
        // Checking star1 stands for all five, since they come from the same inflated layout.
        if(star1 != null) {
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
            star4.setVisibility(View.INVISIBLE);
            star5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set a listener to avatar.
     * 
     * @param l
     */
    public final void setAvatarFrameClickListener(OnClickListener l) {
        if (avatarFrame != null) {
            avatarFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are forwarded only while the cycle arrow is visible, that is after
                    // setArrowVisible(true) or showCycleArrow(true).
                    if (cycleArrow.getVisibility() == View.VISIBLE) {
                        l.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Set visible plus button.
     * 
     * @param visible
     */
    public final void setPlusVisible(boolean visible) {
        if (plusButton != null) {
            plusButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public final int getLayoutType() {
        return layoutType;
    }
    
    public final void setLayoutType(int type) {
        layoutType = type;
    }
    
    /**
     * Set vip level
     * @param level
     */
    public final void setVipLevel(int level) {
        if (vipIcon == null) {
            return;
        }
        // -1 means no badge; levels 1 to 3 pick one of three badges, and 0 or any other value
        // hides the icon.
        int drawable = -1;
        switch (level) {
            case 0:
                break;
            case 1: {
                drawable = R.drawable.vip_bac;
            }
                break;
            case 2: {
                drawable = R.drawable.vip_vang;
            }
                break;
            case 3: {
                drawable = R.drawable.vip_kim_cuong;
            }
                break;
        }
        if (drawable ==-1) {
            vipIcon.setVisibility(View.INVISIBLE);
        } else {
            vipIcon.setImageResource(drawable);
            vipIcon.setVisibility(View.VISIBLE);
        } 
    }

    /**
     * Set click-listener for plus button.
     * 
     * @param l
     */
    public final void setPlusClickListener(OnClickListener l) {
        if (plusButton != null) {
            ClickAnimator.bindTouchListener(plusButton, l);
        }
    }

    /**
     * bung bung Animation: Show arrow to accept player to ceil.
     * 
     * @param visible
     */
    public final void setArrowVisible(boolean visible) {
        // No null checks: both arrows must exist in the inflated layout.
        cycleArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        arrowDown.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            arrowDown.clearAnimation();
        } else {
            // The down arrow moves by the layx7 dimension in 200 ms, accelerating, and reverses
            // forever until hidden.
            TranslateAnimation action = new TranslateAnimation(0, 0, 0,
                    getResources().getDimension(R.dimen.layx7));
            action.setInterpolator(new AccelerateInterpolator());
            action.setDuration(200);
            action.setRepeatMode(Animation.REVERSE);
            action.setRepeatCount(Animation.INFINITE);
            arrowDown.startAnimation(action);
        }
    }

    /**
     * Returns the centre of the avatar frame in window coordinates; for a frame at (100, 40) that
     * is 80 by 80, the result is (140, 80). Before layout the size is 0, so the top-left corner is
     * returned.
     */
    public final Point getCenter() {
        Point point = new Point();
        int[] pos = {0, 0};
        avatarFrame.getLocationInWindow(pos);
        int avatarWidth = avatarFrame.getWidth();
        int avatarHeight = avatarFrame.getHeight();
        point.x = pos[0] + (avatarWidth / 2);
        point.y = pos[1] + (avatarHeight / 2);
        return point;
    }

    public final void setDimmed(boolean show){
        AnimCompat.setViewAlpha(this, show ? 0.5f : 1f);
    }

    public final void resetGray() {
        setGrayed(false);
    }
    
    public final void setGrayed(boolean newgrayed) {
        try {
            // The flag is stored first so that later image setters use it even if one of the steps
            // below throws.
            grayed = newgrayed;
            applyGrayState(avatar, grayed, 0);
            applyGrayState(shadow, grayed, R.drawable.avatar_shadow);
            applyGrayState(avatarBg, grayed, R.drawable.bg_avatar);
            if (keyIcon!=null) {
                applyGrayState(keyIcon, grayed, R.drawable.key);
            }
            if (star1 != null) {
                // The fallback when setStarRating has never run; an unparsable tag gives 0.
                int resId = R.drawable.small_star_0;
                Object object = star1.getTag();
                if (object !=null)
                    resId = GameUtils.parseIntOrDefault((String)object, 0);
                applyGrayState(star1, grayed, resId);
                applyGrayState(star2, grayed, resId);
                applyGrayState(star3, grayed, resId);
                applyGrayState(star4, grayed, resId);
                applyGrayState(star5, grayed, resId);
            }
        } catch (Exception ex) {
            // do nothing
        }
    }

    public final int getAvatarWidth() {
        return avatar.getWidth();
    }
    
    public final void updateTopMargin(boolean xoc) {
        // The cast requires the seat to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this
                .getLayoutParams();        
        // The order is xoc dia mode (fixedTopMargin), then xoc (desk_sit_0_y2), then xlarge
        // screens (desk_sit_0_y plus layy15), then desk_sit_0_y for all others.
        params.topMargin = GameScreen.xocDiaMode ? fixedTopMargin : 
                (xoc ? getDimensionPixels(R.dimen.desk_sit_0_y2) : 
                    ((getContext().getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) ? 
                             getDimensionPixels(R.dimen.desk_sit_0_y) + 
                             getDimensionPixels(R.dimen.layy15) : getDimensionPixels(R.dimen.desk_sit_0_y));
        final String msg = "sitdown,pY: " + getDimensionPixels(R.dimen.desk_sit_0_y);
        // Setting the params again is what makes the new margin take effect in layout.
        this.setLayoutParams(params);
    }

    public final int getAvatarHeight() {
        return avatar.getHeight();
    }
    private int getDimensionPixels(int keyid) {
        // The pixel size is truncated toward zero; for example, 12.7 becomes 12.
        return (int) (getContext()).getResources().getDimension(keyid);
    }
    
    public final void showCycleArrow(boolean b) {
        // Only shows the arrows: false does nothing, and unlike setArrowVisible it starts no
        // bounce animation.
        if (b)
        {
            cycleArrow.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.VISIBLE);            
        }
    }
}
