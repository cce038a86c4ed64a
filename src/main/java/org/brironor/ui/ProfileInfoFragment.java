/*
 * Shows a player's profile and, when editable, lets the owner edit it and change the avatar with
 * an animation. Profile data arrives through onMessage, which fills both the read-only text rows
 * and the edit inputs and keeps a copy of the editable fields as a baseline. readInputs builds a
 * profile from the inputs, and back handling compares the inputs with the baseline to decide
 * whether to ask about saving. setEditable must be called before initViews, because initViews
 * decides once which controls are bound and which are hidden. The helper callback classes in this
 * package reach back into the package-private views and fields.
 */
package org.brironor.ui;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.songbai.online.R;

import org.brironor.anim.FlipAnimation;
import org.brironor.anim.PageCallback;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.listener.DataCallback;
import org.brironor.model.TableInfo;
import org.brironor.model.UserProfile;
import org.brironor.registry.GameState;
import org.brironor.utils.GameUtils;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.ChangePasswordDialog;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.ProgressWheel;

public final class ProfileInfoFragment extends BaseFragment implements View.OnClickListener {
    private Button editInfoButton;
    private Button changePasswordButton;
    private TextView usernameText;
    private TextView addressText;
    private TextView phoneText;
    private TextView birthdayText;
    private TextView genderText;
    private TextView fullnameText;
    private TextView levelText;
    private TextView moneyText;
    /**
     * Holds the username from the last profile message; onUpdate accepts an image only when its
     * tag equals this value.
     */
    private String avatarUrl;
    /**
     * An optional lookup of already-loaded avatars by username. When it is null, onMessage neither
     * checks it nor starts a load.
     */
    private Map<String, Bitmap> bitmapCache;
    private DataCallback avatarClickListener;
    private EditText statusInput;
    /**
     * Besides showing the image, this view's plain tag holds the current bitmap and its
     * SELF_AVATAR_KEY tag holds the id of the shown image; setAvatar relies on both.
     */
    ImageView avatarView;
    private ImageView vipIcon;
    /**
     * The parent for the temporary avatar copies added during the swap animation; the copies'
     * margins are measured relative to it.
     */
    RelativeLayout infoRootLayout;
    private ImageView goldStarView;
    private TextView vipPointView;
    private TextView vipPointLabelView;
    /**
     * Must be set through setEditable before initViews runs, since initViews reads it once to bind
     * or hide the owner-only controls.
     */
    private boolean editable = false;
    private View viewInfoLayout;
    private View editInfoLayout;
    private EditText nameInput;
    private EditText addressInput;
    EditText phoneInput;
    /**
     * Its tag holds the selected gender index as a string, starting at 0, and readInputs parses it
     * back.
     */
    TextView genderInput;
    TextView birthdayInput;
    private View genderLayout;
    private View birthdayLayout;
    private Button cancelButton;
    private Button completeButton;
    private EditRequestListener editListener;
    /**
     * Loaded in initViews. Gender values are used directly as indices into this array, so a value
     * outside its range throws.
     */
    String[] genderArray = null;
    ProgressWheel progressWheel;

    /**
     * The baseline, built from the last profile message with only the fields that readInputs also
     * fills. Unsaved-change checks and save requests take the user id and status from here.
     */
    UserProfile profile = new UserProfile();

    /**
     * Keeps the exact amount in the tag as a decimal string, so updateMoney adds to the raw number
     * rather than to the formatted text.
     */
    private void setMoney(long money) {
        this.moneyText.setTag(String.valueOf(money));
        this.moneyText.setText(GameUtils.formatNumberWithUnit(money, false, pointUnit));
    }

    /**
     * Builds a profile from the edit inputs. User id and status are copied from the baseline, so
     * those two fields never differ from it.
     */
    final UserProfile readInputs() {
        UserProfile input = new UserProfile();
        input.displayName = this.nameInput.getText().toString();
        input.phone = this.phoneInput.getText().toString();
        // The tag set in initViews or by GenderPickListener is parsed, with 0 passed as the
        // default.
        input.gender = GameUtils.parseIntOrDefault((String) genderInput.getTag(), 0);
        input.address = addressInput.getText().toString();
        input.birthday = birthdayInput.getText().toString();
        input.userId = profile.userId;
        input.status = profile.status;
        return input;
    }

