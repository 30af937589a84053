package app.ui.span;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickSpan extends ClickableSpan {

	// 点击事件的拥有者，用于处理点击事件
	private final AccessibilityActionHandler owner;
	// 点击事件的标识
	private final int actionId;
	// 点击事件的目标
	private final int spanId;

	/**
	 * 创建一个点击事件对象
	 * @param spanId 目标标识
	 * @param owner 链接拥有者， 用于处理点击事件
	 * @param actionId  点击事件的标识
	 */
	public AccessibilityClickSpan(int spanId, AccessibilityActionHandler owner, int actionId) {
		this.spanId = spanId;
		this.owner = owner;
		this.actionId = actionId;
	}

	// 点击事件处理
	@Override
	public void onClick(View widget) {
		// A fresh Bundle per click carries spanId, so owner.performAction learns which span was
		// hit. widget is unused, and owner must be non-null or this throws.
		Bundle arguments = new Bundle();
		arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
		owner.performAction(actionId, arguments);
	}

}
