/*
 * A confirm/cancel tips dialog with a title. initViews sets the layout and looks each view up
 * directly. It then lifts the card by the bottom offset, picks day or night colours, and wires the
 * two buttons. Both buttons dismiss the dialog, and the affirm button also notifies the listener.
 * setTitleText and setAffirmText do nothing while the views are still null, so they only take
 * effect after initViews has run.
 */
package com.alvero.mojidict.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alvero.hcbase.theme.ThemeManager;
import com.alvero.hcbase.util.DimenUtils;
import com.alvero.hcbase.widget.dialog.BaseDialog;
import com.alvero.mojidict.R;

public class CommonTipsDialog extends BaseDialog {

    // 标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    // 第一条线
    @BindView(R.id.view_line1)
    View viewLine1;
    // 确认
    @BindView(R.id.tv_affirm)
    TextView tvAffirm;
    // 第二条线
    @BindView(R.id.view_line2)
    View viewLine2;
    // 取消
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    // 整个弹窗背景
    @BindView(R.id.ll_del_bg)
    LinearLayout llDelBg;

    /**
     * Optional; when null, the affirm button only dismisses the dialog.
     */
    private OnAffirmListener listener;

    public CommonTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.common_dialog_layout);
        // The fields are assigned here by direct lookup, so they are set without relying on the
        // annotation binding class.
        tvTitle = findViewById(R.id.tv_title);
        viewLine1 = findViewById(R.id.view_line1);
        tvAffirm = findViewById(R.id.tv_affirm);
        viewLine2 = findViewById(R.id.view_line2);
        tvCancel = findViewById(R.id.tv_cancel);
        llDelBg = findViewById(R.id.ll_del_bg);

        // The card's bottom margin becomes the offset from DimenUtils. The cast needs the card's
        // parent in the layout to be a FrameLayout; any other parent type throws
        // ClassCastException.
        int bottomMargin = DimenUtils.getBottomOffset(context);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llDelBg.getLayoutParams();
        layoutParams.setMargins(0,0,0,bottomMargin);
        llDelBg.setLayoutParams(layoutParams);
        // Night mode is read only once, here, so a theme change while the dialog is open does not
        // recolour it.
        llDelBg.setBackgroundResource(ThemeManager.isNightMode() ? R.drawable.bg_fav_item_top_gray : R.drawable.bg_fav_item_top);
        viewLine1.setBackgroundColor(ThemeManager.isNightMode() ? context.getResources().getColor(R.color.audio_player_divider_top_color_dark) : context.getResources().getColor(R.color.audio_player_divider_top_color));
        viewLine2.setBackgroundColor(ThemeManager.isNightMode() ? context.getResources().getColor(R.color.audio_player_divider_top_color_dark) : context.getResources().getColor(R.color.audio_player_divider_top_color));
        tvTitle.setTextColor(ThemeManager.isNightMode() ? context.getResources().getColor(R.color.follow_page_upload_color) : context.getResources().getColor(R.color.word_detail_header_title_color));
        tvCancel.setTextColor(ThemeManager.isNightMode() ? context.getResources().getColor(R.color.word_detail_detail_title_color) : context.getResources().getColor(R.color.word_detail_example_subtitle_color_dark));
        bindClickListeners();
    }

    public void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void setAffirmText(String text) {
        if (tvAffirm != null) {
            tvAffirm.setText(text);
        }
    }

    private void bindClickListeners() {
        tvAffirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener is called after that, so onAffirm
                // runs after dismiss has been requested.
                dismiss();
                if (null != listener) {
                    listener.onAffirm();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set at any time before the click; a new call replaces the previous listener.
     */
    public void setAffirmListener(OnAffirmListener listener) {
        this.listener = listener;
    }

    public interface OnAffirmListener {
        void onAffirm();
    }
}