    /**
     * Returns true when a save-or-discard dialog was opened because the inputs differ from the
     * baseline, and false when nothing changed so the caller may leave. The check compares
     * toString output, so it only detects differences that UserProfile's toString includes.
     */
    final boolean confirmUnsavedChanges() {
        boolean handled;
        UserProfile input = this.readInputs();
        if (!input.toString().equals(this.profile.toString())) {
            getString(com.songbai.online.R.string.update_info);
            String saveQuestion = getString(com.songbai.online.R.string.qst_save_info);
            DialogFactory.showConfirmDialog(saveQuestion, new ConfirmSaveCallback(this), new DiscardExitCallback(this), this.listener);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.profile_info;
    }

    /**
     * Applies a loaded image only when it is non-null and belongs to the current profile's
     * username; images for other tags are ignored. The image is scaled by screen density before it
     * is shown.
     */
    @Override
    public final void onUpdate(int key, String tag, String claim, Bitmap image) {
        if (image != null && tag.equals(avatarUrl)) {
            setAvatar(GameUtils.scaleByDensity(image), avatarUrl);
        }
    }

    /**
     * Adds a delta to the amount kept in the money tag and redisplays it; for a tag of 1500 and an
     * amount of -200, the new value is 1300. Does nothing before initViews has bound the view.
     */
    public final void updateMoney(long amount) {
        if (this.moneyText != null) {
            long updatedValue = GameUtils.parseLongOrDefault((String) this.moneyText.getTag()) + amount;
            this.setMoney(updatedValue);
        }
    }

    /**
     * Without edit rights, the bitmap is set at once. In edit mode, the same id twice is ignored,
     * the first avatar is set directly with a 700 ms flip, and each later one runs a two-copy swap
     * where the new copy flies in and then the old copy flies out.
     */
    public final void setAvatar(Bitmap newAvatar, String secureId) {
        if (this.avatarView != null) {
            if (!this.editable) {
                this.avatarView.setImageBitmap(newAvatar);
                return;
            }
            Bitmap currentAvatar = (Bitmap) this.avatarView.getTag();
            String currentPlayerId = (String) this.avatarView.getTag(com.songbai.online.R.id.SELF_AVATAR_KEY);
            // Repeated calls for the image already shown return here, so no second animation
            // overlaps the first.
            if (secureId != null && secureId.equals(currentPlayerId)) {
                return;
            }
            // Recorded before any animation starts, so a repeat call that arrives mid-animation is
            // also ignored.
            this.avatarView.setTag(com.songbai.online.R.id.SELF_AVATAR_KEY, secureId);
            PageCallback swapCallback = new AvatarSwapCallback(this, newAvatar);
            // A null tag means no bitmap has gone through the swap callback yet, so there is
            // nothing to animate out.
            if (currentAvatar == null) {
                // Called directly, so the bitmap and tag are set at once with no animation to wait
                // for.
                swapCallback.onPageHidden();
                Animation flipAnimation = new FlipAnimation();
                flipAnimation.setDuration(700L);
                this.avatarView.startAnimation(flipAnimation);
            } else {
                int[] coordinates = new int[2];
                // Converts the avatar's window position to one inside infoRootLayout. With the
                // layout top at y 100 and the avatar at (40, 260), the copies get a left margin of
                // 40 and a top margin of 160. Only the vertical offset is subtracted.
                this.infoRootLayout.getLocationInWindow(coordinates);
                int layoutTop = coordinates[1];
                this.avatarView.getLocationInWindow(coordinates);
                coordinates[1] -= layoutTop;
                ImageView currentView = new ImageView(this.getActivity());
                // Stays invisible while the new copy flies in; AvatarFlyListener shows it and
                // starts the exit animation once the entry ends.
                currentView.setVisibility(View.INVISIBLE);
                currentView.setImageBitmap(currentAvatar);
                // Uses the same size as the real avatar, so the copy covers it exactly.
                RelativeLayout.LayoutParams currentParams = new RelativeLayout.LayoutParams(this.avatarView.getWidth(), this.avatarView.getHeight());
                currentParams.leftMargin = coordinates[0];
                currentParams.topMargin = coordinates[1];
                this.infoRootLayout.addView(currentView, currentParams);
                AnimationSet exitAnimation = new AnimationSet(true);
                exitAnimation.setInterpolator(new DecelerateInterpolator(2.0F));
                // Removes this copy once it has flown out.
                exitAnimation.setAnimationListener(new TempViewRemover(this, currentView));
                // Spins half a turn anticlockwise around the centre while the slide moves it one
                // and a half widths to the left, both over 500 ms.
                Animation rotateOut = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateOut.setDuration(500L);
                exitAnimation.addAnimation(rotateOut);
                Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.5F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                slideOut.setDuration(500L);
                exitAnimation.addAnimation(slideOut);
                // Added after the old copy, so the layout draws it above the old one.
                ImageView newView = new ImageView(this.getActivity());
                newView.setImageBitmap(newAvatar);
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(this.avatarView.getWidth(), this.avatarView.getHeight());
                newParams.leftMargin = coordinates[0];
                newParams.topMargin = coordinates[1];
                this.infoRootLayout.addView(newView, newParams);
                AnimationSet enterAnimation = new AnimationSet(true);
                enterAnimation.setInterpolator(new DecelerateInterpolator(1.5F));
                Animation rotateIn = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateIn.setDuration(500L);
                enterAnimation.addAnimation(rotateIn);
                // Starts 200 pixels to the right, in absolute units unlike the width-relative exit
                // slide, while turning back from half a turn to upright.
                Animation slideIn = new TranslateAnimation(200.0F, 0.0F, 0.0F, 0.0F);
                slideIn.setDuration(500L);
                enterAnimation.addAnimation(slideIn);
                // The listener chains the exit animation to the end of this one and, at that
                // point, swaps the real avatar's bitmap through swapCallback.
                enterAnimation.setAnimationListener(new AvatarFlyListener(this, swapCallback, newView, currentView, exitAnimation));
                newView.startAnimation(enterAnimation);
            }
        }
    }

    /**
     * Binds every view and sets defaults. Which controls are active depends on the value of
     * editable at the time of this call.
     */
    @Override
    public final void initViews(View rootView) {
        this.genderArray = this.getResources().getStringArray(com.songbai.online.R.array.gender_str_arry);
        this.infoRootLayout = (RelativeLayout) rootView.findViewById(com.songbai.online.R.id.info_root_layout);
        this.viewInfoLayout = rootView.findViewById(com.songbai.online.R.id.view_info_layout);
        this.statusInput = (EditText) rootView.findViewById(com.songbai.online.R.id.txt_status);
        this.moneyText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_money);
        this.levelText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_typeOf_level);
        this.avatarView = (ImageView) rootView.findViewById(com.songbai.online.R.id.img_avatar);
        this.vipIcon = (ImageView) rootView.findViewById(com.songbai.online.R.id.v_vip);
        this.vipPointView = (TextView) rootView.findViewById(com.songbai.online.R.id.v_vippoint);
        this.vipPointLabelView = (TextView) rootView.findViewById(com.songbai.online.R.id.v_vippoint_label);
        this.goldStarView = (ImageView) rootView.findViewById(com.songbai.online.R.id.v_gold_star);
        this.fullnameText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_fullname);
        this.genderText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_gender);
        this.birthdayText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_birthday);
        this.usernameText = (TextView) rootView.findViewById(com.songbai.online.R.id.username);
        this.phoneText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_phone);
        this.addressText = (TextView) rootView.findViewById(com.songbai.online.R.id.txt_address);
        this.progressWheel = (ProgressWheel) rootView.findViewById(com.songbai.online.R.id.cycel_progress);
        this.changePasswordButton = (Button) rootView.findViewById(com.songbai.online.R.id.change_password);
        this.editInfoButton = (Button) rootView.findViewById(com.songbai.online.R.id.edit_info);
        if (this.editable) {
            TableInfo session = GameState.session;
            // A non-null session with a nonzero code hides the password change button even for the
            // owner.
            if (session != null && session.code != 0) {
                this.changePasswordButton.setVisibility(View.GONE);
            } else {
                ClickAnimator.bindTouchListener(this.changePasswordButton, this);
            }
            ClickAnimator.bindTouchListener(this.editInfoButton, this);
            // Avatar taps reach avatarClickListener through onClick only in edit mode.
            rootView.findViewById(R.id.avatar_frame).setOnClickListener(this);
        } else {
            this.changePasswordButton.setVisibility(View.GONE);
            this.editInfoButton.setVisibility(View.GONE);
            // Non-owners see the status as read-only text.
            this.statusInput.setEnabled(false);
            this.statusInput.setFocusable(false);
        }
        rootView.findViewById(R.id.v_edit_pen).setVisibility(this.editable ? View.VISIBLE : View.GONE);
        this.selectAllOnFocus(this.statusInput);
        this.nameInput = (EditText) rootView.findViewById(com.songbai.online.R.id.edit_input_uname);
        this.addressInput = (EditText) rootView.findViewById(com.songbai.online.R.id.edit_input_address);
        this.phoneInput = (EditText) rootView.findViewById(com.songbai.online.R.id.edit_input_phone);
        this.genderLayout = rootView.findViewById(com.songbai.online.R.id.edit_gender_layout);
        this.birthdayLayout = rootView.findViewById(com.songbai.online.R.id.edit_birthday_layout);
        this.genderInput = (TextView) rootView.findViewById(com.songbai.online.R.id.edit_input_gender);
        // Sets a default gender index, so readInputs has a tag to parse before any profile
        // arrives.
        this.genderInput.setTag(String.valueOf(0));
        this.birthdayInput = (TextView) rootView.findViewById(com.songbai.online.R.id.edit_input_birthday);
        this.cancelButton = (Button) rootView.findViewById(com.songbai.online.R.id.change_cancel);
        this.completeButton = (Button) rootView.findViewById(com.songbai.online.R.id.edit_compleate);
        this.editInfoLayout = rootView.findViewById(com.songbai.online.R.id.edit_info_layout);
        ClickAnimator.bindTouchListener(this.cancelButton, this);
        ClickAnimator.bindTouchListener(this.completeButton, this);
        this.genderLayout.setOnClickListener(this);
        this.birthdayLayout.setOnClickListener(this);
        // Sets a default picker date of 1 January 1970, kept as the birthday row's tag. onMessage
        // overwrites it when a birthday parses, and BirthdayPickListener updates it on each pick.
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.set(1970, 0, 1);
        this.birthdayLayout.setTag(calendarInstance);
    }

    public final void setBitmapCache(Map<String, Bitmap> cache) {
        this.bitmapCache = cache;
    }

    public final void setEditListener(EditRequestListener listener) {
        this.editListener = listener;
    }

    /**
     * Code 56 carries a profile to display; code 62 returns from edit mode to view mode and
     * requests the own profile again. Other codes are ignored.
     */
    @Override
    public final void onMessage(CommandMessage message) {
        int code = message.code;
        if (code == 56) {
            Command command = (Command) message.payload;
            UserProfile newProfile = new UserProfile();
            this.getActivity();
            newProfile.parse(command);
            // The username also serves as the avatar key, both for the cache and for onUpdate.
            this.avatarUrl = newProfile.username;
            this.usernameText.setText(newProfile.userId);
            // The baseline copy holds exactly the fields that readInputs fills, so the
            // unsaved-change check compares like with like.
            UserProfile copiedProfile = new UserProfile();
            copiedProfile.displayName = newProfile.displayName;
            copiedProfile.phone = newProfile.phone;
            copiedProfile.birthday = newProfile.birthday;
            copiedProfile.gender = newProfile.gender;
            copiedProfile.address = newProfile.address;
            copiedProfile.userId = newProfile.userId;
            copiedProfile.status = newProfile.status;
            this.profile = copiedProfile;

            // An empty value shows only the label, and the edit input keeps whatever text it had,
            // because it is not cleared.
            if (!TextUtils.isEmpty(newProfile.displayName)) {
                this.fullnameText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_username) + "</font>" + "<font color=\"#ffffff\">" + newProfile.displayName + "</font>"));
                this.nameInput.setText(newProfile.displayName);
            } else {
                this.fullnameText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_username) + "</font>"));
            }

            // The money amount is parsed from the email field and then stored raw in the tag by
            // setMoney.
            this.setMoney(GameUtils.parseLongOrDefault(newProfile.email));
            // gender indexes genderArray directly, so it must lie within the array's range.
            this.genderText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_genderer) + "</font>" + "<font color=\"#ffffff\">" + this.genderArray[newProfile.gender] + "</font>"));
            this.genderInput.setText(this.genderArray[newProfile.gender]);
            // Keeps the tag in step with the label, so readInputs reads back the loaded gender.
            this.genderInput.setTag(String.valueOf(newProfile.gender));

            if (!TextUtils.isEmpty(newProfile.address)) {
                this.addressText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_address) + "</font>" + "<font color=\"#ffffff\">" + newProfile.address + "</font>"));
                this.addressInput.setText(newProfile.address);
            } else {
                this.addressText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_address) + "</font>"));
            }

            if (!TextUtils.isEmpty(newProfile.birthday)) {
                this.birthdayText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_birthday) + "</font>" + "<font color=\"#ffffff\">" + newProfile.birthday + "</font>"));
                this.birthdayInput.setText(newProfile.birthday);

                // A birthday that fails to parse leaves the calendar at its previous date, 1
                // January 1970 by default, so the picker still opens.
                try {
                    Date parsedDate = GameUtils.parseDate(newProfile.birthday);
                    Calendar calendar = (Calendar) this.birthdayLayout.getTag();
                    calendar.setTime(parsedDate);
                } catch (Exception ignored) {
                }
            }

            if (!TextUtils.isEmpty(newProfile.phone)) {
                this.phoneText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_phone_number) + "</font>" + "<font color=\"#ffffff\">" + newProfile.phone + "</font>"));
                this.phoneInput.setText(newProfile.phone);
            } else {
                this.phoneText.setText(Html.fromHtml("<font color=\"#ffffffcc\">" + getText(com.songbai.online.R.string.info_phone_number) + "</font>"));
            }

            this.levelText.setText(newProfile.city + " - " + newProfile.identity);
            if (!TextUtils.isEmpty(newProfile.status)) {
                this.statusInput.setText(newProfile.status);
            }

            // Without a cache, no avatar is set or loaded here. A cache miss starts a load, and
            // the result is shown only if it comes back through onUpdate with this username as its
            // tag.
            if (this.bitmapCache != null) {
                Bitmap avatarBitmap = this.bitmapCache.get(newProfile.username);
                if (avatarBitmap != null) {
                    this.setAvatar(avatarBitmap, newProfile.username);
                } else {
                    ImageCache.getInstance().load(newProfile.username);
                }
            }

            int progress = newProfile.age;
            if (this.progressWheel != null) {
                // Posted to the wheel, so the angle is set on a later UI-thread pass;
                // ProgressUpdater maps the percentage to degrees.
                this.progressWheel.post(new ProgressUpdater(this, progress));
            }

            int vipIconResource;
            int vipLabelResource;
            // Values 1, 2 and 3 select an icon and a label. Any other value hides the icon and
            // shows the plain point label, with -1 marking that there is no icon.
            switch (newProfile.points) {
                case 1:
                    vipIconResource = com.songbai.online.R.drawable.vip_bac2;
                    vipLabelResource = com.songbai.online.R.string.silver_vip;
                    break;
                case 2:
                    vipIconResource = com.songbai.online.R.drawable.vip_vang2;
                    vipLabelResource = com.songbai.online.R.string.gold_vip;
                    break;
                case 3:
                    vipIconResource = com.songbai.online.R.drawable.vip_kim_cuong2;
                    vipLabelResource = com.songbai.online.R.string.diamond_vip;
                    break;
                default:
                    vipIconResource = -1;
                    vipLabelResource = com.songbai.online.R.string.point_vip;
                    break;
            }

            if (vipIconResource == -1) {
                this.vipIcon.setVisibility(View.GONE);
            } else {
                this.vipIcon.setImageResource(vipIconResource);
                this.vipIcon.setVisibility(View.VISIBLE);
            }

            this.vipPointLabelView.setText(vipLabelResource);
            this.vipPointLabelView.setVisibility(View.VISIBLE);

            // The same text shown in the level row is parsed as a number, 0 by default, to pick
            // the star image; the zero-star drawable clears the image instead of showing it.
            int level = GameUtils.parseIntOrDefault(newProfile.city, 0);
            if (this.goldStarView != null) {
                int starDrawable = GameUtils.getLargeStarDrawable(level);
                if (starDrawable == com.songbai.online.R.drawable.large_star_0) {
                    this.goldStarView.setImageBitmap(null);
                } else {
                    this.goldStarView.setImageResource(starDrawable);
                }
            }

            // Left unchanged when empty, so an earlier value stays visible.
            if (!TextUtils.isEmpty(newProfile.avatarUrl)) {
                this.vipPointView.setText(newProfile.avatarUrl);
            }
        } else if (code == 62) {
            this.editInfoLayout.setVisibility(View.GONE);
            this.viewInfoLayout.setVisibility(View.VISIBLE);
            CommandSender sender1 = CommandSender.getInstance();
            sender1.requestOwnProfile();
        }
    }

    /**
     * Called with null when the avatar frame is tapped in edit mode.
     */
    public final void setAvatarClickListener(DataCallback callback) {
        this.avatarClickListener = callback;
    }

    /**
     * Affects the bindings only if called before initViews; setAvatar reads it on every call.
     */
    public final void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }

    /**
     * Returns true when it opened a dialog, so the back press is consumed, and false when the
     * caller may proceed. In edit mode, an empty phone triggers a reminder first, otherwise the
     * unsaved-change check runs; in view mode, only a changed status triggers a save prompt. Any
     * exception, for example from views not yet bound, yields false.
     */
    public final boolean handleBack() {
        try {
            boolean viewInfoVisible = this.viewInfoLayout.getVisibility() == View.VISIBLE;
            if (!viewInfoVisible) {
                if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
                    getString(com.songbai.online.R.string.update_info);
                    String message = GameUtils.formatTemplate(getString(com.songbai.online.R.string.qst_update_phone_numer), "\n");
                    // The focus choice keeps the user editing; the other choice runs the normal
                    // unsaved-change check.
                    DialogFactory.showConfirmDialog(message, new FocusPhoneCallback(this), new RetrySaveCallback(this), this.listener);
                    return true;
                }
                return ProfileInfoFragment.this.confirmUnsavedChanges();
            } else {
                String statusTag = this.statusInput.getText().toString();
                // A null baseline, or status text equal to the loaded status, needs no prompt.
                if (this.profile == null || this.profile.status.equals(statusTag)) {
                    return false;
                }
                getString(com.songbai.online.R.string.update_info);
                String message = getString(com.songbai.online.R.string.qst_save_info);
                // Saving sends the loaded profile with this status text; declining exits without
                // sending.
                DialogFactory.showConfirmDialog(message, new SaveAndExitCallback(this, statusTag), new DismissAndExitCallback(this), this.listener);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dispatches by view id to switch into or out of edit mode, open the password, gender or date
     * picker, forward avatar taps, or send the edited profile.
     */
    @Override public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_info:
                this.viewInfoLayout.setVisibility(View.GONE);
                // editListener is told only after the edit layout has become visible.
                this.editInfoLayout.setVisibility(View.VISIBLE);
                if (this.editListener != null) {
                    this.editListener.onEditRequested();
                }
                break;
            case R.id.change_password:
                ChangePasswordDialog dialog = new ChangePasswordDialog(listener);
                dialog.show();
                break;
            case R.id.avatar_frame:
                if (this.avatarClickListener != null) {
                    this.avatarClickListener.onDataReceived(null);
                }
                break;
            case R.id.edit_gender_layout:
                b.a.a.d genderPicker = new b.a.a.d(this.getActivity(), 1);
                genderPicker.a(new GenderPickListener(this));
                // The labels come from genderArray at indices 0 to 2, the same indices that
                // GenderPickListener reads back through itemId.
                genderPicker.a(new b.a.a.a_2(0, this.genderArray[0]));
                genderPicker.a(new b.a.a.a_2(1, this.genderArray[1]));
                genderPicker.a(new b.a.a.a_2(2, this.genderArray[2]));
                genderPicker.b(v);
                break;
            case R.id.edit_birthday_layout:
                try {
                    // The picker opens at the date held in the row's tag, and BirthdayPickListener
                    // writes the chosen date back into that same Calendar. Any failure here leaves
                    // the picker closed.
                    Calendar cal = (Calendar) this.birthdayLayout.getTag();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePicker = new DatePickerDialog(v.getContext(), new BirthdayPickListener(this, cal), year, month, day);
                    datePicker.show();
                } catch (Exception ignored) {
                }
                break;
            case R.id.change_cancel:
                // Cancel only switches layouts; the edited inputs keep their text until the next
                // profile message overwrites the non-empty fields.
                this.editInfoLayout.setVisibility(View.GONE);
                this.viewInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_compleate:
                UserProfile updatedProfile = this.readInputs();
                // A waiting dialog is shown, and the status sent is the loaded one rather than the
                // status input. The switch back to view mode happens when a code 62 message
                // arrives.
                WaitingDialogManager.getInstance().show(true);
                CommandSender uploader = CommandSender.getInstance();
                uploader.updateProfile(this.profile.userId, updatedProfile.gender, updatedProfile.address,
                        updatedProfile.birthday, this.profile.status, updatedProfile.displayName, updatedProfile.phone);
                break;
        }
    }
}
