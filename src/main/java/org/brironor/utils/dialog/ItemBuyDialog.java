/*
 * Popup that shows an item for purchase and sends the buy command when Buy is clicked. Its show
 * and dismiss animations grow from and shrink back to the screen point given by setStartPosition,
 * which stays 0,0 if that call is skipped. showItem calls show(), then fills the title, price,
 * description and duration views assigned in bindViews and reveals the buy and cancel buttons.
 * onClick picks the command by item type; buy, sell and cancel each close the popup.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.model.SeatInfo;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ClickAnimator;

public final class ItemBuyDialog extends BasePopupWindow implements View.OnClickListener {

    /***
     * 创建弹窗所依附的Activity窗口
     * @param activity 任一 activity 控件,只是用于获得context用
     */
    public ItemBuyDialog(DialogHost activity) {
        super(activity);
    }

    /***
     * 获得 layout 资源(必须)
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_info_dialog_layout;
    }

    /***
     * popup show 动画
     * @param startListener popup show 动画回调函数
     * @return 动画对象
     */
    @Override
    protected Animation createShowAnimation(Animation.AnimationListener startListener) {
        // Scales from zero to full size about the popup's centre while moving from the item's
        // point to the popup's resting place, both over 400 ms.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
        set.addAnimation(scale);
        // Start delta is the item point minus half the popup size and the outer offset; startX
        // 800, itemWidth 525 and offsetX 100 give 800 - 262 - 100 = 438 px.
        TranslateAnimation translate = new TranslateAnimation(startX - itemWidth / 2 - offsetX, 0, startY - itemHeight / 2 - offsetY, 0);
        translate.setDuration(400);
        set.addAnimation(translate);
        set.setAnimationListener(startListener);
        return set;
    }

    /**
     * Screen coordinates of the tapped item; 0 until setStartPosition runs.
     */
    private int startX;
    private int startY;

    /***
     * 设置道具的屏幕坐标
     * @param x 屏幕x坐标
     * @param y 屏幕y坐标
     */
    public void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    @Override
    /***
     * 设置 ui 控件与动画
     * @param content 当前窗口的根节点
     */
    public void bindViews(View content) {

        popupHeader = (TextView) content.findViewById(R.id.popup_header);

        itemImage = (ImageView) content.findViewById(R.id.item_image);

        itemTitle = (TextView) content.findViewById(R.id.txt_item_title);
        priceView = (TextView) content.findViewById(R.id.txt_price);
        descriptionView = (TextView) content.findViewById(R.id.txt_description);
        dayView = (TextView) content.findViewById(R.id.txt_day);
        buyButton = (Button) content.findViewById(R.id.btn_buy);
        sellButton = (Button) content.findViewById(R.id.btn_sell);
        setAvatarButton = (Button) content.findViewById(R.id.btn_set_avatar);
        cancelButton = (Button) content.findViewById(R.id.btn_cancel);

        ClickAnimator.bindTouchListener(buyButton, this);
        ClickAnimator.bindTouchListener(sellButton, this);
        ClickAnimator.bindTouchListener(setAvatarButton, this);
        ClickAnimator.bindTouchListener(cancelButton, this);

        // title is read here, so setTitle has to run before binding for the header to show it.
        popupHeader.setText(title);

    }

    /***
     * 设置当前popup的标题
     * @param text 标题内容
     */
    public void setTitle(String text) {
        title = text;
    }

    /***
     * 显示道具
     * @param seat 道具信息
     * @param photos 照片等以 url 为key的缓存数据
     */
    public void showItem(SeatInfo seat, Map<String, Bitmap> photos) {
        // show() runs first; the views filled below are the ones assigned in bindViews, so they
        // must be bound by the time it returns.
        show();
        itemInfo = seat;
        itemTitle.setText(seat.status);
        // detail is used when non-empty, else label; detail "" and label "1500" format 1500.
        String price = TextUtils.isEmpty(itemInfo.detail) ? itemInfo.label : itemInfo.detail;
        long temp = GameUtils.parseLongOrDefault(price);
        priceView.setText(GameUtils.formatNumberWithUnit(temp, true, separator));
        descriptionView.setText(seat.secondaryName);
        // seat.avatar is inserted as text into the avata_expired_date format, and a space and the
        // day_unit string follow it.
        String expire = String.format(getString2(R.string.avata_expired_date), String.valueOf(seat.avatar));
        dayView.setText(expire + " " + getString2(R.string.day_unit));
        // The image is looked up by seat.extra; with no cached bitmap the image view keeps what it
        // already showed.
        Bitmap bitmap = photos.get(seat.extra);
        if (null != bitmap) {
            itemImage.setImageBitmap(bitmap);
        }

        buyButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    /***
     * popup dissmsi 动画
     * @param listener popup dissmsi 动画回调函数
     * @return 动画对象
     */
    protected Animation createDismissAnimation(Animation.AnimationListener listener) {
        // Reverse of the show animation: shrinks to zero while moving back toward the item's
        // point, over 500 ms.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 0.0f, 1f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        TranslateAnimation translate = new TranslateAnimation(0, startX - itemWidth / 2 - offsetX, 0, startY - itemHeight / 2 - offsetY);
        translate.setDuration(500);
        set.addAnimation(translate);
        set.setAnimationListener(listener);
        return set;
    }

    /**
     * Set by showItem; onClick reads its type and flag, so showItem must run before any button
     * click.
     */
    private SeatInfo itemInfo;

    private ImageView itemImage = null;

    private TextView itemTitle = null;

    private TextView priceView = null;

    private TextView descriptionView = null;

    private TextView dayView = null;

    private Button buyButton = null;

    private Button sellButton = null;

    private Button setAvatarButton = null;

    private Button cancelButton = null;

    private TextView popupHeader;

    private String title;

    private boolean expired = false;

    /**
     * 布局宽度
     **/
    private int itemWidth = getDimensionPixel(R.dimen.layx525);

    /**
     * 布局高度
     **/
    private int itemHeight = getDimensionPixel(R.dimen.layy340);

    /**
     * 外偏移x
     **/
    private int offsetX = (int) ((maxSize - itemWidth) / 2f);

    /**
     * 外偏移y
     **/
    private int offsetY = (int) ((minSize - itemHeight) / 2f);

    /***
     * 处理popup内部按钮的点击事件
     * @param v 被点击的按钮
     */
    @Override
    public void onClick(View v) {
        // Buy sends a two-entry parameter map and closes; sell and cancel only close the popup.
        switch (v.getId()) {
            case R.id.btn_buy:

                //购买
                if (itemInfo.type == 2) {
                    CommandSender sender = CommandSender.getInstance();

                    // flag is parsed to int and sent as its decimal text, unlike ItemInfoDialog,
                    // which sends flag unparsed.
                    int id = GameUtils.parseIntOrMin(itemInfo.flag);
                    Map<String, String> params = new HashMap<>();
                    params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(80));
                    params.put(AttrNames.getInstance().getName(81), String.valueOf(id));
                    sender.sendParams(params, true);
                } else {
                    CommandSender sender = CommandSender.getInstance();

                    int id = GameUtils.parseIntOrMin(itemInfo.flag);
                    Map<String, String> params = new HashMap<>();
                    params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(81));
                    params.put(AttrNames.getInstance().getName(81), String.valueOf(id));
                    sender.sendParams(params, true);
                }
                this.dismiss();

                break;
            case R.id.btn_sell:
                this.dismiss();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
