/*
 * Radio-style list row built in code: full width, 48dp tall, 16dp side padding, text centered
 * vertically, with the platform radio drawable as check mark, so its look follows the checked
 * state.
 */
package app.sydalia.com.lessionadd.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.brarotro.common.util.DipPixChange;

/**
 * 单选列表的一行：文字和右侧的单选标记，选中状态由 ListView 设置
 */
public class ChoiceView extends CheckedTextView {

	public ChoiceView(Context context) {
		super(context);
		int padding = DipPixChange.dip2px(context, 16);
		setPadding(padding, 0, padding, 0);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DipPixChange.dip2px(context, 48)));
		setCheckMarkDrawable(android.R.drawable.btn_radio);
	}
}
